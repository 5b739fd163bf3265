/*
 * Holds one course record as mutable fields with paired getters and setters; all but two fields
 * are Strings, including prices and counts. Only getIsRedRemind adds behaviour: it rewrites a null
 * or "null" value to "" inside the object as it reads it. Other fields come back exactly as set,
 * including null.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.entity;

public class CourseEntity {

    public String age;
    public String className;
    /**
     * Both prices are kept as text, so comparing or adding them needs parsing; a blank or
     * non-numeric value throws NumberFormatException at that point.
     */
    public String coursLinePrice;
    public String coursPrice;
    public String courseCornersImgUrl;
    /**
     * A String even though it names a number, so numeric checks need parsing first.
     */
    public String courseNum;
    public String courseState;
    public String id;
    public String isRedRemind;
    public String name;
    public String summary;
    /**
     * Primitive int, so an unset type reads as 0 and cannot be told apart from a real 0; typeName
     * is stored separately and is not derived from it.
     */
    public int type;
    public String typeName;
    public String percent;
    public String playTime;
    public String resourceId;
    public String recourseName;
    public String smallImg;
    public String sourceType;
    public String remindUpdateTime;
    /**
     * Defaults to 0 when never set and has no link to isRedRemind; nothing here updates one when
     * the other changes.
     */
    public int redRemindCount;

    public String getRemindUpdateTime() {
        return remindUpdateTime;
    }

    public void setRemindUpdateTime(String remindUpdateTime) {
        this.remindUpdateTime = remindUpdateTime;
    }

    public int getRedRemindCount() {
        return redRemindCount;
    }

    public void setRedRemindCount(int redRemindCount) {
        this.redRemindCount = redRemindCount;
    }

    public String getRecourseName() {
        return recourseName;
    }

    public void setRecourseName(String recourseName) {
        this.recourseName = recourseName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCoursLinePrice() {
        return coursLinePrice;
    }

    public void setCoursLinePrice(String coursLinePrice) {
        this.coursLinePrice = coursLinePrice;
    }

    public String getCoursPrice() {
        return coursPrice;
    }

    public void setCoursPrice(String coursPrice) {
        this.coursPrice = coursPrice;
    }

    public String getCourseCornersImgUrl() {
        return courseCornersImgUrl;
    }

    public void setCourseCornersImgUrl(String courseCornersImgUrl) {
        this.courseCornersImgUrl = courseCornersImgUrl;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Missing values and the literal "null" are stored back as an empty string.
    public String getIsRedRemind() {
        // The reading call itself writes the field, so this getter has a side effect and is not a
        // pure read.
        if (isRedRemind == null || "null".equals(isRedRemind)) {
            isRedRemind = "";
        }
        return isRedRemind;
    }

    /**
     * The setter stores values as given. A caller that reads the public field directly, without
     * this getter, can still see null or the text "null". For example, after
     * setIsRedRemind("null") the field holds "null" until getIsRedRemind() runs, which turns it
     * into "".
     */
    public void setIsRedRemind(String isRedRemind) {
        this.isRedRemind = isRedRemind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
