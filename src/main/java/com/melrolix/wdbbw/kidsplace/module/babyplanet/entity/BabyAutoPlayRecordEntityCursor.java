/*
 * Writes BabyAutoPlayRecordEntity objects to ObjectBox. put reads each field through the entity's
 * getters and sends the values in two native collect calls. The second call returns the stored id,
 * which is written back into the entity. Property ids come from BabyAutoPlayRecordEntity_, and
 * Factory lets the store create this cursor for a transaction.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class BabyAutoPlayRecordEntityCursor extends Cursor<BabyAutoPlayRecordEntity> {
    /**
     * Resolves to entity.getId() through BabyAutoPlayRecordEntity_.
     */
    public static final BabyAutoPlayRecordEntity_.BabyAutoPlayRecordEntityIdGetter ID_GETTER = BabyAutoPlayRecordEntity_.__ID_GETTER;


    /**
     * Ids are read once from the metadata class, so they always match the Property definitions
     * there.
     */
    public final static int __ID_vId = BabyAutoPlayRecordEntity_.vId.id;
    public final static int __ID_vImg = BabyAutoPlayRecordEntity_.vImg.id;
    public final static int __ID_vFdnCode = BabyAutoPlayRecordEntity_.vFdnCode.id;
    public final static int __ID_juJiTitle = BabyAutoPlayRecordEntity_.juJiTitle.id;
    public final static int __ID_juJiId = BabyAutoPlayRecordEntity_.juJiId.id;
    public final static int __ID_ipType = BabyAutoPlayRecordEntity_.ipType.id;
    public final static int __ID_vNumber = BabyAutoPlayRecordEntity_.vNumber.id;
    public final static int __ID_lastPlayTime = BabyAutoPlayRecordEntity_.lastPlayTime.id;

    public BabyAutoPlayRecordEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BabyAutoPlayRecordEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BabyAutoPlayRecordEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(BabyAutoPlayRecordEntity entity) {
        // First partial put carries the first four strings; the second one completes the record.
        String vId = entity.getVId();
        // A null string is sent with slot id 0, so that slot is skipped rather than stored; for
        // example, vImg null gives __id2 = 0.
        int __id1 = vId != null ? __ID_vId : 0;
        String vImg = entity.getVImg();
        int __id2 = vImg != null ? __ID_vImg : 0;
        String vFdnCode = entity.getVFdnCode();
        int __id3 = vFdnCode != null ? __ID_vFdnCode : 0;
        String juJiTitle = entity.getJuJiTitle();
        int __id4 = juJiTitle != null ? __ID_juJiTitle : 0;
        collect400000(cursor, 0, 1,
                __id1, vId, __id2, vImg, __id3, vFdnCode, __id4, juJiTitle);

        String juJiId = entity.getJuJiId();
        int __id5 = juJiId != null ? __ID_juJiId : 0;
        String ipType = entity.getIpType();
        int __id6 = ipType != null ? __ID_ipType : 0;

        // Passing entity.getId() lets id 0 insert a new record and a nonzero id overwrite that
        // record. Unused string and numeric slots get id 0, while lastPlayTime and vNumber, being
        // primitives, are always sent.
        long id = collect313311(cursor, entity.getId(), 2,
                __id5, juJiId, __id6, ipType, 0, null, 0, null,
                __ID_lastPlayTime, entity.getLastPlayTime(),
                __ID_vNumber, entity.getVNumber(),
                0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Without this write-back, putting the same object again would insert a duplicate instead
        // of updating.
        entity.setId(id);
        return id;
    }

    /**
     * Lets the store build a cursor bound to a given transaction and native cursor handle.
     */
    public static final class Factory implements CursorFactory<BabyAutoPlayRecordEntity> {
        @Override
        public Cursor<BabyAutoPlayRecordEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BabyAutoPlayRecordEntityCursor(tx, cursor, boxStore);
        }
    }
}
