// Stand-in for the video vendor SDK's ChannelInfo: the partner channel and the ad-request
// parameters the vendor issues to a host app. This app has none, so each is empty (and an empty
// ad-request string means the shell asks for no ads).
package com.lanvezo.app.channel;

public class ChannelInfo {

    private ChannelInfo() {
    }

    public static String getChannel() {
        return "";
    }

    public static String getChannelCode() {
        return "";
    }

    public static String getAdRequestParams() {
        return "";
    }
}
