/*
 * Offers three share targets, reports the tapped one to OnShareDialogCallback as 0, 1 or 2, and
 * then dismisses. The constructor stores the orientation flag and callback; initView then hides
 * the two dividers in vertical mode and routes the three target views to this class's onClick.
 * onCreate resizes the window to the display height minus the status bar, replacing the full
 * height set by BaseDialog.onCreate.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.content.Context;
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
 * 分享Dialog
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; taps on a target still dismiss the dialog.
     */
    public OnShareDialogCallback callback;
    /**
     * Read by initView, which runs after this field is assigned in the constructor.
     */
    public boolean isVertical;

    public ShareDialog(@NonNull Context context, boolean isVertical, OnShareDialogCallback callback) {
        super(context);
        this.isVertical = isVertical;
        this.callback = callback;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Hides the save-image target; call it after construction and before show, and it returns
     * this.
     */
    public ShareDialog hideSaveImage() {
        findViewById(R.id.layout_save).setVisibility(View.GONE);
        return this;
    }

    @Override
    public void initView() {
        if (isVertical) {
            findViewById(R.id.divider_left).setVisibility(View.GONE);
            findViewById(R.id.divider_right).setVisibility(View.GONE);
        }

        // 拦截内容区域的点击，避免点击后关闭Dialog
        findViewById(R.id.share_dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.layout_wechat).setOnClickListener(this);
        findViewById(R.id.layout_moment).setOnClickListener(this);
        findViewById(R.id.layout_save).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the three target views use this listener, so each tap maps to one share type:
        // wechat 0, moment 1, save 2.
        if (callback != null) {
            switch (v.getId()) {
                case R.id.layout_wechat:
                    callback.onShareDialogCallback(0);
                    break;

                case R.id.layout_moment:
                    callback.onShareDialogCallback(1);
                    break;

                case R.id.layout_save:
                    callback.onShareDialogCallback(2);
                    break;
            }
        }
        // Dismisses after the callback in every case, including a null callback.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnShareDialogCallback {
        /**
         * 分享Dialog回调接口
         *
         * @param shareType 0: 微信，1: 朋友圈，2: 保存图片
         */
        void onShareDialogCallback(int shareType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base call sets full height and width first; the lines below overwrite the height and
        // apply the attributes again.
        super.onCreate(savedInstanceState);
        //接下来这段代码是保证dialog的宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 高度减去状态栏所占像素
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // E.g. a 1920 px display minus a 72 px status bar gives 1848; when the status bar height
        // is not found it is 0 and the height stays full.
        layoutParams.height = displayMetrics.heightPixels - BaseDialog.getStatusBarHeight(getContext());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }
}
