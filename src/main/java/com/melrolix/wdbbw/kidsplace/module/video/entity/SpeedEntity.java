/*
 * Holds a named float speed value together with a selection flag; nothing here makes sure that
 * only one option is selected at a time.
 */
package com.melrolix.wdbbw.kidsplace.module.video.entity;

public class SpeedEntity {
    public String name;
    public float speed;
    public boolean isSel;

    public SpeedEntity(String name, float speed,boolean selected) {
        this.name = name;
        this.speed = speed;
        this.isSel = selected;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
