// Stand-in for the JPush SDK's JPluginPlatformInterface (vendor push channels): push is not
// rebuilt, so the activity start/stop hooks do nothing.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPluginPlatformInterface {
    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
