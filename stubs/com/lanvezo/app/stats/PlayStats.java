// Stand-in for the video vendor SDK's PlayStats: the play statistics the shell hands to the vendor's
// report service, which can't be had; nothing is recorded, so the reported times are 0.
package com.lanvezo.app.stats;

import android.content.Context;

public class PlayStats {

    private PlayStats() {
    }

    public static void init(Context context) {
    }

    public static void startSession() {
    }

    public static void setPlayerName(String name) {
    }

    public static void setPlayUrl(String url) {
    }

    public static void recordStart(long durationMillis, long startPositionMillis) {
    }

    public static void recordPosition(long positionMillis) {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static long getElapsedMillis() {
        return 0L;
    }

    public static long getPlayedMillis() {
        return 0L;
    }
}
