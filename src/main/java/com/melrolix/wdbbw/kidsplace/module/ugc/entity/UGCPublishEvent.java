package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

/**
 * Posted when a short video has been published.
 */
public class UGCPublishEvent extends EventBusEvent {
    public UGCPublishEvent(String message) {
        super(message);
    }
}
