/*
 * Describes one recharge package: a code, a sale price, a currency quantity with its unit, an
 * error message and a selected flag. Every value except the flag is a string. RechargeAdapter
 * concatenates salePrice, currencyQty and munit directly into its tile text, so they appear
 * exactly as received.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class RechargeEntity {
    public String code;
    public String currencyQty;
    public String errorMsg;
    public String munit;
    public String salePrice;
    /**
     * false by default. RechargeAdapter reads it through isSeleced to switch the tile background
     * and the text colours.
     */
    public boolean isSeleced;

    public String getCode() {
        return code;
    }

    public String getCurrencyQty() {
        return currencyQty;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMunit() {
        return munit;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public boolean isSeleced() {
        return isSeleced;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyQty(String currencyQty) {
        this.currencyQty = currencyQty;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMunit(String munit) {
        this.munit = munit;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSeleced(boolean seleced) {
        isSeleced = seleced;
    }
}
