/*
 * Reads payment details (payInfo, tranId, coupon name, price and flag) from a successful response
 * into a PayEntity. A failed request stores the server message in errorMsg. A caught exception
 * only logs, so the entity comes back with the fields set so far and no error message.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.PayEntity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Pay1001Function implements Function<String, PayEntity> {

    @Override
    public PayEntity apply(String response) throws Exception {
        Log.i("Pay1001Function", "URL_PAY_1001 报文----》："+ response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        PayEntity payEntity = new PayEntity();
        try {
            if (responseEntity.isSuccess()){
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // 设置支付信息
                payEntity.setPayInfo(data.optString("payInfo"));
                payEntity.setTranId(data.optString("tranId"));
                payEntity.setCouponName(data.optString("couponName"));
                // optDouble yields NaN when "couponPrice" is missing or not numeric, and any
                // comparison of NaN with zero is false.
                payEntity.setCouponPrice(data.optDouble("couponPrice"));
                payEntity.setHaveCoupon(data.optBoolean("haveCoupon"));
            }else{
                String errorMes = responseEntity.getMessage();
                Log.d("Pay1001Function", "URL_PAY_1001 解析错误:"+errorMes);
                payEntity.setErrorMsg(errorMes);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Pay1001Function", "URL_PAY_1001 解析错误:"+e.getMessage());
        }

        return payEntity;
    }
}
