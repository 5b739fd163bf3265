/*
 * Writes a BabyHistoryEntity into the object store through native collect calls and sets the
 * resulting id back on the entity. The __ID_ constants cache model property ids from
 * BabyHistoryEntity_, and the nested Factory lets the store create this cursor per transaction. A
 * put must make its calls in order: the first flagged call opens the record, the middle one adds
 * to it, and the completing one commits it.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * 用于数据库entity操作的cursor
 * Entity cursors in ObjectBox provide direct access to the data of a result pointed to by the cursor.
 */
public final class BabyHistoryEntityCursor extends Cursor<BabyHistoryEntity> {
    /**
     * Shared with BabyHistoryEntity_, so getId here and the entity info read ids the same way.
     */
    public static final BabyHistoryEntity_.BabyHistoryEntityIdGetter ID_GETTER = BabyHistoryEntity_.__ID_GETTER;

    /**
     * These are model ids, not ordinals: memberId has ordinal 1 but id 12, so __ID_memberId is 12,
     * and the collect calls address properties by id.
     */
    public final static int __ID_memberId = BabyHistoryEntity_.memberId.id;
    public final static int __ID_babyId = BabyHistoryEntity_.babyId.id;
    public final static int __ID_vId = BabyHistoryEntity_.vId.id;
    public final static int __ID_vImg = BabyHistoryEntity_.vImg.id;
    public final static int __ID_vFdnCode = BabyHistoryEntity_.vFdnCode.id;
    public final static int __ID_juJiTitle = BabyHistoryEntity_.juJiTitle.id;
    public final static int __ID_juJiId = BabyHistoryEntity_.juJiId.id;
    public final static int __ID_itemType = BabyHistoryEntity_.itemType.id;
    public final static int __ID_ipType = BabyHistoryEntity_.ipType.id;
    public final static int __ID_topicItemId = BabyHistoryEntity_.topicItemId.id;

    public final static int __ID_lastPlayTime = BabyHistoryEntity_.lastPlayTime.id;
    public final static int __ID_totalTime = BabyHistoryEntity_.totalTime.id;
    public final static int __ID_recordTime = BabyHistoryEntity_.recordTime.id;
    public final static int __ID_vNumber = BabyHistoryEntity_.vNumber.id;
    public final static int __ID_resourceType = BabyHistoryEntity_.resourceType.id;
    public final static int __ID_isChecked = BabyHistoryEntity_.isChecked.id;

    @Override
    public final long getId(BabyHistoryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public BabyHistoryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BabyHistoryEntity_.__INSTANCE, boxStore);
    }

    /**
     * Writes the entity in several batches; the last call completes the put and returns the assigned id.
     */
    @Override
    public final long put(BabyHistoryEntity entity) {
        // A null string gets id 0, which makes the collect call skip that slot.
        String memberId = entity.getMemberId();
        int __id1 = memberId != null ? __ID_memberId : 0;

        String babyId = entity.getBabyId();
        int __id2 = babyId != null ? __ID_babyId : 0;

        String vId = entity.getVId();
        int __id3 = vId != null ? __ID_vId : 0;

        String vImg = entity.getVImg();
        int __id4 = vImg != null ? __ID_vImg : 0;

        // Opens the record; the key argument is 0 here because only the completing call carries
        // the entity id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, memberId, __id2, babyId, __id3, vId, __id4, vImg);

        String vFdnCode = entity.getVFdnCode();
        int __id5 = vFdnCode != null ? __ID_vFdnCode : 0;

        String juJiTitle = entity.getJuJiTitle();
        int __id6 = juJiTitle != null ? __ID_juJiTitle : 0;

        String juJiId = entity.getJuJiId();
        int __id7 = juJiId != null ? __ID_juJiId : 0;

        String itemType = entity.getItemType();
        int __id8 = itemType != null ? __ID_itemType : 0;

        collect400000(cursor, 0, 0, __id5, vFdnCode, __id6, juJiTitle, __id7, juJiId, __id8, itemType);

        String ipType = entity.getIpType();
        int __id9 = ipType != null ? __ID_ipType : 0;

        String topicItemId = entity.getTopicItemId();
        int __id10 = topicItemId != null ? __ID_topicItemId : 0;

        String resourceType = entity.getResourceType();
        int __id11 = resourceType != null ? __ID_resourceType : 0;

        // Last batch: three strings, an unused byte-array slot, the three long times, vNumber, and
        // isChecked as 1 or 0, then zeroed slots. The returned id is new when entity.getId() is 0.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id9, ipType, __id10, topicItemId, __id11, resourceType, 0, null,
                __ID_lastPlayTime, entity.getLastPlayTime(), __ID_totalTime, entity.getTotalTime(), __ID_recordTime, entity.getRecordTime(),
                __ID_vNumber, entity.getVNumber(), __ID_isChecked, entity.isChecked() ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back lets a later put of this object update its record rather than insert
        // another.
        entity.setId(id);
        return id;
    }

    /**
     * Returned by BabyHistoryEntity_.getCursorFactory; builds a fresh cursor for each transaction
     * and native cursor handle it is given.
     */
    public static final class Factory implements CursorFactory<BabyHistoryEntity> {
        @Override
        public Cursor<BabyHistoryEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BabyHistoryEntityCursor(tx, cursor, boxStore);
        }
    }
}
