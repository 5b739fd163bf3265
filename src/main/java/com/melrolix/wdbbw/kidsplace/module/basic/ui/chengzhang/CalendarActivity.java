/*
 * Drives a growth-calendar screen made of a pager of baby cards, a horizontal strip of the 28 days
 * from today, a collapsible month grid, and per-day course and activity lists. onCreate builds the
 * day lists and adapters, then getBabyList (run again on every onResume) loads the cards;
 * initBabyCard and displayBtn choose a stuId and call getNetGrowthList. getNetGrowthList merges
 * the server's per-date data with a local day list into CalendarData entries, which are stored
 * into one of three lists picked by pageIndex. getToDayData searches those three lists for a date
 * and refills courseLists and activityLists in place, and the course and activity adapters hold
 * those same list objects. A course tap runs getBabyList with that course, then yueKe,
 * showYuYueDialog and YuYue, which post an APPOINT request and patch the local data when it
 * succeeds.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang;

import app.analytics.util.LogUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.DaysEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.GrowthCalendarVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter.MyHuoDongAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter.MyKechengAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.GrowthEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its public fields are shared by the inner adapters and by the network callbacks. Every
 * subscriber below observes on the Android main thread and is auto-disposed at ON_DESTROY, so
 * those callbacks do not overlap with UI code or outlive the screen.
 */
public class CalendarActivity extends AppCompatActivity {
    public ImageView ivBack;
    public ImageView mIvloading;
    public RecyclerView mRvCalendar;
    public RecyclerView mRvKeCheng;
    public RecyclerView mRvHuoDong;

    /**
     * Adapter for the 28-day strip. initView builds it over calendarDataList and growthList, so it
     * only shows what those two lists hold at the moment of its next notify.
     */
    public MyHomeGrowthCalendarAdapter myHomeGrowthCalendarAdapter;

    public List<CalendarBabyEntity.BabyItemEntity> babyCardList; // 宝宝卡信息
    /**
     * Filled once by getGrowthlist with 28 entries starting today. The strip adapter keeps this
     * same object, so the list must be filled in place and never reassigned after initView.
     */
    public ArrayList<GrowthEntity> growthList; // 首页成长日历
    /**
     * Every day of the month after the current one, in yyyy-MM-dd form, filled by
     * getNextMonthList(0).
     */
    public ArrayList<GrowthEntity> growthList1; // 下个月
    /**
     * Every day of the second month ahead, filled by getNextMonthList(1).
     */
    public ArrayList<GrowthEntity> growthList2; // 下下个月
    public String orgId; // 机构ID
    public String storeCode;
    /**
     * An empty string stands for "no baby selected". It is sent as-is to the calendar and
     * appointment requests and is replaced by displayBtn when a card is picked.
     */
    public String stuId=""; // 学员ID
    public RelativeLayout rlBabyCard; // 宝宝卡
    public ViewPager vpBabyCard; // 宝宝卡
    public ImageView ivBabyCardLeft; // 宝宝卡左翻
    public ImageView ivBabyCardRight; // 宝宝卡右翻
    public CalendarBabyEntity calendarBabyEntity; // 宝宝卡信息
    public RelativeLayout rlGrowthMonth; // 月份信息
    public ImageView mIvMonthLeft; // 月份左翻
    public TextView tvMonth; // 月份
    public ImageView ivMonthZhankai; // 展开
    public ImageView mIvMonthShouqi; // 收起
    public ImageView mIvMonthRight; // 月份右翻
    public LinearLayout mIvNoGouke; // 无购课
    public RelativeLayout mRl;
    public LinearLayout llGrowthMonth; // 展开的
    public RecyclerView gvCalendar; // 月份日历
    /**
     * Index into babyCardList. It survives the onResume reloads, so the same card stays selected
     * as long as it still exists in the new list.
     */
    public int currentBabyPosition; // 宝宝卡位置
    public String currentMonth; // 当前展开的月份
    public String todayDate; // 今日日期
    /**
     * The month shown by the grid. The month arrows move it, and getMonth compares each grid day's
     * month against it to mark days of the shown month.
     */
    public Calendar calendar; // 日历对象
    /**
     * Lower bound for the month arrows: the month this screen opened in.
     */
    public Calendar minCalendar; // 最小日历对象
    /**
     * Upper bound for the month arrows: maxMonth months after opening, set in onCreate.
     */
    public Calendar maxCalendar; // 最多日历对象
    /**
     * Holds the same list object as daysAdapter. refreshCalend clears and refills it in place, so
     * the adapter never needs to be rebuilt.
     */
    public List<DaysEntity> currentCalendar; // 当前展开的日历
    public CalendarAdapter daysAdapter; // 日历展开列表
    /**
     * Starts as false, so the first calendar loads run without the loading dialog. The month
     * arrows, the baby-card arrows and the dialog's dismiss listener set it to true.
     */
    public boolean canLoading; // 是否展示加载。
    public CalendarDialogLoading loading; // 加载框
    /**
     * The code of the most recent YuYue response. It is written on every response and checked
     * right away against the codes that lead to the purchase dialog.
     */
    public String code; // 预约接口返回的code

    public MyKechengAdapter myKechengAdapter; // 课程列表adapter
    public MyHuoDongAdapter myHuoDongAdapter; // 活动列表adapter

    /**
     * Two months ahead is the limit. This matches the two extra day lists growthList1 and
     * growthList2.
     */
    public int maxMonth = 2; // 最多显示月份
    public CustomLoadingView customLoadingView;
    /**
     * Chooses which day list and which CalendarData list a calendar response belongs to: 0 means
     * the 28-day strip, 1 means next month, and anything else means the month after. The month
     * arrows change it together with calendar.
     */
    public int pageIndex = 0;//选取下个月或者上个月,默认当前月0，当选取下个月时，index=1

    /**
     * One entry per date of growthList, in the same order. Each successful getNetGrowthList for
     * page 0 replaces its contents, and the strip adapter reads it by position.
     */
    public List<CalendarData> calendarDataList = new ArrayList<>(); // 成长日历数据
    public List<CalendarData> calendarDataList1 = new ArrayList<>(); // 下个月成长日历数据
    public List<CalendarData> calendarDataList2 = new ArrayList<>(); // 下下个月成长日历数据
    /**
     * The same object is given to MyKechengAdapter. getToDayData clears and refills it for the
     * selected date.
     */
    public List<CalendarData.CourseList> courseLists = new ArrayList<>(); // 展开的课程列表数据
    /**
     * The same object is given to MyHuoDongAdapter. Its indexes are what the activity click
     * listener receives.
     */
    public List<CalendarData.ActivityList> activityLists = new ArrayList<>(); // 展开的活动列表数据
    /**
     * The selected strip position. It indexes growthList when a response lands and
     * calendarDataList in yueKe, so both lists must stay aligned by index.
     */
    public int myGrowthPosition;
    /**
     * Set to false each time a dialog action routes away to another screen.
     */
    public boolean jinRu = true;//用来判断跳转到其他页面的地方
    /**
     * Sends the appointment request for one course. orgId comes from the course's own storeId, not
     * from the activity's orgId. The listener gets the outcome only from onNext; a network error
     * shows a toast without calling it.
     */
    private void YuYue(final CalendarData.CourseList entity, final HomeGrowthCalendarVH.onYuYueListener listener) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", entity.getStoreId());
            params.put("stuId", stuId);
            params.put("planId", entity.getPlan_id());
            params.put("action", "APPOINT");
            // Unlike growthcourse1027, this URL is built without a service version argument.
            URLEntity urlEntity = URLManager.getURL("growthcourse1011", params);
            Log.d("TAG", "growthcourse URL:" + urlEntity.url);
            Log.d("TAG", "growthcourse params:" + urlEntity.jsonParams);

