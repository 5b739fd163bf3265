/*
 * Forwards analytics events from a web page to native trackers. exec parses the bridge config,
 * picks a branch by the "methodName" string in its "parameter" object, copies that event's values
 * into the plugin's public fields, and passes them to Tracker or AnalyticsUtil. Tracker events
 * read their values from a JSON string under "params", parsed by AnalyticsUtil.parseJson. Page and
 * click events read page_id and element_id straight from "parameter", and use params only when it
 * is non-empty. The fields are shared by all branches and keep values from earlier calls. Each
 * branch assigns every field it reports before it uses it, so stale values never reach a tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;
import app.track.params.ParkRechargeParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:h5事件埋点上报
 */
public class BuriedPointPlugin extends YHXXJSPlugin {
    /**
     * Stored from the config's "action" key; a config without it throws and skips every event.
     */
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public static final String TAG = "BuriedPointPlugin";


    //RechargeActivityView 即优惠活动运营位信息曝光事件
    public String rechargeActivityView;
    public String activity_type;
    public String activity_name;
    public String item_id;
    public String title;
    public String element_id;
    public String loginId;
    public String card_name;
    public String card_id;
    public String shop_id;
    public String shop_name;
    public String shop_area;
    public String pay_type;
    public String order_id;
    public String discount_name;
    public String discount_type;
    public String package_type;
    public String package_name;
    public String fail_reason;
    public String page_id;

    public String params;
    public String end_time;
    public String start_time;
    public String age_limit;
    public String buy_type;
    public String item_type;

    /**
     * Replaced with a new empty object on every exec call, before the event is chosen.
     */
    public JSONObject dataJO;
    /**
     * Double fields are filled by optDouble, which gives NaN, not 0, when the key is absent or not
     * a number.
     */
    public double item_price;
    public double present_price;

    public double order_amount;
    public double order_actual_amount;
    public double discount_amount;
    public double virluaI_amount;
    public double package_price;
    public double package_present_price;
    public double remain_amount;

    /**
     * Filled by optBoolean, which gives false when the key is missing.
     */
    public boolean is_use_discount;
    public boolean is_success;

