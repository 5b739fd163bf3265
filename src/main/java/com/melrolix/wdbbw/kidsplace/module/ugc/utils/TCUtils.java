/*
 * Network-state and time-text helpers for the short-video screens.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TCUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can give null, so a missing manager counts as no network instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 65000 ms gives "01:05". */
    public static String millsecondToMinuteSecond(int millSecond) {
        // Integer division drops leftover milliseconds, so 65999 also gives "01:05". Minutes are
        // not capped at 60, so 3600000 gives "60:00".
        int seconds = millSecond / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
