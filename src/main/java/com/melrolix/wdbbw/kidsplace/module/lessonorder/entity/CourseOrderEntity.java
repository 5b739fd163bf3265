package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * One page of course orders (goodsorder1001, Gson).
 */
public class CourseOrderEntity {
    public String count;
    public List<ListBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    public static class ListBean {
        public String hdOrderId;
        public String orderId;
        public String orderNo;
        public String orderState;
        public String orderType;
        public String courseId;
        public String skuId;
        public String sourceType;
        public String name;
        public String summary;
        public String smallImg;
        public String className;
        public String courseState;
        public String courseNum;
        public String unitName;
        public String goodsInvalidTime;
        public String price;
        public String linePrice;
        public String originalPrice;
        public String priceUnit2;
        public String payType;
        public String isGiveFriends;
        public String isHaveGift;
        public String courseH5Url;
        public CourseResourcesEntity courseResources;
        public ExpandExtraEntity expandExtra;
        public GroupInfoEntity groupInfo;

        public String getHdOrderId() {
            return hdOrderId;
        }

        public void setHdOrderId(String hdOrderId) {
            this.hdOrderId = hdOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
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

        public String getSmallImg() {
            return smallImg;
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCourseState() {
            return courseState;
        }

        public void setCourseState(String courseState) {
            this.courseState = courseState;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getGoodsInvalidTime() {
            return goodsInvalidTime;
        }

        public void setGoodsInvalidTime(String goodsInvalidTime) {
            this.goodsInvalidTime = goodsInvalidTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getPriceUnit2() {
            return priceUnit2;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getIsGiveFriends() {
            return isGiveFriends;
        }

        public void setIsGiveFriends(String isGiveFriends) {
            this.isGiveFriends = isGiveFriends;
        }

        public String getIsHaveGift() {
            return isHaveGift;
        }

        public String getCourseH5Url() {
            return courseH5Url;
        }

        public void setCourseH5Url(String courseH5Url) {
            this.courseH5Url = courseH5Url;
        }

        public CourseResourcesEntity getCourseResources() {
            return courseResources;
        }

        public void setCourseResources(CourseResourcesEntity courseResources) {
            this.courseResources = courseResources;
        }

        public ExpandExtraEntity getExpandExtra() {
            return expandExtra;
        }

        public void setExpandExtra(ExpandExtraEntity expandExtra) {
            this.expandExtra = expandExtra;
        }

        public GroupInfoEntity getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(GroupInfoEntity groupInfo) {
            this.groupInfo = groupInfo;
        }
    }
}
