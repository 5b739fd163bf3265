// Stand-in for the Cocos runtime SDK's CocosGame entry point: initRuntime hands out a
// CocosGameRuntime (see there: no game engine, only package handling and game handles).
package com.cocos.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CocosGame {
    public static void initRuntime(final Context context, String userId, Bundle options,
                                   final CocosGameRuntime.RuntimeInitializeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new CocosGameRuntime(context.getApplicationContext()));
            }
        });
    }
}
