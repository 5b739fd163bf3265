// Stand-in for the renamed GSY player fork's GSYVideoModel: one entry of a ListGSYVideoPlayer's
// list, with the fork's free-trial flag.
package com.wanda.ijkplayer.model;

public class GSYVideoModel {
    private final String url;
    private final String title;
    private final boolean free;

    public GSYVideoModel(String url, String title, boolean free) {
        this.url = url;
        this.title = title;
        this.free = free;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFree() {
        return free;
    }
}
