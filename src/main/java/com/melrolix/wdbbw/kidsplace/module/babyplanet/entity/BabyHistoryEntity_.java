/*
 * Describes the stored BabyHistoryEntity table to the object store: its name, entity id 8, the
 * seventeen Property descriptors, and the cursor factory and id getter used to read and write it.
 * BabyHistoryEntityCursor takes its property ids and id getter from the static fields here, so the
 * two classes must stay in step. Every EntityInfo method just returns one of these static fields.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 用户播放历史的数据库表结构及数据库表创建
 */
public final class BabyHistoryEntity_ implements EntityInfo<BabyHistoryEntity> {
    public static final String __DB_NAME = "BabyHistoryEntity";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "BabyHistoryEntity";

    public static final Class<BabyHistoryEntity> __ENTITY_CLASS = BabyHistoryEntity.class;

    /**
     * A single shared factory instance; getCursorFactory hands out this same object every time.
     */
    public static final CursorFactory<BabyHistoryEntity> __CURSOR_FACTORY = new BabyHistoryEntityCursor.Factory();

    public static final BabyHistoryEntityIdGetter __ID_GETTER = new BabyHistoryEntityIdGetter();

    /**
     * Must stay above the Property fields. Static initializers run top to bottom, and each
     * Property receives __INSTANCE, which would still be null if it were declared later.
     */
    public final static BabyHistoryEntity_ __INSTANCE = new BabyHistoryEntity_();


    /**
     * The arguments are ordinal, model id, type and name. The ordinal follows the position in
     * __ALL_PROPERTIES while the id need not; for example, ipType has ordinal 13 but id 17. The
     * true flag and trailing name mark this as the id property.
     */
    public final static Property<BabyHistoryEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<BabyHistoryEntity> memberId = new Property<>(__INSTANCE, 1, 12, String.class, "memberId");
    public final static Property<BabyHistoryEntity> babyId = new Property<>(__INSTANCE, 2, 13, String.class, "babyId");
    public final static Property<BabyHistoryEntity> vId = new Property<>(__INSTANCE, 3, 2, String.class, "vId");
    public final static Property<BabyHistoryEntity> vImg = new Property<>(__INSTANCE, 4, 3, String.class, "vImg");
    public final static Property<BabyHistoryEntity> vFdnCode = new Property<>(__INSTANCE, 5, 4, String.class, "vFdnCode");
    public final static Property<BabyHistoryEntity> vNumber = new Property<>(__INSTANCE, 6, 5, int.class, "vNumber");
    public final static Property<BabyHistoryEntity> juJiTitle = new Property<>(__INSTANCE, 7, 6, String.class, "juJiTitle");
    public final static Property<BabyHistoryEntity> juJiId = new Property<>(__INSTANCE, 8, 7, String.class, "juJiId");
    public final static Property<BabyHistoryEntity> lastPlayTime = new Property<>(__INSTANCE, 9, 8, long.class, "lastPlayTime");
    public final static Property<BabyHistoryEntity> totalTime = new Property<>(__INSTANCE, 10, 9, long.class, "totalTime");
    public final static Property<BabyHistoryEntity> recordTime = new Property<>(__INSTANCE, 11, 10, long.class, "recordTime");
    public final static Property<BabyHistoryEntity> itemType = new Property<>(__INSTANCE, 12, 11, String.class, "itemType");
    public final static Property<BabyHistoryEntity> ipType = new Property<>(__INSTANCE, 13, 17, String.class, "ipType");
    public final static Property<BabyHistoryEntity> topicItemId = new Property<>(__INSTANCE, 14, 14, String.class, "topicItemId");
    public final static Property<BabyHistoryEntity> resourceType = new Property<>(__INSTANCE, 15, 15, String.class, "resourceType");
    public final static Property<BabyHistoryEntity> isChecked = new Property<>(__INSTANCE, 16, 16, boolean.class, "isChecked");

    /**
     * Listed in ordinal order, 0 to 16, matching the first number of each Property above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BabyHistoryEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            memberId,
            babyId,
            vId,
            vImg,
            vFdnCode,
            vNumber,
            juJiTitle,
            juJiId,
            lastPlayTime,
            totalTime,
            recordTime,
            itemType,
            ipType,
            topicItemId,
            resourceType,
            isChecked
    };

    public final static Property<BabyHistoryEntity> __ID_PROPERTY = id;

    @Override
    public Property<BabyHistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BabyHistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BabyHistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BabyHistoryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BabyHistoryEntity> getEntityClass() {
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
     * Reads the id straight from the entity's getter; BabyHistoryEntityCursor.getId delegates
     * here.
     */
    public static final class BabyHistoryEntityIdGetter implements IdGetter<BabyHistoryEntity> {
        @Override
        public long getId(BabyHistoryEntity object) {
            return object.getId();
        }
    }

}
