// Stand-in for the video vendor SDK's PlayRecordStore: when each content was last recorded as a
// VIP play, in memory for the process (the shell keeps the lasting copy in its own preferences).
package com.lanvezo.app.profile;

import java.util.HashMap;
import java.util.Map;

public class PlayRecordStore {
    private static final PlayRecordStore INSTANCE = new PlayRecordStore();

    private final Map<String, Long> playTimes = new HashMap<>();

    private PlayRecordStore() {
    }

    public static PlayRecordStore getInstance() {
        return INSTANCE;
    }

    public synchronized long getPlayTime(String key) {
        Long time = playTimes.get(key);
        return time == null ? 0L : time;
    }

    public synchronized void setPlayTime(String key, long time) {
        playTimes.put(key, time);
    }
}
