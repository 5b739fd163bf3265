/*
 * Models a nested result of a meta status block, a top-level traceId string and a data block. The
 * data block holds an untyped count and a TicketActivityFirstVOBean with hint texts, identifiers,
 * audit fields and an activity image value. Accessors only read or write their own public field,
 * so nothing validates, defaults or converts values, and each nested object may be null until it
 * is assigned. Several fields are declared as Object, so readers must test them with instanceof
 * before casting, or a ClassCastException follows.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class FirstLoginEntity {

    public MetaBean meta;
    /**
     * Sits beside meta and data rather than inside either block, so it is read from the outer
     * object directly.
     */
    public String traceId;
    public DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has the same four field names as ExchangeEntity.MetaBean but is a separate nested class, so
     * an instance of one cannot stand in for the other.
     */
    public static class MetaBean {

        public String code;
        public String message;
        public String success;
        public String time;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class DataBean {

        /**
         * Typed Object, so its runtime type depends on whatever assigned it; an Integer 3 and a
         * String "3" would both fit, and a reader must handle each case.
         */
        public Object count;
        public TicketActivityFirstVOBean ticketActivityFirstVO;

        public Object getCount() {
            return count;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public TicketActivityFirstVOBean getTicketActivityFirstVO() {
            return ticketActivityFirstVO;
        }

        public void setTicketActivityFirstVO(TicketActivityFirstVOBean ticketActivityFirstVO) {
            this.ticketActivityFirstVO = ticketActivityFirstVO;
        }

        public static class TicketActivityFirstVOBean {

            public String firstLoginHint;
            public String firstInstallHint;
            public String id;
            public String createTime;
            /**
             * createTime is a String while updateTime is Object, so the two cannot be compared
             * until updateTime is checked and converted.
             */
            public Object updateTime;
            public String status;
            public String createUser;
            /**
             * Object-typed like updateTime, while createUser is a String.
             */
            public Object updateUser;
            public String activityName;
            public String ticketActivityCoding;
            /**
             * startTime and endTime are both Object, and either may be null; a range check such as
             * start before end needs both converted to a common type first.
             */
            public Object startTime;
            public Object endTime;
            public String activityImage;
            /**
             * Held as text; comparisons need equals, not ==.
             */
            public String unitType;

            public String getFirstLoginHint() {
                return firstLoginHint;
            }

            public void setFirstLoginHint(String firstLoginHint) {
                this.firstLoginHint = firstLoginHint;
            }

            public String getFirstInstallHint() {
                return firstInstallHint;
            }

            public void setFirstInstallHint(String firstInstallHint) {
                this.firstInstallHint = firstInstallHint;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns the raw Object as stored; no cast or conversion happens here.
             */
            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public Object getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getTicketActivityCoding() {
                return ticketActivityCoding;
            }

            public void setTicketActivityCoding(String ticketActivityCoding) {
                this.ticketActivityCoding = ticketActivityCoding;
            }

            public Object getStartTime() {
                return startTime;
            }

            /**
             * Accepts any object, so a wrong type only shows up later, when a reader casts the
             * value.
             */
            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public String getActivityImage() {
                return activityImage;
            }

            public void setActivityImage(String activityImage) {
                this.activityImage = activityImage;
            }

            public String getUnitType() {
                return unitType;
            }

            public void setUnitType(String unitType) {
                this.unitType = unitType;
            }
        }
    }
}
