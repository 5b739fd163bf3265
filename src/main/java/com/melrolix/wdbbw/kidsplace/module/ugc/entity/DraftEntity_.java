/*
 * Static ObjectBox metadata for DraftEntity. It holds one Property per stored field, the array of
 * them, the id property, and the entity's name and id. It also holds the factory and id getter
 * that the store uses to build DraftEntityCursor and read ids. The cursor takes its property ids
 * from here, so both classes must agree.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DraftEntity_ implements EntityInfo<DraftEntity> {

    /**
     * Declared before the properties because each Property constructor receives it; if it were
     * moved below them, they would be built with null.
     */
    public static final DraftEntity_ __INSTANCE = new DraftEntity_();

    /**
     * The arguments are entity, ordinal, property id, type and name. The ordinal follows the
     * position in __ALL_PROPERTIES, while the id is the one DraftEntityCursor writes with, so
     * duration has ordinal 12 but id 9. Only id is flagged as the id property.
     */
    public static final Property<DraftEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DraftEntity> themeName = new Property<>(__INSTANCE, 1, 10, String.class, "themeName");
    public static final Property<DraftEntity> themeId = new Property<>(__INSTANCE, 2, 11, String.class, "themeId");
    public static final Property<DraftEntity> title = new Property<>(__INSTANCE, 3, 12, String.class, "title");
    public static final Property<DraftEntity> memberName = new Property<>(__INSTANCE, 4, 13, String.class, "memberName");
    public static final Property<DraftEntity> memberId = new Property<>(__INSTANCE, 5, 14, String.class, "memberId");
    public static final Property<DraftEntity> memberPhone = new Property<>(__INSTANCE, 6, 15, String.class, "memberPhone");
    public static final Property<DraftEntity> memberImg = new Property<>(__INSTANCE, 7, 16, String.class, "memberImg");
    public static final Property<DraftEntity> videoAddress = new Property<>(__INSTANCE, 8, 17, String.class, "videoAddress");
    public static final Property<DraftEntity> showAddress = new Property<>(__INSTANCE, 9, 18, String.class, "showAddress");
    public static final Property<DraftEntity> videoUrl = new Property<>(__INSTANCE, 10, 19, String.class, "videoUrl");
    public static final Property<DraftEntity> videoCover = new Property<>(__INSTANCE, 11, 20, String.class, "videoCover");
    public static final Property<DraftEntity> duration = new Property<>(__INSTANCE, 12, 9, long.class, "duration");
    public static final Property<DraftEntity> type = new Property<>(__INSTANCE, 13, 5, String.class, "type");

    @SuppressWarnings("unchecked")
    public static final Property<DraftEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        themeName,
        themeId,
        title,
        memberName,
        memberId,
        memberPhone,
        memberImg,
        videoAddress,
        showAddress,
        videoUrl,
        videoCover,
        duration,
        type
    };

    public static final Property<DraftEntity> __ID_PROPERTY = id;

    @Override
    public Property<DraftEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DraftEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DraftEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DraftEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Returns the same text as __DB_NAME, so the two must change together.
        return "DraftEntity";
    }

    @Override
    public Class<DraftEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return "DraftEntity";
    }

    public static final class DraftEntityIdGetter implements IdGetter<DraftEntity> {
        @Override
        public long getId(DraftEntity object) {
            return object.getId();
        }
    }

    public static final String __DB_NAME = "DraftEntity";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "DraftEntity";

    public static final Class<DraftEntity> __ENTITY_CLASS = DraftEntity.class;

    /**
     * getCursorFactory and getIdGetter read these only after class initialisation, so declaring
     * them last works. DraftEntityCursor.ID_GETTER likewise reads __ID_GETTER once this class is
     * initialised.
     */
    public static final CursorFactory<DraftEntity> __CURSOR_FACTORY = new DraftEntityCursor.Factory();

    public static final DraftEntityIdGetter __ID_GETTER = new DraftEntityIdGetter();
}
