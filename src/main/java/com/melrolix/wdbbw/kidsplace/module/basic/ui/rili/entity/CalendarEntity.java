/*
 * Holds one day's calendar data: a Date, a weekday string, a month flag, two string availability
 * flags, and lists of nested CourseList and ActivityList records. MyRvCalendarAdapter reads date,
 * week, canAppointAvail and haveAppointAvail when it binds a row. Every field in all three classes
 * is public and also has a plain getter and setter, so field access and accessors read and write
 * the same state with no checking or conversion. Unset references stay null, ints 0 and booleans
 * false, and each toString prints them that way.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity;

import java.util.Date;
import java.util.List;

/**
 * 日期实例
 */
public class CalendarEntity {

    /**
     * Held by reference: setDate and getDate do not copy it, so changing the returned Date changes
     * this entity too. The adapter formats it as yyyy-MM-dd to build labels and to match the
     * selected day.
     */
    public Date date;//日期
    /**
     * The adapter puts this text into the row's weekday view as it is; nothing here formats or
     * checks it.
     */
    public String week;
    /**
     * Defaults to false. Its accessors follow the boolean convention, isCurrentMonth and
     * setCurrentMonth, rather than a get prefix.
     */
    public boolean isCurrentMonth;
    /**
     * Stored as a string, not a boolean. The adapter shows its icon only when the value equals 1
     * exactly, so null, empty or any other text counts as off.
     */
    public String canAppointAvail;
    /**
     * Uses the same string convention as canAppointAvail and drives the second icon in the
     * adapter.
     */
    public String haveAppointAvail;
    /**
     * Null until set. A caller that iterates it must check for null, because no empty list is
     * created by default.
     */
    public List<CourseList> courseLists;
    /**
     * Also null until set, with the same null check needed as for courseLists.
     */
    public List<ActivityList> activityLists;




    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * entity.
     */
    public List<ActivityList> getActivityLists() {
        return activityLists;
    }

    /**
     * Returns the raw string without parsing; the adapter compares it with 1.
     */
    public String getCanAppointAvail() {
        return canAppointAvail;
    }

    public List<CourseList> getCourseLists() {
        return courseLists;
    }

    public Date getDate() {
        return date;
    }

    public String getHaveAppointAvail() {
        return haveAppointAvail;
    }

