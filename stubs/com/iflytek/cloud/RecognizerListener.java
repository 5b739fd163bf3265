// Stand-in for the iFlytek speech SDK's RecognizerListener: recognised text, the last piece
// marked, or the error that ended the session.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
