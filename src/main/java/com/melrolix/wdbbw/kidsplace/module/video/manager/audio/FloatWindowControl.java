/*
 * Shows a playback control strip as a system overlay window and keeps it linked to the shared
 * player. show creates a MusicPlayerPresenter, whose constructor calls back setPresenter so the
 * overlay is added to the WindowManager. Its subscribe then passes the player to
 * onPlaybackServiceBound, where this object registers as a playback callback. Clicks on the strip
 * drive the player and the presenter. hide undoes the window, the progress timer and the callback
 * registration, and the isShow flag keeps show and hide from repeating their work.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;

import app.analytics.util.ClickUtils;

public class FloatWindowControl implements View.OnClickListener, MusicPlayerContract.View, IPlayback.Callback {

    public Context mContext;
    public FloatLayout mFloatLayout;
    public WindowManager mWindowManager;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds this object;
     * mProgressCallback is removed from it in hide.
     */
    public Handler mHandler;
    /**
     * True from window creation until hide, and checked by show, hide and removeFloatWindowManager
     * so none of them runs its work twice.
     */
    public boolean isShow;
    public WindowManager.LayoutParams windowParams;
    public IPlayback mPlayback;

    public MusicPlayerContract.Presenter mPresenter;

    public FloatWindowControl(Context context) {
        this.mContext = context;
        mHandler = new Handler();
    }

    private void createFloat() {
        windowParams = new WindowManager.LayoutParams();
        // Must run before the display metrics are read below, because this call is what fills
        // mWindowManager.
        WindowManager windowManager = getWindowManager(mContext);
        if (mFloatLayout != null) {
            mFloatLayout.setOnClickListener(this);
        }
        // The window type is chosen by SDK level; below 24 it also depends on whether the overlay
        // permission has been granted to this package.
        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 26) {
                windowParams.type = 2038;// 8.0 及以上
            } else {
                windowParams.type = 2003;// 7.0 至 7.1
            }
        } else {// 7.0 以下
            // 有悬浮窗权限时用 2002，否则用 2005
            String pkgName = mContext.getPackageName();
            boolean isContains = mContext.getPackageManager().checkPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW, pkgName) == PackageManager.PERMISSION_GRANTED;
            if (isContains) {
                windowParams.type = 2002;
            } else {
                windowParams.type = 2005;
            }
        }

        windowParams.format = 1;
        windowParams.flags = 8;
        windowParams.gravity = 81; // 底部水平居中
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int ScreenWidth = dm.widthPixels;
        int ScreenRealHeight = dm.heightPixels;
        windowParams.x = ScreenWidth;
        windowParams.y = ClickUtils.dp2px(mContext, 50.0f); // 距底部 50dp
        windowParams.width = -1;
        windowParams.height = -2;
        mFloatLayout.setLayoutParams(windowParams);
        windowManager.addView(mFloatLayout, windowParams);

        isShow = true;
    }

    private void createFloatWindow() {
        if (isShow) {
            return;
        }

        // The presenter is not stored here; setPresenter receives and keeps it during this
        // constructor call, before subscribe runs.
        new MusicPlayerPresenter(this).subscribe();
    }

    private WindowManager getWindowManager(Context appContext) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) appContext
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        return mWindowManager;
    }

    public void show() {
        if (!isShow) {
            createFloatWindow();
            isShow = true;
        }
    }

    /**
     * Passing true skips the presenter unsubscribe so the caller decides what follows, as onClick
     * does; passing false also makes the presenter send its final progress upload. isShow is
     * cleared even when nothing was showing. mPlayback must already have been set by
     * onPlaybackServiceBound.
     */
    public void hide(boolean unbind) {
        if (isShow) {
            removeFloatWindowManager();
            mHandler.removeCallbacks(mProgressCallback);
            mPlayback.unregisterCallback(this);
            if (!unbind) {
                mPresenter.unsubscribe(true);
            }
        }
        isShow = false;
    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        this.mPresenter = presenter;

        createFloat();
    }

    @Override
    public void onError(String info, Exception e) {
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlaybackServiceBound(IPlayback playback) {
        mPlayback = playback;
        mPlayback.registerCallback(this);
        if (mPlayback.getPlayingSong() != null) {
            onPlayStatusChanged(2);
        }
    }

    @Override
    public void onPlayStatusChanged(int status) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.float_play) {
            // With no player bound the click is still tracked before returning, since the early
            // return skips the tracking call at the end.
            if (mPlayback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (mPlayback.isPlaying()) {
                mPlayback.pause();
                // The last argument is false, so this upload neither releases the player nor
                // clears the presenter's view.
                mPresenter.upWeek(mPlayback.getPlayingSong(), mPlayback.getPlayList().getCourseId(), mPlayback.getPlayList().getSourceType(), mPlayback.getProgress(), false);
            } else {
                mPlayback.play();
            }
        } else if (v.getId() == R.id.float_close) {
            hide(true);
            // hide has just unregistered this callback. With no listeners left, the presenter
            // uploads progress and releases the player; otherwise playback is only
            // paused.
            if (mPlayback.getCallbacks().size() == 0) {
                mPresenter.unsubscribe(true);
            } else {
                mPlayback.pause();
            }
        }
        else if (v.getId() == R.id.float_img) {
            // unsubscribe(false) only drops the presenter's view reference and leaves the player
            // running for the activity, which gets the current play list as the resource extra.
            // The new-task flag is needed when mContext is not an Activity.
            hide(true);
            mPresenter.unsubscribe(false);
            Intent intent = new Intent(mContext,AudioActivity.class);
            intent.putExtra("resource",mPlayback.getPlayList());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows playback as a percentage and reposts itself every second while playing, e.g. 30000 ms
     * of 120000 ms gives 25. The chain stops when the value leaves 0 to 100; with a zero duration
     * the ratio is infinite, which casts to a huge int and stops it, or NaN, which casts to 0.
     */
    public Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if (mPlayback.isPlaying()) {
                Log.d("FloatWindowControl", "sdfsdfsdfsdfsdf");
                int progress = (int) ((float) mPlayback.getProgress() / (float) mPlayback.getDuration() * 100);

                if (progress >= 0 && progress <= 100) {
                    mFloatLayout.setProgress(progress);
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onWeekSuccess(boolean isLastSong) {
    }

    /**
     * Below SDK 19 attachment cannot be queried, so the view is taken as attached; removeView runs
     * only for an attached view with a WindowManager. isShow is not cleared here; hide does that.
     */
    public void removeFloatWindowManager() {
        if (!isShow) {
            return;
        }
        boolean isAttached = true;
        if (Build.VERSION.SDK_INT >= 19){
            isAttached = mFloatLayout.isAttachedToWindow();
        }
        if (isShow && isAttached) {
            if (mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
            }
        }
    }

}
