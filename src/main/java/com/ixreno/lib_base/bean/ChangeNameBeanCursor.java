/*
 * Writes ChangeNameBean objects into an ObjectBox store. The mac and name strings go under their
 * property ids from ChangeNameBean_ in one collect313311 call, and the returned id is copied back
 * onto the entity. Factory creates the cursor for a transaction.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "ChangeNameBean".
 */
public final class ChangeNameBeanCursor extends Cursor<ChangeNameBean> {
    public static final int macId = ChangeNameBean_.mac.id;
    public static final int nameId = ChangeNameBean_.name.id;


    public static final ChangeNameBean_.ChangeNameBeanIdGetter idGetter = ChangeNameBean_.__ID_GETTER;


    public ChangeNameBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChangeNameBean_.__INSTANCE, boxStore);
    }

    @Override
    protected final long getId(ChangeNameBean entity) {
        return idGetter.getId(entity);
    }



    @Override
    public final long put(ChangeNameBean entity) {
        String mac = entity.getMac();
        // A null string gets property id 0 so that it is left out of the stored record; the same
        // holds for name below.
        int macIdOrZero = mac != null ? macId : 0;
        String name = entity.getName();
        int nameIdOrZero = name != null ? nameId : 0;

        long id = collect313311(cursor, entity.id, 3, macIdOrZero, mac,
                nameIdOrZero, name, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // With the id written back, a later put of the same object updates its record instead of
        // adding another.
        entity.id = id;
        return id;
    }

    public static final class Factory implements CursorFactory<ChangeNameBean> {
        @Override
        public Cursor<ChangeNameBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChangeNameBeanCursor(tx, cursor, boxStore);
        }
    }
}
