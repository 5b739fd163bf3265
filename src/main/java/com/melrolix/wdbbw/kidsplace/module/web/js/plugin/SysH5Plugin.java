/*
 * Handles a web page's request to open the ZXing CaptureActivity scanner. exec parses the JSON
 * config into fields and asks for the CAMERA permission. Once it is granted, exec starts the
 * scanner with the page's actionCallBackId in the intent extras, so the id travels with the scan.
 * When the permission is refused the user sees a toast and the page gets no reply. callback and
 * toJsStringContent turn a result string into a JSON payload and run it through
 * YHXXJSInterface.execCallBackAction in the WebView, which relies on exec having stored wv and
 * actionCallBackId first.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.zxing.client.android.CaptureActivity;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class SysH5Plugin extends YHXXJSPlugin {

    /**
     * Copied from the config by optString, so it is "" when the key is absent; it goes both into
     * the scanner intent and into callback's payload.
     */
    public String actionCallBackId;
    public long lastClickTime = 0;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public String action;
    public String show;
    public SysH5Plugin() {
    }

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment fragment, WebView wv, int requestCode, String config) {
        Log.i("lln", "sysh5_config==" + config);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            // A config that is not valid JSON throws here and lands in the catch below, so there
            // is no permission request and no reply to the page.
            this.originConfigJO = new JSONObject(config);
            this.action = originConfigJO.optString("action");
            // 解析参数
            JSONObject para = originConfigJO.optJSONObject("parameter");
            this.actionCallBackId = originConfigJO.optString("actionCallBackId");
            // RxPermissions emits a single Boolean for the request, true only when CAMERA is
            // granted.
            RxPermissions requester = new RxPermissions(activityContext);
            requester.request(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Intent intent = new Intent(activityContext, CaptureActivity.class);
                                intent.putExtra("fromh5", true);
                                intent.putExtra("actionCallBackId", actionCallBackId);
                                // Started with the literal request code 3130, not the requestCode
                                // field, so whatever handles the result must match 3130.
                                activityContext.startActivityForResult(intent, 3130);
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "请先开启摄像头权限");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callback(String facilityId) {
        try {
            // Builds
            // {"actionCallBackId":id,"parameter":{"status":"success","data":{"result":facilityId}}}
            // by hand; JSONObject.quote supplies the surrounding quotes and escapes the two
            // variable parts.
            String s = "{" +
                    "\"" + "actionCallBackId" + "\":" + JSONObject.quote(this.actionCallBackId) + ","
                    + "\"" + "parameter" + "\":" + "{"
                    + "\"" + "status" + "\":" + "\"success\","
                    + "\"" + "data" + "\":" + "{"
                    + "\"" + "result" + "\":" + JSONObject.quote(facilityId)
                    + "}"
                    + "}"
                    + "}";
            Log.i("lln", "s==" + s);
            // JS回调
            String script = "javascript:YHXXJSInterface.execCallBackAction('" + toJsStringContent(s) + "')";
            this.wv.loadUrl(script);
            JSHookAop.loadUrl(this.wv, script);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Escapes s for use inside a single-quoted JS literal in a javascript: URL. For example, the
     * JSON text {"a":"x\"y"} comes out as {"a":"x\\"y"}, which the JS literal reads back as
     * {"a":"x\"y"}, so the page receives the JSON unchanged.
     */
    private static String toJsStringContent(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside older JS string literals, so they are
                // escaped in the same way as \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '%': sb.append("\\u0025"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
