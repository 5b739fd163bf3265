package com.melrolix.wdbbw.kidsplace.module.onekeylogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-key login page styles: holds the auth helper and the screen size in dp that a
 * style lays its page out with.
 */
public abstract class BaseUIConfig {
    /** The bottom dialog style, the one style the app has. */
    public static final int TYPE_DIALOG_BOTTOM = 4;

    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;
    public int mScreenWidthDp;
    public int mScreenHeightDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case TYPE_DIALOG_BOTTOM:
            default:
                return new DialogBottomConfig(activity, authHelper);
        }
    }

    /** Sets the page up in the auth helper. */
    public abstract void configAuthPage();

    /** Screen width and height in dp for the given orientation. */
    public void updateScreenSize(int screenOrientation) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels / metrics.density);
        int height = (int) (metrics.heightPixels / metrics.density);
        boolean landscape = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        mScreenWidthDp = landscape ? Math.max(width, height) : Math.min(width, height);
        mScreenHeightDp = landscape ? Math.min(width, height) : Math.max(width, height);
    }
}
