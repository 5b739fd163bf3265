/*
 * A mutable bean of sixteen strings and one ItemShowInfo; every field is public, with a getter and
 * setter that only read or assign it. Values are kept exactly as given, with no trimming, defaults
 * or checks, and any field never set stays null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;

/**
 * One item of a template floor (an image with its title, target and tracking code), as parseItem reads it from the server JSON.
 */
public class TemplateItemEntity {

    public String id;
    public String title;
    public String slogan;
    /**
     * targetType and targetId are two plain strings; nothing here checks that they form a pair, so
     * one may be set without the other.
     */
    public String targetType;
    public String targetId;
    public String videoWord;
    /**
     * searchDesc and searchKey are stored separately; neither is derived from the other.
     */
    public String searchDesc;
    public String searchKey;
    /**
     * linkUrl and imgSrc are kept as raw strings; this class does no URL parsing or validation.
     */
    public String linkUrl;
    public String imgSrc;
    /**
     * price is text, not a number, so the caller has to parse it before any arithmetic or
     * formatting.
     */
    public String price;
    /**
     * colorValue is also kept as text; turning it into a colour is left to whoever reads it.
     */
    public String colorValue;
    public String ipType;
    public String fdnCode;
    public String topicItemId;
    /**
     * pointCode is stored unchanged for tracking; the item never reads or builds it itself.
     */
    public String pointCode;
    /**
     * The only non-string field; the getter returns the same ItemShowInfo object, so edits through
     * it reach this item.
     */
    public ItemShowInfo itemShowInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getVideoWord() {
        return videoWord;
    }

    public void setVideoWord(String videoWord) {
        this.videoWord = videoWord;
    }

    public String getSearchDesc() {
        return searchDesc;
    }

    public void setSearchDesc(String searchDesc) {
        this.searchDesc = searchDesc;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getFdnCode() {
        return fdnCode;
    }

    public void setFdnCode(String fdnCode) {
        this.fdnCode = fdnCode;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getPointCode() {
        return pointCode;
    }

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public ItemShowInfo getItemShowInfo() {
        return itemShowInfo;
    }

    public void setItemShowInfo(ItemShowInfo itemShowInfo) {
        this.itemShowInfo = itemShowInfo;
    }
}
