/*
 * Describes one course or product listing: ids, names, summary and content, big and small images,
 * several price fields, counts, teacher data, timestamps and a nested ItemShowInfo. The fields are
 * exposed directly and through getters and setters that only assign or return them, with no
 * validation. Apart from price, which is an int, and itemShowInfo, which is an object, every field
 * is a String that starts null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;

public class MingshiEntity {

    public String activityType;
    public String ageSectionId;
    public String bigImg;
    public String className;
    public String code;
    public String content;
    /**
     * The list price and sale price of the course are kept as text alongside linePrice and the
     * numeric price. They are separate fields, and setting one never updates another.
     */
    public String coursLinePrice;
    public String coursPrice;
    public String courseCornersImgUrl;
    public String courseH5Url;
    /**
     * The course count is text, so "12" must be parsed before any arithmetic.
     */
    public String courseNum;
    /**
     * Timestamps are plain strings with no format imposed here, so readers must parse them in
     * whatever format the source gives.
     */
    public String createTime;
    public String id;
    public String isSpecialColumn;
    public String isTeachingAids;
    /**
     * The display info object comes from the index module's entity package and stays null until
     * setItemShowInfo is called.
     */
    public ItemShowInfo itemShowInfo;
    public String linePrice;
    public String name;
    public String payType;
    public String planId;
    /**
     * The only numeric field in the class. As a primitive int it defaults to 0, so an unset price
     * cannot be told apart from a real price of 0.
     */
    public int price;
    /**
     * The price unit is text kept separately from price. Joining the two for display is left to
     * the caller.
     */
    public String priceUnit;
    public String smallImg;
    /**
     * The sort key is a String, so comparing it as text puts "10" before "9". Numeric ordering
     * needs parsing first.
     */
    public String sort;
    public String sourceType;
    public String state;
    /**
     * The student count is text like courseNum, so it must be parsed before use as a number.
     */
    public String studentsNum;
    public String summary;
    public String supplierKey;
    /**
     * The teacher's popularity value is stored as text with no range enforced.
     */
    public String teacherHot;
    public String teacherId;
    public String typeId;
    public String typeName;
    public String updateTime;
    public String xetId;

    public String getActivityType() {
        return activityType;
    }

    public String getAgeSectionId() {
        return ageSectionId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getCoursLinePrice() {
        return coursLinePrice;
    }

    public String getCoursPrice() {
        return coursPrice;
    }

    public String getCourseCornersImgUrl() {
        return courseCornersImgUrl;
    }

    public String getCourseH5Url() {
        return courseH5Url;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIsSpecialColumn() {
        return isSpecialColumn;
    }

    public String getIsTeachingAids() {
        return isTeachingAids;
    }

    /**
     * Returns the stored reference, which may be null. Changes made through it affect this object.
     */
    public ItemShowInfo getItemShowInfo() {
        return itemShowInfo;
    }

    public String getLinePrice() {
        return linePrice;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlanId() {
        return planId;
    }

    /**
     * Returns 0 when setPrice has never been called.
     */
    public int getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getSort() {
        return sort;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getState() {
        return state;
    }

    public String getStudentsNum() {
        return studentsNum;
    }

    public String getSummary() {
        return summary;
    }

    public String getSupplierKey() {
        return supplierKey;
    }

    public String getTeacherHot() {
        return teacherHot;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getXetId() {
        return xetId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAgeSectionId(String ageSectionId) {
        this.ageSectionId = ageSectionId;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoursLinePrice(String coursLinePrice) {
        this.coursLinePrice = coursLinePrice;
    }

    public void setCoursPrice(String coursPrice) {
        this.coursPrice = coursPrice;
    }

    public void setCourseCornersImgUrl(String courseCornersImgUrl) {
        this.courseCornersImgUrl = courseCornersImgUrl;
    }

    public void setCourseH5Url(String courseH5Url) {
        this.courseH5Url = courseH5Url;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSpecialColumn(String isSpecialColumn) {
        this.isSpecialColumn = isSpecialColumn;
    }

    public void setIsTeachingAids(String isTeachingAids) {
        this.isTeachingAids = isTeachingAids;
    }

    public void setItemShowInfo(ItemShowInfo itemShowInfo) {
        this.itemShowInfo = itemShowInfo;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Stores any int, including negatives. No range is checked.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStudentsNum(String studentsNum) {
        this.studentsNum = studentsNum;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSupplierKey(String supplierKey) {
        this.supplierKey = supplierKey;
    }

    public void setTeacherHot(String teacherHot) {
        this.teacherHot = teacherHot;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setXetId(String xetId) {
        this.xetId = xetId;
    }
}
