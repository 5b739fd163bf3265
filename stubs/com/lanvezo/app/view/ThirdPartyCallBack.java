// Stand-in for the video vendor SDK's ThirdPartyCallBack: hears a third-party login or logout outcome.
package com.lanvezo.app.view;

public interface ThirdPartyCallBack {
    void Result(ThirdPartyResult result);
}
