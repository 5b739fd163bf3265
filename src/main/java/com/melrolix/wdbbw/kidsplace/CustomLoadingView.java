/*
 * A full-size overlay that switches between three looks: an animated loading GIF, a placeholder
 * image, and a placeholder image with a message line. initView inflates the inner layout once and
 * keeps its three child views in fields, and each show or hide method then only toggles those
 * children and the overlay itself. The show-image methods call hideLoading first, so the GIF is
 * hidden and reset before the icon appears. When DeviceHelper reports no network, they show a
 * fixed image and fixed message instead of the caller's picture. backgroundColor is the shared
 * default colour, and setWhiteBackgroundColor changes it for later calls.
 */
package com.melrolix.wdbbw.kidsplace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import app.analytics.util.DeviceHelper;

public class CustomLoadingView extends RelativeLayout {
    /**
     * Looked up once in initView; the show and hide methods only change their visibility and
     * content.
     */
    public ImageView gifImage, iconImage;
    public Context context;
    public TextView messageText;
    /**
     * Default overlay background for showLoading, showImage and showImageWithText;
     * showLoadingWithColor and showImageWithColor take their own colour and leave this field
     * untouched.
     */
    public int backgroundColor = 16777215;

    public CustomLoadingView(Context context) {
        super(context);
        initView(context);

    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here, so the view fields are set before any show call. The inflated
     * layout gets MATCH_PARENT params so it fills the overlay before it is added as a child.
     */
    public final void initView(Context context) {
        this.context = context;
        RelativeLayout contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(2131493417, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        gifImage = (ImageView) contentLayout.findViewById(R.id.gifImage);
        iconImage = (ImageView) contentLayout.findViewById(R.id.iconImage);
        messageText = (TextView) contentLayout.findViewById(R.id.message);
        setGravity(13);
        addView(contentLayout);
    }

    /**
     * 显示自定义LoadingView(背景为默认颜色)
     */
    public void showLoading() {
        // Each step sits inside the try, so a failing view call or image load only prints a stack
        // trace and leaves the overlay in whatever state it had reached.
        try {
            messageText.setVisibility(GONE);
            setBackgroundColor(backgroundColor);
            setVisibility(VISIBLE);
            gifImage.setVisibility(VISIBLE);
            iconImage.setVisibility(GONE);
            // Glide loads the animation into gifImage as a GIF, using the context saved in
            // initView.
            GlideApp.with(context).asGif().load(2131231750).into(gifImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示自定义LoadingView(背景颜色自定义)
     */
    public void showLoadingWithColor(int color) {
        try {
            messageText.setVisibility(GONE);
            setBackgroundColor(color);
            setVisibility(VISIBLE);
            gifImage.setVisibility(VISIBLE);
            iconImage.setVisibility(GONE);
            GlideApp.with(context).asGif().load(2131231750).into(gifImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏自定义LoadingView
     */
    public void hideLoading() {
        try {
            messageText.setVisibility(GONE);
            setVisibility(GONE);
            gifImage.setVisibility(GONE);
            // Swaps gifImage to a static drawable, so the GIF is no longer its content while the
            // overlay is hidden.
            gifImage.setImageResource(2131231422);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示占位图
     *
     * @param picId 占位图资源id
     */
    public void showImage(int picId) {
        try {
            // hideLoading hides the GIF, the message and the overlay. The overlay is then made
            // visible again below with only the icon showing.
            hideLoading();
            setBackgroundColor(backgroundColor);
            setVisibility(VISIBLE);
            iconImage.setVisibility(VISIBLE);
            // Offline, picId is not used: a fixed image and a fixed message are shown instead, so
            // callers cannot change the no-network look.
            if (DeviceHelper.isNetConnected()) {
                iconImage.setImageResource(picId);
            } else {
                iconImage.setImageResource(2131231769);
                messageText.setVisibility(VISIBLE);
                messageText.setText("网络飞到外星球，请稍后再试吧！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示含文本占位图
     *
     * @param picId 占位图资源id
     * @param text  提示文本
     */
    public void showImageWithText(int picId, String text) {
        try {
            hideLoading();
            // The caller's text is set before the network check, so when offline it is overwritten
            // by the fixed message.
            messageText.setVisibility(VISIBLE);
            messageText.setText(text);
            setBackgroundColor(backgroundColor);
            setVisibility(VISIBLE);
            iconImage.setVisibility(VISIBLE);
            if (DeviceHelper.isNetConnected()) {
                iconImage.setImageResource(picId);
            } else {
                iconImage.setImageResource(2131231769);
                messageText.setVisibility(VISIBLE);
                messageText.setText("网络飞到外星球，请稍后再试吧！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示含背景颜色占位图
     *
     * @param picId 占位图资源id
     * @param color 背景颜色
     */
    public void showImageWithColor(int picId, int color) {
        try {
            // Same flow as showImage, but the caller's colour is applied and backgroundColor is
            // not changed.
            hideLoading();
            setBackgroundColor(color);
            setVisibility(VISIBLE);
            iconImage.setVisibility(VISIBLE);
            if (DeviceHelper.isNetConnected()) {
                iconImage.setImageResource(picId);
            } else {
                iconImage.setImageResource(2131231769);
                messageText.setVisibility(VISIBLE);
                messageText.setText("网络飞到外星球，请稍后再试吧！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置loading背景颜色
     *
     * @param backgroundColor 颜色
     */
    public void setWhiteBackgroundColor(int backgroundColor) {
        // Only stores the colour. It takes effect on the next showLoading, showImage or
        // showImageWithText call, not on an overlay already showing.
        this.backgroundColor = backgroundColor;
    }

}
