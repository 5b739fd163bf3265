/*
 * Static helpers for calendar screens: format and parse dates with a pattern the caller passes in,
 * count the whole-month distance between two dates, split dash-separated year-month-day strings
 * into unpadded parts, and merge a server list of CalendarData into a local list by date. The
 * methods share no state. Each call builds its own Calendar or SimpleDateFormat, and getNextDate
 * reuses forMat.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.utils;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期相关工具类方法
 */
public class CalendarUtils {

    /**
     * 格式化日期,年,月,日字符串
     * @param date		源日期
     * @param style		"yyyy"|"yyyyMM"|"yyyy-MM"
     * @return 格式化结果，失败时返回空字符串
     */
    public static String forMat(Date date, String style){
        // Any exception, such as the one an invalid pattern raises in the constructor, gives an
        // empty string rather than propagating.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(style);
            return sdf.format(date);
        }
        catch (Exception e){
            return "";
        }
    }

    /**
     * 获取两个日期的月份差
     * @param startDate     起始日期
     * @param endDate       结束日期
     * @return 月份差的绝对值
     */
    public static Integer getDifMonth(Date startDate, Date endDate){
        Integer diff_month;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(startDate);
        c2.setTime(endDate);
        // Only year and month are used, so days are ignored. For example, a start in month index
        // 10 and an end in month index 1 of the next year gives 12 + (1 - 10) = 3. The zero-based
        // MONTH cancels out in the subtraction.
        diff_month = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
        diff_month = diff_month >= 0 ? diff_month : 0 - diff_month;
        return diff_month;
    }

    public static String getNextDate(int number) {
        Calendar calendar = Calendar.getInstance();
        // Moves the current month by number, so a negative value goes back; the result is
        // formatted as yyyy-MM.
        calendar.add(Calendar.MONTH, number);
        return forMat(calendar.getTime(), "yyyy-MM");
    }
    public static String getSplitDay(String date) {
        // Expects year-month-day joined by dashes. parseInt strips leading zeros, so "07" becomes
        // "7". Fewer parts throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        String[] da = date.split("-");
        return String.valueOf(Integer.parseInt(da[2]));
    }
    public static String getSplitMonth(String date) {
        String[] da = date.split("-");
        return String.valueOf(Integer.parseInt(da[1]));
    }
    public static String getSplitYear(String date) {
        String[] da = date.split("-");
        return String.valueOf(Integer.parseInt(da[0]));
    }

    public static Date parseDate(String date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        Date parse = null;
        try {
            parse = df.parse(date);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and null is returned, so callers must check
            // for null.
            e.printStackTrace();
        }
        return parse;

    }
    /**
     * 修改数据，按本地列表修改返回
     * @param localDatas        本地数据列表
     * @param requestDatas      请求返回的数据列表
     * @return                  修改结果
     */
    public static List<CalendarData> hBQC(List<CalendarData> localDatas, List<CalendarData> requestDatas){
        // A null or empty list on either side yields null rather than an empty list.
        if(localDatas==null||localDatas.size()<=0)
            return null;
        if(requestDatas==null||requestDatas.size()<=0)
            return null;
        List<CalendarData> localData = new ArrayList<CalendarData>();
        List<CalendarData> mesPoste = new ArrayList<CalendarData>();
        localData.addAll(localDatas);
        // Collects every local entry whose date equals any returned date. The local date must be
        // non-null, or equals throws.
        for (int i = 0; i < localData.size(); i++) {
            final String date = localData.get(i).getDate();
            final CalendarData calendarData = localData.get(i);
            for (int j = 0; j < requestDatas.size(); j++) {
                if (date.equals(requestDatas.get(j).getDate())) {
                    mesPoste.add(calendarData);
                }
            }
        }
        localData.removeAll(mesPoste);
        // Returned entries are appended at the end, so replaced dates move after the untouched
        // local ones and the original order is not kept.
        localData.addAll(requestDatas);
        return localData;
    }
}
