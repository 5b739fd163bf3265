// Stand-in for the JPush SDK's NotificationMessage: a notification with its title, text and
// extras (a JSON string), as JPushMessageReceiver receives it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
