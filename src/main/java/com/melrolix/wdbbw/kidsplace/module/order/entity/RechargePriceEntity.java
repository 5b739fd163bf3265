/*
 * Holds a price result: price and favAmount strings, a coupon flag and a list of coupon entries.
 * Both classes are plain holders whose accessors read and write public fields without checks.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.util.List;

public class RechargePriceEntity {

    public String price;
    public String uuid;
    public String shopId;
    public String favAmount;
    public boolean coupon;
    /**
     * coupons stays null until set. The outer coupon flag is stored separately, so nothing keeps
     * it consistent with whether the list has entries.
     */
    public List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public String getFavAmount() {
        return favAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The getter for the boolean field coupon is isCoupon, following the is-prefix convention.
     */
    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public void setFavAmount(String favAmount) {
        this.favAmount = favAmount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    public static class CouponsBean {

        /**
         * The field is named isCoupon, but its accessors are isCoupon() and setCoupon().
         * Property-name based tools therefore see a property called coupon while the field is
         * isCoupon, and renaming either side changes that match.
         */
        public boolean isCoupon;
        public String name;
        public String code;
        public String couponPic;
        public String couponTitle;

        public String getCode() {
            return code;
        }

        public String getCouponPic() {
            return couponPic;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public String getName() {
            return name;
        }

        public boolean isCoupon() {
            return isCoupon;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCoupon(boolean coupon) {
            isCoupon = coupon;
        }

        public void setCouponPic(String couponPic) {
            this.couponPic = couponPic;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
