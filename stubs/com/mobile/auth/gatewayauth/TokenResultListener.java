// Stand-in for the phone-number sign-in SDK's TokenResultListener: receives the token result as
// a JSON string (see model.TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
