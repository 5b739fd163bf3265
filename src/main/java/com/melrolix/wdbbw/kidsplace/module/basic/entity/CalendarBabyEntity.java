/*
 * Holds a response listing the user's babies for the class calendar, together with a code and a
 * message, in the JSON shape shown below. Each child is a nested BabyItemEntity made only of
 * string fields.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * @PackageName: com.melrolix.wdbbw.kidsplace.module.basic.entity
 * @Description:班级日历接口我的宝宝列表信息
 */
public class CalendarBabyEntity {

    /**
     * {"babyList":[{"birth":"","gender":"","headImage":"","id":"","name":""}],"code":"","msg":""}
     */

    public List<BabyItemEntity> babyList;
    public String code;
    public String msg;

    /**
     * Null until set, since the field has no initial value.
     */
    public List<BabyItemEntity> getBabyList() {
        return babyList;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBabyList(List<BabyItemEntity> babyList) {
        this.babyList = babyList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static, so it can be created without an outer CalendarBabyEntity. Birth and id are plain
     * strings, so any date or number parsing is left to the caller.
     */
    public static class BabyItemEntity {
        /**
         * birth : 
         * gender : 
         * headImage : 
         * id : 
         * name : 
         * courseUrl :
         */

        public String birth;
        public String gender;
        public String headImage;
        public String id;
        public String name;
        /**
         * Absent from the sample JSON at the top of the class; null until set.
         */
        public String courseUrl;

        public String getBirth() {
            return birth;
        }

        public String getGender() {
            return gender;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
