/*
 * A Serializable holder of one booking tab. It is filled through setters and read through getters
 * with no checks, so it can travel as a serializable extra.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

/**
 * One tab of the trial-class booking block: its position, code and name.
 */
public class ReserveTab implements Serializable {

    /**
     * If it is never set, tabPos defaults to 0, the first position.
     */
    public int tabPos;
    public String tabCode;
    public String tabName;

    public int getTabPos() {
        return tabPos;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
