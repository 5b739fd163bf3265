/*
 * Builds a video player overlay inside the game's view group: it inflates a layout, connects the
 * VideoView's progress, buffering and touch callbacks, and inflates a control bar from a ViewStub
 * only when first needed. setVisibleRect places the overlay. The first call adds the root view to
 * the game view, and later calls bring up the control bar. In fullscreen, taps toggle the control
 * bar, and mHandler hides it again 5000 ms later by running mControlBarTask, which swaps in the
 * thin bottom progress bar. Entering fullscreen can force landscape for wide videos, and leaving
 * it restores the orientation captured at construction.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;

import java.util.Locale;

/**
 * Implements OnTouchListener so touches on the video view, and on the inflated control bar, reach
 * the gesture detector first.
 */
public class VideoController implements View.OnTouchListener {

    public final ViewGroup _gameView;
    public final Activity mActivity;

    public ViewGroup mRootView;
    public View mCoverLayout;
    public View mLoadingView;
    public View mVolumeAdjustLayout;
    public ImageView mIvAdjustIcon;
    public TextView mAdjustTitle;
    public VideoVolumePercentIndicatorView mVolumePercentIndicator;
    public TextView mTvProgress;
    public TextView mTvTotalTime;
    public View mBottomProgressBarLayout;
    public View mBottomProgressBarFront;
    public View mControlBarView;
    public ViewStub mViewStub;

    public VideoGestureImpl mGestureDetectorImpl;
    public VideoControlBarImpl mControlBar;
    public VideoView mVideoView;
    public String mPosterPath;
    public ImageView mIvPoster;

    /**
     * Index handed to VideoView.init; it is kept only so it can be passed through.
     */
    public final int mVideoIndex;

    public boolean mIsControlEnable = false;
    public boolean mIsFullscreenEnable = false;
    public boolean mIsCenterButtonEnabled = false;
    /**
     * Orientation requested when the controller was built; setFullScreenEnabled(false) restores
     * it.
     */
    public final int mOriginalOrientation;
    public final Handler mHandler;

    /**
     * Number of dots drawn by the volume/brightness percent indicator.
     */
    public static final int MAX_DOTS_NUM = 8;

    /**
     * Records whether playback was running when a seek-bar drag began, so onEnd resumes only in
     * that case.
     */
    public boolean mIsPlayingWhileMoveSeekBar = false;
    public boolean mIsTranslucent = false;

    /**
     * Turned on by enableGesture; nothing in this class sets it back to false.
     */
    public boolean mEnableGestureControlProgress = false;

    public VideoController(Activity activity, ViewGroup gameEGLSurfaceView, int videoIndex) {
        mActivity = activity;
        _gameView = gameEGLSurfaceView;
        mVideoIndex = videoIndex;
        mOriginalOrientation = mActivity.getRequestedOrientation();
        // init runs before mHandler is assigned. That works because init's setVisibleRect call
        // finds the root view unparented, adds it, and never reaches _showControlBar, so nothing
        // touches mHandler yet.
        init();
        mHandler = new Handler(Looper.getMainLooper());
    }

