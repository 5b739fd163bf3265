/*
 * Runs a store calendar screen for a chosen baby. It shows a horizontal strip of days starting
 * today and an expandable seven-column month grid, with the selected day's courses and activities
 * listed below, and it supports course booking. onCreate prepares the dialogs and calls onRresh to
 * rebuild the views and placeholder days. Each onResume calls getBabyList, whose result goes
 * through initBabyCard and displayBtn to getNetGrowthList, and that request's onNext copies the
 * fetched days into the grid, the strip and the detail lists. Taps on strip or grid days set
 * mGvDate and call getToDayData, and month arrows move calendar and rebuild the grid cells in
 * place. Booking checks the account with getBabyList(entity, pos, oldType), asks for confirmation
 * in showYuYueDialog, posts in YuYue and refetches on success.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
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
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.GrowthCalendarVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter.DaysAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter.MyHDAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter.MyKeAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter.MyRvCalendarAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.function.GrowthCourse1028Function;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.shangke.AssetsChooseDialog;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import analytics.tracker.Tracker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRiLiActivity extends AppCompatActivity {

    public static final String TAG = "MyRiLiActivity" ;

    public RelativeLayout rlBabyCard;
    public RelativeLayout rlGrowthMonth;
    public ViewPager vpBabyCard;
    /**
     * Result of the last account request. It is null before that request answers and after it
     * fails. Course taps book only while it is non-null and otherwise start login.
     */
    public CalendarBabyEntity calendarBabyEntity;
    /**
     * Babies shown as pages of vpBabyCard; the index of each page matches its position in this
     * list, and displayBtn reads the id from it.
     */
    public List<CalendarBabyEntity.BabyItemEntity> babyCardList;
    /**
     * Id of the baby whose calendar is shown, sent as stuId in every calendar and booking request;
     * it is set to empty when there is no baby list or the account request fails.
     */
    public String stuId="";
    public ImageView ivBack;
    public TextView tvBatch;
    /**
     * Read from the shared preference "leyuan_storeId" in onCreate; sent as orgId in the calendar
     * and account requests and as storeId in the course-purchase request.
     */
    public String orgId;
    public LinearLayout llNoGouke;
    public RecyclerView rvCalendar;
    public RecyclerView rlvHuodong;
    public RecyclerView rlvChengzhang;
    public RecyclerView gvCalendar;
    /**
     * The month the grid shows. The month arrows add or subtract one month, the expand button
     * shifts it to the strip's month, and onRresh resets it to the current time.
     */
    public Calendar calendar;


    public DaysAdapter daysAdapter;
    /**
     * Days returned by the last successful calendar fetch, one entry per string in allList.
     * getToDayData, setCalendarData and setRcData all look days up here by their yyyy-MM-dd text.
     */
    public List<CalendarEntity> calendarList = new ArrayList<>();
    /**
     * This list and activityList are the same objects MyKeAdapter and MyHDAdapter were built with,
     * so getToDayData clears and refills them instead of assigning new lists.
     */
    public List<CalendarEntity.CourseList> courseList = new ArrayList<>();
    public List<CalendarEntity.ActivityList> activityList = new ArrayList<>();
    public MyKeAdapter myKeAdapter;
    public MyHDAdapter myHDAdapter;
    public AssetsChooseDialog assetsChooseDialog;
    public ImageView ivLoading;
    public String storeCode;
    /**
     * Grid cells for the month in currentMonth; DaysAdapter was built with this same list, which
     * is why refreshCalend and onPageSelected clear it in place.
     */
    public List<CalendarEntity> currentCalendar;
    /**
     * Grid month as "yyyy-MM"; also sent as ptDate when fetching, and compared with minCalendar
     * and maxCalendar to hide the month arrows at the ends of the range.
     */
    public String currentMonth;
    /**
     * Index of the baby page whose calendar is loaded; onPageSelected compares against it to skip
     * reloading when the same page is selected again.
     */
    public int currentBabyPosition;
    /**
     * Day currently selected; strip taps and grid taps both write it, and it decides which day's
     * details appear while the grid is expanded.
     */
    public Date mGvDate;
    /**
     * Bounds of month navigation: minCalendar is the current time and maxCalendar is the current
     * time plus maxMonth months, both set in onRresh.
     */
    public Calendar minCalendar;
    public Calendar maxCalendar;
    public int maxMonth = 2;
    public TextView tvMonth;
    public TopLayoutManager linearLayoutManager;
    public MyRvCalendarAdapter myRvCalendarAdapter;
    /**
     * Strip index of the last tapped day; used by onNext to choose the day whose details are shown
     * while the grid is collapsed, and restored after a booking.
     */
    public int myRvPosition = 0;
    /**
     * Date of the first visible strip entry, updated when strip scrolling stops and on collapse;
     * the expand button opens the grid on the month derived from it.
     */
    public Date dateFirst;
    /**
     * Strip entries: placeholders from getCalendarList, later replaced day by day with fetched
     * entries by setRcData.
     */
    public List<CalendarEntity> calendar1;
    public String currentString;
    public String secondString;
    public String thirdString;
    /**
     * Every day to request, as "yyyy-MM-dd" strings built by setMonthData; the response parser
     * creates exactly one CalendarEntity per string here.
     */
    public List<String> allList;
    public Date mRvDjDate;
    public ImageView ivBabyCardRight;
    public ImageView ivBabyCardLeft;
    public ImageView ivMonthLeft;
    public ImageView ivMonthRight;
    public LinearLayout llGrowthMonth;
    public ImageView ivMonthShouqi;
    public ImageView ivMonthZhankai;
    /**
     * Compared on collapse with the distance from today to the end of the grid month; it starts at
     * 28 to match the first getCalendarList(28).
     */
    public int calendarDayCount = 28;
    public LinearLayout llHomeShuoming;
    /**
     * Strip index matching mGvDate, found on collapse; -1 until a match is found.
     */
    public int smallPos = -1;
    public RelativeLayout rlRv;
    /**
     * True while the month grid is expanded and the strip is hidden.
     */
    public boolean isBigShow = false;
    public boolean isTiaozhuan = false;
    /**
     * Code of the last booking response, set in YuYue's onNext.
     */
    public String code = "-1";
    public boolean jinRu = true;
    public BabyCardAdapter babyCardAdapter;
    public CalendarDialogLoading loading;
    /**
     * When true, the next calendar fetch shows the full-screen loading dialog. It starts false, so
     * the first fetch shows only the inline ivLoading image. Navigation taps and any dismissal of
     * the dialog set it to true.
     */
    public boolean canLoading;


    /**
     * Resets all calendar state to today and rebuilds the screen. The order matters: dates and
     * allList first, then the 28-day placeholder strip, then initView, which finds the views that
     * initClick and initCalendar use. onCreate runs this, and so does every change of baby page.
     */
    @SuppressLint("CheckResult")
    private void onRresh() {
        calendarDayCount = 28;
        smallPos = -1;
        myRvPosition = 0;
        calendar1 = new ArrayList<>();
        calendarList = new ArrayList<>();
        calendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // With maxMonth 2, the right arrow stops two months after the current one.
        maxCalendar.add(Calendar.MONTH,maxMonth);
        dateFirst = calendar.getTime();
        mGvDate = dateFirst;
        // Must run before any fetch, because the response parser builds its result only from
        // allList.
        setMonthData();
        getCalendarList(28);
        initView();
        initClick();
        initCalendar();
    }
    /**
     * Binds the header, month and baby-card buttons. throttleFirst keeps the first tap and drops
     * further taps within one second, which stops a double tap from moving two months or two
     * cards.
     */
    @SuppressLint("CheckResult")
    private void initClick() {
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                finish();
            }
        });
        RxView.clicks(tvBatch).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                getGrowthCourse1028();
            }
        });
        // Expand: hides the strip and shows the month grid. When dateFirst is known, it clears the
        // grid selection and moves calendar by CalendarUtils.getDifMonth of the grid month and
        // dateFirst, then rebuilds the grid.
        RxView.clicks(ivMonthZhankai).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                ivMonthZhankai.setVisibility(View.GONE);
                rlRv.setVisibility(View.GONE);
                llGrowthMonth.setVisibility(View.VISIBLE);
                ivMonthShouqi.setVisibility(View.VISIBLE);
                llHomeShuoming.setVisibility(View.GONE);
                if (dateFirst != null) {
                    Integer difMonth = CalendarUtils.getDifMonth(calendar.getTime(), dateFirst);
                    daysAdapter.setmPosition(-1);
                    canLoading = true;
                    calendar.add(Calendar.MONTH,difMonth);
                    refreshCalend();
                }
                isBigShow = true;
            }
        });
        // Collapse: hides the grid and shows the strip again. It then scrolls the strip to the day
        // chosen in the grid (mGvDate) and updates dateFirst and the month label to that day.
        RxView.clicks(ivMonthShouqi).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                ivMonthLeft.setVisibility(View.GONE);
                ivMonthRight.setVisibility(View.GONE);
                llGrowthMonth.setVisibility(View.GONE);
                ivMonthShouqi.setVisibility(View.GONE);
                rlRv.setVisibility(View.VISIBLE);
                ivMonthZhankai.setVisibility(View.VISIBLE);
                llHomeShuoming.setVisibility(View.VISIBLE);
                Date time = Calendar.getInstance().getTime();//当前日期
                Date monthLastDay = CalendarUtils.getMonthLastDay(calendar.getTime());//当前月的最后一天
                if (time!=null&&monthLastDay!=null){
                    // Distance from today to the end of the month the grid was showing. The strip
                    // is lengthened only when this reaches its current length, so the grid
                    // selection is always reachable in the strip. Example: today is day 10 of a
                    // 31-day month and the grid shows the next, 30-day month. The distance is 51,
                    // so the strip grows to 52 entries, today included.
                    int timeDistance = getTimeDistance(time, monthLastDay);//天
                    // Rebuilding the strip replaces every entry with a placeholder, so setRcData
                    // must follow at once to copy the fetched days back in. getCalendarList gets
                    // calendarDayCount+1 so today is counted as well.
                    if (timeDistance>=calendarDayCount){
                        calendarDayCount = timeDistance;
                        getCalendarList(calendarDayCount+1);
                        setRcData();
                    }
                }

                // Keeps the last strip index whose day text equals mGvDate; if no entry matches,
                // smallPos keeps its earlier value.
                for (int i = 0; i < calendar1.size(); i++) {
                    String format = CalendarUtils.forMat(mGvDate, "yyyy-MM-dd");
                    Date date = calendar1.get(i).getDate();
                    if (format.equals(CalendarUtils.forMat(date,"yyyy-MM-dd"))){
                        smallPos = i;
                    }
                }
                rvCalendar.smoothScrollToPosition(smallPos);
                Date date = calendar1.get(smallPos).getDate();
                Log.d(TAG, "accept: "+CalendarUtils.forMat(date,"yyyy-MM-dd"));
                dateFirst = date;
                if (dateFirst!=null){
                    String s = CalendarUtils.forMat(date, "M月");
                    tvMonth.setText(""+s);
                }

                isBigShow = false;
            }
        });
        // Previous month. refreshCalend hides this arrow once the grid reaches the month of
        // minCalendar, which keeps the grid within range.
        RxView.clicks(ivMonthLeft).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                daysAdapter.setmPosition(-1);
                canLoading = true;
                calendar.add(Calendar.MONTH,-1);
                refreshCalend();
            }
        });
        // Next month; hidden by refreshCalend at the month of maxCalendar.
        RxView.clicks(ivMonthRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                daysAdapter.setmPosition(-1);
                canLoading = true;
                calendar.add(Calendar.MONTH,+1);
                refreshCalend();
            }
        });
        // Previous baby card, clamped at index 0. The page change itself is handled by
        // onPageSelected, which reloads the calendar.
        RxView.clicks(ivBabyCardLeft).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                canLoading = true;
                int position = currentBabyPosition;
                position = position - 1;
                vpBabyCard.setCurrentItem((position < 0) ? 0 : position);

            }
        });
        // Next baby card. At the last index the target equals the list size and is replaced by the
        // current index; for example, with 3 cards at index 2 the target is 3, so the pager stays
        // at 2.
        RxView.clicks(ivBabyCardRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object o) throws Exception {
                canLoading = true;
                int position = currentBabyPosition;
                position = position + 1;
                vpBabyCard.setCurrentItem((babyCardList.size() == position)
                        ? currentBabyPosition
                        : position);
            }
        });
    }



    /**
     * Fills allList with every day of the three months given by CalendarUtils.getNextDate for
     * offsets 0, 1 and 2, in that order.
     */
    private void setMonthData(){
        currentString = CalendarUtils.getNextDate(0);
        secondString = CalendarUtils.getNextDate(1);
        thirdString = CalendarUtils.getNextDate(2);
        allList = new ArrayList<>();
        getAllCalender(currentString);
        getAllCalender(secondString);
        getAllCalender(thirdString);
    }

    /**
     * Clears the strip list in place and adds dateSize placeholder days, from
     * CalendarUtils.getDay(0) to getDay(dateSize-1). Each has both flags "0" and empty course and
     * activity lists, so the strip can be drawn before or without any server data.
     */
    private void getCalendarList(int dateSize) {
        calendar1.clear();
        for (int i = 0; i < dateSize; i++) {
            Date date = CalendarUtils.getDay(i);
            String week = CalendarUtils.getWeek(date);
            CalendarEntity calendarEntity = new CalendarEntity();
            calendarEntity.setDate(date);
            calendarEntity.setWeek(week);
            calendarEntity.setHaveAppointAvail("0");
            calendarEntity.setCanAppointAvail("0");
            calendarEntity.setActivityLists(new ArrayList<CalendarEntity.ActivityList>());
            calendarEntity.setCourseLists(new ArrayList<CalendarEntity.CourseList>());
            calendar1.add(calendarEntity);
        }
    }
    /**
     * Counts calendar days from beginDate to endDate while allowing for the time of day. Example:
     * begin on day 10 at 15:00 and end on day 12 at 10:00 give 1 whole day. Going back 2 days from
     * the end lands on day 10, the same date as the begin, so the method returns 2. With begin on
     * day 10 at 09:00 and end on day 12 at 10:00 there are 2 whole days; going back 3 days lands
     * on day 9, so it returns 2.
     */
    public static int getTimeDistance(Date beginDate, Date endDate) {
                Calendar beginCalendar = Calendar.getInstance();
                beginCalendar.setTime(beginDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                long beginTime = beginCalendar.getTime().getTime();
                long endTime = endCalendar.getTime().getTime();
                // Whole 24-hour periods between the two instants, truncated toward zero.
                int day = (int) ((endTime - beginTime) / (1000 * 60 * 60 * 24));
                endCalendar.add(Calendar.DATE, -day);
                endCalendar.add(Calendar.DATE, -1);
                // Only the day-of-month field is compared, so the check catches the case where the
                // leftover hours cross midnight.
                if (beginCalendar.get(Calendar.DATE) == endCalendar.get(Calendar.DATE)) {
                        return day+1;
                    } else {
                            return day+0;
                    }
        }

    /**
     * Requests the calendar of one baby (stuId, which may be empty) for ptDate, then turns the
     * reply into one CalendarEntity per day in allList. Parsing runs on a computation thread and
     * the UI update runs on the main thread. The subscription is disposed at ON_DESTROY.
     */
    private void getNetGrowthList(String stuId,String ImeDate) {
        URLEntity url = null;
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", stuId);
        params.put("ptDate", ImeDate);
        params.put("storeCode",storeCode);
        try {
            // Failures while building the URL are only printed; a null URL then ends the method
            // before any loading view is touched.
            url = URLManager.getURL("growthcourse1027", URLManager.SERVICE_VERSION_V2, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag(TAG, "获取URL错误：URL_GROWTH_COURSE_1027=" + "growthcourse1027");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_GROWTH_COURSE_1027：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, List<CalendarEntity>>() {
                    @Override
                    public List<CalendarEntity> apply(String s) throws Exception {
                        LogUtils.logDebugTag(TAG, "成长日历返回数据源" + s);
                        final ResponseEntity response = ResponseManager.parseResponse(s);
                        List<CalendarEntity> calendarList = new ArrayList<>();
                        // Only a successful response with code "200" is parsed. Any other reply
                        // yields the same list of placeholder days as a missing calendarData, so
                        // the UI always receives a full set of days.
                        if (response.isSuccess() && response.getCode().equals("200")) {
                            JSONObject jsonObject = new JSONObject(response.getDataJO().toString());
                            JSONObject calendarDataJO = jsonObject.optJSONObject("calendarData");
                            if (calendarDataJO!=null){
                                // Iterates allList rather than the keys of the response, so server
                                // days outside the three requested months are ignored and days
                                // missing from the response still get an entry.
                                for (String data : allList) {
                                    CalendarEntity calendarEntity = new CalendarEntity();
                                    List<CalendarEntity.CourseList> courseLists = new ArrayList<>();
                                    List<CalendarEntity.ActivityList> activityLists = new ArrayList<>();
                                    // A day with no object in calendarData falls to the else
                                    // branch below and gets both flags "0" and empty lists.
                                    JSONObject calendarDataDataJO = calendarDataJO.optJSONObject(data);
                                    calendarEntity.setDate(CalendarUtils.parseDate(data, "yyyy-MM-dd"));
                                    calendarEntity.setWeek(CalendarUtils.getWeek(CalendarUtils.parseDate(data, "yyyy-MM-dd")));
                                    if (calendarDataDataJO!=null){
                                        calendarEntity.setCanAppointAvail(calendarDataDataJO.optString("canAppointAvail"));
                                        calendarEntity.setHaveAppointAvail(calendarDataDataJO.optString("haveAppointAvail"));
                                        JSONArray jsonArray = calendarDataDataJO.optJSONArray("courseList");
                                        // The org.json opt getters fill in defaults for absent
                                        // keys: "" for strings, 0 for ints, false for booleans and
                                        // NaN for doubles.
                                        if (jsonArray!=null&&jsonArray.length()>0){
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                CalendarEntity.CourseList courseList1 = new CalendarEntity.CourseList();
                                                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                                                courseList1.setCr_id(optJSONObject.optString("cr_id"));
                                                courseList1.setCs_id(optJSONObject.optString("cs_id"));
                                                courseList1.setCs_name(optJSONObject.optString("cs_name"));
                                                courseList1.setEnd_time(optJSONObject.optString("end_time"));
                                                courseList1.setHour(optJSONObject.optString("hour"));
                                                courseList1.setMax_month(optJSONObject.optString("max_month"));
                                                courseList1.setMin_month(optJSONObject.optString("min_month"));
                                                courseList1.setPlan_id(optJSONObject.optString("plan_id"));
                                                courseList1.setPtdate(optJSONObject.optString("ptdate"));
                                                courseList1.setRo_name(optJSONObject.optString("ro_name"));
                                                courseList1.setSortNum(optJSONObject.optString("sortNum"));
                                                courseList1.setStart_time(optJSONObject.optString("start_time"));
                                                courseList1.setStatus(optJSONObject.optString("status"));
                                                courseList1.setStype(optJSONObject.optString("stype"));
                                                courseList1.setStype_name(optJSONObject.optString("stype_name"));
                                                courseList1.setTc_name(optJSONObject.optString("tc_name"));
                                                courseList1.setVip_stu(optJSONObject.optString("vip_stu"));
                                                courseList1.setVip_stu_used(optJSONObject.optString("vip_stu_used"));
                                                courseList1.setAppointAvail(optJSONObject.optBoolean("appointAvail"));
                                                courseList1.setSignAvail(optJSONObject.optBoolean("signAvail"));
                                                courseList1.setStoreId(optJSONObject.optString("storeId"));
                                                courseList1.setStage(optJSONObject.optString("stage"));
                                                courseList1.setTeachPackageName(optJSONObject.optString("teachPackageName"));
                                                courseList1.setWeekDay(optJSONObject.optString("weekDay"));
                                                courseList1.setFirstPic(optJSONObject.optString("firstPic"));
                                                courseList1.setCourseScheduleName(optJSONObject.optString("courseScheduleName"));
                                                courseList1.setProjectType(optJSONObject.optString("projectType"));
                                                courseList1.setProjectTypeName(optJSONObject.optString("projectTypeName"));
                                                courseList1.setPreviewNum(optJSONObject.optInt("previewNum"));
                                                courseList1.setUsablePreviewNum(optJSONObject.optInt("usablePreviewNum"));
                                                courseList1.setQcCode(optJSONObject.optString("qcCode"));
                                                courseList1.setSt_stu_used(optJSONObject.optString("st_stu_used"));
                                                courseList1.setCourseUrl(optJSONObject.optString("courseUrl"));
                                                courseList1.setWaitNum(optJSONObject.optInt("waitNum"));
                                                courseList1.setAppointedWaitNum(optJSONObject.optInt("appointedWaitNum"));
                                                courseList1.setUserAppointLineNo(optJSONObject.optInt("userAppointLineNo"));
                                                courseList1.setRemark(optJSONObject.optString("remark"));
                                                courseLists.add(courseList1);
                                            }
                                        }
                                        // Activities are parsed the same way as courses, with the
                                        // same opt defaults.
                                        JSONArray jsonArray1 = calendarDataDataJO.optJSONArray("activityList");
                                        if (jsonArray1!=null&&jsonArray1.length()>0){
                                            for (int i = 0; i < jsonArray1.length(); i++) {
                                                CalendarEntity.ActivityList activityList1 = new CalendarEntity.ActivityList();
                                                JSONObject optJSONObject = jsonArray1.optJSONObject(i);

                                                activityList1.setActivityId(optJSONObject.optInt("activityId"));
                                                activityList1.setActivityName(optJSONObject.optString("activityName"));
                                                activityList1.setImageUrl(optJSONObject.optString("imageUrl"));
                                                activityList1.setCount(optJSONObject.optInt("count"));
                                                activityList1.setStartTime(optJSONObject.optString("startTime"));
                                                activityList1.setStopTime(optJSONObject.optString("stopTime"));
                                                activityList1.setMode(optJSONObject.optInt("mode"));
                                                activityList1.setPrice(optJSONObject.optDouble("price"));
                                                activityList1.setDistance(optJSONObject.optInt("distance"));
                                                activityList1.setActivityCatagroy(optJSONObject.optString("activityCatagroy"));
                                                activityList1.setStoreCode(optJSONObject.optString("storeCode"));
                                                activityList1.setStoreName(optJSONObject.optString("storeName"));
                                                activityList1.setIsnumber(optJSONObject.optInt("isnumber"));
                                                activityList1.setGodetail(optJSONObject.optString("godetail"));
                                                activityList1.setBestChoice(optJSONObject.optBoolean("bestChoice"));
                                                activityList1.setStatus(optJSONObject.optString("status"));
                                                activityLists.add(activityList1);
                                            }
                                        }
                                    }else {
                                        // Days without server data keep the same "0" flags as the
                                        // placeholders.
                                        calendarEntity.setCanAppointAvail("0");
                                        calendarEntity.setHaveAppointAvail("0");
                                    }
                                    calendarEntity.setCourseLists(courseLists);
                                    calendarEntity.setActivityLists(activityLists);
                                    calendarList.add(calendarEntity);
                                }
                            }else {
                                // A response without calendarData still yields every day of
                                // allList with no courses or activities.
                                for (String date : allList) {
                                    CalendarEntity calendarEntity = new CalendarEntity();
                                    calendarEntity.setDate(CalendarUtils.parseDate(date, "yyyy-MM-dd"));
                                    calendarEntity.setWeek(CalendarUtils.getWeek(CalendarUtils.parseDate(date, "yyyy-MM-dd")));
                                    calendarEntity.setCanAppointAvail("0");
                                    calendarEntity.setHaveAppointAvail("0");
                                    calendarEntity.setActivityLists(new ArrayList<CalendarEntity.ActivityList>());
                                    calendarEntity.setCourseLists(new ArrayList<CalendarEntity.CourseList>());
                                    calendarList.add(calendarEntity);
                                }
                            }
                        }else {
                            // Failed or non-200 responses: placeholders for every day.
                            for (String date : allList) {
                                CalendarEntity calendarEntity = new CalendarEntity();
                                calendarEntity.setDate(CalendarUtils.parseDate(date, "yyyy-MM-dd"));
                                calendarEntity.setWeek(CalendarUtils.getWeek(CalendarUtils.parseDate(date, "yyyy-MM-dd")));
                                calendarEntity.setCanAppointAvail("0");
                                calendarEntity.setHaveAppointAvail("0");
                                calendarEntity.setActivityLists(new ArrayList<CalendarEntity.ActivityList>());
                                calendarEntity.setCourseLists(new ArrayList<CalendarEntity.CourseList>());
                                calendarList.add(calendarEntity);
                            }
                        }
                        return calendarList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyRiLiActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<List<CalendarEntity>>() {

                    // On failure the strip is reset to its placeholder days, the loading views are
                    // hidden and the empty-day notice is shown.
                    @Override public void onError(Throwable e) {
                        if (loading.isShowing()) {
                            loading.dismiss();

                        }
                        ivLoading.setVisibility(View.GONE);
                        llNoGouke.setVisibility(View.VISIBLE);
                        myRvCalendarAdapter.setData(calendar1);
                    }

                    @Override public void onComplete() {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    // The dialog appears only when canLoading was set by a user action or by an
                    // earlier dialog dismissal.
                    @Override public void onSubscribe(Disposable d) {
                        if (canLoading){
                            loading.show();
                        }
                    }
                    @Override
                    public void onNext(List<CalendarEntity> calendarEntities) {
                        ivLoading.setVisibility(View.GONE);
                        // The result is empty only when allList is empty, and in that case nothing
                        // besides ivLoading changes.
                        if (calendarEntities.size()>0){
                            calendarList.clear();
                            calendarList.addAll(calendarEntities);//请求数据源
                            setCalendarData(calendarList);
                            setRcData();
                            if (isBigShow){
                                getToDayData(mGvDate);
                            }else {
                                getToDayData(calendar1.get(myRvPosition).getDate());
                            }
                            myRvCalendarAdapter.setData(calendar1);
                            daysAdapter.notifyDataSetChanged();
                        }
                        }

                });
    }

    /**
     * Loads the baby at the given index and updates the card arrows. For example, with 3 babies,
     * index 0 hides the left arrow and index 2 hides the right arrow; with a single baby both are
     * hidden.
     */
    private void displayBtn(int currentBabyPosition) {
        LogUtils.logDebugTag(TAG, "GrowthCalendarVH=====>displayBtn");
        this.currentBabyPosition = currentBabyPosition;
        stuId = babyCardList.get(currentBabyPosition).getId();
        ivBabyCardLeft.setVisibility(currentBabyPosition == 0 ? View.GONE : View.VISIBLE);
        ivBabyCardRight.setVisibility(currentBabyPosition != babyCardList.size() - 1 ? View.VISIBLE : View.GONE);
        getNetGrowthList(stuId,currentMonth);
    }

    /**
     * Applies the account response. A null response, a null baby list or an empty baby list hides
     * the card area and fetches the calendar with an empty stuId. Otherwise it builds the pager
     * and loads either the first baby or the one chosen earlier.
     */
    private void initBabyCard(CalendarBabyEntity calendarBabyEntity) {
        LogUtils.logDebugTag(TAG, "GrowthCalendarVH=====>initBabyCard");

        if (calendarBabyEntity == null) {
            rlBabyCard.setVisibility(View.GONE);
            stuId="" ;
            this.calendarBabyEntity = null;
            getNetGrowthList(stuId,currentMonth);
            return;
        }

        this.calendarBabyEntity = calendarBabyEntity;
        babyCardList = this.calendarBabyEntity.getBabyList();
        // The card area is shown only for a non-empty list; a null list is then replaced by an
        // empty one so the adapter can count it.
        rlBabyCard.setVisibility((babyCardList != null && babyCardList.size() > 0) ? View.VISIBLE : View.GONE);

        if (babyCardList == null) {
            babyCardList = new ArrayList<>();
        }
        babyCardAdapter = new BabyCardAdapter(this, babyCardList);
        vpBabyCard.setAdapter(babyCardAdapter);
        vpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.logDebugTag(TAG, "onPageSelected=="+position);
                // A real page change wipes the grid cells and resets everything to today through
                // onRresh, then reloads with the new baby in displayBtn.
                if (position!=currentBabyPosition){
                    currentCalendar.clear();
                    onRresh();
                    // onRresh leaves the screen in strip mode, so when the grid was open this puts
                    // the grid layout back. Right after the reset the grid shows the current
                    // month, so the left arrow is hidden.
                    if (isBigShow){
                        ivMonthLeft.setVisibility(currentMonth.equals(CalendarUtils.forMat(minCalendar.getTime(), "yyyy-MM"))
                                ? View.INVISIBLE : View.VISIBLE);
                        ivMonthRight.setVisibility(!currentMonth.equals(CalendarUtils.forMat(maxCalendar.getTime(), "yyyy-MM"))
                                ? View.VISIBLE : View.INVISIBLE);
                        ivMonthZhankai.setVisibility(View.GONE);
                        rlRv.setVisibility(View.GONE);
                        llGrowthMonth.setVisibility(View.VISIBLE);
                        ivMonthShouqi.setVisibility(View.VISIBLE);
                        llHomeShuoming.setVisibility(View.GONE);
                    }
                    displayBtn(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
        if (babyCardList.size() == 0) {
            rlBabyCard.setVisibility(View.GONE);
            stuId = "";
            getNetGrowthList(stuId,currentMonth);
            return;
        }
        // With a stuId already chosen, the earlier position is kept, so returning to the page
        // stays on the same baby; a position no longer in the list falls back to the first card.
        if (TextUtils.isEmpty(stuId) || currentBabyPosition >= babyCardList.size()) currentBabyPosition = 0;
        vpBabyCard.setCurrentItem(currentBabyPosition);
        displayBtn(currentBabyPosition);
    }


    /**
     * Pages of vpBabyCard, one inflated card per baby, showing photo, sex icon, name and birth
     * date. The page view itself is used as the page key, which is why isViewFromObject compares
     * by identity.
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
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_growth_baby_card, null);

            final CalendarBabyEntity.BabyItemEntity babyCard = babyCards.get(position);

            CircularImage ivBabyHead = view.findViewById(R.id.iv_baby_head);
            GlideApp.with(context).load(babyCard.getHeadImage()).into(ivBabyHead);

            ImageView ivBabySex = view.findViewById(R.id.iv_baby_sex);
            // Gender "N" hides the icon; "M" loads the male icon, and any other value loads the
            // female one.
            ivBabySex.setVisibility(babyCard.getGender().equals("N") ? View.GONE : View.VISIBLE);
            GlideApp.with(context).load(babyCard.getGender().equals("M") ? R.drawable.icon_baby_male : R.drawable.icon_baby_female).into(ivBabySex);

            TextView tvBabyName = view.findViewById(R.id.tv_baby_name);
            tvBabyName.setText(babyCard.getName());

            TextView tvBabyBirth = view.findViewById(R.id.tv_baby_birth);
            tvBabyBirth.setText("出生日 : " + babyCard.getBirth());

            // 点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card opens the baby's course page when it has a course URL, and
                    // marks isTiaozhuan.
                    if(!TextUtils.isEmpty(babyCard.getCourseUrl())) {
                        isTiaozhuan = true;
                        WebIntentManager.routeURL(MyRiLiActivity.this, babyCard.getCourseUrl());
                    }
                }
            });
            // Tapping the photo also opens the course page, and additionally logs an analytics
            // event when the baby has both an id and a name.
            ivBabyHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(babyCard.getCourseUrl()))
                        WebIntentManager.routeURL(MyRiLiActivity.this, babyCard.getCourseUrl());
                    if (babyCard != null) {
                        if (!TextUtils.isEmpty(babyCard.getId()) && !TextUtils.isEmpty(babyCard.getName())) {
                            Tracker.getInstance().logEvent("乐园", "成长日历-宝宝头像", position, babyCard.getId(),babyCard.getName());
                        }
                    }
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            // Removes the view that instantiateItem added, keeping the container in step with the
            // pager.
            container.removeView((View) object);
        }
    }

    /**
     * Copies the two appointment flags (and the date) of each fetched day onto the grid cell of
     * the same yyyy-MM-dd day. Courses and activities are not copied; the grid reads those through
     * getToDayData. Days are compared as text, so differing times of day on the same day still
     * match.
     */
    private void setCalendarData(List<CalendarEntity> dateList) {
        for (int i = 0; i < dateList.size(); i++) {
            for (int j = 0; j < currentCalendar.size(); j++) {
                CalendarEntity myCalendarEntity = currentCalendar.get(j);
                CalendarEntity listCalendarEntity = dateList.get(i);
                if (listCalendarEntity!=null){
                    String haveAppointAvail = listCalendarEntity.getHaveAppointAvail();
                    String canAppointAvail = listCalendarEntity.getCanAppointAvail();
                    Date rq = listCalendarEntity.getDate();
                    Date rq1 = myCalendarEntity.getDate();
                    if (CalendarUtils.forMat(rq, "yyyy-MM-dd").equals(CalendarUtils.forMat(rq1, "yyyy-MM-dd"))){
                        myCalendarEntity.setDate(listCalendarEntity.getDate());
                        myCalendarEntity.setCanAppointAvail(canAppointAvail);
                        myCalendarEntity.setHaveAppointAvail(haveAppointAvail);
                    }
                }
            }
        }
        daysAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces each strip entry with the fetched entry of the same day, so the strip and
     * calendarList then share those objects. Strip days outside allList keep their placeholders.
     */
    private void setRcData() {
        for (int i = 0; i < calendar1.size(); i++) {
            for (int j = 0; j < calendarList.size(); j++) {
                Date date1 = calendarList.get(j).getDate();
                Date date = calendar1.get(i).getDate();
                if (CalendarUtils.forMat(date1, "yyyy-MM-dd").equals(CalendarUtils.forMat(date, "yyyy-MM-dd"))){
                    calendar1.set(i,calendarList.get(j));
                }
            }
        }
        myRvCalendarAdapter.setData(calendar1);
    }

    /**
     * Adds every day of the month in currentString to allList; if the parsed year or month is 0,
     * it adds nothing.
     */
    private void getAllCalender(String currentString) {
        int year = CalendarUtils.getSplitIntYear(currentString);
        int yue = CalendarUtils.getSplitIntMonth(currentString);
        if (yue!=0&&year!=0){
            List<String> monthFullDay = getMonthFullDay(year,yue);
            allList.addAll(monthFullDay);
        }

    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    public List<String> getMonthFullDay(int year,int month){
        // Returns each day of a month as "yyyy-MM-dd" text, with month counted from 1. For month 2
        // of a leap year, count is 29 and the list runs from day 01 to day 29.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        List<String> fullDayList = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // clear() resets all fields, including the time of day, so each date starts at midnight
        // with no fields carried over from the current time.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // Calendar.MONTH is zero-based, so the one-based month parameter is reduced by one.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        int count = cal.getActualMaximum(Calendar.DATE);//获取月份中的最大值，即一个月有多少天
        for (int j = 1; j <= count; j++) {
            String format = simpleDateFormat.format(cal.getTime());
            fullDayList.add(format);
            cal.add(Calendar.DATE, 1); //逐次 +1 日，至到最大值
        }
        return fullDayList;
    }

    /**
     * 日历初始化
     */
    private void initCalendar() {
        // Builds the grid for the month of calendar and hands DaysAdapter the list
        // currentCalendar, which later month changes refill in place.
        tvMonth.setText(CalendarUtils.forMat(calendar.getTime(), "M月"));

        currentMonth = CalendarUtils.forMat(calendar.getTime(), "yyyy-MM");
        currentCalendar = getMonth(currentMonth);
        daysAdapter = new DaysAdapter(this, currentCalendar);
        // Seven columns, one per weekday, matching the whole weeks that getMonth pads each month
        // to.
        gvCalendar.setLayoutManager(new GridLayoutManager(this, 7));
        gvCalendar.setAdapter(daysAdapter);
        daysAdapter.setListener(new DaysAdapter.OnItemViewClickedListener() {
            @Override
            public void onItemClicked(CalendarEntity object, int position) {
                if (null != object) {
                    if (null != object.getDate()) {
                        // Days before today cannot be selected; the tap is ignored with no visible
                        // change.
                        if(isLessToday(object.getDate())){
                            return;
                        }
                        Tracker.getInstance().logTag("成长日历-" + CalendarUtils.forMat(object.getDate(), "yyyy-MM-dd"));

                    }
                    // The grid selection is shared with the strip, so both adapters receive the
                    // new date before the day's details are shown.
                    mGvDate = object.getDate();
                    daysAdapter.setDate(object.getDate());
                    myRvCalendarAdapter.setDate(mGvDate);
                    getToDayData(object.getDate());
                    daysAdapter.notifyDataSetChanged();
                    myRvCalendarAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Rebuilds the grid for the month now in calendar. It updates the label and currentMonth,
     * hides the arrow at either end of the allowed range, replaces the cells in place and
     * reapplies the fetched flags, because getMonth creates every cell with "0" flags.
     */
    private void refreshCalend() {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>initCalendar");

        currentMonth = CalendarUtils.forMat(calendar.getTime(), "yyyy-MM");
        tvMonth.setText(CalendarUtils.forMat(calendar.getTime(), "M月"));
        // INVISIBLE rather than GONE keeps the arrow's space, so the month label does not shift.
        ivMonthLeft.setVisibility(currentMonth.equals(CalendarUtils.forMat(minCalendar.getTime(), "yyyy-MM"))
                ? View.INVISIBLE : View.VISIBLE);
        ivMonthRight.setVisibility(!currentMonth.equals(CalendarUtils.forMat(maxCalendar.getTime(), "yyyy-MM"))
                ? View.VISIBLE : View.INVISIBLE);

        currentCalendar.clear();
        currentCalendar.addAll(getMonth(currentMonth));

        setCalendarData(calendarList);
        daysAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the courses and activities of the given day. It gathers them from calendarList by
     * yyyy-MM-dd text into the lists the two adapters hold, and shows the empty-day notice when
     * both lists stay empty.
     */
    private void getToDayData(Date date) {
        String clickStringDate = CalendarUtils.forMat(date, "yyyy-MM-dd");
        courseList.clear();
        activityList.clear();
        for (CalendarEntity calendarEntity : calendarList) {
            String stringDate = CalendarUtils.forMat(calendarEntity.getDate(), "yyyy-MM-dd");
            if (stringDate.equals(clickStringDate)){
                List<CalendarEntity.CourseList> courseList1 = calendarEntity.getCourseLists();
                List<CalendarEntity.ActivityList> activityList1 = calendarEntity.getActivityLists();
                courseList.addAll(courseList1);
                activityList.addAll(activityList1);
            }
        }
        if (courseList.size()==0&&activityList.size()==0){
            llNoGouke.setVisibility(View.VISIBLE);
        }else {
            llNoGouke.setVisibility(View.GONE);
        }
        myKeAdapter.setData(courseList);
        myHDAdapter.setData(activityList);

    }

    /**
     * 获取指定月份在日历中显示的天（按整周补齐）
     *  @param month 月份，格式yyyy-MM
     */
    private List<CalendarEntity> getMonth(String month) {
        //创建一个Calendar 并设置时间
        Calendar cal = Calendar.getInstance();
        // Pads the month to whole weeks. For a Sunday-first locale and a 30-day month starting on
        // a Wednesday, the grid begins 3 days before day 1 and ends on the Saturday 2 days after
        // day 30. getTimeDistance gives 34 here, so the loop creates 35 cells, which is five
        // weeks.
        cal.setTime(CalendarUtils.parseDate(month, "yyyy-MM"));

        //获取本月第一天
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        Date date = cal.getTime();
        //设置第一天所在周的首日
        cal.setTime(date);
        // Moves to the first day of the locale's week containing day 1, which may fall in the
        // previous month.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        Date firstDayOfWeek = cal.getTime();

        //获取本月最后一天
        cal.setTime(date);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        // roll changes only the day field without carrying into the month, so rolling back from
        // day 1 lands on the last day of the same month.
        cal.roll(Calendar.DATE, -1);
        cal.getTime();

        //设置最后一天所在周的末日
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek()+6);

        //首尾之间的天数
        Calendar c = Calendar.getInstance();
        c.setTime(firstDayOfWeek);
        // Inclusive distance, which is why the loop below runs with i <= startWeekOfYear.
        int startWeekOfYear = getTimeDistance(c.getTime(), cal.getTime());
        List<CalendarEntity> list = new ArrayList<>();
        for (int i = 0; i <= startWeekOfYear; i++) {
            CalendarEntity entity = new CalendarEntity();
            c = Calendar.getInstance();
            c.setTime(firstDayOfWeek);
            c.add(Calendar.DATE, i);
            entity.setDate(c.getTime());
            entity.setWeek(CalendarUtils.getWeek(c.getTime()));
            // Marks cells whose month field equals that of the field calendar, which callers set
            // to the month being built; only the month is compared, not the year.
            boolean isThisMonth = c.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
            entity.setCurrentMonth(isThisMonth);
            entity.setHaveAppointAvail("0");
            entity.setCanAppointAvail("0");
            list.add(entity);
        }
        return list;
    }

    /**
     * Finds the views and wires the strip, the course list and the activity list. It runs on every
     * onRresh, so the adapters and listeners are created again each time and the inline loading
     * image is shown again.
     */
    private void initView() {

        ivBack = findViewById(R.id.toolbar_back);
        tvBatch = findViewById(R.id.tv_my_calendar_batch);
        rlBabyCard = findViewById(R.id.rl_baby_card);
        vpBabyCard = findViewById(R.id.vp_baby_card);
        ivBabyCardLeft = findViewById(R.id.iv_baby_card_left);
        ivBabyCardRight = findViewById(R.id.iv_baby_card_right);

        rlGrowthMonth = findViewById(R.id.rl_growth_month);
        rlGrowthMonth.setVisibility(View.VISIBLE);
        ivMonthLeft = findViewById(R.id.iv_month_left);
        tvMonth = findViewById(R.id.tv_my_calendar_month);
        ivMonthZhankai = findViewById(R.id.iv_month_zhankai);
        ivMonthZhankai.setVisibility(View.VISIBLE);
        ivMonthShouqi = findViewById(R.id.iv_month_shouqi);
        ivMonthRight = findViewById(R.id.iv_month_right);



        rlRv = findViewById(R.id.rl_rv);
        rvCalendar = findViewById(R.id.rv_calendar);
        // Horizontal strip of days; calendar1 reaches this adapter through setData.
        linearLayoutManager = new TopLayoutManager(MyRiLiActivity.this,LinearLayoutManager.HORIZONTAL,false);
        rvCalendar.setLayoutManager(linearLayoutManager);
        myRvCalendarAdapter = new MyRvCalendarAdapter(MyRiLiActivity.this);
        rvCalendar.setAdapter(myRvCalendarAdapter);
        rvCalendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The month label updates only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){  //新状态为停止滑动状态
                    // The first visible strip entry decides the month label and dateFirst, so a
                    // strip spanning two months shows the month of its left-most day.
                    int first = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    Date date = calendar1.get(first).getDate();
                    dateFirst = date;
                    String s = CalendarUtils.forMat(date, "M月");
                    tvMonth.setText(""+s);
                }
            }
        });
        // Strip tap: records the index, scrolls to it and shares the date with the grid as
        // mGvDate, then shows that day's details.
        myRvCalendarAdapter.setListener(new MyRvCalendarAdapter.myItemClickListener() {
            @Override
            public void onItemClickListener(int position,CalendarEntity calendarEntity) {
                if (null != calendarEntity) {
                    if (null != calendarEntity.getDate()) {
                        Tracker.getInstance().logTag("成长日历-" + CalendarUtils.forMat(calendarEntity.getDate(), "yyyy-MM-dd"));

                    }
                }
                myRvPosition = position;
                rvCalendar.smoothScrollToPosition(myRvPosition);
                mRvDjDate = calendarEntity.getDate();
                mGvDate =mRvDjDate;
                daysAdapter.setDate(mRvDjDate);
                myRvCalendarAdapter.setDate(mRvDjDate);
                getToDayData(calendarEntity.getDate());
                daysAdapter.notifyDataSetChanged();
                myRvCalendarAdapter.notifyDataSetChanged();
            }
        });
        llHomeShuoming = findViewById(R.id.ll_home_shuoming);
        llHomeShuoming.setVisibility(View.VISIBLE);


        llGrowthMonth = findViewById(R.id.ll_growth_month);
        gvCalendar = findViewById(R.id.gv_calendar);





        // Inline loading image, visible until the first calendar response or error hides it.
        ivLoading = findViewById(R.id.iv_loading);
        ivLoading.setVisibility(View.VISIBLE);
        rlvChengzhang = findViewById(R.id.rlv_chengzhang);
        rlvChengzhang.setLayoutManager(new LinearLayoutManager(this));
        myKeAdapter = new MyKeAdapter(this, courseList);
        rlvChengzhang.setAdapter(myKeAdapter);
        // Course actions by type, all ignored during fast repeated taps. 0 checks the account and
        // books. 1 opens the course web page. 4 shows the class QR code. 5 and -12 follow the
        // course link through the router. -11 checks the account and joins the waiting list.
        // Without account data the user is sent to login instead.
        myKeAdapter.setListener(new MyKeAdapter.onItemClickListener() {
            @Override
            public void onItmeClick(int type, CalendarEntity.CourseList entity, int pos) {
                if(ClickUtils.isFastClick())
                    return;
                if(calendarBabyEntity!=null){
                    if(type == 0) {
                        entity.getProjectType().equals("401");
                        //获取用户信息
                        getBabyList(entity,pos,0);
                    }else if(type == 1) {
                        //跳转网页
                        if (entity.getCourseUrl()!=null){
                            WebIntentManager.routeURL(MyRiLiActivity.this, entity.getCourseUrl());
                        }

                    }else if(type==4)
                    {
                        //上课二维码
                        Tracker.getInstance().logClassClick(entity.getCs_name(), entity.getCs_id(),entity.getProjectTypeName()+"课",storeCode,App.getSharePreference().getString("leyuan_storeName"),"成长日历");
                        CustomClassQrcodeDialog.show(MyRiLiActivity.this, entity.getQcCode(), new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }else if(type == 5)
                    {
                        //按课程链接跳转
                        if (entity.getCourseUrl()!=null){
                            RouterUrlManager routerUrlManager = new RouterUrlManager(MyRiLiActivity.this);
                            routerUrlManager.pushJump(entity.getCourseUrl());
                        }
                    }else if(type == -11)
                    {
                        //课已约满，走候补预约
                        getBabyList(entity,pos, -11);
                    }else if(type == -12)
                    {
                        //按课程链接跳转
                        if (entity.getCourseUrl()!=null){
                            RouterUrlManager routerUrlManager = new RouterUrlManager(MyRiLiActivity.this);
                            routerUrlManager.pushJump(entity.getCourseUrl());
                        }
                    }
                }else {
                    if(!LoginManager.isLogined()){

                        OneKeyLoginManager.getInstance().oneKeyLogin(MyRiLiActivity.this, result -> {
                            // LoginActivity is opened only when the one-key login callback reports
                            // SWITCH_LOGIN.
                            if (result==OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN){
                                Intent intent = new Intent(MyRiLiActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        });
                    }
                }
            }

            @Override
            public void onItmeTishiClck(int type, CalendarEntity.CourseList entity, int pos) {
                // Default waiting-list rules, replaced by the course's remark when the remark
                // contains a backslash followed by n.
                String str = "1、课已约满，可进行候补；\n" +
                        "2、候补中用户不可上课；\n" +
                        "3、当正式课位用户取消预约时，由候补用户按先后顺序补位到正式课进行上课；\n" +
                        "4、候补中的课程将在开课前1小时自动取消课程，请悉知！";
                // contains("\\n") looks for the two characters backslash and n; the regex "\\\\n"
                // matches the same pair and turns each into a real line break for the dialog.
                if (!TextUtils.isEmpty(entity.getRemark()) && entity.getRemark().contains("\\n")) {
                    str=entity.getRemark().replaceAll("\\\\n", "\n");
                }
                CustomDialogManager.show(MyRiLiActivity.this, CustomDialogManager.ADDBABY, "候补", str,
                        "", "", "我知道了", new CustomDialogManager.DialogListener() {
                            @Override
                            public void cancel() {
                            }
                            @Override
                            public void ok() {
                            }
                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        }, false);
            }
        });
        rlvHuodong = findViewById(R.id.rlv_huodong);
        rlvHuodong.setLayoutManager(new LinearLayoutManager(this));
        myHDAdapter = new MyHDAdapter(this,activityList);
        rlvHuodong.setAdapter(myHDAdapter);
        // Both the row tap and the button tap open the activity's detail link when it is non-null;
        // they differ only in the analytics event they log.
        myHDAdapter.setClickListener(new MyHDAdapter.onItemClickListener() {
            @Override
            public void itemClickListener(int position) {
                String godetail = activityList.get(position).getGodetail();
                if (godetail!=null){
                    Tracker.getInstance().logEvent("首页", "成长日历-会员活动", position,
                            activityList.get(position).getActivityId() + "", activityList.get(position).getActivityName());
                    WebIntentManager.routeURL(MyRiLiActivity.this,godetail);
                }
            }

            @Override
            public void viewClickListener(int position) {
                String godetail = activityList.get(position).getGodetail();
                if (godetail!=null){
                    Tracker.getInstance().logEvent("首页", "成长日历-会员活动-\u2f74即报名", position,
                            activityList.get(position).getActivityId() + "", activityList.get(position).getActivityName());

                    WebIntentManager.routeURL(MyRiLiActivity.this,godetail);
                }
            }
        });
        llNoGouke = findViewById(R.id.ll_no_gouke);
    }

    /**
     * Opens RechargeCardActivity with the store id and name from shared preferences. An empty
     * projectType sends page_id "p_ly" and no projectType; otherwise the projectType is sent with
     * an empty page_id.
     */
    final void invoke(Context context, String projectType) {
        String storeCode = App.getSharePreference().getString("leyuan_storeId");
        String storeName = App.getSharePreference().getString("leyuan_storeName");
        if (TextUtils.isEmpty(projectType)) {
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeCode);
            intent.putExtra("storeName", storeName);
            intent.putExtra("page_id", "p_ly");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeCode);
            intent.putExtra("projectType", projectType);
            intent.putExtra("storeName", storeName);
            intent.putExtra("page_id", "");
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the buyable course options for this store (storeId set to orgId). One option with a
     * bind relation jumps straight to its link. One option without a relation, or several options,
     * opens AssetsChooseDialog with the list. No options shows a prompt whose confirm button opens
     * the recharge screen. A null result does nothing.
     */
    private void getGrowthCourse1028() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", orgId);
        try {
            URLEntity url = URLManager.getURL("growthcourse1028", params);
            Log.d(TAG, "url===" + url.url + "---" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new GrowthCourse1028Function())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(
                            sports -> {
                                if (sports != null) {
                                    if (sports.size() > 0) {
                                        if (sports.size() == 1 ){
                                            if (sports.get(0).getBindRelation()!=null) {
                                                RouterUrlManager routerUrlManager = new RouterUrlManager(this);
                                                routerUrlManager.pushJump(sports.get(0).getJumpUrl());
                                            }else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("datas", (Serializable) sports);
                                                bundle.putString("teacherId", "");
                                                assetsChooseDialog.setArguments(bundle);
                                                assetsChooseDialog.show(getSupportFragmentManager(), "AssetsChooseDialog");
                                            }
                                        }else {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("datas", (Serializable) sports);
                                            bundle.putString("teacherId", "");
                                            assetsChooseDialog.setArguments(bundle);
                                            assetsChooseDialog.show(getSupportFragmentManager(), "AssetsChooseDialog");
                                        }
                                    } else {
                                        CustomDialogManager.show(MyRiLiActivity.this, CustomDialogManager.ADDBABY, "温馨提示", "您还没有购买乐园课程，请点击\"乐园充值\"购买课程。", "", "", "去购买", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void cancel() {
                                            }

                                            @Override
                                            public void ok() {
                                                invoke(MyRiLiActivity.this, "");
                                            }
                                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        }, true);

                                    }
                                }
                            },
                            e -> LogUtils.logDebug(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the store ids and creates the loading dialog before onRresh, since calendar fetches
     * call loading.show() and loading.dismiss(). The first fetch is not started here but from
     * onResume.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rili);
        ClickUtils.initStatusBar(this,true,true);
        orgId = App.getSharePreference().getString("leyuan_storeId");
        // The store code comes from a different preference key than orgId and is sent as storeCode
        // with the calendar request and in analytics.
        storeCode = App.getSharePreference().getString("tgxz_storeId");
        assetsChooseDialog = new AssetsChooseDialog();
        loading = new CalendarDialogLoading(this, R.style.Dialog_FullScreen);
        // Any dismissal enables the dialog for later fetches, whichever way the dialog was closed.
        loading.setOnDismissListener(dialog -> canLoading = true);
        onRresh();
    }

    /**
     * Reloads the baby list on every resume, so changes made on pages opened from here, such as
     * adding a baby or buying a course, show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Refreshes the month label and currentMonth from calendar before fetching, so the calendar
     * request that follows uses the grid's month as ptDate.
     */
    private void initData() {
        tvMonth.setText(CalendarUtils.forMat(calendar.getTime(), "M月"));
        currentMonth = CalendarUtils.forMat(calendar.getTime(), "yyyy-MM");
        getBabyList();
    }

    /**
     * Fetches the account's babies with empty stuId and projectType. Codes 403, 404 and 200 get
     * fixed messages, and 200 also reads babyList. The result, or null on any error, goes to
     * initBabyCard, so the calendar still loads when this request fails.
     */
    private void getBabyList() {

        LogUtils.logDebugTag(TAG, "GrowthCalendarVH====>getBabyList");

        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", "");
        params.put("projectType", "");
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag(TAG, "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(String s) throws Exception {
                        LogUtils.logDebugTag("CalendarActivity", "URL_GROWTH_COURSE_1001 报文=>" + s);

                        CalendarBabyEntity calendarBabyEntity = null;
                        JSONObject rootJO = new JSONObject(s);
                        JSONObject dataJO = rootJO.optJSONObject("data");
                        if (dataJO != null) {
                            calendarBabyEntity = new CalendarBabyEntity();
                            calendarBabyEntity.setCode(dataJO.optString("code"));
                            if ("403".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有购买乐园课程，请点击\"乐园充值\"购买课程。");
                            } else if ("404".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有添加宝宝，请前往\"我的\"页面添加宝宝。");
                            } else if ("200".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                                // getJSONArray throws when babyList is absent, which sends the
                                // stream to onError and so to initBabyCard(null).
                                JSONArray babyListJA = dataJO.getJSONArray("babyList");
                                if (babyListJA != null && babyListJA.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> babyList = new ArrayList<>();
                                    for (int i = 0; i < babyListJA.length(); i++) {
                                        JSONObject babyItemJO = babyListJA.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        babyItemEntity.setId(babyItemJO.optString("id"));
                                        babyItemEntity.setName(babyItemJO.optString("name"));
                                        babyItemEntity.setBirth(babyItemJO.optString("birth"));
                                        babyItemEntity.setHeadImage(babyItemJO.optString("headImage"));
                                        babyItemEntity.setCourseUrl(babyItemJO.optString("courseUrl"));
                                        babyItemEntity.setGender(babyItemJO.optString("gender"));
                                        babyList.add(babyItemEntity);
                                    }
                                    calendarBabyEntity.setBabyList(babyList);
                                }
                            }
                        } else {
                            JSONObject metaJO = rootJO.optJSONObject("meta");
                            if (metaJO != null) {
                                calendarBabyEntity.setCode(metaJO.getString("code"));
                            }
                        }
                        return calendarBabyEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyRiLiActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CalendarBabyEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(CalendarBabyEntity calendarBabyEntity) {
                        initBabyCard(calendarBabyEntity);
                    }

                    // Treats any failure as having no babies, so the calendar still loads with an
                    // empty stuId.
                    @Override public void onError(Throwable e) {
                        initBabyCard(null);
                    }

                    @Override public void onComplete() {}
                });
    }

    /**
     * Full-screen loading dialog showing an animated image loaded by Glide into its own layout.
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
            setContentView(R.layout.rili_loading_dialog);
            ImageView ivLoading = findViewById(R.id.iv_loading);
            GlideApp.with(context).load(R.drawable.rili_loading).into(ivLoading);
            //点击蒙层不关闭弹框
            setCanceledOnTouchOutside(false);
        }
    }
    /**
     * Asks for booking confirmation. On success it reloads the calendar for the real current month
     * rather than the grid month, reselects the strip index that was active and logs the booking.
     */
    private void yueKe(CalendarEntity.CourseList entitys, int pos, int oldType) {

        showYuYueDialog(this,entitys, new onYuYueListener() {
            @Override
            public void onYuYue(boolean isSuccess) {
                if (isSuccess) {
                    try {
                        Date currentDate = Calendar.getInstance().getTime();
                        getNetGrowthList(stuId, CalendarUtils.forMat(currentDate, "yyyy-MM"));
                        myRvCalendarAdapter.setmPosition(myRvPosition);
                        Tracker.getInstance().logAppointConfirm(entitys.getProjectTypeName() + "课", entitys.getCs_id(), entitys.getCs_name(), "成长日历", System.currentTimeMillis(), storeCode, App.getSharePreference().getString("leyuan_storeName"),"确认预约");
                    } catch (Exception e) {
                        Log.e("TAG", "onYuYue: ",e );
                    }


                }
            }
        },oldType);
    }

    /**
     * Checks the account for the course's project type before booking. Code 200 with babies books
     * through yueKe. Code 200 without a baby list asks the user to bind assets. Any other reply
     * that has a message shows that message with a button that matches the code.
     */
    private void getBabyList(CalendarEntity.CourseList entitys,int pos, int oldType) {

        LogUtils.logDebugTag(TAG, "MyRiLiActivity====>getBabyList");

        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("stuId", stuId);
        params.put("projectType",entitys.getProjectType());
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag(TAG, "获取URL错误：URL_GROWTH_COURSE_1001=growthcourse1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(String s) throws Exception {
                        LogUtils.logDebugTag(TAG, "URL_GROWTH_COURSE_1001 报文=>" + s);

                        CalendarBabyEntity calendarBabyEntity = null;
                        JSONObject rootJO = new JSONObject(s);
                        JSONObject dataJO = rootJO.optJSONObject("data");
                        if (dataJO != null) {
                            calendarBabyEntity = new CalendarBabyEntity();
                            calendarBabyEntity.setCode(dataJO.optString("code"));
                            if ("403".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg(dataJO.optString("msg"));
                            } else if ("404".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg(dataJO.optString("msg"));
                            }else if ("5001".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg(dataJO.optString("msg"));
                            } else if ("200".equals(dataJO.optString("code"))) {
                                calendarBabyEntity.setMsg(dataJO.optString("msg"));
                                // As above, a missing babyList makes getJSONArray throw, and that
                                // reaches onError.
                                JSONArray babyListJA = dataJO.getJSONArray("babyList");
                                if (babyListJA != null && babyListJA.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> babyList = new ArrayList<>();
                                    for (int i = 0; i < babyListJA.length(); i++) {
                                        JSONObject babyItemJO = babyListJA.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        babyItemEntity.setId(babyItemJO.optString("id"));
                                        babyItemEntity.setName(babyItemJO.optString("name"));
                                        babyItemEntity.setBirth(babyItemJO.optString("birth"));
                                        babyItemEntity.setHeadImage(babyItemJO.optString("headImage"));
                                        babyItemEntity.setCourseUrl(babyItemJO.optString("courseUrl"));
                                        babyItemEntity.setGender(babyItemJO.optString("gender"));
                                        babyList.add(babyItemEntity);
                                    }
                                    calendarBabyEntity.setBabyList(babyList);
                                }
                            }
                        } else {
                            calendarBabyEntity = new CalendarBabyEntity();
                            JSONObject metaJO = rootJO.optJSONObject("meta");
                            if (metaJO != null) {
                                calendarBabyEntity.setCode(metaJO.getString("code"));
                            }
                        }
                        return calendarBabyEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyRiLiActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CalendarBabyEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(CalendarBabyEntity entity) {
                        String code = entity.getCode();
                        if("200".equals(code) && entity.getBabyList()!=null &&  entity.getBabyList().size()>0){
                            Tracker.getInstance().logAppointClick(entitys.getProjectTypeName() + "课", entitys.getCs_id(), entitys.getCs_name(), "成长日历", System.currentTimeMillis(), storeCode, App.getSharePreference().getString("leyuan_storeName"),"点击预约");
                            yueKe(entitys,pos, oldType);
                        }else if("200".equals(code) && entity.getBabyList()==null){
                            entity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                            CustomDialogManager.show(MyRiLiActivity.this, CustomDialogManager.ADDBABY, "温馨提示", entity.getMsg(), "", "", "确认",
                                    new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {

                                if("200".equals(entity.getCode()) && (entity.getBabyList()==null || entity.getBabyList().size()<=0)){
                                    if(!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)){
                                        jinRu = false;
                                        WebIntentManager.routeURL(MyRiLiActivity.this, GrowthCalendarVH.moreUrl);
                                    }

                                }

                            }

                            @Override public void cancel() {

                            }
                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        }, true);
                    } else if(!TextUtils.isEmpty(entity.getMsg())){
                    // Button text follows the code: 404 adds a baby, 403 buys a course, 5001 opens
                    // a new card, and any other code shows a plain confirm.
                    String btnTxt = "确定";
                    if("404".equals(code)){
                        btnTxt = "添加宝宝";
                    }else if("403".equals(code)){
                        btnTxt = "去购买";
                    }else if("5001".equals(code)){
                        btnTxt = "开设新卡";
                    }


                    CustomDialogManager.show(MyRiLiActivity.this, CustomDialogManager.ADDBABY, "温馨提示", entity.getMsg(), "", "", btnTxt,
                            new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            // The confirm action matches the code: 5001 opens the store card page,
                            // 403 opens recharge for the course's project type, 404 opens the
                            // add-baby page, and 200 without babies opens GrowthCalendarVH.moreUrl
                            // when it is set.
                            if ("5001".equals(entity.getCode())) {
                                jinRu = false;
                                WebIntentManager.routeURL(MyRiLiActivity.this, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_" + "storeId"));
                            } else if ("403".equals(entity.getCode())) {
                                jinRu = false;
                                invoke(MyRiLiActivity.this, entitys.getProjectType());
                            } else if ("404".equals(entity.getCode())) {
                                jinRu = false;
                                WebIntentManager.routeURL(MyRiLiActivity.this, URLManager.URL_H5_BaByAdd);
                            } else if ("200".equals(entity.getCode()) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0)) {
                                if (!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)) {
                                    jinRu = false;
                                    WebIntentManager.routeURL(MyRiLiActivity.this, GrowthCalendarVH.moreUrl);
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

            // Failures of this check are ignored and nothing is shown.
            @Override public void onError(Throwable e) { }

            @Override public void onComplete() {
            }});
    }
    /**
     * Type -11 asks to join the waiting list; any other type asks to confirm a normal booking.
     * Cancel and dismiss both report false to the listener, and confirm posts the booking.
     */
    private void showYuYueDialog(MyRiLiActivity context,CalendarEntity.CourseList entity,onYuYueListener listener,int type) {
        CustomDialogManager.show(context, CustomDialogManager.ADDBABY, "温馨提示",
                type == -11?"课已约满，确认进行候补？" : "要帮宝宝养成良好的习惯哦～\n确认预约吗?", "", "取消", "确认",
                new CustomDialogManager.DialogListener() {
                    @Override public void ok() {
                        YuYue(entity, listener);
                    }
                    @Override public void cancel() {
                        if (listener != null)
                            listener.onYuYue(false);
                    }
                }, View.VISIBLE, "",new CustomClassQrcodeDialog.onCustomDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (listener != null)
                                listener.onYuYue(false);
                        }
                    },true
        );
    }
    /**
     * Posts an APPOINT action for the course plan, sending the course's own store id as orgId and
     * the current stuId. It shows the server's message, or a default failure text, and reports the
     * success flag to the listener, which refetches the calendar on success.
     */
    private void YuYue(CalendarEntity.CourseList entity, onYuYueListener listener) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", entity.getStoreId());
            params.put("stuId", stuId);
            params.put("planId", entity.getPlan_id());
            params.put("action", "APPOINT");
            URLEntity url = URLManager.getURL("growthcourse1011", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String s) throws Exception {
                            Log.d("GrowthCalendarVH", "URL_INDEX_1003 报文=>" + s);
                            return ResponseManager.parseResponse(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ResponseEntity>() {
                        @Override public void onError(Throwable e) {
                            String message = "课程预约失败";
                            if (e != null) {
                                message = e.getMessage();
                            }
                            CustomToastManager.showCenterOnlyTextToast(MyRiLiActivity.this, message);
                        }

                        @Override public void onComplete() { }

                        @Override public void onSubscribe(Disposable d) { }

                        @Override
                        public void onNext(ResponseEntity response) {
                            boolean isSuccess = false;
                            String message = "课程预约失败";

                            if (response != null) {
                                isSuccess = response.isSuccess();
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    message = response.getMessage();
                                }
                            }
                            code = response.getCode();
                            // Codes 51007 and 51008 get a dialog whose confirm button opens
                            // recharge for the course's project type instead of a plain toast.
                            if ("51007".equals(code) || "51008".equals(code)) {
                                CustomDialogManager.show(MyRiLiActivity.this, CustomDialogManager.ADDBABY, "温馨提示",
                                        message , "", "重新选择", "去购买",
                                        new CustomDialogManager.DialogListener() {
                                            @Override public void ok() {
                                                invoke(MyRiLiActivity.this, entity.getProjectType());
                                            }
                                            @Override public void cancel() {

                                            }
                                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        },true
                                );
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(MyRiLiActivity.this, message);
                            }
                            listener.onYuYue(isSuccess);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "order1011 获取错误：" + e.getMessage());
        }
    }
    public interface onYuYueListener {
        void onYuYue(boolean type);
    }

    /**
     * True only when the date falls on an earlier calendar day than today; the time of day is
     * ignored. For example, a date in last December is earlier than any day this January because
     * the years differ, while any time today gives false. A null date gives false.
     */
    public boolean isLessToday(Date date){
        if (date==null) return false;
        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int preDay = calendar.get(Calendar.DAY_OF_MONTH);
        int preMonth = calendar.get(Calendar.MONTH);
        int preYear = calendar.get(Calendar.YEAR);
        if (nowYear != preYear) {
            return nowYear > preYear;
        }
        if (nowMonth != preMonth) {
            return nowMonth > preMonth;
        }
        return nowDay > preDay;
    }
}
