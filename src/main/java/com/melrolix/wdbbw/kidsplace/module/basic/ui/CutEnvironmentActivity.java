/*
 * Lets the user switch the app between development and production server environments. On start it
 * marks the current environment by giving the two option rows swapped image resources. A tap on a
 * row opens a confirmation dialog. Only on OK does it store the chosen environment string under
 * switch_environment_bbw in shared preferences, clear CacheManager's cache, toast and start
 * MainActivity with isExitApp set to true. The dialog and toast tell the user that a restart is
 * needed for the change.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEnvironmentConfig;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;

import app.analytics.util.ClickUtils;

/**
 * One onClick handles back and both option rows, telling them apart by view id.
 */
public class CutEnvironmentActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout titleLayout;
    public ImageButton backButton;

    public ImageView ivDev, ivPro;
    public LinearLayout llDev, llPro;

    public CacheManager mCache;

    public SharePreferenceUtil sp;
    /**
     * Passed from onClick to cutEnvironment to pick which environment string is stored.
     */
    public final int CUT_DEV = 1;
    public final int CUT_PRO = 2;

    /**
     * Shared-preference key under which the chosen environment string is saved.
     */
    public String key = "switch_environment_bbw";
    public int checkedType;

    /**
     * Starts this screen from the given activity with a plain intent and no extras.
     */
    public static void invoke(Activity context) {
        Intent intent = new Intent(context, CutEnvironmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_environment);

        mCache = CacheManager.get(this);
        ClickUtils.setStatusBar(this, true, true);
        initView();

        backButton.setOnClickListener(this);
        llDev.setOnClickListener(this);
        llPro.setOnClickListener(this);
    }

    private void initView() {
        backButton = findViewById(R.id.back_button);
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);

        llDev = findViewById(R.id.ll_development);
        llPro = findViewById(R.id.ll_product);
        ivDev = findViewById(R.id.iv_development);
        ivPro = findViewById(R.id.iv_product);
        sp = App.getSharePreference();

        // If the config reports neither environment, neither branch runs and the layout's own
        // images stay.
        if (URLEnvironmentConfig.isDevelopmentEnvironment()) {
            // The two resource ids are swapped between the rows to mark the selected one.
            // cutEnvironment uses the same pairs.
            ivDev.setImageResource(2131231553);
            ivPro.setImageResource(2131231552);
        } else if (URLEnvironmentConfig.isProductionEnvironment()) {
            ivDev.setImageResource(2131231552);
            ivPro.setImageResource(2131231553);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.ll_development:
                cutEnvironment(CUT_DEV);
                break;
            case R.id.ll_product:
                cutEnvironment(CUT_PRO);
                break;
        }
        // Every click, back included, is reported to the analytics helper after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Nothing changes until the user confirms. cancel is empty, so dismissing leaves the images
     * and the stored value as they were.
     */
    private void cutEnvironment(final int type) {
        CustomDialogManager.show(this, CustomDialogManager.QUEREN, "", "确认切换环境么？切换环境后APP需要重启才可以生效", "", "取消", "确定", new CustomDialogManager.DialogListener() {
            @Override
            public void ok() {
                // The row images change first, so the new selection shows before the value is
                // stored.
                if (type == CUT_DEV) {
                    ivDev.setImageResource(2131231553);
                    ivPro.setImageResource(2131231552);
                    sp.putString(key, URLEnvironmentConfig.DevelopmentEnvironment);
                } else if (type == CUT_PRO) {
                    ivDev.setImageResource(2131231552);
                    ivPro.setImageResource(2131231553);
                    sp.putString(key, URLEnvironmentConfig.ProductionEnvironment);
                }
                //清空缓存信息
                mCache.clear();
                Toast.makeText(CutEnvironmentActivity.this, "切换成功，请杀进程重新启动APP，并重新登录", Toast.LENGTH_SHORT).show();
                // Starts MainActivity with isExitApp set to true once the cache is cleared and the
                // toast shown.
                Intent intent = new Intent(CutEnvironmentActivity.this, MainActivity.class);
                intent.putExtra("isExitApp", true);
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }
}
