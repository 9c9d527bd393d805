/*
 * ObjectBox cursor that writes BaoCuoBean objects. put splits the entity into two native collect
 * calls: the four strings go in the first, and the two ints and the boolean go in the second,
 * which also carries and returns the id. The nested factory builds the cursor from a transaction
 * and native cursor handle. getId reads the id through the getter shared with BaoCuoBean_.
 */
package com.ixreno.lib_base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BaoCuoBeanCursor extends Cursor<BaoCuoBean> {
    public final static BaoCuoBean_.BaoCuoBeanIdGetter idGetter = BaoCuoBean_.__ID_GETTER;
    /**
     * Property ids taken from BaoCuoBean_, telling the native layer which column each value
     * belongs to.
     */
    public final static int macIndex = BaoCuoBean_.mac.id;
    public final static int bleNameIndex = BaoCuoBean_.bleName.id;
    public final static int nameIndex = BaoCuoBean_.name.id;
    public final static int nameShortIndex = BaoCuoBean_.nameShort.id;
    public final static int nameShortStrIndex = BaoCuoBean_.nameShortStr.id;
    public final static int dateIndex = BaoCuoBean_.date.id;
    public final static int isErrIndex = BaoCuoBean_.isErr.id;

    @Override
    public final long put(BaoCuoBean entity) {   // 插入或更新一个Entity，返回其id
        String mac = entity.getMac();
        // A null string is passed with property id 0 instead of its column id.
        int macc = mac != null ? macIndex : 0;
        String bleName = entity.getBleName();
        int bleNamec = bleName != null ? bleNameIndex : 0;
        String nameShortStr = entity.getNameShortStr();
        int nameShortStrc = nameShortStr != null ? nameShortStrIndex : 0;
        String date = entity.getDate();
        int datec = date != null ? dateIndex : 0;

        collect400000(cursor, 0, 1, macc, mac, bleNamec, bleName, nameShortStrc, nameShortStr, datec, date);
        long id = entity.id;
        // The boolean is sent as 1L or 0L. The returned id is written back into entity.id, so the
        // object carries the id it was stored under.
        id = collect004000(cursor, id, 2, nameIndex, entity.getName(), nameShortIndex, entity.getNameShort(), isErrIndex, entity.isErr() ? 1L : 0L,
                0, 0L);
        entity.id = id;
        return id;
    }

    public static final class BaoCuoBeanCursorFactory implements CursorFactory<BaoCuoBean> {
        @Override
        public Cursor<BaoCuoBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BaoCuoBeanCursor(tx, cursor, boxStore);
        }
    }

    public BaoCuoBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BaoCuoBean_.__INSTANCE, boxStore);
    }

    @Override
    protected final long getId(BaoCuoBean entity) {
        return idGetter.getId(entity);
    }
}
