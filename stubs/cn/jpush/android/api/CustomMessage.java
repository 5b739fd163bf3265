// Stand-in for the JPush SDK's CustomMessage: a custom (in-app) message given to JPushMessageReceiver.
package cn.jpush.android.api;

public class CustomMessage {
}
