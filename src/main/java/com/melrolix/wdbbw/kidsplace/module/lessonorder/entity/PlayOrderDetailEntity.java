/*
 * Holds one playground order. The scalar fields carry order, store, payment, redemption and
 * group-buy data. The lists hold group members, the kid goods with their courses, and typed course
 * rows. Every field has a getter and none has a setter, so values arrive only through writes to
 * the public fields. Consignee reuses ConsigneeInfo unchanged.
 */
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
    /**
     * createdTime, payTime, payments and amount stay as plain strings; nothing here parses or
     * formats them.
     */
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
    /**
     * The check code is stored as a String, so a code such as 0123 keeps its leading zero, which
     * an int field would drop.
     */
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
    /**
     * The group-buy numbers are ints, so a value that was never filled reads as 0. A zero
     * countdown cannot be told apart from a missing one.
     */
    public int countdown;
    public int groupPersonQty;
    /**
     * lackGroupPerson is an int here but a String in GroupInfoEntity. Code that moves the value
     * between the two must convert it.
     */
    public int lackGroupPerson;
    /**
     * This is null when no address was filled, and getConsignee returns that null as it is.
     */
    public Consignee consignee;
    /**
     * Each of the three lists is null until it is filled. The getters return the stored lists
     * themselves, not copies.
     */
    public List<PersonsEntity> persons;
    public List<KidGoodsOrderAndCourse> kidGoodsOrderAndCourse;
    public List<PlayCourseWithType> playCourseWithType;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getHdOrderId() {
        return hdOrderId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayments() {
        return payments;
    }

    public String getGdName() {
        return gdName;
    }

    public String getAmount() {
        return amount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getState() {
        return state;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCardId() {
        return cardId;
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

    public String getWords() {
        return words;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getGroupPersonQty() {
        return groupPersonQty;
    }

    public int getLackGroupPerson() {
        return lackGroupPerson;
    }

    public Consignee getConsignee() {
        return consignee;
    }

    public List<PersonsEntity> getPersons() {
        return persons;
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

    /**
     * A static nested row, one for each element of kidGoodsOrderAndCourse.
     */
    public static class KidGoodsOrderAndCourse {
        public String courseId;
        public String name;
        public String skuId;
        public String sourceType;
        /**
         * Read through getIsHasLogistics; it is false unless it was filled as true.
         */
        public boolean isHasLogistics;

        public String getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public boolean getIsHasLogistics() {
            return isHasLogistics;
        }
    }

    /**
     * A course row paired with a type string. Nothing here limits which type values can occur.
     */
    public static class PlayCourseWithType {
        public String gdName;
        public String type;

        public String getGdName() {
            return gdName;
        }

        public String getType() {
            return type;
        }
    }
}
