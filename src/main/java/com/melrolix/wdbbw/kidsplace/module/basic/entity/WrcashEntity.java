/*
 * Holds three Strings and one haveCard flag as public fields with matching accessors, and nothing
 * is validated.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class WrcashEntity {

    public String status;
    public String storeWrsyStatus;
    public String uflag;
    /**
     * The only primitive here, so an unset instance reads false while the three Strings read null.
     */
    public boolean haveCard;

    public boolean isHaveCard() {
        return haveCard;
    }

    public void setHaveCard(boolean haveCard) {
        this.haveCard = haveCard;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreWrsyStatus() {
        return storeWrsyStatus;
    }

    public void setStoreWrsyStatus(String storeWrsyStatus) {
        this.storeWrsyStatus = storeWrsyStatus;
    }

    public String getUflag() {
        return uflag;
    }

    public void setUflag(String uflag) {
        this.uflag = uflag;
    }
}
