package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechUtility;
import com.melrolix.wdbbw.ai.interfac.OnSpeeckListener;

/**
 * Speech recognition through the iFlytek SDK that BBWAI.initSdk sets up. The iFlytek cloud
 * recognizer is not part of this build (its stand-in only holds the SDK instance), so speak()
 * answers the listener's error path, as a failed recognition, on the main thread.
 */
public class SpeechManager {

    public Context context;
    public OnSpeeckListener onSpeeckListener;
    public boolean inited;

    public SpeechManager(Context context) {
        this.context = context;
    }

    public void init() {
        inited = SpeechUtility.getUtility() != null;
    }

    public void setOnSpeeckListener(OnSpeeckListener onSpeeckListener) {
        this.onSpeeckListener = onSpeeckListener;
    }

    public void speak() {
        final String error = inited ? "speech recognition is not available in this build" : "speech sdk not initialised";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onSpeeckListener != null) {
                    onSpeeckListener.error(new Exception(error));
                }
            }
        });
    }
}
