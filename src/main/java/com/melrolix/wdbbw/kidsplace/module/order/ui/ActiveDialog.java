/*
 * Builds and shows a dialog entirely in code, with an optional QR image stacked above one text
 * line.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.ZXingUtils;
import com.melrolix.wdbbw.kidsplace.R;

/**
 * The sign-in code of an event order: its QR code and the code as text, for the staff to check.
 */
public class ActiveDialog {

    public static AlertDialog show(Context context, String verificationCode) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // One dimension sets both the bitmap size and the image view size, so the QR code is drawn
        // without scaling.
        int size = context.getResources().getDimensionPixelSize(R.dimen.qecodesize);
        // An empty or null code skips the QR image and leaves only the text line.
        if (!TextUtils.isEmpty(verificationCode)) {
            Bitmap bitmap = ZXingUtils.Create2DCode(verificationCode, size, size);
            // A null bitmap from the encoder also drops the image but keeps the text.
            if (bitmap != null) {
                ImageView image = new ImageView(context);
                image.setImageBitmap(bitmap);
                layout.addView(image, new LinearLayout.LayoutParams(size, size));
            }
        }
        TextView code = new TextView(context);
        // A null code prints only the label.
        code.setText("签到码：" + (verificationCode == null ? "" : verificationCode));
        code.setGravity(Gravity.CENTER);
        layout.addView(code);
        // The dialog is already showing when it is returned, and the close button has no listener,
        // so it only dismisses.
        return new AlertDialog.Builder(context).setView(layout).setPositiveButton("关闭", null).show();
    }
}
