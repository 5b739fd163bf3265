/*
 * Holds one home-screen advertisement record as plain text fields with matching getters and
 * setters, and implements Serializable so an instance can go through Java serialization. Every
 * field except displayRules starts as an empty string, so a fresh instance returns "" rather than
 * null from most getters. Setters store the argument as given with no checks.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.io.Serializable;

public class HomeAdvEntity implements Serializable {
    public String adImg = "";
    public String adUrl = "";
    public String id = "";
    public String name = "";
    public String content = "";
    public String type = "";
    public String isCheck = "";
    public String activityId = "";
    public String coding = "";
    /**
     * Unlike the other fields, this one has no initializer, so it stays null until setDisplayRules
     * is called and readers must handle null here.
     */
    public String displayRules;

    public String getActivityId() {
        return activityId;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getCoding() {
        return coding;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayRules() {
        return displayRules;
    }

    public String getId() {
        return id;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayRules(String displayRules) {
        this.displayRules = displayRules;
    }

    /**
     * Passing null here, or to any other setter, replaces the "" default, so getters can return
     * null after a set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
