/*
 * Subclass of EventBusEvent that adds nothing and only forwards its id.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

public class WeixinEvent extends EventBusEvent {

    public WeixinEvent(String id) {
        super(id);
    }

}
