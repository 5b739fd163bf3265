// Stand-in for the video vendor SDK's LiveReportService: live playback reports to the vendor's
// report server, which can't be had; nothing is sent.
package com.lanvezo.app.report;

import android.content.Context;

import java.util.List;

public class LiveReportService {

    private LiveReportService() {
    }

    public static void reportLiveStart(String channel, String sessionId) {
    }

    public static void reportStart(Context context) {
    }

    public static void reportPause(Context context) {
    }

    public static void reportResume(Context context) {
    }

    public static void reportError(int errorCode, Context context) {
    }

    public static void reportPlayFailed(Context context, String url, boolean cdnError, long durationMillis,
            int seekCount, long bufferMillis, long pausedMillis, int bitrate, int errorType, int errorCode,
            List<String> cdnUrls, List<String> cdnStatus, String cdnParams) {
    }

    public static void reportStop(long playedMillis, int seekCount, long bufferMillis, long pausedMillis,
            int bitrate, String cdnParams, Context context) {
    }
}
