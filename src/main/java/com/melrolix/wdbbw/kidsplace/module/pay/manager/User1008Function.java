/*
 * Maps a raw response string to the member balance, for use as an RxJava mapping step: it parses
 * the response, reads balanceNum from the data object on success, and otherwise yields an empty
 * string.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 解析 URL_USER_1008 报文，返回会员余额 balanceNum，失败时返回空串
 */
public class User1008Function implements Function<String, String> {

    @Override
    public String apply(String s) throws Exception {
        Log.i("User1008Function", "URL_USER_1008 报文----》：" + s);
        ResponseEntity entity = ResponseManager.parseResponse(s);
        // Stays empty when the response reports failure or the data cannot be read.
        String userBalance = "";
        try {
            if (entity.isSuccess()) {
                // The data is re-parsed from its string form; optString gives an empty string if
                // balanceNum is absent.
                JSONObject jsonObject = new JSONObject(entity.getDataJO().toString());
                userBalance = jsonObject.optString("balanceNum");
            } else {
                Log.d("User1008Function", "URL_USER_1008 解析错误:" + entity.getMessage());
            }
        } catch (Exception e){
            e.printStackTrace();
            // The exception is only logged, so callers receive the empty balance instead.
            Log.d("User1008Function", "URL_USER_1008 解析错误:" + e.getMessage());
        }
        return userBalance;
    }
}
