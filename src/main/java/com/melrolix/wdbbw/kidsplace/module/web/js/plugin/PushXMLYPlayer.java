/*
 * Logs in to the Ximalaya SDK and then opens VideoActivity for a product chosen by the web page.
 * exec reads skuId, currentPlayerIndex, tobuyh5url and reverse, drops repeated taps through
 * ClickUtils.isFastClick, and calls the static loginXMLYSDK. That method waits on an Observer
 * given to XMLYLoginManager. With a non-empty token it installs the token in AccessTokenManager
 * and starts VideoActivity for a result with the same requestCode. On error it shows a toast.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.XMLYEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.XMLYLoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.ui.VideoActivity;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushXMLYPlayer extends YHXXJSPlugin {

    public static final String TAG = "PushXMLYPlayer";


    public JSONObject originConfigJO;

    public String action;

    public String show;

    public Activity activityContext;
    public WebView wv;
    public int requestCode;


    public long lastClickTime;


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        LogUtils.logErrorTag("lln", "config==" + configJson);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configJson);

            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            String skuId = parameter.optString("skuId");
            // optInt gives 0 when currentPlayerIndex is missing or not a number, while reverse
            // defaults to true.
            int currentPlayerIndex = parameter.optInt("currentPlayerIndex");
            String tobuyh5url = parameter.optString("tobuyh5url");
            boolean reverse = parameter.optBoolean("reverse", true);
            if (!ClickUtils.isFastClick()) {
                // Calls from the web page pass no DetailsBean and an empty course name.
                loginXMLYSDK(activityContext, null, skuId, "", tobuyh5url, currentPlayerIndex, reverse, this.requestCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 登录喜马拉雅sdk
     */
    public static void loginXMLYSDK(final AppCompatActivity activityContext, DetailsBean mDetailsBean, String skuId, String courseName, String tobuyh5url, int currentPlayerIndex, boolean reverse, int requestCode) {
        // Static, so it needs no plugin instance. Each argument is captured by the Observer and
        // used only after login reports back.
        XMLYLoginManager.loginXMLYSDK(activityContext, new Observer<List<XMLYEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<XMLYEntity> xmlyEntityList) {
                // Only the first entity is read; an empty list makes get(0) throw inside onNext.
                XMLYEntity xmlyEntity = xmlyEntityList.get(0);
                // An empty token ends here, with no toast and no activity start.
                if (!TextUtils.equals("", xmlyEntity.getToken())) {
                    LogUtils.logErrorTag(TAG, "喜马拉雅sdk登陆成功");
                    // The Ximalaya token and its expiry are stored together with the app's own
                    // member id and access token from LoginManager.
                    AccessTokenManager.getInstanse().setAccessTokenAndUidByThirdType(xmlyEntity.getToken(), xmlyEntity.getExpiresIn(), LoginManager.getMemberId(), LoginManager.getAccessToken());
                    Intent intent = new Intent(activityContext, VideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", skuId);
                    bundle.putString("tobuyh5url", tobuyh5url);
                    bundle.putString("courseName", courseName);
                    bundle.putInt("currentPlayerIndex", currentPlayerIndex);
                    bundle.putBoolean("reverse", reverse);
                    // mDetailsBean is put in the bundle only when given, so the key is absent for
                    // calls that come through exec.
                    if (mDetailsBean != null) {
                        bundle.putSerializable("mDetailsBean", mDetailsBean);
                    }
                    intent.putExtras(bundle);
                    // The result returns to the activity under requestCode, and this plugin's
                    // onActivityResult does nothing with it.
                    activityContext.startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "第三方登录错误：" + e.getMessage());
                CustomToastManager.showCenterOnlyTextToast(activityContext, "喜马拉雅登不进去了，请稍后再来看看吧！");
            }

            @Override
            public void onComplete() {
            }
        });
    }


}
