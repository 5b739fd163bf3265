// Stand-in for the Unisound oral evaluation SDK's SDKError: the error number and its cause.
package com.unisound.edu.oraleval.sdk.sep15;

public class SDKError {
    public final int errno;
    public final Exception exception;

    public SDKError(int errno, Exception exception) {
        this.errno = errno;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "SDKError " + errno + ": " + exception.getMessage();
    }
}
