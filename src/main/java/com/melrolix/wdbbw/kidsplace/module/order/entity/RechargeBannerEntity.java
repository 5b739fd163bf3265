/*
 * Holds one card's summary. It is built either all at once through the fourteen-argument
 * constructor or field by field through the empty constructor and setters. Values are stored as
 * given, with no checks or conversion. Most are strings, while virtual is a boolean and longCoin
 * an int. toString renders ten of the fields as text.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

public class RechargeBannerEntity {
    public String createTime;
    public String id;
    public String leaguerCode;
    public String ownedBusiness;
    public String storeName;
    public String storeCode;
    public String remainAmount;
    public String LeagalStatus;
    public String opposite_scan;
    public boolean virtual;
    /**
     * longCoin is an int while totalCoin is a String, so combining the two means parsing totalCoin
     * first.
     */
    public int longCoin;
    public String totalCoin;

    public String ckZs;
    public String qxkZs;


    /**
     * Argument order differs from field order: leagalStatus is the third argument, between id and
     * leaguerCode. Callers passing strings by position must follow this signature, because
     * swapping two String arguments still compiles but stores values in the wrong fields. Each
     * field is assigned exactly once.
     */
    public RechargeBannerEntity(String createTime, String id, String leagalStatus, String leaguerCode, String ownedBusiness, String storeName, String storeCode, String remainAmount, String opposite_scan, boolean virtual, int longCoin, String totalCoin, String ckZs, String qxkZs) {
        // The field name starts with a capital L, so no this. prefix is needed to tell it from the
        // lower-case parameter.
        LeagalStatus = leagalStatus;
        this.createTime = createTime;
        this.id = id;
        this.leaguerCode = leaguerCode;
        this.ownedBusiness = ownedBusiness;
        this.storeName = storeName;
        this.storeCode = storeCode;
        this.remainAmount = remainAmount;
        this.opposite_scan = opposite_scan;
        this.virtual = virtual;
        this.longCoin = longCoin;
        this.totalCoin = totalCoin;
        this.ckZs = ckZs;
        this.qxkZs = qxkZs;
    }

    /**
     * Leaves every String null, virtual false and longCoin 0 until setters run.
     */
    public RechargeBannerEntity() {
    }


    public String getCkZs() {
        return ckZs;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getLeagalStatus() {
        return LeagalStatus;
    }

    public String getLeaguerCode() {
        return leaguerCode;
    }

    public int getLongCoin() {
        return longCoin;
    }

    public String getOpposite_scan() {
        return opposite_scan;
    }

    public String getOwnedBusiness() {
        return ownedBusiness;
    }

    public String getQxkZs() {
        return qxkZs;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setCkZs(String ckZs) {
        this.ckZs = ckZs;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeagalStatus(String leagalStatus) {
        LeagalStatus = leagalStatus;
    }

    public void setLeaguerCode(String leaguerCode) {
        this.leaguerCode = leaguerCode;
    }

    public void setLongCoin(int longCoin) {
        this.longCoin = longCoin;
    }

    public void setOpposite_scan(String opposite_scan) {
        this.opposite_scan = opposite_scan;
    }

    public void setOwnedBusiness(String ownedBusiness) {
        this.ownedBusiness = ownedBusiness;
    }

    public void setQxkZs(String qxkZs) {
        this.qxkZs = qxkZs;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    @Override
    public String toString() {
        // Covers createTime through virtual but not longCoin, totalCoin, ckZs or qxkZs, so those
        // four never appear in this text. A null field prints as null inside quotes, for example
        // id='null'.
        return "RechargeBannerEntity{" +
                "createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", leaguerCode='" + leaguerCode + '\'' +
                ", ownedBusiness='" + ownedBusiness + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeCode='" + storeCode + '\'' +
                ", remainAmount='" + remainAmount + '\'' +
                ", LeagalStatus='" + LeagalStatus + '\'' +
                ", opposite_scan='" + opposite_scan + '\'' +
                ", virtual=" + virtual +
                '}';
    }
}
