/*
 * Holds three monetary values as strings, a total amount, a coupon amount and a remaining amount,
 * with plain accessors and no parsing or arithmetic.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class Cart1010Entity {

    public String amount;
    public String couponAmt;
    public String remainAmount;

    public String getAmount() {
        return amount;
    }

    public String getCouponAmt() {
        return couponAmt;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }
}
