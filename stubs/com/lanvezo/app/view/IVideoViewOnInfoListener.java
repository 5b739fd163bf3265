// Stand-in for the video vendor SDK's player-view event: player info (701/702 buffering start/end).
package com.lanvezo.app.view;

public interface IVideoViewOnInfoListener {
    boolean onInfo(int what, int extra);
}
