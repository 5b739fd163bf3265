/*
 * Holds a nested, logic-free tree of values: a root with a data part and a meta part, where the
 * data part carries two parallel plans, each with its own list of goods. Every class exposes its
 * state twice, as public fields and as plain getter/setter pairs, so writes through either route
 * are seen by both. Nothing is built, checked or converted here. Numbers, times and flags mostly
 * stay strings, and the few typed fields differ between the two plans. Callers read down the tree
 * themselves and must expect null at any object or list level.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * The root of the tree; a fresh instance has both data and meta null until they are set.
 */
public class PinTuanEntity {

    /**
     * Every plan and goods value hangs below this reference, so a caller must null-check it before
     * reading anything from the data side.
     */
    public DataBean data;
    /**
     * Kept apart from data, so meta can be filled while data stays null, and the reverse.
     */
    public MetaBean meta;

    /**
     * Like every accessor in these classes, it returns the field as stored, with no copy, default
     * or null check.
     */
    public DataBean getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * Groups the two plans and the two button strings; each of the four fields is independent, so
     * either plan can be present while the other is null.
     */
    public static class DataBean {

        public ActivityPlanBean activityPlan;
        /**
         * Plain text with no link to activityPlan; setting it does not create or check a plan.
         */
        public String groupButton;
        /**
         * Plain text with no link to secKillPlan, kept in the same way as groupButton.
         */
        public String killButton;
        public SecKillPlanBean secKillPlan;

        public ActivityPlanBean getActivityPlan() {
            return activityPlan;
        }

        public String getGroupButton() {
            return groupButton;
        }

        public String getKillButton() {
            return killButton;
        }

        public SecKillPlanBean getSecKillPlan() {
            return secKillPlan;
        }

        public void setActivityPlan(ActivityPlanBean activityPlan) {
            this.activityPlan = activityPlan;
        }

        public void setGroupButton(String groupButton) {
            this.groupButton = groupButton;
        }

        public void setKillButton(String killButton) {
            this.killButton = killButton;
        }

        public void setSecKillPlan(SecKillPlanBean secKillPlan) {
            this.secKillPlan = secKillPlan;
        }

        /**
         * One of the two plan shapes; its fields differ from SecKillPlanBean in name and type, so
         * code that handles both plans needs separate reading paths.
         */
        public static class ActivityPlanBean {

