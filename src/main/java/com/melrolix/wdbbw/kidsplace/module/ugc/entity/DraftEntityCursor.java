/*
 * Cursor that writes DraftEntity objects into an ObjectBox store. Factory is what DraftEntity_
 * exposes as the cursor factory, so the store creates instances of this class for each
 * transaction. put streams the thirteen data properties through four native collect calls, then
 * writes the resulting id back onto the entity.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class DraftEntityCursor extends Cursor<DraftEntity> {
    /**
     * Shared id reader; getId delegates to it, so id lookup stays with the entity metadata.
     */
    public static final DraftEntity_.DraftEntityIdGetter ID_GETTER = DraftEntity_.__ID_GETTER;

    /**
     * These are property ids copied from DraftEntity_, not ordinals: for example, themeName
     * resolves to 10 and type to 5.
     */
    public static final int __ID_themeName = DraftEntity_.themeName.id;
    public static final int __ID_themeId = DraftEntity_.themeId.id;
    public static final int __ID_title = DraftEntity_.title.id;
    public static final int __ID_memberName = DraftEntity_.memberName.id;
    public static final int __ID_memberId = DraftEntity_.memberId.id;
    public static final int __ID_memberPhone = DraftEntity_.memberPhone.id;
    public static final int __ID_memberImg = DraftEntity_.memberImg.id;
    public static final int __ID_videoAddress = DraftEntity_.videoAddress.id;
    public static final int __ID_showAddress = DraftEntity_.showAddress.id;
    public static final int __ID_videoUrl = DraftEntity_.videoUrl.id;
    public static final int __ID_videoCover = DraftEntity_.videoCover.id;
    public static final int __ID_duration = DraftEntity_.duration.id;
    public static final int __ID_type = DraftEntity_.type.id;

    public static final class Factory implements CursorFactory<DraftEntity> {
        @Override
        public Cursor<DraftEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new DraftEntityCursor(tx, cursorHandle, boxStore);
        }
    }

    public DraftEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DraftEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DraftEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID
     */
    @Override
    public final long put(DraftEntity entity) {
        String themeName = entity.getThemeName();
        // A null string passes property id 0 instead of its real id, so that slot is skipped and
        // no value is written for it.
        int __id10 = themeName != null ? __ID_themeName : 0;
        String themeId = entity.getThemeId();
        int __id11 = themeId != null ? __ID_themeId : 0;
        String title = entity.getTitle();
        int __id12 = title != null ? __ID_title : 0;
        String memberName = entity.getMemberName();
        int __id13 = memberName != null ? __ID_memberName : 0;

        // The put is one sequence. The first batch carries PUT_FLAG_FIRST and id 0, the middle
        // batches pass flag 0, and only the last call supplies the entity's id and
        // PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id10, themeName, __id11, themeId, __id12, title, __id13, memberName);

        String memberId = entity.getMemberId();
        int __id14 = memberId != null ? __ID_memberId : 0;
        String memberPhone = entity.getMemberPhone();
        int __id15 = memberPhone != null ? __ID_memberPhone : 0;
        String memberImg = entity.getMemberImg();
        int __id16 = memberImg != null ? __ID_memberImg : 0;
        String videoAddress = entity.getVideoAddress();
        int __id17 = videoAddress != null ? __ID_videoAddress : 0;

        collect400000(cursor, 0, 0,
                __id14, memberId, __id15, memberPhone, __id16, memberImg, __id17, videoAddress);

        String showAddress = entity.getShowAddress();
        int __id18 = showAddress != null ? __ID_showAddress : 0;
        String videoUrl = entity.getVideoUrl();
        int __id19 = videoUrl != null ? __ID_videoUrl : 0;
        String videoCover = entity.getVideoCover();
        int __id20 = videoCover != null ? __ID_videoCover : 0;
        String type = entity.getType();
        int __id9 = type != null ? __ID_type : 0;

        collect400000(cursor, 0, 0,
                __id18, showAddress, __id19, videoUrl, __id20, videoCover, __id9, type);

        // duration goes in the single long slot, and the trailing zero slots carry nothing. A new
        // entity with id 0 receives a fresh id here; setId copies it back, so later puts of the
        // same object update that row instead of inserting a new one.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_duration, entity.getDuration(), 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }
}
