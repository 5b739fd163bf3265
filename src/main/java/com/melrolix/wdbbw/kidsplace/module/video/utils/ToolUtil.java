package com.melrolix.wdbbw.kidsplace.module.video.utils;

import java.util.Locale;

/**
 * String and time helpers of the player and order screens.
 */
public class ToolUtil {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The text, or "" when it is empty. */
    public static String nullIfEmptyK(String str) {
        return isEmpty(str) ? "" : str;
    }

    /** The text, or "-" when it is empty. */
    public static String nullIfEmptyH(String str) {
        return isEmpty(str) ? "-" : str;
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from one hour. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
