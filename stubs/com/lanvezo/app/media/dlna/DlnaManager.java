// Stand-in for the video vendor SDK's DLNA casting manager. Casting to a device is not rebuilt: a
// search finds no device, so nothing connects, and play, seek, pause, resume and stop have no
// device to act on; the listener hears nothing.
package com.lanvezo.app.media.dlna;

import android.app.Activity;

public class DlnaManager {
    public void setListener(DlnaListener listener) {
    }

    public void startSearch(Activity activity) {
    }

    public void stopSearch(Activity activity) {
    }

    public boolean isConnected() {
        return false;
    }

    public void play(String deviceUri, String url) {
    }

    public void queryPosition() {
    }

    public void seek(long positionMillis) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
