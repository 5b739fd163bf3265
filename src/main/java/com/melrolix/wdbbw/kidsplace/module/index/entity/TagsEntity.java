package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One tag of a course package: its name and colour.
 */
public class TagsEntity implements Serializable {

    public String name;
    public String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
