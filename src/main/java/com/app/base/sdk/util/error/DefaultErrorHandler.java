package com.app.base.sdk.util.error;

import app.analytics.util.LogUtils;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before this one
 * (the system's, which ends the process).
 */
public class DefaultErrorHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtils.logErrorTag("DefaultErrorHandler", thread.getName() + ": " + android.util.Log.getStackTraceString(e));
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
