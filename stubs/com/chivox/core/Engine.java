// Stand-in for the Chivox SDK's Engine: one scoring engine made by CoreService.initCore. It is
// valid until destory (the SDK's spelling) and running while a recording of it goes on.
package com.chivox.core;

import java.util.concurrent.atomic.AtomicLong;

public class Engine {
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private final long pointer = NEXT_POINTER.getAndIncrement();
    private volatile boolean valid = true;
    volatile CoreService.Session session;

    public boolean isValid() {
        return valid;
    }

    public boolean isRunning() {
        CoreService.Session current = session;
        return current != null && current.isRunning();
    }

    public long getPointer() {
        return pointer;
    }

    public void destory() {
        valid = false;
        CoreService.Session current = session;
        if (current != null) {
            current.finish(true);
        }
    }
}
