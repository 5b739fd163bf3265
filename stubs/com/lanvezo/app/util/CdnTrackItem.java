// Stand-in for the video vendor SDK's CdnTrackItem: one HTTP answer on the way to a video (the
// address asked, its status code, -1 when no answer came, its body, and where a redirect points).
package com.lanvezo.app.util;

public class CdnTrackItem {
    public String url;
    public int statusCode;
    public String body = "";
    public String location;
}
