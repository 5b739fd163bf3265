/*
 * Builds and shows a modal message dialog placed a quarter of the way down the screen. It has a
 * style icon, a title, a message, a sub-message, an optional cancel button, an OK button and an
 * optional close icon. Every shorter show overload fills in defaults and calls the twelve-argument
 * version, which does all the work. Cancel and OK report to the DialogListener before dismissing,
 * while the close icon only dismisses. When the OK text is the upgrade label, exposure and close
 * clicks are reported to Tracker as an update popup.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;

import analytics.tracker.Tracker;

/**
 * 错误，警告，普通对话框管理器
 */

public class CustomDialogManager {
    /**
     * Style codes read by show: each of 0 to 4 selects its own icon in the switch, any other value
     * leaves the layout's default image, and ADDBABY also restyles the cancel button.
     */
    public static final int QUEREN = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int TIPS = 3;
    public static final int ADDBABY = 4;

    /**
     * Static reference to the OK button of the last dialog built; it is null until show has run
     * once and is replaced on every later call.
     */
    public static TextView button2Text;

    /**
     * Call only after show, since it resizes whatever button2Text holds at that moment;
     * TextView.setTextSize reads the value as scaled pixels.
     */
    public static void setOKTextSize(int size) {
        button2Text.setTextSize(size);
    }

    /**
     * 信息显示对话框
     *
     * @param context           activity 上下文
     * @param title             标题
     * @param message           消息内容
     * @param textCancel        取消按钮文本
     * @param textChangeOK      OK按钮文本
     * @param listener          监听器,用于取消或确定按钮事件
     */
    public static void show(Activity context, int style, String title, CharSequence message, String subMessage, String textCancel, String textChangeOK, DialogListener listener) {
        // These shorter overloads hide the close icon unless a visibility is passed in.
        show(context, style, title, message, subMessage, textCancel, textChangeOK, listener, View.GONE,"",null,false);
    }

    /**
     * Lets the caller choose the close icon's visibility (View.VISIBLE, INVISIBLE or GONE), with
     * no tracking value, no dismiss callback and left-aligned text.
     */
    public static void show(Activity context, int style, String title, CharSequence message, String subMessage, String textCancel, String textChangeOK, DialogListener listener, int closeState) {
        show(context, style, title, message, subMessage, textCancel, textChangeOK, listener, closeState,"",null,false);
    }
    /**
     * Adds changyK, which is forwarded untouched to both Tracker calls for the upgrade popup.
     */
    public static void show(Activity context, int style, String title, CharSequence message, String subMessage, String textCancel, String textChangeOK, DialogListener listener, int closeState,String changyK) {
        show(context, style, title, message, subMessage, textCancel, textChangeOK, listener, closeState,changyK,null,false);
    }

    /**
     * Keeps the close icon hidden; gravityState true centres the message and sub-message instead
     * of left-aligning them.
     */
    public static void show(Activity context, int style, String title, CharSequence message, String subMessage, String textCancel, String textChangeOK, DialogListener listener,boolean gravityState) {
        show(context, style, title, message, subMessage, textCancel, textChangeOK, listener, View.GONE,"",null,gravityState);
    }
    /**
     * Adds a callback run from the dialog's dismiss listener, which every button triggers because
     * each click handler ends in dismiss.
     */
    public static void show(Activity context, int style, String title, CharSequence message, String subMessage, String textCancel, String textChangeOK, DialogListener listener,
                            int closeState, CustomClassQrcodeDialog.onCustomDismissListener onCustomDismissListener) {
        show(context, style, title, message, subMessage, textCancel, textChangeOK, listener, closeState,"",onCustomDismissListener,false);
    }
    /**
     * 信息显示对话框
     *
     * @param context           activity 上下文
     * @param title             标题
     * @param message           消息内容
     * @param textCancel        取消按钮文本
     * @param textChangeOK       OK按钮文本
     * @param listener          监听器,用于取消或确定按钮事件
     */
    public static void show(Activity context, int style, String title, CharSequence message,String subMessage,
                            String textCancel, String textChangeOK, DialogListener listener, int closeState,String changyK,CustomClassQrcodeDialog.onCustomDismissListener onCustomDismissListener,boolean gravityState) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        //获取手机的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Size comes from the activity's default display, in pixels, and drives both the vertical
        // offset and the final window width.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;

        //窗口属性
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.TOP;
        // Offset from the top edge by a quarter of the screen height; for example, a 1920 px tall
        // screen puts the dialog 480 px down.
        attrs.y = (int) (mScreenHeight * 0.25);

        Window window = dialog.getWindow();
        window.setAttributes(attrs);
        //背景变暗
        window.setDimAmount(0.6f);
        // The 0.6 dim amount set above only takes effect because FLAG_DIM_BEHIND is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_base, null);
        //设置对话框布局

