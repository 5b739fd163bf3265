// Stand-in for the video vendor SDK's UrlListener: the answer to an on-demand play-address request.
package com.lanvezo.app.login.callback;

import com.lanvezo.app.login.VideorateItem;

import java.util.ArrayList;

public interface UrlListener {
    void onSucceed(String contentId, long requestTime, ArrayList<VideorateItem> videorates);

    void onError(String contentId, int errorCode, String message);
}
