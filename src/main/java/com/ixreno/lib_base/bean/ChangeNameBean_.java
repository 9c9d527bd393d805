/*
 * Gives ObjectBox the metadata for the ChangeNameBean entity: entity id 12, its id, mac and name
 * properties in index order, the id getter and the cursor factory. ChangeNameBeanCursor reads its
 * property ids and id getter from these constants, and the Property fields serve as query handles.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ChangeNameBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ChangeNameBean_ implements EntityInfo<ChangeNameBean> {

    public static final String __DB_NAME = "ChangeNameBean";
    /**
     * Must stay equal to the literal 12 that getEntityId returns.
     */
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "ChangeNameBean";

    public static final Class<ChangeNameBean> __ENTITY_CLASS = ChangeNameBean.class;

    public static final CursorFactory<ChangeNameBean> __CURSOR_FACTORY = new ChangeNameBeanCursor.Factory();

    /**
     * Package-private; ChangeNameBeanCursor reaches it through its idGetter field.
     */
    static final ChangeNameBeanIdGetter __ID_GETTER = new ChangeNameBeanIdGetter();

    /**
     * Must come before the Property fields, which pass __INSTANCE while static fields initialise
     * in textual order.
     */
    public static final ChangeNameBean_ __INSTANCE = new ChangeNameBean_();

    public static final Property<ChangeNameBean> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ChangeNameBean> mac =
            new Property<>(__INSTANCE, 1, 2, String.class, "mac");
    public static final Property<ChangeNameBean> name =
            new Property<>(__INSTANCE, 2, 3, String.class, "name");

    /**
     * The order here follows each Property's running index, 0 to 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ChangeNameBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            mac,
            name
    };

    public static final Property<ChangeNameBean> __ID_PROPERTY = id;
    
    @Override
    public Property<ChangeNameBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ChangeNameBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ChangeNameBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ChangeNameBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 12;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ChangeNameBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    public static final class ChangeNameBeanIdGetter implements IdGetter<ChangeNameBean> {
        @Override
        public long getId(ChangeNameBean object) {
            // Reads the public id field directly, which ChangeNameBeanCursor.put sets after
            // storing.
            return object.id;
        }
    }
    
}
