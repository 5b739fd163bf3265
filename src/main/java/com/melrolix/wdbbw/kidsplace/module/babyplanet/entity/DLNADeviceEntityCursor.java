/*
 * Writes a DLNADeviceEntity into the object store and sets the stored id back on it, with a
 * Factory the store uses to create the cursor per transaction. With only two string properties,
 * put fits the whole record into one native call.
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
public final class DLNADeviceEntityCursor extends Cursor<DLNADeviceEntity> {
    public static final DLNADeviceEntity_.DLNADeviceEntityIdGetter ID_GETTER = DLNADeviceEntity_.__ID_GETTER;


    /**
     * Model property ids taken from DLNADeviceEntity_; here they are 2 and 3.
     */
    public final static int __ID_deviceName = DLNADeviceEntity_.deviceName.id;
    public final static int __ID_deviceId = DLNADeviceEntity_.deviceId.id;
    @Override
    public final long getId(DLNADeviceEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public DLNADeviceEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DLNADeviceEntity_.__INSTANCE, boxStore);
    }

    /**
     * Writes all properties in a single complete put and returns the assigned id.
     */
    @Override
    public final long put(DLNADeviceEntity entity) {
        String deviceName = entity.getDeviceName();
        int __id1 = deviceName != null ? __ID_deviceName : 0;

        String deviceId = entity.getDeviceId();
        int __id2 = deviceId != null ? __ID_deviceId : 0;

        // A single call flagged both first and complete opens and commits the record. A null
        // string gets id 0 and is skipped, and every other slot is zeroed as unused.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, deviceName, __id2, deviceId, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Keeping the assigned id on the entity lets a later put update this record.
        entity.setId(id);
        return id;
    }

    public static final class Factory implements CursorFactory<DLNADeviceEntity> {
        @Override
        public Cursor<DLNADeviceEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DLNADeviceEntityCursor(tx, cursor, boxStore);
        }
    }
}
