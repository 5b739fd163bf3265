package com.melrolix.wdbbw.kidsplace.global;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the app's plain text toasts in the middle of the screen.
 */
public class CustomToastManager {

    public static void showCenterOnlyTextToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
