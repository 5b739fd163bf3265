package com.melrolix.wdbbw.kidsplace.global;

/**
 * Base of the app's EventBus events: one message string set by the sender.
 */
public class EventBusEvent {
    public String message;

    public EventBusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
