// Stand-in for the vendor video SDK's FSIVideoPlayer: asks for a video's play address and follows
// the state of the app's own player and activity.
package com.fun.xm;

public interface FSIVideoPlayer {
    void requestAndPrepare(FSVideoReqData data);

    void onMediaPlayerPrepared();

    void onMediaPlayerError(int what, int extra);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void release();
}
