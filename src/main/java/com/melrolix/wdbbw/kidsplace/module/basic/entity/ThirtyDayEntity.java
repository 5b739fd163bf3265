package com.melrolix.wdbbw.kidsplace.module.basic.entity;

/**
 * One day of the 28-day strip of the trial-class "more" list (LoadMoreActivity.thirtySum): its
 * year, month and day.
 */
public class ThirtyDayEntity {
    public int year;
    public int month;
    public int day;

    public ThirtyDayEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