    public String getWeek() {
        return week;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setActivityLists(List<ActivityList> activityLists) {
        this.activityLists = activityLists;
    }

    public void setCanAppointAvail(String canAppointAvail) {
        this.canAppointAvail = canAppointAvail;
    }

    public void setCourseLists(List<CourseList> courseLists) {
        this.courseLists = courseLists;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this prefix.
     */
    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHaveAppointAvail(String haveAppointAvail) {
        this.haveAppointAvail = haveAppointAvail;
    }

    public void setWeek(String week) {
        this.week = week;
    }


    /**
     * Prints all seven fields. Lists are printed through their elements' toString, so a day with
     * many courses gives a long string.
     */
    @Override
    public String toString() {
        return "CalendarEntity{" +
                "date=" + date +
                ", week='" + week + '\'' +
                ", isCurrentMonth=" + isCurrentMonth +
                ", canAppointAvail='" + canAppointAvail + '\'' +
                ", haveAppointAvail='" + haveAppointAvail + '\'' +
                ", courseLists=" + courseLists +
                ", activityLists=" + activityLists +
                '}';
    }

    /**
     * One course entry for the day. Its text values, including times and the fields ending in _id,
     * are kept as strings and never parsed here, so any ordering on them is textual unless they
     * are converted first; for example, 10 sorts before 9 as text.
     */
    public static class CourseList {

        public String cr_id;
        public String cs_id;
        public String cs_name;
        /**
         * Like start_time, this is a plain string; this class neither parses nor validates its
         * format, so any time comparison must parse both values first.
         */
        public String end_time;
        public String hour;
        public String max_month;
        public String min_month;
        public String plan_id;
        public String ptdate;
        public String ro_name;
        /**
         * Held as a string, so sorting on it without conversion is lexical: 2, 10, 1 orders as 1,
         * 10, 2.
         */
        public String sortNum;
        public String start_time;
        public String st_stu_used;
        public String status;
        public String stype;
        public String  stype_name;
        public String tc_name;
        public String vip_stu;
        public String vip_stu_used;
        public String zj_name;
        /**
         * These boolean flags default to false until set and are read through is-prefixed getters.
         */
        public boolean appointAvail;
        public boolean signAvail;
        public String  storeId;
        public String stage;
        public String teachPackageName;
        public String weekDay;
        public String firstPic;
        public String courseScheduleName;
        public String isEvaluation;
        public String projectType;
        public String projectTypeName;
        public boolean auditionAppointAvail;
        public boolean auditionSignAvail;
        /**
         * The int counters default to 0, so a value that was never set cannot be told apart from a
         * real zero.
         */
        public int  previewNum;
        public int  usablePreviewNum;
        public String qcCode;
        public String courseUrl;
        /**
         * Declared after the fields that toString prints, and, together with the three fields
         * below it, left out of that output.
         */
        public int waitNum;
        public int appointedWaitNum;
        public String remark;
        public int userAppointLineNo;

        /**
         * Plain accessors with no bounds checks; negative counts are stored as given.
         */
        public int getAppointedWaitNum() {
            return appointedWaitNum;
        }

        public void setAppointedWaitNum(int appointedWaitNum) {
            this.appointedWaitNum = appointedWaitNum;
        }

        public int getWaitNum() {
            return waitNum;
        }

        public void setWaitNum(int waitNum) {
            this.waitNum = waitNum;
        }

        /**
         * The getters from here on return the raw field, with no null substitution; string fields
         * that were never set come back as null.
         */
        public String getCourseScheduleName() {
            return courseScheduleName;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public String getCr_id() {
            return cr_id;
        }

        public String getCs_id() {
            return cs_id;
        }

        public String getCs_name() {
            return cs_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getFirstPic() {
            return firstPic;
        }

        public String getHour() {
            return hour;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public String getMax_month() {
            return max_month;
        }

        public String getMin_month() {
            return min_month;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public int getPreviewNum() {
            return previewNum;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getProjectTypeName() {
            return projectTypeName;
        }

        public String getPtdate() {
            return ptdate;
        }

        public String getQcCode() {
            return qcCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getRo_name() {
            return ro_name;
        }

        public String getSortNum() {
            return sortNum;
        }

        public String getSt_stu_used() {
            return st_stu_used;
        }

        public String getStage() {
            return stage;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStype() {
            return stype;
        }

        public String getStype_name() {
            return stype_name;
        }

        public String getTc_name() {
            return tc_name;
        }

        public String getTeachPackageName() {
            return teachPackageName;
        }

        public int getUsablePreviewNum() {
            return usablePreviewNum;
        }

        public int getUserAppointLineNo() {
            return userAppointLineNo;
        }

        public String getVip_stu() {
            return vip_stu;
        }

        public String getVip_stu_used() {
            return vip_stu_used;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public String getZj_name() {
            return zj_name;
        }

        /**
         * Boolean getters use the is prefix; with isAuditionAppointAvail and isAuditionSignAvail
         * there are four such flags, all false by default.
         */
        public boolean isAppointAvail() {
            return appointAvail;
        }

        public boolean isAuditionAppointAvail() {
            return auditionAppointAvail;
        }

        public boolean isAuditionSignAvail() {
            return auditionSignAvail;
        }

        public boolean isSignAvail() {
            return signAvail;
        }

        /**
         * Setters from here on assign directly, with no validation or notification; a caller that
         * changes an entity already shown must rebind the views itself.
         */
        public void setAppointAvail(boolean appointAvail) {
            this.appointAvail = appointAvail;
        }

        public void setAuditionAppointAvail(boolean auditionAppointAvail) {
            this.auditionAppointAvail = auditionAppointAvail;
        }

        public void setAuditionSignAvail(boolean auditionSignAvail) {
            this.auditionSignAvail = auditionSignAvail;
        }

        public void setCourseScheduleName(String courseScheduleName) {
            this.courseScheduleName = courseScheduleName;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public void setCr_id(String cr_id) {
            this.cr_id = cr_id;
        }

        public void setCs_id(String cs_id) {
            this.cs_id = cs_id;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFirstPic(String firstPic) {
            this.firstPic = firstPic;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public void setMax_month(String max_month) {
            this.max_month = max_month;
        }

        public void setMin_month(String min_month) {
            this.min_month = min_month;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        /**
         * Accepts any int, including negative values; nothing ties it to usablePreviewNum.
         */
        public void setPreviewNum(int previewNum) {
            this.previewNum = previewNum;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public void setProjectTypeName(String projectTypeName) {
            this.projectTypeName = projectTypeName;
        }

        public void setPtdate(String ptdate) {
            this.ptdate = ptdate;
        }

        public void setQcCode(String qcCode) {
            this.qcCode = qcCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRo_name(String ro_name) {
            this.ro_name = ro_name;
        }

        public void setSignAvail(boolean signAvail) {
            this.signAvail = signAvail;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public void setSt_stu_used(String st_stu_used) {
            this.st_stu_used = st_stu_used;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public void setStype_name(String stype_name) {
            this.stype_name = stype_name;
        }

        public void setTc_name(String tc_name) {
            this.tc_name = tc_name;
        }

        public void setTeachPackageName(String teachPackageName) {
            this.teachPackageName = teachPackageName;
        }

        public void setUsablePreviewNum(int usablePreviewNum) {
            this.usablePreviewNum = usablePreviewNum;
        }

        public void setUserAppointLineNo(int userAppointLineNo) {
            this.userAppointLineNo = userAppointLineNo;
        }

        public void setVip_stu(String vip_stu) {
            this.vip_stu = vip_stu;
        }

        public void setVip_stu_used(String vip_stu_used) {
            this.vip_stu_used = vip_stu_used;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public void setZj_name(String zj_name) {
            this.zj_name = zj_name;
        }

        /**
         * Prints the fields in declaration order up to courseUrl, and leaves out waitNum,
         * appointedWaitNum, remark and userAppointLineNo, so those values never show in output
         * built from it.
         */
        @Override
        public String toString() {
            return "CourseList{" +
                    "cr_id='" + cr_id + '\'' +
                    ", cs_id='" + cs_id + '\'' +
                    ", cs_name='" + cs_name + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", hour='" + hour + '\'' +
                    ", max_month='" + max_month + '\'' +
                    ", min_month='" + min_month + '\'' +
                    ", plan_id='" + plan_id + '\'' +
                    ", ptdate='" + ptdate + '\'' +
                    ", ro_name='" + ro_name + '\'' +
                    ", sortNum='" + sortNum + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", st_stu_used='" + st_stu_used + '\'' +
                    ", status='" + status + '\'' +
                    ", stype='" + stype + '\'' +
                    ", stype_name='" + stype_name + '\'' +
                    ", tc_name='" + tc_name + '\'' +
                    ", vip_stu='" + vip_stu + '\'' +
                    ", vip_stu_used='" + vip_stu_used + '\'' +
                    ", zj_name='" + zj_name + '\'' +
                    ", appointAvail=" + appointAvail +
                    ", signAvail=" + signAvail +
                    ", storeId='" + storeId + '\'' +
                    ", stage='" + stage + '\'' +
                    ", teachPackageName='" + teachPackageName + '\'' +
                    ", weekDay='" + weekDay + '\'' +
                    ", firstPic='" + firstPic + '\'' +
                    ", courseScheduleName='" + courseScheduleName + '\'' +
                    ", isEvaluation='" + isEvaluation + '\'' +
                    ", projectType='" + projectType + '\'' +
                    ", projectTypeName='" + projectTypeName + '\'' +
                    ", auditionAppointAvail=" + auditionAppointAvail +
                    ", auditionSignAvail=" + auditionSignAvail +
                    ", previewNum=" + previewNum +
                    ", usablePreviewNum=" + usablePreviewNum +
                    ", qcCode='" + qcCode + '\'' +
                    ", courseUrl='" + courseUrl + '\'' +
                    '}';
        }
    }


    /**
     * One activity entry for the day, combining int ids and counts, a double price, a boolean
     * flag, and strings for times, codes and names, all public and settable with no checks.
     */
    public static class ActivityList {

        /**
         * An int, unlike the string ids in CourseList, so it defaults to 0 when unset.
         */
        public int activityId;
        public String activityName;
        public String imageUrl;
        public int count;
        /**
         * startTime and stopTime are plain strings with no format enforced here.
         */
        public String startTime;
        public String stopTime;
        public int mode;
        /**
         * A binary double, so sums can drift: for example, 0.1 plus 0.2 gives 0.30000000000000004.
         * This matters if prices are added up or compared for equality.
         */
        public double price;
        public int distance;
        public int businessType;
        public String activityCatagroy;
        public String storeCode;
        public String storeName;
        /**
         * An int despite its is prefix, with get and set accessors, defaulting to 0.
         */
        public int isnumber;
        public String godetail;
        public String status;
        /**
         * Defaults to false and is read through isBestChoice.
         */
        public boolean bestChoice;

        public String getActivityCatagroy() {
            return activityCatagroy;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public int getBusinessType() {
            return businessType;
        }

        public int getCount() {
            return count;
        }

        public int getDistance() {
            return distance;
        }

        public String getGodetail() {
            return godetail;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsnumber() {
            return isnumber;
        }

        public int getMode() {
            return mode;
        }

        public double getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        public String getStopTime() {
            return stopTime;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public boolean isBestChoice() {
            return bestChoice;
        }

        public void setActivityCatagroy(String activityCatagroy) {
            this.activityCatagroy = activityCatagroy;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setBestChoice(boolean bestChoice) {
            this.bestChoice = bestChoice;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setGodetail(String godetail) {
            this.godetail = godetail;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsnumber(int isnumber) {
            this.isnumber = isnumber;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        /**
         * Prints all seventeen fields, with status placed after bestChoice rather than in
         * declaration order; price prints through Double.toString, so a whole amount shows as, for
         * example, 12.0.
         */
        @Override
        public String toString() {
            return "ActivityList{" +
                    "activityId=" + activityId +
                    ", activityName='" + activityName + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", count=" + count +
                    ", startTime='" + startTime + '\'' +
                    ", stopTime='" + stopTime + '\'' +
                    ", mode=" + mode +
                    ", price=" + price +
                    ", distance=" + distance +
                    ", businessType=" + businessType +
                    ", activityCatagroy='" + activityCatagroy + '\'' +
                    ", storeCode='" + storeCode + '\'' +
                    ", storeName='" + storeName + '\'' +
                    ", isnumber=" + isnumber +
                    ", godetail='" + godetail + '\'' +
                    ", bestChoice=" + bestChoice +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
