/*
 * Holds one goods entry from an activity listing, as built by ActivityGoods1001Function. In one
 * mode Gson writes the public fields straight from JSON keys, and in the other the function calls
 * setters by hand from named keys. Gson matches keys to field names, not to getters, so renaming a
 * field changes which key fills it. ActivityGoods1001Function fills the nested label and
 * store-range types only through Gson, never by setters. The open flag is set by that function on
 * every entry it returns, so it carries the caller's value rather than the payload's.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.entity;

import java.util.List;

public class ActivityGoods1001Entity {

    public String code;
    public String commodityType;//商品分类
    public String classNameType;
    public String image;
    public String name;
    public String courseId;
    public String sourceType;
    /**
     * In the hand-built path this comes from optDouble on salePrice, so a missing or non-numeric
     * value leaves NaN here, not 0.
     */
    public double salePrice;
    /**
     * In the hand-built path this is filled from the secKillPrice key, so its source depends on
     * which parse mode produced the entry.
     */
    public double groupPrice;//拼团价格

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    /**
     * The hand-built path reads perPlanStoreLimit into this, and optInt gives 0 for a missing key,
     * so 0 can mean either no data or a zero limit.
     */
    public int maxTimesPerPlanStore;//最大限购数
    /**
     * Filled from perPlanStoreLimitRemains, so despite the field name it holds what remains rather
     * than what has been used.
     */
    public int usedTimesPerPlanStore;//剩余秒值数
    public int remindCount;//提醒人数
    public String jumpUrl;
    /**
     * Kept as the raw string from the JSON; nothing here parses it as a number.
     */
    public String sellPercent;
    public String inputCode;
    public String skuId;

    /**
     * Copied from plan.activityName in the hand-built path, and left as an empty string there when
     * the plan object is missing.
     */
    public String planName;

    public String summary;
    /**
     * A string, not a boolean, exactly as optString returns it.
     */
    public String remindMe;
    /**
     * Typed as Object, so Gson stores whatever JSON type arrives: a number becomes a Double, an
     * object becomes a map, and text stays a String. Callers must check the type before using it.
     */
    public Object isSubmitOrder;
    public Object isPay;


    /**
     * Null when the key is absent; otherwise Gson fills it from an array of objects keyed
     * label_code and label_name.
     */
    public List<LabelBean> label;//专栏标签

    public boolean isOpenIng() {
        return isOpenIng;
    }

    /**
     * Any isOpenIng value Gson reads is overwritten afterwards, because ActivityGoods1001Function
     * calls setOpenIng on every entry.
     */
    public boolean isOpenIng;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRemindMe() {
        return remindMe;
    }

    public void setRemindMe(String remindMe) {
        this.remindMe = remindMe;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getGroupPersonQty() {
        return groupPersonQty;
    }

    public void setGroupPersonQty(int groupPersonQty) {
        this.groupPersonQty = groupPersonQty;
    }

    /**
     * Only Gson sets this; the hand-built path leaves it at 0.
     */
    public int groupPersonQty;//几人团

    public String shareTitle;//分享标题shareTitle
    public String shareContent;//分享描述shareContent

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String courseNum;

    public boolean isAllowOpenJoinGroupIfUngrouped() {
        return allowOpenJoinGroupIfUngrouped;
    }

    public void setAllowOpenJoinGroupIfUngrouped(boolean allowOpenJoinGroupIfUngrouped) {
        this.allowOpenJoinGroupIfUngrouped = allowOpenJoinGroupIfUngrouped;
    }

    public boolean allowOpenJoinGroupIfUngrouped;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getMaxTimesPerPlanStore() {
        return maxTimesPerPlanStore;
    }

    public void setMaxTimesPerPlanStore(int maxTimesPerPlanStore) {
        this.maxTimesPerPlanStore = maxTimesPerPlanStore;
    }

    public int getUsedTimesPerPlanStore() {
        return usedTimesPerPlanStore;
    }

    public void setUsedTimesPerPlanStore(int usedTimesPerPlanStore) {
        this.usedTimesPerPlanStore = usedTimesPerPlanStore;
    }

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }


    public String getSellPercent() {
        return sellPercent;
    }

    public void setSellPercent(String sellPercent) {
        this.sellPercent = sellPercent;
    }

    public String getInputCode() {
        return inputCode;
    }

    public void setInputCode(String inputCode) {
        this.inputCode = inputCode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setOpenIng(boolean openIng) {
        isOpenIng = openIng;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(String commodityType) {
        this.commodityType = commodityType;
    }

    public String getClassNameType() {
        return classNameType;
    }

    public void setClassNameType(String classNameType) {
        this.classNameType = classNameType;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public boolean detailPageShowGroups;//是否展示拼团列表

    public boolean isDetailPageShowGroups() {
        return detailPageShowGroups;
    }

    public void setDetailPageShowGroups(boolean detailPageShowGroups) {
        this.detailPageShowGroups = detailPageShowGroups;
    }

    /**
     * Only Gson fills this, so it is null when the JSON carries no storeRange object and in every
     * hand-built entry.
     */
    public StoreRangeBean storeRange;

    public StoreRangeBean getStoreRange() {
        return storeRange;
    }

    public void setStoreRange(StoreRangeBean storeRange) {
        this.storeRange = storeRange;
    }

    public Object getIsSubmitOrder() {
        return isSubmitOrder;
    }

    public void setIsSubmitOrder(Object isSubmitOrder) {
        this.isSubmitOrder = isSubmitOrder;
    }

    public Object getPayType() {
        return payType;
    }

    public void setPayType(Object payType) {
        this.payType = payType;
    }

    /**
     * Untyped like isSubmitOrder and isPay, so the same type checks apply before use.
     */
    public Object payType;

    public Object getIsPay() {
        return isPay;
    }

    public void setIsPay(Object isPay) {
        this.isPay = isPay;
    }

    /**
     * The snake_case field names must stay as they are, because Gson maps them directly to the
     * JSON keys label_code and label_name.
     */
    public static class LabelBean {

        public String label_code;
        public String label_name;

        public String getLabel_code() {
            return label_code;
        }

        public void setLabel_code(String label_code) {
            this.label_code = label_code;
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }
    }


    /**
     * Because stores is List<?>, Gson builds its elements as generic values (maps for objects)
     * rather than as a typed class. limit and size default to 0 when absent.
     */
    public static class StoreRangeBean {

        public int limit;
        public int size;
        public List<?> stores;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<?> getStores() {
            return stores;
        }

        public void setStores(List<?> stores) {
            this.stores = stores;
        }
    }
}