            public String activityId;
            public String activityName;
            /**
             * beginTime and endTime are raw strings; the class never parses or orders them, so any
             * begin-before-end rule must be checked by the reader.
             */
            public String beginTime;
            /**
             * Stored as a String here but as a double in SecKillPlanBean, so code that compares or
             * counts down across both plans has to parse this one first.
             */
            public String countdown;
            public String endTime;
            public String id;
            public String jumpUrl;
            public String more;
            public String name;
            /**
             * A primitive, so it reads false when never set, which cannot be told apart from an
             * explicit false.
             */
            public boolean openIng;
            public String showTime;
            public String state;
            /**
             * Kept as text; using it as a count needs parsing and handling of null or non-numeric
             * values.
             */
            public String total;
            /**
             * The element type resolves to ActivityPlanBean.GoodListBean, the nested class below,
             * not to the class of the same simple name inside SecKillPlanBean.
             */
            public List<GoodListBean> goodList;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getCountdown() {
                return countdown;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getId() {
                return id;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getMore() {
                return more;
            }

            public String getName() {
                return name;
            }

            public String getShowTime() {
                return showTime;
            }

            public String getState() {
                return state;
            }

            public String getTotal() {
                return total;
            }

            /**
             * Hands back the stored reference itself, so changes a caller makes to the list are
             * seen by every other holder of this plan.
             */
            public List<GoodListBean> getGoodList() {
                return goodList;
            }

            /**
             * The only accessor for openIng; it follows the is-prefix form because the field is a
             * primitive boolean.
             */
            public boolean isOpenIng() {
                return openIng;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setMore(String more) {
                this.more = more;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpenIng(boolean openIng) {
                this.openIng = openIng;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Stores the caller's list as it is, without copying, so later changes to that list
             * still show through getGoodList.
             */
            public void setGoodList(List<GoodListBean> goodList) {
                this.goodList = goodList;
            }

            /**
             * Goods entry for the activity plan. Outside ActivityPlanBean it must be named with
             * its enclosing class, because SecKillPlanBean declares another GoodListBean with
             * different fields.
             */
            public static class GoodListBean {

                public String code;
                public String commodityType;
                public String courseId;
                public String detailPageShowGroups;
                /**
                 * Both groupPersonQty and groupPrice are strings, so any sum or comparison must
                 * parse them and handle null or malformed text.
                 */
                public String groupPersonQty;
                public String groupPrice;
                public String image;
                public String inputCode;
                public String jumpUrl;
                /**
                 * maxTimesPerPlanStore and usedTimesPerPlanStore are separate strings; nothing
                 * here keeps used at or below max, so that rule must be checked where they are
                 * read.
                 */
                public String maxTimesPerPlanStore;
                public String name;
                public String remindCount;
                public String remindMe;
                public String salePrice;
                public String shareContent;
                public String shareTitle;
                public String skuId;
                public String sourceType;
                /**
                 * The only nested object in this entry; it is null until set, so store lookups
                 * must check it before reading the list inside it.
                 */
                public StoreRangeBean storeRange;
                public String usedTimesPerPlanStore;

                public String getCode() {
                    return code;
                }

                public String getCommodityType() {
                    return commodityType;
                }

                public String getCourseId() {
                    return courseId;
                }

                public String getDetailPageShowGroups() {
                    return detailPageShowGroups;
                }

                public String getGroupPersonQty() {
                    return groupPersonQty;
                }

                public String getGroupPrice() {
                    return groupPrice;
                }

                public String getImage() {
                    return image;
                }

                public String getInputCode() {
                    return inputCode;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getMaxTimesPerPlanStore() {
                    return maxTimesPerPlanStore;
                }

                public String getName() {
                    return name;
                }

                public String getRemindCount() {
                    return remindCount;
                }

                public String getRemindMe() {
                    return remindMe;
                }

                public String getSalePrice() {
                    return salePrice;
                }

                public String getShareContent() {
                    return shareContent;
                }

                public String getShareTitle() {
                    return shareTitle;
                }

                public String getSkuId() {
                    return skuId;
                }

                public String getSourceType() {
                    return sourceType;
                }

                /**
                 * Returns the same StoreRangeBean that was set, so changes made through it affect
                 * this entry.
                 */
                public StoreRangeBean getStoreRange() {
                    return storeRange;
                }

                public String getUsedTimesPerPlanStore() {
                    return usedTimesPerPlanStore;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setCommodityType(String commodityType) {
                    this.commodityType = commodityType;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public void setDetailPageShowGroups(String detailPageShowGroups) {
                    this.detailPageShowGroups = detailPageShowGroups;
                }

                public void setGroupPersonQty(String groupPersonQty) {
                    this.groupPersonQty = groupPersonQty;
                }

                public void setGroupPrice(String groupPrice) {
                    this.groupPrice = groupPrice;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setInputCode(String inputCode) {
                    this.inputCode = inputCode;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public void setMaxTimesPerPlanStore(String maxTimesPerPlanStore) {
                    this.maxTimesPerPlanStore = maxTimesPerPlanStore;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRemindCount(String remindCount) {
                    this.remindCount = remindCount;
                }

                public void setRemindMe(String remindMe) {
                    this.remindMe = remindMe;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public void setShareContent(String shareContent) {
                    this.shareContent = shareContent;
                }

                public void setShareTitle(String shareTitle) {
                    this.shareTitle = shareTitle;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public void setSourceType(String sourceType) {
                    this.sourceType = sourceType;
                }

                public void setStoreRange(StoreRangeBean storeRange) {
                    this.storeRange = storeRange;
                }

                public void setUsedTimesPerPlanStore(String usedTimesPerPlanStore) {
                    this.usedTimesPerPlanStore = usedTimesPerPlanStore;
                }

                /**
                 * Describes which stores an entry applies to. limit and size are text and are not
                 * derived from stores, so size may differ from stores.size() and must not be
                 * assumed to match it.
                 */
                public static class StoreRangeBean {

                    public String limit;
                    public String size;
                    /**
                     * Null until set; an empty list and a null list are kept distinct, and this
                     * class treats neither one specially.
                     */
                    public List<StoresBean> stores;

                    public String getLimit() {
                        return limit;
                    }

                    public String getSize() {
                        return size;
                    }

                    public List<StoresBean> getStores() {
                        return stores;
                    }

                    public void setLimit(String limit) {
                        this.limit = limit;
                    }

                    public void setSize(String size) {
                        this.size = size;
                    }

                    /**
                     * Keeps the caller's list by reference, so it has no copy of its own.
                     */
                    public void setStores(List<StoresBean> stores) {
                        this.stores = stores;
                    }

                    /**
                     * The leaf of the activity-plan branch; its code, id and name are each kept as
                     * text with no required format.
                     */
                    public static class StoresBean {

                        public String code;
                        public String id;
                        public String name;

                        public String getCode() {
                            return code;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setCode(String code) {
                            this.code = code;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }
                }
            }
        }

        /**
         * The second plan shape. It uses planBeginTime, planEndTime, planId and planName where
         * ActivityPlanBean uses beginTime, endTime, id and name, and it has no total or more
         * field.
         */
        public static class SecKillPlanBean {

            public String activityId;
            public String activityName;
            /**
             * A primitive double, so it reads 0.0 when never set; for example, an unset plan and
             * one with no time left both return 0.0.
             */
            public double countdown;
            public String jumpUrl;
            public String planBeginTime;
            public String planEndTime;
            public String planId;
            public String planName;
            public String showTime;
            public String state;
            /**
             * Defaults to false like the field of the same name in ActivityPlanBean, with the same
             * loss of the unset state.
             */
            public boolean openIng;
            /**
             * The element type resolves to SecKillPlanBean.GoodListBean, whose fields differ from
             * the activity-plan entries.
             */
            public List<GoodListBean> goodList;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public double getCountdown() {
                return countdown;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getPlanBeginTime() {
                return planBeginTime;
            }

            public String getPlanEndTime() {
                return planEndTime;
            }

            public String getPlanId() {
                return planId;
            }

            public String getPlanName() {
                return planName;
            }

            public String getShowTime() {
                return showTime;
            }

            public String getState() {
                return state;
            }

            /**
             * Returns the primitive directly; it is never null.
             */
            public boolean isOpenIng() {
                return openIng;
            }

            /**
             * Returns the stored reference, so changes to it are shared with every holder of this
             * plan.
             */
            public List<GoodListBean> getGoodList() {
                return goodList;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public void setCountdown(double countdown) {
                this.countdown = countdown;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setPlanBeginTime(String planBeginTime) {
                this.planBeginTime = planBeginTime;
            }

            public void setPlanEndTime(String planEndTime) {
                this.planEndTime = planEndTime;
            }

            public void setPlanId(String planId) {
                this.planId = planId;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setOpenIng(boolean openIng) {
                this.openIng = openIng;
            }

            /**
             * Stores the given list without copying.
             */
            public void setGoodList(List<GoodListBean> goodList) {
                this.goodList = goodList;
            }

            /**
             * Goods entry for the second plan. It shares only some field names with the
             * activity-plan entry, and it has no storeRange object or group fields.
             */
            public static class GoodListBean {

                public String classNameType;
                public String commodityType;
                /**
                 * Its accessors, getCourseNum and setCourseNum, come after the setters further
                 * down.
                 */
                public String courseNum;
                public String courseId;
                public String image;
                public String inputCode;
                public String jumpUrl;
                public String name;
                /**
                 * perPlanStoreLimit and perPlanStoreLimitRemains are both text; nothing here keeps
                 * the remains value within the limit.
                 */
                public String perPlanStoreLimit;
                public String perPlanStoreLimitRemains;
                public String remindMe;
                /**
                 * Read through isRemindCount below; this class has no getRemindCount.
                 */
                public String remindCount;
                /**
                 * A double here but a String in the activity-plan entry; an unset value reads 0.0,
                 * so a zero price and a missing one look the same.
                 */
                public double salePrice;
                /**
                 * Kept as text next to the double salePrice, so comparing the two prices needs a
                 * parse of this one first.
                 */
                public String secKillPrice;
                public String skuId;
                public String sourceType;
                /**
                 * A single String, unlike the structured StoreRangeBean in the activity-plan
                 * entry, so store handling differs between the two plan kinds.
                 */
                public String stores;
                /**
                 * Null until set; each element is a code-and-name pair.
                 */
                public List<LabelBean> label;

                public String getClassNameType() {
                    return classNameType;
                }

                public String getCommodityType() {
                    return commodityType;
                }

                public String getCourseId() {
                    return courseId;
                }

                public String getImage() {
                    return image;
                }

                public String getInputCode() {
                    return inputCode;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getName() {
                    return name;
                }

                public String getPerPlanStoreLimit() {
                    return perPlanStoreLimit;
                }

                public String getPerPlanStoreLimitRemains() {
                    return perPlanStoreLimitRemains;
                }

                public String getRemindMe() {
                    return remindMe;
                }

                /**
                 * Returns the primitive as stored, 0.0 when it was never set.
                 */
                public double getSalePrice() {
                    return salePrice;
                }

                public String getSecKillPrice() {
                    return secKillPrice;
                }

                public String getSkuId() {
                    return skuId;
                }

                public String getSourceType() {
                    return sourceType;
                }

                public String getStores() {
                    return stores;
                }

                public List<LabelBean> getLabel() {
                    return label;
                }

                public void setClassNameType(String classNameType) {
                    this.classNameType = classNameType;
                }

                public void setCommodityType(String commodityType) {
                    this.commodityType = commodityType;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setInputCode(String inputCode) {
                    this.inputCode = inputCode;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPerPlanStoreLimit(String perPlanStoreLimit) {
                    this.perPlanStoreLimit = perPlanStoreLimit;
                }

                public void setPerPlanStoreLimitRemains(String perPlanStoreLimitRemains) {
                    this.perPlanStoreLimitRemains = perPlanStoreLimitRemains;
                }

                public void setRemindMe(String remindMe) {
                    this.remindMe = remindMe;
                }

                public void setSalePrice(double salePrice) {
                    this.salePrice = salePrice;
                }

                public void setSecKillPrice(String secKillPrice) {
                    this.secKillPrice = secKillPrice;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public void setSourceType(String sourceType) {
                    this.sourceType = sourceType;
                }

                public void setStores(String stores) {
                    this.stores = stores;
                }

                public void setLabel(List<LabelBean> label) {
                    this.label = label;
                }

                public String getCourseNum() {
                    return courseNum;
                }

                public void setCourseNum(String courseNum) {
                    this.courseNum = courseNum;
                }

                /**
                 * Returns the String field as stored. The is prefix does not change the type, so
                 * callers receive text, possibly null, not a boolean.
                 */
                public String isRemindCount() {
                    return remindCount;
                }

                public void setRemindCount(String remindCount) {
                    this.remindCount = remindCount;
                }
                /**
                 * The field and accessor names keep their underscores, so label_code is read
                 * through getLabel_code and label_name through getLabel_name.
                 */
                public static class LabelBean {

                    public String label_code;
                    public String label_name;

                    public String getLabel_code() {
                        return label_code;
                    }

                    public String getLabel_name() {
                        return label_name;
                    }

                    public void setLabel_code(String label_code) {
                        this.label_code = label_code;
                    }

                    public void setLabel_name(String label_name) {
                        this.label_name = label_name;
                    }
                }
            }
        }
    }

    /**
     * Status part of the root, with no logic; every field is a String, so success is text to
     * compare, not a boolean.
     */
    public static class MetaBean {

        public String code;
        public String message;
        /**
         * Testing this needs a string comparison that handles null; a null value and any
         * unexpected text have to be treated by the reader.
         */
        public String success;
        /**
         * Kept as raw text; the class never parses it as a time.
         */
        public String time;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getSuccess() {
            return success;
        }

        public String getTime() {
            return time;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
