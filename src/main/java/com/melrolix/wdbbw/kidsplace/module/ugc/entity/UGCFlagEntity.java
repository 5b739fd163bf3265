package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

/**
 * A short-video theme (topic).
 */
public class UGCFlagEntity {
    public String id;
    public String themeImg;
    public String themeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
