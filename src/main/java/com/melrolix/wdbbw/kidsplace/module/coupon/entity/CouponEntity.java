/*
 * Holds one coupon as public snake_case fields with bean-style accessors: the activity and store
 * ids, name, title, picture, store name, jump link and sel.
 */
package com.melrolix.wdbbw.kidsplace.module.coupon.entity;

/**
 * A coupon of the coupon centre (coupon1004).
 */
public class CouponEntity {
    public String activity_id;
    public String storeId;
    public String coupon_name;
    public String coupon_title;
    public String coupon_pic;
    public String store_name;
    public String jump_url;
    /**
     * sel has a setter but no getter here, so it is read through the public field.
     */
    public boolean sel;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_title() {
        return coupon_title;
    }

    public void setCoupon_title(String coupon_title) {
        this.coupon_title = coupon_title;
    }

    public String getCoupon_pic() {
        return coupon_pic;
    }

    public void setCoupon_pic(String coupon_pic) {
        this.coupon_pic = coupon_pic;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
