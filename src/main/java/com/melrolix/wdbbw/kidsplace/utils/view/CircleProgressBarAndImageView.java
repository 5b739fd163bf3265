/*
 * Pairs a CircleProgressBar with a CircleImageView from one inflated layout and forwards calls to
 * them. Progress values go to the bar, while image loading and rotation control go to the image.
 * Both constructors call initView, which assigns all fields, so every other method depends on it
 * having run.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import cn.obvevo.aicourse.ui.widget.CircleProgressBar;

public class CircleProgressBarAndImageView extends RelativeLayout {

    public View rootView;
    public CircleProgressBar progressBar;
    public CircleImageView circleImageView;

    public CircleProgressBarAndImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleProgressBarAndImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this layout itself, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.circle_progress_bar_layout, this, true);
        progressBar= rootView.findViewById(R.id.progress_bar);
        circleImageView= rootView.findViewById(R.id.tile_image_view);
    }

    public void resetAnimation(){
        circleImageView.resetRotation();
    }

    public void pauseAnimation(){
        circleImageView.pauseRotation();
    }

    public void resumeAnimation(){
        circleImageView.resumeRotation();
    }

    public void setDrawable(Drawable drawable){
        circleImageView.setImageDrawable(drawable);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }

    public void loadImage(String url){
        // The cast needs the view's context to be an Activity, or it throws ClassCastException.
        // Loading is skipped while that activity is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            GlideApp.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.broadcast_list_icon_player)
                    .into(circleImageView);
        }
    }

    /**
     * Does nothing if the image is already rotating.
     */
    public void startAnimation(){
        circleImageView.startRotation();
    }
}
