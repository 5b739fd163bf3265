/*
 * Describes BabyEntity to ObjectBox: its names, its entity id, one Property per stored field and
 * the id property. It also holds the to-one relation to UserEntity through userId, plus the cursor
 * factory and id getter used when reading and writing. BabyEntityCursor takes its property ids
 * from these constants, and BabyEntity's ToOne is built with the relation constant. Static fields
 * initialise in textual order, so __INSTANCE must stay above every Property, and userId must stay
 * above the relation that uses it.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.relation.ToOne;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;

public final class BabyEntity_ implements EntityInfo<BabyEntity> {

    public final static String __DB_NAME = "BabyEntity";

    public final static int __ENTITY_ID = 4;

    public final static String __ENTITY_NAME = "BabyEntity";


    public final static Class<BabyEntity> __ENTITY_CLASS = BabyEntity.class;

    public final static CursorFactory<BabyEntity> __CURSOR_FACTORY = new BabyEntityCursor.Factory();

    public final static BabyEntityIdGetter __ID_GETTER = new BabyEntityIdGetter();

    public final static BabyEntity_ __INSTANCE = new BabyEntity_();

    /**
     * The second argument equals the property's index in __ALL_PROPERTIES, and the third is the id
     * the cursor passes with the value; for example, babyId sits at index 1 with id 5.
     */
    public final static Property<BabyEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<BabyEntity> babyId = new Property<>(__INSTANCE, 1, 5, String.class, "babyId");

    public final static Property<BabyEntity> babyName = new Property<>(__INSTANCE, 2, 2, String.class, "babyName");

    public final static Property<BabyEntity> babyAge = new Property<>(__INSTANCE, 3, 6, String.class, "babyAge");

    public final static Property<BabyEntity> babyBirthday = new Property<>(__INSTANCE, 4, 7, String.class, "babyBirthday");

    public final static Property<BabyEntity> babyGender = new Property<>(__INSTANCE, 5, 8, String.class, "babyGender");

    public final static Property<BabyEntity> babySequance = new Property<>(__INSTANCE, 6, 9, String.class, "babySequance");

    public final static Property<BabyEntity> babyHeaderIamgeUrl = new Property<>(__INSTANCE, 7, 3, String.class, "babyHeaderIamgeUrl");

    /**
     * Holds the target id of the user relation; the cursor fills it from
     * entity.getUser().getTargetId().
     */
    public final static Property<BabyEntity> userId = new Property<>(__INSTANCE, 8, 4, long.class, "userId", true);

    public final static Property<BabyEntity>[] __ALL_PROPERTIES = new Property[]{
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

    public final static Property<BabyEntity> __ID_PROPERTY = id;

    /**
     * Ties userId to UserEntity's metadata, and the getter hands the store each entity's ToOne.
     */
    public final static RelationInfo<BabyEntity, UserEntity> user = new RelationInfo<>(__INSTANCE, UserEntity_.__INSTANCE, userId, new ToOneGetter<BabyEntity>() {
        @Override
        public ToOne<UserEntity> getToOne(BabyEntity entity) {
            return entity.getUser();
        }
    });

    @Override
    public Property<BabyEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BabyEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BabyEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<BabyEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public io.objectbox.internal.IdGetter<BabyEntity> getIdGetter() {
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
     * Delegates to BabyEntity.getId, so the cursor's getId returns the id field directly.
     */
    public static final class BabyEntityIdGetter implements io.objectbox.internal.IdGetter<BabyEntity> {
        @Override
        public long getId(BabyEntity object) {
            return object.getId();
        }
    }
}
