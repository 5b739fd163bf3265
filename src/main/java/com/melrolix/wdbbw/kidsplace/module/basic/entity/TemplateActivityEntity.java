/*
 * Holds one activity's display values, covering naming, timing, price, store and tags, as public
 * fields with matching getter/setter pairs and no logic. Most values are strings, type is a
 * primitive int, and the tag list is kept by reference.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class TemplateActivityEntity {

    public String activityId;
    public String activityName;
    public String count;
    public String imageUrl;
    public String linkUrl;
    public String price;
    /**
     * price and priceMode are separate strings; the class never combines or checks them together.
     */
    public String priceMode;
    /**
     * startTime and stopTime are unparsed text, so any ordering check belongs to the reader.
     */
    public String startTime;
    public String stopTime;
    public String storeCodeValue;
    /**
     * A String, so sorting by distance needs parsing; comparing it as text would put "10" before
     * "9".
     */
    public String storeDistance;
    public String storeName;
    /**
     * A primitive int that reads 0 when never set, so an unset type cannot be told apart from an
     * explicit 0.
     */
    public int type;
    /**
     * Null until set; setTagNameList keeps the caller's list without copying, so later changes to
     * it show through getTagNameList.
     */
    public List<String> tagNameList;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceMode() {
        return priceMode;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getStoreCodeValue() {
        return storeCodeValue;
    }

    public String getStoreDistance() {
        return storeDistance;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getType() {
        return type;
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setStoreCodeValue(String storeCodeValue) {
        this.storeCodeValue = storeCodeValue;
    }

    public void setStoreDistance(String storeDistance) {
        this.storeDistance = storeDistance;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList = tagNameList;
    }
}