    // Depth-first search for the first GLSurfaceView under the given parent.
    private GLSurfaceView _getGLSurfaceView(ViewGroup parent) {
        int length = parent.getChildCount();
        for (int i=0; i<length; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                GLSurfaceView result = _getGLSurfaceView((ViewGroup) child);
                if (result != null) {
                    return result;
                }
            }
            if (child instanceof GLSurfaceView) {
                return (GLSurfaceView) child;
            }
        }
        return null;
    }

    /**
     * Always hides the loading spinner, even when controls are disabled.
     */
    private void _showControlBar() {
        mLoadingView.setVisibility(View.INVISIBLE);

        if (!mIsControlEnable) {
            return;
        }

        // A ViewStub can be inflated only once, so a null mControlBar is the guard that makes
        // inflation and listener wiring happen a single time.
        if (mControlBar == null) {
            mControlBarView = mViewStub.inflate();
            if (mGestureDetectorImpl != null) {
                mControlBarView.setOnTouchListener(this);
            }
            mControlBar = new VideoControlBarImpl(mRootView);
            mControlBar.setOnPlayCallback(() -> {
                // Sets the icon to the opposite of the current state before toggling, so it shows
                // the state playback is about to enter.
                mControlBar.setPlayIconState(!mVideoView.isPlaying());
                // Three cases: playing pauses, paused resumes, and anything else (not yet started
                // or finished) starts from scratch.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else if (mVideoView.isPaused()) {
                    mVideoView.resume();
                } else {
                    mVideoView.start();
                }
            });
            mControlBar.setOnSeekBarMoveListener(new VideoControlBarImpl.SeekBarMoveListener() {
                @Override
                public void onProgressChange(float progress) {
                    if (mVideoView == null) {
                        return;
                    }
                    // Scales the duration by progress over 1000; for example, a duration of 60000
                    // and progress 500 seek to 30000.
                    float seekProgress = mVideoView.getDuration() * progress / 1000f;
                    mVideoView.seekTo(seekProgress);
                }

                @Override
                public void onStart() {
                    mIsPlayingWhileMoveSeekBar = mVideoView.isPlaying();
                    if (mIsPlayingWhileMoveSeekBar) {
                        mVideoView.pause();
                    }
                    // Cancels any pending auto-hide so the bar stays visible while the user drags.
                    mHandler.removeCallbacks(mControlBarTask);
                }

                @Override
                public void onEnd() {
                    if (mIsPlayingWhileMoveSeekBar) {
                        mIsPlayingWhileMoveSeekBar = false;
                        mVideoView.resume();
                    }
                    mHandler.removeCallbacks(mControlBarTask);
                    // Re-arms the auto-hide timer once the drag ends.
                    mHandler.postDelayed(mControlBarTask, MAX_DURATION_VISIBLE_STATE_IN_FULLSCREEN);
                }
            });
            // The duration is given in seconds, because the VideoView value is divided by 1000 as
            // it is everywhere else in this class.
            mControlBar.setVideoDuration(mVideoView.getDuration() / 1000);
        }
    }

    private void init() {
        mRootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.video_controller_view_layout, null);

        mBottomProgressBarLayout = mRootView.findViewById(R.id.rl_bottom_progress_layout);
        mBottomProgressBarFront = mRootView.findViewById(R.id.bottom_progress_bar_front);
        mLoadingView = mRootView.findViewById(R.id.vv_loading);
        mCoverLayout = mRootView.findViewById(R.id.fl_cover_layout);
        mIvPoster = mRootView.findViewById(R.id.iv_video_poster);
        mTvTotalTime = mRootView.findViewById(R.id.tv_total_time);
        // The centre play button on the cover starts playback, then reports the click to the
        // analytics helper.
        mRootView.findViewById(R.id.iv_start_play).setOnClickListener(view -> {
            start();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mVolumeAdjustLayout = mRootView.findViewById(R.id.rl_volume_adjust_layout);
        mAdjustTitle = mRootView.findViewById(R.id.tv_volume_adjust);
        mIvAdjustIcon = mRootView.findViewById(R.id.iv_volume_adjust_icon);
        mVolumePercentIndicator = mRootView.findViewById(R.id.volume_percent_view);
        mVolumePercentIndicator.setDotsNum(MAX_DOTS_NUM);

        mTvProgress = mRootView.findViewById(R.id.tv_progress);

        mVideoView = mRootView.findViewById(R.id.video_view);
        mVideoView.init(mActivity, _gameView, mVideoIndex);
        mVideoView.setOnTouchListener(this);
        // Only the progress value is used; the reported duration is ignored here.
        mVideoView.setOnProgressChangeListener((progress, duration) -> onPercentUpdate(progress));
        mVideoView.setOnVideoBufferChangeListener(percent -> {
            // Buffer updates can arrive before the control bar exists; they are dropped until it
            // is inflated.
            if (mControlBar == null) {
                return;
            }
            mControlBar.setBufferPercent(percent);
        });
        mVideoView.setOnBufferStateChangeListener(isBuffering -> {
            mLoadingView.setVisibility(isBuffering ? View.VISIBLE : View.INVISIBLE);
        });

        mViewStub = mRootView.findViewById(R.id.vs_control_layout);

        // Gives the overlay a default placement, which also attaches the root view to the game
        // view.
        setVisibleRect(100, 100, 500, 500);

        initGesture();
    }

    private void initGesture() {
        mGestureDetectorImpl = new VideoGestureImpl(mActivity, mVideoView);
        // A single tap toggles the control bar through showControlBarWithDuration.
        mGestureDetectorImpl.setOnClickCallback(this::showControlBarWithDuration);
        mGestureDetectorImpl.setGestureChangeListener(new VideoGestureListener() {
            @Override
            public void onVolumeChange(float percentage) {
                // Volume and brightness overlays appear only in fullscreen; onTouch hides them
                // again on ACTION_UP.
                if (!mIsFullscreenEnable) {
                    return;
                }
                mVolumeAdjustLayout.setVisibility(View.VISIBLE);
                mVolumePercentIndicator.setPercent(percentage);
                mAdjustTitle.setText("音量");
                mIvAdjustIcon.setImageResource(R.drawable.video_icon_volume);
            }

            @Override
            public void onBrightnessChange(float percentage) {
                if (!mIsFullscreenEnable) {
                    return;
                }
                mVolumeAdjustLayout.setVisibility(View.VISIBLE);
                mVolumePercentIndicator.setPercent(percentage);
                mAdjustTitle.setText("亮度");
                mIvAdjustIcon.setImageResource(R.drawable.video_icon_brightness);
            }

            @Override
            public void onPercentageChange(int percentage) {
                // Gesture seeking is ignored unless enableGesture has been called.
                if (mVideoView == null || !mEnableGestureControlProgress) {
                    return;
                }
                // Both values become whole seconds; for example, percentage 75000 with duration
                // 120000 gives "01:15/02:00".
                int progress = percentage / 1000;
                int total = mVideoView.getDuration() / 1000;
                String totalTimeStr = String.format(Locale.CHINESE, "%02d:%02d/%02d:%02d", progress / 60, progress % 60, total / 60, total % 60);
                mTvProgress.setText(totalTimeStr);
                mTvProgress.setVisibility(View.VISIBLE);
                updateFullscreenProgress(progress);
                // Seeks through this controller's seekTo, so the control bar's progress is updated
                // as well.
                seekTo(percentage / 1000f);
            }
        });
    }

    private void onPercentUpdate(int progress) {
        // Posts to the main looper, so the view updates run on the UI thread whatever thread
        // reports progress.
        mHandler.post(() -> {
            int progressInSecond = progress / 1000;
            updateFullscreenProgress(progressInSecond);
            // The bottom bar is updated even when no control bar has been inflated.
            if (mControlBar == null) {
                return;
            }
            mControlBar.setPlayProgress(progressInSecond);
        });
    }

    // Hides the control bar and shows the thin bottom progress bar instead.
    public final Runnable mControlBarTask = new Runnable() {
        @Override
        public void run() {
            if (mControlBarView == null) {
                return;
            }
            mControlBarView.setVisibility(View.INVISIBLE);
            mBottomProgressBarLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Milliseconds the control bar stays visible in fullscreen before mControlBarTask hides it.
     */
    public static final int MAX_DURATION_VISIBLE_STATE_IN_FULLSCREEN = 5000;
    private void showControlBarWithDuration() {
        // Outside fullscreen, the bar is never toggled, and any pending hide is cancelled.
        if (!mIsFullscreenEnable) {
            mHandler.removeCallbacks(mControlBarTask);
            return;
        }

        if (!mIsControlEnable || mControlBarView == null) {
            return;
        }

        // Toggle: if the bar is visible, it is hidden at once and the timer is cleared; otherwise
        // it is shown and a fresh 5000 ms hide is scheduled.
        if (mControlBarView.getVisibility() == View.VISIBLE) {
            mControlBarView.setVisibility(View.INVISIBLE);
            mBottomProgressBarLayout.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mControlBarTask);
        } else {
            mControlBarView.setVisibility(View.VISIBLE);
            mControlBarView.invalidate();
            mBottomProgressBarLayout.setVisibility(View.INVISIBLE);
            mBottomProgressBarLayout.invalidate();
            // Removing the callback first ensures that only one hide is ever pending, so repeated
            // taps restart the countdown instead of stacking it.
            mHandler.removeCallbacks(mControlBarTask);
            mHandler.postDelayed(mControlBarTask, MAX_DURATION_VISIBLE_STATE_IN_FULLSCREEN);
        }
    }

    private void updateFullscreenProgress(int progressInSecond) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBottomProgressBarFront.getLayoutParams();
        int total = mVideoView.getDuration() / 1000;
        // Negative progress leaves the bar untouched.
        if (progressInSecond < 0) {
            return;
        }
        // A zero total would divide by zero, so the bar is collapsed instead.
        if (total == 0) {
            layoutParams.width = 0;
        } else {
            // Multiplying before dividing keeps integer precision; for example, bar width 600,
            // progress 30 and total 120 give 150 px.
            layoutParams.width = mBottomProgressBarLayout.getWidth() * progressInSecond / total;
        }
        mBottomProgressBarFront.setLayoutParams(layoutParams);
    }

    public void enableCenterPlayBtn(boolean enabled) {
        mIsCenterButtonEnabled = enabled;
    }

    public void enableControls(boolean enabled) {
        mIsControlEnable = enabled;
    }

    public void enableGesture() {
        mEnableGestureControlProgress = true;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public void onPaused() {
        if (mControlBar == null) {
            return;
        }
        mControlBar.setPlayIconState(false);
    }

    /**
     * Restores the poster image, shows the formatted total time and resets the controls to the
     * finished state.
     */
    public void onPlayComplete() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mPosterPath);
            mIvPoster.setImageBitmap(bitmap);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

        // Formats as mm:ss; for example, 125 seconds gives "02:05".
        int duration = mVideoView.getDuration() / 1000;
        int minute = duration / 60;
        int second = duration % 60;
        String videoDurationText = String.format(Locale.CHINESE, "%02d:%02d", minute, second);
        mTvTotalTime.setText(videoDurationText);

        // The cover with its centre play button returns only when that button is enabled.
        if (mIsCenterButtonEnabled) {
            mCoverLayout.setVisibility(View.VISIBLE);
        }
        if (mControlBarView != null) {
            mControlBarView.setVisibility(View.INVISIBLE);
        }
        if (mControlBar == null) {
            return;
        }
        // Moves the progress to the end, since playback finished.
        mControlBar.setPlayProgress(duration);
        mControlBar.setPlayIconState(false);
    }

    public void onPlaying() {
        if (mControlBar == null) {
            return;
        }
        mControlBar.setPlayIconState(true);
        // Refreshes the duration, which may only be known once playback is running.
        mControlBar.setVideoDuration(mVideoView.getDuration() / 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector consumes the event, this returns early, so the ACTION_UP cleanup below
        // is skipped for that event.
        if (mGestureDetectorImpl != null && mGestureDetectorImpl.getGestureDetector().onTouchEvent(event)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mVolumeAdjustLayout.setVisibility(View.INVISIBLE);
            mTvProgress.setVisibility(View.INVISIBLE);
        }
        // Always returns false, so the touched view still receives the event.
        return false;
    }

    public void removeFromParent() {
        if (mRootView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // Detaches the overlay from whatever parent it currently has.
        parent.removeView(mRootView);
    }

    public void seekTo(float position) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.seekTo(position);
        if (mControlBar == null) {
            return;
        }
        // Position is truncated to whole units for the control bar.
        mControlBar.setPlayProgress((int) position);
    }

    public void setFullScreenEnabled(boolean enabled) {
        mIsFullscreenEnable = enabled;
        if (mVideoView == null) {
            return;
        }
        // The VideoView switches mode first; its stored visible rect is then re-applied to the
        // overlay.
        mVideoView.setFullScreenEnabled(enabled);
        setVisibleRect(mVideoView.mVisibleLeft, mVideoView.mVisibleTop, mVideoView.mVisibleWidth, mVideoView.mVisibleHeight);

        if (enabled) {
            // Landscape is forced only for videos wider than tall, and only when the activity was
            // not already landscape.
            if (mVideoView.mVideoWidth > mVideoView.mVideoHeight
                    && mOriginalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The overlay then fills its parent rather than the rect that setVisibleRect just
                // applied.
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mRootView.setLayoutParams(params);
            }
        } else {
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }
        if (mControlBar == null) {
            return;
        }
        // Runs only once the control bar exists; when leaving fullscreen, this cancels any pending
        // auto-hide.
        showControlBarWithDuration();
    }

    public void setLive() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.setLive(true);
    }

    public void setPoster(String url) {
        // Live streams get no poster.
        if (mVideoView == null || mVideoView.isLive()) {
            return;
        }

        // Null, blank and non-http values are stored as given; http URLs map to a fixed file in
        // the app cache directory, which onPlayComplete decodes.
        if (url == null || url.trim().length() < 1 || !url.startsWith("http")) {
            mPosterPath = url;
        } else {
            mPosterPath = mActivity.getCacheDir().getAbsolutePath() + "/poster_tmp.png";
        }
    }

    public void setTranslucent(boolean bTranslucent) {
        // Returns early when nothing changes, so the GL surface is not reconfigured on every call.
        if (mIsTranslucent == bTranslucent) {
            return;
        }
        mIsTranslucent = bTranslucent;
        mVideoView.setTranslucent(bTranslucent);
        GLSurfaceView surfaceView = _getGLSurfaceView(_gameView);
        if (surfaceView != null) {
            if (bTranslucent) {
                // Translucent mode puts the game's GL surface above the window with an
                // alpha-capable pixel format, so its transparent pixels let the video show
                // through.
                surfaceView.setZOrderOnTop(true);
                surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            } else {
                surfaceView.setZOrderOnTop(false);
                surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
            }
        }
    }

    public void setVisible(boolean visible) {
        if (mRootView == null) {
            return;
        }
        mRootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (mVideoView == null) {
            return;
        }
        mVideoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // When the overlay becomes visible again, fixSize re-applies the video view's size.
        if (visible) {
            mVideoView.fixSize();
        }
    }

    public void setVisibleRect(int x, int y, int width, int height) {
        // Negative offsets are clamped to the screen's top-left corner.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // The overflow test uses the video view's stored left, not x; for example, with a 1080 px
        // screen, mVisibleLeft 700, width 500 and x 700, the width shrinks to 380.
        if (mVideoView.mVisibleLeft + width > displayMetrics.widthPixels) {
            width = displayMetrics.widthPixels - x;
        }

        if (mVideoView.mVisibleTop + height > displayMetrics.heightPixels) {
            height = displayMetrics.heightPixels - y;
        }

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).leftMargin = x;
        ((FrameLayout.LayoutParams) layoutParams).topMargin = y;
        ((FrameLayout.LayoutParams) layoutParams).width = width;
        ((FrameLayout.LayoutParams) layoutParams).height = height;

        mRootView.setLayoutParams(layoutParams);
        // The first placement attaches the overlay; later placements keep it in place and bring up
        // the control bar.
        if (mRootView.getParent() == null) {
            _gameView.addView(mRootView);
        } else {
            _showControlBar();
        }
    }

    public void start() {
        if (mCoverLayout == null) {
            return;
        }

        // GONE removes the cover from layout entirely.
        mCoverLayout.setVisibility(View.GONE);
        if (mControlBar != null) {
            mControlBar.setPlayProgress(0);
        }
        if (mControlBarView != null) {
            mControlBarView.setVisibility(View.VISIBLE);
        }
        // Playback always starts from the beginning here, after the progress display has been
        // reset to 0.
        mVideoView.start();
    }

    public void updateVisibleRect() {
        if (mVideoView == null) {
            return;
        }
        // Re-applies the video view's stored rect, for example after that rect has changed.
        setVisibleRect(mVideoView.mVisibleLeft, mVideoView.mVisibleTop, mVideoView.mVisibleWidth, mVideoView.mVisibleHeight);
    }


}
