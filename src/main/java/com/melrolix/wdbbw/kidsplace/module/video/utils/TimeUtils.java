package com.melrolix.wdbbw.kidsplace.module.video.utils;

/**
 * Time text of the audio player.
 */
public class TimeUtils {

    /** Milliseconds as mm:ss (hh:mm:ss from one hour). */
    public static String formatDuration(long millis) {
        return ToolUtil.formatTime(millis);
    }
}