    /**
     * Filled by optLong, which gives 0 when "dead_line" is missing, for both ChooseReceive and
     * ParadiseRechargeResult.
     */
    public long dead_line;

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment webContext, WebView wv, int requestCode, String configStr) {
        Log.i("h5埋点调用方法", "埋点取到的参数==" + configStr);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configStr);
            this.action = originConfigJO.getString("action");
            dataJO = new JSONObject();
            JSONObject parameterJO = originConfigJO.getJSONObject("parameter");
            // optString never returns null, so the switch below cannot throw on a missing name; an
            // absent "methodName" becomes "" and falls to the default branch.
            String methodName = parameterJO.optString("methodName");

            switch (methodName) {
                case "RechargeActivityView":
                    // Each tracker branch has its own try, so a bad params string only logs the
                    // event name and skips that one report instead of reaching the outer handler.
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        activity_type = paramsJO.optString("activity_type");
                        activity_name = paramsJO.optString("activity_name");
                        item_id = paramsJO.optString("item_id");
                        title = paramsJO.optString("title");
                        item_price = paramsJO.optDouble("item_price");
                        present_price = paramsJO.optDouble("present_price");
                        // Sends the six values just read; item_price and present_price are NaN if
                        // the page left them out.
                        Tracker.getInstance().trackRechargeActivityView(activity_type, activity_name, item_id, title,item_price,present_price);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "RechargeActivityBuyClick":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        activity_type = paramsJO.optString("activity_type");
                        activity_name = paramsJO.optString("activity_name");
                        item_price = paramsJO.optDouble("item_price");
                        present_price = paramsJO.optDouble("present_price");
                        buy_type = paramsJO.optString("buy_type");
                        Tracker.getInstance().trackRechargeActivityBuyClick(activity_type,activity_name, item_price, present_price,buy_type);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "RechargeActivityNotice":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        // This branch also reads a "RechargeActivityView" key inside params and
                        // passes it as the first tracker argument.
                        rechargeActivityView = paramsJO.optString("RechargeActivityView");
                        activity_type = paramsJO.optString("activity_type");
                        activity_name = paramsJO.optString("activity_name");
                        item_id = paramsJO.optString("item_id");
                        title = paramsJO.optString("title");
                        item_price = paramsJO.optDouble("item_price");
                        present_price = paramsJO.optDouble("present_price");
                        Tracker.getInstance().trackRechargeActivityNotice(rechargeActivityView, activity_type, activity_name, item_id, title,item_price,present_price);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "RechargeActivitySelect":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        card_id = paramsJO.optString("card_id");
                        card_name = paramsJO.optString("card_name");
                        remain_amount = paramsJO.optDouble("remain_amount");
                        // remain_amount, for example, is NaN when the page sends params without
                        // it, and is passed on as NaN.
                        Tracker.getInstance().trackRechargeActivitySelect(card_id,card_name,remain_amount);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "ParadiseRechargeConfirm":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        order_id = paramsJO.optString("order_id");
                        order_amount = paramsJO.optDouble("order_amount");
                        order_actual_amount = paramsJO.optDouble("order_actual_amount");
                        is_use_discount = paramsJO.optBoolean("is_use_discount");
                        discount_name = paramsJO.optString("discount_name");
                        discount_amount = paramsJO.optDouble("discount_amount");
                        virluaI_amount = paramsJO.optDouble("virluaI_amount");
                        package_type = paramsJO.optString("package_type");
                        package_name = paramsJO.optString("package_name");
                        package_price = paramsJO.optDouble("package_price");
                        package_present_price = paramsJO.optDouble("package_present_price");
                        card_id = paramsJO.optString("card_id");
                        shop_id = paramsJO.optString("shop_id");
                        shop_name = paramsJO.optString("shop_name");
                        shop_area = paramsJO.optString("shop_area");
                        pay_type = paramsJO.optString("pay_type");
                        // All order fields except pay_type go into the params object; pay_type is
                        // passed to the tracker as its own argument.
                        ParkRechargeParams orderParams = new ParkRechargeParams();
                        orderParams.orderId = order_id;
                        orderParams.orderAmount = order_amount;
                        orderParams.orderActualAmount = order_actual_amount;
                        orderParams.useDiscount = is_use_discount;
                        orderParams.discountName = discount_name;
                        orderParams.discountAmount = discount_amount;
                        orderParams.virtualAmount = virluaI_amount;
                        orderParams.packageType = package_type;
                        orderParams.packageName = package_name;
                        orderParams.packagePrice = package_price;
                        orderParams.packagePresentPrice = package_present_price;
                        orderParams.cardId = card_id;
                        orderParams.shopId = shop_id;
                        orderParams.shopName = shop_name;
                        orderParams.shopArea = shop_area;
                        Tracker.getInstance().trackRechargeConfirm(pay_type,orderParams);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "ParadiseRechargeResult":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        order_id = paramsJO.optString("order_id");
                        order_amount = paramsJO.optDouble("order_amount");
                        order_actual_amount = paramsJO.optDouble("order_actual_amount");
                        is_use_discount = paramsJO.optBoolean("is_use_discount");
                        discount_name = paramsJO.optString("discount_name");
                        discount_amount = paramsJO.optDouble("discount_amount");
                        virluaI_amount = paramsJO.optDouble("virluaI_amount");
                        package_type = paramsJO.optString("package_type");
                        package_name = paramsJO.optString("package_name");
                        package_price = paramsJO.optDouble("package_price");
                        package_present_price = paramsJO.optDouble("package_present_price");
                        card_id = paramsJO.optString("card_id");
                        shop_id = paramsJO.optString("shop_id");
                        shop_name = paramsJO.optString("shop_name");
                        shop_area = paramsJO.optString("shop_area");
                        pay_type = paramsJO.optString("pay_type");
                        // The result event adds three values to the confirm fields: dead_line,
                        // is_success and fail_reason. They go to trackRechargeResult as separate
                        // arguments, not inside the ParkRechargeParams object.
                        dead_line = paramsJO.optLong("dead_line");
                        is_success = paramsJO.optBoolean("is_success");
                        fail_reason = paramsJO.optString("fail_reason");
                        ParkRechargeParams result = new ParkRechargeParams();
                        result.orderId = order_id;
                        result.orderAmount = order_amount;
                        result.orderActualAmount = order_actual_amount;
                        result.useDiscount = is_use_discount;
                        result.discountName = discount_name;
                        result.discountAmount = discount_amount;
                        result.virtualAmount = virluaI_amount;
                        result.packageType = package_type;
                        result.packageName = package_name;
                        result.packagePrice = package_price;
                        result.packagePresentPrice = package_present_price;
                        result.cardId = card_id;
                        result.shopId = shop_id;
                        result.shopName = shop_name;
                        result.shopArea = shop_area;
                        // For example, params without "is_success" and "dead_line" report a result
                        // with is_success false and dead_line 0.
                        Tracker.getInstance().trackRechargeResult(pay_type, dead_line,is_success,fail_reason,result);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                case "ChooseReceive":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject paramsJO = AnalyticsUtil.parseJson(params);
                        discount_name = paramsJO.optString("discount_name");
                        discount_type = paramsJO.optString("discount_type");
                        discount_amount = paramsJO.optDouble("discount_amount");
                        dead_line = paramsJO.optLong("dead_line");
                        Tracker.getInstance().trackChooseReceive(discount_name, discount_type, discount_amount, dead_line);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                // The page-enter, page-leave and click branches have no inner try, so a
                // JSONException raised in them is caught only by the outer handler below.
                case "pageEnterLog":
                    page_id = parameterJO.optString("page_id");
                    params = parameterJO.optString("params");
                    // An empty params string reports a plain page enter; otherwise the parsed
                    // object goes with it.
                    if (AnalyticsUtil.isEmpty(params)){
                        AnalyticsUtil.pageEnter("【H5页面埋点进入】",page_id);
                    }else{
                        AnalyticsUtil.pageEnterWithParams("【H5页面埋点进入有params】",page_id,AnalyticsUtil.parseJson(params));
                    }
                    break;
                case "pageLeaveLog":
                    page_id = parameterJO.optString("page_id");
                    params = parameterJO.optString("params");
                    // Same split as page enter: an empty params string reports a plain leave;
                    // otherwise the parsed object goes with it.
                    if (AnalyticsUtil.isEmpty(params)){
                    AnalyticsUtil.pageLeave("【H5页面埋点离开】",page_id);
                }else{
                    AnalyticsUtil.pageLeaveWithParams("【H5页面埋点离开带params】",page_id,AnalyticsUtil.parseJson(params));
                }

                    break;
                case "widgetClickLog":
                    page_id = parameterJO.optString("page_id");
                    element_id = parameterJO.optString("element_id");
                    params = parameterJO.optString("params");
                    if (AnalyticsUtil.isEmpty(params)){
                        // With no params, the click is reported with a null extra object rather
                        // than an empty one.
                        AnalyticsUtil.widgetClick("【H5页面埋点点击】", page_id, element_id, null);
                    }else{
                        AnalyticsUtil.widgetClick("【H5页面埋点点击有params】",page_id,element_id,AnalyticsUtil.parseJson(params));
                    }
                    break;
                case "registerSuccessLog":
                    loginId = parameterJO.optString("loginId");
                    AnalyticsUtil.registerSuccess("【H5页面埋点registerSuccessLog】",loginId);
                    break;
                case "loginSuccessLog":
                    loginId = parameterJO.optString("loginId");
                    AnalyticsUtil.loginSuccess("【H5页面埋点loginSuccessLog】",loginId);
                    // After a login report, the device's push registration ID is read from the
                    // shared preference "registrationID" and bound.
                    AnalyticsUtil.bindRegistrationId(App.getSharePreference().getString("registrationID"));
                    break;
                case "PageShow":
                    try {
                        params = parameterJO.optString("params");
                        JSONObject obj = AnalyticsUtil.parseJson(params);
                        // A params string without "page_name" reports the page under "".
                        String page_name = obj.optString("page_name");
                        Tracker.getInstance().trackPageShow(page_name);
                    } catch (Exception e) {
                        Log.e(TAG, "埋点解析出错" + methodName);
                    }
                    break;
                default:
                    // Unknown names, including a missing methodName, are only logged; nothing is
                    // reported.
                    Log.d(TAG, "【H5调用埋点方法不存在】");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "【调用H5调用埋点错误失败】");
        }

    }

    /**
     * No branch starts an activity, so there is no result to handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
