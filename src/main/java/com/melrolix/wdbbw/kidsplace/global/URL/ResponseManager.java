/*
 * Turns a raw reply string into a ResponseEntity in one static call, reading the required meta
 * object and the optional data object. Any JSON error yields a fallback entity whose success is
 * "false".
 */
package com.melrolix.wdbbw.kidsplace.global.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：统一解析响应报文的入口
 * 实现思路：从字符串中解析出meta和dataJO来，并全部封装到ResponseEntity中
 */

public class ResponseManager {

    /**
     * 解析响应字符串
     */
    public static ResponseEntity parseResponse(String responseString) {
        try {
            JSONObject jo = new JSONObject(responseString);
            //解析meta数据
            JSONObject meta = jo.getJSONObject("meta");
            // getString throws when a key is absent, so all four meta keys are required and a
            // missing one ends in the catch.
            String code = meta.getString("code");
            String message = meta.getString("message");
            String time = meta.getString("time");
            String success = meta.getString("success");
            //解析data数据
            JSONObject dataJO = jo.optJSONObject("data");
            // An absent or non-object data becomes an empty object, so dataJO is never null.
            if (dataJO == null) {
                dataJO = new JSONObject();
            }
            return new ResponseEntity(code, message, time, success, dataJO);
        } catch (JSONException e) {
            e.printStackTrace();
            //返回一个代表解析出错的报文
            return new ResponseEntity("", "接口报文格式错误", "", "false", new JSONObject());
        }
    }
}
