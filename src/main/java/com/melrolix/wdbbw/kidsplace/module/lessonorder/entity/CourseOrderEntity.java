/*
 * Holds one page of course orders: a count beside a list of ListBean rows. Each row carries three
 * nested objects: course resources, extra coupon data and group-buy state. Only getters exist, so
 * the values come from whatever fills the public fields.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * One page of course orders (goodsorder1001, Gson).
 */
public class CourseOrderEntity {
    /**
     * count is a String, not a number, so callers must parse it. If it was never filled it is
     * null, not 0.
     */
    public String count;
    /**
     * This is null until it is filled. Each element is its own ListBean row.
     */
    public List<ListBean> list;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }


    /**
     * The class is static, so a row exists without any enclosing page object. Every field is
     * either a String or a nested object, and each stays null unless it is filled.
     */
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
        /**
         * The invalid time is the raw string, with no parsing here.
         */
        public String goodsInvalidTime;
        /**
         * Prices are strings too, so they keep their given formatting. Any arithmetic on them
         * needs an explicit parse, with null checked first.
         */
        public String price;
        public String linePrice;
        public String originalPrice;
        public String priceUnit2;
        public String payType;
        public String isGiveFriends;
        public String isHaveGift;
        public String courseH5Url;
        /**
         * All three nested objects may be null. Readers must null-check getCourseResources,
         * getExpandExtra and getGroupInfo before reaching into them.
         */
        public CourseResourcesEntity courseResources;
        public ExpandExtraEntity expandExtra;
        public GroupInfoEntity groupInfo;

        public String getHdOrderId() {
            return hdOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public String getClassName() {
            return className;
        }

        public String getCourseState() {
            return courseState;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getGoodsInvalidTime() {
            return goodsInvalidTime;
        }

        public String getPrice() {
            return price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPriceUnit2() {
            return priceUnit2;
        }

        public String getPayType() {
            return payType;
        }

        public String getIsGiveFriends() {
            return isGiveFriends;
        }

        public String getIsHaveGift() {
            return isHaveGift;
        }

        public String getCourseH5Url() {
            return courseH5Url;
        }

        public CourseResourcesEntity getCourseResources() {
            return courseResources;
        }

        public ExpandExtraEntity getExpandExtra() {
            return expandExtra;
        }

        public GroupInfoEntity getGroupInfo() {
            return groupInfo;
        }
    }
}
