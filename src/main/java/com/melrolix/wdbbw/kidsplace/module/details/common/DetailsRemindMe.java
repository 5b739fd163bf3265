/*
 * String codes for a course's reminder state, matched as text, not numbers.
 */
package com.melrolix.wdbbw.kidsplace.module.details.common;

public class DetailsRemindMe {
    // 课程状态  0：已关闭提醒、不提醒，1：已开启提醒，2：活动计时中

    public static final String REMIND_CLOSED = "0";
    public static final String REMIND_STARTED = "1";
    public static final String ACTIVITY_ING = "2";
}
