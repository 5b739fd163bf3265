package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * A news item the user has opened, kept by title in the "zixun" preference.
 */
public class ZiXunEntity implements Serializable {

    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
