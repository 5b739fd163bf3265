/*
 * Groups photos that share one MediaStore bucket id under that id and its display name;
 * MediaStoreManager creates each instance, sets all three fields and fills the list.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail;

import java.util.ArrayList;

/**
 * 相册集合
 */

public class BucketEntity {
    public String bucketId;
    public String bucketName;
    /**
     * Null until setPhotoList is called; getPhotoList returns this same list, so adding through it
     * changes the bucket.
     */
    public ArrayList<PhotoEntity> photoList;

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public ArrayList<PhotoEntity> getPhotoList() {
        return photoList;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setPhotoList(ArrayList<PhotoEntity> photoList) {
        this.photoList = photoList;
    }
}