            // Runs the request on the io scheduler and parses it on computation. The result is
            // handled on the main thread, and the stream is dropped if the activity reaches
            // ON_DESTROY first.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String result) throws Exception {
                            Log.d("GrowthCalendarVH", "URL_INDEX_1003 报文=>" + result);
                            return ResponseManager.parseResponse(result);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ResponseEntity>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseEntity data) {
                            // The defaults are a failure and a fixed message. Only a non-empty
                            // server message replaces the text, so an empty one still shows
                            // "课程预约失败".
                            boolean isSuccess = false;
                            String msg = "课程预约失败";
                            if (data != null) {
                                isSuccess = data.isSuccess();
                                if(!TextUtils.isEmpty(data.getMessage())){
                                    msg = data.getMessage();
                                }
                            }
                            code = data.getCode();
                            // These two codes open a dialog whose confirm button leads to the
                            // recharge screen for the course's projectType. Every other code,
                            // successful ones included, shows only a toast with the message.
                            if("51007".equals(code) || "51008".equals(code)){
                                CustomDialogManager.show(CalendarActivity.this, CustomDialogManager.ADDBABY, "温馨提示", msg, ""
                                        , "重新选择", "去购买", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void ok() {
                                                invoke(CalendarActivity.this,entity.getProjectType());
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        }, true);
                            }else {
                                CustomToastManager.showCenterOnlyTextToast(CalendarActivity.this, msg);
                            }

                            // This runs after either the dialog or the toast, so yueKe gets the
                            // result in both branches.
                            listener.onYuYue(isSuccess);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // 预约失败
                            String message = t != null ? t.getMessage() : "课程预约失败";
                            // The throwable's own message is shown when there is one; the fixed
                            // failure text is used only when t is null.
                            CustomToastManager.showCenterOnlyTextToast(CalendarActivity.this, message);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            // A failure while building the request only gets logged. Nothing is sent and the
            // listener is not called.
            e.printStackTrace();
            Log.e("TAG", "order1011 获取错误：" + e.getMessage());

        }
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // The 0.5 makes the int cast round to the nearest pixel for positive values. For example,
        // 10dp at density 3.0 gives 30.5, which becomes 30, and 10dp at density 2.75 gives 28.0,
        // which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 获取当前时间
     * @return
     */
    public static String getDate() {
        // Today in the device's default time zone. onCreate stores it as todayDate, and the grid
        // adapter uses it to mark the "今" cell.
        Calendar mCalendar = Calendar.getInstance();
        return format(mCalendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 获取日期对应的星期
     */
    public String getWeek(Date date) {
        // The array starts from Sunday because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7
        // for Saturday. Wednesday is 4, which gives index 3 and "三".
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weeks[index];
    }

    /**
     * 获取今天之后第 day 天的日期
     */
    public Date getDay(int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so a day-of-year beyond the year's end carries into the
        // next year. In a 365-day year, day 364 plus 3 is 367, which becomes the second day of the
        // next year.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + day);
        return cal.getTime();
    }

    /**
     * 获取指定月份的日历日期
     */
    public static List<String> getDayByMonth(int year, int month) {
        List<String> resultDate = new ArrayList<>();
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(year, month, 1);
        int realyear = cal.get(Calendar.YEAR);
        int realmonth = cal.get(Calendar.MONTH) + 1;
        // getActualMaximum gives the real length of that month, leap-year February included, so
        // the list holds exactly that many dates.
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDay; i++) {
            String abs = null;
            // Exactly one of the four branches matches, and together they zero-pad month and day.
            // Month 3 and day 7 give year + "-03-07", the same shape as the yyyy-MM-dd strings
            // used elsewhere.
            if (realmonth < 10 && i < 10) {
                abs = String.valueOf(realyear) + "-" + "0" + realmonth + "-" + "0" + i;
            }
            if (realmonth < 10 && i >= 10) {
                abs = String.valueOf(realyear) + "-" + "0" + realmonth + "-" + i;
            }
            if (realmonth >= 10 && i < 10) {
                abs = String.valueOf(realyear) + "-" + realmonth + "-" + "0" + i;
            }
            if (realmonth >= 10 && i >= 10) {
                abs = String.valueOf(realyear) + "-" + realmonth + "-" + i;
            }
            resultDate.add(abs);
        }
        return resultDate;
    }

    /**
     * 获取下拉框当月的日历日期
     */
    private List<DaysEntity> getMonth(String mouth) {
        Calendar mCalendar = Calendar.getInstance();
        // If the string does not parse, getDate falls back to now, and the grid then shows the
        // current month.
        mCalendar.setTime(getDate(mouth, "yyyy-MM"));
        mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), 1);
        Date monthDate = mCalendar.getTime();
        mCalendar.setTime(monthDate);
        // Setting DAY_OF_WEEK stays inside the same week, so this steps back to the week's first
        // day as defined by the default locale. That date is the first grid cell.
        mCalendar.set(Calendar.DAY_OF_WEEK, mCalendar.getFirstDayOfWeek()); // 设为所在周的第一天
        Date startDate = mCalendar.getTime();
        mCalendar.setTime(monthDate);
        mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), 1);
        // roll, unlike add, does not carry into the month field. Rolling the 1st back by one wraps
        // it to the last day of the same month, for example the 30th of a 30-day month.
        mCalendar.roll(Calendar.DAY_OF_MONTH, -1);
        Date endDate = mCalendar.getTime();
        // In a Sunday-first locale this is 1 + 6 = 7, Saturday, which makes the week of the last
        // day end the grid.
        mCalendar.set(Calendar.DAY_OF_WEEK, mCalendar.getFirstDayOfWeek() + 6); // 设为所在周的最后一天
        endDate = mCalendar.getTime();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        // The loop below runs from 0 to count inclusive, so the grid holds count + 1 cells. For a
        // five-week grid, getTimeDistance returns 34 and the loop makes 35 cells.
        int count = getTimeDistance(startCalendar.getTime(), endCalendar.getTime());
        List<DaysEntity> days = new ArrayList<>();
        for (int i = 0; i <= count; i++) {
            DaysEntity entity = new DaysEntity();
            Calendar calendars = Calendar.getInstance();
            calendars.setTime(startDate);
            calendars.add(Calendar.DATE, i);
            entity.setDate(calendars.getTime());
            // Only the MONTH field is compared, against the activity's calendar, which must
            // already be on the month being built. Both callers derive mouth from calendar, so the
            // two agree.
            boolean isMonth = (calendars.get(Calendar.MONTH) == calendar.get(Calendar.MONTH));
            entity.setCurrentMonth(isMonth);
            days.add(entity);
        }
        return days;
    }

    /**
     * 获取两个日期相隔的天数
     *
     * @param one 当前日期
     * @param two 间隔的日期
     * @return
     */
    public static int getTimeDistance(Date one, Date two) {
        Calendar day1 = Calendar.getInstance();
        day1.setTime(one);
        Calendar day2 = Calendar.getInstance();
        day2.setTime(two);
        long time1 = day1.getTime().getTime();
        long time2 = day2.getTime().getTime();
        // 86,400,000 ms is one day, and integer division truncates. A span of 34 days gives 34,
        // while a span of 34 days minus one hour gives 33.
        long diff = ((time2 - time1) / (1000 * 60 * 60 * 24));
        int count = (int) diff;
        day2.add(Calendar.DATE, -count);
        day2.add(Calendar.DATE, -1);
        int end = 0;
        // day2 is stepped back by count + 1 days. If that lands on day1's date, the division fell
        // one day short and one is added back. In the 33 case above, the result becomes 34; in the
        // exact case the step lands a day before day1, so the count stays 34.
        if (day1.get(Calendar.DATE) == day2.get(Calendar.DATE)) {
            end = count + 1;
        } else {
            end = count + 0;
        }
        return end;
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    public static String format(Date date, String parrent) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(parrent);
            return dateFormat.format(date);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 日历网络数据请求接口  growthcourse1027
     */
    private void getNetGrowthList(String stuId,String ptDate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", stuId);
        params.put("ptDate",ptDate);
        params.put("storeCode",storeCode);
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("growthcourse1027", URLManager.SERVICE_VERSION_V2, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the URL cannot be built, no request goes out and the loading dialog is never shown
        // for this call.
        if (urlEntity == null) {
            app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "获取URL错误：URL_GROWTH_COURSE_1027=growthcourse1027");
            return;
        } else {
            app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "URL_GROWTH_COURSE_1027：" + urlEntity.url +
                    "  参数：" + urlEntity.jsonParams);
        }
        App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, List<CalendarData>>() { // 转换事件
                    @Override
                    public List<CalendarData> apply(String result) throws Exception {
                        app.analytics.util.LogUtils.logDebug("成长日历返回数据源" + result);
                        ResponseEntity data = ResponseManager.parseResponse(result);
                        List<CalendarData> calendarDataList = new ArrayList<>();
                        ArrayList<GrowthEntity> growthList = new ArrayList<>();
                        growthList.clear();
                        // pageIndex is read when the response is parsed, not when the request is
                        // sent, so the result is built for whichever page is selected at that
                        // moment. Page 0 uses the 28-day strip rather than the calendar month.
                        if (pageIndex == 0) {
                            growthList.addAll(CalendarActivity.this.growthList);
                        } else if (pageIndex == 1) {
                            growthList.addAll(growthList1);
                        } else {
                            growthList.addAll(growthList2);
                        }

                        // The server data is used only when both the success flag and code "200"
                        // hold. Every other path still emits one zero-count entry with empty lists
                        // per date, so the output always matches the day list's length and order.
                        if (data.isSuccess() && "200".equals(data.getCode())) {
                            JSONObject jo = new JSONObject(data.getDataJO().toString());
                            // calendarData is an object keyed by yyyy-MM-dd strings. Each local
                            // date is looked up in it, and server keys with no local date are
                            // ignored.
                            JSONObject du = jo.optJSONObject("calendarData");
                            if (du != null) {
                                for (GrowthEntity item : growthList) {
                                    List<CalendarData.CourseList> courseLists = new ArrayList<>();
                                    List<CalendarData.ActivityList> activityList = new ArrayList<>();
                                    String date = item.getRiQI();
                                    CalendarData calendarData = new CalendarData();
                                    JSONObject jo2 = du.optJSONObject(date);
                                    calendarData.setDate(date);
                                    if(jo2 != null){
                                        // optString returns "" for a missing key. setCalendarData
                                        // then fails to parse "" and counts it as 0.
                                        String canAppointAvail = jo2.optString("canAppointAvail");
                                        String haveAppointAvail = jo2.optString("haveAppointAvail");
                                        calendarData.setCanAppointAvail(canAppointAvail);
                                        calendarData.setHaveAppointAvail(haveAppointAvail);
                                        //课程详情
                                        JSONArray courseListt = jo2.optJSONArray("courseList");
                                        if (courseListt != null && courseListt.length() > 0) {
                                            for (int i = 0; i < courseListt.length(); i++) {
                                                CalendarData.CourseList coureseList = new CalendarData.CourseList();
                                                JSONObject jo1 = courseListt.optJSONObject(i);

                                                // The opt getters never throw for missing keys.
                                                // Strings default to "", ints to 0, booleans to
                                                // false, and optDouble to NaN for price.
                                                coureseList.setCr_id(jo1.optString("cr_id"));
                                                coureseList.setCs_id(jo1.optString("cs_id"));
                                                coureseList.setCs_name(jo1.optString("cs_name"));
                                                coureseList.setEnd_time(jo1.optString("end_time"));
                                                coureseList.setHour(jo1.optString("hour"));
                                                coureseList.setMax_month(jo1.optString("max_month"));
                                                coureseList.setMin_month(jo1.optString("min_month"));
                                                coureseList.setPlan_id(jo1.optString("plan_id"));
                                                coureseList.setPtdate(jo1.optString("ptdate"));
                                                coureseList.setRo_name(jo1.optString("ro_name"));
                                                coureseList.setSortNum(jo1.optString("sortNum"));
                                                coureseList.setStart_time(jo1.optString("start_time"));
                                                coureseList.setStatus(jo1.optString("status"));
                                                coureseList.setStype(jo1.optString("stype"));
                                                coureseList.setStype_name(jo1.optString("stype_name"));
                                                coureseList.setTc_name(jo1.optString("tc_name"));
                                                coureseList.setVip_stu(jo1.optString("vip_stu"));
                                                coureseList.setVip_stu_used(jo1.optString("vip_stu_used"));
                                                coureseList.setAppointAvail(jo1.optBoolean("appointAvail"));
                                                coureseList.setSignAvail(jo1.optBoolean("signAvail"));
                                                coureseList.setStoreId(jo1.optString("storeId"));
                                                coureseList.setStage(jo1.optString("stage"));
                                                coureseList.setTeachPackageName(jo1.optString("teachPackageName"));
                                                coureseList.setWeekDay(jo1.optString("weekDay"));
                                                coureseList.setFirstPic(jo1.optString("firstPic"));
                                                coureseList.setCourseScheduleName(jo1.optString("courseScheduleName"));
                                                coureseList.setProjectType(jo1.optString("projectType"));
                                                coureseList.setProjectTypeName(jo1.optString("projectTypeName"));
                                                coureseList.setPreviewNum(jo1.optInt("previewNum"));
                                                coureseList.setUsablePreviewNum(jo1.optInt("usablePreviewNum"));
                                                coureseList.setQcCode(jo1.optString("qcCode"));
                                                coureseList.setSt_stu_used(jo1.optString("st_stu_used"));
                                                coureseList.setCourseUrl(jo1.optString("courseUrl"));//跳转地址
                                                courseLists.add(coureseList);
                                            }

                                        }
                                        //活动详情
                                        JSONArray actiArray = jo2.optJSONArray("activityList");
                                        if (actiArray != null && actiArray.length() > 0) {
                                            for (int i = 0; i < actiArray.length(); i++) {
                                                CalendarData.ActivityList activityl = new CalendarData.ActivityList();

                                                JSONObject joo = actiArray.optJSONObject(i);
                                                // Activity entries are copied field by field in the
                                                // same way, with missing numbers becoming 0 and
                                                // missing strings becoming "".
                                                activityl.setActivityId(joo.optInt("activityId"));
                                                activityl.setActivityName(joo.optString("activityName"));
                                                activityl.setImageUrl(joo.optString("imageUrl"));
                                                activityl.setCount(joo.optInt("count"));
                                                activityl.setStartTime(joo.optString("startTime"));
                                                activityl.setStopTime(joo.optString("stopTime"));
                                                activityl.setMode(joo.optInt("mode"));
                                                activityl.setPrice(joo.optDouble("price"));
                                                activityl.setDistance(joo.optInt("distance"));
                                                activityl.setActivityCatagroy(joo.optString("activityCatagroy"));
                                                activityl.setStoreCode(joo.optString("storeCode"));
                                                activityl.setStoreName(joo.optString("storeName"));
                                                activityl.setIsnumber(joo.optInt("isnumber"));
                                                activityl.setGodetail(joo.optString("godetail"));
                                                activityl.setBestChoice(joo.optBoolean("bestChoice"));
                                                activityList.add(activityl);
                                            }
                                            Log.d("zszs","activityLists"+activityLists.size());
                                        }

                                    }else {
                                        // A date with no server entry gets "0" for both counts, so
                                        // both strip icons stay hidden for it.
                                        calendarData.setCanAppointAvail("0");
                                        calendarData.setHaveAppointAvail("0");
                                    }

                                    // Both lists are always set, even when empty, so getToDayData
                                    // can call addAll on them without null checks.
                                    calendarData.setCourseLists(courseLists);
                                    calendarData.setActivityLists(activityList);
                                    calendarDataList.add(calendarData);

                                }
                            } else {
                                for (GrowthEntity item : growthList) {
                                    CalendarData calendarData = new CalendarData();
                                    calendarData.setDate(item.getRiQI());
                                    calendarData.setCanAppointAvail("0");
                                    calendarData.setHaveAppointAvail("0");
                                    calendarData.setActivityLists(new ArrayList<CalendarData.ActivityList>());
                                    calendarData.setCourseLists(new ArrayList<CalendarData.CourseList>());
                                    calendarDataList.add(calendarData);
                                }
                            }

                        } else {
                            for (GrowthEntity item : growthList) {
                                CalendarData calendarData = new CalendarData();
                                calendarData.setDate(item.getRiQI());
                                calendarData.setCanAppointAvail("0");
                                calendarData.setHaveAppointAvail("0");
                                calendarData.setActivityLists(new ArrayList<CalendarData.ActivityList>());
                                calendarData.setCourseLists(new ArrayList<CalendarData.CourseList>());
                                calendarDataList.add(calendarData);
                            }
                        }
                        return calendarDataList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<List<CalendarData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the request starts. The dialog appears only when
                        // canLoading is already true, which it is not for the first loads after
                        // opening.
                        if(canLoading) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onNext(List<CalendarData> list) {
                        if (list.size() >= 0) {
                            try {
                                // The new list replaces the stored one for the page it was built
                                // for, and its counts are merged into the grid cells.
                                if (pageIndex == 0) {
                                    calendarDataList.clear();
                                    calendarDataList.addAll(list);
                                    setCalendarData(calendarDataList);
                                } else if (pageIndex == 1) {
                                    calendarDataList1.clear();
                                    calendarDataList1.addAll(list);
                                    setCalendarData(calendarDataList1);
                                } else {
                                    calendarDataList2.clear();
                                    calendarDataList2.addAll(list);
                                    setCalendarData(calendarDataList2);
                                }
                                // The strip selection is kept, and the detail lists are refreshed
                                // from the strip's date at myGrowthPosition. After a month change
                                // they therefore show that strip day, not a grid day.
                                myHomeGrowthCalendarAdapter.setmPosition(myGrowthPosition);
                                getToDayData(growthList.get(myGrowthPosition).getRiQI());
                                mIvloading.setVisibility(View.GONE);
                                myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                                daysAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the empty-state layout is shown no matter what the detail
                        // lists currently hold.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        myKechengAdapter.notifyDataSetChanged();
                        myHuoDongAdapter.notifyDataSetChanged();
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        daysAdapter.notifyDataSetChanged();
                        //如果报错，显示没有活动或者课程，
                        mIvNoGouke.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Dismissing the dialog triggers its dismiss listener, which sets
                        // canLoading to true for later loads.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        myKechengAdapter.notifyDataSetChanged();
                        myHuoDongAdapter.notifyDataSetChanged();
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        daysAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Copies the two counts from each data entry onto the grid cell with an equal Date. That means
     * the same millisecond value, since Date.equals compares getTime. The nested loops cost
     * entries × cells comparisons, for example 28 × 35 = 980.
     */
    private void setCalendarData(List<CalendarData> calendarDataList) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (int j = 0; j < calendarDataList.size(); j++) {
            for (int i = 0; i < currentCalendar.size(); i++) {
                DaysEntity daysEntity = currentCalendar.get(i);
                CalendarData growthCalendar = calendarDataList.get(j);
                if (growthCalendar != null) {
                    // A count that is null or not a number falls back to 0, so its icon stays
                    // hidden.
                    int canAppointAvail = 0;
                    try {
                        canAppointAvail = Integer.parseInt(growthCalendar.getCanAppointAvail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int haveAppointAvail = 0;
                    try {
                        haveAppointAvail = Integer.parseInt(growthCalendar.getHaveAppointAvail());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Date date = null;
                    try {
                        date = dateFormat.parse(growthCalendar.getDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (date.equals(daysEntity.getDate())) {
                        daysEntity.setDate(date);
                        daysEntity.setKyyCourseNum(canAppointAvail);
                        daysEntity.setYyyCourseNum(haveAppointAvail);
                    }
                }
            }
        }
    }

    /**
     * 初始化视图
     */

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        mIvloading = findViewById(R.id.iv_loading);
        mIvloading.setVisibility(View.VISIBLE);
        rlBabyCard = findViewById(R.id.baby_card);
        vpBabyCard = findViewById(R.id.vp_baby_card);
        ivBabyCardLeft = findViewById(R.id.iv_baby_card_left);
        ivBabyCardRight = findViewById(R.id.iv_baby_card_right);
        rlGrowthMonth = findViewById(R.id.rl_growth_month);
        rlGrowthMonth.setVisibility(View.VISIBLE);
        mIvMonthLeft = findViewById(R.id.iv_month_left);
        //展开日历
        tvMonth = findViewById(R.id.tv_month);
        ivMonthZhankai = findViewById(R.id.iv_month_zhankai);
        mIvMonthShouqi = findViewById(R.id.iv_month_shouqi);
        mIvMonthRight = findViewById(R.id.iv_month_right);
        mIvNoGouke = findViewById(R.id.layout_no_sign);

        mRl = findViewById(R.id.ll_month);
        mRvCalendar = findViewById(R.id.rv_calendar);
        mRvCalendar.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps calendarDataList and growthList by reference, so later in-place
        // changes show up after notifyDataSetChanged.
        myHomeGrowthCalendarAdapter = new MyHomeGrowthCalendarAdapter(CalendarActivity.this, calendarDataList, growthList);
        mRvCalendar.setAdapter(myHomeGrowthCalendarAdapter);


        llGrowthMonth = findViewById(R.id.layout_gv);
        gvCalendar = findViewById(R.id.gv_calendar);
        mRvKeCheng = findViewById(R.id.rv_kecheng);
        //获取到课程信息，recycleview，  获取可以预约和不能预约的信息生成一个list

        mRvKeCheng.setLayoutManager(new LinearLayoutManager(this));
        // courseLists is handed over by reference, and getToDayData and yueKe both change it in
        // place.
        myKechengAdapter = new MyKechengAdapter(this, courseLists);
        mRvKeCheng.setAdapter(myKechengAdapter);
        mRvHuoDong = findViewById(R.id.rv_huodong);
        mRvHuoDong.setLayoutManager(new LinearLayoutManager(this));
        myHuoDongAdapter = new MyHuoDongAdapter(this, activityLists);
        mRvHuoDong.setAdapter(myHuoDongAdapter);
        // position is an action code from the adapter: 0 for an appointment, 1 for class, and
        // anything else for the QR dialog. pos is the row index in courseLists.
        myKechengAdapter.setListener(new MyKechengAdapter.onItemClickListener() {
            @Override
            public void onItmeClick(int position, CalendarData.CourseList o, int pos) {
                // Repeated taps in quick succession are dropped before any request is made.
                if(ClickUtils.isFastClick()){
                    return;
                }
                //position,0预约，1上课
                if(o == null){return;}
                // calendarBabyEntity is set only by initBabyCard from a baby-list response. While
                // it is null, a tap leads at most to login, and a logged-in user gets no reaction.
                if(calendarBabyEntity!=null){
                    if(position == 0 ) { //点击预约
                        // isWgk is true for every projectType except "401". It travels through
                        // getBabyList and yueKe as needBallot.
                        boolean isWgk = !"401".equals(o.getProjectType());
                        // The baby list is queried again, this time with the course's projectType,
                        // before the confirm dialog is offered.
                        getBabyList(o,pos,isWgk);
                    } else if (position == 1) { //上课
                        if(o.getCourseUrl() != null){
                            WebIntentManager.routeURL(CalendarActivity.this, o.getCourseUrl());
                        }
                    } else {
                        CustomClassQrcodeDialog.show(CalendarActivity.this, o.getQcCode(), new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }else {
                    if(!LoginManager.isLogined()){
                        // 登陆
                        OneKeyLoginManager.getInstance().oneKeyLogin(CalendarActivity.this, result -> {
                            // A result of SWITCH_LOGIN from the one-key login falls back to the regular login
                            // screen.
                            if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                                Intent intent = new Intent(CalendarActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onItmeTishiClck(int position, CalendarData.CourseList o, int p) {

            }
        });

        myHuoDongAdapter.setClicklistener(new MyHuoDongAdapter.onItemClickListener() {
            @Override
            public void itemClickListener(int position) { //itemView点击
                // position indexes the shared activityLists, which matches the rows the adapter
                // shows as long as getToDayData has not changed that list since.
                CalendarData.ActivityList list = activityLists.get(position);
                String godetail = list.getGodetail();
                WebIntentManager.routeURL(CalendarActivity.this, godetail);
            }

            @Override
            public void viewClickListener(int position) { //去使用点击
            }
        });
    }

    /**
     * Checks again, this time for the course's projectType, whether a baby with assets exists.
     * With code 200 and at least one baby it opens the confirm dialog; otherwise it shows a dialog
     * whose button depends on the code. Unlike the other overload, the message comes from the
     * server.
     */
    private void getBabyList(CalendarData.CourseList item, int position,boolean needBallot) {
        app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", stuId);
        params.put("projectType", item.getProjectType());
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("growthcourse1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        } else {
            app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + urlEntity.url +
                    "  参数：" + urlEntity.jsonParams);
        }
        App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() { // 转换事件
                    @Override
                    public CalendarBabyEntity apply(String result) throws Exception {
                        app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + result);
                        JSONObject jo = new JSONObject(result);
                        JSONObject du = jo.optJSONObject("data");
                        CalendarBabyEntity bean = null;
                        if (du != null) {
                            bean = new CalendarBabyEntity();
                            bean.setCode(du.optString("code"));
                            // Codes 403, 404, 5001 and 200 copy the server's msg, and 200 also
                            // parses babyList. Any other code leaves msg empty, so onNext shows
                            // nothing.
                            if ("403".equals(du.optString("code"))) {
                                bean.setMsg(du.optString("msg"));
                            } else if ("404".equals(du.optString("code"))) {
                                bean.setMsg(du.optString("msg"));
                            } else if ("5001".equals(du.optString("code"))) {
                                bean.setMsg(du.optString("msg"));
                            } else if("200".equals(du.optString("code"))){
                                bean.setMsg(du.optString("msg"));
                                // getJSONArray throws when babyList is missing. The exception ends
                                // the stream in onError, which does nothing here.
                                JSONArray jsonArray= du.getJSONArray("babyList");
                                // babyList is set only when the array is non-empty, so an empty
                                // array leaves it null. That case reaches the "no asset bound"
                                // branch in onNext.
                                if (jsonArray!=null&&jsonArray.length()>0) {
                                    List<CalendarBabyEntity.BabyItemEntity> dataList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity mDayListBean = new CalendarBabyEntity.BabyItemEntity();
                                        mDayListBean.setId(jsonObj1.optString("id"));
                                        mDayListBean.setName(jsonObj1.optString("name"));
                                        mDayListBean.setBirth(jsonObj1.optString("birth"));
                                        mDayListBean.setHeadImage(jsonObj1.optString("headImage"));
                                        mDayListBean.setCourseUrl(jsonObj1.optString("courseUrl"));
                                        mDayListBean.setGender(jsonObj1.optString("gender"));
                                        dataList.add(mDayListBean);
                                    }
                                    bean.setBabyList(dataList);
                                }
                            }
                        }else {
                            // Without a data object, only meta's code is kept and msg stays unset,
                            // so onNext shows no dialog.
                            bean = new CalendarBabyEntity();
                            JSONObject jsonObject = jo.optJSONObject("meta");
                            if(jsonObject!=null){
                                bean.setCode(jsonObject.getString("code"));
                            }
                        }
                        return bean;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {
                    @Override
                    public void onNext(final CalendarBabyEntity calendarBabyEntity) {
                        String code = calendarBabyEntity.getCode();
                        // An appointment needs code 200 and at least one baby. position and
                        // needBallot are passed through unchanged.
                        if("200".equals(code) && calendarBabyEntity.getBabyList()!=null && calendarBabyEntity.getBabyList().size()>0){
                            yueKe(item,position,needBallot);
                        } else  if("200".equals(code) && calendarBabyEntity.getBabyList() ==null){
                            // The message is fixed locally instead of taken from the server for
                            // this case.
                            calendarBabyEntity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                            CustomDialogManager.show(CalendarActivity.this, CustomDialogManager.ADDBABY,
                                    "温馨提示", calendarBabyEntity.getMsg(),
                                    "", "", "确认", new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            // This always holds here, since this dialog opens only
                                            // for code 200 with a null list. The web page opens
                                            // only when GrowthCalendarVH.moreUrl is non-empty.
                                            if("200".equals(calendarBabyEntity.getCode()) && (calendarBabyEntity.getBabyList()==null || calendarBabyEntity.getBabyList().size() <=0)) {
                                                if(!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)){
                                                    jinRu = false;
                                                    WebIntentManager.routeURL(CalendarActivity.this, GrowthCalendarVH.moreUrl);
                                                }

                                            }

                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    }, true);
                        }else if (!TextUtils.isEmpty(calendarBabyEntity.getMsg())){
                            // The button label follows the code: 404 gives "添加宝宝", 403 "去购买", 5001
                            // "开设新卡", and any other code with a message "确定".
                            String cancle;
                            if ("404".equals(code)) {
                                cancle = "添加宝宝";
                            } else if ("403".equals(code)) {
                                cancle = "去购买";
                            } else if("5001".equals(code)){
                                cancle = "开设新卡";
                            }else {
                                cancle = "确定";
                            }
                            CustomDialogManager.show(CalendarActivity.this, CustomDialogManager.ADDBABY,
                                    "温馨提示", calendarBabyEntity.getMsg(),
                                    "", "", cancle, new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            if("5001".equals(calendarBabyEntity.getCode())){
                                                jinRu = false;
                                                // The target is the URL_H5_DZK base with the stored
                                                // store id appended.
                                                String url = URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId");
                                                WebIntentManager.routeURL(CalendarActivity.this, url);
                                            }else if ("403".equals(calendarBabyEntity.getCode())) {
                                                jinRu = false;
                                                // Opens the recharge screen filtered to this
                                                // course's projectType.
                                                invoke(CalendarActivity.this, item.getProjectType());
                                            } else if ("404".equals(calendarBabyEntity.getCode())) {
                                                jinRu = false;
                                                WebIntentManager.routeURL(CalendarActivity.this, URLManager.URL_H5_BaByAdd);
                                            }else if("200".equals(calendarBabyEntity.getCode()) && (calendarBabyEntity.getBabyList()==null || calendarBabyEntity.getBabyList().size() <=0)) {
                                                if(TextUtils.isEmpty(GrowthCalendarVH.moreUrl)){
                                                    return;
                                                }else {
                                                    jinRu = false;
                                                    WebIntentManager.routeURL(CalendarActivity.this, GrowthCalendarVH.moreUrl);
                                                }
                                            }
                                        }

                                        @Override
                                        public void cancel() {
                                        }

                                    }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                        }
                                    }, true);
                        }

                    }

                    // A failed check gives no feedback, and the course stays as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
    /**
     * Opens the confirm dialog. Only on success does it change local state: stype becomes "1",
     * vip_stu_used becomes the parsed st_stu_used plus one, and the selected strip day gets
     * haveAppointAvail "1". With st_stu_used "3" the result is "4"; if it does not parse, the
     * result is "1".
     */
    private void yueKe(CalendarData.CourseList item, int position,boolean needBallot) {
                showYuYueDialog(CalendarActivity.this, item, new HomeGrowthCalendarVH.onYuYueListener() {
                    @Override
                    public void onYuYue(boolean isSuccess) {
                        if(isSuccess) {
                            try {
                                item.setStype("1");
                                int vip_stu_used = 0;
                                try {
                                    vip_stu_used = Integer.valueOf(item.getSt_stu_used());
                                }catch (Exception e){
                                    Log.e("TAG", "onYuYue: ",e );
                                }
                                item.setVip_stu_used(String.valueOf(vip_stu_used + 1));
                                // position must still point at this course in courseLists. A stale
                                // index throws, and the exception is caught below, so none of the
                                // later updates happen.
                                courseLists.set(position, item);
                                // The flag always goes into calendarDataList, the page-0 strip
                                // data, at myGrowthPosition, whatever page the grid is showing.
                                CalendarData calendarData = calendarDataList.get(myGrowthPosition);
                                calendarData.setHaveAppointAvail("1");
                                calendarDataList.set(myGrowthPosition, calendarData);
                                myKechengAdapter.notifyDataSetChanged();
                                myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                Log.e("TAG", "onYuYue: ",e );
                            }

                        }
                    }
                }, needBallot);
            }


    /**
     * 展示是否预约dialog
     */
    private void showYuYueDialog(final Activity context, final CalendarData.CourseList item, final HomeGrowthCalendarVH.onYuYueListener listener, boolean needBallot) {
        // Confirm runs YuYue. Cancel and dismiss each report false to the listener when there is
        // one. needBallot is accepted but not read in this method.
        CustomDialogManager.show(context, CustomDialogManager.ADDBABY, "温馨提示", "要帮宝宝养成良好的习惯哦～\n确认预约吗?"
                , "", "取消", "确认预约", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        YuYue(item, listener);
                    }

                    @Override
                    public void cancel() {
                        if (listener != null) {
                            listener.onYuYue(false);
                        }
                    }

                }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onYuYue(false);
                        }
                    }
                }, true);
    }

    /**
     * Both branches open RechargeCardActivity with the stored store id and name. An empty
     * projectType sends page_id "p_ly" and no projectType; otherwise projectType is added and
     * page_id is left empty.
     */
    private void invoke(Context context, String projectType){
        if(TextUtils.isEmpty(projectType)) {
            String storeId = App.getSharePreference().getString("leyuan_storeId");
            String storeName = App.getSharePreference().getString("leyuan_storeName");
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeId);
            intent.putExtra("storeName",storeName);
            intent.putExtra("page_id", "p_ly");
            context.startActivity(intent);
        }else {
            String storeId = App.getSharePreference().getString("leyuan_storeId");
            String storeName = App.getSharePreference().getString("leyuan_storeName");
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeId);
            intent.putExtra("projectType", projectType);
            intent.putExtra("storeName",storeName);
            intent.putExtra("page_id", "");
            context.startActivity(intent);
        }
    }



    /**
     * 按格式解析时间，解析失败时返回当前时间
     *
     * @param datetime 要解析的时间
     * @param sdformat 时间格式
     * @return 返回解析后的时间
     */
    public static Date getDate(String datetime, String sdformat) {
        SimpleDateFormat simple = new SimpleDateFormat(sdformat);
        Date date = null;
        try {
            date = simple.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            Calendar c = Calendar.getInstance();
            date = c.getTime();
        }
        return date;
    }

    /**
     * 展示成长日历
     */
    private void getGrowthlist() {
        for (int i = 0; i < 28; i++) {
            Date date = getDay(i);
            String week = getWeek(date);
            String riQI = format(date, "yyyy-MM-dd");
            GrowthEntity entity = new GrowthEntity();
            entity.setRiQI(riQI);
            entity.setWeek(week);
            growthList.add(entity);
        }
        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
    }
    /**
     * 打开日历的适配器
     */
    public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> {
        public Context context;
        public List<DaysEntity> list;
        public int mPosition = -1;
        public boolean isStart = true;

        public CalendarAdapter(Context context, List<DaysEntity> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout is inflated without a parent, so its root's layout parameters from XML
            // are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_yanqi, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            final DaysEntity entity = list.get(position);
            String dates = CalendarActivity.format(entity.getDate(), "yyyy-MM-dd");
            // Today's cell shows "今" on a round background, and every other cell shows its day of
            // month without padding, for example "7".
            if (dates.equals(todayDate)) {
                holder.tvDate.setText("今");
                holder.tvDate.setBackgroundResource(R.drawable.icon_yuanxing);
            } else {
                holder.tvDate.setText(CalendarActivity.format(entity.getDate(), "d"));
                holder.tvDate.setBackgroundColor(Color.WHITE);
            }
            holder.tvDate.setTextColor(entity.isCurrentMonth() ? 0xff242323 : 0xffd2d2d2);
            // Only a count of exactly 1 shows an icon. The counts come from setCalendarData, where
            // unparsable text becomes 0.
            if (entity.getKyyCourseNum() == 1) {
                holder.ivKyy.setVisibility(View.VISIBLE);
            } else {
                holder.ivKyy.setVisibility(View.GONE);
            }
            if (entity.getYyyCourseNum() == 1) {
                holder.ivYyy.setVisibility(View.VISIBLE);
            } else {
                holder.ivYyy.setVisibility(View.GONE);
            }
            // Days outside the shown month lose both icons and the date view's click handling,
            // whatever their counts are.
            if (!entity.isCurrentMonth()) { //非当前月不可以点击
                holder.ivKyy.setVisibility(View.GONE);
                holder.ivYyy.setVisibility(View.GONE);
                holder.tvDate.setOnClickListener(null);
                holder.tvDate.setClickable(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener !=null){
                        // After the first tap, isStart stays false for the life of the adapter, so
                        // every later bind applies the selection background.
                        isStart=false;
                        listener.onItemClicked(entity, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Once a cell has been tapped, this decides the background and overrides the today
            // styling above. Today keeps its "今" text but turns white unless it is the selected
            // cell. With mPosition -1, after a month change, no cell is highlighted.
            if (!isStart) {
                if (position == getmPosition()) {
                    holder.tvDate.setBackgroundResource(R.drawable.icon_yuanxing);
                } else {
                    holder.tvDate.setBackgroundColor(Color.WHITE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Both branches come down to list.size().
            if (list.size() > 0) {
                return list.size();
            } else {
                return 0;
            }
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvDate;
            public ImageView ivYyy; // 已预约
            public ImageView ivKyy; // 可预约
            public View itemView;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvDate = itemView.findViewById(R.id.tv_date);
                ivKyy = itemView.findViewById(R.id.iv_kyy);
                ivYyy = itemView.findViewById(R.id.iv_yyy);
            }
        }

        public int getmPosition() {
            return mPosition;
        }

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public void setListener(OnItemViewClickedListener listener1) {
            this.listener = listener1;
        }

        public OnItemViewClickedListener listener;

    }

    /**
     * 设置展开日历的item点击事件
     */
    public interface OnItemViewClickedListener {
        void onItemClicked(DaysEntity item, int position);
    }

    /**
     * 横向成长日历的适配器
     */
    public class MyHomeGrowthCalendarAdapter extends RecyclerView.Adapter<MyHomeGrowthCalendarAdapter.MyViewHolder> {
        /**
         * Defaults to 0, so the first item (today) starts highlighted.
         */
        public int mPosition;
        public Context context;
        public List<CalendarData> list;
        public ArrayList<GrowthEntity> growthEntities;

        public MyHomeGrowthCalendarAdapter(Context context, List<CalendarData> list, ArrayList<GrowthEntity> growthEntities) {
            this.context = context;
            this.list = list;
            this.growthEntities = growthEntities;
        }

        /**
         * yyyy-MM-dd 转为 M.d
         */
        private String getSplieDate(String date) {
            // parseInt drops leading zeros, so a month part "03" with a day part "07" becomes
            // "3.7". A date without two dashes or with non-numeric parts throws.
            if (date != null) {
                return Integer.parseInt(date.split("-")[1]) + "." + Integer.parseInt(date.split("-")[2]);
            }
            return "";
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131493122, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            String date = list.get(position).getDate();
            // Position 0 is labelled "今", since page-0 data starts with today in getGrowthlist.
            if (position == 0) {
                holder.mTvGrowth.setText("今");
                holder.mTvGrowth.setBackgroundResource(R.drawable.icon_yuanxing);
            } else {
                holder.mTvGrowth.setText(getSplieDate(date));
            }
            String week = "";
            // Scans all growth entries and keeps the last match. An unmatched date shows an empty
            // weekday.
            for (GrowthEntity entity : growthEntities) {
                if (entity.getRiQI().equals(date)) {
                    week = entity.getWeek();
                }
            }
            holder.mTvWeek.setText(week);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // myGrowthPosition and growthList.get(position) rely on calendarDataList and
                    // growthList being aligned by index, which getNetGrowthList keeps by building
                    // one entry per growthList item in order.
                    myGrowthPosition = position;
                    myHomeGrowthCalendarAdapter.setmPosition(position);
                    getToDayData(growthList.get(position).getRiQI());
                    myKechengAdapter.notifyDataSetChanged();
                    myHuoDongAdapter.notifyDataSetChanged();
                    myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The selection background is set last, so at position 0 it overrides the "今" round
            // background unless today is the selected item.
            if (position == getmPosition()) {
                holder.mTvGrowth.setBackgroundResource(R.drawable.icon_yuanxing);
            } else {
                holder.mTvGrowth.setBackgroundColor(Color.WHITE);
            }
            String canAppointAvail = list.get(position).getCanAppointAvail();
            String haveAppointAvail = list.get(position).getHaveAppointAvail();
            // INVISIBLE rather than GONE keeps the icon's space, so every item keeps the same
            // layout whether or not it shows an icon.
            if (TextUtils.equals(canAppointAvail, "1")) {
                holder.mIvKyy.setVisibility(View.VISIBLE);
            } else {
                holder.mIvKyy.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.equals(haveAppointAvail, "1")) {
                holder.mIvYyy.setVisibility(View.VISIBLE);
            } else {
                holder.mIvYyy.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public int getmPosition() {
            return mPosition;
        }

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvWeek;
            public TextView mTvGrowth;
            public ImageView mIvKyy; // 可预约
            public ImageView mIvYyy; // 已预约

            public MyViewHolder(@NonNull View view) {
                super(view);
                mTvWeek = view.findViewById(2131298347);
                mTvGrowth = view.findViewById(2131298098);
                mIvKyy = view.findViewById(R.id.iv_kyy);
                mIvYyy = view.findViewById(R.id.iv_yyy);
            }
        }
    }

    /**
     * 加载页
     */
    public static class CalendarDialogLoading extends Dialog {
        public Context context;

        public CalendarDialogLoading(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_loading_calendar);
            GlideApp.with(context).load(R.drawable.loading2).into((ImageView) findViewById(R.id.iv_loading));
            setCanceledOnTouchOutside(false);
        }
    }
    /**
     * The order matters here: the stored ids, dialog, lists and calendars are set first, because
     * initView hands growthList to an adapter, initData fills the lists and calls tvMonth, and
     * initClick reads the calendars.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ClickUtils.setStatusBar(this, true, true);
        orgId = App.getSharePreference().getString("leyuan_storeId");
        storeCode = App.getSharePreference().getString("tgxz_storeId");
        // 加载框主题
        loading = new CalendarDialogLoading(CalendarActivity.this, 2131755211);
        // Once any loading dialog has closed, canLoading stays true, so every later calendar load
        // shows the dialog.
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                canLoading = true;
            }
        });
        growthList = new ArrayList<>();
        growthList1 = new ArrayList<>();
        growthList2 = new ArrayList<>();
        todayDate = getDate();

        customLoadingView = new CustomLoadingView(this);
        calendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // The upper bound for the right arrow: two months after now.
        maxCalendar.add(Calendar.MONTH,maxMonth);
        initView();
        initData();
        initClick();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        tvMonth.setText(format(calendar.getTime(), "M月"));
        currentMonth = format(calendar.getTime(), "yyyy-MM");
        // 获取宝宝列表，初始化宝宝列表
        // 获取宝宝信息
        getBabyList();
        getGrowthlist();
        //展开的日历
        initCalendar();
        //获取下个月和下下个月的日历
        getNextMonthList(0);
        getNextMonthList(1);
    }

    /**
     * 获取下个月（position为0）或下下个月的日历
     */
    private void getNextMonthList(int position) {
        Calendar c = Calendar.getInstance();
        List<String> dayByMonth = CalendarActivity.getDayByMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1 + position);
        for (String riQI : dayByMonth) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Dates come from getDayByMonth in yyyy-MM-dd form. A date that fails to parse is
                // skipped instead of being added without a weekday.
                String week = getWeek(sdf.parse(riQI));
                Log.d("zs", "获取下个月的日历 " + riQI + week);
                GrowthEntity entity = new GrowthEntity();
                entity.setRiQI(riQI);
                entity.setWeek(week);
                if (position == 0) {
                    growthList1.add(entity);
                } else {
                    growthList2.add(entity);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the grid for calendar's month. daysAdapter has to exist before any getNetGrowthList
     * response arrives, because onNext notifies it.
     */
    private void initCalendar() {
        tvMonth.setText(format(calendar.getTime(), "M月"));
        currentMonth = format(calendar.getTime(), "yyyy-MM");
        currentCalendar = getMonth(currentMonth);
        daysAdapter = new CalendarAdapter(this, currentCalendar);
        // Seven columns match the whole weeks that getMonth produces, so each row is one week.
        gvCalendar.setLayoutManager(new GridLayoutManager(this, 7));
        gvCalendar.setAdapter(daysAdapter);
        daysAdapter.setListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(DaysEntity item, int position) {
                String dates = CalendarActivity.format(item.getDate(), "yyyy-MM-dd");
                daysAdapter.setmPosition(position);
                // getToDayData looks the date up in the 28 days from today first, then in the
                // loaded later months.
                getToDayData(dates);
                myKechengAdapter.notifyDataSetChanged();
                myHuoDongAdapter.notifyDataSetChanged();
                daysAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Refills the shared detail lists from the first CalendarData whose date equals dates, then
     * toggles the empty-state layout. If today is the 20th of a 30-day month, the strip covers
     * through the 17th of next month, so those dates can appear in both calendarDataList and
     * calendarDataList1; the strip's copy is used.
     */
    private void getToDayData(String dates) {
        courseLists.clear();
        activityLists.clear();
        List<CalendarData> allData = new ArrayList<>(calendarDataList);
        allData.addAll(calendarDataList1);
        allData.addAll(calendarDataList2);
        for (CalendarData calendarData : allData) { //可预约不可预约和活动
            // Every CalendarData gets a date in getNetGrowthList, so getDate() here does not
            // return null for entries built there.
            if (calendarData.getDate().equals(dates)) {
                courseLists.addAll(calendarData.getCourseLists());
                activityLists.addAll(calendarData.getActivityLists());
                break;
            }
        }
        // The empty-state layout appears only when the date has neither courses nor activities,
        // including dates that were not found at all.
        if (courseLists.size() == 0 && activityLists.size() == 0) {
            mIvNoGouke.setVisibility(View.VISIBLE);
        } else {
            mIvNoGouke.setVisibility(View.GONE);
        }
        myKechengAdapter.notifyDataSetChanged();
        myHuoDongAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        com.jakewharton.rxbinding2.view.RxView.clicks(ivBack)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(ivMonthZhankai)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // On expand, the left arrow is hidden on the opening month and the right
                        // arrow on the last allowed month, which keeps pageIndex between 0 and 2.
                        mIvMonthLeft.setVisibility(currentMonth.equals(format(minCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
                        mIvMonthRight.setVisibility(currentMonth.equals(format(maxCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
                        ivMonthZhankai.setVisibility(View.GONE);
                        mRl.setVisibility(View.GONE);
                        llGrowthMonth.setVisibility(View.VISIBLE);
                        mIvMonthShouqi.setVisibility(View.VISIBLE);
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(mIvMonthShouqi)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Collapsing hides both month arrows and the grid, so the month can only
                        // change while the grid is open.
                        ivMonthZhankai.setVisibility(View.VISIBLE);
                        mIvMonthLeft.setVisibility(View.GONE);
                        mIvMonthRight.setVisibility(View.GONE);
                        mRl.setVisibility(View.VISIBLE);
                        llGrowthMonth.setVisibility(View.GONE);
                        mIvMonthShouqi.setVisibility(View.GONE);
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(mIvMonthLeft)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The grid selection is cleared because the cell indexes refer to the old
                        // month. canLoading makes the coming request show the dialog. calendar and
                        // pageIndex always move together.
                        daysAdapter.setmPosition(-1);
                        canLoading = true;
                        calendar.add(Calendar.MONTH, -1);
                        pageIndex--;
                        refreshCalend();

                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(mIvMonthRight)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        daysAdapter.setmPosition(-1);
                        canLoading = true;
                        calendar.add(Calendar.MONTH, 1);
                        pageIndex++;
                        refreshCalend();
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(ivBabyCardLeft)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        canLoading = true;
                        // Clamps at the first card. When the position really changes,
                        // setCurrentItem triggers onPageSelected, which calls displayBtn.
                        int currentItem = currentBabyPosition - 1;
                        vpBabyCard.setCurrentItem(currentItem >= 0 ? currentItem : 0);
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(ivBabyCardRight)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        canLoading = true;
                        int currentItem = currentBabyPosition + 1;
                        // At the last card the target equals the size, so it stays on the current
                        // card instead of going past the end.
                        vpBabyCard.setCurrentItem(babyCardList.size() == currentItem ? currentBabyPosition : currentItem);
                    }
                });
    }

    /**
     * 刷新完成日历后再次刷新当前月份日历
     */
    private void refreshCalend() {
        app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>initCalendar");
        currentMonth = format(calendar.getTime(), "yyyy-MM");
        tvMonth.setText(format(calendar.getTime(), "M月"));
        mIvMonthLeft.setVisibility(currentMonth.equals(format(minCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
        mIvMonthRight.setVisibility(currentMonth.equals(format(maxCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
        currentCalendar.clear();
        currentCalendar.addAll(getMonth(currentMonth));
        daysAdapter.notifyDataSetChanged();
        // 动态刷新日历，刷新数据
        getNetGrowthList(stuId,currentMonth);
    }



    /**
     * Applies a baby-list result. null or an empty list hides the card pager and loads the
     * calendar without a stuId; otherwise the pager is rebuilt and a card is selected. Each call
     * adds another page listener, but the first one to run updates currentBabyPosition through
     * displayBtn, so the others see no change and skip.
     */
    private void initBabyCard(CalendarBabyEntity calendarBabyEntity) {
        app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "GrowthCalendarVH=====>initBabyCard");
        if (calendarBabyEntity == null) {
            rlBabyCard.setVisibility(View.GONE);
            stuId = "";
            this.calendarBabyEntity = null;
            getNetGrowthList(stuId,currentMonth);
            return;
        } else {
            this.calendarBabyEntity = calendarBabyEntity;
            // babyList is null whenever the server sent no babies, or for any code other than 200.
            this.babyCardList = calendarBabyEntity.getBabyList();
            rlBabyCard.setVisibility(babyCardList != null && babyCardList.size() > 0 ? View.VISIBLE : View.GONE);
            if (babyCardList == null) {
                babyCardList = new ArrayList<>();
            }
        }
        BabyCardAdapter adapter = new BabyCardAdapter(this, babyCardList);
        vpBabyCard.setAdapter(adapter);
        vpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "onPageSelected==" + position);
                if (position != currentBabyPosition) {
                    displayBtn(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Without a card, stuId is cleared and the calendar is loaded without a baby.
        if(babyCardList.size()==0){
            rlBabyCard.setVisibility(View.GONE);
            //无资产的时候不能预约
            stuId = "";
            getNetGrowthList(stuId,currentMonth);
            return;
        }
        // A non-empty stuId keeps the previous card selected across refreshes; only the first load
        // starts at card 0, and so does a card whose position is no longer in the list.
        if (TextUtils.isEmpty(stuId) || currentBabyPosition >= babyCardList.size()) {
            currentBabyPosition = 0;
        }
        // displayBtn is called directly because onPageSelected may not fire when the item does not
        // change, and the calendar still has to load for this stuId.
        vpBabyCard.setCurrentItem(currentBabyPosition);
        displayBtn(currentBabyPosition);
    }

    /**
     * Makes pos the selected card, takes stuId from that card's id, and reloads the calendar for
     * the shown month. With three cards, pos 0 hides the left arrow and pos 2 hides the right one;
     * with one card both are hidden.
     */
    private void displayBtn(int pos) {
        app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "GrowthCalendarVH=====>displayBtn");
        currentBabyPosition = pos;
        stuId = babyCardList.get(currentBabyPosition).getId();
        ivBabyCardLeft.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        ivBabyCardRight.setVisibility(pos == babyCardList.size() - 1 ? View.GONE : View.VISIBLE);
        getNetGrowthList(stuId,currentMonth);
    }
    /**
     * Builds one page per baby card. instantiateItem returns the page view itself, which is why
     * isViewFromObject compares by identity.
     */
    public class BabyCardAdapter extends PagerAdapter {
        public Context context;
        public List<CalendarBabyEntity.BabyItemEntity> babyCards;

        public BabyCardAdapter(Context context, List<CalendarBabyEntity.BabyItemEntity> babyCards) {
            this.context = context;
            this.babyCards = babyCards;
        }

        @Override
        public int getCount() {
            return babyCards.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int po) {
            View view = View.inflate(context, R.layout.layout_baby_card,
                    null);
            final CalendarBabyEntity.BabyItemEntity entity = babyCards.get(po);
            // 宝宝头像
            ImageView ivHead = view.findViewById(R.id.iv_baby_head2);
            GlideApp.with(context)
                    .load(entity.getHeadImage())
                    .into(ivHead);
            // 宝宝性别
            ImageView ivSex = view.findViewById(R.id.iv_baby_sex);
            // Gender "N" hides the icon, "M" shows the boy icon, and any other value shows the
            // girl icon.
            ivSex.setVisibility(TextUtils.equals("N", entity.getGender()) ? View.GONE : View.VISIBLE);
            int resSex = TextUtils.equals(entity.getGender(), "M") ? R.drawable.icon_baby_boy : R.drawable.icon_baby_girl;
            GlideApp.with(context)
                    .load(resSex)
                    .into(ivSex);
            // 宝宝昵称
            TextView tvNick = view.findViewById(R.id.tv_nick);
            tvNick.setText(entity.getName());
            // 宝宝生日
            TextView tvBirth = view.findViewById(R.id.tv_birth);
            tvBirth.setText("出生日 : " + entity.getBirth());
            // 卡片点击
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(CalendarActivity.this, entity.getCourseUrl());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(CalendarActivity.this, entity.getCourseUrl());
                    }
                    // The tracking event is logged only when the card has both an id and a name,
                    // and it carries the page index po.
                    if(entity!=null && !TextUtils.isEmpty(entity.getId()) && !TextUtils.isEmpty(entity.getName()))
                        analytics.tracker.Tracker.getInstance().logEvent("乐园", "成长日历-宝宝头像",  po, entity.getId(), entity.getName());

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The view has to be added to the container here, and destroyItem removes the same
            // object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Reloads the cards each time the screen comes back, for example after a routed web page.
     * initBabyCard then reloads the calendar for the card that is still selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        getBabyList();
    }

    /**
     * Loads all baby cards with an empty stuId and projectType. Its messages are fixed local
     * strings rather than the server's. Success and error both end in initBabyCard, which then
     * loads the calendar.
     */
    private  void getBabyList() {

        app.analytics.util.LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", "");
        params.put("projectType", "");
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("growthcourse1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        } else {
            app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "URL_GROWTH_COURSE_1001：" + urlEntity.url +
                    "  参数：" + urlEntity.jsonParams);
        }
        App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() { // 转换事件
                    @Override
                    public CalendarBabyEntity apply(String result) throws Exception {
                        app.analytics.util.LogUtils.logDebugTag("CalendarActivity", "URL_GROWTH_COURSE_1001 报文=>" + result);
                        JSONObject jo = new JSONObject(result);
                        JSONObject du = jo.optJSONObject("data");
                        CalendarBabyEntity bean = null;
                        if (du != null) {
                            bean = new CalendarBabyEntity();
                            bean.setCode(du.optString("code"));
                            // Only codes 403, 404 and 200 set a message, and only 200 parses
                            // babyList.
                            if ("403".equals(du.optString("code"))) {
                                bean.setMsg("您还没有购买乐园课程，请点击\"乐园充值\"购买课程。");
                            } else if ("404".equals(du.optString("code"))) {
                                bean.setMsg("您还没有添加宝宝，请前往\"我的\"页面添加宝宝。");
                            } else if ("200".equals(du.optString("code"))) {
                                bean.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                                JSONArray jsonArray = du.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> dataList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity mDayListBean = new CalendarBabyEntity.BabyItemEntity();
                                        mDayListBean.setId(jsonObj1.optString("id"));
                                        mDayListBean.setName(jsonObj1.optString("name"));
                                        mDayListBean.setBirth(jsonObj1.optString("birth"));
                                        mDayListBean.setHeadImage(jsonObj1.optString("headImage"));
                                        mDayListBean.setCourseUrl(jsonObj1.optString("courseUrl"));
                                        mDayListBean.setGender(jsonObj1.optString("gender"));
                                        dataList.add(mDayListBean);
                                    }
                                    bean.setBabyList(dataList);
                                }
                            }
                        } else {
                            JSONObject jsonObject = jo.optJSONObject("meta");
                            if (jsonObject != null) {
                                bean.setCode(jsonObject.getString("code"));
                            }
                        }
                        return bean;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request is handled like "no babies": the pager is hidden and
                        // the calendar is loaded with an empty stuId.
                        initBabyCard(null);
                    }

                    @Override
                    public void onNext(CalendarBabyEntity calendarBabyEntity) {
                        initBabyCard(calendarBabyEntity);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    public interface onYuYueListener {
        void onYuYue(boolean isSuccess);
    }
}
