// Stand-in for the JPush SDK's JCommonService: the service that the app's PushService extends;
// push is not rebuilt, so it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
