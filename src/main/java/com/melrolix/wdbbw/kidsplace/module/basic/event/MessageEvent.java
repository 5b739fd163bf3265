/*
 * Wraps a support-library FragmentManager as an event payload; the public field also allows access
 * without the getter or setter.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event;

import android.support.v4.app.FragmentManager;

public class MessageEvent {

    public FragmentManager fg;


    public MessageEvent(FragmentManager fg) {
        this.fg = fg;
    }

    public FragmentManager getFg() {
        return fg;
    }

    public void setFg(FragmentManager fg) {
        this.fg = fg;
    }
}
