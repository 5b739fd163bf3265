package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One tag of a course package: its name and colour.
 */
public class TagsEntity implements Serializable {

    public String name;
    public String color;

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
