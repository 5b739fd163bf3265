// Stand-in for the Lebo casting SDK's LelinkPlayerInfo: what to cast (media type, URL) and to
// which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private int type;
    private String url;
    private LelinkServiceInfo receiver;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo receiver) {
        this.receiver = receiver;
    }
}
