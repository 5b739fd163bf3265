// Stand-in for the iFlytek speech SDK's SpeechRecognizer. Like the SDK it is only had once
// SpeechUtility is set up. The cloud recognizer is not rebuilt: startListening answers the
// listener's onError with the SDK's no-network error.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return SpeechUtility.getUtility() == null ? null : new SpeechRecognizer();
    }

    /** The parameters go to the cloud session, which this build does not have. */
    public void setParameter(String key, String value) {
    }

    public void startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK, "speech recognition server can't be reached in this build"));
    }
}
