// Stand-in for the Lebo casting SDK's IConnectListener: connection to a cast receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo receiver, int status);

    void onDisconnect(LelinkServiceInfo receiver, int what, int extra);
}
