// Stand-in for the Ximalaya open SDK's Track: one audio track as the app describes it (title,
// duration in seconds, cover, creation time). The stand-in player plays it for its duration.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
    private String trackTitle;
    private int duration;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long createdAt;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
