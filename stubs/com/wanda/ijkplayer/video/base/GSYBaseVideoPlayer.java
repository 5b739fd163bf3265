// Stand-in for the renamed GSY player fork's GSYBaseVideoPlayer: a player view that renders no
// picture but keeps a player's state on the ijkplayer stand-in (tv.danmaku.ijk.media.player; the
// duration is the one that stand-in gives). It inflates the subclass's layout and uses these views
// of it when present, found by their id names: "start" (start / pause / resume), "back", "title"
// (a TextView), "thumb" (a ViewGroup that holds the thumb view until playing starts), "fullscreen"
// and "seek_bar" (a SeekBar in percent of the duration). Events go to the VideoAllCallBack in the
// order they happen; the progress listener hears every second while playing. Full screen is a
// second player of the same class (its (Context, Boolean) constructor) laid over the activity's
// content, which takes over the playback until clearFullscreenLayout hands it back.
package com.wanda.ijkplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wanda.ijkplayer.listener.GSYVideoProgressListener;
import com.wanda.ijkplayer.listener.VideoAllCallBack;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Drives one IjkMediaPlayer through the STATE_ constants. setUp stores the source, startPlayLogic
 * builds and prepares a new player, and onPrepared starts it, then the progress task and the
 * control-hiding timer run on the view's handler while the state is STATE_PLAYING. setState stops
 * the progress task and shows any hidden controls again for every other state. handOverTo moves
 * the media player and its listeners to another player, which is how full screen takes over the
 * playback and gives it back.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_AUTO_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final long DISMISS_CONTROL_MS = 2500;

    protected TextView mTitleTextView;
    protected String mUrl;
    protected String mTitle;
    protected float mSpeed = 1f;
    protected long mSeekOnStart;
    protected int mCurrentState = STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;

    private View startButton;
    private View backButton;
    private View fullscreenButton;
    private ViewGroup thumbContainer;
    private SeekBar seekBar;
    private final List<View> dismissedControls = new ArrayList<>();
    private IjkMediaPlayer mediaPlayer;
    private long pausedPosition;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;
    private GSYBaseVideoPlayer fullPlayer;
    private boolean touchWidget;
    private boolean rotateViewAuto;
    private boolean lockLand;
    private boolean showFullAnimation;
    private boolean autoFullWithSize;

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            GSYBaseVideoPlayer.this.onPrepared();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            onAutoCompletion();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (mCurrentState == STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != STATE_PLAYING) {
                return;
            }
            for (View control : new View[]{startButton, seekBar}) {
                if (control != null && control.getVisibility() == VISIBLE) {
                    control.setVisibility(INVISIBLE);
                    dismissedControls.add(control);
                }
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTitleTextView = (TextView) findByName("title");
        startButton = findByName("start");
        backButton = findByName("back");
        fullscreenButton = findByName("fullscreen");
        thumbContainer = (ViewGroup) findByName("thumb");
        seekBar = (SeekBar) findByName("seek_bar");
        if (startButton != null) {
            startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStart();
                }
            });
        }
        if (thumbContainer != null) {
            thumbContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == STATE_NORMAL && mUrl != null) {
                        callBack().onClickStartThumb(mUrl, mTitle, GSYBaseVideoPlayer.this);
                        startPlayLogic();
                    }
                }
            });
        }
        if (seekBar != null) {
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        showDragProgressTextOnSeekBar(true, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    removeCallbacks(dismissControlTask);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    if (mIfCurrentIsFullscreen) {
                        callBack().onClickSeekbarFullscreen(mUrl, mTitle, GSYBaseVideoPlayer.this);
                    } else {
                        callBack().onClickSeekbar(mUrl, mTitle, GSYBaseVideoPlayer.this);
                    }
                    if (mediaPlayer != null && mediaPlayer.getDuration() > 0
                            && (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSE)) {
                        pausedPosition = mediaPlayer.getDuration() * bar.getProgress() / 100;
                        mediaPlayer.seekTo(pausedPosition);
                        onSeekComplete();
                    }
                    startDismissControlViewTimer();
                }
            });
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    callBack().onClickBlankFullscreen(mUrl, mTitle, GSYBaseVideoPlayer.this);
                } else {
                    callBack().onClickBlank(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
                for (View control : dismissedControls) {
                    control.setVisibility(VISIBLE);
                }
                dismissedControls.clear();
                startDismissControlViewTimer();
            }
        });
    }

    public View getStartButton() {
        return startButton;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setThumbImageView(View view) {
        if (thumbContainer != null) {
            thumbContainer.removeAllViews();
            thumbContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * This flag and the four set below it (auto rotation, landscape lock, full-screen animation,
     * full screen by video size) are only stored and never read in this stub. In the GSY player
     * library they change touch gestures and how full screen is entered and rotated.
     */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Sets the source and title; playing starts with startPlayLogic. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored in this stub; the GSY player library uses it to cache the video
        // while playing it.
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (mCurrentState != STATE_PREPARING && mCurrentState != STATE_PLAYING && mCurrentState != STATE_PAUSE) {
            setState(STATE_NORMAL);
        }
        return true;
    }

    /** Prepares the source set with setUp; playing starts once it is prepared. */
    public void startPlayLogic() {
        releaseMedia();
        callBack().onStartPrepared(mUrl, mTitle, this);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException | java.io.IOException e) {
            onError(-1, 0);
        }
    }

    public void onPrepared() {
        if (mediaPlayer == null || mCurrentState != STATE_PREPARING) {
            return;
        }
        mediaPlayer.setSpeed(mSpeed);
        mediaPlayer.start();
        setState(STATE_PLAYING);
        if (mSeekOnStart > 0) {
            mediaPlayer.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
            onSeekComplete();
        }
        callBack().onPrepared(mUrl, mTitle, this);
        removeCallbacks(progressTask);
        post(progressTask);
        startDismissControlViewTimer();
    }

    public void onSeekComplete() {
        reportProgress();
    }

    /** The source played to its end. */
    public void onAutoCompletion() {
        if (mediaPlayer != null) {
            pausedPosition = mediaPlayer.getCurrentPosition();
        }
        reportProgress();
        setState(STATE_AUTO_COMPLETE);
        callBack().onAutoComplete(mUrl, mTitle, this);
    }

    /** The playback is over and its player released. */
    public void onCompletion() {
        releaseMedia();
        setState(STATE_NORMAL);
        callBack().onComplete(mUrl, mTitle, this);
    }

    public void onError(int what, int extra) {
        releaseMedia();
        setState(STATE_ERROR);
        callBack().onPlayError(mUrl, mTitle, this);
    }

    /** Drops the current playback without events, ready for a new source. */
    public void onVideoReset() {
        releaseMedia();
        setState(STATE_NORMAL);
    }

    public void onVideoPause() {
        if (mCurrentState == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            pausedPosition = mediaPlayer.getCurrentPosition();
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused playback, at the position where it paused when seek is true. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == STATE_PAUSE && mediaPlayer != null) {
            if (seek) {
                mediaPlayer.seekTo(pausedPosition);
                onSeekComplete();
            }
            mediaPlayer.start();
            setState(STATE_PLAYING);
            post(progressTask);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mediaPlayer != null
                && (mCurrentState == STATE_PREPARING || mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSE);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed, boolean soundTouch) {
        // soundTouch is ignored in this stub; in the GSY player library it keeps the sound's pitch
        // when the speed changes.
        mSpeed = speed;
        if (mediaPlayer != null && mCurrentState != STATE_PREPARING) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /** Changes the speed of the playback under way. */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed, soundTouch);
    }

    /** Hides the start button and seek bar after a while of playing; a tap on the player shows them. */
    public void startDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
        postDelayed(dismissControlTask, DISMISS_CONTROL_MS);
    }

    /** Called while the user drags the seek bar, with its progress in percent. */
    public void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
    }

    /** The full-screen player while there is one, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || fullPlayer != null) {
            return fullPlayer;
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no (Context, Boolean) constructor", e);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handOverTo(full);
        fullPlayer = full;
        callBack().onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Leaves full screen: the playback comes back to this player. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = fullPlayer;
        if (full == null) {
            return;
        }
        fullPlayer = null;
        full.handOverTo(this);
        full.videoAllCallBack = null;
        full.progressListener = null;
        if (full.getParent() != null) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        Activity activity = activityOf(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        callBack().onQuitFullscreen(mUrl, mTitle, this);
    }

    /** Ends the playback (and full screen) and releases its player. */
    public void release() {
        clearFullscreenLayout();
        removeCallbacks(dismissControlTask);
        if (mediaPlayer != null) {
            onCompletion();
        }
    }

    /** Moves this player's source, state, settings and playback to another player of the same class. */
    protected void handOverTo(GSYBaseVideoPlayer other) {
        removeCallbacks(progressTask);
        other.setUp(mUrl, false, mTitle);
        other.mSpeed = mSpeed;
        other.mSeekOnStart = mSeekOnStart;
        other.pausedPosition = pausedPosition;
        other.videoAllCallBack = videoAllCallBack;
        other.progressListener = progressListener;
        other.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(other.preparedListener);
            mediaPlayer.setOnCompletionListener(other.completionListener);
        }
        mediaPlayer = null;
        other.setState(mCurrentState);
        mCurrentState = STATE_NORMAL;
        if (other.mCurrentState == STATE_PLAYING) {
            other.post(other.progressTask);
        }
    }

    protected void setState(int state) {
        mCurrentState = state;
        if (thumbContainer != null) {
            thumbContainer.setVisibility(state == STATE_NORMAL ? VISIBLE : INVISIBLE);
        }
        if (state != STATE_PLAYING) {
            removeCallbacks(progressTask);
            for (View control : dismissedControls) {
                control.setVisibility(VISIBLE);
            }
            dismissedControls.clear();
        }
    }

    private void clickStart() {
        switch (mCurrentState) {
            case STATE_PLAYING:
                onVideoPause();
                if (mIfCurrentIsFullscreen) {
                    callBack().onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    callBack().onClickStop(mUrl, mTitle, this);
                }
                break;
            case STATE_PAUSE:
                if (mIfCurrentIsFullscreen) {
                    callBack().onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    callBack().onClickResume(mUrl, mTitle, this);
                }
                onVideoResume(false);
                break;
            case STATE_ERROR:
                callBack().onClickStartError(mUrl, mTitle, this);
                startPlayLogic();
                break;
            case STATE_NORMAL:
            case STATE_AUTO_COMPLETE:
                if (mUrl != null) {
                    callBack().onClickStartIcon(mUrl, mTitle, this);
                    startPlayLogic();
                }
                break;
            default:
                break;
        }
    }

    private void reportProgress() {
        if (mediaPlayer == null) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        long position = mediaPlayer.getCurrentPosition();
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (seekBar != null) {
            seekBar.setProgress(percent);
        }
        if (progressListener != null) {
            progressListener.onProgress(percent, 0, (int) position, (int) duration);
        }
    }

    private void releaseMedia() {
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        pausedPosition = 0;
    }

    private VideoAllCallBack callBack() {
        return videoAllCallBack != null ? videoAllCallBack : NO_CALLBACK;
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static final VideoAllCallBack NO_CALLBACK = new VideoAllCallBack() {
    };
}
