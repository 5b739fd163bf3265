/*
 * Builds a centered two-button dialog showing a message and a remote image. The static create
 * factory stores the context and the dialog in static fields that the setters read. onCreate wires
 * the cancel and confirm images, whose clicks pass code 1 or 2 to the registered listener. The
 * dialog shows only once a context has been stored, and it closes itself when its window loses
 * focus.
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

import com.bumptech.glide.Glide;
import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageActionDialog extends Dialog {
    /**
     * Last dialog built by create. setImage, setMessage and initViews look up views on it instead
     * of on this.
     */
    public static ImageActionDialog instance;
    public ImageView cancelButton;
    public ImageView confirmButton;

    public ImageActionDialogListener actionListener;
    public static Context ownerContext;

    /**
     * Loads the image address with Glide into the tag image view, using the stored owner context,
     * then returns the static instance for chaining. If the view is absent, nothing is loaded.
     */
    public ImageActionDialog setImage(String image) {
        ImageView ivTag = (ImageView) instance.findViewById(R.id.tag_iv);
        if (ivTag != null) {
            Glide.with(ownerContext).load(image).into(ivTag);
        }
        return instance;
    }

    public ImageActionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Sets the text on the static instance's tag text view and returns that instance, so calls
     * chain after create.
     */
    public ImageActionDialog setMessage(String message) {
        TextView tvMessage = (TextView) instance.findViewById(R.id.tag_tv);
        if (tvMessage != null) {
            tvMessage.setText(message);

        }
        return instance;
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
        // A dialog made without create never sets instance, so it ignores focus changes.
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
        // Shows only after a create call has stored a context; otherwise the request is dropped.
        if (ownerContext != null) {
            super.show();
        }
    }

    public static ImageActionDialog create(Context context) {
        ownerContext = context;
        // Replaces the static instance, so later lookups target this newest dialog.
        instance = new ImageActionDialog(context, R.style.CustomDialog);
        instance.setContentView(R.layout.dialog_action_image);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    /**
     * Runs from onCreate, once create has set the content view on the instance.
     */
    public final void initViews() {
        TextView tvMessage = (TextView) instance.findViewById(R.id.tag_tv);
        cancelButton = (ImageView) instance.findViewById(R.id.cancel_button);
        confirmButton = (ImageView) instance.findViewById(R.id.confirm_image);
        Log.d("dialog_log","初始化UI");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Log.d("dialog_log","点击取消了");

                // Code 1 reports cancel and code 2 reports confirm. The listener is read when the
                // click happens.
                getActionListener(ImageActionDialog.this).onActionClick(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Log.d("dialog_log","点击确定了");

                getActionListener(ImageActionDialog.this).onActionClick(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setActionListener(ImageActionDialogListener actionListener) {
        this.actionListener = actionListener;
    }

    public static ImageActionDialogListener getActionListener(ImageActionDialog ad){
        return ad.actionListener;
    }

    public interface ImageActionDialogListener {
        void onActionClick(int type);
    }
}
