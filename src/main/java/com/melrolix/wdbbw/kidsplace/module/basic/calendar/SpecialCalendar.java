package com.melrolix.wdbbw.kidsplace.module.basic.calendar;

import java.util.Calendar;

/**
 * Month arithmetic for the week-strip calendars (LoadMoreActivity, CalendarAdapter): leap years,
 * the days of a month and the weekday of its first day, Monday = 1 ... Sunday = 7 (a Sunday first
 * day leaves no days of the previous month in a grid that starts on Sunday).
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    /** month is 1..12 */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /** month is 1..12; returns 1 (Monday) to 7 (Sunday) */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek == 0 ? 7 : dayOfWeek;
    }
}
