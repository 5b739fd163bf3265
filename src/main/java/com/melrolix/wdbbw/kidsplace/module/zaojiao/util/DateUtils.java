/*
 * Builds four consecutive days of data, starting from a given "yyyy-MM-dd" date or from today when
 * that date is null or cannot be read. Each day is a map holding the full date, a Chinese weekday
 * name, a short "M.d" label and a selected flag that is "true" only for the first day.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The date tabs of the nearby-store activity floor (HomeLBSStoreVH): "day", "week", "jx_day", "is_sel". */
public class DateUtils {
    /**
     * Indexed by DAY_OF_WEEK - 1. Calendar counts Sunday as 1, so Sunday maps to index 0.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Four days from defaultDate ("yyyy-MM-dd"; today when empty or unreadable), the first selected. */
    public static List<HashMap<String, String>> getAfterFourData(String defaultDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // A null date throws NullPointerException and text that does not match throws
            // ParseException. Both leave the calendar on the current date.
            Date date = format.parse(defaultDate);
            calendar.setTime(date);
        } catch (ParseException | NullPointerException e) {
            // today
        }
        List<HashMap<String, String>> days = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            HashMap<String, String> day = new HashMap<>();
            day.put("day", format.format(calendar.getTime()));
            day.put("week", WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // Calendar months start at 0, hence the +1. March 5 gives "3.5" with no leading zeros.
            day.put("jx_day", (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));
            day.put("is_sel", i == 0 ? "true" : "false");
            days.add(day);
            // Adding one day at a time lets Calendar roll over months and years. A start of Dec 30
            // gives Dec 30, Dec 31, Jan 1 and Jan 2.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
