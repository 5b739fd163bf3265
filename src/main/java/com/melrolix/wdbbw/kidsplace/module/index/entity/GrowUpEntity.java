/*
 * Holds one item's values as public fields with plain getters and setters, and can be written with
 * Java serialization. Most fields are Strings that stay null until set, while hot starts false and
 * projectType starts 0. tags is the only collection and is held by reference, so the entity and
 * whoever supplied the list share it.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;
import java.util.List;

public class GrowUpEntity implements Serializable {

    public String activityType;
    public String code;
    public String coinNumber;
    public String coinType;
    public String courseType;
    public String descUrl;
    /**
     * hot follows the bean convention for booleans, so its getter is named isHot, not getHot. It
     * returns false when never set.
     */
    public boolean hot;
    public String id;
    public String image;
    public String name;
    public String packageType;
    public String planId;
    /**
     * projectType is a primitive, so an unset value reads 0 and cannot be told apart from a real
     * 0.
     */
    public int projectType;
    /**
     * salePrice, like coinNumber, is text. Arithmetic on either needs parsing and must allow for
     * null.
     */
    public String salePrice;
    public String sourceType;
    /**
     * Serializing this object also writes tags. The list and each TagsEntity in it must be
     * serializable at runtime, or writeObject throws NotSerializableException; a null list
     * serializes as null.
     */
    public List<TagsEntity> tags;
    public String tcMark;
    public String tcName;
    public String tcType;
    public String title;

    public String getActivityType() {
        return activityType;
    }

    public String getCode() {
        return code;
    }

    public String getCoinNumber() {
        return coinNumber;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public boolean isHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPlanId() {
        return planId;
    }

    public int getProjectType() {
        return projectType;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes tags changes this entity's
     * list as well.
     */
    public List<TagsEntity> getTags() {
        return tags;
    }

    public String getTcMark() {
        return tcMark;
    }

    public String getTcName() {
        return tcName;
    }

    public String getTcType() {
        return tcType;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinNumber(String coinNumber) {
        this.coinNumber = coinNumber;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes the caller makes to that list show up
     * here.
     */
    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setTcMark(String tcMark) {
        this.tcMark = tcMark;
    }

    public void setTcName(String tcName) {
        this.tcName = tcName;
    }

    public void setTcType(String tcType) {
        this.tcType = tcType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
