// Stand-in for the iFlytek speech SDK's SpeechUtility: the SDK's initialised instance. The cloud
// speech service is not rebuilt; createUtility only makes the instance that getUtility returns
// until destroy.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public void destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) {
                utility = null;
            }
        }
    }
}
