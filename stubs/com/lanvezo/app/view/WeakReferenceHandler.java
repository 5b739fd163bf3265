// Stand-in for the video vendor SDK's WeakReferenceHandler: a main-thread Handler that holds its
// owner (the shell) weakly, so pending messages don't keep a released shell alive.
package com.lanvezo.app.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakReferenceHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    /** The owner, or null once it is gone. */
    public T getShell() {
        return owner.get();
    }
}
