/*
 * Describes one day cell: its Date, whether it falls in the current month, and three int course
 * counts, all as public fields with plain accessors. The ints start at 0 and the flag at false.
 * The mutable Date reference is stored and returned without copying, so changes to that Date
 * object show through every holder.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.Date;

public class DaysEntity {

    public int courseCount;
    public Date date;
    public boolean isCurrentMonth;
    public int kyyCourseNum;
    public int yyyCourseNum;

    public int getCourseCount() {
        return courseCount;
    }

    public Date getDate() {
        return date;
    }

    public int getKyyCourseNum() {
        return kyyCourseNum;
    }

    public int getYyyCourseNum() {
        return yyyCourseNum;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    /**
     * Writes the isCurrentMonth field; the setter drops the is prefix while the getter keeps it,
     * matching the JavaBean boolean property name currentMonth.
     */
    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setKyyCourseNum(int kyyCourseNum) {
        this.kyyCourseNum = kyyCourseNum;
    }

    public void setYyyCourseNum(int yyyCourseNum) {
        this.yyyCourseNum = yyyCourseNum;
    }
}
