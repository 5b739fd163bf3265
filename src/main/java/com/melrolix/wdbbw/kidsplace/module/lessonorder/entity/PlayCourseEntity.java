/*
 * The outer class holds nothing itself. It only groups the static nested CourseBean, a mutable row
 * with setters for every field and getters for all fields except id.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

/**
 * Rows of the playground order detail (goods, courses, stores).
 */
public class PlayCourseEntity {

    /**
     * The class is static, so a CourseBean is created without any outer PlayCourseEntity object.
     */
    public static class CourseBean {
        public String id;
        public String title;
        public String name;
        public String sourceType;
        public String courseId;
        public String skuId;
        /**
         * This is read through getIsShow and starts false until setIsShow(true) is called. The
         * caller can toggle it on each row.
         */
        public boolean isShow;

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public boolean getIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }
}
