/*
 * A process-wide singleton holds the settings from init and the listener. startRecord reads them
 * to open an SDK session and keeps it in session; stopRecord detaches that session and stops it.
 * The SDK callbacks and the input check in startRecord all report through answer(), which posts to
 * the main looper. Failures are wrapped by errorJson as {"code":"1","msg":...}.
 */
package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrolix.wdbbw.ai.interfac.OnPsqmListener;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pronunciation scoring through Unisound's oral evaluation SDK (key "apiKey@secretKey", level
 * 0.6/1.0/1.5 as the score adjustment). startRecord opens a session and stopRecord ends it; the
 * SDK's result or error reaches onPsgmResult / onPsqmError (an error as JSON) on the main thread.
 */
public class PsqmManager {

    /**
     * This is created lazily by the synchronized getInstance and then shared by every caller.
     */
    private static PsqmManager instance;

    public Context context;
    public String evalType;
    public String appKey;
    public String level;
    public String text;
    public String lang;
    public IOralEvalSDK session;
    public OnPsqmListener onPsqmListener;

    /**
     * One callback object serves every session. It reads onPsqmListener when the SDK calls back,
     * so a listener set after startRecord still receives the result.
     */
    public final IOralEvalSDK.ICallback callback = new IOralEvalSDK.ICallback() {
        @Override
        public void onStop(IOralEvalSDK who, String result) {
            answer(onPsqmListener, result, false);
        }

        @Override
        public void onError(IOralEvalSDK who, SDKError error) {
            // The message is String.valueOf(error), that is, the SDKError's own text.
            answer(onPsqmListener, errorJson(String.valueOf(error)), true);
        }
    };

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
        // Only context and text are checked here. A missing text is reported as an error through
        // the listener instead of starting a session.
        if (context == null || text == null || text.isEmpty()) {
            answer(onPsqmListener, errorJson("no text to evaluate"), true);
            return;
        }
        OralEvalSDKFactory.StartConfig config = new OralEvalSDKFactory.StartConfig(text);
        config.setAppKey(appKey);
        // level is parsed as a float, so "1.5" gives 1.5f. A null level throws
        // NullPointerException and a non-numeric one throws NumberFormatException, and either
        // exception reaches the caller.
        config.setScoreAdjuest(Float.parseFloat(level));
        session = OralEvalSDKFactory.start(context, config, callback);
    }

    public void stopRecord() {
        if (session == null) {
            return;
        }
        // Clearing session before calling stop makes a second stopRecord a no-op, even if stop
        // calls back synchronously.
        IOralEvalSDK ended = session;
        session = null;
        ended.stop();
    }

    /** Hands an answer to the listener on the main thread; XfPsqmManager answers the same way. */
    static void answer(final OnPsqmListener listener, final String answer, final boolean error) {
        // Posting to the main looper delivers answers on the UI thread, whatever thread the SDK
        // uses. The null check also runs there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // error picks between onPsqmError and onPsgmResult. Both receive the same string
                // unchanged.
                if (error) {
                    listener.onPsqmError(answer);
                } else {
                    listener.onPsgmResult(answer);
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
        // For example, errorJson("no text to evaluate") gives {"code":"1","msg":"no text to
        // evaluate"}.
        return json.toString();
    }
}
