/*
 * Holds one course entry as a mutable bean: images, names, several price fields, counts, ids,
 * timestamps and a nested ItemShowInfo, each with a getter and setter. Every value is a String
 * except price, which is an int, and itemShowInfo. Nothing is parsed, validated or defaulted, and
 * the class does not implement Serializable, unlike IndexYuYueTEntity.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

//人气推荐课程列表的数据实体类
public class RecommendClassEntity {
    public String ageSectionId;
    public String bigImg;
    public String className;
    public String code;
    public String content;
    /**
     * coursLinePrice, coursPrice and linePrice are Strings while price is an int. A linePrice of
     * "120" must be parsed before it can be compared with a price of 99.
     */
    public String coursLinePrice;
    public String coursPrice;
    public String courseCornersImgUrl;
    public String courseH5Url;
    /**
     * Stored as text, like studentsNum, so parse it before any arithmetic.
     */
    public String courseNum;
    public String createTime;
    public String id;
    public String isSpecialColumn;
    public String isTeachingAids;

    public String linePrice;
    public String name;
    public String payType;
    /**
     * Primitive int, so an entry that never had a price set reads 0 and looks the same as a free
     * one.
     */
    public int price;
    /**
     * Declared among the fields, while its accessors sit at the end of the class. Member order has
     * no effect in Java.
     */
    public String supplierKey;
    public String priceUnit;
    public String smallImg;
    /**
     * Kept as text, so sorting entries by this field orders "10" before "9" unless it is parsed
     * first.
     */
    public String sort;
    public String sourceType;
    public String state;
    public String studentsNum;
    public String summary;
    public String teacherHot;
    public String teacherId;
    public String typeId;
    public String typeName;
    public String updateTime;
    public String xetId;
    public String activityType;

    public String getAgeSectionId() {
        return ageSectionId;
    }

    public void setAgeSectionId(String ageSectionId) {
        this.ageSectionId = ageSectionId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getCourseH5Url() {
        return courseH5Url;
    }

    public void setCourseH5Url(String courseH5Url) {
        this.courseH5Url = courseH5Url;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsSpecialColumn() {
        return isSpecialColumn;
    }

    public void setIsSpecialColumn(String isSpecialColumn) {
        this.isSpecialColumn = isSpecialColumn;
    }

    public String getIsTeachingAids() {
        return isTeachingAids;
    }

    public void setIsTeachingAids(String isTeachingAids) {
        this.isTeachingAids = isTeachingAids;
    }

    public String getLinePrice() {
        return linePrice;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the raw int with no unit applied. Any unit text is kept separately in priceUnit.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStudentsNum() {
        return studentsNum;
    }

    public void setStudentsNum(String studentsNum) {
        this.studentsNum = studentsNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTeacherHot() {
        return teacherHot;
    }

    public void setTeacherHot(String teacherHot) {
        this.teacherHot = teacherHot;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getXetId() {
        return xetId;
    }

    public void setXetId(String xetId) {
        this.xetId = xetId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSupplierKey() {
        return supplierKey;
    }

    public void setSupplierKey(String supplierKey) {
        this.supplierKey = supplierKey;
    }

    /**
     * Declared after the accessors but works like the other fields. It holds a reference, and the
     * getter returns that same instance, so changes made through it show here.
     */
    public ItemShowInfo itemShowInfo;

    public ItemShowInfo getItemShowInfo() {
        return itemShowInfo;
    }

    /**
     * Stores the given reference as is, null included, with no copy made.
     */
    public void setItemShowInfo(ItemShowInfo itemShowInfo) {
        this.itemShowInfo = itemShowInfo;
    }
}
