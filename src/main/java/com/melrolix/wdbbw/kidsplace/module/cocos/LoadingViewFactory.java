/*
 * Chooses and sets up the loading screen used while a game is prepared: the plain LoadingView, or
 * the test launch view when custom mode is requested. Both get the course image from the Bundle
 * and a white background before being returned. The two nested interfaces define what the loader
 * may call on the chosen view and which launch actions a handler must support.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;

public class LoadingViewFactory {

    public Context mCtx;

    public LoadingViewFactory(Context context) {
        mCtx = context;
    }

    /**
     * The Bundle must not be null, because it is read for "course_img" whichever view is chosen. A
     * missing image URL is null, so the view shows the default_course placeholder.
     */
    public LoadingViewHandle build(boolean isCustom, @Nullable SDKTestLaunchListener listener, Bundle bundle) {
        LoadingViewHandle mViewHandle;
        if (!isCustom) {
            mViewHandle = new LoadingView(mCtx);
        } else {
            // Only the test launch view receives the listener and Bundle; a null listener is
            // accepted here.
            mViewHandle = new LoadingLauchTestView(mCtx, listener, bundle);
        }
        mViewHandle.setCenterImage(R.drawable.default_course, bundle.getString("course_img"));
        mViewHandle.getView().setBackgroundColor(ContextCompat.getColor(mCtx, android.R.color.white));
        return mViewHandle;
    }


    /**
     * The loader drives either screen through these methods without knowing which class it holds.
     */
    public interface LoadingViewHandle {

        View getView();

        void setCenterImage(int placeHolder, String imageUrl);

        void setTipText(String text);

        void setCoreDynamic(boolean isNeed);

        void updateProgress(long current, long total);
    }

    public interface SDKTestLaunchListener {
        void handleRunGame();

        void handleCoreDownLoad();

        void handleCancelCorePackageRequest();

        void handleGameDownLoad();

        void handleCancelGamePackageRequest();

        void handleInstallCore();


        void handleCheckCoreVersion();

        void handleUninstallCore();

        void handleInstallSubpackage(String version);

        void handleInstallGame();

        void handleCheckGameVersion();

        void handleUninstallGame();

        void setLaunchTest(boolean launchTest);
    }
}
