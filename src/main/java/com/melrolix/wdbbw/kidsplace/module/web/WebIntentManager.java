/*
 * Turns a URL string into navigation. Each recognised "LOCAL-" code opens a native screen, in some
 * cases after a login check, a confirmation dialog, a runtime permission request or a network
 * query. Any other string opens X5WebActivity, with the optional JSON object's fields appended to
 * the URL as query parameters. The shorter overloads fill in an empty title and a null JSON.
 * Routes read their extras with optString, so missing keys arrive as empty strings. One branch
 * calls routeURL again with a built web URL, which then takes the web branch.
 */
package com.melrolix.wdbbw.kidsplace.module.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.BabyHomeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ExchangeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.QrCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ValvozaWebActivity;
import com.melrolix.wdbbw.kidsplace.module.coupon.ui.CouponActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.mall.ui.ShopActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.OmoOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.SubmitOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.ActiveOrderActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.GoodsOrderActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeOrderActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.SubmitOrderActivity;
import com.melrolix.wdbbw.kidsplace.module.store.StoreActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCLikeManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMainActivity;

import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebIntentManager {
    /**
     * Log tag shared by the Log and LogUtils calls below.
     */
    public static final String TAG = "WebIntentManager";
    public static void routeURL(Activity activity, String entranceURL){
        // Equivalent to routeURL(activity, entranceURL, "", null).
        routeURL(activity, entranceURL, "");
    }

    public static void routeURL(Activity activity, String entranceURL, String title) {
        // With a null JSON, routes that need extras either start without them or do nothing at
        // all, as LOCAL-GameCardQRCodeVC and LOCAL-OMOORDER do.
        routeURL(activity, entranceURL, title, null);
    }

    /**
     * The Disposables returned by the Rx subscribe calls below are not kept, which is why the
     * CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void routeURL(Activity activity, String entranceURL, String title, JSONObject jsonObject) {
        Log.d(TAG, "跳转连接：" + entranceURL);
        // A null or empty URL returns without doing anything. A whitespace-only URL passes this
        // check, trims to "", matches no code and goes to the web branch with an empty URL.
        if (!TextUtils.isEmpty(entranceURL)){
            // Trimming comes before matching, so " LOCAL-SCSY " still matches. The trimmed value
            // is also what the web branch loads.
            entranceURL = entranceURL.trim();
            // Codes are compared with exact, case-sensitive equals, in this order. Many branches
            // just start one activity with no extras.
            if ("LOCAL-LQZX".equals(entranceURL)){
                //领取专享
                Intent intent = new Intent(activity, CouponActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-SCSY".equals(entranceURL)){
                //母婴商城
                Intent intent = new Intent(activity, ShopActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-BBXQ".equals(entranceURL)){
                //宝宝星球
                Intent intent = new Intent(activity, BabyHomeActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-DongMan".equals(entranceURL)){
                //跳转到动漫tab
                Intent intent = new Intent(activity, MainActivity.class);
                // The route code itself is passed as the targetTab extra. The other MainActivity
                // tab routes below do the same.
                intent.putExtra("targetTab", "LOCAL-DongMan");
                activity.startActivity(intent);
            }else if ("LOCAL-SCDD".equals(entranceURL)){
                //商城订单：传入OrderType
                Intent intent = new Intent(activity, GoodsOrderActivity.class);
                if (jsonObject != null) {
                    intent.putExtra("OrderType", jsonObject.optString("OrderType"));
                }
                activity.startActivity(intent);
            }else if ("LOCAL-HDDD".equals(entranceURL)){
                //活动订单
                Intent intent = new Intent(activity, ActiveOrderActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-CZDD".equals(entranceURL)){
                //充值订单
                Intent intent = new Intent(activity, RechargeOrderActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-EXCHANGE".equals(entranceURL)){
                //兑换中心
                Intent intent = new Intent(activity, ExchangeActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-SYTAB".equals(entranceURL)){
                //首页tab
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("targetTab", "LOCAL-SYTAB");
                if (jsonObject != null) {
                    try {
                        // getBoolean throws when the key is missing or its value is not a boolean
                        // or "true"/"false". The catch then leaves isRecommend unset, and the tab
                        // still opens.
                        boolean isRecommend = jsonObject.getBoolean("isRecommend");
                        intent.putExtra("isRecommend", isRecommend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.startActivity(intent);
            }else if ("LOCAL-DDTAB".equals(entranceURL)){
                //门店tab
                Intent intent = new Intent(activity, StoreActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-SKSY".equals(entranceURL)){
                //识课tab
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("targetTab", "LOCAL-SKSY");
                activity.startActivity(intent);
            }else if ("LOCAL-LYTAB".equals(entranceURL)){
                //乐园tab
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("targetTab", "LOCAL-LYTAB");
                activity.startActivity(intent);
            }else if ("LOCAL-MD-MAIN".equals(entranceURL)){
                //跳转门店
                Intent intent = new Intent(activity, StoreActivity.class);
                // Opens StoreActivity exactly as LOCAL-DDTAB does.
                activity.startActivity(intent);
            }else if ("LOCAL-WDTAB".equals(entranceURL)){
                //我的tab
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("targetTab", "LOCAL-WDTAB");
                activity.startActivity(intent);
            }else if ("LOCAL-YLCZ".equals(entranceURL)){
                // Not logged in: try one-key login and stop here. Only SWITCH_LOGIN falls back to
                // the login screen, and this route is not run again afterwards.
                if (!LoginManager.isLogined()){
                    OneKeyLoginManager.getInstance().oneKeyLogin(activity, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int type) {
                            if (type == SWITCH_LOGIN){
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    });
                    return;
                }

                //乐园充值  跳转规则==> 游戏卡总数量=0跳转到单店卡首页，游戏卡总数量>0跳转到单店卡购买
                if (TextUtils.isEmpty(UserManager.getUserEntity(LoginManager.getMemberId()).getKa())
                        || UserManager.getUserEntity(LoginManager.getMemberId()).getKa().equals("0")) {


                    try {
                        // Request body: memberId and mobile from the cached user entity, sent to
                        // the "user1006" endpoint.
                        Map<String, Object> map = new HashMap<>();
                        map.put("memberId", UserManager.getUserEntity(LoginManager.getMemberId()).getMemberId());
                        map.put("phone", UserManager.getUserEntity(LoginManager.getMemberId()).getMobile());
                        URLEntity urlEntity = URLManager.getURL("user1006", map);
                        LogUtils.logDebugTag(TAG, "查询卡币券数量请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

                        // The request runs on the io scheduler and the response is parsed on
                        // computation. The result is handled on the main thread, where
                        // startActivity runs.
                        App.getAsyncHttpClient()
                                .rxPost(urlEntity.url, urlEntity.jsonParams)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.computation())
                                .map(response -> {
                                    LogUtils.logDebugTag(TAG, "查询卡币券数量请求：" + response);
                                    ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                                    // On a failed response map returns "", and optString also
                                    // gives "" when cardNum is missing. Neither equals "0", so
                                    // both cases open the purchase page below.
                                    if (responseEntity.isSuccess()) {
                                        return responseEntity.getDataJO().optString("cardNum");
                                    }

                                    return "";
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String cardNum) throws Exception {
                                        // Example: a successful response with cardNum "0" opens
                                        // the H5 page. Cards remaining, a failed response or a
                                        // missing field open RechargeCardActivity.
                                        if (cardNum.equals("0")) {
                                            //跳转单店卡首页
                                            String url = URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId");
                                            // URL_H5_DZK plus the stored "leyuan_storeId" is not a
                                            // LOCAL code, so this recursive call opens it in
                                            // X5WebActivity with an empty title.
                                            routeURL(activity, url);
                                        } else {
                                            //跳转至游戏卡购买页
                                            Intent intent = new Intent(activity, RechargeCardActivity.class);
                                            if (jsonObject != null) {
                                                String storeCode = jsonObject.optString("storeCode");
                                                String storeName = jsonObject.optString("storeName");
                                                String comboId = jsonObject.optString("comboId");
                                                intent.putExtra("storeCode", storeCode);
                                                intent.putExtra("storeName", storeName);
                                                intent.putExtra("comboId", comboId);
                                                // After the server check the page_id is
                                                // "p_pay_ly_card", and it is set only when a JSON
                                                // was given. The direct branch below always sets
                                                // "p_ly".
                                                intent.putExtra("page_id", "p_pay_ly_card");

                                                String familyId = jsonObject.optString("familyId");
                                                String counponCode = jsonObject.optString("counponCode");
                                                if (!TextUtils.isEmpty(familyId)) {
                                                    intent.putExtra("familyId", familyId);
                                                }
                                                if (!TextUtils.isEmpty(counponCode)) {
                                                    intent.putExtra("counponCode", counponCode);
                                                }

                                                String cardType = jsonObject.optString("cardId");
                                                // A JSON null value comes back from optString as the
                                                // text "null", so that text is filtered out along
                                                // with empty values.
                                                if (!TextUtils.isEmpty(cardType) && !"null".equals(cardType)) {
                                                    intent.putExtra("cardId", cardType);
                                                }
                                            }
                                            activity.startActivity(intent);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        //跳转单店卡首页
                                        String url = URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId");
                                        routeURL(activity, url);
                                    }
                                });
                    } catch (Exception e) {
                        // Only catches what is thrown while building and subscribing. Later
                        // failures reach the error consumer above.
                        e.printStackTrace();
                    }

                } else {
                    //跳转至游戏卡购买页
                    Intent intent = new Intent(activity, RechargeCardActivity.class);
                    // Set before the JSON check, so page_id is present even without extras.
                    intent.putExtra("page_id", "p_ly");
                    if (jsonObject != null) {
                        String storeCode = jsonObject.optString("storeCode");
                        String storeName = jsonObject.optString("storeName");
                        String comboId = jsonObject.optString("comboId");
                        intent.putExtra("storeCode", storeCode);
                        intent.putExtra("storeName", storeName);
                        intent.putExtra("comboId", comboId);

                        String familyId = jsonObject.optString("familyId");
                        String counponCode = jsonObject.optString("counponCode");
                        // Logs the coupon code under the CouponLog tag.
                        Log.i("CouponLog","券号=="+counponCode);
                        if (!TextUtils.isEmpty(familyId)) {
                            intent.putExtra("familyId", familyId);
                        }
                        if (!TextUtils.isEmpty(counponCode)) {
                            intent.putExtra("counponCode", counponCode);
                        }

                        String cardType = jsonObject.optString("cardId");
                        if (!TextUtils.isEmpty(cardType) && !"null".equals(cardType)) {
                            intent.putExtra("cardId", cardType);
                        }
                    }
                    activity.startActivity(intent);
                }
            }else if ("LOCAL-GameCardQRCodeVC".equals(entranceURL)){
                //游戏卡二维码
                if (jsonObject != null){
                    // Missing keys give "" for the strings and 0 for type. With no JSON, nothing
                    // opens.
                    String qrcode = jsonObject.optString("card_qr_code");
                    String storeName = jsonObject.optString("store_name");
                    int type = jsonObject.optInt("type");
                    CoinCodeActivity.invoke(activity, qrcode, storeName, type);
                }
            }else if ("LOCAL-KFRX".equals(entranceURL)) {
                //客服热线
                CustomDialogManager.show(activity, CustomDialogManager.SUCCESS, "", "是否拨打客服热线？", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        // ACTION_CALL needs CALL_PHONE; when it is denied nothing happens.
                        new RxPermissions(activity).request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }else if ("LOCAL-BF-UGC".equals(entranceURL)){
                //UGC-短视频播放页面
                if (activity instanceof AppCompatActivity){
                    if (jsonObject != null) {
                        String videoId = jsonObject.optString("videoId");
                        String index = jsonObject.optString("index");
                        String videoJson = jsonObject.optString("videoJSON");
                        AppCompatActivity activity1 = (AppCompatActivity) activity;
                        //videoJSON 无值且有videoId时按id查询，否则直接使用videoJSON
                        if (TextUtils.isEmpty(videoJson) && !TextUtils.isEmpty(videoId)){
                            new UGCLikeManager(activity1).getDataLike1007(videoId);
                        }else {
                            new UGCLikeManager(activity1).getDataFromWeb(index, videoJson);
                        }
                    }
                }
            }else if ("LOCAL-BF-UGC-MAIN".equals(entranceURL)){
                //UGC-main
                Intent intent = new Intent(activity, UGCMainActivity.class);
                activity.startActivity(intent);
            }else if ("LOCAL-SCAN".equals(entranceURL)){
                //跳转到扫码
                new RxPermissions((FragmentActivity) activity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            activity.startActivity(intent);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activity, "请先开启摄像头权限");
                        }
                    }
                });
            }else if ("LOCAL-ValvoZaTech".equals(entranceURL)) {
                //小鹅通
                if (jsonObject != null) {
                    // A missing xetUrl is passed on as "".
                    ValvozaWebActivity.invoke(activity, jsonObject.optString("xetUrl"));
                }
            }else if ("LOCAL-CourseOrder".equals(entranceURL)){
                //课程订单
                Intent intent = new Intent(activity, CourseOrderListActivity.class);
                if (jsonObject != null) {
                    // statusName is "" when absent. With no JSON, the list opens without the
                    // extra.
                    intent.putExtra("statusName", jsonObject.optString("statusName"));
                }
                activity.startActivity(intent);
            }else if ("LOCAL-PlayOrder".equals(entranceURL)){
                //乐园充值订单
                Intent intent = new Intent(activity, PlayOrderListActivity.class);
                if (jsonObject != null) {
                    intent.putExtra("statusName", jsonObject.optString("statusName"));
                    //是否支付结果
                    intent.putExtra("isPayResult", jsonObject.optString("isPayResult"));
                }
                activity.startActivity(intent);
            }else if ("LOCAL-CourseOrderDetail".equals(entranceURL)){
                //课程订单详情
                if (jsonObject != null) {
                    CourseOrderDetailActivity.invoke(activity, jsonObject.optString("orderNo"), jsonObject.optString("courseId"));
                }
            }else if ("LOCAL-PlayOrderDetail".equals(entranceURL)){
                //乐园充值订单详情
                if (jsonObject != null) {
                    PlayOrderDetailActivity.invoke(activity, jsonObject.optString("orderId"), jsonObject.optString("shopId"), jsonObject.optString("isPayResult"));
                }
            }else if ("LOCAL-AutoScanCodeVC".equals(entranceURL)){
                //跳转到自动扫码
                String shopId = App.getSharePreference().getString("leyuan_storeId");
                String cardId = "";
                if (jsonObject != null){
                    shopId = jsonObject.optString("shopId");
                    cardId = jsonObject.optString("cardId");
                }
                Intent intent = new Intent(activity, QrCodeActivity.class);
                intent.putExtra("shopId", shopId);
                // The JSON key is "cardId", but the extra key is "card_id".
                intent.putExtra("card_id", cardId);
                activity.startActivity(intent);
            }else if ("LOCAL-OMOORDER".equals(entranceURL)){
                //OMO混合商品套餐订单提交页
                if (jsonObject == null) {
                    // This route needs the JSON. Without it, nothing opens.
                    return;
                }
                SubmitOrderEntity submitOrderEntity = new SubmitOrderEntity();
                // This route reads the coupon from the
                // all-lowercase key "counponcode", unlike the recharge routes, which use
                // "counponCode".
                submitOrderEntity.setTitle(jsonObject.optString("comboName"));
                submitOrderEntity.setIsTeacher(jsonObject.optString("isTeachingAids"));
                submitOrderEntity.setStoreCode(jsonObject.optString("storeId"));
                submitOrderEntity.setPackageId(jsonObject.optString("packageId"));
                submitOrderEntity.setIsInvite(jsonObject.optString("isInvite"));
                submitOrderEntity.setStoreName(jsonObject.optString("storeName"));
                submitOrderEntity.setFamilyId(jsonObject.optString("familyId"));
                submitOrderEntity.setCounponCode(jsonObject.optString("counponcode"));
                submitOrderEntity.setWithGroup(jsonObject.optString("withGroup"));
                submitOrderEntity.setGroupNo(jsonObject.optString("groupNo"));
                submitOrderEntity.setCardNum(jsonObject.optString("cardNum"));
                submitOrderEntity.setOrderType(jsonObject.optString("serviceType"));
                submitOrderEntity.setFissionType(jsonObject.optString("fissionType"));
                submitOrderEntity.setShareRecordUuid(jsonObject.optString("shareRecordUuid"));
                submitOrderEntity.setRefers(jsonObject.optString("refers"));
                try {
                    List<OmoOrderEntity> omoOrderEntityList = new ArrayList<>();
                    // A serviceType of "mixed" builds a play section and a course section. Any
                    // other value builds one header, a name row and a store row. Rows use the
                    // (int, int, String) constructor with first argument 1 for headers, and the
                    // (int, String, String) constructor with first argument 2 for name/value rows.
                    if ("mixed".equals(submitOrderEntity.getOrderType())) {
                        int type = 1;
                        JSONArray playList = jsonObject.optJSONArray("playList");
                        if (playList != null && playList.length() > 0) {
                            omoOrderEntityList.add(new OmoOrderEntity(type, 1, "套餐信息"));
                            for (int i = 0; i < playList.length(); i++) {
                                // getJSONObject throws when an element is not an object. The catch
                                // below then logs the error and no screen opens.
                                JSONObject item = playList.getJSONObject(i);
                                int type1 = 2;
                                String name = "商品" + (i + 1);
                                String value = item.optString("name");
                                omoOrderEntityList.add(new OmoOrderEntity(type1, name, value));
                            }
                            // Example: playList [A, B] and an empty courseList give five rows: the
                            // play header, rows 1 = A and 2 = B, the store row, and the
                            // empty-course header. The store row only appears when playList has
                            // items.
                            omoOrderEntityList.add(new OmoOrderEntity(2, "适用门店", submitOrderEntity.getStoreName()));
                        } else {
                            omoOrderEntityList.add(new OmoOrderEntity(1, 1, "套餐信息（套餐无商品）"));
                        }

                        JSONArray courseList = jsonObject.optJSONArray("courseList");
                        if (courseList != null && courseList.length() > 0) {
                            omoOrderEntityList.add(new OmoOrderEntity(1, 2, "套餐信息"));
                            for (int i = 0; i < courseList.length(); i++) {
                                JSONObject item = courseList.getJSONObject(i);
                                int type1 = 2;
                                String name = "课程" + (i + 1);
                                String value = item.optString("name");
                                omoOrderEntityList.add(new OmoOrderEntity(type1, name, value));
                            }
                        } else {
                            omoOrderEntityList.add(new OmoOrderEntity(1, 2, "套餐信息（套餐无商品）"));
                        }

                    } else {
                        omoOrderEntityList.add(new OmoOrderEntity(1, 1, "套餐信息"));
                        omoOrderEntityList.add(new OmoOrderEntity(2, "商品名称", submitOrderEntity.getTitle()));
                        omoOrderEntityList.add(new OmoOrderEntity(2, "适用门店", submitOrderEntity.getStoreName()));
                    }
                    submitOrderEntity.setOmoOrderEntities(omoOrderEntityList);

                    SubmitOrderActivity.invoke(activity, submitOrderEntity);
                }catch (Exception e){
                    Log.e(TAG, "LOCAL-OMOORDER error" + e.getMessage());
                }
            }else {
                // Anything that is not a recognised code, including web URLs, opens in
                // X5WebActivity.
                Intent intent = new Intent(activity, X5WebActivity.class);

                if (jsonObject != null){
                    Iterator<String> iterator = jsonObject.keys();
                    String params = "";
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        params += key + "=" + value;
                        params += "&";
                    }
                    // Drops the trailing "&". An empty JSON object leaves params "", so the URL
                    // gains only a bare "?" or "&".
                    if (!TextUtils.isEmpty(params)){
                        params = params.substring(0, params.lastIndexOf("&"));
                    }
                    if (entranceURL.contains("?")){
                        entranceURL += "&" + params;
                    }else {
                        entranceURL += "?" + params;
                    }
                }

                intent.putExtra("entranceURL",entranceURL);
                // The title is "" when one of the shorter overloads was used.
                intent.putExtra("title",title);

                activity.startActivity(intent);
            }
        }
    }
}
