/*
 * Holds one video record (ids, theme, member details, counts, addresses, size, a selection flag
 * and an int type) and moves it between Android components as a Parcelable. Every field is public
 * and also has a plain getter and setter with no checks. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel holds only unnamed values in
 * sequence. CREATOR is what the platform calls to rebuild an instance from that sequence. The
 * favId field also decides which request UGCCollectMamager sends for this video.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCVideoEntity implements Parcelable {

    public String id;//视频ID
    public String themeName;//主题名称
    public String themeId;//主题ID
    public String title;//视频描述
    public String memberName;//会员姓名
    public String memberId;//会员ID
    public String memberPhone;//会员手机号
    public String memberImg;//会员头像地址
    /**
     * Held as text, so a caller must parse it before doing any arithmetic.
     */
    public String favoriteCount;//收藏次数
    public String videoAddress;//视频地址
    public String showAddress;//视频展示地址
    public String videoUrl;//视频播放地址
    public String videoCover;//视频封面地址
    public String fileId;//视频文件ID
    /**
     * If this is null or empty, UGCCollectMamager.getUGCCollect sends like1002 with this record's
     * id. If it is non-empty, that method sends like1003 with this value instead.
     */
    public String favId;//用户的喜欢记录ID
    public String status;
    public String isRecommend;//是否推荐
    public long duration;
    public int videoWidth;//视频宽度
    public int videoHeight;//视频高度
    /**
     * Read through isSelect() and written through setSelect(). In the parcel it travels as a
     * single byte.
     */
    public boolean isSelect;//是否选中
    public int myType;

    /**
     * Leaves every field at its Java default (null strings, zero numbers, false), for callers that
     * fill it through setters or public fields.
     */
    public UGCVideoEntity() {
    }

    /**
     * Returns the same static Creator that the platform uses to rebuild instances.
     */
    public static Creator<UGCVideoEntity> getCREATOR() {
        return CREATOR;
    }

    public long getDuration() {
        return duration;
    }

    public String getFavId() {
        return favId;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getFileId() {
        return fileId;
    }

    public String getId() {
        return id;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public int getMyType() {
        return myType;
    }

    public String getShowAddress() {
        return showAddress;
    }

    public String getStatus() {
        return status;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setMyType(int myType) {
        this.myType = myType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(themeName);
        parcel.writeString(themeId);
        parcel.writeString(title);
        parcel.writeString(memberName);
        parcel.writeString(memberId);
        parcel.writeString(memberPhone);
        parcel.writeString(memberImg);
        parcel.writeString(favoriteCount);
        parcel.writeString(videoAddress);
        parcel.writeString(showAddress);
        parcel.writeString(videoUrl);
        parcel.writeString(videoCover);
        parcel.writeString(fileId);
        parcel.writeLong(duration);
        parcel.writeString(isRecommend);
        parcel.writeString(status);
        parcel.writeString(favId);
        parcel.writeInt(videoWidth);
        parcel.writeInt(videoHeight);
        // A boolean is stored as byte 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
        parcel.writeInt(myType);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Reading a field out of place, for
     * example duration before fileId, would take the wrong bytes and shift every value after it.
     */
    public UGCVideoEntity(Parcel in) {
        id = in.readString();
        themeName = in.readString();
        themeId = in.readString();
        title = in.readString();
        memberName = in.readString();
        memberId = in.readString();
        memberPhone = in.readString();
        memberImg = in.readString();
        favoriteCount = in.readString();
        videoAddress = in.readString();
        showAddress = in.readString();
        videoUrl = in.readString();
        videoCover = in.readString();
        fileId = in.readString();
        duration = in.readLong();
        isRecommend = in.readString();
        status = in.readString();
        favId = in.readString();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        isSelect = in.readByte() != 0;
        myType = in.readInt();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel the class,
     * so it must keep that name.
     */
    public static final Creator<UGCVideoEntity> CREATOR = new Creator<UGCVideoEntity>() {
        @Override
        public UGCVideoEntity createFromParcel(Parcel in) {
            return new UGCVideoEntity(in);
        }

        @Override
        public UGCVideoEntity[] newArray(int size) {
            // Returns an array of size empty (null) slots, used when a collection of these records
            // is unparceled.
            return new UGCVideoEntity[size];
        }
    };
}
