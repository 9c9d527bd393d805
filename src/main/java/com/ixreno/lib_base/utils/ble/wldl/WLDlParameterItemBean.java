/*
 * Serializable name/value pair for one parameter, with an optional util string. The two-argument
 * constructor leaves util null, and the no-argument one leaves every field null so the setters can
 * fill them.
 */
package com.ixreno.lib_base.utils.ble.wldl;

import java.io.Serializable;

public class WLDlParameterItemBean implements Serializable {
    private String name;
    private String value;
    private String util;

    public WLDlParameterItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public WLDlParameterItemBean() {

    }

    public String getName() {
        return name;
    }

    public String getUtil() {
        return util;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUtil(String util) {
        this.util = util;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
