/*
 * Holds one course's lessons plus the index of the one playing. prepare moves a missing or stale
 * index to lesson 0. hasNext and hasPre check the bounds before next and last move the index one
 * step and return the lesson there. getCurrentSong returns null for any index outside the list,
 * and next and last do not clamp, so callers check hasNext or hasPre first. The song list is never
 * null when read through getSongs or set through setSongs. The course fields are plain values
 * carried along for the screens.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One course's lessons for the audio and video players: the course fields that the purchase and
 * trial checks read, the lesson list and the index of the lesson playing (-1: none yet). It goes
 * into Intents as a Serializable and into preferences as JSON.
 */
public class PlayList implements Serializable {

    /**
     * Index value meaning no lesson chosen yet. hasNext treats it as having nothing after it.
     */
    public static final int NO_POSITION = -1;

    private String courseId;
    private String courseName;
    private String courseImg;
    private String code;
    private String summary;
    private String price;
    private String linePrice;
    private String sellType;
    private String payType;
    private String sourceType;
    private String activityType;
    private String isAudition;
    private String isDrow;
    private String isSubmitOrder;
    private String isTeachingAids;
    private int currentProgress;
    private int maxProgress;
    /**
     * A new list starts with no lesson chosen, so prepare or setPlayingIndex must run before
     * getCurrentSong returns anything.
     */
    private int playingIndex = NO_POSITION;
    /**
     * Can still become null when an instance is filled from JSON or by deserialization, which is
     * why getSongs checks again.
     */
    private List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs = new ArrayList<>();

    public List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> getSongs() {
        // Replaces a null list with an empty one, so size and get calls through getSongs never
        // meet null.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        return songs;
    }

    public void setSongs(List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs) {
        // A null argument becomes an empty list. A non-null list is stored as given, so later
        // changes the caller makes to it show here.
        this.songs = songs == null ? new ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean>() : songs;
    }

    public int getNumOfSongs() {
        return getSongs().size();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    /** The lesson at the playing index, or null when the index is outside the list. */
    public DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean getCurrentSong() {
        // Goes through getNumOfSongs, so a null list counts as empty before songs.get is reached.
        if (playingIndex >= 0 && playingIndex < getNumOfSongs()) {
            return songs.get(playingIndex);
        }
        return null;
    }

    /** False for an empty list; else moves a missing or stale index to the first lesson. */
    public boolean prepare() {
        // With no lessons there is nothing to play, and the index is left as it was.
        if (getSongs().isEmpty()) {
            return false;
        }
        // An index left over from a longer list, or still -1, becomes 0. With 3 lessons, an index
        // of 5 becomes 0, and an index of 2 is kept.
        if (playingIndex < 0 || playingIndex >= songs.size()) {
            playingIndex = 0;
        }
        return true;
    }

    public boolean hasNext() {
        // With 3 lessons, indices 0 and 1 have a next lesson and 2 does not. An index of -1 never
        // does.
        return playingIndex != NO_POSITION && playingIndex < getNumOfSongs() - 1;
    }

    public boolean hasPre() {
        // True from index 1 up to the last lesson, so the first lesson has no previous one.
        return playingIndex > 0 && playingIndex < getNumOfSongs();
    }

    public DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean next() {
        // Moves the index even past the end. Calling next on the last of 3 lessons sets the index
        // to 3 and returns null.
        playingIndex++;
        return getCurrentSong();
    }

    public DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean last() {
        // Below 0 this gives -1 and a null lesson, which then looks the same as NO_POSITION.
        playingIndex--;
        return getCurrentSong();
    }

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getCourseImg() { return courseImg; }
    public void setCourseImg(String courseImg) { this.courseImg = courseImg; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getLinePrice() { return linePrice; }
    public void setLinePrice(String linePrice) { this.linePrice = linePrice; }
    public String getSellType() { return sellType; }
    public void setSellType(String sellType) { this.sellType = sellType; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public String getSourceType() { return sourceType; }
    public void setSourceType(String sourceType) { this.sourceType = sourceType; }
    public String getActivityType() { return activityType; }
    public void setActivityType(String activityType) { this.activityType = activityType; }
    public String getIsAudition() { return isAudition; }
    public void setIsAudition(String isAudition) { this.isAudition = isAudition; }
    public String getIsDrow() { return isDrow; }
    public void setIsDrow(String isDrow) { this.isDrow = isDrow; }
    public String getIsSubmitOrder() { return isSubmitOrder; }
    public void setIsSubmitOrder(String isSubmitOrder) { this.isSubmitOrder = isSubmitOrder; }
    public String getIsTeachingAids() { return isTeachingAids; }
    public void setIsTeachingAids(String isTeachingAids) { this.isTeachingAids = isTeachingAids; }
    public int getCurrentProgress() { return currentProgress; }
    /**
     * Progress and maximum are stored as given. Nothing here checks that the progress stays within
     * the maximum.
     */
    public void setCurrentProgress(int currentProgress) { this.currentProgress = currentProgress; }
    public int getMaxProgress() { return maxProgress; }
    public void setMaxProgress(int maxProgress) { this.maxProgress = maxProgress; }
}
