// Stand-in for ijkplayer's IjkMediaPlayer: decodes and renders nothing, but keeps a player's
// state. It holds the source; prepareAsync reports prepared on the main thread; start, pause,
// seekTo and setSpeed move a clock, so the position advances while playing; at the end of the
// duration it stops and calls the completion listener. The duration (ms) is the one the system
// property "stub.media.durationMs" gives; without it the duration is 0 (unknown) and playback
// never completes by itself.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final String DURATION_PROPERTY = "stub.media.durationMs";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long playingSince;
    private float speed = 1f;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * Every option is ignored in this stub, whereas ijkplayer hands it to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setDataSource(String path) throws java.io.IOException {
        if (dataSource != null) {
            throw new IllegalStateException("setDataSource called in a state other than idle");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("prepareAsync called with no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    return;
                }
                duration = Long.getLong(DURATION_PROPERTY, 0L);
                position = 0;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    /**
     * The speed only rescales the position clock in this stub; ijkplayer passes it to its native
     * playback.
     */
    public void setSpeed(float speed) {
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - playingSince) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = false;
        playing = false;
        duration = 0;
        position = 0;
    }

    /**
     * Nothing native is freed in this stub; the player is only reset and its listeners dropped,
     * unlike ijkplayer, whose release frees the native player.
     */
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0 && speed > 0) {
            handler.postDelayed(completion, (long) ((duration - position) / speed));
        }
    }
}
