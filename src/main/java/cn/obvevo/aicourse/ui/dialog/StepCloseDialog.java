/*
 * Asks whether to leave a step partway through and reports the choice through
 * IStepCloseDialogCallback: true for the close button, false for continue. It overrides init to
 * use the dialogBG status bar color. The constructor then disables the back key, outside touch and
 * background tap, so one of the two buttons must be chosen. changeToContinueMode only relabels the
 * close button; a tap on it still reports true.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 中途关闭确认Dialog
 */
public class StepCloseDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    /**
     * Set through setCallback; when it is null, button taps only dismiss.
     */
    public IStepCloseDialogCallback callback;


    public interface IStepCloseDialogCallback {
        void onAskCallback(boolean isConfirm);
    }

    public StepCloseDialog(@NonNull Context context) {
        super(context);
        initView();
        // Together these steps leave the two buttons as the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rlMain.setOnClickListener(null);
    }
    
    /**
     * Swaps the icon and label of btn_close to the restart form; call it after construction.
     */
    public void changeToContinueMode() {
        ((ImageView) findViewById(R.id.btn_close)).setImageResource(R.mipmap.dialog_restart);
        ((TextView) findViewById(R.id.btn_close_label)).setText("Restart");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_step_close_new;
    }

    @Override
    public void init() {
        // Same steps as BaseDialog.init except for the status bar color; it runs from the base
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses first, then reports false, meaning stay in the step.
                dismiss();
                if (callback != null) {
                    callback.onAskCallback(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses first, then reports true, meaning leave the step.
                dismiss();
                if (callback != null) {
                    callback.onAskCallback(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            // Reports false, the same as the continue button.
            callback.onAskCallback(false); // 继续学习
        }
    }

    public void setCallback(IStepCloseDialogCallback callback) {
        this.callback = callback;
    }
}
