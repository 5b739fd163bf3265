// Stand-in for the Unisound oral evaluation SDK's OralEvalSDKFactory. The cloud scoring service is
// not rebuilt: start opens a session that records nothing, and stopping it answers the callback's
// onError, as the SDK does when its server can't be reached.
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;

import java.io.IOException;

public class OralEvalSDKFactory {

    /** What one session evaluates: the text read aloud, the app key and the score adjustment. */
    public static class StartConfig {
        public final String text;
        public String appKey;
        public float scoreAdjust = 1.0f;

        public StartConfig(String text) {
            this.text = text;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setScoreAdjuest(float scoreAdjust) {
            this.scoreAdjust = scoreAdjust;
        }
    }

    public static IOralEvalSDK start(Context context, final StartConfig config, final IOralEvalSDK.ICallback callback) {
        return new IOralEvalSDK() {
            @Override
            public void stop() {
                callback.onError(this, new SDKError(-1,
                        new IOException("the oral evaluation server can't be reached in this build")));
            }
        };
    }
}
