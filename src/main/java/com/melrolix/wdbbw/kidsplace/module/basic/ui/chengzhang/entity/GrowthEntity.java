/*
 * Plain mutable pair of public Strings, riQI and week, each with a direct getter and setter and no
 * checks; both start null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity;

public class GrowthEntity {

    public String riQI;
    public String week;

    public String getRiQI() {
        return riQI;
    }

    public void setRiQI(String riQI) {
        this.riQI = riQI;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
