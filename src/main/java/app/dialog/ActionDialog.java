/*
 * Builds a centered three-button dialog through the static create factory, which stores the
 * context and the new dialog in static fields that later calls read. onCreate wires the buttons.
 * Each click passes a numeric code to the registered listener: 1 for the cancel image, 2 for the
 * confirm text and 3 for the extra image. The dialog shows only once a context has been stored,
 * and it dismisses itself when its window loses focus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionDialog extends Dialog {
    /**
     * Most recently created dialog. initViews and setMessage look up views on it rather than on
     * this, so they act on the last dialog built by create.
     */
    public static ActionDialog instance;
    public ImageView cancelButton;
    public TextView confirmButton;
    public ImageView extraButton;

    public ActionDialogListener actionListener;
    /**
     * Context passed to the last create call. show checks it before displaying.
     */
    public static Context ownerContext;


    public ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // A dialog built with the constructor alone never sets instance, so focus changes are
        // ignored until create has run.
        if (instance == null){
            return;
        }
        // Losing window focus closes the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Displays only after some create call has stored a context; otherwise the call is
        // silently dropped.
        if (ownerContext != null) {
            super.show();
        }
    }

    public static ActionDialog create(Context context) {
        ownerContext = context;
        // Replaces the static instance, so views looked up later belong to this newest dialog.
        instance = new ActionDialog(context, R.style.CustomDialog);
        instance.setContentView(R.layout.dialog_action);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    /**
     * Called from onCreate, after create has already set the content view, so these lookups find
     * the layout's views.
     */
    public final void initViews() {
        TextView tvTitle = (TextView) instance.findViewById(R.id.title_text);
        cancelButton = (ImageView) instance.findViewById(R.id.cancel_button);
        confirmButton = (TextView) instance.findViewById(R.id.confirm_button);
        extraButton = (ImageView) instance.findViewById(R.id.extra_button);
        Log.d("dialog_log","初始化UI");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Log.d("dialog_log","点击取消了");

                // Codes 1, 2 and 3 tell the listener which button was pressed. The listener is
                // read at click time, so it can be set any time before the first click.
                getActionListener(ActionDialog.this).onActionClick(1);
                // The click is reported to the auto-track helper after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Log.d("dialog_log","点击确定了");

                getActionListener(ActionDialog.this).onActionClick(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActionListener(ActionDialog.this).onActionClick(3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up the message view on the static instance and returns that instance, so calls can be
     * chained after create. If the view is absent, the text is left unset.
     */
    public ActionDialog setMessage(String message) {
        TextView tvMessage = (TextView) instance.findViewById(R.id.message);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
        return instance;
    }

    public void setActionListener(ActionDialogListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Static accessor the click handlers use to read the listener field of the given dialog.
     */
    public static ActionDialogListener getActionListener(ActionDialog ad){
        return ad.actionListener;
    }

    public interface ActionDialogListener {
        void onActionClick(int type);
    }
}
