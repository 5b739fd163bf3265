/*
 * Builds a Cart1008Entity from the response: uuid, amount, remainAmount and a coupon list.
 * errorMsg works as the status flag. It starts as the server's message, is cleared to null once
 * all fields parse, and is replaced by a fixed text if parsing throws. A failed response keeps its
 * server message and no other fields.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cart1008Function implements Function<String, Cart1008Entity> {
    public final String TAG = "ConfirmPaymentActivity";
    @Override
    public Cart1008Entity apply(String response) {
        Log.d(TAG, "cart1008 报文"+response);

        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        Cart1008Entity cart1008Entity = new Cart1008Entity();
        // Set before the try so a failed response carries the server message without entering the
        // success branch.
        cart1008Entity.setErrorMsg(responseEntity.getMessage());
        try {
            if(responseEntity.isSuccess()){
                JSONObject jsonObject = new JSONObject(responseEntity.getDataJO().toString());
                // 设置uuid
                cart1008Entity.setUuid(jsonObject.optString("uuid"));
                // 设置价格
                cart1008Entity.setAmount(jsonObject.optString("amount"));
                cart1008Entity.setRemainAmount(jsonObject.optString("remainAmount"));
                JSONArray couponsArr = jsonObject.optJSONArray("coupons");
                List<Cart1008Entity.CouponEntity> coupons = new ArrayList<>();
                // The null check in the loop condition turns a missing "coupons" array into an
                // empty list instead of an exception.
                for (int i = 0; couponsArr != null && i < couponsArr.length(); i++) {
                    Cart1008Entity.CouponEntity coupon = new Cart1008Entity.CouponEntity();
                    coupon.setCode(couponsArr.optJSONObject(i).optString("code"));
                    coupon.setName(couponsArr.optJSONObject(i).optString("name"));
                    coupon.setBeginDate(couponsArr.optJSONObject(i).optString("beginDate"));
                    coupon.setEndDate(couponsArr.optJSONObject(i).optString("endDate"));
                    coupons.add(coupon);
                }
                cart1008Entity.setCoupons(coupons);
                // Cleared last, so null is reached only when every step above ran without
                // throwing.
                cart1008Entity.setErrorMsg(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        Log.d(TAG, "cart1008 解析错误:"+e.getMessage());
            cart1008Entity.setErrorMsg("报文在解析的时候迷路了，需要找医生哦~");
        }
        return cart1008Entity;
    }
}
