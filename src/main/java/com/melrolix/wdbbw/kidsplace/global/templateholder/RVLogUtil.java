package com.melrolix.wdbbw.kidsplace.global.templateholder;

import android.util.Log;

/**
 * Log lines of the template list and route factories.
 */
public class RVLogUtil {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
