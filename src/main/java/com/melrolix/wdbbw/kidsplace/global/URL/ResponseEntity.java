/*
 * Holds one parsed API reply: the meta strings code, message, time and success, plus the data
 * object. The string getters turn null or empty into "", so callers never receive null from them.
 */
package com.melrolix.wdbbw.kidsplace.global.URL;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 接口响应实体
 */

public class ResponseEntity {

    public String code;
    public String message;
    public String time;
    /**
     * Kept as the raw meta text; isSuccess does the conversion to boolean.
     */
    public String success;
    public JSONObject dataJO;

    public ResponseEntity(String code, String message, String time, String success, JSONObject dataJO) {
        this.code = code;
        this.message = message;
        this.time = time;
        this.success = success;
        this.dataJO = dataJO;
    }

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public JSONObject getDataJO() {
        return dataJO;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public String getTime() {
        return TextUtils.isEmpty(time) ? "" : time;
    }

    public boolean isSuccess() {
        // Calling on the literal makes a null success give false; "TRUE" or "True" also count as
        // success.
        return "true".equalsIgnoreCase(success);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDataJO(JSONObject dataJO) {
        this.dataJO = dataJO;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
