/*
 * Writes UserEntity objects into ObjectBox. The Factory creates a cursor bound to a transaction,
 * and put sends every String property by its model id to the native cursor, then stores the
 * returned id back on the entity. Property ids are copied once from UserEntity_ into static
 * constants, and getId reads through the shared id getter. After the row is written, put attaches
 * the store to the entity and applies pending babys changes, so this cursor relies on UserEntity_
 * and BabyEntity being in the same store model.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for working with entity {@link UserEntity}.
 */
public final class UserEntityCursor extends Cursor<UserEntity> {
    /**
     * Shared with UserEntity_, so getId here and the metadata's getIdGetter read the id the same
     * way.
     */
    public final static UserEntity_.UserEntityIdGetter ID_GETTER = UserEntity_.__ID_GETTER;

    /**
     * These hold model ids, not field positions. For example, __ID_kaUrl is UserEntity_.kaUrl.id,
     * which is 10, while kaUrl is the eighth property (ordinal 7).
     */
    public final static int __ID_memberId = UserEntity_.memberId.id;
    public final static int __ID_mobile = UserEntity_.mobile.id;
    public final static int __ID_nickName = UserEntity_.nickName.id;
    public final static int __ID_headerImageUrl = UserEntity_.headerImageUrl.id;
    public final static int __ID_babyDesc = UserEntity_.babyDesc.id;
    public final static int __ID_ka = UserEntity_.ka.id;
    public final static int __ID_kaUrl = UserEntity_.kaUrl.id;
    public final static int __ID_bi = UserEntity_.bi.id;
    public final static int __ID_biUrl = UserEntity_.biUrl.id;
    public final static int __ID_quan = UserEntity_.quan.id;
    public final static int __ID_quanUrl = UserEntity_.quanUrl.id;
    public final static int __ID_ticket = UserEntity_.ticket.id;
    public final static int __ID_ticketUrl = UserEntity_.ticketUrl.id;
    public final static int __ID_classPackageNum = UserEntity_.classPackageNum.id;
    public final static int __ID_classPackageUrl = UserEntity_.classPackageUrl.id;
    public final static int __ID_balanceNum = UserEntity_.balanceNum.id;
    public final static int __ID_balanceUrl = UserEntity_.balanceUrl.id;
    public final static int __ID_yigouUrl = UserEntity_.yigouUrl.id;
    public final static int __ID_isJoinFamily = UserEntity_.isJoinFamily.id;
    public final static int __ID_appointUrl = UserEntity_.appointUrl.id;

    /**
     * Handed out through UserEntity_.__CURSOR_FACTORY; each call wraps the given native cursor
     * handle in a new UserEntityCursor.
     */
    public static final class Factory implements CursorFactory<UserEntity> {
        @Override
        public Cursor<UserEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new UserEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public UserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity's properties in batches of four; the first batch starts the put (flag 1),
     * the last one completes it (flag 2) and returns the assigned id.
     */
    @Override
    public final long put(UserEntity entity) {
        String memberId = entity.getMemberId();
        // A null value passes property id 0 instead of __ID_memberId, which leaves that slot empty
        // so the property is not written. The same pattern repeats for every field below.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String mobile = entity.getMobile();
        int __id2 = mobile != null ? __ID_mobile : 0;
        String nickName = entity.getNickName();
        int __id3 = nickName != null ? __ID_nickName : 0;
        String headerImageUrl = entity.getHeaderImageUrl();
        int __id4 = headerImageUrl != null ? __ID_headerImageUrl : 0;

        // Properties go out in the order of UserEntity_.__ALL_PROPERTIES, four per call. Twenty
        // Strings fill exactly five calls, so a new property needs a slot in one of them.
        collect400000(cursor, 0, 1, __id1, memberId, __id2, mobile, __id3, nickName, __id4, headerImageUrl);

        String babyDesc = entity.getBabyDesc();
        int __id5 = babyDesc != null ? __ID_babyDesc : 0;
        String ka = entity.getKa();
        int __id6 = ka != null ? __ID_ka : 0;
        String kaUrl = entity.getKaUrl();
        int __id10 = kaUrl != null ? __ID_kaUrl : 0;
        String bi = entity.getBi();
        int __id8 = bi != null ? __ID_bi : 0;

        collect400000(cursor, 0, 0, __id5, babyDesc, __id6, ka, __id10, kaUrl, __id8, bi);

        String biUrl = entity.getBiUrl();
        int __id11 = biUrl != null ? __ID_biUrl : 0;
        String quan = entity.getQuan();
        int __id9 = quan != null ? __ID_quan : 0;
        String quanUrl = entity.getQuanUrl();
        int __id12 = quanUrl != null ? __ID_quanUrl : 0;
        String ticket = entity.getTicket();
        int __id13 = ticket != null ? __ID_ticket : 0;

        collect400000(cursor, 0, 0, __id11, biUrl, __id9, quan, __id12, quanUrl, __id13, ticket);

        String ticketUrl = entity.getTicketUrl();
        int __id14 = ticketUrl != null ? __ID_ticketUrl : 0;
        String classPackageNum = entity.getClassPackageNum();
        int __id15 = classPackageNum != null ? __ID_classPackageNum : 0;
        String classPackageUrl = entity.getClassPackageUrl();
        int __id16 = classPackageUrl != null ? __ID_classPackageUrl : 0;
        String balanceNum = entity.getBalanceNum();
        int __id17 = balanceNum != null ? __ID_balanceNum : 0;

        collect400000(cursor, 0, 0, __id14, ticketUrl, __id15, classPackageNum, __id16, classPackageUrl, __id17, balanceNum);

        String balanceUrl = entity.getBalanceUrl();
        int __id18 = balanceUrl != null ? __ID_balanceUrl : 0;
        String yigouUrl = entity.getYigouUrl();
        int __id19 = yigouUrl != null ? __ID_yigouUrl : 0;
        String isJoinFamily = entity.getIsJoinFamily();
        int __id20 = isJoinFamily != null ? __ID_isJoinFamily : 0;
        String appointUrl = entity.getAppointUrl();
        int __id21 = appointUrl != null ? __ID_appointUrl : 0;

        // Only this final call passes the entity's current id. An id of 0 asks the store for a new
        // id, and any other value overwrites the row with that id.
        long __assignedId = collect400000(cursor, entity.getId(), 2, __id18, balanceUrl, __id19, yigouUrl, __id20, isJoinFamily,__id21,appointUrl);
        // Written back before relation handling, because babys changes are stored in BabyEntity
        // rows that point at this id.
        entity.setId(__assignedId);

        attachEntity(entity);
        // Applies queued changes on babys within this same transaction, after the id exists,
        // through the userId link of the BabyEntity rows involved.
        checkApplyToManyToDb(entity.getBabys(), BabyEntity.class);
        return __assignedId;
    }

    private void attachEntity(UserEntity entity) {
        // Gives the entity the store that owns this cursor, which babys needs in order to load its
        // targets later.
        entity.__boxStore = boxStoreForEntities;
    }
}
