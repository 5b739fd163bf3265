/*
 * Reads amount, couponAmt and remainAmount from a successful response into a new Cart1010Entity.
 * The entity is created only inside the success branch, and the failure reason is written only to
 * the log.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1010Entity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Cart1010Function implements Function<String, Cart1010Entity> {
    @Override
    public Cart1010Entity apply(String response) throws Exception {
        Log.e("Cart1010Function", "URL_CART_1010 报文----》："+ response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        Cart1010Entity cart1010Entity = null;

        try {
            if (responseEntity.isSuccess()){
                JSONObject data = responseEntity.getDataJO();
                cart1010Entity = new Cart1010Entity();
                // 设置价格
                cart1010Entity.setAmount(data.optString("amount"));
                cart1010Entity.setCouponAmt(data.optString("couponAmt"));
                cart1010Entity.setRemainAmount(data.optString("remainAmount"));
            }else{
                Log.d("Cart1010Function", "cart1008 解析错误:"+responseEntity.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Cart1010Function", "cart1008 解析错误:"+e.getMessage());
        }
        // Null when isSuccess was false; an exception thrown after the entity is created leaves it
        // non-null with only the fields set before the throw.
        return cart1010Entity;
    }
}
