/*
 * Stores one named float setting in ObjectBox.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.annotation.Entity;

/**
 * ObjectBox entity: one named parameter value. Changing a field means updating ParameterBean_ and
 * ParameterBeanCursor to the same layout.
 */
@Entity
public class ParameterBean {
    /**
     * This is the ObjectBox id; it is 0 until the object is first put.
     */
    public long id;
    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
