/*
 * A Serializable store record made of plain fields with getters and setters and no logic.
 * businessId has only a setter, so other code reads it through its public field.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One store of the home diamond grid.
 */
public class VajraDesignEntity implements Serializable {

    /**
     * The id is a String, so ids must be compared with equals, not ==.
     */
    public String id;
    public String storeName;
    public String imageUrl;
    /**
     * storeH5Url and imageUrl are stored exactly as given. Nothing here checks that either is a
     * well-formed address before it is opened or loaded.
     */
    public String storeH5Url;
    public String advertisingKey;
    public String businessId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStoreH5Url() {
        return storeH5Url;
    }

    public void setStoreH5Url(String storeH5Url) {
        this.storeH5Url = storeH5Url;
    }

    public String getAdvertisingKey() {
        return advertisingKey;
    }

    public void setAdvertisingKey(String advertisingKey) {
        this.advertisingKey = advertisingKey;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
