/*
 * A Serializable tag row with setters for every field, but getters only for tagCode, tagName and
 * bChos. No method checks or derives anything.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One rating tag of a teacher; bChos marks it as chosen in the rating dialog.
 */
public class TeacherTagEntity implements Serializable {

    public int tagId;
    public String tagCode;
    public String tagName;
    public String tagCategoryCode;
    public String createdOn;
    /**
     * bChos starts false on every new object, so no tag is chosen until setbChos(true) is called.
     * It is a plain field, so a serialized copy keeps the choice.
     */
    public boolean bChos;

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagCategoryCode(String tagCategoryCode) {
        this.tagCategoryCode = tagCategoryCode;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public boolean isbChos() {
        return bChos;
    }

    public void setbChos(boolean bChos) {
        this.bChos = bChos;
    }
}
