/*
 * Metadata describing the BaoCuoBean entity to ObjectBox: its stored name, entity id, the eight
 * properties with their ids and types, the id property, and the cursor factory and id getter used
 * by BaoCuoBeanCursor. Every EntityInfo override just returns one of these static values, so the
 * store and the cursor share one set of Property objects.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BaoCuoBean_ implements EntityInfo<BaoCuoBean> {

    public final static String __DB_NAME = "BaoCuoBean";
    public final static int __ENTITY_ID = 10;
    public final static String __ENTITY_NAME = "BaoCuoBean";
    public final static Class<BaoCuoBean> __ENTITY_CLASS = BaoCuoBean.class;
    public final static CursorFactory<BaoCuoBean> __CURSOR_FACTORY = new BaoCuoBeanCursor.BaoCuoBeanCursorFactory();
    final static BaoCuoBeanIdGetter __ID_GETTER = new BaoCuoBeanIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, which pass it as their entity.
     * Static fields initialise in textual order, so moving it after them would hand them null.
     */
    public final static BaoCuoBean_ __INSTANCE = new BaoCuoBean_();

    /**
     * Across the list the second and third numbers run 0..7 and 1..8. id is the only property
     * built with the extra true flag and a db name, and __ID_PROPERTY points to it.
     */
    public final static Property<BaoCuoBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<BaoCuoBean> mac = new Property<>(__INSTANCE, 1, 2, String.class, "mac");
    public final static Property<BaoCuoBean> bleName = new Property<>(__INSTANCE, 2, 3, String.class, "bleName");
    public final static Property<BaoCuoBean> name = new Property<>(__INSTANCE, 3, 4, int.class, "name");
    public final static Property<BaoCuoBean> nameShort = new Property<>(__INSTANCE, 4, 5, int.class, "nameShort");
    public final static Property<BaoCuoBean> nameShortStr = new Property<>(__INSTANCE, 5, 6, String.class, "nameShortStr");
    public final static Property<BaoCuoBean> date = new Property<>(__INSTANCE, 6, 7, String.class, "date");
    public final static Property<BaoCuoBean> isErr = new Property<>(__INSTANCE, 7, 8, boolean.class, "isErr");

    /**
     * Listed in the same order as the ordinals 0..7 above.
     */
    public final static Property<BaoCuoBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{id, mac, bleName, name, nameShort, nameShortStr, date, isErr};
    public final static Property<BaoCuoBean> __ID_PROPERTY = id;

    @Override
    public Property<BaoCuoBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<BaoCuoBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BaoCuoBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BaoCuoBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BaoCuoBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the public id field directly, the same field BaoCuoBeanCursor.put writes back after
     * storing.
     */
    public static final class BaoCuoBeanIdGetter implements IdGetter<BaoCuoBean> {
        @Override
        public long getId(BaoCuoBean object) {
            return object.id;
        }
    }
}
