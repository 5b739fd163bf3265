/*
 * Data model holding a count and a list of course–capability entries, each with credentials (app
 * ID, API key, secret key, token), course and supplier identifiers and a status, all stored as
 * Strings. Every field is public and also has a getter and setter, so callers and reflective
 * mappers can use either.
 */
package com.melrolix.wdbbw.ai.entity;

import java.util.List;

/**
 * count is a String, and nothing in this class ties it to the size of kidAiCourseCapability.
 */
public class InItAiEntity {

    /**
     * count : 数量
     * String
     */
    public String count;
    /**
     * kidAiCourseCapability : 集合
     * List
     */
    public List<KidAiCourseCapabilityBean> kidAiCourseCapability;

    /**
     * Returns the raw string; parsing it as a number and handling null or non-digit text is left
     * to the caller.
     */
    public String getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * null until set.
     */
    public List<KidAiCourseCapabilityBean> getKidAiCourseCapability() {
        return kidAiCourseCapability;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list reference as given.
     */
    public void setKidAiCourseCapability(List<KidAiCourseCapabilityBean> kidAiCourseCapability) {
        this.kidAiCourseCapability = kidAiCourseCapability;
    }

    /**
     * One course–capability entry; its public fields are declared after the accessors, at the end
     * of the class.
     */
    public static class KidAiCourseCapabilityBean {
        public String getApiKey() {
            return apiKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getCapabilityId() {
            return capabilityId;
        }

        public String getCapabilityName() {
            return capabilityName;
        }

        public String getCourseCapabilityId() {
            return courseCapabilityId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        /**
         * Credential values are handed out as plain Strings with no masking.
         */
        public String getSecretKey() {
            return secretKey;
        }

        /**
         * No status values are defined or checked in this class.
         */
        public String getStatus() {
            return status;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getToken() {
            return token;
        }

        /**
         * Setters do no validation, so null or empty values are stored as given.
         */
        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCapabilityId(String capabilityId) {
            this.capabilityId = capabilityId;
        }

        public void setCapabilityName(String capabilityName) {
            this.capabilityName = capabilityName;
        }

        public void setCourseCapabilityId(String courseCapabilityId) {
            this.courseCapabilityId = courseCapabilityId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * apiKey : 讯飞Api Key
         * String
         */
        public String apiKey;
        /**
         * appId : 讯飞App ID
         * String
         */
        public String appId;
        /**
         * capabilityId : 能力id
         * String
         */
        public String capabilityId;
        /**
         * capabilityName : 能力名称
         * String
         */
        public String capabilityName;
        /**
         * courseCapabilityId : 课程与能力关联ID
         * String
         */
        public String courseCapabilityId;
        /**
         * courseId : 课程ID
         * String
         */
        public String courseId;
        /**
         * courseName : 课程名称
         * String
         */
        public String courseName;
        /**
         * secretKey : 讯飞Secret Key
         * String
         */
        public String secretKey;
        /**
         * status : 状态
         * String
         */
        public String status;
        /**
         * supplierId : 供应商ID
         * String
         */
        public String supplierId;
        /**
         * supplierName : 供应商名称
         * String
         */
        public String supplierName;
        /**
         * token : toKen
         * String
         */
        public String token;
    }
}
