/*
 * Writes BleBean objects into an ObjectBox store. put maps each field to its property id from
 * BleBean_, passes them all in one collect313311 call and copies the returned id back onto the
 * entity. Factory lets the store build this cursor for each transaction.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "BleBean".
 */
public final class BleBeanCursor extends Cursor<BleBean> {
    public static final int nameId = BleBean_.name.id;
    public static final int macId = BleBean_.mac.id;
    public static final int rssiId = BleBean_.rssi.id;
    public static final int isShowId = BleBean_.isShow.id;


    public static final BleBean_.BleBeanIdGetter idGetter = BleBean_.__ID_GETTER;


    public BleBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BleBean_.__INSTANCE, boxStore);
    }

    @Override
    protected final long getId(BleBean entity) {
        return idGetter.getId(entity);
    }



    @Override
    public final long put(BleBean entity) {
        // Calls getName, so the stored name is the one ChangeNameResolver returns, and it is null
        // when mac or name is null.
        String name = entity.getName();
        // A null string is sent with property id 0 so that it is left out of the record.
        int nameIdOrZero = name != null ? nameId : 0;
        String mac = entity.getMac();
        int macIdOrZero = mac != null ? macId : 0;

        long id = collect313311(cursor, entity.id, 3, nameIdOrZero, name,
                macIdOrZero, mac, 0, null, 0, null, rssiId, entity.getRssi(), isShowId,
                entity.isShow() ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // Once the returned id is stored on the entity, a later put of the same object updates
        // that record.
        entity.id = id;
        return id;
    }

    public static final class Factory implements CursorFactory<BleBean> {
        @Override
        public Cursor<BleBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BleBeanCursor(tx, cursor, boxStore);
        }
    }
}
