/*
 * Holds one entry of a course list as filled in by VideoResourceManager.loadVideoList: the course
 * id, the teacher name, per-entry text, three access flags and an SDK Track with its id, title,
 * cover, duration and creation time.
 */
package com.melrolix.wdbbw.kidsplace.module.video.entity;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public class VideoEntity {

    public String albumId;         // 课程id

    /**
     * 老师简介
     */
    public String content;

    public boolean isFree;         // 是否付费
    public boolean isPaid;         // 是否购买
    public boolean isaud;          // 是否是可试听

    public String teacherName;

    /**
     * The history calls read this Track's data id and send it as the trackId parameter.
     */
    public Track track;

    public String getAlbumId() {
        return albumId;
    }

    public String getContent() {
        return content;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public Track getTrack() {
        return track;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isIsaud() {
        return isaud;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setIsaud(boolean isaud) {
        this.isaud = isaud;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
