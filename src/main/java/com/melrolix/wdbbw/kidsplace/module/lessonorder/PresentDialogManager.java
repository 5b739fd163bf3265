/*
 * Shows a full-width, top-anchored dialog with a text field, a confirm button and a close button
 * for one order and course. The dialog cannot be dismissed by the back key or by an outside touch,
 * so only the two buttons close it. Confirm hands the trimmed text to the optional listener first,
 * then passes the order id, course id and text to PresentShareManager.GetDataToPresent, then
 * dismisses. Close calls the listener's cancel and dismisses without calling that method. The
 * window attributes are set before the content view is attached, and the width is applied again
 * after show().
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.PresentShareManager;

public class PresentDialogManager  {

    public static final int QUEREN = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int TIPS = 3;


    public static void show(AppCompatActivity activityContext, String orderId, String courseId, DialogListener listener) {

        // The caller's activity supplies both the dialog's context and the screen metrics, so it
        // must still be alive when show() is called.
        final Dialog dialog = new Dialog(activityContext, R.style.CustomDialog);
        DisplayMetrics dm = new DisplayMetrics();
        activityContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int    screenWidth   = dm.widthPixels;
        int    screenHeight = dm.heightPixels;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        // The vertical offset is a quarter of the screen height from the top edge; for example, a
        // 2000-px-tall screen puts the dialog 500 px down.
        params.y= (int) (screenHeight*0.25);
        Window window = dialog.getWindow();
        window.setAttributes(params);
        // 设置成功之后才出现一个透明灰色的背景
        window.setDimAmount(0.6f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The layout is inflated with no parent, so its root layout params are not applied, and
        // the window sizing in this method decides the dialog's width.
        View inflate = LayoutInflater.from(activityContext).inflate(2131493105, null);

        EditText message1Text =  (EditText) inflate.findViewById(2131296606);

        TextView queding = inflate.findViewById(2131296605);

        ImageView iv_back_close = inflate.findViewById(2131296502);

        iv_back_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be null; the dialog still dismisses either way.
                if (listener !=null){
                    listener.cancel();
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener !=null){
                    // The listener receives the trimmed text before the share call below, which
                    // reads and trims the same field again.
                    listener.ok(message1Text.getText().toString().trim());
                }
                // This call runs whether or not a listener was given, so the confirm button always
                // starts the present action for this order and course.
                PresentShareManager.GetDataToPresent(activityContext,orderId,courseId ,message1Text.getText().toString().trim());
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setContentView(inflate);
        // Together with the next line, this means only the close and confirm buttons can dismiss
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back-key events whose repeat count is zero, so a single back press does
                // nothing; every other key falls through to default handling.
                if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

                    return true;
                }else {
                    return false; //默认返回 false
                }
            }
        });
        dialog.show();
        // 显示后再设置一次宽度为全屏、高度自适应
        dialog.getWindow().setLayout((int) (1 * screenWidth), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Callback for the dialog's two buttons: ok gets the trimmed field text on confirm, and cancel
     * is called on close.
     */
    public interface DialogListener {
        /**
         * onclick ok
         */
        public void ok(String text);

        /**
         * onclick cancel
         */
        public void cancel();
    }
}
