// Stand-in for the video vendor SDK's AnalyticsReporter: the vendor's analytics service can't be
// had, so the playback events the shell reports to it go nowhere.
package com.lanvezo.app.analytics;

public class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void setContentId(String contentId) {
    }

    public static void start() {
    }

    public static void recordPlayPosition(long seconds) {
    }

    public static void heartbeat() {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void recordStop() {
    }
}
