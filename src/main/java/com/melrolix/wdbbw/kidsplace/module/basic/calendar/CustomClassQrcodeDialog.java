/*
 * Shows a dimmed, full-width dialog holding a QR code built from a class id, with a close button
 * and an optional callback when the dialog is dismissed. The dialog sits a quarter of the screen
 * height below the top edge. The single static method builds the dialog and its window attributes,
 * inflates the layout, and wires up the close button and the QR image. It then registers the
 * dismiss callback, calls show() and finally resizes the window. An exception thrown in any of
 * these steps is caught and logged, so a failure before show() leaves no dialog on screen and
 * never calls the listener.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import app.analytics.util.DeviceHelper;

public class CustomClassQrcodeDialog {

    /**
     * The activity's window manager and layout inflater are used directly, so the activity must
     * still have a window. The listener may be null.
     */
    public static void show(Activity activity, String classId, final CustomClassQrcodeDialog.onCustomDismissListener listener) {
        try {


            final Dialog dialog = new Dialog(activity, R.style.CustomDialog);// 创建自定义样式dialog

            //获取手机屏幕宽度
            DisplayMetrics d = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(d);
            int width = d.widthPixels;
            int height = d.heightPixels;

            WindowManager.LayoutParams localLayoutParams = dialog
                    .getWindow().getAttributes();

            localLayoutParams.width = width * 1;
            localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            //对话框设置大小
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.TOP;
            // With TOP gravity, y is the offset from the top edge, so on a 1920-pixel-high screen
            // the dialog starts 480 pixels down.
            localLayoutParams.y = (int) (height * 0.25);
            Window window = dialog.getWindow();
            window.setAttributes(localLayoutParams);
            window.setDimAmount(0.6f);

            // The 0.6 dim amount only darkens the activity behind the dialog while FLAG_DIM_BEHIND
            // is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View view = LayoutInflater.from(activity).inflate(R.layout.activity_class_qrcode_layout, null);
            ImageView btn_close = (ImageView) view.findViewById(R.id.iv_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_qrCode);
            // The QR bitmap is built synchronously from classId, and Glide then shows the default
            // logo while loading and if the load fails.
            Bitmap bitmap = DeviceHelper.createLogoQrCode(classId);

            GlideApp.with(activity).load(bitmap).placeholder(R.mipmap.default_logo).error(R.mipmap.default_logo).into(imageView);

            dialog.setContentView(view);

            // Runs for every dismissal, whether it comes from the close button or any other route.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(listener!=null){
                        listener.onDismiss();
                    }
                }
            });

            dialog.show();
            // Called after show(), this sets the window to the screen's pixel width with a wrapped
            // height, replacing the sizes placed on the attributes earlier.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            Log.e("TAG", "show: ", e);
        }
    }

    public interface onCustomDismissListener {
        void onDismiss();
    }
}
