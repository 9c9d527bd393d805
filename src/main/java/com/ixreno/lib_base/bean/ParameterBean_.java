/*
 * Supplies ObjectBox with the metadata for ParameterBean: entity id 13, the id, name and float
 * value properties, the id getter and the cursor factory. ParameterBeanCursor takes its property
 * ids and id getter from these constants, and the Property fields can be used to build queries on
 * name or value.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ParameterBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ParameterBean_ implements EntityInfo<ParameterBean> {

    public static final String __DB_NAME = "ParameterBean";
    /**
     * Must stay equal to the literal 13 in getEntityId.
     */
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "ParameterBean";

    public static final Class<ParameterBean> __ENTITY_CLASS = ParameterBean.class;

    public static final CursorFactory<ParameterBean> __CURSOR_FACTORY = new ParameterBeanCursor.Factory();

    /**
     * Package-private; ParameterBeanCursor uses it through its idGetter field.
     */
    static final ParameterBeanIdGetter __ID_GETTER = new ParameterBeanIdGetter();

    /**
     * Initialised before the Property fields, which pass __INSTANCE while static fields are set up
     * in textual order.
     */
    public static final ParameterBean_ __INSTANCE = new ParameterBean_();

    public static final Property<ParameterBean> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ParameterBean> name =
            new Property<>(__INSTANCE, 1, 2, String.class, "name");
    /**
     * Typed float to match the float slot that ParameterBeanCursor.put fills with valueId.
     */
    public static final Property<ParameterBean> value =
            new Property<>(__INSTANCE, 2, 3, float.class, "value");

    @SuppressWarnings("unchecked")
    public static final Property<ParameterBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            value
    };

    public static final Property<ParameterBean> __ID_PROPERTY = id;
    
    @Override
    public Property<ParameterBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ParameterBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ParameterBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ParameterBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 13;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ParameterBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    public static final class ParameterBeanIdGetter implements IdGetter<ParameterBean> {
        @Override
        public long getId(ParameterBean object) {
            // Returns the public id that ParameterBeanCursor.put sets after a store.
            return object.id;
        }
    }
    
}
