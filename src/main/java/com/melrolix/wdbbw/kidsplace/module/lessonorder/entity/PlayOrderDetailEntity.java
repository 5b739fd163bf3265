package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import com.melrolix.wdbbw.kidsplace.module.basic.entity.ConsigneeInfo;

import java.util.List;

/**
 * A playground order with its redeem code (order1019, Gson).
 */
public class PlayOrderDetailEntity {
    public String orderId;
    public String orderType;
    public String shopId;
    public String hdOrderId;
    public String storeName;
    public String createdTime;
    public String payTime;
    public String payments;
    public String gdName;
    public String amount;
    public String imgUrl;
    public String groupType;
    public String state;
    public String stateLabel;
    public String businessId;
    public String cardId;
    public String checkCode;
    public String checkedTime;
    public String courseName;
    public String deliveryType;
    public String receiveState;
    public String goUseJumpUrl;
    public String addMbGoods;
    public String addMbGdName;
    public String params;
    public String words;
    public int countdown;
    public int groupPersonQty;
    public int lackGroupPerson;
    public Consignee consignee;
    public List<PersonsEntity> persons;
    public List<KidGoodsOrderAndCourse> kidGoodsOrderAndCourse;
    public List<PlayCourseWithType> playCourseWithType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getHdOrderId() {
        return hdOrderId;
    }

    public void setHdOrderId(String hdOrderId) {
        this.hdOrderId = hdOrderId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayments() {
        return payments;
    }

    public void setPayments(String payments) {
        this.payments = payments;
    }

    public String getGdName() {
        return gdName;
    }

    public void setGdName(String gdName) {
        this.gdName = gdName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public void setStateLabel(String stateLabel) {
        this.stateLabel = stateLabel;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getCheckedTime() {
        return checkedTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public String getGoUseJumpUrl() {
        return goUseJumpUrl;
    }

    public String getAddMbGoods() {
        return addMbGoods;
    }

    public String getAddMbGdName() {
        return addMbGdName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getGroupPersonQty() {
        return groupPersonQty;
    }

    public void setGroupPersonQty(int groupPersonQty) {
        this.groupPersonQty = groupPersonQty;
    }

    public int getLackGroupPerson() {
        return lackGroupPerson;
    }

    public void setLackGroupPerson(int lackGroupPerson) {
        this.lackGroupPerson = lackGroupPerson;
    }

    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public List<PersonsEntity> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonsEntity> persons) {
        this.persons = persons;
    }

    public List<KidGoodsOrderAndCourse> getKidGoodsOrderAndCourse() {
        return kidGoodsOrderAndCourse;
    }

    public List<PlayCourseWithType> getPlayCourseWithType() {
        return playCourseWithType;
    }


    /**
     * The delivery address of an order with teaching aids: the same fields as the address sent when a code is redeemed.
     */
    public static class Consignee extends ConsigneeInfo {
    }

    public static class KidGoodsOrderAndCourse {
        public String courseId;
        public String name;
        public String skuId;
        public String sourceType;
        public boolean isHasLogistics;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public boolean getIsHasLogistics() {
            return isHasLogistics;
        }
    }

    public static class PlayCourseWithType {
        public String gdName;
        public String type;

        public String getGdName() {
            return gdName;
        }

        public void setGdName(String gdName) {
            this.gdName = gdName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
