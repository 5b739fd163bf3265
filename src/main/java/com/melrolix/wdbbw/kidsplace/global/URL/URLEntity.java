/*
 * Pairs a request address with its JSON parameters in two public, mutable fields.
 */
package com.melrolix.wdbbw.kidsplace.global.URL;

import org.json.JSONObject;

/**
 * 保存url和json参数
 */

public class URLEntity {

    //请求地址
    public String url;
    //封装的相关参数
    public JSONObject jsonParams;

    public URLEntity(String url, JSONObject jsonParams) {
        this.url = url;
        this.jsonParams = jsonParams;
    }

}
