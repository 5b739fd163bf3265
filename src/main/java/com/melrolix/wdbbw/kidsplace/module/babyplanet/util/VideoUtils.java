package com.melrolix.wdbbw.kidsplace.module.babyplanet.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

/**
 * Helpers of the player gestures.
 */
public class VideoUtils {

    /** Width of the screen border, in dp, where the system's own edge gestures start. */
    public static final float EDGE_DP = 24f;

    /** True when the touch lies within EDGE_DP of a screen edge. */
    public static boolean isEdgeTouch(Context context, MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float edge = EDGE_DP * metrics.density;
        float x = event.getRawX(), y = event.getRawY();
        return x < edge || y < edge || x > metrics.widthPixels - edge || y > metrics.heightPixels - edge;
    }

    /** Milliseconds as mm:ss (hh:mm:ss from one hour). */
    public static String formatTime(long millis) {
        return ToolUtil.formatTime(millis);
    }
}
