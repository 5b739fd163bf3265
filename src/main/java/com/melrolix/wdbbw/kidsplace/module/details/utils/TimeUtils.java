package com.melrolix.wdbbw.kidsplace.module.details.utils;

/**
 * Time helpers for the countdowns of the flash-sale and group-buy rows.
 */
public class TimeUtils {

    /** The current time in milliseconds. */
    public static long systemCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Two digits for a clock unit: 5 gives "05", 12 gives "12". */
    public static String unitFormat(int i) {
        return (i >= 0 && i < 10) ? "0" + i : String.valueOf(i);
    }
}
