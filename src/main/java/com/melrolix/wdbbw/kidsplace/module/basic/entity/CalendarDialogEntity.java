/*
 * Holds one calendar entry as a mutable bag of public fields, each paired with a getter and setter
 * that only read or write that field, with no validation, conversion or derived state. Two fields
 * are boolean and every other field is a String, so counts, times, identifiers and status codes go
 * in and come out as text that callers must parse themselves. Because the fields are public, code
 * can skip the accessors, but both paths touch the same storage and can be mixed. A new instance
 * starts with null strings and false flags until something assigns them.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to build an
 * instance, and every field stays at its default until set.
 */
public class CalendarDialogEntity {
    /**
     * Primitive boolean defaulting to false; isAppointAvail and setAppointAvail read and write it
     * using the is-prefix form rather than get.
     */
    public boolean appointAvail;
    public String calendarType;
    public String clstatus;
    public String courseAppointId;
    public String courseScheduleName;
    public String courseUrl;
    public String cr_id;
    public String cs_id;
    public String cs_name;
    public String daystatus;
    /**
     * endTime and end_time are two independent fields with their own accessors; setting one leaves
     * the other unchanged, so a reader must use whichever one was actually filled in.
     */
    public String endTime;
    public String end_time;
    public String evaluationContent;
    public String firstPic;
    /**
     * Held as text even though it reads like a number; arithmetic needs it parsed first, with null
     * or non-numeric text handled by the caller.
     */
    public String hasBespeakNum;
    public String headimg;
    public String hour;
    /**
     * A String despite the is-prefix, so its accessor is getIsEvaluation; tests on it compare
     * text, and null is a separate state from any flag text.
     */
    public String isEvaluation;
    /**
     * max_month and min_month are both Strings, so comparing them as text differs from numeric
     * order: "9" sorts after "12" as a string.
     */
    public String max_month;
    public String min_month;
    public String plan_id;
    public String projectType;
    public String projectTypeName;
    public String ptdate;
    public String qcCode;
    public String ro_name;
    public String secondPic;
    /**
     * Primitive, so it can never be null; an unset value reads as false and cannot be told apart
     * from an explicit false.
     */
    public boolean signAvail;
    /**
     * Sorting on this String compares character by character, so "10" comes before "2"; parse it
     * to get numeric order.
     */
    public String sortNum;
    public String st_stu;
    /**
     * Paired with st_stu, and both are text, so any arithmetic between them, such as 10 minus 7
     * giving 3, needs both parsed first.
     */
    public String st_stu_used;
    public String stage;
    /**
     * start_time has no camel-case twin in this class, unlike end_time and endTime.
     */
    public String start_time;
    public String status;
    public String storeId;
    public String strtime;
    public String stype;
    public String stype_name;
    public String targetTime;
    public String tc_name;
    public String teachPackageName;
    public String vip_stu;
    public String vip_stu_used;
    /**
     * Has no matching wait_stu field here, unlike the st_stu and vip_stu pairs.
     */
    public String wait_stu_used;
    public String weekDay;
    public String zj_name;

    public String getCalendarType() {
        return this.calendarType;
    }

    public String getClstatus() {
        return this.clstatus;
    }

    public String getCourseAppointId() {
        return this.courseAppointId;
    }

    public String getCourseScheduleName() {
        return this.courseScheduleName;
    }

    public String getCourseUrl() {
        return this.courseUrl;
    }

    public String getCr_id() {
        return this.cr_id;
    }

    public String getCs_id() {
        return this.cs_id;
    }

    public String getCs_name() {
        return this.cs_name;
    }

    public String getDaystatus() {
        return this.daystatus;
    }

    /**
     * Returns endTime only; it does not fall back to end_time when this field is null.
     */
    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Returns end_time only, independent of endTime.
     */
    public String getEnd_time() {
        return this.end_time;
    }

    public String getEvaluationContent() {
        return this.evaluationContent;
    }

    public String getFirstPic() {
        return this.firstPic;
    }

    public String getHasBespeakNum() {
        return this.hasBespeakNum;
    }

    public String getHeadimg() {
        return this.headimg;
    }

    public String getHour() {
        return this.hour;
    }

    public String getIsEvaluation() {
        return this.isEvaluation;
    }

    public String getMax_month() {
        return this.max_month;
    }

    public String getMin_month() {
        return this.min_month;
    }

    public String getPlan_id() {
        return this.plan_id;
    }

    public String getProjectType() {
        return this.projectType;
    }

    public String getProjectTypeName() {
        return this.projectTypeName;
    }

    public String getPtdate() {
        return this.ptdate;
    }

    public String getQcCode() {
        return this.qcCode;
    }

    public String getRo_name() {
        return this.ro_name;
    }

    public String getSecondPic() {
        return this.secondPic;
    }

    public String getSortNum() {
        return this.sortNum;
    }

    public String getSt_stu() {
        return this.st_stu;
    }

    public String getSt_stu_used() {
        return this.st_stu_used;
    }

    public String getStage() {
        return this.stage;
    }

    /**
     * Returns the stored text; nothing here parses it into a time value.
     */
    public String getStart_time() {
        return this.start_time;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getStrtime() {
        return this.strtime;
    }

    public String getStype() {
        return this.stype;
    }

    public String getStype_name() {
        return this.stype_name;
    }

    public String getTargetTime() {
        return this.targetTime;
    }

    public String getTc_name() {
        return this.tc_name;
    }

    public String getTeachPackageName() {
        return this.teachPackageName;
    }

    public String getVip_stu() {
        return this.vip_stu;
    }

    public String getVip_stu_used() {
        return this.vip_stu_used;
    }

    public String getWait_stu_used() {
        return this.wait_stu_used;
    }

    public String getWeekDay() {
        return this.weekDay;
    }

    public String getZj_name() {
        return this.zj_name;
    }

    public boolean isAppointAvail() {
        return this.appointAvail;
    }

    public boolean isSignAvail() {
        return this.signAvail;
    }

    public void setAppointAvail(boolean appointAvail) {
        this.appointAvail = appointAvail;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setClstatus(String clstatus) {
        this.clstatus = clstatus;
    }

    public void setCourseAppointId(String courseAppointId) {
        this.courseAppointId = courseAppointId;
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

    public void setDaystatus(String daystatus) {
        this.daystatus = daystatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public void setHasBespeakNum(String hasBespeakNum) {
        this.hasBespeakNum = hasBespeakNum;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * Stores the text as given, with no check that it holds any particular flag value.
     */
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

    public void setRo_name(String ro_name) {
        this.ro_name = ro_name;
    }

    public void setSecondPic(String secondPic) {
        this.secondPic = secondPic;
    }

    /**
     * Takes a primitive, so a caller passing a null Boolean gets a NullPointerException from
     * unboxing before this method runs.
     */
    public void setSignAvail(boolean signAvail) {
        this.signAvail = signAvail;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public void setSt_stu(String st_stu) {
        this.st_stu = st_stu;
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

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setStype_name(String stype_name) {
        this.stype_name = stype_name;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }

    public void setTeachPackageName(String teachPackageName) {
        this.teachPackageName = teachPackageName;
    }

    public void setVip_stu(String vip_stu) {
        this.vip_stu = vip_stu;
    }

    public void setVip_stu_used(String vip_stu_used) {
        this.vip_stu_used = vip_stu_used;
    }

    public void setWait_stu_used(String wait_stu_used) {
        this.wait_stu_used = wait_stu_used;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setZj_name(String zj_name) {
        this.zj_name = zj_name;
    }
}
