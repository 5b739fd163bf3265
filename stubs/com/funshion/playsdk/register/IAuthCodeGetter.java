// Stand-in for the vendor video SDK's IAuthCodeGetter: the app supplies the SDK's auth code
// through it. The FSPlayer stand-in asks for none, since it reaches no vendor server.
package com.funshion.playsdk.register;

public interface IAuthCodeGetter {
    void getAuthCode(AuthCodeCallBack callBack);

    interface AuthCodeCallBack {
        void onSuccess(String authCode);
    }
}
