/*
 * Plain data holder for a course entry. It carries app and course identifiers, an H5 URL, a
 * download URL with a hash and version_code, a name, an orientation, a small image and a
 * CocosPayData value. Every field has a matching getter and setter that only read or assign it.
 * Unlike ChapterBean, it does not implement Serializable.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

import com.melrolix.wdbbw.kidsplace.module.cocos.CocosPayData;

public class CourseCocosAi {
    public String app_id;
    public String courseH5Url;
    public String courseId;
    public String download_url;
    public String hash;
    public String name;
    /**
     * The only primitive field: it reads 0 until set, while every other field reads null.
     */
    public int orientation;
    public CocosPayData payData;
    public String smallImg;
    /**
     * Kept as a String, so any numeric comparison of versions needs parsing first.
     */
    public String version_code;

    public String getApp_id() {
        return app_id;
    }

    public String getCourseH5Url() {
        return courseH5Url;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public int getOrientation() {
        return orientation;
    }

    public CocosPayData getPayData() {
        return payData;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCourseH5Url(String courseH5Url) {
        this.courseH5Url = courseH5Url;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPayData(CocosPayData payData) {
        this.payData = payData;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
