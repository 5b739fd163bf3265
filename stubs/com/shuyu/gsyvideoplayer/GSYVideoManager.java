// Stand-in for GSYVideoPlayer's GSYVideoManager, the holder of the one current GSY player. The
// project creates no GSY player of this package, so there is never a current one: pausing,
// resuming and releasing have nothing to act on, and no player is ever in a full-screen window.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {
    public static void onPause() {
    }

    public static void onResume(boolean seek) {
    }

    public static void releaseAllVideos() {
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
