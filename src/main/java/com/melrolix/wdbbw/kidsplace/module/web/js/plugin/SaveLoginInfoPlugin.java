/*
 * Stores a login handed over by the web page. exec requires accessToken, refreshToken and
 * memberId. With all three it clears the old login, saves the new values, replies success to the
 * page and then starts loading the member info. If any one is empty, it replies failure and echoes
 * the parameter object back.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SaveLoginInfoPlugin extends YHXXJSPlugin {


    public JSONObject originConfigJO;

    public String action;


    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String accessToken;
    public String refreshToken;
    public String memberId;

    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configJson);

            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            accessToken = parameter.optString("accessToken");
            refreshToken = parameter.optString("refreshToken");
            memberId = parameter.optString("memberId");

            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(memberId)) {
                // Clearing first ensures no field from an earlier login remains beside the new
                // tokens.
                LoginManager.removeAllLoginInfo();
                LoginManager.saveAccessToken(accessToken);
                LoginManager.saveRefreshToken(refreshToken);
                LoginManager.saveMemberId(memberId);
                // The success reply is sent before the member info load starts, so the page does
                // not wait for that load.
                callBack(wv, originConfigJO, STATUS_SUCCESS, new JSONObject());
                // Every Observer callback is empty, so neither the loaded member info nor a
                // failure is reported to the page here.
                UserManager.loadUserMemberInfo(activityContext, new Observer<UserEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(UserEntity userEntity) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                callBack(wv, originConfigJO, STATUS_FAIL, parameter);
            }
        } catch (Exception e) {
            // Exceptions, including a missing action or parameter, are only printed, and then no
            // reply reaches the page.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
