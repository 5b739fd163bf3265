package app.analytics.util;

import android.util.Log;

/**
 * The app's log facade: debug and error lines under a tag, or under {@link #TAG} when none is
 * given.
 */
public class LogUtils {
    public static final String TAG = "kidsplace";

    public static void logDebugTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logErrorTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        logDebugTag(TAG, msg);
    }

    public static void log(String msg) {
        logDebugTag(TAG, msg);
    }

    public static void logError(String msg) {
        logErrorTag(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        logErrorTag(tag, msg);
    }

    public static void e(String tag, String msg) {
        logErrorTag(tag, msg);
    }
}
