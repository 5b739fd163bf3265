/*
 * Holds the whole record file as one object tree: a version pair, then one entry per member id,
 * each with its own list of course records. Gson fills every field by its field name, so the field
 * names are the file's keys. Nothing here sorts, deduplicates or checks the lists. The getters
 * return the list instances the bean holds, so a change made through a getter changes the bean.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.entity;

import java.util.List;

/**
 * The local learning record file (JSON through Gson): records per member, newest first.
 */
public class CourseRecordBean {
    /**
     * Written only through its setter; stays 0 until set or read from a file.
     */
    private int versionCode;
    private String versionName;
    /**
     * Null until set, or when the file has no "data" key, so a caller must check it before
     * iterating.
     */
    private List<SaveRecordDataBean> data;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<SaveRecordDataBean> getData() {
        return data;
    }

    public void setData(List<SaveRecordDataBean> data) {
        this.data = data;
    }

    /**
     * One member's entry: the member id and that member's course records.
     */
    public static class SaveRecordDataBean {
        private String memberId;
        /**
         * Null when the member's entry has no "record" key.
         */
        private List<RecordBean> record;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public void setRecord(List<RecordBean> record) {
            this.record = record;
        }

        /**
         * One course as the record list shows it; every field, even the count, is kept as a
         * String.
         */
        public static class RecordBean {
            private String courseId;
            private String courseName;
            /**
             * Gson maps this field to the JSON key of the same spelling, so renaming the field
             * changes the stored key, and files already written would then read back null here.
             */
            private String samllImg;
            private String sourceType;
            private String subtitle;
            /**
             * A String, not a number, so any arithmetic on it needs parsing first.
             */
            private String courseNum;

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getSamllImg() {
                return samllImg;
            }

            public void setSamllImg(String samllImg) {
                this.samllImg = samllImg;
            }

            public String getSourceType() {
                return sourceType;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

        }
    }
}
