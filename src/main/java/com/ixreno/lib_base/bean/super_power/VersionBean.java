/*
 * Holds twelve version strings, a software and a hardware value in a 1 and a 2 slot for each of
 * the UI, BMS and PCS parts. The class only stores and returns them: setters fill the fields,
 * getters read them back, and toString prints all twelve. It is Serializable and has no other
 * behaviour, so nothing checks or derives a value.
 */
package com.ixreno.lib_base.bean.super_power;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so every field starts null until its setter
 * runs.
 */
public class VersionBean implements Serializable {
    /**
     * 软件版本号UI1
     */
    private String uiVersion1;
    /**
     * 软件版本号UI2
     */
    private String uiVersion2;
    /**
     * 硬件版本号UI1
     */
    private String uiHardwareVersion1;
    /**
     * 硬件版本号UI2
     */
    private String uiHardwareVersion2;
    /**
     * 软件版本号BMS1
     */
    private String bmsVersion1;
    /**
     * 软件版本号BMS2
     */
    private String bmsVersion2;
    /**
     * 硬件版本号BMS1
     */
    private String bmsHardwareVersion1;
    /**
     * 硬件版本号BMS2
     */
    private String bmsHardwareVersion2;
    /**
     * 软件版本号PCS1
     */
    private String pcsVersion1;
    /**
     * 软件版本号PCS2
     */
    private String pcsVersion2;
    /**
     * 硬件版本号PCS1
     */
    private String pcsHardwareVersion1;
    /**
     * 硬件版本号PCS2
     */
    private String pcsHardwareVersion2;

    /**
     * Getters return the stored string as is, which is null for a version never set.
     */
    public String getBmsHardwareVersion1() {
        return bmsHardwareVersion1;
    }

    public String getBmsHardwareVersion2() {
        return bmsHardwareVersion2;
    }

    public String getBmsVersion1() {
        return bmsVersion1;
    }

    public String getBmsVersion2() {
        return bmsVersion2;
    }

    public String getPcsHardwareVersion1() {
        return pcsHardwareVersion1;
    }

    public String getPcsHardwareVersion2() {
        return pcsHardwareVersion2;
    }

    public String getPcsVersion1() {
        return pcsVersion1;
    }

    public String getPcsVersion2() {
        return pcsVersion2;
    }

    public String getUiHardwareVersion1() {
        return uiHardwareVersion1;
    }

    public String getUiHardwareVersion2() {
        return uiHardwareVersion2;
    }

    public String getUiVersion1() {
        return uiVersion1;
    }

    public String getUiVersion2() {
        return uiVersion2;
    }

    /**
     * Setters take any string, null included, with no format check, and replace the previous
     * value.
     */
    public void setBmsHardwareVersion1(String bmsHardwareVersion1) {
        this.bmsHardwareVersion1 = bmsHardwareVersion1;
    }

    public void setBmsHardwareVersion2(String bmsHardwareVersion2) {
        this.bmsHardwareVersion2 = bmsHardwareVersion2;
    }

    public void setBmsVersion1(String bmsVersion1) {
        this.bmsVersion1 = bmsVersion1;
    }

    public void setBmsVersion2(String bmsVersion2) {
        this.bmsVersion2 = bmsVersion2;
    }

    public void setPcsHardwareVersion1(String pcsHardwareVersion1) {
        this.pcsHardwareVersion1 = pcsHardwareVersion1;
    }

    public void setPcsHardwareVersion2(String pcsHardwareVersion2) {
        this.pcsHardwareVersion2 = pcsHardwareVersion2;
    }

    public void setPcsVersion1(String pcsVersion1) {
        this.pcsVersion1 = pcsVersion1;
    }

    public void setPcsVersion2(String pcsVersion2) {
        this.pcsVersion2 = pcsVersion2;
    }

    public void setUiHardwareVersion1(String uiHardwareVersion1) {
        this.uiHardwareVersion1 = uiHardwareVersion1;
    }

    public void setUiHardwareVersion2(String uiHardwareVersion2) {
        this.uiHardwareVersion2 = uiHardwareVersion2;
    }

    public void setUiVersion1(String uiVersion1) {
        this.uiVersion1 = uiVersion1;
    }

    public void setUiVersion2(String uiVersion2) {
        this.uiVersion2 = uiVersion2;
    }

    /**
     * Prints every field in declaration order, each quoted; an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "uiVersion1='" + uiVersion1 + '\'' +
                ", uiVersion2='" + uiVersion2 + '\'' +
                ", uiHardwareVersion1='" + uiHardwareVersion1 + '\'' +
                ", uiHardwareVersion2='" + uiHardwareVersion2 + '\'' +
                ", bmsVersion1='" + bmsVersion1 + '\'' +
                ", bmsVersion2='" + bmsVersion2 + '\'' +
                ", bmsHardwareVersion1='" + bmsHardwareVersion1 + '\'' +
                ", bmsHardwareVersion2='" + bmsHardwareVersion2 + '\'' +
                ", pcsVersion1='" + pcsVersion1 + '\'' +
                ", pcsVersion2='" + pcsVersion2 + '\'' +
                ", pcsHardwareVersion1='" + pcsHardwareVersion1 + '\'' +
                ", pcsHardwareVersion2='" + pcsHardwareVersion2 + '\'' +
                '}';
    }
}
