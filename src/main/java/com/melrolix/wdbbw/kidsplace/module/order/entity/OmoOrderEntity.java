/*
 * Holds one entry in one of two shapes, chosen by type. One constructor fills an image int and a
 * title, and the other fills a left and right name, leaving the other shape's fields at 0 or null.
 * It implements Serializable so instances can be passed where that is required.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.io.Serializable;

public class OmoOrderEntity implements Serializable {
    public int type;

    public int type1Img;
    public String type1Title;

    public String type2NameLeft;
    public String type2NameRight;

    /**
     * Leaves type2NameLeft and type2NameRight null, and nothing checks that type matches the shape
     * chosen.
     */
    public OmoOrderEntity( int type, int type1Img, String type1Title) {
        this.type = type;
        this.type1Img = type1Img;
        this.type1Title = type1Title;
    }

    /**
     * Leaves type1Img at 0 and type1Title null.
     */
    public OmoOrderEntity( int type, String type2NameLeft, String type2NameRight) {
        this.type = type;
        this.type2NameLeft = type2NameLeft;
        this.type2NameRight = type2NameRight;
    }

    public int getType() {
        return type;
    }

    public int getType1Img() {
        return type1Img;
    }

    public String getType1Title() {
        return type1Title;
    }

    public String getType2NameLeft() {
        return type2NameLeft;
    }

    public String getType2NameRight() {
        return type2NameRight;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType1Img(int type1Img) {
        this.type1Img = type1Img;
    }

    public void setType1Title(String type1Title) {
        this.type1Title = type1Title;
    }

    public void setType2NameLeft(String type2NameLeft) {
        this.type2NameLeft = type2NameLeft;
    }

    public void setType2NameRight(String type2NameRight) {
        this.type2NameRight = type2NameRight;
    }

}
