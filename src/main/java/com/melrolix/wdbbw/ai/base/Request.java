/*
 * Generic request envelope that pairs business data of type T with a MetaRequest of per-request
 * string fields; every field is public and also has a getter and setter.
 */
package com.melrolix.wdbbw.ai.base;

/**
 * 请求
 *
 * @param <T>
 */
public class Request<T> {
    /**
     * 业务数据
     */
    public T data;
    /**
     * 请求的静态数据
     */
    public MetaRequest meta;


    public T getData() {
        return data;
    }

    public MetaRequest getMeta() {
        return meta;
    }

    /**
     * data and meta stay null until set, and nothing here checks them before use.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setMeta(MetaRequest meta) {
        this.meta = meta;
    }

    /**
     * json静态数据
     */
    public static class MetaRequest {
        /**
         * All five values are plain Strings with no validation here, so the caller decides the
         * format of time and the value of reqsn, devid, cliver and lang.
         */
        public String cliver;
        public String devid;
        public String time;
        public String lang;
        public String reqsn;

        public String getCliver() {
            return cliver;
        }

        public String getDevid() {
            return devid;
        }

        public String getLang() {
            return lang;
        }

        public String getReqsn() {
            return reqsn;
        }

        public String getTime() {
            return time;
        }

        public void setCliver(String cliver) {
            this.cliver = cliver;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setReqsn(String reqsn) {
            this.reqsn = reqsn;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
