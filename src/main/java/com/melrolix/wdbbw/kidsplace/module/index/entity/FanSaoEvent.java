/*
 * Event carrying a shopid along with the tag passed to EventBusEvent; shopid stays null until
 * setShopid is called.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

public class FanSaoEvent extends EventBusEvent {

    public String shopid;

    public FanSaoEvent(String tag) {
        super(tag);
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }
}
