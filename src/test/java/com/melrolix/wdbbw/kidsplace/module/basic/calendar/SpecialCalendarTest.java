/*
 * Checks SpecialCalendar's month arithmetic: the leap-year rule, month lengths looked up from a
 * leap flag and a 1-based month, and the weekday of a month's first day.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The month arithmetic of the week-strip calendars. */
public class SpecialCalendarTest {
    private final SpecialCalendar sc = new SpecialCalendar();

    @Test
    public void leapYearsAndMonthLengths() {
        assertTrue(sc.isLeapYear(2024));
        assertTrue(sc.isLeapYear(2000));
        // 1900 divides by 100 but not by 400, so it is not a leap year. 2000 divides by 400, so it
        // is one.
        assertFalse(sc.isLeapYear(1900));
        assertFalse(sc.isLeapYear(2026));
        // The first argument is a leap flag, not a year, so only February changes with it. Month
        // 12 gives December's 31 days, which shows that months count from 1.
        assertEquals(29, sc.getDaysOfMonth(true, 2));
        assertEquals(28, sc.getDaysOfMonth(false, 2));
        assertEquals(30, sc.getDaysOfMonth(false, 11));
        assertEquals(31, sc.getDaysOfMonth(false, 12));
    }

    @Test
    public void firstWeekdayRunsFromMondayOneToSundaySeven() {
        // The scale is 1 for Monday through 7 for Sunday. A 0-based or Sunday-first scale would
        // fail all three checks.
        assertEquals(2, sc.getWeekdayOfMonth(2026, 12)); // 1 Dec 2026 is a Tuesday
        assertEquals(7, sc.getWeekdayOfMonth(2026, 2));  // 1 Feb 2026 is a Sunday
        assertEquals(1, sc.getWeekdayOfMonth(2024, 1));  // 1 Jan 2024 is a Monday
    }
}
