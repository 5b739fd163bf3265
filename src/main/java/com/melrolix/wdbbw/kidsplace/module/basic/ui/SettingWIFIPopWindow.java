/*
 * Full-width popup anchored at the bottom of the screen that dims the host activity window while
 * open. The constructor inflates the layout and configures the window; show(View) toggles it,
 * opening at the bottom with window alpha 0.5 or closing it if already showing. Every dismissal,
 * including outside taps, restores alpha 1 through the dismiss listener.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melrolix.wdbbw.kidsplace.R;

public class SettingWIFIPopWindow extends PopupWindow {

    public final String TAG = "SettingWIFIPopWindow";

    public Activity activityContext;
    public View contentView;

    public SettingWIFIPopWindow(Activity context) {
        this.activityContext = context;
        // Inflated with a null root because the popup window has no parent view group.
        contentView = activityContext.getLayoutInflater().inflate(R.layout.layout_popwindow_setting_wifi, null);
        initControl();
        initPopWindow();
    }

    private void initPopWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Together with setFocusable(true), outside taps close the popup and fire the dismiss
        // listener, which undims the window.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        update();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 1f opaque, 0.5f half-transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activityContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activityContext.getWindow().setAttributes(lp);
    }

    public void close() {
        backgroundAlpha(1f);
        dismiss();
    }

    public void show(View view) {
        if (!isShowing()) {
            backgroundAlpha(0.5f);

            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            close();
        }
    }

    private void initControl() {
    }
}
