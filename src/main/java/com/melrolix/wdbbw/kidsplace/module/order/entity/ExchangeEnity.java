/*
 * Holds a goods-exchange payload: two price strings, two further strings, a title, and two lists
 * of goods, one for purchased items and one for suggested items. Most accessors just read or
 * overwrite fields. The only logic is in getwmzPrice and getymzPrice, which turn a missing price
 * into an empty string so callers can display it without a null check. Purchased items also carry
 * a selection flag that can be toggled through setIschoose. Suggested items have the same data
 * fields but no flag.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * The fields are public, so reading wmzPrice or ymzPrice directly skips the empty-string handling
 * in their getters. Such a direct read can return null or the literal text null.
 */
public class ExchangeEnity {

    public String ngoodsHgBz;
    public String wmzPrice;
    public String ngoodsZcHg;
    public String ymzPrice;
    public String hgTitle;
    /**
     * Either list may be null if never set. The getters return the same list object, so adding or
     * removing items through it changes this object's contents.
     */
    public List<PurchasedGoodsBean> purchasedGoods;
    public List<SuggestGoodsBean> suggestGoods;

    public String getHgTitle() {
        return hgTitle;
    }

    public List<PurchasedGoodsBean> getPurchasedGoods() {
        return purchasedGoods;
    }

    public List<SuggestGoodsBean> getSuggestGoods() {
        return suggestGoods;
    }

    /**
     * Unlike the price getters, these return the stored value unchanged, null included.
     */
    public String getngoodsHgBz() {
        return ngoodsHgBz;
    }

    public String getngoodsZcHg() {
        return ngoodsZcHg;
    }

    /**
     * Returns an empty string when the price is null, empty, or the literal text null, and
     * otherwise returns the value as is. For example, a stored "null" gives "", a stored "" gives
     * "", and "12.50" gives "12.50". The equals call on the literal is null-safe, so a null field
     * reaches the isEmpty check without throwing.
     */
    public String getwmzPrice() {
        if ("null".equals(wmzPrice) || TextUtils.isEmpty(wmzPrice)) {
            return "";
        }

        return wmzPrice;
    }

    /**
     * Applies the same rule as getwmzPrice: null, empty or the literal text null all become "".
     * For example, a stored "null" returns "" and "8" returns "8". Text made only of spaces is not
     * treated as empty and comes back unchanged.
     */
    public String getymzPrice() {
        if ("null".equals(ymzPrice) || TextUtils.isEmpty(ymzPrice)) {
            return "";
        }

        return ymzPrice;
    }

    public void setHgTitle(String hgTitle) {
        this.hgTitle = hgTitle;
    }

    public void setPurchasedGoods(List<PurchasedGoodsBean> purchasedGoods) {
        this.purchasedGoods = purchasedGoods;
    }

    public void setSuggestGoods(List<SuggestGoodsBean> suggestGoods) {
        this.suggestGoods = suggestGoods;
    }

    public void setngoodsHgBz(String ngoodsHgBz) {
        this.ngoodsHgBz = ngoodsHgBz;
    }

    public void setngoodsZcHg(String ngoodsZcHg) {
        this.ngoodsZcHg = ngoodsZcHg;
    }

    /**
     * Stores the value raw, since the blanking happens only on read through getwmzPrice. The field
     * can therefore hold null or the text null.
     */
    public void setwmzPrice(String wmzPrice) {
        this.wmzPrice = wmzPrice;
    }

    public void setymzPrice(String ymzPrice) {
        this.ymzPrice = ymzPrice;
    }

    /**
     * Every data field of a purchased goods item is a String, so numeric-looking values such as
     * salePrice, exchangePrice, exchangeRatio, sortNum and conditionValue need parsing before
     * arithmetic or numeric sorting. Sorting sortNum as text puts "10" before "9".
     */
    public static class PurchasedGoodsBean {

        public String gid;
        public String name;
        public String qpcStr;
        public String qpc;
        public String salePrice;

        public String exchangeStyle;
        public String activityId;
        public String exchangePrice;
        public String skuId;
        public String inputCode;
        public String code;
        public String exchangeRatio;
        public String spuType;
        public String ruleId;
        public String sortNum;
        public String conditionValue;

