/*
 * Holds one response made of a code, a title and a list of DataBean rows. Each row carries many
 * text fields, a nested UserExtendInfo, and lists of BaByList, TagList, ProjectTypes and
 * YkAuthorities. There is no logic here: every type is a mutable bean whose public fields are
 * paired with plain getters and setters, so both routes read and write the same storage. Every
 * class in the file implements Serializable, so a whole instance graph can go through Java
 * serialization, provided the runtime values in the Object-typed fields are serializable too.
 * Nothing is validated or defaulted: reference fields start null, the two booleans start false,
 * and lists are whatever was assigned.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;
import java.util.List;

public class IndexYuYueTEntity implements Serializable {

    /**
     * Held as a String, so a numeric check needs parsing first, and Integer.parseInt throws
     * NumberFormatException for null or non-digit text.
     */
    public String code;
    public String title;
    /**
     * The getter hands back this same list reference rather than a copy, so edits made through it
     * change this object's rows. It is null until something assigns it.
     */
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of data. Most fields are Strings even where they hold counts or months, and fifteen
     * are typed Object, so readers must cast or convert them and check for null before use. Any
     * value placed in an Object field must itself be Serializable, or serializing the row fails
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        public String id;
        public String cr_id;
        public String tc_name;
        public String status;
        /**
         * Start and end are kept as unparsed text, and nothing here checks that start_time comes
         * before end_time.
         */
        public String start_time;
        public String end_time;
        public String ro_name;
        public String headUrl;
        public String nickname;
        public UserExtendInfo userExtendInfo;
        public String zj_name;
        public String cs_name;
        public String weekDay;
        public String previewNum;
        public String cs_id;
        /**
         * Typed Object here but String in BaByList. These are separate fields, so a value set on
         * the row is not seen by its babies and the reverse.
         */
        public Object courseAppointId;
        public Object targetTime;
        /**
         * A count stored as text. Parse it before any arithmetic, and expect null when it was
         * never set.
         */
        public String count;
        public Object hasBespeakNum;
        public String courseUrl;
        public String stage;
        public String isEvaluation;
        public Object evaluationContent;
        public String hour;
        public Object headimg;
        public Object st_stu;
        public Object st_stu_used;
        public String vip_stu;
        public String vip_stu_used;
        public Object wait_stu_used;
        public String courseScheduleName;
        public String projectTypeName;
        public Object strtime;
        public Object qcCode;
        public Object daystatus;
        public Object clstatus;
        /**
         * A separate Object field from the String end_time above, so setting one leaves the other
         * unchanged.
         */
        public Object endTime;
        public String plan_id;
        public String usablePreviewNum;
        public String stype;
        public Object stype_name;
        /**
         * Bounds stored as Strings, and nothing checks that min_month is not above max_month.
         * Comparing them as text orders "12" before "6", so parse both to numbers before
         * comparing.
         */
        public String min_month;
        public String max_month;
        public String ptdate;
        public String firstPic;
        public Object secondPic;
        public String sortNum;
        public String storeId;
        public String projectType;
        public String teachPackageName;
        /**
         * Each list starts null rather than empty, so iterating without a null check throws
         * NullPointerException.
         */
        public List<BaByList> babyList;

        public List<TagList> tagLists;

        public List<YkAuthorities> ykAuthorities;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCr_id() {
            return cr_id;
        }

        public void setCr_id(String cr_id) {
            this.cr_id = cr_id;
        }

        public String getTc_name() {
            return tc_name;
        }

        public void setTc_name(String tc_name) {
            this.tc_name = tc_name;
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

        public String getRo_name() {
            return ro_name;
        }

        public void setRo_name(String ro_name) {
            this.ro_name = ro_name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public UserExtendInfo getUserExtendInfo() {
            return userExtendInfo;
        }

        public void setUserExtendInfo(UserExtendInfo userExtendInfo) {
            this.userExtendInfo = userExtendInfo;
        }

        public String getZj_name() {
            return zj_name;
        }

        public void setZj_name(String zj_name) {
            this.zj_name = zj_name;
        }

        public String getCs_name() {
            return cs_name;
        }

        public void setCs_name(String cs_name) {
            this.cs_name = cs_name;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getPreviewNum() {
            return previewNum;
        }

        public void setPreviewNum(String previewNum) {
            this.previewNum = previewNum;
        }

        public String getCs_id() {
            return cs_id;
        }

        public void setCs_id(String cs_id) {
            this.cs_id = cs_id;
        }

        public Object getCourseAppointId() {
            return courseAppointId;
        }

        public void setCourseAppointId(Object courseAppointId) {
            this.courseAppointId = courseAppointId;
        }

        public Object getTargetTime() {
            return targetTime;
        }

        public void setTargetTime(Object targetTime) {
            this.targetTime = targetTime;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public Object getHasBespeakNum() {
            return hasBespeakNum;
        }

        public void setHasBespeakNum(Object hasBespeakNum) {
            this.hasBespeakNum = hasBespeakNum;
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

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public Object getEvaluationContent() {
            return evaluationContent;
        }

        public void setEvaluationContent(Object evaluationContent) {
            this.evaluationContent = evaluationContent;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public Object getHeadimg() {
            return headimg;
        }

        public void setHeadimg(Object headimg) {
            this.headimg = headimg;
        }

        public Object getSt_stu() {
            return st_stu;
        }

        public void setSt_stu(Object st_stu) {
            this.st_stu = st_stu;
        }

        public Object getSt_stu_used() {
            return st_stu_used;
        }

        public void setSt_stu_used(Object st_stu_used) {
            this.st_stu_used = st_stu_used;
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

        public void setVip_stu_used(String vip_stu_used) {
            this.vip_stu_used = vip_stu_used;
        }

        public Object getWait_stu_used() {
            return wait_stu_used;
        }

        public void setWait_stu_used(Object wait_stu_used) {
            this.wait_stu_used = wait_stu_used;
        }

        public String getCourseScheduleName() {
            return courseScheduleName;
        }

        public void setCourseScheduleName(String courseScheduleName) {
            this.courseScheduleName = courseScheduleName;
        }

        public String getProjectTypeName() {
            return projectTypeName;
        }

        public void setProjectTypeName(String projectTypeName) {
            this.projectTypeName = projectTypeName;
        }

        public Object getStrtime() {
            return strtime;
        }

        public void setStrtime(Object strtime) {
            this.strtime = strtime;
        }

        public Object getQcCode() {
            return qcCode;
        }

        public void setQcCode(Object qcCode) {
            this.qcCode = qcCode;
        }

        public Object getDaystatus() {
            return daystatus;
        }

        public void setDaystatus(Object daystatus) {
            this.daystatus = daystatus;
        }

        public Object getClstatus() {
            return clstatus;
        }

        public void setClstatus(Object clstatus) {
            this.clstatus = clstatus;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getUsablePreviewNum() {
            return usablePreviewNum;
        }

        public void setUsablePreviewNum(String usablePreviewNum) {
            this.usablePreviewNum = usablePreviewNum;
        }

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public Object getStype_name() {
            return stype_name;
        }

        public void setStype_name(Object stype_name) {
            this.stype_name = stype_name;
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

        public String getPtdate() {
            return ptdate;
        }

        public void setPtdate(String ptdate) {
            this.ptdate = ptdate;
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

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public String getTeachPackageName() {
            return teachPackageName;
        }

        public void setTeachPackageName(String teachPackageName) {
            this.teachPackageName = teachPackageName;
        }

        public List<BaByList> getBabyList() {
            return babyList;
        }

        public void setBabyList(List<BaByList> babyList) {
            this.babyList = babyList;
        }

        public List<TagList> getTagLists() {
            return tagLists;
        }

        public void setTagLists(List<TagList> tagLists) {
            this.tagLists = tagLists;
        }

        public List<YkAuthorities> getYkAuthorities() {
            return ykAuthorities;
        }

        public void setYkAuthorities(List<YkAuthorities> ykAuthorities) {
            this.ykAuthorities = ykAuthorities;
        }

        /**
         * Nested holder for two text values. The row keeps a reference to it, not a copy.
         */
        public static class UserExtendInfo implements Serializable {

            public String profiles;
            /**
             * The field name starts with a capital T, but the bean property derived from
             * getTeacherId is "teacherId". Tools that map by field name and tools that map by
             * accessor therefore see different names.
             */
            public String TeacherId;

            public String getProfiles() {
                return profiles;
            }

            public void setProfiles(String profiles) {
                this.profiles = profiles;
            }

            public String getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(String TeacherId) {
                this.TeacherId = TeacherId;
            }
        }

        /**
         * Unlike the row's own count, this count belongs to a single tag entry and is also kept as
         * text, so parse it before summing tags.
         */
        public static class TagList implements Serializable {
            /**
             * tagList : 恒
             * count : 2
             */

            public String tagList;
            public String count;

            public String getTagList() {
                return tagList;
            }

            public void setTagList(String tagList) {
                this.tagList = tagList;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }

        /**
         * Its courseAppointId is a String, while the row's field of the same name is an Object.
         */
        public static class BaByList implements Serializable {

            public String id;
            public String headImage;
            public String courseAppointId;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getCourseAppointId() {
                return courseAppointId;
            }

            public void setCourseAppointId(String courseAppointId) {
                this.courseAppointId = courseAppointId;
            }
        }

        /**
         * The field shares its name with the nested class ProjectTypes. In the declaration,
         * List<ProjectTypes> still means the class, because a type position is resolved among
         * types and not among fields.
         */
        public List<ProjectTypes> ProjectTypes;

        public List<DataBean.ProjectTypes> getProjectTypes() {
            return ProjectTypes;
        }

        /**
         * The assignment works without this because the parameter name differs only by case.
         * Renaming the parameter to ProjectTypes would turn the line into a self-assignment and
         * leave the field unchanged.
         */
        public void setProjectTypes(List<DataBean.ProjectTypes> projectTypes) {
            ProjectTypes = projectTypes;
        }

        /**
         * Holds one themeClassCode string. It is named like the list field that stores its
         * instances.
         */
        public static class ProjectTypes implements Serializable {
            public String themeClassCode;

            public String getThemeClassCode() {
                return themeClassCode;
            }

            public void setThemeClassCode(String themeClassCode) {
                this.themeClassCode = themeClassCode;
            }
        }

        /**
         * All five values are independent Strings. Nothing keeps age consistent with birth, or
         * parses either of them.
         */
        public static class YkAuthorities implements Serializable {
            public String name;
            public String age;
            public String birth;
            public String authority;
            public String id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getAuthority() {
                return authority;
            }

            public void setAuthority(String authority) {
                this.authority = authority;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }


        /**
         * Primitive booleans start false, so a row that never had them set cannot be told apart
         * from one set to false.
         */
        public boolean appointAvail;
        public boolean signAvail;

        /**
         * Uses the "is" prefix that JavaBeans expects for boolean getters, so the bean property
         * name is appointAvail.
         */
        public boolean isAppointAvail() {
            return appointAvail;
        }

        public void setAppointAvail(boolean appointAvail) {
            this.appointAvail = appointAvail;
        }

        public boolean isSignAvail() {
            return signAvail;
        }

        public void setSignAvail(boolean signAvail) {
            this.signAvail = signAvail;
        }
    }
}
