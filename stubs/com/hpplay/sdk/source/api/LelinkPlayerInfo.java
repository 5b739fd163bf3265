// Stand-in for the Lebo casting SDK's LelinkPlayerInfo: what to cast (media type, URL, start
// position in seconds) and to which receiver. Casting finds no device, so nothing reads them.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    public void setType(int type) {
    }

    public void setUrl(String url) {
    }

    public void setStartPosition(int startPosition) {
    }

    public void setLelinkServiceInfo(LelinkServiceInfo receiver) {
    }
}
