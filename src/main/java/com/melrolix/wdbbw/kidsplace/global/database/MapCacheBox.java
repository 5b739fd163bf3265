/*
 * Keeps a string-to-string cache in ObjectBox, with one MapCacheEntity per key. Both accessors
 * share one lazily created Box taken from ObjectBox's store, so ObjectBox.init must run before the
 * first call. Failures are logged and swallowed rather than thrown.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import android.text.TextUtils;
import android.util.Log;

import io.objectbox.query.QueryBuilder;

import io.objectbox.Box;

public class MapCacheBox {
    public static final String TAG = "MapCacheBox";
    public static Box<MapCacheEntity> boxInstance;

    public static Box<MapCacheEntity> getBox() {
        // Locking on the class stops concurrent first calls from each creating their own Box.
        synchronized (MapCacheBox.class) {
            if (boxInstance == null) {
                boxInstance = ObjectBox.getBoxStore().boxFor(MapCacheEntity.class);
            }
        }
        return boxInstance;
    }


    //===========================================================================
    //=================Map缓存==========================================================
    //===========================================================================
    public static String get(String key) {
        // An empty key, a missing entry and a failed query all return an empty string, so callers
        // cannot tell a stored empty value from an absent one.
        String result = "";
        try {
            if (!TextUtils.isEmpty(key)) {
                QueryBuilder<MapCacheEntity> queryBuilder = getBox().query();
                queryBuilder.equal(MapCacheEntity_.key, key);
                MapCacheEntity entity = queryBuilder.build().findUnique();
                if (entity != null) {
                    result = entity.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "MapCacheBox get错误：" + e.getMessage() + "【key：" + key + "】");
        }
        return result;
    }

    public static void put(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                QueryBuilder<MapCacheEntity> queryBuilder = getBox().query();
                queryBuilder.equal(MapCacheEntity_.key, key);
                // Looking up the existing entity first reuses its id, so putting the same key
                // twice updates one record instead of adding a second.
                MapCacheEntity entity = queryBuilder.build().findUnique();
                if (entity == null) {
                    entity = new MapCacheEntity();
                }
                entity.setKey(key);
                entity.setValue(value);
                getBox().put(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "MapCacheBox put错误：" + e.getMessage() + "【key：" + key + "  value：" + value + "】");
        }
    }
}
