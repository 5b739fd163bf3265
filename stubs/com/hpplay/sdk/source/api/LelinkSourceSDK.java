// Stand-in for the Lebo casting SDK's LelinkSourceSDK. Casting devices are not rebuilt: a browse
// reports an empty list of receivers (event 1, a finished browse), so nothing can be connected
// or cast to, and the playback controls have no receiver to act on.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private IBrowseListener browseListener;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
    }

    public void startBrowse() {
        if (browseListener != null) {
            browseListener.onBrowse(1, new ArrayList<LelinkServiceInfo>());
        }
    }

    public void stopBrowse() {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stopPlay() {
    }

    public void seekTo(int position) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }

    public void unBindSdk() {
        browseListener = null;
    }
}
