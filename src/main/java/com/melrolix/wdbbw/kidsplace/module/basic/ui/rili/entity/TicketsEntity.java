/*
 * Holds one ticket record as mapped from JSON, plus a nested binding record that ties the ticket
 * to a member, a store and a child. Gson fills the public fields directly by name, not through the
 * setters, so field names must match the JSON keys exactly. A key absent from the JSON leaves its
 * field null, or 0 for the primitive int version. The getters and setters only read and write the
 * fields, with no checks, conversion or defaults. TicketsEntity and BindRelation implement
 * Serializable, so an instance can pass through Java serialization.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity;

import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseListEntity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes serialized under the older shape then fail to read
 * back with InvalidClassException.
 */
public class TicketsEntity implements Serializable {

    /**
     * Integer wrappers such as this one stay null when the JSON omits the key or sends null, so
     * callers can tell an absent value from 0. Unboxing one that is null throws
     * NullPointerException.
     */
    public Integer activeStatus;
    public String assetId;
    public String assetName;
    /**
     * Nested binding record; null when the JSON has no bindRelation key or sends null, so reading
     * its fields needs a null check first.
     */
    public BindRelation bindRelation;
    /**
     * Dates, here and in startDate and purchaseDate, are kept as the raw JSON text. Nothing in
     * this class parses, validates or compares them, so their format is whatever the server sends.
     */
    public String endDate;
    public String jumpUrl;
    /**
     * leftTimes, totalTimes and usedTimes are stored independently. The class computes none of
     * them from the others and does not check that they agree, so totalTimes 10, usedTimes 3 and
     * leftTimes 9 would be held exactly as given.
     */
    public Integer leftTimes;
    public String machineRefId;
    public String mobile;
    public Integer needActive;
    /**
     * Boolean wrapper with three possible states: true, false, or null when absent. `if
     * (getNotYetValidStatus())` throws on null, whereas Boolean.TRUE.equals(...) treats null as
     * false.
     */
    public Boolean notYetValidStatus;
    public String purchaseDate;
    public String startDate;
    /**
     * status, type and subType are free-form strings here; no enum or constant limits their
     * values.
     */
    public String status;
    public String storeId;
    public String storeName;
    public String subType;
    public String subTypeName;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself. A number becomes
     * Double, a string String, a boolean Boolean, an object a map and an array a list, so callers
     * must check the type before casting.
     */
    public Object ticketAssetValid;
    public Integer totalTimes;
    public String type;
    public Integer usedTimes;
    public Boolean validStatus;

