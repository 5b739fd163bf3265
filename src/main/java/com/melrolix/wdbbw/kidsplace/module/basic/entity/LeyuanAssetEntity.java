/*
 * Describes one icon entry: image URL, display name, a URL to follow on tap, tags, a login flag,
 * and the store it belongs to. It also carries a nested ParamsBean object with its own store name
 * and card id. Every field starts null and is read and written only through plain getters and
 * setters, with no checks or conversion.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class LeyuanAssetEntity {

    public String iconImgUrl;
    public String iconName;
    public String iconSkipUrl;
    public String iconTags;
    /**
     * The login flag is kept as text, not a boolean, so its meaning depends on the exact string
     * stored.
     */
    public String isLogin;
    /**
     * The nested object is null until setParams runs, so getParams can return null and callers
     * must check before reading cardId.
     */
    public ParamsBean params;
    public String storeId;
    public String storeName;

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconSkipUrl() {
        return iconSkipUrl;
    }

    public String getIconTags() {
        return iconTags;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconSkipUrl(String iconSkipUrl) {
        this.iconSkipUrl = iconSkipUrl;
    }

    public void setIconTags(String iconTags) {
        this.iconTags = iconTags;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its storeName is a
     * separate field from the outer storeName, and setting one never changes the other.
     */
    public static class ParamsBean {

        public String storeName;
        public String cardId;

        public String getCardId() {
            return cardId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
