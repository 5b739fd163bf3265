/*
 * Holds calendar data as plain mutable objects: a top-level record with a date string, two text
 * flags and two lists, plus two nested static record types for the list items. Every field is
 * public and each has a getter and setter (ActivityList has two getters for one boolean). These
 * read or write the field directly with no checks, copies or conversions, so code may use fields
 * or accessors interchangeably and see the same state. Nothing is computed or validated here.
 * Objects start with Java defaults (null for references, 0 for numbers, false for booleans) until
 * something assigns them, and they carry no synchronization, so sharing one across threads needs
 * outside coordination.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity;

import java.util.List;

/**
 * Top-level record tying one date string to two item lists, so a single object carries both kinds
 * of entry alongside that date.
 */
public class CalendarData {

    /**
     * Kept as a String, unlike the similarly named boolean flags in CourseList, so a test on it
     * compares text and must handle null when the value was never set.
     */
    public String haveAppointAvail;
    public String canAppointAvail;
    /**
     * Free-form text; no format is enforced or parsed here, so any ordering or comparison by date
     * is left to the caller.
     */
    public String date;
    /**
     * Null until set; a caller iterating it must check for null as well as for an empty list.
     */
    public List<ActivityList> activityLists;
    /**
     * Same ownership rules as activityLists: stored and returned by reference, null until set.
     */
    public List<CourseList> courseLists;

    public String getHaveAppointAvail() {
        return haveAppointAvail;
    }

    public void setHaveAppointAvail(String haveAppointAvail) {
        this.haveAppointAvail = haveAppointAvail;
    }

    public String getCanAppointAvail() {
        return canAppointAvail;
    }

