// Stand-in for the video vendor SDK's VideoItemCache: the proxy items (com.lanvezo.app.proxy) kept
// by key across plays, in memory. Reports about an item go to the vendor's report server, which
// can't be had; nothing is sent.
package com.lanvezo.app.view;

import android.content.Context;

import com.lanvezo.app.proxy.VideoItem;
import com.lanvezo.app.proxy.VideoItemListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoItemCache {
    private static final Map<String, VideoItem> ITEMS = new HashMap<>();

    private VideoItemCache() {
    }

    public static synchronized VideoItem get(Context context, String key) {
        return ITEMS.get(key);
    }

    public static synchronized VideoItem create(Context context, String key, String url, Map<String, String> headers) {
        VideoItem item = VideoItem.create(context, url, headers);
        ITEMS.put(key, item);
        return item;
    }

    public static synchronized void update(Context context, String key, String url, Map<String, String> headers) {
        VideoItem item = ITEMS.get(key);
        if (item != null) {
            item.update(url, headers);
        }
    }

    public static synchronized void attachListener(Context context, String key, VideoItemListener listener) {
        VideoItem item = ITEMS.get(key);
        if (item != null) {
            item.setListener(listener);
        }
    }

    public static void report(Context context, VideoItem item, Map<String, String> info, String sessionId,
            Map<String, String> superValues) {
    }

    public static synchronized void remove(VideoItem item) {
        ITEMS.values().remove(item);
    }

    public static synchronized void removeById(Context context, String id) {
        for (Iterator<VideoItem> it = ITEMS.values().iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(id)) {
                it.remove();
            }
        }
    }
}
