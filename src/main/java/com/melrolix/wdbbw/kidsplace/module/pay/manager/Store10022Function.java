/*
 * Extracts the QR code URL from the "circleVO" object of the response and returns it as a plain
 * string. An empty string comes back when the request fails, "circleVO" is absent, it lacks
 * "qrCodeUrl" or parsing throws, so the result is never null.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Store10022Function implements Function<String, String> {

    @Override
    public String apply(String response) throws Exception {
        Log.i("Store10022Function", "URL_STORE_10022 报文----》："+response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);

        String qrCodeUrl = "";
        try {
            if (responseEntity.isSuccess()){
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                JSONObject circleVO = data.optJSONObject("circleVO");
                // Without this check, a response lacking "circleVO" would throw and land in the
                // catch; both paths still return "".
                if(circleVO!=null){
                    //  获取到二维码地址
                    qrCodeUrl = circleVO.optString("qrCodeUrl");
                }

            }else{
                Log.d("Store10022Function", "URL_STORE_10022 解析错误:"+responseEntity.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Store10022Function", "URL_STORE_10022 解析错误:"+e.getMessage());
        }

        return qrCodeUrl;
    }
}
