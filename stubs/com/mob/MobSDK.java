// Stand-in for MobSDK (the base of ShareSDK): init takes the app key and secret; sharing is not
// rebuilt, so nothing is registered anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
