/*
 * ObjectBox entity holding one watch-history record. It carries the same seven video fields as
 * BabyAutoPlayRecordEntity, copied the same way by cloneFromBabyVideoEntity. It adds timing values
 * (recordTime, totalTime, lastPlayTime), owner and item strings (babyId, memberId, itemType,
 * resourceType, topicItemId) and a checked flag. Only the video fields come from the clone, so
 * callers fill the rest themselves before storing.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BabyHistoryEntity {
    /**
     * 0 marks an unsaved record; ObjectBox assigns the real id when it is put.
     */
    @Id
    public long id;
    public long recordTime;

    public long totalTime;
    public long lastPlayTime;
    public String vId;
    public String vImg;
    public String vFdnCode;
    public int vNumber;
    public String juJiTitle;
    public String juJiId;
    public String ipType;

    /**
     * Not marked transient, so the checked state is persisted with the record; its accessors are
     * isChecked() and setChecked(), without the field's prefix on the setter.
     */
    public boolean isChecked;
    public String babyId;
    public String memberId;
    public String itemType;
    public String resourceType;
    public String topicItemId;

    /**
     * Copies vId, vImg, vFdnCode, vNumber, juJiTitle, juJiId and ipType, and nothing else. Reusing
     * a stored record this way keeps its id, timing values, owner strings and checked flag. A null
     * source throws NullPointerException at the first getter.
     */
    public void cloneFromBabyVideoEntity(BabyVideoEntity source){
        vId = source.getVId();
        vImg = source.getVImg();
        vFdnCode = source.getVFdnCode();
        vNumber = source.getVNumber();
        juJiTitle = source.getJuJiTitle();
        juJiId = source.getJuJiId();
        ipType = source.getIpType();
    }

    public String getBabyId() {
        return babyId;
    }

    public long getId() {
        return id;
    }

    public String getIpType() {
        return ipType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getJuJiId() {
        return juJiId;
    }

    public String getJuJiTitle() {
        return juJiTitle;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getVFdnCode() {
        return vFdnCode;
    }

    public String getVId() {
        return vId;
    }

    public String getVImg() {
        return vImg;
    }

    public int getVNumber() {
        return vNumber;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    /**
     * The parameter is named checked, but it writes the isChecked field read by isChecked().
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setJuJiId(String juJiId) {
        this.juJiId = juJiId;
    }

    public void setJuJiTitle(String juJiTitle) {
        this.juJiTitle = juJiTitle;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setVFdnCode(String vFdnCode) {
        this.vFdnCode = vFdnCode;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public void setVImg(String vImg) {
        this.vImg = vImg;
    }

    public void setVNumber(int vNumber) {
        this.vNumber = vNumber;
    }
}
