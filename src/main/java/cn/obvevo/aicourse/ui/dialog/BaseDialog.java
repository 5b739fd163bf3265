/*
 * Builds a full-screen dialog from a subclass layout. The constructor runs init, which sets the
 * layout and makes a tap on the background container dismiss the dialog; onCreate then stretches
 * the window when the dialog is first shown. Subclasses supply getLayoutId and call initView
 * themselves at the end of their own constructors, because init runs inside this constructor
 * before any subclass field is assigned. setCancelable keeps the background tap in step with the
 * cancelable flag.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.obvevo.aicourse.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 全局Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Context passed to the constructor; it is assigned before init runs, so overrides of init may
     * read it.
     */
    public Context context;
    /**
     * Background container found by R.id.dialog_publish_container; it is null when the layout has
     * no such view, and then init and setCancelable leave clicks alone.
     */
    public View rlMain;


    /**
     * Falls back to the shared base_dialog_style theme.
     */
    public BaseDialog(@NonNull Context context) {
        this(context, R.style.base_dialog_style);
    }

    public BaseDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        // Runs during construction, so getLayoutId must not depend on subclass fields; every
        // subclass here returns a constant.
        init();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status bar height dimension by name; getIdentifier returns 0
        // when it is not found, which gives a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取布局文件对象
     */
    public abstract int getLayoutId();


    /**
     * 初始化视图
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the status bar transparent on Android 5.0 and up, the first level that has
            // setStatusBarColor.
            getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.colorTransparent));
        }
        setContentView(getLayoutId());
        rlMain = findViewById(R.id.dialog_publish_container);
        if (rlMain != null) {
            // A tap on the background closes the dialog, and the click is then reported to the
            // Sensors Analytics SDK.
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接下来这段代码是保证dialog的宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height is the full display height in pixels, e.g. 1920 on a 1080×1920 screen, replacing
        // whatever the theme sets.
        layoutParams.height = displayMetrics.heightPixels;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // True restores tap-to-dismiss on the background; false removes the listener so background
        // taps do nothing, matching the disabled back key.
        if (rlMain != null) {
            if (flag) {
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                rlMain.setOnClickListener(null);
            }
        }
    }
}
