/*
 * Holds one course-like record as public fields with matching getters and setters, so a value
 * written through either path is read back by the other. Each accessor reads or writes a single
 * field directly, with no checks, copying or conversion. Reference fields stay null until set, and
 * the two int fields, price and tabPos, start at 0. Unlike the other entities in this package, the
 * class does not implement Serializable, so it cannot be written with Java serialization as it
 * stands.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

public class ClassTabEntity {

    public String activityType;
    public String ageSectionId;
    public String bigImg;
    public String className;
    public String code;
    public String content;
    /**
     * coursLinePrice, coursPrice and linePrice are Strings while price below is an int. Code that
     * mixes them must parse the strings and allow for null, where price would instead give 0.
     */
    public String coursLinePrice;
    public String coursPrice;
    public String courseCornersImgUrl;
    public String courseH5Url;
    public String courseNum;
    public String createTime;
    public String id;
    public String isSpecialColumn;
    public String isTeachingAids;
    /**
     * itemShowInfo is the only nested object field and is held by reference. getItemShowInfo
     * returns the same instance that was set, so changes made to that instance are seen through
     * this entity too.
     */
    public ItemShowInfo itemShowInfo;
    public String linePrice;
    public String name;
    public String payType;
    public String planid;
    /**
     * price is a primitive and cannot be null. An entity whose price was never set reads 0, which
     * looks the same as a real price of 0.
     */
    public int price;
    public String priceUnit;
    public String smallImg;
    /**
     * sort is a String, so ordering by it compares text, not numbers. For example, "10" sorts
     * before "9" because '1' is less than '9'. Parse it first if numeric order is wanted.
     */
    public String sort;
    public String sourceType;
    public String state;
    public String studentsNum;
    public String summary;
    public String supplierKey;
    public String teacherHot;
    public String teacherId;
    public String typeId;
    public String typeName;
    public String updateTime;
    public String xetId;
    /**
     * tabPos starts at 0, so an entity never passed to setTabPos reads as position 0.
     */
    public int tabPos;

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

    public String getPlanid() {
        return planid;
    }

    /**
     * Returns the primitive directly, so there is no null case to handle, only the 0 default.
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

    public int getTabPos() {
        return tabPos;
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

    /**
     * Stores the reference exactly as given, null included, with no copy made.
     */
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

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    /**
     * Accepts any int, negative values included; nothing checks the range.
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

    /**
     * No bounds check is made, so a negative or out-of-range position is stored as given.
     */
    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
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
