/*
 * Subclass of EventBusEvent whose constructor only passes the id string up.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

public class YuYueEvent extends EventBusEvent {

    public YuYueEvent(String id) {
        super(id);
    }

}
