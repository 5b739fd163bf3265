/*
 * Lets the user close their account. The confirm button posts a request, and the answer comes back
 * on the main thread. On success it clears the local login, unregisters push, shows a toast and
 * closes the page. A refused request shows the server's message and a failed one shows a fixed
 * text, and both leave the page open.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.push.PushRegister;

import java.util.HashMap;

import android.arch.lifecycle.Lifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 注销账号（设置页进入）：确认后请求 user1009，成功则清除本地登录信息并关闭。
 */
public class LogOffActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off);
        findViewById(R.id.log_off_back).setOnClickListener(v -> finish());
        findViewById(R.id.log_off_confirm).setOnClickListener(this::logOff);
    }

    private void logOff(View v) {
        try {
            // The map is empty, so the request carries no parameters of its own.
            URLEntity url = URLManager.getURL(URLManager.URL_LOG_OFF, new HashMap<>());
            // Network and parsing run on the io scheduler and the callbacks on the main thread.
            // The subscription is disposed at ON_DESTROY, so no toast or finish runs on a
            // destroyed page.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseManager::parseResponse)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            // Local login data is removed and push is unregistered before finish,
                            // so nothing after this page still sees the closed account.
                            LoginManager.removeAllLoginInfo();
                            PushRegister.unRegisterPUSHService(this);
                            CustomToastManager.showCenterOnlyTextToast(this, "账号已注销");
                            finish();
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(this, response.getMessage());
                        }
                    }, throwable -> CustomToastManager.showCenterOnlyTextToast(this, "注销失败，请稍后再试"));
        } catch (Exception e) {
            // Only a failure to build the request lands here. It is printed, and the user sees no
            // message.
            e.printStackTrace();
        }
    }
}
