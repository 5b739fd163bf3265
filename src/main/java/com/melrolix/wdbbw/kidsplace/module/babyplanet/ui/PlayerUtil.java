/*
 * Static helpers for the player. millisToString turns a millisecond offset into a signed
 * hours:minutes:seconds string. isEdge reports whether a touch falls within 20dp of any screen
 * edge.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Context;
import android.view.MotionEvent;

import app.analytics.util.ClickUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class PlayerUtil {

    public static final String TAG = "GesturePlayerController";

    /**
     * Example: 3725500 ms is 3725 s, which gives 5 s, then 62 min leaving 2, then 1 hour, so
     * "01:02:05". -90000 gives "-00:01:30".
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        String time = "";
        try {
            millis = Math.abs(millis);

            // Integer division drops leftover milliseconds, so 1999 ms prints as one second.
            millis /= 1000;

            int sec = (int) (millis % 60);
            millis /= 60;

            int min = (int) (millis % 60);
            millis /= 60;

            // Hours are not wrapped, so 100 hours prints as "100".
            int hours = (int) millis;

            // Locale.US keeps the digits ASCII whatever the device locale is. The pattern pads
            // each field to two digits.
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            format.applyPattern("00");

            time = (negative ? "-" : "") + (format.format(hours) + ":" + format.format(min) + ":" + format.format(sec));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    public static boolean isEdge(Context context, MotionEvent event) {
        int EDGE_SIZE = ClickUtils.dip2px(context, 20);
        float width = ClickUtils.getScreenWidth(context);
        float height = ClickUtils.getScreenHeight(context, ClickUtils.ScreenType.FullScreen);
        // Raw coordinates are relative to the screen, so they are compared against the full screen
        // size rather than the view's bounds.
        if (event.getRawX() < EDGE_SIZE || event.getRawX() > width - EDGE_SIZE || event.getRawY() < EDGE_SIZE || event.getRawY() > height - EDGE_SIZE) {
            return true;
        }
        return false;
    }
}
