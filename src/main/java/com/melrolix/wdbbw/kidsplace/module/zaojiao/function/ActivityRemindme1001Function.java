/*
 * Extracts the count field from a response's data object as a string. It returns null for empty
 * input or an unsuccessful response, while a successful response without count gives an empty
 * string, the default optString supplies.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.function;

import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class ActivityRemindme1001Function implements Function<String, String> {
    @Override
    public String apply(String s) throws Exception {
        if (TextUtils.isEmpty(s)) return null;
        ResponseEntity responseEntity = ResponseManager.parseResponse(s);
        if (!responseEntity.isSuccess()) {
            return null;
        } else {
            JSONObject dataJO = responseEntity.getDataJO();
            String remindMeCount=dataJO.optString("count");
            return remindMeCount;
        }

    }
}
