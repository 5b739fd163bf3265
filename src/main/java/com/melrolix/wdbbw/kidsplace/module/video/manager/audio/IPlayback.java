/*
 * Playback interface shared by the player and its controllers. It covers starting a song or play
 * list, moving between tracks, pausing, seeking, speed, progress and duration queries, and a float
 * view, plus a list of callbacks that receive status changes and errors.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import android.content.Context;

import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;

import java.util.List;

public interface IPlayback {
    boolean play();

    boolean play(DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song);

    boolean play(PlayList playList);

    boolean play(PlayList playList, int startIndex);

    boolean playLast();

    boolean playNext();

    boolean isPlaying();

    boolean isPrepare();

    boolean pause();

    boolean seekTo(int msec);

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    void removeCallbacks();

    /**
     * FloatWindowControl reads this list's size after unregistering itself to decide between
     * releasing playback and only pausing it.
     */
    List<Callback> getCallbacks();

    void setPlayList(PlayList playList);

    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean getPlayingSong();

    PlayList getPlayList();

    long getProgress();

    void releasePlayer();

    float getSpeed();

    boolean setPlayerSpeed(float speed);

    long getDuration();

    void createFloatView(Context context);

    void closeFloatView(boolean closeAll);

    interface Callback {
        void onPlayStatusChanged(int paramInt);

        void onError(String paramString, Exception paramException);
    }
}
