/*
 * Parses optional JSON params after a login check, then chooses a recharge screen from the current
 * user's ka value. An empty ka or a ka of "0" triggers a server query (URL key user1006) for
 * cardNum. A cardNum of "0", or a stream error, opens an H5 page built from URLManager.URL_H5_DZK
 * and the stored leyuan_storeId. Any other result opens RechargeCardActivity with page_id
 * p_pay_ly_card. Any other ka skips the query and opens RechargeCardActivity with page_id p_ly.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import io.reactivex.functions.Function;

public class LeyuanRechargeJump extends RouterUrlBaseCLass {
    public static final String TAG = "LeyuanRechargeJump";
    /**
     * Holds the last parsed params. It is reassigned only when params is non-empty, and the async
     * subscriber reads it after this method has returned.
     */
    public JSONObject paramJO = null;
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {

            //先跳登录
            if (isNeedLogin(activity)) {
                return;
            }
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }
            // The user entity is looked up by the logged-in member id. An empty ka or a ka equal
            // to "0" leads to the server query; any other value leads to the direct branch further
            // down.
            if (TextUtils.isEmpty(UserManager.getUserEntity(LoginManager.getMemberId()).getKa()) || UserManager.getUserEntity(LoginManager.getMemberId()).getKa().equals("0")) {
                try {
                    Map<String, Object> paramMap = new HashMap<>();
                    // The request body carries the member id and mobile number taken from that
                    // same user entity.
                    paramMap.put("memberId", UserManager.getUserEntity(LoginManager.getMemberId()).getMemberId());
                    paramMap.put("phone", UserManager.getUserEntity(LoginManager.getMemberId()).getMobile());
                    URLEntity urlEntity = URLManager.getURL("user1006", paramMap);
                    LogUtils.logDebugTag(TAG, "查询卡币券数量请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
                    // The POST runs on the io scheduler and the response is mapped on the
                    // computation scheduler. The subscriber runs on the main thread, so it can
                    // start activities.
                    App.getAsyncHttpClient()
                            .rxPost(urlEntity.url, urlEntity.jsonParams)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                            .map((Function<String, String>) responseString -> {
                                LogUtils.logDebugTag(TAG, "查询卡币券数量请求：" + responseString);
                                ResponseEntity responseEntity = ResponseManager.parseResponse(responseString);
                                // A successful response yields its data's cardNum, or "" when that
                                // key is absent. Any unsuccessful response also maps to "".
                                if (responseEntity.isSuccess()) {
                                    return responseEntity.getDataJO().optString("cardNum");
                                } else {
                                    return "";
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<String>) s -> {

                                // Only exactly "0" goes to the web page. The "" from an
                                // unsuccessful or keyless response is not "0", so it still opens
                                // RechargeCardActivity.
                                if (s.equals("0")) {
                                    WebIntentManager.routeURL(activity, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                } else {
                                    // Unlike the direct branch, this path sets no storeCode,
                                    // storeName or page_id when paramJO is null.
                                    Intent intent = new Intent(activity, RechargeCardActivity.class);

                                    if (paramJO != null) {
                                        String storeCode = paramJO.optString("storeCode");
                                        String storeName = paramJO.optString("storeName");
                                        String comboId = paramJO.optString("comboId");

                                        intent.putExtra("storeCode", storeCode);
                                        intent.putExtra("storeName", storeName);
                                        intent.putExtra("comboId", comboId);
                                        intent.putExtra("page_id", "p_pay_ly_card");

                                        String familyId = paramJO.optString("familyId");

                                        // The JSON key and the extra use the same spelling,
                                        // counponCode.
                                        String couponCode = paramJO.optString("counponCode");
                                        if (!TextUtils.isEmpty(familyId)) {
                                            intent.putExtra("familyId", familyId);
                                        }
                                        if (!TextUtils.isEmpty(couponCode)) {
                                            intent.putExtra("counponCode", couponCode);
                                        }

                                        String cardId = paramJO.optString("cardId");

                                        // optString turns a JSON null into the text "null", so
                                        // that text is filtered out along with the empty string.
                                        if (!TextUtils.isEmpty(cardId) && !"null".equals(cardId)) {
                                            intent.putExtra("cardId", cardId);
                                        }

                                    }
                                    activity.startActivity(intent);
                                }
                            }, (Consumer<Throwable>) throwable -> WebIntentManager.routeURL(activity, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId")));

                } catch (Exception e) {
                    // Only exceptions thrown while building or subscribing are caught here. Errors
                    // raised inside the stream go to the error consumer, which opens the web page.
                    e.printStackTrace();
                }
            } else {
                // Direct branch: the user already has a ka that is neither empty nor "0", so no
                // request is made.
                Intent intent = new Intent(activity, RechargeCardActivity.class);
                intent.putExtra("page_id", "p_ly");

                if (paramJO != null) {
                    String storeCode = paramJO.optString("storeCode");
                    String storeName = paramJO.optString("storeName");
                    String comboId = paramJO.optString("comboId");
                    intent.putExtra("storeCode", storeCode);
                    intent.putExtra("storeName", storeName);
                    intent.putExtra("comboId", comboId);

                    String familyId = paramJO.optString("familyId");
                    String couponCode = paramJO.optString("counponCode");
                    Log.i("coupon","券号=="+couponCode);
                    if (!TextUtils.isEmpty(familyId)) {
                        intent.putExtra("familyId", familyId);
                    }
                    if (!TextUtils.isEmpty(couponCode)) {
                        intent.putExtra("counponCode", couponCode);
                    }

                    String cardId = paramJO.optString("cardId");

                    if (!TextUtils.isEmpty(cardId) && !"null".equals(cardId)) {
                        intent.putExtra("cardId", cardId);
                    }

                } else {
                    // Without params, the store comes from the shared preference keys
                    // leyuan_storeId and leyuan_storeName. The same store id is used for the web
                    // fallback.
                    intent.putExtra("storeCode", App.getSharePreference().getString("leyuan_storeId"));
                    intent.putExtra("storeName", App.getSharePreference().getString("leyuan_storeName"));
                }
                activity.startActivity(intent);
            }

        }catch (Exception e){
            // A params parse failure, or any other synchronous exception, ends up here, and no
            // screen opens.
            e.printStackTrace();
        }
    }
}
