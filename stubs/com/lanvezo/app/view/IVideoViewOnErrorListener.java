// Stand-in for the video vendor SDK's player-view event: a playback error (the player's codes).
package com.lanvezo.app.view;

public interface IVideoViewOnErrorListener {
    void onError(int errorType, int errorCode);
}
