// Stand-in for the video vendor SDK's player-view event: prepared (duration, picture size).
package com.lanvezo.app.view;

public interface IVideoViewOnPreparedListener {
    void onPrepared(long durationMillis, int videoWidth, int videoHeight);
}
