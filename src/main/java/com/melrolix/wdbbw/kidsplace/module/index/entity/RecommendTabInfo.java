package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One inner tab of a course page: its id and title.
 */
public class RecommendTabInfo implements Serializable {

    public String id;
    public String titleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
