/*
 * The floor holds a page interval and a list of nested DataList rows, each row describing one
 * activity or coupon with its name, links, codes and limit time. All fields are public, and the
 * accessors only read or assign them.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * Floor of activities and coupons that are about to start or expire; showTime is the page interval in seconds.
 */
public class TemplateWaitSignIn {

    /**
     * Kept as a string, so a caller must parse it to a number before using it as seconds; a null
     * or non-numeric value is not handled here.
     */
    public String showTime;
    public List<DataList> dataList;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public List<DataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    public static class DataList {

        public String name;
        public String type;
        public String activityUrl;
        public String picUrl;
        public String couponCode;
        public String couponType;
        /**
         * limitTime is text; this class fixes no format for it.
         */
        public String limitTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        /**
         * Spelled setactivityUrl with a lower-case a; callers must use that exact name or write
         * the public field.
         */
        public void setactivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(String limitTime) {
            this.limitTime = limitTime;
        }
    }
}
