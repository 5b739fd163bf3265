/*
 * Describes UserEntity to ObjectBox: its names, entity id 3, the class, the cursor factory, the id
 * getter and one Property per stored field. Each Property pairs an ordinal with a model id.
 * UserEntityCursor reads the model ids from these Property objects when writing. The babys
 * RelationInfo tells the library how to reach BabyEntity rows through BabyEntity_.userId and back
 * through BabyEntity.getUser. All members are static and built during class initialization, and
 * the single __INSTANCE is what each Property and the relation refer to.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.relation.ToOne;

import java.util.List;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;

public final class UserEntity_ implements EntityInfo<UserEntity> {
    public static final String __DB_NAME = "UserEntity";

    /**
     * Returned by getEntityId so the store can match this class to its entity in the model.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "UserEntity";

    public static final Class<UserEntity> __ENTITY_CLASS = UserEntity.class;

    public static final CursorFactory<UserEntity> __CURSOR_FACTORY = new UserEntityCursor.Factory();

    public static final UserEntityIdGetter __ID_GETTER = new UserEntityIdGetter();

    /**
     * Static fields initialize from top to bottom, so __INSTANCE has to stay above the Property
     * and RelationInfo fields that pass it; if it were moved lower, they would receive null.
     */
    public static final UserEntity_ __INSTANCE = new UserEntity_();

    /**
     * The constructor takes the ordinal, then the model id, type and name. The extra true marks
     * this as the id property, matching __ID_PROPERTY below.
     */
    public static final Property<UserEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<UserEntity> memberId = new Property<>(__INSTANCE, 1, 2, String.class, "memberId");

    public static final Property<UserEntity> mobile = new Property<>(__INSTANCE, 2, 3, String.class, "mobile");

    public static final Property<UserEntity> nickName = new Property<>(__INSTANCE, 3, 4, String.class, "nickName");

    public static final Property<UserEntity> headerImageUrl = new Property<>(__INSTANCE, 4, 5, String.class, "headerImageUrl");

    public static final Property<UserEntity> babyDesc = new Property<>(__INSTANCE, 5, 6, String.class, "babyDesc");

    public static final Property<UserEntity> ka = new Property<>(__INSTANCE, 6, 7, String.class, "ka");

    /**
     * Ordinal and model id differ from here on. kaUrl is ordinal 7 but model id 10, bi is ordinal
     * 8 with id 8, and quan is ordinal 10 with id 9. The cursor writes under the second number.
     */
    public static final Property<UserEntity> kaUrl = new Property<>(__INSTANCE, 7, 10, String.class, "kaUrl");

    public static final Property<UserEntity> bi = new Property<>(__INSTANCE, 8, 8, String.class, "bi");

    public static final Property<UserEntity> biUrl = new Property<>(__INSTANCE, 9, 11, String.class, "biUrl");

    public static final Property<UserEntity> quan = new Property<>(__INSTANCE, 10, 9, String.class, "quan");

    public static final Property<UserEntity> quanUrl = new Property<>(__INSTANCE, 11, 12, String.class, "quanUrl");

    public static final Property<UserEntity> ticket = new Property<>(__INSTANCE, 12, 13, String.class, "ticket");

    public static final Property<UserEntity> ticketUrl = new Property<>(__INSTANCE, 13, 14, String.class, "ticketUrl");

    public static final Property<UserEntity> classPackageNum = new Property<>(__INSTANCE, 14, 15, String.class, "classPackageNum");

    public static final Property<UserEntity> classPackageUrl = new Property<>(__INSTANCE, 15, 16, String.class, "classPackageUrl");

    public static final Property<UserEntity> balanceNum = new Property<>(__INSTANCE, 16, 17, String.class, "balanceNum");

    public static final Property<UserEntity> balanceUrl = new Property<>(__INSTANCE, 17, 18, String.class, "balanceUrl");

    public static final Property<UserEntity> yigouUrl = new Property<>(__INSTANCE, 18, 19, String.class, "yigouUrl");

    public static final Property<UserEntity> isJoinFamily = new Property<>(__INSTANCE, 19, 20, String.class, "isJoinFamily");

    public static final Property<UserEntity> appointUrl = new Property<>(__INSTANCE, 20, 22, String.class, "appointUrl");

    /**
     * Listed by ordinal, from 0 to 20. UserEntityCursor.put sends the String properties, ordinals
     * 1 to 20, in this same order.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UserEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            memberId,
            mobile,
            nickName,
            headerImageUrl,
            babyDesc,
            ka,
            kaUrl,
            bi,
            biUrl,
            quan,
            quanUrl,
            ticket,
            ticketUrl,
            classPackageNum,
            classPackageUrl,
            balanceNum,
            balanceUrl,
            yigouUrl,
            isJoinFamily,
            appointUrl
    };

    public static final Property<UserEntity> __ID_PROPERTY = id;

    /**
     * Backlink relation, so UserEntity holds no column for it and BabyEntity_.userId stores the
     * link. getToMany gives the user's list and getToOne gives each baby's side, so the library
     * can reach both ends.
     */
    public static final RelationInfo<UserEntity, BabyEntity> babys
            = new RelationInfo<>(__INSTANCE, BabyEntity_.__INSTANCE,
            new ToManyGetter<UserEntity>() {
                @Override
                public List<BabyEntity> getToMany(UserEntity entity) {
                    return entity.getBabys();
                }
            },
            BabyEntity_.userId,
            new ToOneGetter<BabyEntity>() {
                @Override
                public ToOne<UserEntity> getToOne(BabyEntity entity) {
                    return entity.getUser();
                }
            }
    );

    @Override
    public Property<UserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Returns the same id Property flagged true above.
     */
    public Property<UserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.internal.IdGetter<UserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the stored id unchanged, so an entity that was never saved reads 0.
     */
    public static final class UserEntityIdGetter implements io.objectbox.internal.IdGetter<UserEntity> {
        @Override
        public long getId(UserEntity entity) {
            return entity.getId();
        }
    }
}
