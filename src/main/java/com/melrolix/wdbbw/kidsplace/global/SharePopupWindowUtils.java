/*
 * Shows a bottom share sheet. It inflates the share layout into a full-width PopupWindow, dims the
 * activity window to 60% alpha and restores full alpha when the popup closes. Each platform and
 * copy button dismisses the popup first, then passes the clicked view to the caller's listener.
 * The caller tells platforms apart by the view id, the same ids ShareManager switches on. The
 * cancel button only dismisses. window and attributes are static, so each call replaces the
 * previous references.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;

import app.analytics.util.ClickUtils;

/**
 * 底部分享弹出框功能类
 */

public class SharePopupWindowUtils {

    /**
     * The button listeners read this field when clicked, not when they are created, so they act on
     * whichever popup was created most recently.
     */
    public static PopupWindow window;
    /**
     * Holds the activity window's layout attributes, re-read before each alpha change.
     */
    public static WindowManager.LayoutParams attributes;

    /**
     * 分享弹出框
     *
     * @param activity
     * @param onClickListener
     */
    public static void getSharePopupWindow(final Activity activity, final View.OnClickListener onClickListener) {

        // Inflated with no parent, so the root's layout params are not applied. The popup's size
        // comes from the PopupWindow constructor instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_popup_share, null);

        LinearLayout wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout moments = (LinearLayout) view.findViewById(R.id.ll_moments);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout qzong = (LinearLayout) view.findViewById(R.id.ll_qqzong);
        LinearLayout sino = (LinearLayout) view.findViewById(R.id.ll_sino);
        LinearLayout copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);

        //设置宽高
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ClickUtils.dpToPx(activity, 228.0F));
        // All six forwarding buttons share this pattern: dismiss, forward the view, then report
        // the click to SensorsData.
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dismissing first runs the dismiss listener, so the activity's alpha is back to 1
                // before the caller's share action starts.
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        qzong.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        sino.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                window.dismiss();
                onClickListener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancel forwards nothing to the caller; it only closes the sheet and reports the
                // click.
                window.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //设置弹出框弹入弹出动画
        window.setFocusable(true);
        // With focus and outside touches enabled, a tap outside the sheet or the back key closes
        // it, which also runs the alpha restore below.
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.style_PopupWindowShare);

        //设置显示位置
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        attributes = activity.getWindow().getAttributes();
        // Lowers the whole activity window to 60% opacity behind the sheet while the popup is
        // shown.
        attributes.alpha = 0.6f;
        activity.getWindow().setAttributes(attributes);

        //关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Re-reads the current attributes instead of reusing the stored object, then sets
                // alpha back to fully opaque.
                attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1f;
                activity.getWindow().setAttributes(attributes);
            }
        });
    }

}
