/*
 * Keeps one shared Gson instance and serialises objects to JSON with it.
 */
package com.melrolix.wdbbw.ai.utils.baidu.fcr;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
