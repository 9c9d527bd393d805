/*
 * Pairs a language's display name with its code.
 */
package com.ixreno.lib_base.language;

/**
 * 一种语言：显示的名称和语言代码（与 R.string.language 比较）
 */
public class LanguageBean {
    private String name;
    /**
     * Holds the language code. An empty code means follow the system, as PrefKeys.language
     * records.
     */
    private String state;

    public LanguageBean(String name, String state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
