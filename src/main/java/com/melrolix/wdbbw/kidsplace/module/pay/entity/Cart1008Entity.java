/*
 * Keeps one cart1008 reply as strings plus a list of CouponEntity; every money value is text, so
 * any sum or comparison needs a parse.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

import java.util.List;

/**
 * Price and usable coupons of a cart (cart1008). A null errorMsg marks success.
 */
public class Cart1008Entity {
    public String errorMsg;
    public String uuid;
    /**
     * Has a setter but no getter; because it is public, it is read as the field itself.
     */
    public String amount;
    public String remainAmount;
    /**
     * No initializer sets it, so it is null rather than empty when absent.
     */
    public List<CouponEntity> coupons;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public List<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponEntity> coupons) {
        this.coupons = coupons;
    }


    /**
     * One coupon of the reply; its dates are plain strings whose format is not checked here.
     */
    public static class CouponEntity {
        public String code;
        public String name;
        public String beginDate;
        public String endDate;
        /**
         * The only boolean of a coupon; it is false until set, so a new coupon starts unselected.
         */
        public boolean isSelected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Changes only this coupon; nothing here clears the flag on the other coupons in the list.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
