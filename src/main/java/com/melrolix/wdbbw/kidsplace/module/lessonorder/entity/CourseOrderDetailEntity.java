/*
 * Holds the details of one course order as a plain mutable data holder with no behaviour of its
 * own. The top level keeps two countdown values, a count, a coupon price and a unit name, and
 * points to one OrderInfoBean, one CourseInfoBean and a list of CourseListBean entries. Each
 * nested type is a static class, so it can be built on its own, for example as new
 * CourseOrderDetailEntity.OrderInfoBean(), without an outer instance. Every field is public and
 * also has a getter and setter that just read or assign it, so callers may use either route. No
 * method here checks, converts or links one value to another.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and a new instance
 * starts with every reference field null, both long fields 0 and nothing filled in until a setter
 * or a direct field write runs. The class does not override equals, hashCode or toString, so two
 * instances with the same values still compare unequal and hash by identity.
 */
public class CourseOrderDetailEntity {

    public long countDownTime;
    /**
     * Stays null until set. A chained read such as getOrderInfo().getOrderNo() throws
     * NullPointerException on an instance where it was never assigned, so callers have to check it
     * first.
     */
    public OrderInfoBean orderInfo;
    /**
     * The course block is a separate object from orderInfo; setting one does not copy any field
     * into the other, even where both types have fields of the same name such as price or payType.
     */
    public CourseInfoBean courseInfo;
    /**
     * count and couponPrice are kept as text exactly as assigned. Any sum or comparison needs the
     * caller to parse them and to handle null or text that does not parse.
     */
    public String count;
    public String couponPrice;
    /**
     * The setter stores the caller's list reference and the getter hands back that same object, so
     * adding to or clearing a returned list changes what this entity holds. The field may be null
     * or an empty list; loops over it should allow for both.
     */
    public List<CourseListBean> courseList;
    public long countdown;
    public String unitName;

    /**
     * Returns the field as stored; 0 means either never set or set to zero.
     */
    public long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Only assigns the value; no range check, so negative values are stored as given.
     */
    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Returns the same OrderInfoBean object that was set, not a copy, so edits through it change
     * this entity.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Same list object as the field; null if never set.
     */
    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    /**
     * Keeps the given reference; later changes the caller makes to its list show up here too.
     */
    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * One entry of the course list. It repeats many names from OrderInfoBean, such as orderId,
     * orderNo, price and courseState, but shares no supertype or interface with it, so moving data
     * between the two means copying field by field. All values are Strings except courseResources
     * and the primitive isHasLogistics.
     */
    public static class CourseListBean {

        public String name;
        public String price;

        public String sourceType;
        public String xetkkUrl;
        public String payType;
        public String summary;
        public String smallImg;
        public String xetId;

        public CourseResourcesEntity courseResources;
        public String courseCornersImgUrl;
        public String courseH5Url;
        public String goodsInvalidTime;
        /**
         * A String rather than a boolean, so a flag is compared by its text with equals, and a
         * null value must be handled before that call.
         */
        public String isCombination;
        public String courseState;
        public String hdOrderId;
        public String maxenDeviceId;
        public String courseId;
        public String maxenCourseId;
        public String orderNo;
        public String courseNum;
        public String credential;
        public String ggId;
        /**
         * A primitive boolean, so it defaults to false and cannot express an absent value the way
         * the surrounding String fields can with null.
         */
        public boolean isHasLogistics;
        public String priceUnit;
        public String orderId;
        public String maxenCourse;
        public String skuId;
        public String orderTime;
        public String originalPrice;
        public String orderState;

        /**
         * The accessor pairs below follow no particular order relative to the field declarations;
         * each one touches only its own field.
         */
        public String getCourseCornersImgUrl() {
            return courseCornersImgUrl;
        }

        public void setCourseCornersImgUrl(String courseCornersImgUrl) {
            this.courseCornersImgUrl = courseCornersImgUrl;
        }

        public String getCourseH5Url() {
            return courseH5Url;
        }

