/*
 * Holds one image row from the MediaStore as plain strings, filled field by field by
 * MediaStoreManager.scanPhoto, with thumbnailPath added afterwards only when a matching thumbnail
 * file exists. Implementing Serializable lets instances be written with Java serialization, and
 * every field is a String, so all of it serializes.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail;

import java.io.Serializable;

/**
 * 单照片实体对象
 */

public class PhotoEntity implements Serializable{
    /**
     * Media _ID as text; scanMediaStoreImages matches it against thumbnail IMAGE_ID values.
     */
    public String photoID;
    public String photoBucketID;
    public String photoDisplayName;
    public String photoBucketName;
    public String photoPath;
    /**
     * Byte count from the SIZE column, kept as text.
     */
    public String photoSize;
    /**
     * Both dates are the raw DATE_ADDED and DATE_MODIFIED column values read with getString, so no
     * unit conversion happens here.
     */
    public String photoAddDate;
    public String photoModifiedDate;
    /**
     * Stays null unless scanMediaStoreImages finds an existing thumbnail file for this photo's id.
     */
    public String thumbnailPath;

    public String getPhotoAddDate() {
        return photoAddDate;
    }

    public String getPhotoBucketID() {
        return photoBucketID;
    }

    public String getPhotoBucketName() {
        return photoBucketName;
    }

    public String getPhotoDisplayName() {
        return photoDisplayName;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getPhotoModifiedDate() {
        return photoModifiedDate;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setPhotoAddDate(String photoAddDate) {
        this.photoAddDate = photoAddDate;
    }

    public void setPhotoBucketID(String photoBucketID) {
        this.photoBucketID = photoBucketID;
    }

    public void setPhotoBucketName(String photoBucketName) {
        this.photoBucketName = photoBucketName;
    }

    public void setPhotoDisplayName(String photoDisplayName) {
        this.photoDisplayName = photoDisplayName;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoModifiedDate(String photoModifiedDate) {
        this.photoModifiedDate = photoModifiedDate;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
