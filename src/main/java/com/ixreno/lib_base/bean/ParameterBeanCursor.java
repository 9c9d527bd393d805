/*
 * Writes ParameterBean objects into an ObjectBox store. The name string and the float value go
 * under their ParameterBean_ property ids in one collect313311 call, and the returned id is copied
 * back onto the entity. Factory creates the cursor for each transaction.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "ParameterBean".
 */
public final class ParameterBeanCursor extends Cursor<ParameterBean> {
    public static final int nameId = ParameterBean_.name.id;
    public static final int valueId = ParameterBean_.value.id;


    public static final ParameterBean_.ParameterBeanIdGetter idGetter = ParameterBean_.__ID_GETTER;


    public ParameterBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ParameterBean_.__INSTANCE, boxStore);
    }

    @Override
    protected final long getId(ParameterBean entity) {
        return idGetter.getId(entity);
    }



    @Override
    public final long put(ParameterBean entity) {
        String name = entity.getName();
        // A null name is sent with property id 0 and left out of the record.
        int nameIdOrZero = name != null ? nameId : 0;

        // The float value is always written with valueId, since a primitive cannot be null.
        long id = collect313311(cursor, entity.id, 3, nameIdOrZero, name,
                0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, valueId, entity.getValue(), 0, 0.0);
        entity.id = id;
        return id;
    }

    public static final class Factory implements CursorFactory<ParameterBean> {
        @Override
        public Cursor<ParameterBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ParameterBeanCursor(tx, cursor, boxStore);
        }
    }
}
