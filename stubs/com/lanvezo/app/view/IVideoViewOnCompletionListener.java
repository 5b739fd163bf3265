// Stand-in for the video vendor SDK's player-view event: the video played to its end.
package com.lanvezo.app.view;

public interface IVideoViewOnCompletionListener {
    void onCompletion();
}
