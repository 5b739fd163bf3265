// Stand-in for the video vendor SDK's ThirdPartyLogoutListener.
package com.lanvezo.app.login.callback;

public interface ThirdPartyLogoutListener {
    void onSuccess();

    void onError(int errorCode, String message);
}
