/*
 * Date helpers for the calendar screens: formatting and parsing with SimpleDateFormat, day and
 * month arithmetic on Calendar, splitting "-"-separated date strings into numbers, a weekday
 * label, and merging two CalendarEntity lists by day. Each method builds its own Calendar or
 * SimpleDateFormat, so calls share no state.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtils {

    /**
     * Any exception, such as a null date or an invalid pattern, yields "" instead of propagating;
     * callers compare these strings, so two unformattable dates compare equal.
     */
    public static String forMat(Date mDate, String pattern) {
        String dateStr;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            dateStr = format.format(mDate);
        } catch (Exception ex) {
            return "";
        }
        return dateStr;
    }

    /**
     * Shifts today by val days and keeps the current time of day; the lenient Calendar rolls
     * DAY_OF_YEAR past the year's end, so day 365 plus 1 in a non-leap year lands on January 1 of
     * the next year.
     */
    public static Date getDay(int val) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + val);
        return calendar.getTime();
    }

    /**
     * Counts calendar months and ignores days: November (MONTH 10) of one year to February (MONTH
     * 1) of the next gives 12 + (1 - 10) = 3. The result is negative when maxDate falls in an
     * earlier month.
     */
    public static Integer getDifMonth(Date minDate, Date maxDate) {
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        minCalendar.setTime(minDate);
        maxCalendar.setTime(maxDate);
        int n = 0;
        int m = 0;
        m = maxCalendar.get(Calendar.MONTH) - minCalendar.get(Calendar.MONTH);
        n = (maxCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR)) * 12;
        return n + m;
    }

    public static Date getMonthLastDay(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Adding a month first clamps the day, so January 31 becomes the end of February; day 0 is
        // then read leniently as the last day of the month before, January 31.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        return calendar.getTime();
    }

    public static String getNextDate(int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, count);
        return forMat(calendar.getTime(), "yyyy-MM");
    }

    /**
     * Expects "year-month-day"; parsing drops leading zeros, so a day part "07" returns "7", and
     * fewer than three parts or non-digit text throws.
     */
    public static String getSplitDay(String date) {
        String[] mDate = date.split("-");
        int x = Integer.parseInt(mDate[2]);
        return x + "";
    }

    public static int getSplitIntMonth(String date) {
        String[] mDate = date.split("-");
        return Integer.parseInt(mDate[1]);
    }

    public static int getSplitIntYear(String date) {
        String[] mDate = date.split("-");
        return Integer.parseInt(mDate[0]);
    }

    public static String getSplitMonth(String date) {
        String[] mDate = date.split("-");
        int x = Integer.parseInt(mDate[1]);
        return x + "";
    }

    public static String getSplitYear(String date) {
        String[] mDate = date.split("-");
        int x = Integer.parseInt(mDate[0]);
        return x + "";
    }

    public static String getWeek(Date mDate) {
        final String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // array, which starts with the Sunday label.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        return weeks[week];
    }

    /**
     * 合并去重：dst 中与 src 日期相同的项被 src 中的项替换
     */
    public static List<CalendarEntity> hBQC(List<CalendarEntity> dst, List<CalendarEntity> src) {
        // Returns null, not either input, when either list is null or empty. Otherwise each dst
        // entry whose yyyy-MM-dd string matches any src entry is collected, removeAll drops those
        // by equals, and all of src is appended, so the kept dst entries come first in their
        // order, then src.
        if ((null != dst) && (dst.size() > 0) && (null != src) && (src.size() > 0)) {
            List<CalendarEntity> newList = new ArrayList<>();
            List<CalendarEntity> repeatList = new ArrayList<>();
            newList.addAll(dst);
            for (int i = 0; i < newList.size(); i++) {
                String str1 = forMat(newList.get(i).getDate(), "yyyy-MM-dd");
                CalendarEntity temp1 = newList.get(i);
                for (int j = 0; j < src.size(); j++) {
                    String str2 = forMat(src.get(j).getDate(), "yyyy-MM-dd");
                    if (str1.equals(str2)) {
                        repeatList.add(temp1);
                    }
                }
            }
            newList.removeAll(repeatList);
            newList.addAll(src);
            return newList;
        }
        return null;
    }

    /**
     * Returns null after printing the stack trace when the text does not match the pattern.
     */
    public static Date parseDate(String date, String pattern) {
        Date d = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
}
