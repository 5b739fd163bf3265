/*
 * These two callbacks report whether the shell's application context setup succeeded or failed.
 */
package com.lanvezo.app.view;

/**
 * Result of VideoViewShell.InitShellApplicationContext.
 */
public interface InitShellApplicationContextListener {

    void onInitComplete();

    void onInitFailed();
}
