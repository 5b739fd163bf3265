/*
 * Holds an error message, a uuid and an isPay flag, with plain accessors. isPay stays false until
 * setPay is called or the public field is assigned.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class Order1020Entity {

    public String errorMsg;
    public String uuid;
    public boolean isPay;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }
}
