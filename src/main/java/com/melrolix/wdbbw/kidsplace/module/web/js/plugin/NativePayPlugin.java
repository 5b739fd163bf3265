/*
 * Starts a native payment from the web page, choosing WeChat Pay or Alipay from the paytype
 * parameter. exec stores the activity and the WebView, keeping the WebView in a static field
 * shared by all instances, then hands orderInfo to wxPay or aliPay. aliPay runs PayTask on a new
 * thread and sends the result map as a message to mHandler, which posts a payBackResaultAction
 * event to the stored WebView. wxPay only builds a PayReq and sends it through the app's WeChat
 * API.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.DeviceHelper;
import app.analytics.util.pay.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePayPlugin extends YHXXJSPlugin {


    public JSONObject originConfigJO;

    public String action;


    public Activity activityContext;
    /**
     * Static so getNativePayWebView can return it without an instance. Each exec overwrites it
     * with the latest WebView, and it is null before the first exec.
     */
    public static WebView wv;
    public int requestCode;


    /**
     * Message code that marks an Alipay result; handleMessage acts only on this value.
     */
    public final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj holds the Map returned by payV2 in aliPay.
                    final PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                     **/
                    payResult.parseResult();
                    // The 9000 branch and the other branch both post payBackResaultAction with an
                    // empty string, so the page gets the same event for any status.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知

                        postEventToJS(wv, "payBackResaultAction", "");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        postEventToJS(wv, "payBackResaultAction", "");
                    }
                    break;
                default:
                    break;
            }
        }
    };



    private void aliPay(final String orderInfoJson) {

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // If orderInfoJson is not valid JSON, orderInfo stays empty and payV2 still
                // receives it.
                String orderInfo = "";
                try {
                    JSONObject orderJo = new JSONObject(orderInfoJson);
                     orderInfo = orderJo.optString("orderInfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PayTask alipay = new PayTask(activityContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Tags the result map with SDK_PAY_FLAG so handleMessage can pick it out.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Returns the WebView stored by the most recent exec of any instance, or null if exec has not
     * run yet.
     */
    public static WebView getNativePayWebView() {
        return wv;
    }


    /**
     * 微信支付
     *
     * @param orderInfo
     */
    private void wxPay(String orderInfo) {
        // Without an installed WeChat client, only a toast is shown and no request is sent.
        if (!DeviceHelper.isWeixinInstalled()) {
            CustomToastManager.showCenterOnlyTextToast(activityContext, "未安装微信客户端，无法进行微信支付");
        } else {
            PayReq request = new PayReq();
            try {
                // optString leaves any missing field as an empty string, and the request is still
                // sent with it. Malformed JSON skips sending, and the error is only printed.
                JSONObject payJSon = new JSONObject(orderInfo);
                request.appId = payJSon.optString("appid");
                request.partnerId = payJSon.optString("partnerid");
                request.prepayId = payJSon.optString("prepayid");
                request.packageValue = payJSon.optString("package");
                request.nonceStr = payJSon.optString("noncestr");
                request.timeStamp = payJSon.optString("timestamp");
                request.sign = payJSon.optString("sign");
                App.getWXAPI().sendReq(request);  //发送调起微信的请求

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        try {
            this.activityContext = activityContext;
            // Assigned through the class name because wv is static and shared with
            // getNativePayWebView.
            NativePayPlugin.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configJson);

            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            String payType = parameter.optString("paytype");
            String projectName = parameter.optString("payid");
            String orderInfo = parameter.optString("orderInfo");

            Log.i("lln", "调用原生支付==" + configJson);

            // paytype, payid and orderInfo must all be non-empty. payid is checked but not used
            // further.
            if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(orderInfo)) {
                // Matching is exact and case-sensitive. A paytype other than AppWeiXin or
                // AppAliPay passes the check above but starts no payment.
                if (payType.equals("AppWeiXin")) {
                    Log.i("lln", "微信支付");

                    wxPay(orderInfo);

                } else if (payType.equals("AppAliPay")) {
                    Log.i("lln", "支付宝支付");
                    aliPay(orderInfo);
                }
            } else {
                CustomToastManager.showCenterOnlyTextToast(activityContext, "支付参数无效，请稍后再试");
            }
        } catch (JSONException e) {
            // A JSONException from a missing action or parameter is only printed, and the page
            // gets no event.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
