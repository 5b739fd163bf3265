/*
 * Acts as the launch screen. On creation it URL-decodes any data URI from the launching intent
 * into the static App.externJSON, resets the guide flags in shared preferences when the stored
 * version string differs from the current one, hides the system UI, and schedules routing one
 * second later. goToGuidePage opens GuideActivity while "SP_ShowGuidePage" is set. Otherwise it
 * opens MainActivity if "SP_MainYinSi" is true, or ObtainPermissionActivity if not, and then
 * finishes this screen. The isPrepareGotoMain flag is shared by the delayed runnable, the hidden
 * skip button and onStop, so whichever reaches gotoMain first does the routing and the others skip
 * it.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.permission.ObtainPermissionActivity;

import app.analytics.util.DeviceHelper;

import java.net.URLDecoder;

/**
 * 启动页面
 */
public class WelcomeActivity extends AppCompatActivity{


    public Button tiaoguoButton;

    //标识，是否准备跳转到首页
    public boolean isPrepareGotoMain = false;
    /**
     * Guards the guide branch so that GuideActivity is started, and this screen finished, at most
     * once even if goToGuidePage is entered again.
     */
    public boolean flag = false;

    public WelcomeActivity activityContext;
    public String TAG = "WelcomeActivity";//TAG

    //  步骤：处理页面跳转（引导页，启动页【隐私政策】，首页【欢迎页】）逻辑






    private void goToGuidePage(){
        //启动页面跳转逻辑，先处理引导页的展示，引导页只跳转一次
        if (App.getSharePreference().getBoolean("SP_ShowGuidePage")) {
            if(!flag){
                flag = true;
                startActivity(new Intent(activityContext, GuideActivity.class));
                activityContext.finish();
            }

        } else {

            if (App.getSharePreference().getBoolean("SP_MainYinSi")){
                startActivity(new Intent(activityContext, MainActivity.class));
                activityContext.finish();
            }else{
                startActivity(new Intent(activityContext, ObtainPermissionActivity.class));
                activityContext.finish();
            }

        }
    }

    //跳转首页
    private void gotoMain(){
        isPrepareGotoMain = true;
        goToGuidePage();

    }
    //初始化配置参数
    private void initSPConst(){
        // Any stored value other than "4.5.2", null included, turns both guide flags on. The
        // version is then written on every launch, so a later launch with the same string leaves
        // the flags as they are.
        if (!"4.5.2".equals(App.getSharePreference().getString("SP_LastedVersion"))){
            App.getSharePreference().putBoolean("SP_ShowGuidePage",true);
            App.getSharePreference().putBoolean("SP_QrcodeGuidePage",true);
        }

        App.getSharePreference().putString("SP_LastedVersion", "4.5.2");

        //初始化本地的导航配置
        NavConfigManager.loadPreData(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        try {
            if (getIntent() != null && getIntent().getData() != null) {
                // The whole data URI string is decoded as UTF-8. A decoding failure is caught and
                // logged, and startup continues with App.externJSON left as it was.
                App.externJSON = URLDecoder.decode(getIntent().getData().toString(), "utf-8");
                Log.d("FenXiang","Welcome-onCreate:" + App.externJSON);
            }else{
                Log.d("FenXiang","Welcome-onCreate:intent参数没有值");
            }

        } catch(Exception e){
            e.printStackTrace();
            Log.d("FenXiang","Welcome-onCreate:" + e.getMessage());
        }

        // goToGuidePage builds its intents and calls finish() through activityContext. Every path
        // into routing (the timer, the button and onStop) can only fire after this assignment.
        activityContext = this;


        //初始化配置参数
        initSPConst();

        DeviceHelper.hideSystemUi(activityContext);


        //版本号改变时显示引导页
        tiaoguoButton = (Button) findViewById(R.id.btn_tiaoguo);
        // With the skip button hidden, routing normally comes from the delayed runnable or from
        // onStop.
        tiaoguoButton.setVisibility(View.GONE);  //跳过按钮不显示


        tiaoguoButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                if (!isPrepareGotoMain){
                    //标识，是否准备跳转到首页
                    gotoMain();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final Handler handler = new Handler();
        // The Handler is created on the main thread, so the runnable runs on the UI thread about
        // 1000 ms after onCreate. The flag check stops it from routing a second time if onStop or
        // the button already did.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //如果没有发送跳转到首页的请求，继续发起跳转
                if(!isPrepareGotoMain){
                    gotoMain();
                }
            }
        }, 1000L);

    }

     @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // If the screen stops before the one-second timer fires, routing happens here instead. The
        // later runnable then finds isPrepareGotoMain set and does nothing.
        if(!isPrepareGotoMain){
            gotoMain();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Repeats the onCreate call on every focus gain or loss, not only the first.
        DeviceHelper.hideSystemUi(activityContext);
    }
}
