/*
 * Turns the raw text of a coupon1004 response into a list of CouponEntity objects, and is used as
 * an RxJava map step between the HTTP post and the subscriber in CouponActivity. It parses the
 * envelope through ResponseManager, reads the coupon_activities array from the data object and
 * copies six string fields from each item, marking every entity as unselected.
 */
package com.melrolix.wdbbw.kidsplace.module.coupon.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFunction implements Function<String, ArrayList<CouponEntity>> {

    public final String TAG = "CouponFunction";

    @Override
    public ArrayList<CouponEntity> apply(String body) {
        Log.d(TAG, "coupon1004 报文:" + body);
        // Created before parsing so that an unsuccessful response or a JSONException still returns
        // an empty list rather than null; the subscriber treats an empty list as having no
        // coupons.
        ArrayList<CouponEntity> mList = new ArrayList<>();
        try {
            ResponseEntity response = ResponseManager.parseResponse(body);
            if (response.isSuccess()){
                JSONArray array = response.getDataJO().getJSONArray("coupon_activities");
                if (array != null){
                    for (int i = 0; i < array.length(); i++) {
                        CouponEntity entity = new CouponEntity();
                        JSONObject object = array.getJSONObject(i);
                        entity.setCoupon_name(object.optString("coupon_name"));
                        entity.setCoupon_title(object.optString("coupon_title"));
                        // The JSON key coupon_logo is stored as the entity's picture, which
                        // CouponHolder loads into the row image.
                        entity.setCoupon_pic(object.optString("coupon_logo"));
                        entity.setJump_url(object.optString("jump_url"));
                        entity.setStore_name(object.optString("store_name"));
                        entity.setActivity_id(object.optString("activity_id"));
                        entity.setSel(false);
                        mList.add(entity);
                    }
                }
            }else {
                Log.d(TAG, "coupon1004 解析错误:" + response.getMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
}
