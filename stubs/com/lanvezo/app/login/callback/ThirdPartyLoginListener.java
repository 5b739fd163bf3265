// Stand-in for the video vendor SDK's ThirdPartyLoginListener.
package com.lanvezo.app.login.callback;

public interface ThirdPartyLoginListener {
    void onSuccess(String deviceId, String accountType);

    void onError(int errorCode, String message);
}
