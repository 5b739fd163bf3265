/*
 * Call order matters: construct, call init to create the recognizer, set the listener, then call
 * speak for each utterance. speak clears the shared text buffer and starts listening. Each result
 * piece is appended, and the listener always sees the whole accumulated text, not just the newest
 * piece.
 */
package com.melrolix.wdbbw.ai.manager;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.melrolix.wdbbw.ai.interfac.OnSpeeckListener;

/**
 * Speech recognition through iFlytek's SpeechRecognizer, on the SpeechUtility that BBWAI.initSdk
 * sets up. The text recognised so far goes to printResult, all of it to finalResult once the
 * last piece came, and a failed recognition to error.
 */
public class SpeechManager {

    public Context context;
    public OnSpeeckListener onSpeeckListener;
    public SpeechRecognizer recognizer;
    public final StringBuilder text = new StringBuilder();

    public SpeechManager(Context context) {
        this.context = context;
    }

    public void init() {
        // The null argument means no initialisation listener is passed.
        recognizer = SpeechRecognizer.createRecognizer(context, null);
    }

    public void setOnSpeeckListener(OnSpeeckListener onSpeeckListener) {
        this.onSpeeckListener = onSpeeckListener;
    }

    public void speak() {
        // Calling speak before init reports an error through the listener instead of throwing.
        if (recognizer == null) {
            if (onSpeeckListener != null) {
                onSpeeckListener.error(new Exception("speech sdk not initialised"));
            }
            return;
        }
        // The buffer is reset at the start of each session, so one utterance's text never carries
        // into the next.
        text.setLength(0);
        // "plain" asks for text results, so getResultString can be appended as is.
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                // Pieces are appended even with no listener set. For example, "hello" then "
                // world" (last) gives printResult("hello") and then finalResult("hello world").
                text.append(result.getResultString());
                if (onSpeeckListener == null) {
                    return;
                }
                if (isLast) {
                    onSpeeckListener.finalResult(text.toString());
                } else {
                    onSpeeckListener.printResult(text.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (onSpeeckListener != null) {
                    // The error is passed on as an Exception carrying the SDK's plain description,
                    // with its error code included.
                    onSpeeckListener.error(new Exception(error.getPlainDescription(true)));
                }
            }
        });
    }
}
