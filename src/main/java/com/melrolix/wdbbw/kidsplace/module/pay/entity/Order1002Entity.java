/*
 * Carries an order result as four strings: a creation value, an error message, a real amount and a
 * uuid. Each accessor only reads or writes its field. The explicit no-argument constructor leaves
 * every field null until a setter or direct assignment fills it.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

public class Order1002Entity {

    public String created;
    public String errorMsg;
    public String realAmount;
    public String uuid;

    public Order1002Entity() {
    }

    public String getCreated() {
        return created;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
