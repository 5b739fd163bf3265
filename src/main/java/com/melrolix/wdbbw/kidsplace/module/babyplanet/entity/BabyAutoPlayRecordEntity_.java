/*
 * Describes BabyAutoPlayRecordEntity to ObjectBox. It holds one Property per field, giving its
 * ordinal, property id, Java type and name, with id flagged as the key. It also supplies entity id
 * 7, the database name, the cursor factory and the id getter. The store uses the cursor factory to
 * write objects and the id getter to read keys, and BabyAutoPlayRecordEntityCursor pulls its
 * per-property ids from the Property fields here.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BabyAutoPlayRecordEntity_ implements EntityInfo<BabyAutoPlayRecordEntity> {

    /**
     * Must stay above the Property fields, because each one passes it in and static fields
     * initialize top to bottom; moved lower, they would receive null.
     */
    public final static BabyAutoPlayRecordEntity_ __INSTANCE = new BabyAutoPlayRecordEntity_();

    /**
     * The trailing true marks id as the id property, which __ID_PROPERTY and getIdProperty both
     * return.
     */
    public static final Property<BabyAutoPlayRecordEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The second number is the property id the cursor sends with each value. Changing it changes
     * where that field is stored, for example vNumber at ordinal 4 with id 5.
     */
    public static final Property<BabyAutoPlayRecordEntity> vId = new Property<>(__INSTANCE, 1, 2, String.class, "vId");
    public static final Property<BabyAutoPlayRecordEntity> vImg = new Property<>(__INSTANCE, 2, 3, String.class, "vImg");
    public static final Property<BabyAutoPlayRecordEntity> vFdnCode = new Property<>(__INSTANCE, 3, 4, String.class, "vFdnCode");
    public static final Property<BabyAutoPlayRecordEntity> vNumber = new Property<>(__INSTANCE, 4, 5, int.class, "vNumber");
    public static final Property<BabyAutoPlayRecordEntity> juJiTitle = new Property<>(__INSTANCE, 5, 6, String.class, "juJiTitle");
    public static final Property<BabyAutoPlayRecordEntity> juJiId = new Property<>(__INSTANCE, 6, 7, String.class, "juJiId");
    public static final Property<BabyAutoPlayRecordEntity> lastPlayTime = new Property<>(__INSTANCE, 7, 8, long.class, "lastPlayTime");
    public static final Property<BabyAutoPlayRecordEntity> ipType = new Property<>(__INSTANCE, 8, 9, String.class, "ipType");
    /**
     * Array order follows each property's ordinal, 0 through 8, so position and ordinal must stay
     * in step.
     */
    public final static Property<BabyAutoPlayRecordEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            vId,
            vImg,
            vFdnCode,
            vNumber,
            juJiTitle,
            juJiId,
            lastPlayTime,
            ipType
    };
    public final static Property<BabyAutoPlayRecordEntity> __ID_PROPERTY = id;

    @Override
    public Property<BabyAutoPlayRecordEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BabyAutoPlayRecordEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<BabyAutoPlayRecordEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; the literal and the constant have to be changed together.
        return 7;
    }

    @Override
    public String getDbName() {
        // Duplicates __DB_NAME, and the two must agree.
        return "BabyAutoPlayRecordEntity";
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<BabyAutoPlayRecordEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BabyAutoPlayRecordEntity> getIdGetter() {
        return __ID_GETTER;
    }

    public static final String __DB_NAME = "BabyAutoPlayRecordEntity";

    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "BabyAutoPlayRecordEntity";

    public static final Class<BabyAutoPlayRecordEntity> __ENTITY_CLASS = BabyAutoPlayRecordEntity.class;

    public static final CursorFactory<BabyAutoPlayRecordEntity> __CURSOR_FACTORY = new BabyAutoPlayRecordEntityCursor.Factory();

    /**
     * Shared with the cursor's ID_GETTER, so both read keys the same way.
     */
    public static final BabyAutoPlayRecordEntityIdGetter __ID_GETTER = new BabyAutoPlayRecordEntityIdGetter();

    /**
     * Returns the entity's id field, which is 0 until the first put.
     */
    public static final class BabyAutoPlayRecordEntityIdGetter implements IdGetter<BabyAutoPlayRecordEntity> {
        @Override
        public long getId(BabyAutoPlayRecordEntity object) {
            return object.getId();
        }
    }
}