        ImageView custom_dialogStyleIV = (ImageView) view.findViewById(R.id.dialog_custom_styleIV);
        TextView custom_dialogTV = (TextView) view.findViewById(R.id.dialog_custom_titleTV);
        TextView custom_dialogNotice = (TextView) view.findViewById(R.id.dialog_custom_noticeTV);
        TextView custom_dialogSubNotice = (TextView) view.findViewById(R.id.dialog_custom_subNoticeTV);
        TextView custom_dialogCancelTV = (TextView) view.findViewById(R.id.dialog_custom_cancelTV);
        // Replaces the shared static reference, so from here on setOKTextSize targets this
        // dialog's OK button.
        button2Text = (TextView) view.findViewById(R.id.dialog_custom_changeOK);
        ImageView listIvClose = (ImageView)view.findViewById(R.id.close);
        custom_dialogTV.setText(title);
        custom_dialogNotice.setGravity(Gravity.LEFT);
        custom_dialogNotice.setText(message);

        custom_dialogSubNotice.setText(subMessage);
        custom_dialogCancelTV.setText(textCancel);
        button2Text.setText(textChangeOK);
        // Only the exact upgrade label counts; in that case message must be non-null because its
        // toString is sent as the exposure content.
        if(!TextUtils.isEmpty(textChangeOK)&&"立即升级".equals(textChangeOK)){
            Tracker.getInstance().trackPopupExposure("",title,"update_popup",message.toString(),changyK);
        }
        listIvClose.setVisibility(closeState);
        // title must be non-null since isEmpty is called on it; an empty title hides the title
        // view.
        int titleState = (title.isEmpty()||TextUtils.equals(title, ""))?View.GONE:View.VISIBLE;
        custom_dialogTV.setVisibility(titleState);

        // TextUtils.equals compares content, so a styled CharSequence with text is still shown and
        // only an empty one hides the notice.
        int noticeState = TextUtils.equals(message, "") ? View.GONE : View.VISIBLE;
        custom_dialogNotice.setVisibility(noticeState);
        // As with title, subMessage must be non-null, and an empty one hides the sub-notice.
        int subNoticeState = (subMessage.isEmpty()||TextUtils.equals(subMessage, ""))?View.GONE:View.VISIBLE;
        custom_dialogSubNotice.setVisibility(subNoticeState);

        // String.contains with an empty textCancel is always true, so "" also gets this colour and
        // background, although that button is hidden further down; textCancel must be non-null
        // here.
        if(style==ADDBABY || "留在当前门店".contains(textCancel)){
            custom_dialogCancelTV.setTextColor(context.getResources().getColor(R.color.color_8C5EF9));
            custom_dialogCancelTV.setBackground(context.getResources().getDrawable(R.drawable.shape_calendar_qrcode_dialog_cancel_bg));
        }

        // Maps the style code to its icon; unknown codes reach default and leave the image
        // unchanged.
        switch (style) {
            case QUEREN:
                custom_dialogStyleIV.setImageResource(R.drawable.haha1);
                break;
            case SUCCESS:
                custom_dialogStyleIV.setImageResource(R.drawable.haha5);

                break;
            case FAIL:
                custom_dialogStyleIV.setImageResource(R.drawable.haha3);

                break;
            case TIPS:
                custom_dialogStyleIV.setImageResource(R.drawable.haha7);

                break;
            case ADDBABY:
                custom_dialogStyleIV.setImageResource(R.drawable.haha9);
                break;
            default:
                break;
        }

        custom_dialogCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; with null, the button still closes the dialog.
                if (listener != null)
                    listener.cancel();                //点击事件交由外部处理
                dialog.dismiss();                    //关闭对话框本身
                // The Sensors click event is recorded after the dialog has been dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        button2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same order as cancel: callback first, then dismiss, then the Sensors click
                // event.
                if (listener != null)
                    listener.ok();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //关闭按钮
        listIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Close-click tracking for the upgrade popup sends subMessage as content, whereas
                // exposure sent message; the close icon never calls the DialogListener.
                if(!TextUtils.isEmpty(textChangeOK)&&"立即升级".equals(textChangeOK)){
                    Tracker.getInstance().trackPopupClick("",title,"update_popup",subMessage,changyK, "关闭");        }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if(TextUtils.isEmpty(subMessage)){
            custom_dialogSubNotice.setVisibility(View.GONE);
        }

        // An empty or null cancel text removes the cancel button, leaving OK on its own.
        if(TextUtils.isEmpty(textCancel)){
            custom_dialogCancelTV.setVisibility(View.GONE);
        }
        // These two lines decide the final alignment and override the LEFT gravity set on the
        // message earlier.
        custom_dialogSubNotice.setGravity(gravityState?Gravity.CENTER:Gravity.LEFT);
        custom_dialogNotice.setGravity(!gravityState?Gravity.LEFT:Gravity.CENTER);
        dialog.setContentView(view);
        // Not cancellable and not closed by outside touches, so only the three buttons dismiss it.
        dialog.setCancelable(false);
        if(onCustomDismissListener!=null){
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onCustomDismissListener.onDismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Consumes the first Back key event (repeat count 0); repeats and other keys
                // return false for default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // After showing, the window is sized to the full screen width in pixels and to the height
        // of its content.
        dialog.show();
        //根据屏幕尺寸调整对话框样式
        dialog.getWindow().setLayout(1 * mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);    //设置宽高
    }


    /**
     * 对话框监听器
     */
    public interface DialogListener {
        /**
         * 点击确定时回调
         */
        void ok();

        /**
         * 点击取消时回调
         */
        void cancel();
    }
}
