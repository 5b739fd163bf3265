/*
 * Shows the end-of-study choices, reports the tapped one through IStudyDoneDialogCallback as an
 * ACTION_TYPE_ code, and then dismisses. Its init override runs from the base constructor and sets
 * the window size and the dialogBG status bar color before inflating the layout. The constructor
 * then registers the dialog as its own cancel listener and turns off the back key, outside touch
 * and background tap. Unlike ConfirmDialog, each button notifies the callback before dismissing.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.ui.util.ScreenUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 学习完成Dialog
 */
public class StudyDoneDialog extends BaseDialog implements DialogInterface.OnCancelListener {
    /**
     * The next button and a cancel both send 2, replay sends 1, and the close button sends 4.
     */
    public static final int ACTION_TYPE_CLOSE = 2;
    public static final int ACTION_TYPE_REPLAY = 1;
    public static final int ACTION_TYPE_SLOW = 3;
    public static final int ACTION_TYPE_STOP = 4;
    /**
     * When it is null, button taps only dismiss.
     */
    public IStudyDoneDialogCallback callback;

    public interface IStudyDoneDialogCallback {
        /**
         * @param actionType 1:再来一次  2:关闭  3:减慢节奏  4:结束
         */
        void onStudyDoneDialogCallback(int actionType);
    }

    public StudyDoneDialog(@NonNull Context context) {
        super(context);
        initView();
        // Registered so onCancel can report a cancel; setCancelable(false) below turns off the
        // back key, so a cancel comes only from a direct cancel() call.
        setOnCancelListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rlMain.setOnClickListener(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_study_done_new;
    }

    @Override
    public void init() {
        //接下来这段代码是保证dialog的宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Uses the height ScreenUtil reports; BaseDialog.onCreate later sets the height to the
        // display's heightPixels on the first show, so that value is the one in effect.
        layoutParams.height = ScreenUtil.getScreenHeight(context);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Same dialogBG status bar color as StepCloseDialog.
            getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.dialogBG));
        }
        setContentView(getLayoutId());
        rlMain = findViewById(R.id.dialog_publish_container);
        if (rlMain != null) {
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    // Replay sends ACTION_TYPE_REPLAY (1).
                    callback.onStudyDoneDialogCallback(ACTION_TYPE_REPLAY);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    // The next button sends ACTION_TYPE_CLOSE (2), the same code as a cancel.
                    callback.onStudyDoneDialogCallback(ACTION_TYPE_CLOSE);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    // The close button sends ACTION_TYPE_STOP (4), not ACTION_TYPE_CLOSE.
                    callback.onStudyDoneDialogCallback(ACTION_TYPE_STOP);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            // Treats a cancel like the next button.
            callback.onStudyDoneDialogCallback(ACTION_TYPE_CLOSE);
        }
    }

    public void setCallback(IStudyDoneDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
    }
}
