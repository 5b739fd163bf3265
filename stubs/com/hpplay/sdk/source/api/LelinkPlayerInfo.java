// Stand-in for the Lebo casting SDK's LelinkPlayerInfo: what to cast (media type, URL, start
// position in seconds) and to which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private int type;
    private String url;
    private int startPosition;
    private LelinkServiceInfo receiver;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo receiver) {
        this.receiver = receiver;
    }
}
