/*
 * Wraps another launch handler and decides whether each action is passed on, based on a
 * launch-test flag that can be changed at any time. While the flag is false, every action is
 * forwarded. While it is true, most actions are dropped, but uninstalling the core, uninstalling
 * the game and installing a subpackage still go through.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.support.annotation.NonNull;

public class SDKLaunchUtil implements LoadingViewFactory.SDKTestLaunchListener {
    public boolean mIsLaunchTest;
    public LoadingViewFactory.SDKTestLaunchListener mListener;

    /**
     * The wrapped listener is required, since several methods call it without a null check.
     */
    public SDKLaunchUtil(@NonNull LoadingViewFactory.SDKTestLaunchListener listener, boolean isLaunchTest) {
        mListener = listener;
        mIsLaunchTest = isLaunchTest;
        setLaunchTest(isLaunchTest);
    }

    /**
     * Returns true only when launch-test mode is off, which is the condition for forwarding most
     * actions.
     */
    private boolean isHandleNext() {
        return mIsLaunchTest ? false : true;
    }

    @Override
    public void handleRunGame() {
        if (isHandleNext()) {
            mListener.handleRunGame();
        }
    }

    @Override
    public void handleCoreDownLoad() {
        if (isHandleNext()) {
            mListener.handleCoreDownLoad();
        }
    }

    @Override
    public void handleCancelCorePackageRequest() {
        if (isHandleNext()) {
            mListener.handleCancelCorePackageRequest();
        }
    }

    @Override
    public void handleGameDownLoad() {
        if (isHandleNext()) {
            mListener.handleGameDownLoad();
        }
    }

    @Override
    public void handleCancelGamePackageRequest() {
        if (isHandleNext()) {
            mListener.handleCancelGamePackageRequest();
        }
    }

    @Override
    public void handleInstallCore() {
        if (isHandleNext()) {
            mListener.handleInstallCore();
        }
    }

    @Override
    public void handleCheckCoreVersion() {
        if (isHandleNext()) {
            mListener.handleCheckCoreVersion();
        }
    }

    @Override
    public void handleUninstallCore() {
        // Forwarded even in launch-test mode, with no flag check.
        mListener.handleUninstallCore();
    }

    @Override
    public void handleInstallSubpackage(String style) {
        // Checks for a null listener instead of the launch-test flag, so it forwards in both
        // modes.
        if (mListener != null) {
            mListener.handleInstallSubpackage(style);
        }
    }

    @Override
    public void handleInstallGame() {
        if (isHandleNext()) {
            mListener.handleInstallGame();
        }
    }

    @Override
    public void handleCheckGameVersion() {
        if (isHandleNext()) {
            mListener.handleCheckGameVersion();
        }
    }

    @Override
    public void handleUninstallGame() {
        // Forwarded even in launch-test mode, like handleUninstallCore.
        mListener.handleUninstallGame();
    }

    @Override
    public void setLaunchTest(boolean isLaunchTest) {
        // Takes effect on the next forwarded call, so the mode can be switched while the wrapper
        // is in use.
        mIsLaunchTest = isLaunchTest;
    }
}
