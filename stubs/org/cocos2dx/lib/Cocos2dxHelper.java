// Stand-in for cocos2d-x's Cocos2dxHelper: the activity that hosts the engine. With no engine,
// that is the activity of the game handle most recently created by the runtime stand-in.
package org.cocos2dx.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class Cocos2dxHelper {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static Activity getActivity() {
        return activity.get();
    }

    public static void init(Activity host) {
        activity = new WeakReference<>(host);
    }
}
