/*
 * Reads payment-state fields from the response and returns them in a HashMap instead of an entity.
 * Every key is put after the try, so the map always holds the same seven entries. On a failed
 * request or an exception, each value keeps its default unless it was read before the throw.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;

import java.util.HashMap;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Pay1004Function implements Function<String, HashMap<String,Object>> {

    @Override
    public HashMap<String,Object> apply(String response) throws Exception {
        Log.i("Pay1004Function", "URL_PAY_1004 报文----》："+response);
        HashMap<String,Object> data_map = new HashMap<>();
        // Defaults reported when the request fails: payState -1, count and amount zero, strings
        // empty, invalid time 0.
        int payState = -1;
        int peopleNum = 0;
        double payAmount = 0;
        String params = "";
        String errorMessage = "";
        String activityType = "";
        long goodsInvalidTime = 0L;

        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        try {
            if (responseEntity.isSuccess()) {
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // optInt gives 0 when "payState" is missing, so a successful response without it
                // reports 0, not -1.
                payState = data.optInt("payState");
                activityType = data.optString("activityType");
                peopleNum = data.optInt("peopleNumber");
                params = data.optString("params");
                // optDouble gives NaN, not 0, when "payAmount" is missing.
                payAmount = data.optDouble("payAmount");
                // Filled only on success; a failed request leaves errorMessage empty and its
                // reason goes only to the log.
                errorMessage = responseEntity.getMessage();
                goodsInvalidTime = data.optLong("goodsInvalidTime");
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setUrl(data.optString(""));
            } else {
                Log.d("Pay1004Function", "URL_PAY_1004 解析错误:" + responseEntity.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Pay1004Function", "URL_PAY_1004 解析错误:" + e.getMessage());
        }
        // The key is "payStatus", not the variable's name. Values are autoboxed, so readers get
        // Integer, Double and Long objects and must cast accordingly.
        data_map.put("payStatus",payState);
        data_map.put("activityType",activityType);
        data_map.put("peopleNum",peopleNum);
        data_map.put("params",params);
        data_map.put("payAmount",payAmount);
        data_map.put("errorMessage",errorMessage);
        data_map.put("goodsInvalidTime",goodsInvalidTime);
        return data_map;
    }
}
