/*
 * Formats millisecond timestamps as local date-time strings.
 */
package app.track.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        // The string must be a decimal count of milliseconds, and any other text throws
        // NumberFormatException. A new formatter is created on every call, using the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(date)));
    }

    public static String formatTimestamp(long timestamp) {
        if (timestamp > 0) {
            return formatDate(String.valueOf(timestamp));
        }
        // 时间不大于0时返回2099-12-31
        return "2099-12-31";
    }
}
