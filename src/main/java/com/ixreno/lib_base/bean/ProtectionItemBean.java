/*
 * Holds one protection, warning, fault or state entry, named either by Android string resource ids
 * or by literal strings, with a numeric state and an isErr flag. Each constructor chain ends in
 * one of two five-argument constructors: the id form sets only the id fields and the String form
 * sets only the text fields, leaving the other kind empty. The Context getters resolve the ids,
 * and the plain getters return the text.
 */
package com.ixreno.lib_base.bean;

import android.content.Context;

import java.io.Serializable;

public class ProtectionItemBean implements Serializable {
    /**
     * Filled only by the String constructors or setName; null for items built from ids.
     */
    private String name;

    private String nameShort;

    private String message;

    private boolean isErr;

    /**
     * Filled only by the id constructors or setNameId; it stays 0 for String-based items, and
     * getString(0) throws Resources.NotFoundException, so those items need getName() instead.
     */
    private int nameId;
    /**
     * String constructors leave this at 0, and id constructors without a short name set -1, so
     * getNameShort(Context) returns "" for both.
     */
    private int nameShortId = 0;
    private int messageId;


    private int state;

    /**
     * For example, with a name resolving to "Overcurrent" and no short name, this yields
     * "Overcurrent()"; the parentheses are added even when the short name is empty.
     */
    public String getAllName(Context context) {
        return getName(context) + "(" + getNameShort(context) + ")";
    }

    public ProtectionItemBean(int state, int nameId) {
        this(state, nameId, -1, -1);
    }

    /**
     * The constructors without a boolean set isErr to false; only the five-argument forms can set
     * it true.
     */
    public ProtectionItemBean(int state, int nameId, int nameShortId, int messageId) {
        this(state, false, nameId, nameShortId, messageId);
    }

    public ProtectionItemBean(int state, String name) {
        this(state, name, "");
    }

    public ProtectionItemBean(int state, String name, String nameShort) {
        this(state, name, nameShort, "");
    }

    public ProtectionItemBean(int state, String name, String nameShort, String message) {
        this(state, false, name, nameShort, message);
    }

    public ProtectionItemBean(int state, boolean isErr, int nameId, int nameShortId, int messageId) {
        this.state = state;
        this.isErr = isErr;
        this.nameId = nameId;
        this.nameShortId = nameShortId;
        this.messageId = messageId;
    }

    public ProtectionItemBean(int state, boolean isErr, String name, String nameShort, String message) {
        this.state = state;
        this.isErr = isErr;
        this.name = name;
        this.nameShort = nameShort;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    /**
     * Resolves nameId on each call; unlike getNameShort(Context), it has no guard for 0 or -1.
     */
    public String getName(Context context) {
        return context.getString(nameId);
    }

    public int getNameId() {
        return nameId;
    }

    public String getNameShort() {
        return nameShort;
    }

    public String getNameShort(Context context) {
        // 0 and the -1 of an absent short name yield an empty string; any other value is looked
        // up as a resource.
        if (nameShortId == 0 || nameShortId == -1) {
            return "";
        } else {
            return context.getString(nameShortId);
        }
    }

    public int getNameShortId() {
        return nameShortId;
    }

    public int getState() {
        return state;
    }

    public boolean isErr() {
        return isErr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public void setNameShortId(int nameShortId) {
        this.nameShortId = nameShortId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
