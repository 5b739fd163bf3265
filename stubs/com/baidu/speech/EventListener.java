// Stand-in for the Baidu speech SDK's EventListener: receives the recognizer's events by name
// (e.g. "asr.partial", "asr.error") with JSON params and optional data.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
