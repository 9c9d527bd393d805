/*
 * Maps a device MAC to the user's display name for it.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.annotation.Entity;

/**
 * ObjectBox entity: a name the user gave the device with this MAC. Changing a field means
 * updating ChangeNameBean_ and ChangeNameBeanCursor to the same layout.
 */
@Entity
public class ChangeNameBean {
    /**
     * This is the ObjectBox id; it is 0 until the object is first put.
     */
    public long id;
    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
