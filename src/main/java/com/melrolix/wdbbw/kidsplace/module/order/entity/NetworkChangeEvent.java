/*
 * Passes its code string unchanged to the EventBusEvent constructor and adds nothing else.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

public class NetworkChangeEvent extends EventBusEvent{

    public NetworkChangeEvent(String code) {
        super(code);
    }
}
