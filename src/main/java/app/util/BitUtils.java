package app.util;

/**
 * 位串工具，截取规则同 StringUtil
 */
public class BitUtils {
    public static String reverseHexBytes(String hex) {
        return StringUtil.swapByteOrder(hex);
    }

    public static String toBigEndianHex(String hex) {
        return StringUtil.swapByteOrder(hex);
    }

    /**
     * 逐位取反，"5CE3" -> "A31C"
     */
    public static String complementHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            sb.append(Integer.toHexString(15 - Character.digit(c, 16)).toUpperCase());
        }
        return sb.toString();
    }
}
