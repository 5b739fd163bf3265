package cn.obvevo.aicourse.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps sent with step results ("sub" start time, upload time).
 */
public class TimeUtil {

    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static String getCurrentTime() {
        return dateToString(new Date());
    }
}
