package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrolix.wdbbw.ai.interfac.OnPsqmListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pronunciation scoring through Unisound's evaluation service (key "apiKey@secretKey", level
 * 0.6/1.0/1.5). startRecord opens a session and stopRecord ends it. The cloud service is not part
 * of this build: ending a session, or starting one without init, answers onPsqmError with a JSON
 * error on the main thread.
 */
public class PsqmManager {

    private static PsqmManager instance;

    public Context context;
    public String evalType;
    public String appKey;
    public String level;
    public String text;
    public String lang;
    public boolean recording;
    public OnPsqmListener onPsqmListener;

    public static synchronized PsqmManager getInstance() {
        if (instance == null) {
            instance = new PsqmManager();
        }
        return instance;
    }

    public void init(Context context, String evalType, String appKey, String level, String text, String lang) {
        this.context = context;
        this.evalType = evalType;
        this.appKey = appKey;
        this.level = level;
        this.text = text;
        this.lang = lang;
    }

    public void setOnPsqmListener(OnPsqmListener onPsqmListener) {
        this.onPsqmListener = onPsqmListener;
    }

    public void startRecord() {
        if (context == null || text == null || text.isEmpty()) {
            answerError("no text to evaluate");
            return;
        }
        recording = true;
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        answerError("speech evaluation (" + evalType + ") is not available in this build");
    }

    private void answerError(String msg) {
        final String error = errorJson(msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPsqmListener != null) {
                    onPsqmListener.onPsqmError(error);
                }
            }
        });
    }

    static String errorJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "1");
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
