// Stand-in for the iFlytek speech SDK's EvaluatorListener: the evaluation's result, the last piece
// marked, or the error that ended the session.
package com.iflytek.cloud;

public interface EvaluatorListener {
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);
}
