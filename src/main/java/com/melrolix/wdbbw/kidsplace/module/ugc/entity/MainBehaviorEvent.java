/*
 * Event posted with a message that also reports how far a drag moved (dy) and whether the page
 * should move up afterwards. The message overrides simply delegate to EventBusEvent.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

import com.melrolix.wdbbw.kidsplace.global.EventBusEvent;

public class MainBehaviorEvent extends EventBusEvent {
    public int dy;//行为结束后监听到的距离
    public boolean isUp;//行为结束后是不是想将页面向上滑

    public MainBehaviorEvent(String message) {
        super(message);
    }



    @Override
    public String getMessage() {
        return super.getMessage();
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
    }

    public int getDy() {
        return dy;
    }

    public void setDy(int dy) {
        this.dy = dy;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
    }
}
