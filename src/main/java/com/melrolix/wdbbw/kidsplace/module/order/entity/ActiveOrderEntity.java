/*
 * Holds the data for one activity order as a flat set of String fields plus a nested StoreInfoBean
 * for the store. Nothing here computes or checks values: each getter returns its field as stored
 * and each setter overwrites it. The fields are also public, so code can read or write them
 * directly with the same effect. Values that look numeric, dated or boolean are kept as text.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

/**
 * A new instance has every field null, storeInfo included, until a setter or a direct assignment
 * fills it. Callers must therefore handle null for any value the source data leaves out.
 */
public class ActiveOrderEntity {

    public String activityName;
    public String businessType;
    public String status;
    /**
     * The price is text, not a number, so formatting or arithmetic needs the caller to parse it
     * first. Parsing null or non-numeric text fails at that point, not here.
     */
    public String price;
    public String mode;
    public String goUse;
    public String goReview;
    public String myActivityId;
    public String goPay;
    /**
     * beginDate, endDate and cancelDate are unparsed strings. Comparing them as text orders them
     * correctly only if they all share one fixed-width format.
     */
    public String beginDate;
    public String endDate;
    public String cancelDate;
    public String activityStatus;
    public String verificationCode;
    public String specialCode;
    public String activityId;
    public String imageUrl;
    /**
     * The count is stored as a string, so adding or comparing counts needs a parse first.
     */
    public String childCount;
    /**
     * isSpecialActivity and isTimeOut are text rather than boolean, so their meaning rests
     * entirely on the strings put into them. Test them by string comparison.
     */
    public String isSpecialActivity;
    public String isTimeOut;
    /**
     * Stays null unless assigned, so any dereference of getStoreInfo() needs a null check first.
     */
    public StoreInfoBean storeInfo;
    /**
     * hdorderId is a separate field from orderId, and setting one leaves the other unchanged.
     */
    public String hdorderId;
    public String hdStoreId;
    public String hdType;
    public String hdActivityJump;
    public String businessTime;
    public String goDetail;
    public String orderId;

    public String getActivityName() {
        return activityName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getMode() {
        return mode;
    }

    public String getGoUse() {
        return goUse;
    }

    public String getGoReview() {
        return goReview;
    }

    public String getMyActivityId() {
        return myActivityId;
    }

    public String getGoPay() {
        return goPay;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getSpecialCode() {
        return specialCode;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getChildCount() {
        return childCount;
    }

    public String getIsSpecialActivity() {
        return isSpecialActivity;
    }

    public String getIsTimeOut() {
        return isTimeOut;
    }

    /**
     * Returns the StoreInfoBean instance held in the field, not a copy, so changes made through
     * the returned object show up in this entity too.
     */
    public StoreInfoBean getStoreInfo() {
        return storeInfo;
    }

    public String getHdorderId() {
        return hdorderId;
    }

    public String getHdStoreId() {
        return hdStoreId;
    }

    public String getHdType() {
        return hdType;
    }

    public String getHdActivityJump() {
        return hdActivityJump;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setGoUse(String goUse) {
        this.goUse = goUse;
    }

    public void setGoReview(String goReview) {
        this.goReview = goReview;
    }

    public void setMyActivityId(String myActivityId) {
        this.myActivityId = myActivityId;
    }

    public void setGoPay(String goPay) {
        this.goPay = goPay;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setSpecialCode(String specialCode) {
        this.specialCode = specialCode;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setIsSpecialActivity(String isSpecialActivity) {
        this.isSpecialActivity = isSpecialActivity;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public void setStoreInfo(StoreInfoBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    public void setHdorderId(String hdorderId) {
        this.hdorderId = hdorderId;
    }

    public void setHdStoreId(String hdStoreId) {
        this.hdStoreId = hdStoreId;
    }

    public void setHdType(String hdType) {
        this.hdType = hdType;
    }

    public void setHdActivityJump(String hdActivityJump) {
        this.hdActivityJump = hdActivityJump;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoDetail() {
        return goDetail;
    }

    public void setGoDetail(String goDetail) {
        this.goDetail = goDetail;
    }

    /**
     * Static nested class, so it can be created without an ActiveOrderEntity instance. It holds
     * store fields as plain strings and has no link back to the owning order.
     */
    public static class StoreInfoBean {

        /**
         * distance and openTime are kept exactly as given; no unit or format is added or parsed
         * here.
         */
        public String distance;
        public String openTime;
        public String tag;
        public String storeName;
        /**
         * storeName and storeCode are independent strings, and nothing keeps them consistent with
         * each other.
         */
        public String storeCode;

        public String getDistance() {
            return distance;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getTag() {
            return tag;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }
    }
}
