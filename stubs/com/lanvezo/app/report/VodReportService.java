// Stand-in for the video vendor SDK's VodReportService: on-demand playback reports to the vendor's
// report server, which can't be had; nothing is sent.
package com.lanvezo.app.report;

import android.content.Context;

import java.util.List;

public class VodReportService {

    private VodReportService() {
    }

    public static void reportPlayStart(String contentId, String contentSubId, String sessionId) {
    }

    public static void reportStart(long durationMillis, long startPositionMillis, Context context) {
    }

    public static void reportCdnBitrate(String url, int bitrate) {
    }

    public static void reportVideorate(int bitrate) {
    }

    public static void reportAdStart(String adId) {
    }

    public static void reportPause(Context context) {
    }

    public static void reportResume(Context context) {
    }

    public static void reportVipRecord(String tag) {
    }

    public static void reportError(int errorCode, Context context) {
    }

    public static void reportPlayFailed(Context context, String url, boolean cdnError, long durationMillis,
            int seekCount, long bufferMillis, long pausedMillis, int bitrate, int errorType, int errorCode,
            List<String> cdnUrls, List<String> cdnStatus, int seekRecordCount, String seekRecordLog,
            String cdnParams) {
    }

    public static void reportStop(long playedMillis, int seekCount, long bufferMillis, long pausedMillis,
            int bitrate, Context context, int seekRecordCount, String seekRecordLog, String cdnParams) {
    }
}
