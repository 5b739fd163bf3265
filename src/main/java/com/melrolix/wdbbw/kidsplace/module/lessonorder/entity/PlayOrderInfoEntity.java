/*
 * Carries four ids of one order part as plain strings, each with a getter and setter; it is
 * Serializable so that a PlayOrderInfoListEntity list of these can pass through an Intent extra.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.io.Serializable;

/**
 * Ids of one order part with logistics, handed to LogisticsActivity.
 */
public class PlayOrderInfoEntity implements Serializable {
    /**
     * All four fields are also public, so the setters are not the only way to change them.
     */
    public String orderNo;
    public String courseId;
    public String hdOrderId;
    public String shopId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getHdOrderId() {
        return hdOrderId;
    }

    public void setHdOrderId(String hdOrderId) {
        this.hdOrderId = hdOrderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
