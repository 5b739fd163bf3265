// Stand-in for the renamed GSY player fork's CommonUtil: formats a time for the player's labels.
package com.wanda.ijkplayer.utils;

import java.util.Locale;

public class CommonUtil {
    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 0 for a negative time. */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
