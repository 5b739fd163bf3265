/*
 * Holds the sharing values for a course: params, shareChannel, shareDesc, shareIcon, shareTile,
 * shareUrl and wxPath. All seven are Strings with plain getters and setters and no defaults, so
 * unset values are null.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

public class CourseShareBean {
    public String params;
    public String shareChannel;
    public String shareDesc;
    public String shareIcon;
    /**
     * The accessors are getShareTile and setShareTile, so any mapping by bean property name uses
     * shareTile.
     */
    public String shareTile;
    public String shareUrl;
    public String wxPath;

    public String getParams() {
        return params;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareTile() {
        return shareTile;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareTile(String shareTile) {
        this.shareTile = shareTile;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }
}
