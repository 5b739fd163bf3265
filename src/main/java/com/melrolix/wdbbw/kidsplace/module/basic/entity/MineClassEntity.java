/*
 * Holds a user's course list: a count, one URL field and a list of CurriculumsBean course entries.
 * Each entry carries ids, codes, titles, images, links and progress data as text. The outer object
 * and its entries are set and read only through plain accessors, and every field starts null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class MineClassEntity {

    /**
     * Declared as Object, so any value type can be stored here. Callers must check the runtime
     * type, for example Integer versus String, before doing arithmetic with it.
     */
    public Object count;
    public String xkUrl;

    /**
     * Stored and returned by reference with no copy. Adding to the list from getCurriculums
     * changes this object's list. The field is null, not empty, until set.
     */
    public List<CurriculumsBean> curriculums;

    public Object getCount() {
        return count;
    }

    public List<CurriculumsBean> getCurriculums() {
        return curriculums;
    }

    public String getXkUrl() {
        return xkUrl;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public void setCurriculums(List<CurriculumsBean> curriculums) {
        this.curriculums = curriculums;
    }

    public void setXkUrl(String xkUrl) {
        this.xkUrl = xkUrl;
    }

    /**
     * One course entry. Static nested, so instances are built on their own and added to the outer
     * list.
     */
    public static class CurriculumsBean {

        /**
         * Study progress is text here, so numeric use needs parsing: "3" must be turned into an
         * int before it can be compared with a total.
         */
        public String alreadyStudy;
        public String code;
        public String courseCornersImgUrl;
        public String courseId;
        /**
         * The course time is stored as a string with no format enforced, so parsing is up to the
         * reader.
         */
        public String courseTime;
        public String curriculum;
        /**
         * This switch is a string rather than a boolean. Its on and off values depend on whatever
         * text the source supplies.
         */
        public String learnProgressSwitch;
        public String sourceType;
        public String thumbnail;
        public String title;
        public String url;
        /**
         * The version is text, so comparing versions as strings orders "10" before "9". Numeric
         * ordering needs parsing first.
         */
        public String version;
        public String xetkkUrl;

        public String getAlreadyStudy() {
            return alreadyStudy;
        }

        public String getCode() {
            return code;
        }

        public String getCourseCornersImgUrl() {
            return courseCornersImgUrl;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public String getCurriculum() {
            return curriculum;
        }

        public String getLearnProgressSwitch() {
            return learnProgressSwitch;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public String getXetkkUrl() {
            return xetkkUrl;
        }

        public void setAlreadyStudy(String alreadyStudy) {
            this.alreadyStudy = alreadyStudy;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCourseCornersImgUrl(String courseCornersImgUrl) {
            this.courseCornersImgUrl = courseCornersImgUrl;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public void setCurriculum(String curriculum) {
            this.curriculum = curriculum;
        }

        public void setLearnProgressSwitch(String learnProgressSwitch) {
            this.learnProgressSwitch = learnProgressSwitch;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setXetkkUrl(String xetkkUrl) {
            this.xetkkUrl = xetkkUrl;
        }
    }


}
