/*
 * Plain data holder with one String per display attribute. Each attribute is reachable both as a
 * public field and through a getter and setter pair. The accessors only read or assign the field,
 * with no checks, so null and empty values pass through unchanged.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

public class RechargeYouhuiquanEntity {

    public String logo;//图片
    public String title;//标题
    public String name;//名称
    public String code;//优惠券对应code
    public String limitStores;//商铺限制
    public String type;//券类型
    public String timeLimit;//有效时间
    public String tate;//状态

    public String getTate() {
        return tate;
    }

    public void setTate(String tate) {
        this.tate = tate;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    /**
     * Declared after its accessors, which Java allows. Like the other fields it is public, so
     * writing the field directly and calling setJumpurl have the same effect.
     */
    public String jumpurl;//跳转链接


    public String getLimitStores() {
        return limitStores;
    }

    public void setLimitStores(String limitStores) {
        this.limitStores = limitStores;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
