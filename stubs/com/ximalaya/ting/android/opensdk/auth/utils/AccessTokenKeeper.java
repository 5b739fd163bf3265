// Stand-in for the Ximalaya open SDK's AccessTokenKeeper: clear forgets the token that
// AccessTokenManager keeps (the stand-in keeps it in memory only).
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;

public class AccessTokenKeeper {
    public static void clear(Context context) {
        AccessTokenManager.getInstanse().clear();
    }
}
