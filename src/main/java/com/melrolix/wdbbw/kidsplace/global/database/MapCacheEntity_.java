package com.melrolix.wdbbw.kidsplace.global.database;

import m.a.c_2;
import m.a.h_2;
import m.a.k.a_2;
import m.a.k.b;

/**
 * Properties for entity "MapCacheEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MapCacheEntity_ implements c_2<MapCacheEntity> {
    public static final h_2<MapCacheEntity>[] __ALL_PROPERTIES;
    public static final h_2<MapCacheEntity> __ID_PROPERTY;
    /**
     * This must stay above id, key and value, which take __INSTANCE when they are built. Moved
     * lower, they would get null.
     */
    public static final MapCacheEntity_ __INSTANCE = new MapCacheEntity_();

    /**
     * Property order 0, 1, 2 and ids 1, 2, 3 must match the stored model. MapCacheEntityCursor
     * reads its ids from key and value.
     */
    public static final h_2<MapCacheEntity> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h_2<MapCacheEntity> key = new h_2<>(__INSTANCE, 1, 2, String.class, "key");
    public static final h_2<MapCacheEntity> value = new h_2<>(__INSTANCE, 2, 3, String.class, "value");

    @Override
    public h_2<MapCacheEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<MapCacheEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a_2<MapCacheEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<MapCacheEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MapCacheEntity> getEntityClass() {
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

    static {
        //noinspection unchecked
        __ALL_PROPERTIES = new h_2[]{
                id,
                key,
                value
        };
        __ID_PROPERTY = id;
    }

    public static final String __DB_NAME = "MapCacheEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "MapCacheEntity";

    public static final Class<MapCacheEntity> __ENTITY_CLASS = MapCacheEntity.class;

    /**
     * This is initialised after the static block above. It is read through getCursorFactory() once
     * class initialisation is done.
     */
    public static final a_2<MapCacheEntity> __CURSOR_FACTORY = new MapCacheEntityCursor.Factory();


    public static final class MapCacheEntityIdGetter implements b<MapCacheEntity> {
        @Override
        public long getId(MapCacheEntity object) {
            return object.getId();
        }
    }

    public static final MapCacheEntityIdGetter __ID_GETTER = new MapCacheEntityIdGetter();

}
