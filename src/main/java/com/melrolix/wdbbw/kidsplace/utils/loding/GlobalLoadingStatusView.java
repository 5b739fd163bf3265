/*
 * Shows one of three states over its host: an animated loading GIF, nothing, or a static status
 * image that acts as a retry button. The constructor inflates the layout into this view, keeps the
 * two image views and makes this view the click handler for the status image. updateStatus first
 * hides everything and then reveals only what the status code selects. A tap on the status image
 * runs the retry action given at construction, if any, and then reports the click to Sensors Data
 * tracking.
 */
package com.melrolix.wdbbw.kidsplace.utils.loding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

/**
 * 根据状态显示加载动画或状态图片的Loading View
 */
@SuppressLint("ViewConstructor")
public class GlobalLoadingStatusView extends RelativeLayout implements View.OnClickListener {

    public final ImageView gifImageView;
    public final ImageView statusImageView;
    public final Runnable onRetryAction;

    public GlobalLoadingStatusView(Context context, Runnable retryAction) {
        super(context);
        setGravity(13);
        LayoutInflater.from(context).inflate(R.layout.global_loadings_status_view, this, true);
        gifImageView = findViewById(R.id.gif_loading_view);
        statusImageView = (ImageView) findViewById(R.id.default_loading_view);
        statusImageView.setOnClickListener(this);
        onRetryAction = retryAction;
        // The alpha byte is zero, so the background is fully transparent.
        setBackgroundColor(0x00FFFFFF);
    }

    /**
     * Each call starts from a blank state, because all three views are hidden first. Only codes 1,
     * 2 and 4 are handled, and any other value such as 3 leaves the whole view gone. emptyResource
     * is read only for code 4 and must then be a valid drawable id.
     */
    public void updateStatus(int status, int emptyResource) {
        setVisibility(GONE);
        gifImageView.setVisibility(GONE);
        statusImageView.setVisibility(GONE);
        switch (status) {
            // 加载中
            case 1:
                setVisibility(VISIBLE);
                gifImageView.setVisibility(VISIBLE);
                // Loading through the application context ties the Glide request to the app's
                // lifetime rather than to an activity.
                GlideApp.with(App.getApplicaiton()).asGif().load(R.drawable.progress_bar_icon_loading).into(gifImageView);
                break;
            // 加载完成
            case 2:
                setVisibility(GONE);
                break;
            // 显示状态图片
            case 4:
                setVisibility(VISIBLE);
                statusImageView.setVisibility(VISIBLE);
                statusImageView.setImageResource(emptyResource);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The retry action is optional, but the tracking call below runs on every click either
        // way.
        if (onRetryAction != null) {
            onRetryAction.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