    public void setCanAppointAvail(String canAppointAvail) {
        this.canAppointAvail = canAppointAvail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object's contents.
     */
    public List<ActivityList> getActivityLists() {
        return activityLists;
    }

    /**
     * Keeps the caller's list reference as is; later edits the caller makes to that list show
     * through getActivityLists, and passing null clears the field.
     */
    public void setActivityLists(List<ActivityList> activityLists) {
        this.activityLists = activityLists;
    }

    public List<CourseList> getCourseLists() {
        return courseLists;
    }

    public void setCourseLists(List<CourseList> courseLists) {
        this.courseLists = courseLists;
    }

    /**
     * Static nested, so an instance needs no enclosing CalendarData object and is created with new
     * CalendarData.ActivityList().
     */
    public static class ActivityList {

        /**
         * Primitive int, so an item whose id was never assigned reads as 0 and cannot be told
         * apart from a real id of 0.
         */
        public int activityId;
        public String activityName;
        public boolean bestChoice;
        public int businessType;
        public int mode;
        /**
         * Held as a double, so amounts such as 0.1 are binary approximations and sums of several
         * prices can carry small rounding residue; a price never set reads 0.0.
         */
        public double price;
        public String godetail;
        public String startTime;
        public String stopTime;
        public String status;
        public String storeCode;
        public String storeName;
        public String activityCatagroy;
        /**
         * Like count and isnumber, reads 0 when unset; no unit or range is enforced here.
         */
        public int distance;
        public int count;
        public String imageUrl;
        public int isnumber;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        /**
         * Returns the same field as isBestChoice below; the two differ only in name, so either may
         * be called and both always return the same value.
         */
        public boolean getBestChoice() {
            return bestChoice;
        }

        public boolean isBestChoice() {
            return bestChoice;
        }

        /**
         * Sets the one field that both getBestChoice and isBestChoice read.
         */
        public void setBestChoice(boolean bestChoice) {
            this.bestChoice = bestChoice;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getGodetail() {
            return godetail;
        }

        public void setGodetail(String godetail) {
            this.godetail = godetail;
        }

        /**
         * startTime and stopTime are separate strings with no check that one precedes the other;
         * callers comparing them must parse them first.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getActivityCatagroy() {
            return activityCatagroy;
        }

        public void setActivityCatagroy(String activityCatagroy) {
            this.activityCatagroy = activityCatagroy;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getIsnumber() {
            return isnumber;
        }

        public void setIsnumber(int isnumber) {
            this.isnumber = isnumber;
        }
    }

    /**
     * Second item type, also static nested; it mixes String, int and boolean fields, and the
     * String ones are not parsed here, so any arithmetic or comparison on them is done by callers
     * after parsing.
     */
    public static class CourseList {

        public String cr_id;
        public String remark;
        public String tc_name;
        public String courseScheduleName;
        public String zj_name;
        public String courseUrl;
        public String firstPic;
        public String ro_name;
        public String st_stu_used;
        public String projectType;
        public String cs_id;
        public String cs_name;
        public String stype_name;
        public String stage;
        public String teachPackageName;
        /**
         * previewNum and usablePreviewNum are separate ints with nothing relating one to the
         * other, so each is stored exactly as given; both read 0 when unset.
         */
        public int previewNum;
        public int usablePreviewNum;
        /**
         * start_time and end_time are independent of the ActivityList startTime/stopTime pair and,
         * like min_month and max_month, are unchecked strings.
         */
        public String start_time;
        public String end_time;
        public String min_month;
        public String max_month;
        /**
         * The four availability flags are independent booleans, each false by default, so a
         * CourseList built without setting them reads false for all four.
         */
        public boolean auditionSignAvail;
        public boolean auditionAppointAvail;
        public boolean signAvail;
        public boolean appointAvail;
        public String projectTypeName;
        public int userAppointLineNo;
        public String qcCode;
        public String vip_stu;
        public String vip_stu_used;

        /**
         * Same name as ActivityList.status but a separate field in a separate type; nothing links
         * the two.
         */
        public String status;
        /**
         * waitNum and appointedWaitNum are plain ints with no relation enforced between them;
         * unset values read 0.
         */
        public int waitNum;
        public int appointedWaitNum;
        /**
         * Stored as text, so sorting items by it as a String orders lexicographically: "10" comes
         * before "9" unless callers parse it to a number first.
         */
        public String sortNum;
        public String weekDay;
        public String hour;
        /**
         * Despite the is-prefix this is a String field, and getIsEvaluation is an ordinary String
         * getter, not a boolean accessor.
         */
        public String isEvaluation;
        public String ptdate;
        public String stype;
        public String storeId;
        public String plan_id;

        /**
         * Accessors for plan_id keep the underscore in their names to match the field, as do those
         * of the other snake_case fields below.
         */
        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getWaitNum() {
            return waitNum;
        }

        public void setWaitNum(int waitNum) {
            this.waitNum = waitNum;
        }

        public int getAppointedWaitNum() {
            return appointedWaitNum;
        }

        public void setAppointedWaitNum(int appointedWaitNum) {
            this.appointedWaitNum = appointedWaitNum;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public String getPtdate() {
            return ptdate;
        }

        public void setPtdate(String ptdate) {
            this.ptdate = ptdate;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getCr_id() {
            return cr_id;
        }

        public void setCr_id(String cr_id) {
            this.cr_id = cr_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTc_name() {
            return tc_name;
        }

        public void setTc_name(String tc_name) {
            this.tc_name = tc_name;
        }

        public String getCourseScheduleName() {
            return courseScheduleName;
        }

        public void setCourseScheduleName(String courseScheduleName) {
            this.courseScheduleName = courseScheduleName;
        }

        public String getZj_name() {
            return zj_name;
        }

        public void setZj_name(String zj_name) {
            this.zj_name = zj_name;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public String getFirstPic() {
            return firstPic;
        }

        public void setFirstPic(String firstPic) {
            this.firstPic = firstPic;
        }

        public String getRo_name() {
            return ro_name;
        }

        public void setRo_name(String ro_name) {
            this.ro_name = ro_name;
        }

        public String getSt_stu_used() {
            return st_stu_used;
        }

        public void setSt_stu_used(String st_stu_used) {
            this.st_stu_used = st_stu_used;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public String getCs_id() {
            return cs_id;
        }

        public void setCs_id(String cs_id) {
            this.cs_id = cs_id;
        }

        public String getCs_name() {
            return cs_name;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public String getStype_name() {
            return stype_name;
        }

        public void setStype_name(String stype_name) {
            this.stype_name = stype_name;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getTeachPackageName() {
            return teachPackageName;
        }

        public void setTeachPackageName(String teachPackageName) {
            this.teachPackageName = teachPackageName;
        }

        public int getPreviewNum() {
            return previewNum;
        }

        public void setPreviewNum(int previewNum) {
            this.previewNum = previewNum;
        }

        public int getUsablePreviewNum() {
            return usablePreviewNum;
        }

        public void setUsablePreviewNum(int usablePreviewNum) {
            this.usablePreviewNum = usablePreviewNum;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getMin_month() {
            return min_month;
        }

        public void setMin_month(String min_month) {
            this.min_month = min_month;
        }

        public String getMax_month() {
            return max_month;
        }

        public void setMax_month(String max_month) {
            this.max_month = max_month;
        }

        /**
         * Boolean getters in this type use only the is-prefix, unlike ActivityList, which offers
         * both forms for bestChoice.
         */
        public boolean isAuditionSignAvail() {
            return auditionSignAvail;
        }

        public void setAuditionSignAvail(boolean auditionSignAvail) {
            this.auditionSignAvail = auditionSignAvail;
        }

        public boolean isAuditionAppointAvail() {
            return auditionAppointAvail;
        }

        public void setAuditionAppointAvail(boolean auditionAppointAvail) {
            this.auditionAppointAvail = auditionAppointAvail;
        }

        public boolean isSignAvail() {
            return signAvail;
        }

        public void setSignAvail(boolean signAvail) {
            this.signAvail = signAvail;
        }

        public boolean isAppointAvail() {
            return appointAvail;
        }

        public void setAppointAvail(boolean appointAvail) {
            this.appointAvail = appointAvail;
        }

        public String getProjectTypeName() {
            return projectTypeName;
        }

        public void setProjectTypeName(String projectTypeName) {
            this.projectTypeName = projectTypeName;
        }

        /**
         * Returns 0 when never set, the same as an explicit 0.
         */
        public int getUserAppointLineNo() {
            return userAppointLineNo;
        }

        public void setUserAppointLineNo(int userAppointLineNo) {
            this.userAppointLineNo = userAppointLineNo;
        }

        public String getQcCode() {
            return qcCode;
        }

        public void setQcCode(String qcCode) {
            this.qcCode = qcCode;
        }

        public String getVip_stu() {
            return vip_stu;
        }

        public void setVip_stu(String vip_stu) {
            this.vip_stu = vip_stu;
        }

        public String getVip_stu_used() {
            return vip_stu_used;
        }

        /**
         * Like every setter here, stores the argument directly, including null, with no trimming
         * or validation.
         */
        public void setVip_stu_used(String vip_stu_used) {
            this.vip_stu_used = vip_stu_used;
        }
    }
}
