/*
 * Holds the string fields of one juJi entry, with public fields plus matching getters and setters,
 * so callers can fill or read it either directly or through accessors.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

/**
 * All eleven fields are Strings that stay null until set; nothing here validates, trims or copies
 * them.
 */
public class BabyJuJiEntity {

    public String fdnCode;
    public String hejiBgImg;
    public String hejiIpImg;
    public String hejiName;
    public String hejiRemark;
    public String itemType;
    public String juJiId;
    public String juJiImg;
    public String juJiTitle;
    public String topicId;
    public String topicItemId;

    public String getFdnCode() {
        return fdnCode;
    }

    public String getHejiBgImg() {
        return hejiBgImg;
    }

    public String getHejiIpImg() {
        return hejiIpImg;
    }

    public String getHejiName() {
        return hejiName;
    }

    public String getHejiRemark() {
        return hejiRemark;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJuJiId() {
        return juJiId;
    }

    public String getJuJiImg() {
        return juJiImg;
    }

    public String getJuJiTitle() {
        return juJiTitle;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    /**
     * Each setter assigns directly with no checks, so passing null clears the field.
     */
    public void setFdnCode(String fdnCode) {
        this.fdnCode = fdnCode;
    }

    public void setHejiBgImg(String hejiBgImg) {
        this.hejiBgImg = hejiBgImg;
    }

    public void setHejiIpImg(String hejiIpImg) {
        this.hejiIpImg = hejiIpImg;
    }

    public void setHejiName(String hejiName) {
        this.hejiName = hejiName;
    }

    public void setHejiRemark(String hejiRemark) {
        this.hejiRemark = hejiRemark;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setJuJiId(String juJiId) {
        this.juJiId = juJiId;
    }

    public void setJuJiImg(String juJiImg) {
        this.juJiImg = juJiImg;
    }

    public void setJuJiTitle(String juJiTitle) {
        this.juJiTitle = juJiTitle;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }
}
