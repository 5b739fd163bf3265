/*
 * Confirms or rejects a login request identified by a scanned QR code. The code comes from the
 * launching intent's "qrCode" extra. Tapping the login text sends state 0 to pad1002, tapping
 * cancel sends state 1, and the screen finishes as soon as any reply arrives, whatever it says.
 * The back button finishes without contacting the server, and the screen is kept on while this
 * window is shown.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class GrantLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 扫码登录
     */
    public String TAG = GrantLoginActivity.class.getSimpleName();

    public TextView cancel_tv;
    public TextView login_tv;
    public TextView title_tv;
    public TextView user_name_tv;
    public ImageButton scan_back_imagebutton;
    public RelativeLayout titleLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevents the display from sleeping while the user decides on the login request.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_grant_login);
        initView();
    }

    private void initView() {
        //沉浸式
        ClickUtils.setImmersiveStatusBar(this,true,true);
        titleLayout = findViewById(R.id.titleLayout);
        // Pushes the title bar below the status bar that the immersive mode lets content draw
        // under.
        titleLayout.setPadding(0,ClickUtils.getStatusBarHeight(this),0,0);
        //返回按钮
        scan_back_imagebutton = findViewById(R.id.scan_back_imagebutton);
        title_tv = findViewById(R.id.title_tv);
        user_name_tv = findViewById(R.id.user_name_tv);
        login_tv = findViewById(R.id.login_tv);
        cancel_tv = findViewById(R.id.cancel_tv);

        // The activity itself listens to all three views, and onClick tells them apart by id.
        scan_back_imagebutton.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.scan_back_imagebutton:
                finish();
                break;
            case R.id.cancel_tv:
                isLogin(1);
                break;
            case R.id.login_tv:
                isLogin(0);
                break;
        }
        // Every click is reported to the auto-track helper after it is handled, including the back
        // click, because finish() does not stop this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @param state 0表示授权登录
     *              1表示取消登录
     */
    private void isLogin(int state) {
        try {
            // LinkedHashMap keeps qrCode before state when the map is iterated.
            Map<String, Object> map = new LinkedHashMap<>();
            // If the extra is missing, the map holds a null qrCode.
            map.put("qrCode", getIntent().getStringExtra("qrCode"));
            map.put("state", state);
            URLEntity scan = URLManager.getURL("pad1002", map);
            LogUtils.logDebugTag(TAG, "扫码登录：" + scan.url + "  参数：" + scan.jsonParams);
            // The raw reply string is observed on the main thread with no parsing step.
            App.getAsyncHttpClient().rxPost(scan.url, scan.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(String loginCallBack) {
                            Log.d(TAG, "onNext: " + loginCallBack);
                            // The reply is not inspected; any response, for either state, closes
                            // the screen.
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
