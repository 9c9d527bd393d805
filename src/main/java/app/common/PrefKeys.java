package app.common;

/**
 * KeyValueStore 中保存的键
 */
public class PrefKeys {
    /**
     * 用户选择的语言代码，空表示跟随系统
     */
    public static String language = "language";
}
