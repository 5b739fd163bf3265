// Stand-in for the video vendor SDK's LivePlaybackUrlCallback: the answer to a live-playback
// play-address request.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideorateItem;

import java.util.ArrayList;

public interface LivePlaybackUrlCallback {
    void onSucceed(String channel, String param1, String param2, ArrayList<VideorateItem> videorates);

    void onError(String channel, String param1, String param2, int errorCode, String message);
}
