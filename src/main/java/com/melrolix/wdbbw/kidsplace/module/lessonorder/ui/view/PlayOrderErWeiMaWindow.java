/*
 * Shows a centered, cancelable dialog with a QR code built from a string and a line naming the
 * shop. show stores the string and the shop name, then creates and shows the dialog at 0.8 of
 * screen width. Only after that does it call initContentView, which sizes the views, draws the
 * code and binds the close button. Cancelling, by the close button or the back key, asks the
 * hosting PlayOrderDetailActivity to reload the order with "status"; hide dismisses without that
 * reload.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.ZXingUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;

import app.analytics.util.ClickUtils;

public class PlayOrderErWeiMaWindow {
    public Dialog detailDialog;
    public final String TAG = "PlayOrderErWeiMaWindow";
    public AppCompatActivity activityContext;
    /**
     * Set by show before the content view is filled, and read by initContentView.
     */
    public String erweimaString;

    public ImageButton closeButton;
    public ImageView erweimaImage;
    public TextView tvshopName;
    /**
     * Set by show alongside erweimaString and read only by initContentView.
     */
    public String shopName;

    public PlayOrderErWeiMaWindow(AppCompatActivity context) {
        this.activityContext = context;
    }

    /**
     * Any exception here is printed and swallowed, so a failure partway leaves the later steps
     * undone, such as setting the shop name.
     */
    private void initContentView(View view) {
        try {
            LinearLayout oderEwimaLayout = (LinearLayout) view.findViewById(R.id.order_ewima_layout);
            ViewGroup.LayoutParams layoutParams = oderEwimaLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The layout is 0.8 and the image 0.6 of ClickUtils.getScreenWidth(activityContext), e.g. 1080 gives 864
            // and 648.
            layoutParams.width = (int) (ClickUtils.getScreenWidth(activityContext) * .8);
            oderEwimaLayout.setLayoutParams(layoutParams);
            closeButton = (ImageButton) view.findViewById(R.id.closeButton);
            erweimaImage = (ImageView) view.findViewById(R.id.erweima_image);
            ViewGroup.LayoutParams layoutParamsImage = erweimaImage.getLayoutParams();
            layoutParamsImage.height = (int) (ClickUtils.getScreenWidth(activityContext) * .6);
            layoutParamsImage.width = (int) (ClickUtils.getScreenWidth(activityContext) * .6);
            erweimaImage.setLayoutParams(layoutParamsImage);

            tvshopName = (TextView) view.findViewById(R.id.tv_product_name);

            // Uses cancel rather than dismiss, so the cancel listener set in show runs and the
            // order detail is reloaded.
            closeButton.setOnClickListener(v -> {
                detailDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The code is drawn only while the dialog is showing, which is why show calls this
            // after detailDialog.show(). The same dimension sets both sides, so the bitmap is
            // square, and a null bitmap leaves the image empty.
            if (detailDialog != null && detailDialog.isShowing() && !TextUtils.isEmpty(erweimaString)) {
                int size = activityContext.getResources().getDimensionPixelSize(R.dimen.qecodesize);
                int size1 = activityContext.getResources().getDimensionPixelSize(R.dimen.qecodesize);
                Bitmap Bitmap = ZXingUtils.Create2DCode(erweimaString,
                        size,
                        size1);
                if (Bitmap != null) {
                    erweimaImage.setImageBitmap(Bitmap);
                }
            }

            // A null shopName is concatenated as the text "null".
            String strshopName = "适用门店：" + shopName;
            tvshopName.setText(strshopName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing does not fire the cancel listener, so the order is not reloaded. detailDialog is
     * null until show has run, so this must come after show.
     */
    public void hide() {
        detailDialog.dismiss();
    }


    /**
     * Each call builds a new Dialog and replaces detailDialog, so hide reaches only the latest
     * one.
     */
    public void show(String erweima, String shopName) {
        detailDialog = new Dialog(activityContext, R.style.CustomDialog);
        detailDialog.setCancelable(true);
        // The back key cancels the dialog, but touches outside it do not.
        detailDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = detailDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        LayoutInflater mLayoutInflater = activityContext.getLayoutInflater();
        final View view = mLayoutInflater.inflate(R.layout.order_ewima_page, null);
        this.shopName = shopName;
        this.erweimaString = erweima;
        detailDialog.setContentView(view);

        detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("二维码", "onDismiss");
                dialog.dismiss();
            }
        });
        detailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("二维码", "onCancel");
                ((PlayOrderDetailActivity) activityContext).getOrderDetail("status");
                dialog.cancel();
            }
        });
        detailDialog.show();
        // The window width is set after show(), using the same 0.8 ratio that initContentView
        // applies to the inner layout.
        WindowManager.LayoutParams lp = detailDialog.getWindow().getAttributes();
        lp.width = (int) (ClickUtils.getScreenWidth(activityContext) * .8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        detailDialog.getWindow().setAttributes(lp);
        initContentView(view);
    }
}