        //是否选中
        public boolean ischoose = false;

        public String getActivityId() {
            return activityId;
        }

        public String getCode() {
            return code;
        }

        public String getConditionValue() {
            return conditionValue;
        }

        public String getExchangePrice() {
            return exchangePrice;
        }

        public String getExchangeRatio() {
            return exchangeRatio;
        }

        public String getExchangeStyle() {
            return exchangeStyle;
        }

        public String getGid() {
            return gid;
        }

        public String getInputCode() {
            return inputCode;
        }

        public String getName() {
            return name;
        }

        public String getQpc() {
            return qpc;
        }

        public String getQpcStr() {
            return qpcStr;
        }

        public String getRuleId() {
            return ruleId;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSortNum() {
            return sortNum;
        }

        public String getSpuType() {
            return spuType;
        }

        /**
         * The boolean accessor pair is built on the field name, hence the name isIschoose. A new
         * instance reports false until setIschoose(true) is called.
         */
        public boolean isIschoose() {
            return ischoose;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setConditionValue(String conditionValue) {
            this.conditionValue = conditionValue;
        }

        public void setExchangePrice(String exchangePrice) {
            this.exchangePrice = exchangePrice;
        }

        public void setExchangeRatio(String exchangeRatio) {
            this.exchangeRatio = exchangeRatio;
        }

        public void setExchangeStyle(String exchangeStyle) {
            this.exchangeStyle = exchangeStyle;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setInputCode(String inputCode) {
            this.inputCode = inputCode;
        }

        /**
         * This is the only selection state on the bean, and SuggestGoodsBean has no such field.
         * Copying an item's data into a SuggestGoodsBean therefore cannot carry this flag.
         */
        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQpc(String qpc) {
            this.qpc = qpc;
        }

        public void setQpcStr(String qpcStr) {
            this.qpcStr = qpcStr;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public void setSpuType(String spuType) {
            this.spuType = spuType;
        }
    }

    /**
     * Has the same sixteen data fields as PurchasedGoodsBean but is a separate, unrelated class.
     * An instance of one cannot be used where the other is expected, and keeping the two field
     * lists matching means editing both.
     */
    public static class SuggestGoodsBean {

        public String gid;
        public String name;
        public String qpcStr;
        public String qpc;
        public String salePrice;

        public String exchangeStyle;
        public String activityId;
        public String exchangePrice;
        public String skuId;
        public String inputCode;
        public String code;
        public String exchangeRatio;
        public String spuType;
        public String ruleId;
        public String sortNum;
        public String conditionValue;

        public String getActivityId() {
            return activityId;
        }

        public String getCode() {
            return code;
        }

        public String getConditionValue() {
            return conditionValue;
        }

        public String getExchangePrice() {
            return exchangePrice;
        }

        public String getExchangeRatio() {
            return exchangeRatio;
        }

        public String getExchangeStyle() {
            return exchangeStyle;
        }

        public String getGid() {
            return gid;
        }

        public String getInputCode() {
            return inputCode;
        }

        public String getName() {
            return name;
        }

        public String getQpc() {
            return qpc;
        }

        public String getQpcStr() {
            return qpcStr;
        }

        public String getRuleId() {
            return ruleId;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSortNum() {
            return sortNum;
        }

        public String getSpuType() {
            return spuType;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setConditionValue(String conditionValue) {
            this.conditionValue = conditionValue;
        }

        public void setExchangePrice(String exchangePrice) {
            this.exchangePrice = exchangePrice;
        }

        public void setExchangeRatio(String exchangeRatio) {
            this.exchangeRatio = exchangeRatio;
        }

        public void setExchangeStyle(String exchangeStyle) {
            this.exchangeStyle = exchangeStyle;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setInputCode(String inputCode) {
            this.inputCode = inputCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQpc(String qpc) {
            this.qpc = qpc;
        }

        public void setQpcStr(String qpcStr) {
            this.qpcStr = qpcStr;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public void setSpuType(String spuType) {
            this.spuType = spuType;
        }
    }
}
