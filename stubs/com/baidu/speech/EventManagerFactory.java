// Stand-in for the Baidu speech SDK's EventManagerFactory. Cloud speech recognition is not
// rebuilt: the manager it creates answers "asr.start" with an "asr.error" event, so the caller's
// error path runs; other commands are ignored.
package com.baidu.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final List<EventListener> listeners = new ArrayList<>();

            @Override
            public void registerListener(EventListener listener) {
                listeners.add(listener);
            }

            @Override
            public void send(String command, String params, byte[] data, int offset, int length) {
                if (!"asr.start".equals(command)) {
                    return;
                }
                String error = "{\"error\":-1,\"desc\":\"speech recognition is not available in this build\"}";
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent("asr.error", error, null, 0, 0);
                }
            }
        };
    }
}
