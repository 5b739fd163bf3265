package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.relation.ToOne;

import m.a.c_2;
import m.a.h_2;
import m.a.k.a_2;
import m.a.k.g_2;
import m.a.o.b;

/**
 * Describes how BabyEntity is stored: entity ID 4, its properties in order, and the relation to
 * UserEntity.
 */
public final class BabyEntity_ implements c_2<BabyEntity> {

    public final static String __DB_NAME = "BabyEntity";

    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "BabyEntity";


    public final static Class<BabyEntity> __ENTITY_CLASS = BabyEntity.class;

    public final static a_2<BabyEntity> __CURSOR_FACTORY = new BabyEntityCursor.Factory();

    public final static BabyEntityIdGetter __ID_GETTER = new BabyEntityIdGetter();

    public final static BabyEntity_ __INSTANCE = new BabyEntity_();

    /**
     * The second argument matches the position in __ALL_PROPERTIES. The third differs from it;
     * babyId, for example, is 1 and 5. Neither should be reordered.
     */
    public final static h_2<BabyEntity> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<BabyEntity> babyId = new h_2<>(__INSTANCE, 1, 5, String.class, "babyId");

    public final static h_2<BabyEntity> babyName = new h_2<>(__INSTANCE, 2, 2, String.class, "babyName");

    public final static h_2<BabyEntity> babyAge = new h_2<>(__INSTANCE, 3, 6, String.class, "babyAge");

    public final static h_2<BabyEntity> babyBirthday = new h_2<>(__INSTANCE, 4, 7, String.class, "babyBirthday");

    public final static h_2<BabyEntity> babyGender = new h_2<>(__INSTANCE, 5, 8, String.class, "babyGender");

    public final static h_2<BabyEntity> babySequance = new h_2<>(__INSTANCE, 6, 9, String.class, "babySequance");

    public final static h_2<BabyEntity> babyHeaderIamgeUrl = new h_2<>(__INSTANCE, 7, 3, String.class, "babyHeaderIamgeUrl");

    /**
     * userId has no field in BabyEntity. Its value comes from the user relation when the cursor
     * puts an entity.
     */
    public final static h_2<BabyEntity> userId = new h_2<>(__INSTANCE, 8, 4, long.class, "userId", true);

    /**
     * Order follows each property's second constructor argument, 0 through 8.
     */
    public final static h_2<BabyEntity>[] __ALL_PROPERTIES = new h_2[]{
            id,
            babyId,
            babyName,
            babyAge,
            babyBirthday,
            babyGender,
            babySequance,
            babyHeaderIamgeUrl,
            userId
    };

    public final static h_2<BabyEntity> __ID_PROPERTY = id;

    /**
     * Relation to UserEntity stored in userId and reached through getUser().
     */
    public final static b<BabyEntity, UserEntity> user = new b<>(__INSTANCE, UserEntity_.__INSTANCE, userId, new g_2<BabyEntity>() {
        @Override
        public ToOne<UserEntity> getToOne(BabyEntity entity) {
            return entity.getUser();
        }
    });

    @Override
    public h_2<BabyEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BabyEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a_2<BabyEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<BabyEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public m.a.k.b<BabyEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
     * Returns the id field; 0 until the object is stored.
     */
    public static final class BabyEntityIdGetter implements m.a.k.b<BabyEntity> {
        @Override
        public long getId(BabyEntity object) {
            return object.getId();
        }
    }
}
