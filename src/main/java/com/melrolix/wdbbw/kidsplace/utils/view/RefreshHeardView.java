/*
 * Acts as a pull-to-refresh header for SmartRefreshLayout, switching between an arrow image and a
 * loading image as the refresh state changes. While the user pulls down, the arrow shows; once the
 * pull is released to refresh, the arrow hides and Glide loads a GIF into the loading image. The
 * header is drawn in front of the content (FixedFront), asks for a 500 ms delay when finishing,
 * and ignores horizontal drags, colors and the remaining callbacks.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class RefreshHeardView extends FrameLayout implements RefreshHeader {
    public ImageView loadingView;
    public ImageView arrowView;

    public RefreshHeardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RefreshHeardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; inflating with this as root attaches the layout's views as
     * children, so findViewById searches the inflated content.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2131493236, this);
        loadingView = view.findViewById(R.id.refresh_header_loading);
        arrowView = view.findViewById(R.id.refresh_header_arrow);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        Log.d("sdsdfsdfsfsdfsdf", newState + "");
        // Only these two states change visibility; every other state leaves both images as they
        // are.
        switch (newState) {
            case PullDownToRefresh:
                loadingView.setVisibility(INVISIBLE);
                arrowView.setVisibility(VISIBLE);
                break;
            case RefreshReleased:
                arrowView.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
                // 加载动图
                GlideApp.with(getContext())
                        .asGif()
                        .load(2131231750)
                        .into(loadingView);
                break;
        }

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int minimumHeaderHeightPixels, int minimumDraggingHeightPixels) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Delay in milliseconds before the layout closes the header, the same for success and
        // failure.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int refreshingHeaderHeightPixels, int refreshingFooterHeightPixels) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Keeps the header drawn in front of the content.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {       //设置主题颜色

    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int headHeight, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

}
