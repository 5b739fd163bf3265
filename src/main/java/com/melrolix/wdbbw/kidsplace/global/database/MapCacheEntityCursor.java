/*
 * Reads and writes MapCacheEntity records for ObjectBox. The Factory creates one cursor per
 * transaction, and put writes the key and value properties in a single native call. Property ids
 * come from MapCacheEntity_, so the two classes must agree.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * The Cursor allows you to read and write entities.
 */
public final class MapCacheEntityCursor extends Cursor<MapCacheEntity> {

    public static final MapCacheEntity_.MapCacheEntityIdGetter ID_GETTER = MapCacheEntity_.__ID_GETTER;


    public static final int __ID_key = MapCacheEntity_.key.id;
    public static final int __ID_value = MapCacheEntity_.value.id;

    public MapCacheEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MapCacheEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MapCacheEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */

    @Override
    public final long put(MapCacheEntity entity) {
        String key = entity.getKey();
        // A null field is passed with property id 0, so that field is left out of the write.
        int __id1 = key != null ? __ID_key : 0;
        String value = entity.getValue();
        int __id2 = value != null ? __ID_value : 0;

        long id = Cursor.collect313311(this.cursor, entity.getId(), 3,
                __id1, key, __id2, value, 0, null, 0, null, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the assigned id back onto the entity means a later put of the same object
        // updates its record rather than inserting a new one.
        entity.setId(id);
        return id;
    }

    public static final class Factory implements CursorFactory<MapCacheEntity> {
        @Override
        public Cursor<MapCacheEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MapCacheEntityCursor(tx, cursor, boxStore);
        }
    }
}
