/*
 * An application-wide lifecycle callback that counts started activities to tell when the app comes
 * to the foreground or leaves it. The count rises in onActivityStarted and falls in
 * onActivityStopped. On the first start it clears App.isColdLaunch and may create the audio
 * player's floating view. When the count falls back to zero, it sets the flag again and closes
 * that view. The listener also keeps a reference to the main activity, which getTopActivity
 * returns while that activity is not destroyed. The other callbacks only log.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;

public class ActivityLifecycleGlobalListener implements Application.ActivityLifecycleCallbacks {
    public final String TAG = ActivityLifecycleGlobalListener.class.getSimpleName();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
     * started. The count relies on every start being paired with a stop.
     */
    public int activityCount;
    /**
     * Set only in onActivityCreated, and only for MainActivity. It is never cleared, so
     * getTopActivity checks isDestroyed instead.
     */
    public Context mTopActivity;


    /**
     * Returns the stored main activity, or null if none has been created yet or it has been
     * destroyed. It does not follow whichever activity is actually on top.
     */
    public Activity getTopActivity() {
        if (mTopActivity != null) {
            if (mTopActivity instanceof Activity) {
                Activity currentActivity = (Activity) mTopActivity;
                if (!currentActivity.isDestroyed()) {
                    return currentActivity;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityCreated");
        if (activity == null) {
            return;
        }
        // Compares simple class names rather than classes, so any activity whose class is named
        // MainActivity matches.
        if (MainActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
            mTopActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        if (activityCount == 1) {
            Log.e("ColdApplication", "---------ColdApplication----ColdActivityLifecycleCallbacks");
            App.isColdLaunch = false;
            // The floating view is created only when a song is loaded, its resources type is not
            // "2", and the player has no registered callbacks.
            if (Player.getInstance().getPlayingSong() != null
                    && !"2".equals(Player.getInstance().getPlayingSong().getResourcesType())
                    && Player.getInstance().getCallbacks().size() == 0) {
                Player.getInstance().createFloatView(activity);
            }
        } else if (activityCount == 2) {
            App.isColdLaunch = true;
        }
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            App.isColdLaunch = true;
            // Skipped when the last activity to stop is an AudioActivity.
            if (Player.getInstance().getPlayingSong() != null && !(activity instanceof AudioActivity)) {
                Player.getInstance().closeFloatView(true);
            }
        }
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "Activity生命周期监听：" + activity.getClass().getSimpleName() + " >> onActivityDestroyed");
    }
}
