/*
 * This base works like an adapter: a subclass overrides only the playback or ad events it needs.
 * Error and network reports it leaves alone return false.
 */
package com.lanvezo.app.view;

/**
 * Events of VideoViewShell's playback and ads. Every event does nothing unless overridden; the
 * boolean ones answer whether the listener handled it.
 */
public abstract class VideoViewListener {

    /**
     * This runs once the player is ready, with the duration and the video's pixel size.
     */
    public void onPrepared(long duration, int videoWidth, int videoHeight) {
    }

    public void onPositiveVideoPlay() {
    }

    public void onPaused() {
    }

    public void onCompletion() {
    }

    public void onSeekComplete() {
    }

    public void onBufferStart() {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onBufferEnd() {
    }

    /**
     * Returning false leaves the error unclaimed. Override and return true to mark it as handled
     * here.
     */
    public boolean onError(int what, int extra, String msg) {
        return false;
    }

    /**
     * This has the same contract as onError: return true only when the speed report was handled.
     */
    public boolean onNetStreamingReport(int speed) {
        return false;
    }

    public void onPlayerClick() {
    }

    public void onVideoRateOver() {
    }

    public void onAdBegin() {
    }

    public void onAdEnd() {
    }

    public void onAdCancel() {
    }

    /**
     * seconds is passed as given by the shell for each countdown tick.
     */
    public void onAdCountDown(int seconds) {
    }

    public void onCloseBtnShow() {
    }

    public void onPreAdClick() {
    }

    public void onPauseAdClick() {
    }

    /**
     * isShow tells whether the pause ad has appeared or gone.
     */
    public void onPausingAdShow(boolean isShow) {
    }

    public void onPausingAdCloseButtonClick() {
    }
}
