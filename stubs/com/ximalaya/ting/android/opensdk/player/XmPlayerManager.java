// Stand-in for the Ximalaya open SDK's XmPlayerManager, the client of its player service. It
// decodes and plays no sound (the sound comes from Ximalaya's server, which can't be had) and plays
// no ads, but keeps a player's state: the play list and current index, prepared, playing, position
// and tempo. The duration of a track is the one the app gives it (Track.getDuration, seconds);
// position and duration are reported in milliseconds. init connects at once (on the main thread);
// setPlayList and the moves to another track report onSoundSwitch, then onSoundPrepared; play
// starts a clock that reports onPlayProgress every second and onSoundPlayComplete at the end of
// the duration (a duration of 0 never ends by itself). The next track is left to the app.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback is simulated with a clock: position is the point reached at playingSince, and
 * getPlayCurrPositon adds the uptime elapsed since then times tempo, capped at the duration. All
 * work runs on one main-looper Handler. switchTo cancels any pending tick and prepare, reports
 * onPlayStop if a track was playing, then onSoundSwitch, and posts prepare, which does nothing
 * once the state has left PREPARING. scheduleTick waits the shorter of one second and the scaled
 * time left (400 ms left at tempo 2 waits 200 ms), so completion lands on time. Status listeners
 * are copied before each dispatch, so a callback may remove itself.
 */
public class XmPlayerManager {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static XmPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final List<IXmPlayerStatusListener> statusListeners = new ArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new ArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private boolean connected;
    private boolean breakpointResume;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private int currentIndex = -1;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private long position;
    private long playingSince;
    private float tempo = 1f;

    public interface IConnectListener {
        void onConnected();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long duration = getDuration();
            long now = getPlayCurrPositon();
            if (duration > 0 && now >= duration) {
                position = duration;
                state = STATE_COMPLETED;
                for (IXmPlayerStatusListener listener : listeners()) {
                    listener.onPlayProgress((int) duration, (int) duration);
                }
                for (IXmPlayerStatusListener listener : listeners()) {
                    listener.onSoundPlayComplete();
                }
                return;
            }
            for (IXmPlayerStatusListener listener : listeners()) {
                listener.onPlayProgress((int) now, (int) duration);
            }
            scheduleTick();
        }
    };

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PREPARING) {
                return;
            }
            state = STATE_PREPARED;
            position = 0;
            for (IXmPlayerStatusListener listener : listeners()) {
                listener.onSoundPrepared();
            }
            if (startWhenPrepared) {
                play();
            }
        }
    };

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /** Stops the player and drops the instance with its listeners and list. */
    public static synchronized void release() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public void init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                for (IConnectListener listener : new ArrayList<>(connectListeners)) {
                    listener.onConnected();
                }
            }
        });
    }

    public void addOnConnectedListerner(final IConnectListener listener) {
        connectListeners.add(listener);
        if (connected) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectListeners.contains(listener)) {
                        listener.onConnected();
                    }
                }
            });
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.add(listener);
    }

    public void setBreakpointResume(boolean breakpointResume) {
        this.breakpointResume = breakpointResume;
    }

    public void setPlayMode(XmPlayListControl.PlayMode playMode) {
        this.playMode = playMode;
    }

    public void setTempo(float tempo) {
        position = getPlayCurrPositon();
        playingSince = SystemClock.uptimeMillis();
        this.tempo = tempo;
        if (state == STATE_STARTED) {
            scheduleTick();
        }
    }

    /**
     * Sets the list and moves to startIndex. When the track at startIndex is already the current
     * one, it goes on as it is.
     */
    public void setPlayList(List<Track> tracks, int startIndex) {
        PlayableModel current = getCurrSound();
        playList.clear();
        playList.addAll(tracks);
        if (current != null && startIndex == currentIndex && startIndex < playList.size()
                && playList.get(startIndex) == current) {
            return;
        }
        switchTo(startIndex, false);
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayableModel getCurrSound() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    public boolean hasNextSound() {
        return currentIndex >= 0 && currentIndex + 1 < playList.size();
    }

    public boolean hasPreSound() {
        return currentIndex > 0 && currentIndex <= playList.size() - 1;
    }

    public void playNext() {
        if (hasNextSound()) {
            switchTo(currentIndex + 1, true);
        }
    }

    public void playPre() {
        if (hasPreSound()) {
            switchTo(currentIndex - 1, true);
        }
    }

    public void play() {
        if (getCurrSound() == null) {
            return;
        }
        if (state == STATE_IDLE || state == STATE_PREPARING) {
            startWhenPrepared = true;
            if (state == STATE_IDLE) {
                state = STATE_PREPARING;
                handler.post(prepare);
            }
            return;
        }
        if (state == STATE_STARTED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_STARTED;
        playingSince = SystemClock.uptimeMillis();
        for (IXmPlayerStatusListener listener : listeners()) {
            listener.onPlayStart();
        }
        scheduleTick();
    }

    public void pause() {
        startWhenPrepared = false;
        if (state != STATE_STARTED) {
            return;
        }
        position = getPlayCurrPositon();
        state = STATE_PAUSED;
        handler.removeCallbacks(tick);
        for (IXmPlayerStatusListener listener : listeners()) {
            listener.onPlayPause();
        }
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getPlayerStatus() {
        return state;
    }

    /** The current track's duration in milliseconds once it is prepared, else 0. */
    public int getDuration() {
        Track track = (Track) getCurrSound();
        if (track == null || state == STATE_IDLE || state == STATE_PREPARING) {
            return 0;
        }
        return track.getDuration() * 1000;
    }

    /** The position in the current track, in milliseconds. */
    public int getPlayCurrPositon() {
        long now = position;
        if (state == STATE_STARTED) {
            now += (long) ((SystemClock.uptimeMillis() - playingSince) * tempo);
        }
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public void seekToByPercent(float percent) {
        int duration = getDuration();
        if (duration <= 0 || Float.isNaN(percent)) {
            return;
        }
        position = (long) (Math.max(0f, Math.min(1f, percent)) * duration);
        playingSince = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        if (state == STATE_STARTED) {
            scheduleTick();
        }
    }

    private void switchTo(int index, boolean start) {
        PlayableModel last = getCurrSound();
        boolean wasPlaying = state == STATE_STARTED;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(prepare);
        position = 0;
        if (index < 0 || index >= playList.size()) {
            currentIndex = -1;
            state = STATE_IDLE;
            return;
        }
        currentIndex = index;
        state = STATE_PREPARING;
        startWhenPrepared = start;
        if (wasPlaying) {
            for (IXmPlayerStatusListener listener : listeners()) {
                listener.onPlayStop();
            }
        }
        for (IXmPlayerStatusListener listener : listeners()) {
            listener.onSoundSwitch(last, getCurrSound());
        }
        handler.post(prepare);
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (state != STATE_STARTED) {
            return;
        }
        long delay = PROGRESS_INTERVAL_MS;
        long duration = getDuration();
        if (duration > 0 && tempo > 0) {
            delay = Math.min(delay, (long) ((duration - getPlayCurrPositon()) / tempo));
        }
        handler.postDelayed(tick, Math.max(0, delay));
    }

    private List<IXmPlayerStatusListener> listeners() {
        return new ArrayList<>(statusListeners);
    }
}
