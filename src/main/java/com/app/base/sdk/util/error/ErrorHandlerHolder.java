package com.app.base.sdk.util.error;

/**
 * Holds the process's handler for uncaught exceptions.
 */
public class ErrorHandlerHolder {
    public static Thread.UncaughtExceptionHandler handler;

    /**
     * Installs handler for every thread of the process.
     */
    public static void setHandler(Thread.UncaughtExceptionHandler handler) {
        ErrorHandlerHolder.handler = handler;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
