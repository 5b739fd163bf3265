package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrolix.wdbbw.ai.interfac.OnPsqmListener;


/**
 * Pronunciation scoring through iFlytek's evaluation service (category read_syllable,
 * read_sentence or read_chapter). The cloud service is not part of this build: initStart answers
 * onPsqmError with a JSON error on the main thread, which the Cocos command hands back to the game.
 */
public class XfPsqmManager {

    public Context context;
    public OnPsqmListener onPsqmListener;

    public XfPsqmManager(Context context) {
        this.context = context;
    }

    public void setOnPsqmListener(OnPsqmListener onPsqmListener) {
        this.onPsqmListener = onPsqmListener;
    }

    public void initStart(String text, String lang, String category) {
        final String error = PsqmManager.errorJson(text == null || text.isEmpty() ? "no text to evaluate"
                : "speech evaluation (" + category + ") is not available in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPsqmListener != null) {
                    onPsqmListener.onPsqmError(error);
                }
            }
        });
    }
}
