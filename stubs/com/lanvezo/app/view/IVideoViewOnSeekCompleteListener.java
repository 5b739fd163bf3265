// Stand-in for the video vendor SDK's player-view event: a seek finished.
package com.lanvezo.app.view;

public interface IVideoViewOnSeekCompleteListener {
    void onSeekComplete();
}
