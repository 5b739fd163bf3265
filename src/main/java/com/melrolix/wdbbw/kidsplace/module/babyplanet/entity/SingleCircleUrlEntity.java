/*
 * Holds two string-to-string maps, yyzs and zxzx, exposed as public fields and through getters and
 * setters that hand out and store the map itself.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import java.util.HashMap;

public class SingleCircleUrlEntity {
    public HashMap<String,String> yyzs;
    public HashMap<String,String> zxzx;

    public HashMap<String, String> getYyzs() {
        return yyzs;
    }

    public void setYyzs(HashMap<String, String> yyzs) {
        this.yyzs = yyzs;
    }

    public HashMap<String, String> getZxzx() {
        return zxzx;
    }

    public void setZxzx(HashMap<String, String> zxzx) {
        this.zxzx = zxzx;
    }
}
