/*
 * Plain data holder for a course-asset record: left, total and used counts, an asset name, type
 * and jump link, a nested BabyInfo, and two lists of AssetsCourse entries. All fields are public
 * and each has a getter and setter that read or write the field directly. Both ways of access
 * therefore see the same value, and nothing is validated, copied or derived. The nested types are
 * static, so BabyInfo and AssetsCourse can be created without an outer instance.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.entity;

import java.util.List;

public class AssetsCourseEntity {

    /**
     * The three counts are stored independently and default to 0, and nothing keeps them
     * consistent. Total 10 and used 3 does not make left 7 unless whoever fills the object sets it
     * so.
     */
    public int leftTimes;
    public int totalTimes;
    public int usedTimes;
    public String assetName;
    public String type;
    public String jumpUrl;
    public BabyInfo babyInfo;

    /**
     * Both lists stay null until set, and the getters hand back the same list object. Changes made
     * through a returned list alter this entity.
     */
    public List<AssetsCourse> submitCourse;
    public List<AssetsCourse> finishCourses;

    /**
     * Returns the outer asset name, which is a separate field from BabyInfo's assetName; setting
     * one does not update the other.
     */
    public String getAssetName() {
        return assetName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Stores the link as given; null or empty values are accepted.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public void setBabyInfo(BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public List<AssetsCourse> getFinishCourses() {
        return finishCourses;
    }

    public void setFinishCourses(List<AssetsCourse> finishCourses) {
        this.finishCourses = finishCourses;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AssetsCourse> getSubmitCourse() {
        return submitCourse;
    }

    public void setSubmitCourse(List<AssetsCourse> submitCourse) {
        this.submitCourse = submitCourse;
    }

    /**
     * Every field here is a String that defaults to null, including birth, so any date or status
     * handling is left to the caller.
     */
    public static class BabyInfo{
        public String activeStatus;
        public String gender;
        public String assetId;
        public String birth;
        public String headImage;
        public String name;
        public String babyId;
        public String assetName;

        public String getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBabyId() {
            return babyId;
        }

        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public String getAssetName() {
            return assetName;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }
    }

    /**
     * One course entry, used in both the submitted and the finished lists. Fields mix String, int
     * and boolean, whose defaults are null, 0 and false. Many are Object, which holds whatever
     * value was stored and needs a type check or cast before use.
     */
    public static class AssetsCourse {

        public String courseAppointId;
        public String tc_name;
        public String cs_name;
        public String ptdate;
        public String status;
        public String start_time;
        public String end_time;
        public String plan_id;
        public String courseUrl;
        public String stage;
        public String weekDay;
        public String stype;
        public String projectType;
        /**
         * Typed as Object while stype is a String, so reading it as text needs an explicit check
         * and conversion.
         */
        public Object stype_name;
        public String vip_stu;
        public Object st_stu;
        public String zj_name;
        public String qcCode;
        public String remark;
        public String courseScheduleName;
        /**
         * userAppointLineNo, waitNum and appointedWaitNum are primitives, so a missing value reads
         * as 0 and cannot be told apart from a real zero.
         */
        public int userAppointLineNo;
        public int waitNum;
        public String isEvaluation;
        public String projectTypeName;
        public String teachPackageName;
        public String storeId;
        public Object evaluationContent;
        /**
         * previewNum and usablePreviewNum, like max_month, min_month and hour below, are kept as
         * text. Numeric use needs the caller to parse them and to handle empty or non-numeric
         * content.
         */
        public String previewNum;
        public String usablePreviewNum;
        public String max_month;
        public String min_month;
        public String hour;
        public String cr_id;
        public String cs_id;
        public String vip_stu_used;
        public String ro_name;
        public Object wait_stu_used;
        /**
         * signAvail and appointAvail default to false, whereas the two audition flags below are
         * Object and can also be null.
         */
        public boolean signAvail;
        public boolean appointAvail;
        public Object auditionSignAvail;
        public Object auditionAppointAvail;
        public Object st_stu_used;
        public Object daystatus;
        public Object headimg;
        public Object endTime;
        public Object targetTime;
        public Object strtime;
        public Object hasBespeakNum;
        public Object sortNum;
        public Object clstatus;
        /**
         * Separate from waitNum; neither is computed from the other.
         */
        public int appointedWaitNum;
        /**
         * firstPic is a String while secondPic is an Object, so the two picture fields must be
         * read differently.
         */
        public String firstPic;
        public Object secondPic;

        public String getCourseAppointId() {
            return courseAppointId;
        }

        public void setCourseAppointId(String courseAppointId) {
            this.courseAppointId = courseAppointId;
        }

        /**
         * Accessor names keep the field's underscore form, so bean-style property lookup sees
         * tc_name rather than a camel-case name; the same holds for the other underscored fields.
         */
        public String getTc_name() {
            return tc_name;
        }

        public void setTc_name(String tc_name) {
            this.tc_name = tc_name;
        }

        public String getCs_name() {
            return cs_name;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public String getPtdate() {
            return ptdate;
        }

        public void setPtdate(String ptdate) {
            this.ptdate = ptdate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public Object getStype_name() {
            return stype_name;
        }

        /**
         * Accepts any object, so a reader that casts the value can fail if a different type was
         * stored here.
         */
        public void setStype_name(Object stype_name) {
            this.stype_name = stype_name;
        }

        public String getVip_stu() {
            return vip_stu;
        }

        public void setVip_stu(String vip_stu) {
            this.vip_stu = vip_stu;
        }

        public Object getSt_stu() {
            return st_stu;
        }

        public void setSt_stu(Object st_stu) {
            this.st_stu = st_stu;
        }

        public String getZj_name() {
            return zj_name;
        }

        public void setZj_name(String zj_name) {
            this.zj_name = zj_name;
        }

        public String getQcCode() {
            return qcCode;
        }

        public void setQcCode(String qcCode) {
            this.qcCode = qcCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCourseScheduleName() {
            return courseScheduleName;
        }

        public void setCourseScheduleName(String courseScheduleName) {
            this.courseScheduleName = courseScheduleName;
        }

        public int getUserAppointLineNo() {
            return userAppointLineNo;
        }

        public void setUserAppointLineNo(int userAppointLineNo) {
            this.userAppointLineNo = userAppointLineNo;
        }

        public int getWaitNum() {
            return waitNum;
        }

        public void setWaitNum(int waitNum) {
            this.waitNum = waitNum;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public String getProjectTypeName() {
            return projectTypeName;
        }

        public void setProjectTypeName(String projectTypeName) {
            this.projectTypeName = projectTypeName;
        }

        public String getTeachPackageName() {
            return teachPackageName;
        }

        public void setTeachPackageName(String teachPackageName) {
            this.teachPackageName = teachPackageName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public Object getEvaluationContent() {
            return evaluationContent;
        }

        public void setEvaluationContent(Object evaluationContent) {
            this.evaluationContent = evaluationContent;
        }

        public String getPreviewNum() {
            return previewNum;
        }

        public void setPreviewNum(String previewNum) {
            this.previewNum = previewNum;
        }

        public String getUsablePreviewNum() {
            return usablePreviewNum;
        }

        public void setUsablePreviewNum(String usablePreviewNum) {
            this.usablePreviewNum = usablePreviewNum;
        }


        /**
         * Returns the text as stored; nothing checks that min_month stays at or below max_month.
         */
        public String getMax_month() {
            return max_month;
        }

        public void setMax_month(String max_month) {
            this.max_month = max_month;
        }

        public String getMin_month() {
            return min_month;
        }

        public void setMin_month(String min_month) {
            this.min_month = min_month;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getCr_id() {
            return cr_id;
        }

        public void setCr_id(String cr_id) {
            this.cr_id = cr_id;
        }

        public String getCs_id() {
            return cs_id;
        }

        public void setCs_id(String cs_id) {
            this.cs_id = cs_id;
        }

        public String getVip_stu_used() {
            return vip_stu_used;
        }

        public void setVip_stu_used(String vip_stu_used) {
            this.vip_stu_used = vip_stu_used;
        }

        public String getRo_name() {
            return ro_name;
        }

        public void setRo_name(String ro_name) {
            this.ro_name = ro_name;
        }

        public Object getWait_stu_used() {
            return wait_stu_used;
        }

        public void setWait_stu_used(Object wait_stu_used) {
            this.wait_stu_used = wait_stu_used;
        }

        /**
         * The boolean getters use the is prefix, so bean-style access sees the property as
         * signAvail.
         */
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

        /**
         * Can return null as well as any stored object, so unboxing it directly to boolean is not
         * possible without a null and type check.
         */
        public Object getAuditionSignAvail() {
            return auditionSignAvail;
        }

        public void setAuditionSignAvail(Object auditionSignAvail) {
            this.auditionSignAvail = auditionSignAvail;
        }

        public Object getAuditionAppointAvail() {
            return auditionAppointAvail;
        }

        public void setAuditionAppointAvail(Object auditionAppointAvail) {
            this.auditionAppointAvail = auditionAppointAvail;
        }

        public Object getSt_stu_used() {
            return st_stu_used;
        }

        public void setSt_stu_used(Object st_stu_used) {
            this.st_stu_used = st_stu_used;
        }

        public Object getDaystatus() {
            return daystatus;
        }

        public void setDaystatus(Object daystatus) {
            this.daystatus = daystatus;
        }

        public Object getHeadimg() {
            return headimg;
        }

        public void setHeadimg(Object headimg) {
            this.headimg = headimg;
        }

        /**
         * endTime is an Object field distinct from the String end_time; the two are stored
         * separately and never kept in step.
         */
        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getTargetTime() {
            return targetTime;
        }

        public void setTargetTime(Object targetTime) {
            this.targetTime = targetTime;
        }

        public Object getStrtime() {
            return strtime;
        }

        public void setStrtime(Object strtime) {
            this.strtime = strtime;
        }

        public Object getHasBespeakNum() {
            return hasBespeakNum;
        }

        public void setHasBespeakNum(Object hasBespeakNum) {
            this.hasBespeakNum = hasBespeakNum;
        }

        public Object getSortNum() {
            return sortNum;
        }

        public void setSortNum(Object sortNum) {
            this.sortNum = sortNum;
        }

        public Object getClstatus() {
            return clstatus;
        }

        public void setClstatus(Object clstatus) {
            this.clstatus = clstatus;
        }

        /**
         * Returns 0 when never set.
         */
        public int getAppointedWaitNum() {
            return appointedWaitNum;
        }

        public void setAppointedWaitNum(int appointedWaitNum) {
            this.appointedWaitNum = appointedWaitNum;
        }

        public String getFirstPic() {
            return firstPic;
        }

        public void setFirstPic(String firstPic) {
            this.firstPic = firstPic;
        }

        public Object getSecondPic() {
            return secondPic;
        }

        public void setSecondPic(Object secondPic) {
            this.secondPic = secondPic;
        }
    }
}
