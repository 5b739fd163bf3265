/*
 * Carries the state of one video item: ids and titles, vNumber and vTotalNum, a list position, a
 * seek offset, first, last and prepare flags, a user id, and a Definition. Fields are public and
 * also reachable through accessors. getmDefintion is the one accessor that substitutes a value
 * instead of returning its field as stored.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import com.fun.xm.Definition;

public class BabyVideoEntity {

    public String juJiId;
    public String topicId;
    public String juJiTitle;
    public String vFdnCode;
    public String vId;
    public String ipType;
    public String vTitle;
    public String vImg;
    public int vNumber;
    public int vTotalNum;
    public int listIndex;
    /**
     * A long offset stored as given; nothing here checks its range or unit.
     */
    public long seek;
    /**
     * These flags start false and change only through their setters or direct field writes.
     */
    public boolean isPrepareToPlay = false;
    public boolean isLastOne = false;
    public boolean isFirstOne = false;
    /**
     * Defaults to the literal "testuser" until setUid replaces it, so getUid returns null only if
     * null is set explicitly.
     */
    public String uid = "testuser";
    public Definition mDefintion;

    /**
     * When mDefintion is null, builds a new Definition(3) on each call without storing it. Two
     * calls therefore give different objects, and changes to a returned one are lost; use
     * setmDefintion to keep one.
     */
    public Definition getmDefintion() {
        return mDefintion == null ? new Definition(3) : mDefintion;
    }

    public void setmDefintion(Definition mDefintion) {
        this.mDefintion = mDefintion;
    }

    public String getJuJiIPIcon() {
        return juJiIPIcon;
    }

    public void setJuJiIPIcon(String juJiIPIcon) {
        this.juJiIPIcon = juJiIPIcon;
    }

    /**
     * Declared after its accessors; field order has no effect in Java, so getJuJiIPIcon still
     * reads this field.
     */
    public String juJiIPIcon;

    public String cmCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isFirstOne() {
        return isFirstOne;
    }

    public void setFirstOne(boolean firstOne) {
        isFirstOne = firstOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public long getSeek() {
        return seek;
    }

    public void setSeek(long seek) {
        this.seek = seek;
    }

    public boolean isPrepareToPlay() {
        return isPrepareToPlay;
    }

    public void setPrepareToPlay(boolean prepareToPlay) {
        isPrepareToPlay = prepareToPlay;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public String getCmCode() {
        return cmCode;
    }

    public void setCmCode(String cmCode) {
        this.cmCode = cmCode;
    }


    public String getJuJiId() {
        return juJiId;
    }

    public void setJuJiId(String juJiId) {
        this.juJiId = juJiId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getJuJiTitle() {
        return juJiTitle;
    }

    public void setJuJiTitle(String juJiTitle) {
        this.juJiTitle = juJiTitle;
    }

    public String getVFdnCode() {
        return vFdnCode;
    }

    public void setVFdnCode(String vFdnCode) {
        this.vFdnCode = vFdnCode;
    }

    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getVTitle() {
        return vTitle;
    }

    public void setVTitle(String vTitle) {
        this.vTitle = vTitle;
    }

    public String getVImg() {
        return vImg;
    }

    public void setVImg(String vImg) {
        this.vImg = vImg;
    }

    /**
     * vNumber and vTotalNum are independent ints, and nothing keeps vNumber within vTotalNum.
     */
    public int getVNumber() {
        return vNumber;
    }

    public void setVNumber(int vNumber) {
        this.vNumber = vNumber;
    }

    public int getVTotalNum() {
        return vTotalNum;
    }

    public void setVTotalNum(int vTotalNum) {
        this.vTotalNum = vTotalNum;
    }
}
