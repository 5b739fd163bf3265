/*
 * Writes BabyEntity objects into the ObjectBox store. Put first saves the related user when the
 * ToOne needs it. It then hands the properties to the store in two collect calls. The first call
 * carries four strings; the second carries the other three strings, the user target id and the
 * entity id, and returns the stored id. That id and the box store are then set on the entity. The
 * nested Factory is what BabyEntity_ hands out so the store can build this cursor for a
 * transaction.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class BabyEntityCursor extends Cursor<BabyEntity> {
    public static final BabyEntity_.BabyEntityIdGetter ID_GETTER = BabyEntity_.__ID_GETTER;

    /**
     * Property ids taken from BabyEntity_, passed to the store next to each value.
     */
    public final static int __ID_babyId = BabyEntity_.babyId.id;
    public final static int __ID_babyName = BabyEntity_.babyName.id;
    public final static int __ID_babyAge = BabyEntity_.babyAge.id;
    public final static int __ID_babyBirthday = BabyEntity_.babyBirthday.id;
    public final static int __ID_babyGender = BabyEntity_.babyGender.id;
    public final static int __ID_babySequance = BabyEntity_.babySequance.id;
    public final static int __ID_babyHeaderIamgeUrl = BabyEntity_.babyHeaderIamgeUrl.id;
    public final static int __ID_userId = BabyEntity_.userId.id;


    public BabyEntityCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, BabyEntity_.__INSTANCE, boxStore);
    }

    private void attachEntity(BabyEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(BabyEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BabyEntity entity) {

        // add toOne relation
        {
            ToOne<UserEntity> user = entity.getUser();
            // The related user is written first, and only when user.internalRequiresPutTarget() is true. Its cursor is
            // closed in finally even if that write throws.
            if (user != null && user.internalRequiresPutTarget()) {
                Cursor<com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity> targetCursor = getRelationTargetCursor(UserEntity.class);
                try {
                    user.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String babyId = entity.getBabyId();
        // A null string is sent with 0 in place of its property id, so a null babyId gives __id7 =
        // 0 and that slot carries no value.
        int __id7 = babyId != null ? __ID_babyId : 0;
        String babyName = entity.getBabyName();
        int __id3 = babyName != null ? __ID_babyName : 0;
        String babyAge = entity.getBabyAge();
        int __id = babyAge != null ? __ID_babyAge : 0;
        String babyBirthday = entity.getBabyBirthday();
        int __id4 = babyBirthday != null ? __ID_babyBirthday : 0;

        // This call passes 0 as the id and 1 as its third argument, while the call below passes
        // the real id and 2, so the two must run in this order within one put.
        collect400000(cursor, 0, 1, __id7, babyId, __id3, babyName, __id, babyAge, __id4, babyBirthday);

        String babyGender = entity.getBabyGender();
        int __id8 = babyGender != null ? __ID_babyGender : 0;
        String babySequance = entity.getBabySequance();
        int __id9 = babySequance != null ? __ID_babySequance : 0;
        String babyHeaderIamgeUrl = entity.getBabyHeaderIamgeUrl();
        int __id2 = babyHeaderIamgeUrl != null ? __ID_babyHeaderIamgeUrl : 0;

        // Apart from the three strings and the userId slot, every trailing pair is 0 with an empty
        // value. The returned value is the id the record was stored under.
        long id = collect313311(cursor, entity.getId(), 2, __id8, babyGender, __id9, babySequance, __id2, babyHeaderIamgeUrl, 0, null, __ID_userId, entity.getUser().getTargetId(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(id);
        // Sets __boxStore from this cursor's store so the saved entity is tied to it.
        attachEntity(entity);
        return id;
    }

    @android.annotation.SuppressLint("all")
    public static final class Factory implements CursorFactory<BabyEntity> {
        @Override
        public Cursor<BabyEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new BabyEntityCursor(transaction, cursorHandle, boxStore);
        }
    }
}
