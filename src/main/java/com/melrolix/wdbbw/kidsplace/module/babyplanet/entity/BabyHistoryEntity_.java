package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import m.a.c_2;
import m.a.h_2;
import m.a.k.a_2;
import m.a.k.b;

/**
 * 用户播放历史的数据库表结构及数据库表创建
 */
public final class BabyHistoryEntity_ implements c_2<BabyHistoryEntity> {
    /**
     * The database name and entity name are both the class name. __ENTITY_ID must stay in step
     * with the ObjectBox model that existing stores were created with.
     */
    public static final String __DB_NAME = "BabyHistoryEntity";
    public static final int __ENTITY_ID = 8;
    public static final String __ENTITY_NAME = "BabyHistoryEntity";

    public static final Class<BabyHistoryEntity> __ENTITY_CLASS = BabyHistoryEntity.class;

    public static final a_2<BabyHistoryEntity> __CURSOR_FACTORY = new BabyHistoryEntityCursor.Factory();

    public static final BabyHistoryEntityIdGetter __ID_GETTER = new BabyHistoryEntityIdGetter();

    /**
     * This must be declared before the property fields, because Java runs static initializers in
     * text order. Any property created above this line would receive null as its owner.
     */
    public final static BabyHistoryEntity_ __INSTANCE = new BabyHistoryEntity_();


    /**
     * The second constructor argument runs from 0 to 16 and matches each property's position in
     * __ALL_PROPERTIES. The third argument does not follow that order (memberId 12, babyId 13,
     * ipType 17). The cursor's __ID_ constants are read from these objects, so editing them
     * changes what put writes. id alone takes the extra arguments and is the one returned as
     * __ID_PROPERTY.
     */
    public final static h_2<BabyHistoryEntity> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static h_2<BabyHistoryEntity> memberId = new h_2<>(__INSTANCE, 1, 12, String.class, "memberId");
    public final static h_2<BabyHistoryEntity> babyId = new h_2<>(__INSTANCE, 2, 13, String.class, "babyId");
    public final static h_2<BabyHistoryEntity> vId = new h_2<>(__INSTANCE, 3, 2, String.class, "vId");
    public final static h_2<BabyHistoryEntity> vImg = new h_2<>(__INSTANCE, 4, 3, String.class, "vImg");
    public final static h_2<BabyHistoryEntity> vFdnCode = new h_2<>(__INSTANCE, 5, 4, String.class, "vFdnCode");
    public final static h_2<BabyHistoryEntity> vNumber = new h_2<>(__INSTANCE, 6, 5, int.class, "vNumber");
    public final static h_2<BabyHistoryEntity> juJiTitle = new h_2<>(__INSTANCE, 7, 6, String.class, "juJiTitle");
    public final static h_2<BabyHistoryEntity> juJiId = new h_2<>(__INSTANCE, 8, 7, String.class, "juJiId");
    public final static h_2<BabyHistoryEntity> lastPlayTime = new h_2<>(__INSTANCE, 9, 8, long.class, "lastPlayTime");
    public final static h_2<BabyHistoryEntity> totalTime = new h_2<>(__INSTANCE, 10, 9, long.class, "totalTime");
    public final static h_2<BabyHistoryEntity> recordTime = new h_2<>(__INSTANCE, 11, 10, long.class, "recordTime");
    public final static h_2<BabyHistoryEntity> itemType = new h_2<>(__INSTANCE, 12, 11, String.class, "itemType");
    public final static h_2<BabyHistoryEntity> ipType = new h_2<>(__INSTANCE, 13, 17, String.class, "ipType");
    public final static h_2<BabyHistoryEntity> topicItemId = new h_2<>(__INSTANCE, 14, 14, String.class, "topicItemId");
    public final static h_2<BabyHistoryEntity> resourceType = new h_2<>(__INSTANCE, 15, 15, String.class, "resourceType");
    public final static h_2<BabyHistoryEntity> isChecked = new h_2<>(__INSTANCE, 16, 16, boolean.class, "isChecked");

    /**
     * The order follows the second constructor argument above. This array must be declared after
     * every property field, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static h_2<BabyHistoryEntity>[] __ALL_PROPERTIES = new h_2[]{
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

    public final static h_2<BabyHistoryEntity> __ID_PROPERTY = id;

    @Override
    public h_2<BabyHistoryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BabyHistoryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a_2<BabyHistoryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<BabyHistoryEntity> getIdGetter() {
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
     * Used by the cursor's getId and returned by getIdGetter, so both paths read entity.getId().
     */
    public static final class BabyHistoryEntityIdGetter implements b<BabyHistoryEntity> {
        @Override
        public long getId(BabyHistoryEntity object) {
            return object.getId();
        }
    }

}
