// Stand-in for the video vendor SDK's VideorateItem: one rate of a play address (its address, bit
// rate in kbps and display name).
package com.lanvezo.app.login;

public class VideorateItem {
    public String url;
    public int bitrate;
    public String name;
}
