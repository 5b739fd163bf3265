/*
 * Bundles a text string, an Android Bitmap and a refreshInterval kept as text. The accessors only
 * store and return references, so the Bitmap object is shared with whoever set it, and
 * refreshInterval must be parsed before it can be used as a number.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import android.graphics.Bitmap;

public class ErweimaEntity {

    public String text;
    public Bitmap bitmap;
    public String refreshInterval;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRefreshInterval() {
        return refreshInterval;
    }

    public String getText() {
        return text;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setText(String text) {
        this.text = text;
    }
}
