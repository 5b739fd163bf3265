/*
 * Reads a URL from the "xetUrl" intent extra, logs it, and shows a short toast when it is missing
 * or empty, then wires the two header buttons of activity_valvoza_web_layout. Only the close
 * button leaves the screen, by calling finish(). Each button click is then reported to the Sensors
 * Data auto-track helper. The lifecycle, key and result overrides all pass straight through to
 * AppCompatActivity, and initEvent() runs between reading the URL and wiring the buttons.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;

public class ValvozaWebActivity extends AppCompatActivity {

    public String TAG = "ValvozaWebActivity";//TAG

    public ImageButton ivBack;
    public ImageButton ivClose;
    public RelativeLayout rlWeb;

    public boolean isFirst = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valvoza_web_layout);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        rlWeb = findViewById(R.id.rl_web);

        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats both null
        // and "" as empty, so either case shows the toast.
        String xetUrl = getIntent().getStringExtra("xetUrl");

        Log.i("lln", "小鹅通URL==" + xetUrl);

        // The toast does not stop setup: initEvent and the click listeners are still set up
        // afterwards whatever the URL was.
        if (TextUtils.isEmpty(xetUrl) || TextUtils.equals(xetUrl, "")) {
            Toast.makeText(this, "跳转地址无效", Toast.LENGTH_SHORT).show();
        }

        initEvent();


        // The back button only reports the click to analytics; it neither finishes the activity
        // nor navigates anywhere.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // finish() only asks the framework to close the activity and does not destroy it
                // at once, so the view is still valid when the tracker reads it on the next line.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent() {
    }

    public static void invoke(Activity context, String url) {
    }

    @SuppressLint("CheckResult")
    private void loginAuth() {
    }
}
