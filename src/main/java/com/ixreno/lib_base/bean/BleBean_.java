/*
 * Describes the BleBean entity to ObjectBox: its entity id and name, one Property per persisted
 * field, how to read an object's id, and which cursor factory writes it. BleBeanCursor takes its
 * property ids and id getter from here, and the Property constants can also be used when building
 * queries.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BleBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BleBean_ implements EntityInfo<BleBean> {

    public static final String __DB_NAME = "BleBean";
    /**
     * Must match the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "BleBean";

    public static final Class<BleBean> __ENTITY_CLASS = BleBean.class;

    public static final CursorFactory<BleBean> __CURSOR_FACTORY = new BleBeanCursor.Factory();

    /**
     * Package-private; BleBeanCursor reads it through its idGetter field.
     */
    static final BleBeanIdGetter __ID_GETTER = new BleBeanIdGetter();

    /**
     * Declared before the Property fields because each of them passes __INSTANCE, and static
     * fields initialise in textual order; placed below them, they would receive null.
     */
    public static final BleBean_ __INSTANCE = new BleBean_();

    /**
     * Each Property carries a running index that matches its place in __ALL_PROPERTIES, a property
     * id and its Java type; only id is flagged as the id property.
     */
    public static final Property<BleBean> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BleBean> name =
            new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<BleBean> mac =
            new Property<>(__INSTANCE, 2, 3, String.class, "mac");
    public static final Property<BleBean> rssi =
            new Property<>(__INSTANCE, 3, 4, int.class, "rssi");
    public static final Property<BleBean> isShow =
            new Property<>(__INSTANCE, 4, 5, boolean.class, "isShow");

    @SuppressWarnings("unchecked")
    public static final Property<BleBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            mac,
            rssi,
            isShow
    };

    public static final Property<BleBean> __ID_PROPERTY = id;
    
    @Override
    public Property<BleBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BleBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BleBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BleBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Hard-coded rather than taken from __ENTITY_ID, so both must change together.
        return 7;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BleBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    public static final class BleBeanIdGetter implements IdGetter<BleBean> {
        @Override
        public long getId(BleBean object) {
            return object.id;
        }
    }
    
}
