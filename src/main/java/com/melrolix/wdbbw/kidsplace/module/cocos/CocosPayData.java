/*
 * Carries one course purchase as a Serializable bean, so it can be passed whole through Java
 * serialization. Every field is public and also has a getter and setter. Every value except
 * isPresent is kept as a String, so callers must parse numbers and flags themselves.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import java.io.Serializable;

public class CocosPayData implements Serializable {
    public String courseId;
    public String courseName;
    /**
     * Price is stored as free text. Nothing here checks that it is numeric or non-empty.
     */
    public String price;
    public String withGroup;
    public String groupNo;
    public String code;
    public String courseImg;
    public String payType;
    public String page_id;
    public String summary;
    /**
     * This is a String, not a boolean, unlike isPresent below. Callers compare its text.
     */
    public String isTeachingAids;
    /**
     * Defaults to false. The bean accessors are isPresent() and setPresent(), not getIsPresent().
     */
    public boolean isPresent;

    /**
     * Leaves every String null and isPresent false until setters are called.
     */
    public CocosPayData() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWithGroup() {
        return withGroup;
    }

    public void setWithGroup(String withGroup) {
        this.withGroup = withGroup;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIsTeachingAids() {
        return isTeachingAids;
    }

    public void setIsTeachingAids(String isTeachingAids) {
        this.isTeachingAids = isTeachingAids;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setPresent(boolean present) {
        isPresent = present;
    }
}
