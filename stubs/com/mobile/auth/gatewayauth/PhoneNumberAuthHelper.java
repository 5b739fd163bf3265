// Stand-in for the phone-number sign-in SDK's PhoneNumberAuthHelper. One-key sign-in through the
// carrier is not rebuilt: no sign-in page is shown and no token is ever issued. getLoginToken
// answers the listener (on the main thread, after the call returns) with a failure, so the app
// falls back to its other sign-in ways. The page settings (UI config, custom layouts, click
// listener) are taken and not used, since no page is shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String sdkInfo) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener current = listener;
                if (current == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("code", "-1");
                    result.put("msg", "one-key sign-in is not available in this build");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                current.onTokenFailed(result.toString());
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /** The SDK's log switch. */
    public static class Reporter {
        public void setLoggerEnable(boolean enabled) {
        }
    }
}
