/*
 * Shows a screen of agreement entries. Two text views open web pages through
 * WebIntentManager.routeURL: one opens URLManager.URL_H5_Yinsizhengce and the other
 * URLManager.URL_H5_Yonghuxieyi. A close button finishes the screen, and each click is reported to
 * the Sensors Data tracker after its action runs.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.ClickUtils;

public class XieyiListActivity extends AppCompatActivity{
    public static final String TAG = "XieyiListActivity";

    //上下文
    public XieyiListActivity activityContext;

    //相对布局
    public RelativeLayout titleLayout;//标题布局

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyilist);

        activityContext = this;
        // The status bar is styled first. The title layout then gets top padding equal to the
        // status bar height, which pushes its content down by exactly that amount. Left, right and
        // bottom padding are set to 0.
        ClickUtils.setStatusBarStyle(activityContext, true, true);

        titleLayout = findViewById(R.id.xiyelist_layout_title);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);




        // finish() only asks the framework to close the activity, so the tracker call after it
        // still receives a valid view.
        findViewById(R.id.xieyilist_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.xieyilist_txt_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Concatenating "" turns a null URL constant into the text "null" for the log
                // message. The constant itself is still handed to routeURL unchanged.
                Log.e(TAG,URLManager.URL_H5_Yinsizhengce + "");
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Yinsizhengce);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        findViewById(R.id.xieyilist_txt_yonghu).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Mirrors the listener above, differing only in the constant that is logged and
                // routed.
                Log.e(TAG,URLManager.URL_H5_Yonghuxieyi + "");
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Yonghuxieyi);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
