/*
 * Stores one protection event so a device's raised and cleared protections can be listed later by
 * MAC and time.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.annotation.Entity;

/**
 * ObjectBox entity: one protection of a device at a moment, raised or not. name and nameShort are
 * string resource ids. Changing a field means updating BaoCuoBean_ and BaoCuoBeanCursor to the
 * same layout.
 */
@Entity
public class BaoCuoBean {
    /**
     * This is the ObjectBox id. It is 0 on a new object and is assigned when the object is put.
     */
    public long id;
    private String mac;
    private String bleName;
    private int name;
    private int nameShort;
    /**
     * The constructor leaves this null; only the getter reads it.
     */
    private String nameShortStr;
    private String date;
    private boolean isErr;

    /**
     * No-argument constructor, which ObjectBox uses when it reads a row back.
     */
    public BaoCuoBean() {
    }

    public BaoCuoBean(String mac, String bleName, int name, int nameShort, boolean isErr, String date) {
        this.mac = mac;
        this.bleName = bleName;
        this.name = name;
        this.nameShort = nameShort;
        this.isErr = isErr;
        this.date = date;
    }

    public String getMac() {
        return mac;
    }

    public String getBleName() {
        return bleName;
    }

    public int getName() {
        return name;
    }

    public int getNameShort() {
        return nameShort;
    }

    public String getNameShortStr() {
        return nameShortStr;
    }

    public String getDate() {
        return date;
    }

    public boolean isErr() {
        return isErr;
    }
}
