// Stand-in for the vendor video SDK's FSPlayer. The vendor's play server can't be had, so a
// request for a play address answers FSCallback.onFailed (on the main thread, as the SDK answers
// later): SERVER_UNAVAILABLE, or INVALID_REQUEST for a request with no media code. The player keeps
// its state (idle, requesting, failed, prepared, error; paused while its activity is; destroyed;
// released), is told of the app's own player's prepare and error, and answers nothing once
// released.
package com.fun.xm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.funshion.playsdk.constant.FSError;

public class FSPlayer implements FSIVideoPlayer {
    private enum State { IDLE, REQUESTING, FAILED, PREPARED, ERROR, DESTROYED, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FSCallback callback;
    private State state = State.IDLE;
    private boolean paused;
    private FSVideoReqData request;

    private FSPlayer(FSCallback callback) {
        this.callback = callback;
    }

    public static FSIVideoPlayer create(Context context, FSCallback callback) {
        return new FSPlayer(callback);
    }

    @Override
    public void requestAndPrepare(final FSVideoReqData data) {
        if (state == State.RELEASED || state == State.DESTROYED) {
            return;
        }
        request = data;
        state = State.REQUESTING;
        final FSError error = data == null || TextUtils.isEmpty(data.getMediaCode())
                ? new FSError(FSError.INVALID_REQUEST, "no media code")
                : new FSError(FSError.SERVER_UNAVAILABLE, "the play server is not available in this build");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.REQUESTING || request != data) {
                    return;
                }
                state = State.FAILED;
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void onMediaPlayerPrepared() {
        if (state != State.RELEASED && state != State.DESTROYED) {
            state = State.PREPARED;
        }
    }

    @Override
    public void onMediaPlayerError(int what, int extra) {
        if (state != State.RELEASED && state != State.DESTROYED) {
            state = State.ERROR;
        }
    }

    @Override
    public void onActivityPause() {
        paused = true;
    }

    @Override
    public void onActivityResume() {
        paused = false;
    }

    @Override
    public void onActivityDestroy() {
        if (state != State.RELEASED) {
            state = State.DESTROYED;
        }
    }

    @Override
    public void release() {
        state = State.RELEASED;
        request = null;
        handler.removeCallbacksAndMessages(null);
    }
}
