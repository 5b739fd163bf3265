// Stand-in for the video vendor SDK's VideoItemListener: a proxy item's loading events.
package com.lanvezo.app.proxy;

public interface VideoItemListener {
    void onProgress(VideoItem item, float percent, long loaded, long total);

    void onCacheSize(VideoItem item, long size);

    void onError(VideoItem item, VideoItemError error, String message);

    void onUrlReady(VideoItem item, String url);
}
