// Stand-in for the iFlytek speech SDK's SpeechEvaluator. Like the SDK it is only had once
// SpeechUtility is set up. The cloud evaluation is not rebuilt: startEvaluating answers the
// listener's onError with the SDK's no-network error.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechEvaluator {

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return SpeechUtility.getUtility() == null ? null : new SpeechEvaluator();
    }

    /** The parameters go to the cloud session, which this build does not have. */
    public void setParameter(String key, String value) {
    }

    public void startEvaluating(String text, String params, EvaluatorListener listener) {
        listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK, "speech evaluation server can't be reached in this build"));
    }
}
