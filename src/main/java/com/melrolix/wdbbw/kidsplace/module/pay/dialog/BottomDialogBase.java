package com.melrolix.wdbbw.kidsplace.module.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen, full width. The subclass builds its views in
 * onCreate(), which runs in this constructor, so they exist as soon as the subclass constructor
 * goes on.
 */
public abstract class BottomDialogBase extends Dialog {

    public BottomDialogBase(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onCreate();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract void onCreate();
}
