// Stand-in for the Baidu speech SDK's EventManager: commands go in with send, events come out to
// the registered listeners.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
