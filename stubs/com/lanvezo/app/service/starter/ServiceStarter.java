// Stand-in for the video vendor SDK's ServiceStarter: starts the vendor's background service of
// the service variant (PlayerMode.modeService), which this build isn't; there is no service to start.
package com.lanvezo.app.service.starter;

import android.content.Context;

public class ServiceStarter {

    public ServiceStarter(Context context) {
    }

    public void start() {
    }
}
