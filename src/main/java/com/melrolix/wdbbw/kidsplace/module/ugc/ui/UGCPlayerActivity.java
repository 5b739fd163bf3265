/*
 * Shows a single UGCVideoListFragment built from the PlayerEntity passed in the intent under
 * TCConstants.RECOMMEND_PLAYERENTITY, beneath a title bar padded for the status bar whose back
 * button closes the screen.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import app.analytics.util.ClickUtils;

/**
 * 短视频播放界面
 */


public class UGCPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public AppCompatActivity context;
    public RelativeLayout ugcPlayerTitleLayout;
    public ImageView ugcPlayerBack;
    public FrameLayout ugcPlayerContent;

    public UGCVideoListFragment recommendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_player_activity);
        context = this;
        ClickUtils.setStatusBarMode(context, false, true);

        Intent intent = getIntent();
        // May be null if the intent carries no such extra; it is passed on to the fragment
        // unchanged.
        PlayerEntity entity = intent.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        ugcPlayerTitleLayout = findViewById(R.id.ugc_player_top_layout);
        ugcPlayerBack = findViewById(R.id.ugc_player_activity_back);
        ugcPlayerContent = findViewById(R.id.ugc_player_activity_support_fragment);


        ugcPlayerBack.setOnClickListener(this);
        ugcPlayerTitleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context), 0, 0);
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores it, and it is looked up by container id to avoid adding a duplicate.
        if (savedInstanceState == null) {
            recommendFragment = UGCVideoListFragment.newInstance(entity);
            getSupportFragmentManager().beginTransaction().add(R.id.ugc_player_activity_support_fragment, recommendFragment).commit();
        } else {
            recommendFragment = (UGCVideoListFragment) getSupportFragmentManager().findFragmentById(R.id.ugc_player_activity_support_fragment);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ugc_player_activity_back:
                finish();
                break;
        }
        // Each click is reported to analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
