/*
 * Keeps one MediaPlayer per source. openVideo releases the old player, builds a new one and
 * prepares it asynchronously. Calls made before preparation ends are kept in fields: the start
 * request, looping, volume and rate. The prepared callback then applies them. The display is
 * attached once the surface is valid and is re-attached or detached through the SurfaceHolder
 * callbacks. While playing, a main-thread task reports progress every 250 ms to both progress
 * listeners.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The in-game video surface: an android.media.MediaPlayer drawn on this SurfaceView, placed over
 * the game by VideoController. Events go to the game as "onReady", "onPlay", "onPause",
 * "onComplete", "onError", "onTimeUpdate" and "onBufferingUpdate".
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnVideoEventListener {
        void onBufferingChange(int videoTag, String eventName, int percent);

        void onError(int videoTag, String eventName, String rawMessage);

        void onProgressChange(int videoTag, String eventName, String progressJsonStr);

        void onVideoEvent(int videoTag, String event);
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int progress, int duration);
    }

    public interface OnVideoBufferChangeListener {
        void onBufferChange(int percent);
    }

    public interface OnBufferStateChangeListener {
        void onBufferStateChange(boolean isBuffering);
    }

    /**
     * The progress period in milliseconds, so playback sends four time updates per second.
     */
    private static final int PROGRESS_INTERVAL = 250;

    /**
     * The visible rectangle in pixels, set by setVideoRect. fixSize reads the width and height.
     */
    public int mVisibleLeft;
    public int mVisibleTop;
    public int mVisibleWidth;
    public int mVisibleHeight;
    /**
     * The picture size, 0 until the player is prepared. While it is 0, fixSize does not apply the
     * aspect ratio.
     */
    public int mVideoWidth;
    public int mVideoHeight;

    private int mVideoTag;
    private MediaPlayer mPlayer;
    /**
     * Guards every player call. It is false whenever mPlayer is null, so checking it also avoids
     * touching a released player.
     */
    private boolean mPrepared;
    /**
     * Records a start asked for before preparation. The prepared callback honours it, and pause
     * and stop cancel it.
     */
    private boolean mStartWhenPrepared;
    /**
     * Set only when pause actually paused playback. resume acts only when it is true.
     */
    private boolean mPaused;
    private boolean mLive;
    private boolean mLooping;
    private boolean mKeepRatio = true;
    private boolean mFullScreen;
    private float mVolume = 1f;
    private float mPlaybackRate = 1f;
    /**
     * Bound to the main looper, so the progress task runs on the main thread whoever calls start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVideoEventListener mEventListener;
    private OnProgressChangeListener mProgressListener;
    private OnVideoBufferChangeListener mBufferChangeListener;
    private OnBufferStateChangeListener mBufferStateListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task ends its own chain by not reposting once playback stops, for example on
            // completion or pause.
            if (!isPlaying()) {
                return;
            }
            int position = getCurrentPosition();
            if (mProgressListener != null) {
                mProgressListener.onProgressChange(position, getDuration());
            }
            if (mEventListener != null) {
                // Times are sent in seconds. At 1500 ms of 60000 ms the text is
                // {"currentTime":1.5,"duration":60.0}.
                mEventListener.onProgressChange(mVideoTag, "onTimeUpdate",
                        "{\"currentTime\":" + position / 1000.0 + ",\"duration\":" + getDuration() / 1000.0 + "}");
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers surfaceCreated and surfaceDestroyed, which attach and detach the player's
        // display.
        getHolder().addCallback(this);
    }

    public void init(Activity activity, ViewGroup gameView, int videoTag) {
        // Of the three arguments, only the tag is kept, and it is stamped on every event.
        mVideoTag = videoTag;
    }

    /**
     * Despite its name, this sets the listener for every event, error, progress and buffering
     * notice, not only completion.
     */
    public void setOnCompletionListener(OnVideoEventListener listener) {
        mEventListener = listener;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressListener = listener;
    }

    public void setOnVideoBufferChangeListener(OnVideoBufferChangeListener listener) {
        mBufferChangeListener = listener;
    }

    public void setOnBufferStateChangeListener(OnBufferStateChangeListener listener) {
        mBufferStateListener = listener;
    }

    public void setVideoURL(String url) {
        openVideo(url);
    }

    public void setVideoFileName(String path) {
        openVideo(path);
    }

    private void openVideo(String source) {
        // The previous player is always released first, so a new source never leaves two players.
        // A null source ends with no player at all.
        release();
        if (source == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            // Order matters here. The size is read before fixSize, and stored settings are applied
            // before "onReady". Only then does a start requested earlier begin playback.
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            fixSize();
            applySettings();
            sendEvent("onReady");
            if (mStartWhenPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            // Stops the progress task at once, without waiting for it to notice that playback
            // ended.
            mHandler.removeCallbacks(mProgressTask);
            sendEvent("onComplete");
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mEventListener != null) {
                mEventListener.onError(mVideoTag, "onError", what + "," + extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and no "onComplete" follows an error.
            return true;
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mBufferChangeListener != null) {
                mBufferChangeListener.onBufferChange(percent);
            }
            if (mEventListener != null) {
                mEventListener.onBufferingChange(mVideoTag, "onBufferingUpdate", percent);
            }
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mBufferStateListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                    || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                // Passes true when buffering starts and false when it ends. Other info codes are
                // ignored.
                mBufferStateListener.onBufferStateChange(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            return false;
        });
        try {
            mPlayer.setDataSource(source);
            // The surface may not exist yet. In that case surfaceCreated attaches the display
            // later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mPlayer.setDisplay(getHolder());
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures of setDataSource or prepareAsync reach the game as "onError".
            // String.valueOf turns a missing message into "null".
            if (mEventListener != null) {
                mEventListener.onError(mVideoTag, "onError", String.valueOf(e.getMessage()));
            }
        }
    }

    private void applySettings() {
        mPlayer.setLooping(mLooping);
        mPlayer.setVolume(mVolume, mVolume);
        // Speed is pushed only on API 23 and above, and only for rates other than 1. A failure
        // there is printed and playback goes on.
        if (Build.VERSION.SDK_INT >= 23 && mPlaybackRate != 1f) {
            try {
                mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mPlaybackRate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendEvent(String event) {
        if (mEventListener != null) {
            mEventListener.onVideoEvent(mVideoTag, event);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isLive() {
        return mLive;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    public void start() {
        // Before preparation this only records the wish. The prepared callback calls start again.
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mStartWhenPrepared = false;
        mPaused = false;
        mPlayer.start();
        sendEvent("onPlay");
        // Removing the task before posting it keeps repeated start calls from running two chains
        // that would double the reports.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void pause() {
        mStartWhenPrepared = false;
        // Acts only on a playing video. A pause sent before preparation still cancels the pending
        // start above.
        if (isPlaying()) {
            mPlayer.pause();
            mPaused = true;
            mHandler.removeCallbacks(mProgressTask);
            sendEvent("onPause");
        }
    }

    public void resume() {
        if (mPaused) {
            start();
        }
    }

    /**
     * If the player is not prepared, start is only deferred, and playback then begins from the
     * start anyway.
     */
    public void restart() {
        if (mPrepared) {
            mPlayer.seekTo(0);
        }
        start();
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.pause();
            mPlayer.seekTo(0);
            // Clearing mPaused means resume does nothing after stop. Only start or restart plays
            // again. The event sent is "onStop".
            mPaused = false;
            mHandler.removeCallbacks(mProgressTask);
            sendEvent("onStop");
        }
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Reset so that getters return 0 and isPlaying returns false until the next player is
        // prepared.
        mPrepared = false;
        mPaused = false;
    }

    /** Position in seconds. */
    public void seekTo(float seconds) {
        if (mPrepared && !mLive) {
            // Seconds become milliseconds, so 2.5 becomes 2500. The call is ignored for live
            // streams or before preparation.
            mPlayer.seekTo((int) (seconds * 1000));
        }
    }

    /** Duration in milliseconds. */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** Position in milliseconds. */
    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setLooping(boolean looping) {
        // Stored so that a value set before preparation is applied by applySettings in the
        // prepared callback.
        mLooping = looping;
        if (mPrepared) {
            mPlayer.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPrepared) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public void setPlaybackRate(float rate) {
        mPlaybackRate = rate;
        if (mPrepared) {
            applySettings();
        }
    }

    /** "FILL" stretches the picture over the view; any other style keeps its aspect ratio. */
    public void setObjectFitStyle(String style) {
        // The match ignores case, so "fill" also stretches. Any other value, even null, keeps the
        // ratio.
        setKeepRatio(!"FILL".equalsIgnoreCase(style));
    }

    public void setKeepRatio(boolean keepRatio) {
        mKeepRatio = keepRatio;
        fixSize();
    }

    public void setVideoRect(int left, int top, int right, int bottom) {
        mVisibleLeft = left;
        mVisibleTop = top;
        // Takes edges, not a size. For example, (100, 50, 500, 350) gives a 400 by 300 rect.
        mVisibleWidth = right - left;
        mVisibleHeight = bottom - top;
        fixSize();
    }

    public void setFullScreenEnabled(boolean enabled) {
        mFullScreen = enabled;
        fixSize();
    }

    public void setTranslucent(boolean translucent) {
        // A media overlay surface sits above another SurfaceView in the window, such as the
        // game's, but still behind the window itself.
        setZOrderMediaOverlay(translucent);
        getHolder().setFormat(translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);
    }

    /** Sizes the surface to the visible rect (or the screen), letterboxed when the ratio is kept. */
    public void fixSize() {
        int width = mFullScreen ? getResources().getDisplayMetrics().widthPixels : mVisibleWidth;
        int height = mFullScreen ? getResources().getDisplayMetrics().heightPixels : mVisibleHeight;
        // Nothing is sized until a rect has been set or full screen is on.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mKeepRatio && mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares the two aspect ratios by cross-multiplying, with no floating point. A 1920
            // by 1080 video in 1000 by 500 gives 960000 against 1080000. The width then shrinks to
            // 500*1920/1080 = 888, so the result is 888 by 500.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        getHolder().setFixedSize(width, height);
    }

    /**
     * Host lifecycle hooks. Only a video that was playing is paused, and resume restarts only what
     * pause stopped.
     */
    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            // Re-attaches the player to a recreated surface, so a video opened while the surface
            // was away becomes visible.
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            // Detaches the display so the player never draws into a surface that is being
            // destroyed.
            mPlayer.setDisplay(null);
        }
    }
}