    public Integer getActiveStatus() {
        return activeStatus;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public BindRelation getBindRelation() {
        return bindRelation;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Returns the wrapper as stored, possibly null. Assigning the result to an int unboxes it and
     * throws NullPointerException when the key was absent.
     */
    public Integer getLeftTimes() {
        return leftTimes;
    }

    public String getMachineRefId() {
        return machineRefId;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getNeedActive() {
        return needActive;
    }

    public Boolean getNotYetValidStatus() {
        return notYetValidStatus;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public Object getTicketAssetValid() {
        return ticketAssetValid;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    public String getType() {
        return type;
    }

    public Integer getUsedTimes() {
        return usedTimes;
    }

    public Boolean getValidStatus() {
        return validStatus;
    }

    public void setActiveStatus(Integer activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Stores the given reference as is, so later changes to that BindRelation object are visible
     * through this ticket.
     */
    public void setBindRelation(BindRelation bindRelation) {
        this.bindRelation = bindRelation;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLeftTimes(Integer leftTimes) {
        this.leftTimes = leftTimes;
    }

    public void setMachineRefId(String machineRefId) {
        this.machineRefId = machineRefId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedActive(Integer needActive) {
        this.needActive = needActive;
    }

    public void setNotYetValidStatus(Boolean notYetValidStatus) {
        this.notYetValidStatus = notYetValidStatus;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public void setTicketAssetValid(Object ticketAssetValid) {
        this.ticketAssetValid = ticketAssetValid;
    }

    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsedTimes(Integer usedTimes) {
        this.usedTimes = usedTimes;
    }

    public void setValidStatus(Boolean validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Mirrors the binding object nested in the ticket JSON. It carries identifiers as strings,
     * three bean fields, and a version counter with its time.
     */
    public static class BindRelation implements Serializable {

        public String assetId;
        public String babyId;
        /**
         * Typed with CourseListEntity.BindRelation.BabyInfoBean, so this JSON part is mapped into
         * that class and not into the BabyInfoBean declared further down. The same holds for
         * createInfo and lastModifyInfo with their CourseListEntity counterparts.
         */
        public CourseListEntity.BindRelation.BabyInfoBean babyInfo;
        public CourseListEntity.BindRelation.CreateInfoBean createInfo;
        public CourseListEntity.BindRelation.LastModifyInfoBean lastModifyInfo;
        public String memberId;
        public String qcCode;
        public String storeId;
        public String tenantId;
        public String uuid;
        /**
         * Primitive int, so a missing or null version key leaves 0, and 0 cannot be told apart
         * from absence. A non-integer JSON number here, such as 1.5, makes Gson throw
         * JsonSyntaxException.
         */
        public int version;
        /**
         * Object-typed like ticketAssetValid: a JSON number here arrives as Double and a string as
         * String.
         */
        public Object versionTime;

        public String getAssetId() {
            return assetId;
        }

        public String getBabyId() {
            return babyId;
        }

        public CourseListEntity.BindRelation.BabyInfoBean getBabyInfo() {
            return babyInfo;
        }

        public CourseListEntity.BindRelation.CreateInfoBean getCreateInfo() {
            return createInfo;
        }

        public CourseListEntity.BindRelation.LastModifyInfoBean getLastModifyInfo() {
            return lastModifyInfo;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getQcCode() {
            return qcCode;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getUuid() {
            return uuid;
        }

        public int getVersion() {
            return version;
        }

        public Object getVersionTime() {
            return versionTime;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public void setBabyInfo(CourseListEntity.BindRelation.BabyInfoBean babyInfo) {
            this.babyInfo = babyInfo;
        }

        public void setCreateInfo(CourseListEntity.BindRelation.CreateInfoBean createInfo) {
            this.createInfo = createInfo;
        }

        public void setLastModifyInfo(CourseListEntity.BindRelation.LastModifyInfoBean lastModifyInfo) {
            this.lastModifyInfo = lastModifyInfo;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setQcCode(String qcCode) {
            this.qcCode = qcCode;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionTime(Object versionTime) {
            this.versionTime = versionTime;
        }

        /**
         * Change record with an operator and a time. Its operator field is typed with
         * CourseListEntity's OperatorBeanX, not with the OperatorBeanX nested just below.
         */
        public static class LastModifyInfoBean {
            public CourseListEntity.BindRelation.LastModifyInfoBean.OperatorBeanX operator;
            /**
             * The time is kept as the JSON string, unparsed.
             */
            public String time;

            public CourseListEntity.BindRelation.LastModifyInfoBean.OperatorBeanX getOperator() {
                return operator;
            }

            public String getTime() {
                return time;
            }

            public void setOperator(CourseListEntity.BindRelation.LastModifyInfoBean.OperatorBeanX operator) {
                this.operator = operator;
            }

            public void setTime(String time) {
                this.time = time;
            }

            /**
             * Operator identity, with fullName, id and qualifiedId as strings and namespace as an
             * untyped Object. It has the same shape as OperatorBean under CreateInfoBean.
             */
            public static class OperatorBeanX {
                public String fullName;
                public String id;
                public Object namespace;
                public String qualifiedId;

                public String getFullName() {
                    return fullName;
                }

                public String getId() {
                    return id;
                }

                public Object getNamespace() {
                    return namespace;
                }

                public String getQualifiedId() {
                    return qualifiedId;
                }

                public void setFullName(String fullName) {
                    this.fullName = fullName;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setNamespace(Object namespace) {
                    this.namespace = namespace;
                }

                public void setQualifiedId(String qualifiedId) {
                    this.qualifiedId = qualifiedId;
                }
            }
        }

        /**
         * Same two-field shape as LastModifyInfoBean, with operator typed as CourseListEntity's
         * CreateInfoBean.OperatorBean.
         */
        public static class CreateInfoBean {
            public CourseListEntity.BindRelation.CreateInfoBean.OperatorBean operator;
            public String time;

            public CourseListEntity.BindRelation.CreateInfoBean.OperatorBean getOperator() {
                return operator;
            }

            public String getTime() {
                return time;
            }

            public void setOperator(CourseListEntity.BindRelation.CreateInfoBean.OperatorBean operator) {
                this.operator = operator;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public static class OperatorBean {
                public String fullName;
                public String id;
                public Object namespace;
                public String qualifiedId;

                public String getFullName() {
                    return fullName;
                }

                public String getId() {
                    return id;
                }

                public Object getNamespace() {
                    return namespace;
                }

                public String getQualifiedId() {
                    return qualifiedId;
                }

                public void setFullName(String fullName) {
                    this.fullName = fullName;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setNamespace(Object namespace) {
                    this.namespace = namespace;
                }

                public void setQualifiedId(String qualifiedId) {
                    this.qualifiedId = qualifiedId;
                }
            }
        }

        /**
         * Child record fields as sent by the server. Several, such as hasAnnualCard and
         * isEarlyEducation, are strings rather than booleans, so callers compare text, not truth
         * values.
         */
        public static class BabyInfoBean {
            /**
             * age, babyAge, courseAppointId and isChoose are Object, so their Java type follows
             * the JSON value (Double, String, Boolean, map or list) and can differ between
             * responses.
             */
            public Object age;
            public Object babyAge;
            public String birth;
            public Object courseAppointId;
            public String createdOn;
            public String eduStuId;
            public String gender;
            public String hasAnnualCard;
            public String headImage;
            public String id;
            public Object isChoose;
            public String isEarlyEducation;
            public String name;
            public String nickName;
            public String relation;
            /**
             * The field name sequance, spelled as it stands, is the key Gson matches; renaming the
             * field would stop that key from being read.
             */
            public String sequance;

            public Object getAge() {
                return age;
            }

            public Object getBabyAge() {
                return babyAge;
            }

            public String getBirth() {
                return birth;
            }

            public Object getCourseAppointId() {
                return courseAppointId;
            }

            public String getCreatedOn() {
                return createdOn;
            }

            public String getEduStuId() {
                return eduStuId;
            }

            public String getGender() {
                return gender;
            }

            public String getHasAnnualCard() {
                return hasAnnualCard;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getId() {
                return id;
            }

            public Object getIsChoose() {
                return isChoose;
            }

            public String getIsEarlyEducation() {
                return isEarlyEducation;
            }

            public String getName() {
                return name;
            }

            public String getNickName() {
                return nickName;
            }

            public String getRelation() {
                return relation;
            }

            public String getSequance() {
                return sequance;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public void setBabyAge(Object babyAge) {
                this.babyAge = babyAge;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public void setCourseAppointId(Object courseAppointId) {
                this.courseAppointId = courseAppointId;
            }

            public void setCreatedOn(String createdOn) {
                this.createdOn = createdOn;
            }

            public void setEduStuId(String eduStuId) {
                this.eduStuId = eduStuId;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setHasAnnualCard(String hasAnnualCard) {
                this.hasAnnualCard = hasAnnualCard;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsChoose(Object isChoose) {
                this.isChoose = isChoose;
            }

            public void setIsEarlyEducation(String isEarlyEducation) {
                this.isEarlyEducation = isEarlyEducation;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public void setSequance(String sequance) {
                this.sequance = sequance;
            }
        }
    }
}
