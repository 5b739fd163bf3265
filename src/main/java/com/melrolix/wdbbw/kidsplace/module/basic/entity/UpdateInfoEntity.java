/*
 * Carries two update flags plus a download link and alternate title and content text, held in
 * public fields with plain accessors and no validation.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class UpdateInfoEntity {

    public boolean requestUpdate;
    /**
     * Both flags default to false, so an instance that was never filled returns false from both
     * isRequestUpdate and isEnforceUpdate.
     */
    public boolean enforceUpdate;
    public String downloadUrl;
    public String altTitle;
    public String altContent;

    public boolean isRequestUpdate() {
        return requestUpdate;
    }

    public void setRequestUpdate(boolean requestUpdate) {
        this.requestUpdate = requestUpdate;
    }

    public boolean isEnforceUpdate() {
        return enforceUpdate;
    }

    public void setEnforceUpdate(boolean enforceUpdate) {
        this.enforceUpdate = enforceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAltTitle() {
        return altTitle;
    }

    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public String getAltContent() {
        return altContent;
    }

    public void setAltContent(String altContent) {
        this.altContent = altContent;
    }
}
