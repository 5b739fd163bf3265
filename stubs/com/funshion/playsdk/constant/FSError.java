// Stand-in for the vendor video SDK's FSError: why a request failed.
package com.funshion.playsdk.constant;

public class FSError {
    /** The vendor's play server can't be reached from this build. */
    public static final int SERVER_UNAVAILABLE = 1;
    /** The request named no media. */
    public static final int INVALID_REQUEST = 2;

    public final int errorCode;
    public final String errorMessage;

    public FSError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
