/*
 * Event that carries a list of flag entities alongside the base message; the constructor does not
 * set the list, only setList or the field does.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

import java.util.List;

public class UGCFlagEvent extends EventBusEvent {
    public List<UGCFlagEntity> list;
    public UGCFlagEvent(String message) {
        super(message);
    }

    public List<UGCFlagEntity> getList() {
        return list;
    }

    public void setList(List<UGCFlagEntity> list) {
        this.list = list;
    }
}
