// Stand-in for the video vendor SDK's ThirdPartyResult: the outcome of a third-party login or logout.
package com.lanvezo.app.view;

public class ThirdPartyResult {
    public int retCode;
    public String retMsg;
}
