/*
 * Stores one draft row in ObjectBox, holding the theme, author, place and media fields of a video
 * plus its length. The fields are public and also have plain accessors. ObjectBox's generated
 * classes follow these fields, so adding, renaming or retyping a field means generating those
 * classes again.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A short video saved as a draft (ObjectBox; DraftEntity_ and DraftEntityCursor describe it).
 */
@Entity
public class DraftEntity {
    /**
     * In ObjectBox an id of 0 marks a new object, and put assigns the real id; a nonzero id makes
     * put overwrite that row.
     */
    @Id
    public long id;
    public String themeName;
    public String themeId;
    public String title;
    public String memberName;
    public String memberId;
    public String memberPhone;
    public String memberImg;
    public String videoAddress;
    public String showAddress;
    public String videoUrl;
    public String videoCover;
    /**
     * Kept as a long, unlike the String fields; no unit is fixed here.
     */
    public long duration;
    public String type;

    /**
     * One-line accessors over the public fields; ObjectBox and callers can use either form.
     */
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getThemeName() { return themeName; }
    public void setThemeName(String themeName) { this.themeName = themeName; }
    public String getThemeId() { return themeId; }
    public void setThemeId(String themeId) { this.themeId = themeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberPhone() { return memberPhone; }
    public void setMemberPhone(String memberPhone) { this.memberPhone = memberPhone; }
    public String getMemberImg() { return memberImg; }
    public void setMemberImg(String memberImg) { this.memberImg = memberImg; }
    public String getVideoAddress() { return videoAddress; }
    public void setVideoAddress(String videoAddress) { this.videoAddress = videoAddress; }
    public String getShowAddress() { return showAddress; }
    public void setShowAddress(String showAddress) { this.showAddress = showAddress; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
