// Stand-in for the video vendor SDK's LiveUrlCallback: the answer to a live play-address request.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideorateItem;

import java.util.ArrayList;

public interface LiveUrlCallback {
    void onSucceed(String channel, ArrayList<VideorateItem> videorates);

    void onError(String channel, int errorCode, String message);
}
