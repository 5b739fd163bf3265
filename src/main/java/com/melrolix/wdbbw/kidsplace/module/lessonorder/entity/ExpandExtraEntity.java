package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

/**
 * Extra order data: the coupon used (Gson, key expandExtra).
 */
public class ExpandExtraEntity {
    public boolean isHaveCoupon;
    public String couponName;
    public String couponPrice;

    public boolean isHaveCoupon() {
        return isHaveCoupon;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponPrice() {
        return couponPrice;
    }
}
