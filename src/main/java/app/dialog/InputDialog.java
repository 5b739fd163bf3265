/*
 * Bottom-anchored text entry dialog that spans the display width, keeps the soft keyboard open and
 * dims what lies behind it. The constructor sets up the window and then wires the edit field,
 * whose input passes through a symbol filter. Pressing the button with the dialog_cancel id hands
 * the trimmed text to the registered listener, skipping empty text. That click does not dismiss
 * the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.analytics.util.SymbolInputFilter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;

public class InputDialog extends Dialog {
    public EditText editText;
    public InputDialogListener listener;

    public InputDialog(Context context) {
        super(context, R.style.InputDialogStyle);
        setContentView(R.layout.dialog_input);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;//始终弹出输入法
        // Assigning flags replaces any flags already in the attributes with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;//背景变暗
        // Width is taken from the default display, so the dialog spans the full screen width.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();//宽
        // The edited attributes take effect only once they are written back to the window.
        window.setAttributes(lp);
        initViews();
    }

    public static InputDialogListener getListener(InputDialog dialog) {
        return dialog.listener;
    }

    public static EditText getEditText(InputDialog dialog) {
        return dialog.editText;
    }

    public final void initViews() {
        editText = findViewById(R.id.dialog_edit);

        // Every typed or pasted character passes through the symbol filter before it reaches the
        // field.
        editText.setFilters(new InputFilter[]{new SymbolInputFilter(getContext())});
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested so the always-visible soft keyboard targets this field.
        editText.requestFocus();
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener the click only does the tracking call. Text that trims to
                // empty, such as three spaces, is not submitted.
                if (listener != null) {
                    String text = getEditText(InputDialog.this).getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        // The tracking call is repeated on the early return, so each click is
                        // still reported once.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    getListener(InputDialog.this).onTextSubmitted(text);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public interface InputDialogListener {
        void onTextSubmitted(String msg);
    }

}