        public void setCourseH5Url(String courseH5Url) {
            this.courseH5Url = courseH5Url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoodsInvalidTime() {
            return goodsInvalidTime;
        }

        public void setGoodsInvalidTime(String goodsInvalidTime) {
            this.goodsInvalidTime = goodsInvalidTime;
        }

        public String getIsCombination() {
            return isCombination;
        }

        public void setIsCombination(String isCombination) {
            this.isCombination = isCombination;
        }

        public String getCourseState() {
            return courseState;
        }

        public void setCourseState(String courseState) {
            this.courseState = courseState;
        }

        public String getHdOrderId() {
            return hdOrderId;
        }

        public void setHdOrderId(String hdOrderId) {
            this.hdOrderId = hdOrderId;
        }

        public String getMaxenDeviceId() {
            return maxenDeviceId;
        }

        public void setMaxenDeviceId(String maxenDeviceId) {
            this.maxenDeviceId = maxenDeviceId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getMaxenCourseId() {
            return maxenCourseId;
        }

        public void setMaxenCourseId(String maxenCourseId) {
            this.maxenCourseId = maxenCourseId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public String getGgId() {
            return ggId;
        }

        public void setGgId(String ggId) {
            this.ggId = ggId;
        }

        /**
         * The getter keeps the field name isHasLogistics, while the setter is setHasLogistics.
         * Under the JavaBeans naming rules both accessors describe a property called hasLogistics,
         * whereas tools that read fields see the name isHasLogistics, so the two routes expose
         * different names.
         */
        public boolean isHasLogistics() {
            return isHasLogistics;
        }

        /**
         * The parameter name differs from the field name, which is why the assignment needs no
         * this. prefix; renaming the parameter to isHasLogistics would make the line assign the
         * parameter to itself and leave the field unchanged.
         */
        public void setHasLogistics(boolean hasLogistics) {
            isHasLogistics = hasLogistics;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMaxenCourse() {
            return maxenCourse;
        }

        public void setMaxenCourse(String maxenCourse) {
            this.maxenCourse = maxenCourse;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        /**
         * sourceType is declared near the top of this class with the other early fields, but its
         * accessors come after the order-related ones; the order has no effect.
         */
        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getXetkkUrl() {
            return xetkkUrl;
        }

        public void setXetkkUrl(String xetkkUrl) {
            this.xetkkUrl = xetkkUrl;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getXetId() {
            return xetId;
        }

        public void setXetId(String xetId) {
            this.xetId = xetId;
        }

        /**
         * Returns the nested resources object itself; it is null until set.
         */
        public CourseResourcesEntity getCourseResources() {
            return courseResources;
        }

        /**
         * Stores the given object by reference, so the caller and this entry share it.
         */
        public void setCourseResources(CourseResourcesEntity courseResources) {
            this.courseResources = courseResources;
        }
    }

    /**
     * The order record itself, the largest of the nested types. Besides order fields it carries
     * course, playback, gifting, group and resource details, and it nests three object types:
     * ExpandExtraEntity, CourseResourcesEntity and GroupInfoEntity. Each of these stays null until
     * set, so readers have to check before reaching into them.
     */
    public static class OrderInfoBean {

        public String payType;
        public String className;
        public String linePrice;
        public String isCombination;
        public String classNameType;
        public String orderTime;
        public String goodsInvalidTime;
        /**
         * payTime and orderTime are kept as raw Strings; no parsing or format check happens here,
         * so any date arithmetic has to be done by the caller.
         */
        public String payTime;
        public String maxenCourseId;
        public String price;
        public String courseId;
        /**
         * percent is a String, not a number; reading it as a number requires parsing and a null
         * check.
         */
        public String percent;
        public String orderId;
        public String isSpecialColumn;
        public String orderNo;
        /**
         * isGiveFriends holds a flag as text; acceptFriendName and acceptFriendTime below are
         * plain Strings that this class fills in independently of it, with no link between them.
         */
        public String isGiveFriends;
        public String acceptFriendName;
        public String orderType;
        public String acceptFriendTime;
        public String orderState;
        public String classId;
        public String xetId;
        public String sourceType;
        public String xetkkUrl;
        public String summary;
        public String smallImg;
        public String priceUnit;
        public String skuId;
        public String originalPrice;
        /**
         * lastPlayIndex is text, so using it as a list position needs Integer parsing plus a
         * bounds check against whatever list it indexes.
         */
        public String lastPlayIndex;
        public String courseTime;
        public String unitName;
        public String maxenCourse;
        public String maxenDeviceId;
        public boolean isHasLogistics;
        public String shipAddress;//物流地址
        public String courseCode;
        public String groupNo;

        public String learnProgressSwitch;
        public ExpandExtraEntity expandExtra;//拓展参数
        public CourseResourcesEntity courseResources;
        public String resourceId;//资料id
        public String resourceName;//资料名称
        public String courseCornersImgUrl;
        public String courseH5Url;
        public String credential;
        public String ggId;

        public String courseState;
        public String hdOrderId;
        public String courseNum;
        /**
         * phone is stored as plain text with no format check.
         */
        public String phone;
        public String coursePrice;
        public String name;
        public String playTime;
        public GroupInfoEntity groupInfo;//拼团信息

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getXetkkUrl() {
            return xetkkUrl;
        }

        public void setXetkkUrl(String xetkkUrl) {
            this.xetkkUrl = xetkkUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getXetId() {
            return xetId;
        }

        public void setXetId(String xetId) {
            this.xetId = xetId;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * Returns the stored text unchanged, which may be null.
         */
        public String getGoodsInvalidTime() {

            return goodsInvalidTime;
        }

        public void setGoodsInvalidTime(String goodsInvalidTime) {
            this.goodsInvalidTime = goodsInvalidTime;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAcceptFriendName() {
            return acceptFriendName;
        }

        public void setAcceptFriendName(String acceptFriendName) {
            this.acceptFriendName = acceptFriendName;
        }

        public String getAcceptFriendTime() {
            return acceptFriendTime;
        }

        public void setAcceptFriendTime(String acceptFriendTime) {
            this.acceptFriendTime = acceptFriendTime;
        }

        public String getIsGiveFriends() {
            return isGiveFriends;
        }

        public void setIsGiveFriends(String isGiveFriends) {
            this.isGiveFriends = isGiveFriends;
        }

        /**
         * Returns the shared resources object, null if never assigned.
         */
        public CourseResourcesEntity getCourseResources() {
            return courseResources;
        }

        public void setCourseResources(CourseResourcesEntity courseResources) {
            this.courseResources = courseResources;
        }

        /**
         * Returns the group object itself, so edits through it change this order.
         */
        public GroupInfoEntity getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(GroupInfoEntity groupInfo) {
            this.groupInfo = groupInfo;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public String getCourseCornersImgUrl() {
            return courseCornersImgUrl;
        }

        public void setCourseCornersImgUrl(String courseCornersImgUrl) {
            this.courseCornersImgUrl = courseCornersImgUrl;
        }

        public String getCourseH5Url() {
            return courseH5Url;
        }

        public void setCourseH5Url(String courseH5Url) {
            this.courseH5Url = courseH5Url;
        }

        public String getShipAddress() {
            return shipAddress;
        }

        public void setShipAddress(String shipAddress) {
            this.shipAddress = shipAddress;
        }

        public String getLearnProgressSwitch() {
            return learnProgressSwitch;
        }

        public void setLearnProgressSwitch(String learnProgressSwitch) {
            this.learnProgressSwitch = learnProgressSwitch;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public String getGgId() {
            return ggId;
        }

        public void setGgId(String ggId) {
            this.ggId = ggId;
        }

        /**
         * Returns the extra-parameters object as stored; callers reading into it need a null check
         * first.
         */
        public ExpandExtraEntity getExpandExtra() {
            return expandExtra;
        }

        public void setExpandExtra(ExpandExtraEntity expandExtra) {
            this.expandExtra = expandExtra;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getCourseState() {
            return courseState;
        }

        public void setCourseState(String courseState) {
            this.courseState = courseState;
        }

        public String getHdOrderId() {
            return hdOrderId;
        }

        public void setHdOrderId(String hdOrderId) {
            this.hdOrderId = hdOrderId;
        }

        public String getMaxenDeviceId() {
            return maxenDeviceId;
        }

        public void setMaxenDeviceId(String maxenDeviceId) {
            this.maxenDeviceId = maxenDeviceId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getMaxenCourseId() {
            return maxenCourseId;
        }

        public void setMaxenCourseId(String maxenCourseId) {
            this.maxenCourseId = maxenCourseId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        /**
         * Reads the primitive; false both when set to false and when never set.
         */
        public boolean isHasLogistics() {
            return isHasLogistics;
        }

        /**
         * The assignment drops the this. prefix because the parameter name differs from the field.
         */
        public void setHasLogistics(boolean hasLogistics) {
            isHasLogistics = hasLogistics;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMaxenCourse() {
            return maxenCourse;
        }

        public void setMaxenCourse(String maxenCourse) {
            this.maxenCourse = maxenCourse;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getIsSpecialColumn() {
            return isSpecialColumn;
        }

        public void setIsSpecialColumn(String isSpecialColumn) {
            this.isSpecialColumn = isSpecialColumn;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public String getClassNameType() {
            return classNameType;
        }

        public void setClassNameType(String classNameType) {
            this.classNameType = classNameType;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public String getIsCombination() {
            return isCombination;
        }

        public void setIsCombination(String isCombination) {
            this.isCombination = isCombination;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the percent text as stored, so parsing and its failures are left to the caller.
         */
        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        /**
         * The index comes back as text; converting it is left to the caller.
         */
        public String getLastPlayIndex() {
            return lastPlayIndex;
        }

        public void setLastPlayIndex(String lastPlayIndex) {
            this.lastPlayIndex = lastPlayIndex;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }
    }

    /**
     * Course-level data. All of its fields are Strings except label, which is a list of LabelList.
     * Several names here differ slightly from those in the other beans, such as coursPrice and
     * coursLinePrice next to price and linePrice, so copying by name between beans has to map each
     * field by hand.
     */
    public static class CourseInfoBean {

        public String name;
        public String xetId;
        public String price;
        public String priceUnit;
        public String summary;
        public String smallImg;
        public String studentsNum;

        /**
         * Declared as String here, unlike the CourseResourcesEntity fields of the same name in the
         * other two beans, so any structure inside the text would have to be parsed by the caller.
         */
        public String courseResources;

        public String sort;
        public String isWhiteSwitch;
        public String coursLinePrice;
        public String courseH5Url;
        public String businessId;
        /**
         * priceIsShow, isWhiteSwitch, isPay, isDraw and isTeachingAids are flags kept as text, so
         * each test needs an equals call on a value that may be null.
         */
        public String priceIsShow;
        public String coursPrice;

        public String learnProgressSwitch;
        public String linePrice;
        public String payType;

        public String className;
        public String classNameType;
        public String teacherId;

        public String code;
        public String content;
        public String isPay;
        public String createUserId;
        public String typeName;

        public String courseCornersId;
        /**
         * A String, not a List, despite the name; splitting or decoding it is up to whoever reads
         * it.
         */
        public String courseColumnList;
        public String courseType;

        public String isTeachingAids;
        public String courseNum;
        public String sellType;
        public String studyNum;
        public String updateTime;
        /**
         * appVersion is plain text; no comparison or parsing of versions happens in this class.
         */
        public String appVersion;
        public String isSpecialColumn;
        public String courseCornersImgUrl;
        public String resourcesCode;
        public String teacherName;
        public String ageSectionId;
        public String createTime;

        public String isDraw;
        /**
         * id is a separate field from businessId, storeId and typeId; each is set on its own.
         */
        public String id;
        public String updateUserId;
        public String effectiveTime;
        public String typeId;

        public String teacherHot;
        public String supplierKey;
        public String historyTrackId;
        public String maxenOrder;

        public String state;

        public String goodsUrl;

        public String hdSyncState;
        public String storeId;
        public String sourceType;

        public String oblongImg;
        public String bigImg;

        public String xetPrice;

        /**
         * Null until set; the getter returns this same list object, so changes through it alter
         * this course.
         */
        public List<LabelList> label;

        public String getCourseCornersId() {
            return courseCornersId;
        }

        public void setCourseCornersId(String courseCornersId) {
            this.courseCornersId = courseCornersId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getIsSpecialColumn() {
            return isSpecialColumn;
        }

        public void setIsSpecialColumn(String isSpecialColumn) {
            this.isSpecialColumn = isSpecialColumn;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        public String getCourseCornersImgUrl() {
            return courseCornersImgUrl;
        }

        public void setCourseCornersImgUrl(String courseCornersImgUrl) {
            this.courseCornersImgUrl = courseCornersImgUrl;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getAgeSectionId() {
            return ageSectionId;
        }

        public void setAgeSectionId(String ageSectionId) {
            this.ageSectionId = ageSectionId;
        }

        public String getCoursLinePrice() {
            return coursLinePrice;
        }

        public void setCoursLinePrice(String coursLinePrice) {
            this.coursLinePrice = coursLinePrice;
        }

        public String getCoursPrice() {
            return coursPrice;
        }

        public void setCoursPrice(String coursPrice) {
            this.coursPrice = coursPrice;
        }

        public String getIsDraw() {
            return isDraw;
        }

        public void setIsDraw(String isDraw) {
            this.isDraw = isDraw;
        }

        public String getIsPay() {
            return isPay;
        }

        public void setIsPay(String isPay) {
            this.isPay = isPay;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(String studyNum) {
            this.studyNum = studyNum;
        }

        public String getOblongImg() {
            return oblongImg;
        }

        public void setOblongImg(String oblongImg) {
            this.oblongImg = oblongImg;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getPriceIsShow() {
            return priceIsShow;
        }

        public void setPriceIsShow(String priceIsShow) {
            this.priceIsShow = priceIsShow;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getHistoryTrackId() {
            return historyTrackId;
        }

        public void setHistoryTrackId(String historyTrackId) {
            this.historyTrackId = historyTrackId;
        }

        public String getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(String effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public String getSupplierKey() {
            return supplierKey;
        }

        public void setSupplierKey(String supplierKey) {
            this.supplierKey = supplierKey;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getCourseH5Url() {
            return courseH5Url;
        }

        public void setCourseH5Url(String courseH5Url) {
            this.courseH5Url = courseH5Url;
        }

        public String getLearnProgressSwitch() {
            return learnProgressSwitch;
        }

        public void setLearnProgressSwitch(String learnProgressSwitch) {
            this.learnProgressSwitch = learnProgressSwitch;
        }

        public String getTeacherHot() {
            return teacherHot;
        }

        public void setTeacherHot(String teacherHot) {
            this.teacherHot = teacherHot;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getXetId() {
            return xetId;
        }

        public void setXetId(String xetId) {
            this.xetId = xetId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSmallImg() {
            return smallImg;
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getStudentsNum() {
            return studentsNum;
        }

        public void setStudentsNum(String studentsNum) {
            this.studentsNum = studentsNum;
        }

        /**
         * Returns text, not an object; compare the typed getters in the other two beans.
         */
        public String getCourseResources() {
            return courseResources;
        }

        public void setCourseResources(String courseResources) {
            this.courseResources = courseResources;
        }

        public String getIsWhiteSwitch() {
            return isWhiteSwitch;
        }

        public void setIsWhiteSwitch(String isWhiteSwitch) {
            this.isWhiteSwitch = isWhiteSwitch;
        }


        public String getHdSyncState() {
            return hdSyncState;
        }

        public void setHdSyncState(String hdSyncState) {
            this.hdSyncState = hdSyncState;
        }


        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }


        public String getClassNameType() {
            return classNameType;
        }

        public void setClassNameType(String classNameType) {
            this.classNameType = classNameType;
        }

        public String getBigImg() {
            return bigImg;
        }

        public void setBigImg(String bigImg) {
            this.bigImg = bigImg;
        }

        /**
         * Hands back the stored list itself, which may be null or empty.
         */
        public List<LabelList> getLabel() {
            return label;
        }

        /**
         * Keeps the caller's list reference rather than copying it.
         */
        public void setLabel(List<LabelList> label) {
            this.label = label;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }


        public String getResourcesCode() {
            return resourcesCode;
        }

        public void setResourcesCode(String resourcesCode) {
            this.resourcesCode = resourcesCode;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCourseColumnList() {
            return courseColumnList;
        }

        public void setCourseColumnList(String courseColumnList) {
            this.courseColumnList = courseColumnList;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        /**
         * Returns the id text as stored.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsTeachingAids() {
            return isTeachingAids;
        }

        public void setIsTeachingAids(String isTeachingAids) {
            this.isTeachingAids = isTeachingAids;
        }

        public String getMaxenOrder() {
            return maxenOrder;
        }

        public void setMaxenOrder(String maxenOrder) {
            this.maxenOrder = maxenOrder;
        }

        /**
         * state is free text; no set of allowed values is enforced here.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * xetPrice is kept apart from price and coursPrice; reading one says nothing about the
         * others.
         */
        public String getXetPrice() {
            return xetPrice;
        }

        public void setXetPrice(String xetPrice) {
            this.xetPrice = xetPrice;
        }

        /**
         * One label on a course, with two String fields in snake_case. The accessors keep the
         * underscores, as in getLabel_code, so the field names and the JavaBeans property names
         * match.
         */
        public static class LabelList {

            public String label_code;
            public String label_name;

            /**
             * Returns the code text, which may be null.
             */
            public String getLabel_code() {
                return label_code;
            }

            public void setLabel_code(String label_code) {
                this.label_code = label_code;
            }

            /**
             * Returns the display name text as stored, with no trimming or defaulting.
             */
            public String getLabel_name() {
                return label_name;
            }

            /**
             * Assigns the name as given; null is accepted.
             */
            public void setLabel_name(String label_name) {
                this.label_name = label_name;
            }
        }
    }

}
