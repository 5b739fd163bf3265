/*
 * Holds five store strings, storeId, storeCode, storeName, storeUrl and storeKm, each behind a
 * getter and setter that do no checks or conversion, so null or empty values pass through
 * unchanged. storeKm is stored as text, so any numeric use needs parsing by the caller.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.entity;

public class CutStoreConfig {
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String storeId;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getStoreKm() {
        return storeKm;
    }

    public void setStoreKm(String storeKm) {
        this.storeKm = storeKm;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String storeCode;
    public String storeName;
    public String storeUrl;
    public String storeKm;
}
