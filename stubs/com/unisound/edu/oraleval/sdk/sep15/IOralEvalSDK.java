// Stand-in for the Unisound oral evaluation SDK's IOralEvalSDK: one evaluation session, and the
// callback that gets its result (onStop) or its error.
package com.unisound.edu.oraleval.sdk.sep15;

public interface IOralEvalSDK {

    void stop();

    interface ICallback {
        void onStop(IOralEvalSDK who, String result);

        void onError(IOralEvalSDK who, SDKError error);
    }
}
