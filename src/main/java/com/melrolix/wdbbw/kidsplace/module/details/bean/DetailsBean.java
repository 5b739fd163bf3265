/*
 * Holds the details of one course or product as a serializable bean. Most values are strings held
 * exactly as given, and nested beans carry chapters with their resources, standalone resources,
 * related courses, groups with members, labels and a jump descriptor. Chapters expose their
 * resources as children through the expandable recycler adapter's group-bean methods. A few
 * getters normalise values on read: null, empty or literal "null" text becomes "", and the
 * countdown in seconds becomes milliseconds. Setters store values unchanged, so the normalisation
 * applies only to reads through those getters and not to direct field access.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

import android.text.TextUtils;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and also have getters. Code that reads a field directly skips the
 * normalisation done by getUpSite, getCountDown, getRemindMe, getIsDrow, getActivityType and
 * getSellType. Every nested bean is Serializable too, so the whole graph can be written as one
 * object.
 */
public class DetailsBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling or adding
     * fields. Changing the value makes Java serialization reject previously written instances with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 405644008365223107L;
    public String audition_setting;
    /**
     * Seconds as a decimal string. Read it through getCountDown, which turns it into milliseconds;
     * the field itself is never converted.
     */
    public String countDown;
    public String groupNo;
    public String isAudition;
    public String isDrow;
    public String remindMe;
    public String isHomeCome;
    public String name;
    public String price;
    public String showTime;
    public String bigImg;
    public String linePrice;
    /**
     * Returned exactly as stored. A null or literal "null" here is not filtered, unlike the
     * CourseJumpBean getters.
     */
    public String jumpUrl;
    public String typeName;
    public String code;
    public String sourceNumber;
    public String className;
    public String summary;
    public String params;
    public String params1;
    public String content;
    public String isPresentOrder;
    public String activityPrice;
    public String isPresentCourse;
    public String courseCount;
    public String courseCoupon;
    public String groupPersonQty;
    public String chapterState;
    public String courseNumber;
    public String sharePeopleName;
    public String planId;
    public String id;
    public String smallImg;
    /**
     * May hold null, "" or the text "null" in any case; getUpSite maps all three to "".
     */
    public String upSite;
    public String resourcesType;
    public String sourceType;
    public String isSpecialColumn;
    public String isTeachingAids;
    public String activityType;
    public String sellType;
    public String activityTime;
    /**
     * Elements are the top-level LabelBean type, not CourseInfoVoListBean.LabelBean. The two share
     * field names but are distinct classes, so the lists cannot be assigned to each other.
     */
    public List<LabelBean> label;
    /**
     * The only list that starts as an empty ArrayList. getChapterInfoVoList returns non-null
     * unless setChapterInfoVoList is given null. The other lists stay null until set.
     */
    public List<ChapterInfoVoListBean> chapterInfoVoList = new ArrayList<>();
    /**
     * Uses ResourceInfoVoListBeanX, which carries audition, play URL and source type fields. The
     * chapter children use the narrower ChapterInfoVoListBean.ResourceInfoVoListBean instead.
     */
    public List<ResourceInfoVoListBeanX> resourceInfoVoList;
    public List<CourseInfoVoListBean> courseInfoVoList;
    public List<GroupsBean> groups;
    /**
     * Null until set; no getter here substitutes a default, so callers must check before reading
     * its values.
     */
    public CourseJumpBean courseJump;
    public String payType;
    public String isSubmitOrder;


    /**
     * Returns "" for null, for "", and for "null" in any letter case. For example, "NULL"
     * lowercases to "null" and yields "". Any other value, such as "abc", is returned unchanged.
     * The null check runs first so that isEmpty and toLowerCase are never called on null.
     */
    public String getUpSite() {
        if (upSite == null || upSite.isEmpty()){
            return "";
        }else if(upSite.toLowerCase().equals("null")){
            return "";
        }
        return upSite;
    }

    public void setUpSite(String upSite) {
        this.upSite = upSite;
    }

    public String getAudition_setting() {
        return audition_setting;
    }

    public void setAudition_setting(String audition_setting) {
        this.audition_setting = audition_setting;
    }

    public String getIsSubmitOrder() {
        return isSubmitOrder;
    }

    public void setIsSubmitOrder(String isSubmitOrder) {
        this.isSubmitOrder = isSubmitOrder;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    // countDown is in seconds; returned in milliseconds
    public long getCountDown() {
        // Null or "" counts as no countdown and gives 0. Otherwise the text is parsed as a whole
        // number of seconds and multiplied by 1000, so "30" gives 30000. Text with spaces, a
        // decimal point or letters makes Long.parseLong throw NumberFormatException, which is not
        // caught here. A value that fits in a long but exceeds about 9.2e15 seconds overflows
        // silently on the multiplication.
        if (countDown == null || countDown.equals("")) {
            return 0;
        }
        return Long.parseLong(countDown) * 1000;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public String getGroupNo(){ return groupNo; }

    public void setGroupNo(String groupNo){ this.groupNo = groupNo; }

    /**
     * Maps both null and "" to "" and returns any other value unchanged. Callers can call equals
     * or compare the result without a null check; an absent value and an empty one look the same.
     */
    public String getRemindMe() {
        if (remindMe == null){
            return "";
        }else if(remindMe.isEmpty()){
            return "";
        }else {
            return remindMe;
        }
    }

    public void setRemindMe(String remindMe) {
        this.remindMe = remindMe;
    }

    public String getIsAudition() {
        return isAudition;
    }

    public void setIsAudition(String isAudition) {
        this.isAudition = isAudition;
    }

    /**
     * Same null-or-empty-to-"" rule as getRemindMe. A stored "null" text is not filtered here and
     * is returned as is.
     */
    public String getIsDrow() {
        if (isDrow == null){
            return "";
        }else if(isDrow.isEmpty()){
            return "";
        }else {
            return isDrow;
        }
    }

    public void setIsDrow(String isDrow) {
        this.isDrow = isDrow;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Plain pass-through; may return null.
     */
    public String getSharePeopleName(){ return this.sharePeopleName; }
    public void setSharePeopleName(String sharePeopleName) { this.sharePeopleName = sharePeopleName; }

    public String getCourseNumber() {
        return this.courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public String getChapterState() {
        return this.chapterState;
    }

    public void setChapterState(String chapterState) {
        this.chapterState = chapterState;
    }

    public String getGroupPersonQty() {
        return this.groupPersonQty;
    }

    public void setGroupPersonQty(String groupPersonQty) {
        this.groupPersonQty = groupPersonQty;
    }

    public String getCourseCoupon() {
        return this.courseCoupon;
    }

    public void setCourseCoupon(String courseCoupon) {
        this.courseCoupon = courseCoupon;
    }

    public String getCourseCount() {
        return this.courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public String getActivityPrice() {
        return this.activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getIsPresentOrder() {
        return this.isPresentOrder;
    }

    public void setIsPresentOrder(String isPresentOrder) {
        this.isPresentOrder = isPresentOrder;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParams1() {
        return this.params1;
    }

    public void setParams1(String params1) {
        this.params1 = params1;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSourceNumber() {
        return this.sourceNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getLinePrice() {
        return this.linePrice;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public String getBigImg() {
        return this.bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the live list, not a copy. Adding or removing items through the result changes this
     * bean's chapters directly.
     */
    public List<ChapterInfoVoListBean> getChapterInfoVoList() {
        return this.chapterInfoVoList;
    }

    public void setChapterInfoVoList(List<ChapterInfoVoListBean> chapterInfoVoList) {
        this.chapterInfoVoList = chapterInfoVoList;
    }

    /**
     * Pass-through of the top-level resource list; null if it was never set.
     */
    public List<ResourceInfoVoListBeanX> getResourceInfoVoList() {
        return this.resourceInfoVoList;
    }

    public void setResourceInfoVoList(List<ResourceInfoVoListBeanX> resourceInfoVoList) {
        this.resourceInfoVoList = resourceInfoVoList;
    }

    public String getIsHomeCome() {
        return isHomeCome;
    }

    public void setIsHomeCome(String isHomeCome) {
        this.isHomeCome = isHomeCome;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns the stored list itself, so mutations are shared with the bean; null until set.
     */
    public List<CourseInfoVoListBean> getCourseInfoVoList() {
        return this.courseInfoVoList;
    }

    public void setCourseInfoVoList(List<CourseInfoVoListBean> CourseInfoVoList) {
        this.courseInfoVoList = CourseInfoVoList;
    }

    public String getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getIsSpecialColumn() {
        return isSpecialColumn;
    }

    public void setIsSpecialColumn(String isSpecialColumn) {
        this.isSpecialColumn = isSpecialColumn;
    }

    public String getIsTeachingAids() {
        return isTeachingAids;
    }

    public void setIsTeachingAids(String isTeachingAids) {
        this.isTeachingAids = isTeachingAids;
    }

    public String getIsPresentCourse() {
        return isPresentCourse;
    }

    public void setIsPresentCourse(String isPresentCourse) {
        this.isPresentCourse = isPresentCourse;
    }

    /**
     * Returns "" for null or "", otherwise the stored value. The text "null" is returned
     * unchanged, unlike in getUpSite.
     */
    public String getActivityType() {
        if (activityType == null || activityType.isEmpty()){
            return "";
        }else {
            return activityType;
        }
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * Same rule as getActivityType: only null and "" become "".
     */
    public String getSellType() {
        if (sellType == null || sellType.isEmpty()){
            return "";
        }else {
            return sellType;
        }
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored list; null until setLabel is called.
     */
    public List<LabelBean> getLabel(){
        return this.label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    /**
     * Returns the stored list; null until setGroups is called.
     */
    public List<GroupsBean> getGroups() {
        return this.groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public CourseJumpBean getCourseJump() {
        return courseJump;
    }

    public void setCourseJump(CourseJumpBean courseJump) {
        this.courseJump = courseJump;
    }

    /**
     * A chapter node whose children are its resourceInfoVoList entries, exposed through the
     * BaseExpandableRecyclerViewAdapter.BaseGroupBean child-access methods below. There is no explicit serialVersionUID, so the serialized
     * form's ID is computed from the class shape, and any field or signature change breaks reading
     * older serialized data.
     */
    public static class ChapterInfoVoListBean implements Serializable,  BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChapterInfoVoListBean.ResourceInfoVoListBean>{
        /**
         * Kept as a string; no getter parses it, so any numeric use is left to callers.
         */
        public String pageSize;
        /**
         * A primitive, so it is 0 unless set explicitly. That cannot be told apart from a real
         * first group.
         */
        public int groupIndex;
        public String chapterName;
        public String id;
        public String chapterUrl;
        /**
         * Source of this group's children. getChildCount, getChildAt and isExpandable all
         * dereference it directly, so it must be set before the adapter queries the group; a null
         * list throws NullPointerException.
         */
        public List<ResourceInfoVoListBean> resourceInfoVoList;

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChapterUrl() {
            return chapterUrl;
        }

        public void setChapterUrl(String chapterUrl) {
            this.chapterUrl = chapterUrl;
        }

        public List<ResourceInfoVoListBean> getResourceInfoVoList() {
            return resourceInfoVoList;
        }

        public void setResourceInfoVoList(List<ResourceInfoVoListBean> resourceInfoVoList) {
            this.resourceInfoVoList = resourceInfoVoList;
        }

        @Override
        public int getChildCount() {
            // The child count equals the resource list size; an empty list gives 0.
            return resourceInfoVoList.size();
        }

        @Override
        public ResourceInfoVoListBean getChildAt(int i) {

            // An index equal to or beyond the size yields null instead of throwing. For example,
            // with 3 children, i = 3 returns null. A negative index passes this check, and
            // List.get then throws IndexOutOfBoundsException.
            if (resourceInfoVoList.size() <= i) return null;


            return resourceInfoVoList.get(i);
        }

        @Override
        public boolean isExpandable() {
            // A chapter can be expanded only when it has at least one resource. An empty list
            // gives false, and a null list throws through getChildCount.
            return getChildCount() > 0;
        }


        /**
         * Child element of a chapter. It has no explicit serialVersionUID, so its serialized
         * identity comes from the class shape, and changing fields or methods breaks reading older
         * streams.
         */
        public static class ResourceInfoVoListBean implements Serializable {
            public String tencentId;
            public String resourcesUrl;
            public String imgUrl;
            public String imgState;
            public String state;
            public String id;
            public String currentPlay;
            public String viceTitle;
            public String totalTime;
            public String resourcesType;
            /**
             * A primitive int, so it defaults to 0 when never set.
             */
            public int index;
            public String resourseName;
            /**
             * A primitive boolean, so it defaults to false. Its accessors are isSign and setSign,
             * not getIsSign.
             */
            public boolean isSign;

            public String getTencentId() {
                return tencentId;
            }

            public void setTencentId(String tencentId) {
                this.tencentId = tencentId;
            }

            public String getResourcesUrl() {
                return resourcesUrl;
            }

            public void setResourcesUrl(String resourcesUrl) {
                this.resourcesUrl = resourcesUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getImgState() {
                return imgState;
            }

            public void setImgState(String imgState) {
                this.imgState = imgState;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCurrentPlay() {
                return currentPlay;
            }

            public void setCurrentPlay(String currentPlay) {
                this.currentPlay = currentPlay;
            }

            public String getViceTitle() {
                return viceTitle;
            }

            public void setViceTitle(String viceTitle) {
                this.viceTitle = viceTitle;
            }

            public String getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(String totalTime) {
                this.totalTime = totalTime;
            }

            public String getResourcesType() {
                return resourcesType;
            }

            public void setResourcesType(String resourcesType) {
                this.resourcesType = resourcesType;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getResourseName() {
                return resourseName;
            }

            public void setResourseName(String resourseName) {
                this.resourseName = resourseName;
            }

            public boolean isSign() {
                return isSign;
            }

            public void setSign(boolean sign) {
                isSign = sign;
            }
        }
    }

    /**
     * Resource entry for the top-level resourceInfoVoList. It has the chapter child's fields minus
     * isSign, plus auditionUrl, playUrl and sourceType, and it does not extend or convert to that
     * class. It has its own fixed serialVersionUID, unlike the chapter child.
     */
    public static class ResourceInfoVoListBeanX implements Serializable {
        public static final long serialVersionUID = 7316072334839622411L;
        public String tencentId;
        public String resourcesUrl;
        public String imgUrl;
        public String imgState;
        public String state;
        public String id;
        public String currentPlay;
        public String viceTitle;
        public String totalTime;
        public String resourcesType;
        /**
         * A primitive int, defaulting to 0 when absent.
         */
        public int index;
        public String resourseName;
        public String auditionUrl;
        public String playUrl;
        public String sourceType;

        public String getTencentId() {
            return tencentId;
        }

        public void setTencentId(String tencentId) {
            this.tencentId = tencentId;
        }

        public String getResourcesUrl() {
            return resourcesUrl;
        }

        public void setResourcesUrl(String resourcesUrl) {
            this.resourcesUrl = resourcesUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgState() {
            return imgState;
        }

        public void setImgState(String imgState) {
            this.imgState = imgState;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCurrentPlay() {
            return currentPlay;
        }

        public void setCurrentPlay(String currentPlay) {
            this.currentPlay = currentPlay;
        }

        public String getViceTitle() {
            return viceTitle;
        }

        public void setViceTitle(String viceTitle) {
            this.viceTitle = viceTitle;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public String getResourcesType() {
            return resourcesType;
        }

        public void setResourcesType(String resourcesType) {
            this.resourcesType = resourcesType;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getResourseName() {
            return resourseName;
        }

        public void setResourseName(String resourseName) {
            this.resourseName = resourseName;
        }

        public String getAuditionUrl() {
            return auditionUrl;
        }

        public void setAuditionUrl(String auditionUrl) {
            this.auditionUrl = auditionUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * Related course entry. Its label list uses the nested CourseInfoVoListBean.LabelBean, not the
     * outer LabelBean, even though both have label_code and label_name.
     */
    public static class CourseInfoVoListBean implements Serializable{
        public static final long serialVersionUID = 1947045710409305241L;
        public String id;
        public String name;
        public String summary;
        public String detailUrl;
        public String bigImg;
        public String price;
        public String linePrice;
        public String content;
        public String subjectNumber;
        /**
         * Written with the nested type's qualified name, so it binds to
         * CourseInfoVoListBean.LabelBean and not to the outer LabelBean.
         */
        public List<CourseInfoVoListBean.LabelBean> label;
        public String ifBuy;
        public String sourceType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getBigImg() {
            return bigImg;
        }

        public void setBigImg(String bigImg) {
            this.bigImg = bigImg;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSubjectNumber() {
            return subjectNumber;
        }

        public void setSubjectNumber(String subjectNumber) {
            this.subjectNumber = subjectNumber;
        }

        public String getIfBuy() {
            return ifBuy;
        }

        public void setIfBuy(String ifBuy) {
            this.ifBuy = ifBuy;
        }

        public List<CourseInfoVoListBean.LabelBean> getLabel() {
            return label;
        }

        public void setLabel(List<CourseInfoVoListBean.LabelBean> label) {
            this.label = label;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * Separate class with its own serialVersionUID. Instances cannot be put into a list of the
         * outer LabelBean, or the reverse.
         */
        public static class LabelBean implements Serializable{

            public static final long serialVersionUID = -2979555599164884776L;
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
    }

    /**
     * A group entry with no explicit serialVersionUID, so any shape change alters its serialized
     * identity. Its countDown getter returns the raw string, with none of the
     * seconds-to-milliseconds conversion done by DetailsBean.getCountDown.
     */
    public static class GroupsBean implements Serializable{

        public String countDown;
        public String joinedPersonQty;
        /**
         * Unlike the string fields, this is a primitive long, so it defaults to 0 when unset.
         */
        public long totalTime;
        /**
         * Null until set; the group's getters do not replace it with an empty list.
         */
        public List<MemberInfosListBean> memberInfosList;

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }

        public String getJoinedPersonQty() {
            return joinedPersonQty;
        }

        public void setJoinedPersonQty(String joinedPersonQty) {
            this.joinedPersonQty = joinedPersonQty;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public List<MemberInfosListBean> getMemberInfosList() {
            return memberInfosList;
        }

        public void setMemberInfosList(List<MemberInfosListBean> memberInfosList) {
            this.memberInfosList = memberInfosList;
        }

        /**
         * One member of a group. All three fields are strings returned exactly as stored, with no
         * normalisation, and the class has no explicit serialVersionUID.
         */
        public static class MemberInfosListBean implements Serializable{
            public String leader;
            public String memberName;
            public String state;

            public String getLeader() {
                return leader;
            }

            public void setLeader(String leader) {
                this.leader = leader;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }

    /**
     * Label for the details item itself, referenced by DetailsBean.label.
     */
    public static class LabelBean implements Serializable{

        public static final long serialVersionUID = -4194138698657145440L;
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
     * Values used to open a course. Almost every string getter maps the exact text "null" to ""
     * and returns everything else as stored, including null and "". getVersionConfig and getMode
     * are the exceptions and return the raw field.
     */
    public static class CourseJumpBean implements Serializable{

        public static final long serialVersionUID = -9015917123570367575L;
        public String ggid;
        public String maxenCourse;
        public String courseId;
        public String app_id;
        public String version_code;
        public String name;
        public String download;
        public String credential;
        public String skuId;
        public String smallImg;
        public String courseH5Url;
        public String xetUrl;
        /**
         * A primitive int, so it is 0 when the value was never set.
         */
        public int mode;
        public String hash;
        public String versionConfig;


        public String getGgid() {
            // TextUtils.equals is null-safe, so a null field fails the comparison and null is
            // returned, not "". The match is case-sensitive: "null" gives "", but "NULL" or "Null"
            // pass through unchanged.
            if (!TextUtils.equals(ggid,"null")){
                return ggid;
            }
            return "";
        }

        public void setGgid(String ggid) {
            this.ggid = ggid;
        }

        public String getMaxenCourse() {
            // Same exact-text "null" filter as getGgid; a null field still returns null.
            if (!TextUtils.equals(maxenCourse,"null")){
                return maxenCourse;
            }
            return "";
        }

        public void setMaxenCourse(String maxenCourse) {
            this.maxenCourse = maxenCourse;
        }

        public String getCourseId() {
            // Same rule: only the lowercase text "null" becomes ""; null and "" come back
            // unchanged.
            if (!TextUtils.equals(courseId,"null")){
                return courseId;
            }
            return "";
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getApp_id() {
            // Same exact-text "null" filter; other values, including null, pass through.
            if (!TextUtils.equals(app_id,"null")){
                return app_id;
            }
            return "";
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getVersion_code() {
            // Returns "" only for the text "null"; a null field is returned as null.
            if (!TextUtils.equals(version_code,"null")){
                return version_code;
            }
            return "";
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getName() {
            // Same filter as the other jump getters, so an unset name reads as null, not "".
            if (!TextUtils.equals(name,"null")){
                return name;
            }
            return "";
        }

        public void setName(String name) {
            this.name = name;
        }
        /**
         * Same exact-text "null" filter; null and "" are returned unchanged.
         */
        public String getDownload(){
            if (!TextUtils.equals(download,"null")){
                return download;
            }
            return "";
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getCredential() {
            // Same filter: only the lowercase text "null" is replaced.
            if (!TextUtils.equals(credential,"null")){
                return credential;
            }
            return "";
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public String getSkuId() {
            // Same exact-text "null" filter as the other string getters here.
            if (!TextUtils.equals(skuId,"null")){
                return skuId;
            }
            return "";
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSmallImg() {
            // Independent of DetailsBean.getSmallImg, which returns its own field with no
            // filtering.
            if (!TextUtils.equals(smallImg,"null")){
                return smallImg;
            }
            return "";
        }

        public void setSmallImg(String smallImg) {
            this.smallImg = smallImg;
        }

        public String getXetUrl() {
            // Same filter; a null field is returned as null.
            if (!TextUtils.equals(xetUrl,"null")){
                return xetUrl;
            }
            return "";
        }

        public void setXetUrl(String xetUrl) {
            this.xetUrl = xetUrl;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getHash() {
            // Same exact-text "null" filter; other values are returned as stored.
            if (!TextUtils.equals(hash,"null")){
                return hash;
            }
            return "";
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getVersionConfig() {
            // No "null"-text filter here, unlike the neighbouring getters, so a literal "null" is
            // returned as is.
            return versionConfig;
        }

        public void setVersionConfig(String versionConfig) {
            this.versionConfig = versionConfig;
        }

        public String getCourseH5Url() {
            // Same exact-text "null" filter as getGgid: "null" gives "", and null stays null.
            if (!TextUtils.equals(courseH5Url,"null")){
                return courseH5Url;
            }
            return "";
        }

        public void setCourseH5Url(String courseH5Url) {
            this.courseH5Url = courseH5Url;
        }
    }


}
