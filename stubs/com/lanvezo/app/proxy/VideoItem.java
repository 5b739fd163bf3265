// Stand-in for the video vendor SDK's VideoItem: a play address served through the SDK's P2P
// proxy. The proxy is not rebuilt, so an item plays its address directly: it loads nothing
// (never busy or loading, 0 KB/s) and its play address is the one it was given.
package com.lanvezo.app.proxy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VideoItem {
    private final String id = UUID.randomUUID().toString();
    private String url;
    private Map<String, String> headers;

    private VideoItem(String url, Map<String, String> headers) {
        update(url, headers);
    }

    public static VideoItem create(Context context, String url, Map<String, String> headers) {
        return new VideoItem(url, headers);
    }

    /** Points the item at a new address (VideoItemCache.update). */
    public void update(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getId() {
        return id;
    }

    public void setListener(VideoItemListener listener) {
    }

    public String getPlayUrl() {
        return url;
    }

    public void prepare() {
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public int getSpeedKBps() {
        return 0;
    }

    public Map<String, String> getStatInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("url", url);
        return info;
    }

    public void stop() {
    }

    public void release() {
    }
}
