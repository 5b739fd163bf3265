// Stand-in for the renamed GSY player fork's VideoAllCallBack: the events of a GSYBaseVideoPlayer.
// Each gets the URL, then the title and the player that sends it. The stand-in player has no small
// window and no touch gestures, so onEnterSmallWidget, onQuitSmallWidget and the onTouchScreenSeek
// events are never sent.
package com.wanda.ijkplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);

    void onEnterSmallWidget(String url, Object... objects);

    void onTouchScreenSeekVolume(String url, Object... objects);

    void onTouchScreenSeekPosition(String url, Object... objects);

    void onTouchScreenSeekLight(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStartThumb(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);
}
