/*
 * Holds a theme's id, image and name, and flattens them to a Parcel as three strings.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short-video theme (topic). Parcelable: the theme pages get it in their arguments.
 */
public class UGCFlagEntity implements Parcelable {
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

    /**
     * No-arg constructor for building a theme by hand and filling it through the setters.
     */
    public UGCFlagEntity() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other silently swaps fields.
     */
    protected UGCFlagEntity(Parcel in) {
        id = in.readString();
        themeImg = in.readString();
        themeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(themeImg);
        dest.writeString(themeName);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings, no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds the object only through a public static final field named CREATOR; newArray
     * supports typed arrays of themes.
     */
    public static final Creator<UGCFlagEntity> CREATOR = new Creator<UGCFlagEntity>() {
        @Override
        public UGCFlagEntity createFromParcel(Parcel in) {
            return new UGCFlagEntity(in);
        }

        @Override
        public UGCFlagEntity[] newArray(int size) {
            return new UGCFlagEntity[size];
        }
    };
}
