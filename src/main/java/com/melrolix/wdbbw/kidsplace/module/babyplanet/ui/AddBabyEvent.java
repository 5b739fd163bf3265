/*
 * A distinct EventBusEvent subtype whose constructor only passes its message to the parent class.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

/**
 * @Description: 添加宝宝消息
 */
public class AddBabyEvent extends EventBusEvent {

    public AddBabyEvent(String message){
        super(message);
    }

}
