// Stand-in for the iFlytek speech SDK's SpeechError: an error code and its description.
package com.iflytek.cloud;

public class SpeechError {
    /** The SDK's code for "no network connection". */
    static final int ERROR_NO_NETWORK = 20001;

    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + code + ")" : description;
    }
}
