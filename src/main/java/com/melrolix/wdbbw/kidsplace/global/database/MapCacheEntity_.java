/*
 * Describes the MapCacheEntity entity to ObjectBox: its id, key and value properties, its name and
 * entity id, its cursor factory and how to read an entity's id. MapCacheBox uses the key property
 * to build equality queries, and MapCacheEntityCursor takes its property ids and id getter from
 * here.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MapCacheEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MapCacheEntity_ implements EntityInfo<MapCacheEntity> {
    public static final Property<MapCacheEntity>[] __ALL_PROPERTIES;
    public static final Property<MapCacheEntity> __ID_PROPERTY;
    /**
     * __INSTANCE is declared before the Property fields because each Property is built with it and
     * static fields initialize in textual order. Moving it below them would hand them null.
     */
    public static final MapCacheEntity_ __INSTANCE = new MapCacheEntity_();

    public static final Property<MapCacheEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MapCacheEntity> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");
    public static final Property<MapCacheEntity> value = new Property<>(__INSTANCE, 2, 3, String.class, "value");

    @Override
    public Property<MapCacheEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<MapCacheEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MapCacheEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MapCacheEntity> getIdGetter() {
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
        __ALL_PROPERTIES = new Property[]{
                id,
                key,
                value
        };
        // This block runs after the three Property fields are set, so the array and __ID_PROPERTY
        // hold the real objects rather than nulls.
        __ID_PROPERTY = id;
    }

    public static final String __DB_NAME = "MapCacheEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "MapCacheEntity";

    public static final Class<MapCacheEntity> __ENTITY_CLASS = MapCacheEntity.class;

    public static final CursorFactory<MapCacheEntity> __CURSOR_FACTORY = new MapCacheEntityCursor.Factory();


    public static final class MapCacheEntityIdGetter implements IdGetter<MapCacheEntity> {
        @Override
        public long getId(MapCacheEntity object) {
            return object.getId();
        }
    }

    /**
     * getIdGetter returns this same instance, and MapCacheEntityCursor also uses it as its
     * ID_GETTER.
     */
    public static final MapCacheEntityIdGetter __ID_GETTER = new MapCacheEntityIdGetter();

}
