/*
 * Holds one course row as private string fields behind getters and setters, plus a nested
 * BindRelation with ids, a code and a BabyInfoBean of name, birth, head image and gender.
 * CourseListEntity itself does not implement Serializable. Only BabyInfoBean and the two empty
 * info beans with their operator classes do, which is what the Serializable import is for. No
 * field has an initializer, so any value the data leaves out stays null.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.entity;

import java.io.Serializable;

/**
 * One row of the course tab lists (zhongtai3004 courseList, or a local learning record).
 */
public class CourseListEntity {
    /**
     * An id kept as text; nothing here checks that it is present or numeric.
     */
    private String courseId;
    private String courseName;
    private String sourceType;
    private String storeId;
    private String storeName;
    /**
     * Both dates are plain strings; no format is parsed or checked, so ordering them is up to the
     * reader.
     */
    private String startDate;
    private String endDate;
    private String type;
    private String typeName;
    private String subType;
    private String subTypeName;
    /**
     * Used, left and total times are all strings, so nothing here keeps left plus used equal to
     * total; compare them only after parsing.
     */
    private String usedTimes;
    private String leftTimes;
    private String totalTimes;
    private String assetType;
    private String smallImg;
    private String courseNum;
    private String unitName;
    /**
     * activeStatus and needActive are strings, not booleans, and the class gives no meaning to
     * their values.
     */
    private String activeStatus;
    private String needActive;
    /**
     * The link is kept as given; nothing here validates it.
     */
    private String jumpUrl;
    private String summary;
    private String status;
    /**
     * Null when the row has no binding, so callers that read babyInfo or qcCode through it must
     * null-check each level.
     */
    private BindRelation bindRelation;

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

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(String usedTimes) {
        this.usedTimes = usedTimes;
    }

    /**
     * leftTimes has only this setter and no getter, and the field is private, so its value can be
     * written but not read back through this class.
     */
    public void setLeftTimes(String leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getNeedActive() {
        return needActive;
    }

    public void setNeedActive(String needActive) {
        this.needActive = needActive;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BindRelation getBindRelation() {
        return bindRelation;
    }

    public void setBindRelation(BindRelation bindRelation) {
        this.bindRelation = bindRelation;
    }

    /**
     * Groups the row's binding data; like its parent it is not Serializable, though its
     * BabyInfoBean is.
     */
    public static class BindRelation {
        private String babyId;
        private String assetId;
        private String qcCode;
        private BabyInfoBean babyInfo;

        /**
         * babyId and assetId have setters only and are private, so outside code cannot read them
         * back.
         */
        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        /**
         * qcCode is the only one of the three string fields here that has a getter.
         */
        public String getQcCode() {
            return qcCode;
        }

        public void setQcCode(String qcCode) {
            this.qcCode = qcCode;
        }

        /**
         * Null unless set or filled from data; all four fields of BabyInfoBean are strings, birth
         * included.
         */
        public BabyInfoBean getBabyInfo() {
            return babyInfo;
        }

        public void setBabyInfo(BabyInfoBean babyInfo) {
            this.babyInfo = babyInfo;
        }

        /**
         * The only bean here with content that is Serializable, so it can travel in a Bundle or
         * Intent on its own.
         */
        public static class BabyInfoBean implements Serializable {
            private String name;
            private String birth;
            private String headImage;
            private String gender;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

        }

        /** The type of a ticket's bindRelation.createInfo; nothing reads its content. */
        public static class CreateInfoBean implements Serializable {
            /**
             * Empty, so any content the data has for it has nowhere to go.
             */
            public static class OperatorBean implements Serializable {
            }
        }

        /** The type of a ticket's bindRelation.lastModifyInfo; nothing reads its content. */
        public static class LastModifyInfoBean implements Serializable {
            /**
             * Empty as well, for the same reason.
             */
            public static class OperatorBeanX implements Serializable {
            }
        }
    }
}
