// Stand-in for the JPush SDK's CmdMessage: the command result that JPushMessageReceiver gets.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public Bundle extra;
}
