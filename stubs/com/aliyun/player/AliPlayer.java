// Stand-in for the Aliyun player SDK's AliPlayer: decodes and renders nothing, and reaches no
// VOD service, but keeps a player's state. prepare() needs a source; it reports the video's one
// track (index 0) and then prepared. start, pause and seekTo move a clock; while playing the
// position is reported each second as CurrentPosition info; at the end of the duration it reports
// completion. The duration (ms) is the one the system property "stub.media.durationMs" gives
// (0, unknown, without it: then playback never completes by itself). State changes are reported
// with the codes the callers read: 3 started, 4 paused, 5 stopped, 6 completed. Every listener is
// called on the main thread.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;

import java.util.Collections;

/**
 * Keeps no video, only a clock: the position is the stored offset plus uptime since the last start
 * or seek, capped at the duration, and the tick re-posts itself each second until pause,
 * completion or release removes it.
 */
public class AliPlayer {
    public static final String DURATION_PROPERTY = "stub.media.durationMs";
    private static final long POSITION_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private IPlayer.OnTrackReadyListener onTrackReadyListener;
    private VidSts source;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long playingSince;
    private int track;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = getPosition();
            if (duration > 0 && now >= duration) {
                position = duration;
                playing = false;
                info(InfoCode.CurrentPosition, duration);
                state(6);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
                return;
            }
            info(InfoCode.CurrentPosition, now);
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * The listener is dropped and never called, whereas the SDK reports the video's size to it.
     */
    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnTrackReadyListener(IPlayer.OnTrackReadyListener listener) {
        onTrackReadyListener = listener;
    }

    public void setDataSource(VidSts source) {
        this.source = source;
        prepared = false;
        playing = false;
        position = 0;
    }

    /**
     * Ignores the surface, where the SDK renders the video frames.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Ignores the volume, which the SDK applies to playback.
     */
    public void setVolume(float volume) {
    }

    public void prepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || source.getVid() == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(new ErrorInfo("no source to prepare"));
                    }
                    return;
                }
                duration = Long.getLong(DURATION_PROPERTY, 0L);
                if (onTrackReadyListener != null) {
                    onTrackReadyListener.onTrackReady(new MediaInfo(
                            Collections.singletonList(new TrackInfo(0, "", 0))));
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    /**
     * Only stores the index; the SDK switches playback to that track.
     */
    public void selectTrack(int index) {
        track = index;
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        state(3);
        handler.post(tick);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getPosition();
        playing = false;
        handler.removeCallbacks(tick);
        state(4);
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playingSince = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (playing || prepared) {
            playing = false;
            prepared = false;
            state(5);
        }
        source = null;
    }

    private long getPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - playingSince;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    private void state(int state) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(state);
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(code, value));
        }
    }
}
