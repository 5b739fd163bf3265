/*
 * Describes the stored DLNADeviceEntity table to the object store: its name, entity id 10, the id,
 * deviceName and deviceId properties, and the cursor factory and id getter the store uses.
 * DLNADeviceEntityCursor reads its property ids and id getter from these static fields, so changes
 * here reach that cursor.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 投屏设备的数据库表结构及数据库表创建
 */
public final class DLNADeviceEntity_ implements EntityInfo<DLNADeviceEntity> {
    public static final String __DB_NAME = "DLNADeviceEntity";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "DLNADeviceEntity";

    public static final Class<DLNADeviceEntity> __ENTITY_CLASS = DLNADeviceEntity.class;

    public static final CursorFactory<DLNADeviceEntity> __CURSOR_FACTORY = new DLNADeviceEntityCursor.Factory();

    public static final DLNADeviceEntityIdGetter __ID_GETTER = new DLNADeviceEntityIdGetter();

    /**
     * Must precede the Property fields, which receive __INSTANCE during static initialization and
     * would otherwise get null.
     */
    public final static DLNADeviceEntity_ __INSTANCE = new DLNADeviceEntity_();


    /**
     * Ordinals 0 to 2 give each property's position in __ALL_PROPERTIES, and the second number is
     * its model id. The true flag with the trailing name marks id as the id property.
     */
    public final static Property<DLNADeviceEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<DLNADeviceEntity> deviceName = new Property<>(__INSTANCE, 1, 2, String.class, "deviceName");
    public final static Property<DLNADeviceEntity> deviceId = new Property<>(__INSTANCE, 2, 3, String.class, "deviceId");

    /**
     * The order must follow the ordinals above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DLNADeviceEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            deviceName,
            deviceId
    };

    public final static Property<DLNADeviceEntity> __ID_PROPERTY = id;

    @Override
    public Property<DLNADeviceEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DLNADeviceEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<DLNADeviceEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DLNADeviceEntity> getIdGetter() {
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

    /**
     * Returns the entity's own id; DLNADeviceEntityCursor.getId calls through it.
     */
    public static final class DLNADeviceEntityIdGetter implements IdGetter<DLNADeviceEntity> {
        @Override
        public long getId(DLNADeviceEntity object) {
            return object.getId();
        }
    }

}
