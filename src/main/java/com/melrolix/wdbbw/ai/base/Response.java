package com.melrolix.wdbbw.ai.base;

/**
 * Reply of the AI server: a meta block (code, message, time, success) and the business data.
 */
public class Response<T> {
    public Meta meta;
    public T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class Meta {
        public String code;
        public String message;
        public String time;
        public String success;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getSuccess() {
            return success;
        }
    }
}
