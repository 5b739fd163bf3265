/*
 * Receives WeChat Pay results: every incoming intent, at creation or when the running activity is
 * reused, is passed to the shared WeChat API object, which calls back onResp. For a pay response,
 * cancel (-2), error (-1) and success (0) all post the same payBackResaultAction event with an
 * empty payload to the web view held by NativePayPlugin, and then the activity finishes. Requests
 * are ignored.
 */
package com.melrolix.wdbbw.kidsplace.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.NativePayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.analytics.util.ClickUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ClickUtils.setup(this, true, true);

        try {
            Intent intent = getIntent();
            // Exceptions are printed and swallowed, and finish is called only from onResp, so the
            // activity stays open if this call fails.
            App.getWXAPI().handleIntent(intent, this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this,intent);
        super.onNewIntent(intent);
        try {
            // setIntent makes later getIntent calls return this intent rather than the one that
            // created the activity.
            setIntent(intent);
            App.getWXAPI().handleIntent(intent, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //微信支付回调
    @Override
    public void onResp(BaseResp resp) {
        Log.i("jdx","微信支付回调");
        // Responses of any other type skip finish and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode) {
                // All three cases post identical arguments; an errCode outside -2..0 posts nothing
                // but still finishes.
                case -2:
                    Log.d("WXPayEntryActivity", "onResp: resp.errCode = -2  用户取消");
                    YHXXJSPlugin.postEventToJS(NativePayPlugin.getNativePayWebView(),
                            "payBackResaultAction","");
                    break;
                case -1:
                    YHXXJSPlugin.postEventToJS(NativePayPlugin.getNativePayWebView(),
                            "payBackResaultAction","");
                    Log.d("WXPayEntryActivity", "onResp: resp.errCode = -1  支付错误");
                    break;
                case 0:
                    YHXXJSPlugin.postEventToJS(NativePayPlugin.getNativePayWebView(),
                            "payBackResaultAction","");
                    Log.d("WXPayEntryActivity", "onResp: resp.errCode = 0   支付成功");
                    break;
            }
            finish();
        }


    }

    @Override
    public void onReq(BaseReq req) {

    }
}
