/*
 * Turns the raw text of an activity-order list response into ActiveOrderEntity objects, as an
 * RxJava mapping step. apply parses the envelope with ResponseManager, walks the huodongList array
 * and copies each item's nested activity object field by field into a new entity with a
 * StoreInfoBean. On an unsuccessful envelope or a JSON error it logs and returns what it has
 * collected, so subscribers get a possibly empty list.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ActiveOrderEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveOrderFunction implements Function<String, ArrayList<ActiveOrderEntity>> {
    public final String TAG = "ActiveOrderFunction";

    @Override
    public ArrayList<ActiveOrderEntity> apply(String response) throws Exception {
        Log.d(TAG, "activity1008 报文" + response);
        // Created before parsing so that every exit path, the catch included, returns a list and
        // never null.
        ArrayList<ActiveOrderEntity> arrayList = new ArrayList<>();
        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
            if (responseEntity.isSuccess()) {
                // getJSONArray throws JSONException when huodongList is missing, which the catch
                // below turns into an empty result.
                JSONArray jsonArray = responseEntity.getDataJO().getJSONArray("huodongList");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject activityObj = jsonArray.getJSONObject(i);
                        JSONObject activity = activityObj.optJSONObject("activity");
                        // Items without an activity object are skipped, so three items where one
                        // lacks it yield two entities.
                        if (null == activity) {
                            continue;
                        }

                        ActiveOrderEntity activeOrderEnd = new ActiveOrderEntity();
                        // optString yields an empty string for a missing key, so absent fields
                        // become "" rather than null. Some keys differ from their setters:
                        // listImage feeds imageUrl and hdOrderId feeds hdorderId.
                        activeOrderEnd.setBusinessType(activity.optString("businessType"));
                        activeOrderEnd.setBusinessTime(activity.optString("businessTime"));
                        activeOrderEnd.setMode(activity.optString("mode"));
                        activeOrderEnd.setPrice(activity.optString("price"));
                        activeOrderEnd.setStatus(activity.optString("status"));
                        activeOrderEnd.setImageUrl(activity.optString("listImage"));
                        activeOrderEnd.setActivityStatus(activity.optString("activityStatus"));
                        activeOrderEnd.setIsTimeOut(activity.optString("isTimeOut"));
                        activeOrderEnd.setActivityName(activity.optString("activityName"));
                        activeOrderEnd.setGoReview(activity.optString("goReview"));
                        activeOrderEnd.setGoPay(activity.optString("goPay"));
                        activeOrderEnd.setGoUse(activity.optString("goUse"));
                        activeOrderEnd.setGoDetail(activity.optString("goDetail"));
                        activeOrderEnd.setHdStoreId(activity.optString("hdStoreId"));
                        activeOrderEnd.setHdorderId(activity.optString("hdOrderId"));
                        activeOrderEnd.setOrderId(activity.optString("orderId"));
                        activeOrderEnd.setVerificationCode(activity.optString("verificationCode"));
                        activeOrderEnd.setHdType(activity.optString("hdType"));
                        activeOrderEnd.setHdActivityJump(activity.optString("hdActivityJump"));//活动跳转链接
                        // storeInfo
                        ActiveOrderEntity.StoreInfoBean storeInfo = new ActiveOrderEntity.StoreInfoBean();
                        // A StoreInfoBean is attached even when storeInfo is absent, with its name
                        // and distance left unset, so readers need not null-check the bean itself.
                        // The key supplierDistance feeds distance.
                        JSONObject storeInfoObj = activity.optJSONObject("storeInfo");
                        if (null != storeInfoObj) {
                            storeInfo.setStoreName(storeInfoObj.optString("name"));
                            storeInfo.setDistance(storeInfoObj.optString("supplierDistance"));
                        }
                        activeOrderEnd.setStoreInfo(storeInfo);

                        arrayList.add(activeOrderEnd);
                    }
                }
            } else {
                Log.d(TAG, "activity1008 解析错误:" + responseEntity.getMessage());
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and entities added before the failing item are kept.
            // Other exception types leave apply through its throws clause.
            e.printStackTrace();
        }
        return arrayList;
    }
}
