/*
 * ObjectBox entity holding one auto-play record: seven video fields taken from a BabyVideoEntity,
 * plus lastPlayTime, keyed by a long id. cloneFromBabyVideoEntity fills only the video fields, so
 * id and lastPlayTime must be set separately. BabyAutoPlayRecordEntityCursor reads every field
 * through these getters when the object is put.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BabyAutoPlayRecordEntity {

    /**
     * 0 means not yet stored; the cursor's put writes the assigned id back through setId.
     */
    @Id
    public long id;
    public String vId;
    public String vImg;
    public String vFdnCode;
    public int vNumber;
    public String juJiTitle;
    public String juJiId;
    public String ipType;
    public long lastPlayTime;

    /**
     * Copies the seven video fields and leaves id and lastPlayTime untouched, so reusing a stored
     * object keeps its key. A null source throws on the first getter.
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

    public long getId() {
        return id;
    }

    public String getIpType() {
        return ipType;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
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
