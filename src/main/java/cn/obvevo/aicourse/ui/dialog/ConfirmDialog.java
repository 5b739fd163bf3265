/*
 * Shows a message with a confirm button and a cancel button and reports the choice through
 * IConfirmCallback: true for confirm, false for cancel. The constructor stores the texts and
 * callback before calling initView, which fills the views that the base constructor already
 * inflated. The static helpers build and show a dialog in one call, and hideCancel can be chained
 * between construction and show. Closing by background tap or back key dismisses without calling
 * the callback, since no cancel listener is set.
 */
package cn.obvevo.aicourse.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.obvevo.aicourse.R;

import com.google.common.base.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定Confirm Dialog
 */
public class ConfirmDialog extends BaseDialog {

    public String text;
    public String confirmText;
    public String cancelText;
    public IConfirmCallback callback;

    public ConfirmDialog(@NonNull Context context, String text, IConfirmCallback callback) {
        // Null button texts keep the confirm label from the layout and give the cancel button the
        // default "取消".
        this(context, text, null, null, callback);
    }

    public ConfirmDialog(@NonNull Context context, String text, String confirmText, String cancelText,
                         IConfirmCallback callback) {
        super(context);
        this.text = text;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;
        initView();
    }

    public static void show(@NonNull Context context, String text, String confirmText, IConfirmCallback callback) {
        new ConfirmDialog(context, text, confirmText, null, callback).show();
    }

    public static void showWithoutCancel(@NonNull Context context, String text, String confirmText, IConfirmCallback callback) {
        new ConfirmDialog(context, text, confirmText, null, callback).hideCancel().show();
    }

    public static void showWithoutCancel(@NonNull Context context, String text, String confirmText, String cancelText, IConfirmCallback callback) {
        new ConfirmDialog(context, text, confirmText, null, callback).hideCancel().show();
    }

    public static boolean askLogin(Context context) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * Works only after construction, once init has set the layout; it returns this so it can be
     * chained before show.
     */
    public ConfirmDialog hideCancel() {
        findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        return this;
    }

    @Override
    public void initView() {
        TextView descTv = findViewById(R.id.dialog_confirm_text);
        descTv.setText(text);
        // Lets long messages scroll inside the text view instead of growing the dialog.
        descTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView confirmBtn = findViewById(R.id.confirm_btn);
        // A null or empty confirmText keeps whatever label the layout defines.
        if (!Strings.isNullOrEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses before notifying the callback; with a null callback the tap only
                // closes the dialog.
                dismiss();
                if (callback != null) {
                    callback.onConfirm(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView cancelBtn = findViewById(R.id.cancel_btn);
        // Cancel falls back to the fixed "取消" label when cancelText is null or empty.
        cancelBtn.setText(Strings.isNullOrEmpty(cancelText) ? "取消" : cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same order as confirm, but reports false.
                dismiss();
                if (callback != null) {
                    callback.onConfirm(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single-method callback; val is true only for the confirm button.
     */
    public interface IConfirmCallback {
        void onConfirm(boolean val);
    }
}
