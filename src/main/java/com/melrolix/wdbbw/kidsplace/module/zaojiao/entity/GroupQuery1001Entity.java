/*
 * Describes one entry in the list built by GroupQuery1001Function, filled either by Gson from
 * matching field names or by hand from plan-prefixed keys. isSel marks the entry shown as chosen,
 * and the function sets it true on the first entry. countdown keeps the raw server value, and the
 * conversion happens on read, so getCountdown yields milliseconds while the field does not change.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.entity;

public class GroupQuery1001Entity {

    public String id;
    public String name;
    /**
     * Gson may also set this from an isSel key; the function then forces the first entry to true
     * but leaves the others as parsed.
     */
    public boolean isSel;
    public String beginTime;
    public String endTime;
    public String state;
    /**
     * In the hand-built path optLong stores 0 when the key is missing, which getCountdown then
     * turns into 1000.
     */
    public long countdown;

    public boolean isOpenIng() {
        return openIng;
    }

    public void setOpenIng(boolean openIng) {
        this.openIng = openIng;
    }

    public boolean openIng;

    public String getIsNowDay() {
        return isNowDay;
    }

    public void setIsNowDay(String isNowDay) {
        this.isNowDay = isNowDay;
    }

    /**
     * Kept as the string optString returns, not as a boolean.
     */
    public String isNowDay;

    public TimeDifferenceBean getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(TimeDifferenceBean timeDifference) {
        this.timeDifference = timeDifference;
    }

    /**
     * activityId and activityName come only from Gson; the hand-built path never sets them, so
     * they stay null there.
     */
    public String activityId;
    public String activityName;
    /**
     * Likewise filled only by Gson and null in hand-built entries.
     */
    public TimeDifferenceBean timeDifference;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Four separate int parts, day, hour, min and s, kept as sent; nothing here normalises them,
     * so a value such as 90 in s stays 90.
     */
    public static class TimeDifferenceBean {

        public int day;
        public int hour;
        public int min;
        public int s;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getS() {
            return s;
        }

        public void setS(int s) {
            this.s = s;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    // seconds from the server, plus one, in milliseconds
    public long getCountdown() {
        // Example: a stored 59 returns (59+1)*1000 = 60000. Passing this result back into
        // setCountdown would scale it a second time, so the setter must only ever receive the raw
        // unit.
        return (countdown+1)*1000;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
