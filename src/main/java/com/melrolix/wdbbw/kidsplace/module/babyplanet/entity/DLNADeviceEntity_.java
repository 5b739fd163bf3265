package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import m.a.c_2;
import m.a.h_2;
import m.a.k.a_2;
import m.a.k.b;

/**
 * 投屏设备的数据库表结构及数据库表创建
 */
public final class DLNADeviceEntity_ implements c_2<DLNADeviceEntity> {
    /**
     * The names match the class name. __ENTITY_ID must stay what the ObjectBox model of existing
     * stores uses for this entity.
     */
    public static final String __DB_NAME = "DLNADeviceEntity";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "DLNADeviceEntity";

    public static final Class<DLNADeviceEntity> __ENTITY_CLASS = DLNADeviceEntity.class;

    public static final a_2<DLNADeviceEntity> __CURSOR_FACTORY = new DLNADeviceEntityCursor.Factory();

    public static final DLNADeviceEntityIdGetter __ID_GETTER = new DLNADeviceEntityIdGetter();

    /**
     * This must be declared before id, deviceName and deviceId, because their initializers pass it
     * in. Static fields initialize in text order, so if it moved below them they would receive
     * null.
     */
    public final static DLNADeviceEntity_ __INSTANCE = new DLNADeviceEntity_();


    public final static h_2<DLNADeviceEntity> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static h_2<DLNADeviceEntity> deviceName = new h_2<>(__INSTANCE, 1, 2, String.class, "deviceName");
    public final static h_2<DLNADeviceEntity> deviceId = new h_2<>(__INSTANCE, 2, 3, String.class, "deviceId");

    /**
     * The order follows each property's second constructor argument, 0 to 2. The array must be
     * declared after those fields, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<DLNADeviceEntity>[] __ALL_PROPERTIES = new h_2[]{
            id,
            deviceName,
            deviceId
    };

    public final static h_2<DLNADeviceEntity> __ID_PROPERTY = id;

    @Override
    public h_2<DLNADeviceEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<DLNADeviceEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a_2<DLNADeviceEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<DLNADeviceEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DLNADeviceEntity> getEntityClass() {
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

    public static final class DLNADeviceEntityIdGetter implements b<DLNADeviceEntity> {
        @Override
        public long getId(DLNADeviceEntity object) {
            return object.getId();
        }
    }

}
