/*
 * Carries one mutable boolean as an event payload, readable through the public field or its getter
 * and setter.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event;

public class CoursePointEvent {
  public boolean canVisiblePoint;

    public CoursePointEvent(boolean canVisiblePoint){
        this.canVisiblePoint=canVisiblePoint;
    }

    public boolean isCanVisiblePoint() {
        return canVisiblePoint;
    }

    public void setCanVisiblePoint(boolean canVisiblePoint) {
        this.canVisiblePoint = canVisiblePoint;
    }


}
