/*
 * Carries the four share values as public fields with matching accessors. None is checked or
 * defaulted, so each stays null until set; ShareLeYuanEntity extends it with id and data fields.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

/**
 * What a share sends: title, text, link and image.
 */
public class ShareEntity {
    public String title;
    public String text;
    public String url;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
