/*
 * Shows one screen that lists either bookable lesson sessions for a chosen day or a paged list of
 * teachers, depending on the "code" extra. onCreate reads the extras, initCalendar works out
 * today's date and week of the month through getCalendar and SpecialCalendar, and initView builds
 * a 28-day date strip and wires both lists. In lesson mode initYuYue fetches sessions for
 * curent_data, and showDailog books through setOkYuYue or cancels through setCancleYuYue, both of
 * which reload the sessions afterwards. In teacher mode initMoreTeacher fetches pages into
 * teacherList, driven by pull-to-refresh and scroll-to-bottom. Every request posts on the io
 * scheduler, parses on computation, delivers on the main thread and is disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.SpecialCalendar;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ThirtyDayEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.HomeFragment;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.CalendarAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexYuYueReclAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.ReclAddBabyAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.LoadMoreScrollLisenter;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.objectbox.relation.ToMany;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public fields hold the state that the loaders and click handlers share. The calendar cursors
 * and the parallel day lists are set up in initCalendar and initView. The paging fields are driven
 * by initMoreTeacher and its refresh and scroll triggers. The dialog and baby fields are driven by
 * showDailog.
 */
public class LoadMoreActivity extends AppCompatActivity {
    /**
     * Minimum gap in milliseconds between two teacher taps that are both acted on. A tap that
     * comes sooner after lastClickTime is ignored.
     */
    public static final int FAST_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the time of the last teacher tap is shared by every instance of this activity,
     * not kept per screen.
     */
    public static long lastClickTime;
    /**
     * Horizontal strip showing the 28 entries of thirtyDay and weekSum.
     */
    public RecyclerView calendarRecl;
    /**
     * Today formatted as "yyyy-M-d". Month and day carry no leading zeros, so each part split on
     * "-" parses straight to an int.
     */
    public String currentDate;
    /**
     * year_c, month_c and day_c start at today in initCalendar. initView's strip loop then
     * advances them, so after that loop they point one day past the last strip entry, not at
     * today.
     */
    public int year_c;
    public int month_c;
    /**
     * Week of the current month that contains today, counted from 1. The arithmetic in
     * initCalendar sets it and copies it into currentWeek.
     */
    public int week_c;
    public int day_c;
    /**
     * thirtyDay, weekSum and thirtySum are parallel: index i in each one describes the same strip
     * day. They are appended only in initView's 28-step loop.
     */
    public ArrayList<String> thirtyDay = new ArrayList<>();//日期列表（月.日）
    public ArrayList<String> weekSum = new ArrayList<>();//星期列表
    public ArrayList<ThirtyDayEntity> thirtySum = new ArrayList<>();//每天的年月日
    /**
     * Supplies leap-year, month-length and first-weekday lookups. Create it before any call to
     * getCalendar.
     */
    public SpecialCalendar sc;
    /**
     * Weekday cursor in the Calendar.DAY_OF_WEEK range 1 to 7. getWeekDay reads it and then moves
     * it forward one day.
     */
    public int weekDay;
    /**
     * isLeapyear, daysOfMonth and dayOfWeek are overwritten on every getCalendar call. They always
     * describe the month passed most recently, which after initView's loop is the last strip
     * month.
     */
    public boolean isLeapyear;                    //是否为闰年
    public int daysOfMonth;                       //某月的总天数
    public int dayOfWeek;                         // 一个月的第一天是星期几
    /**
     * Result of the most recent getWeeksOfMonth call.
     */
    public int weeksOfMonth;
    /**
     * week_num and currentNum both hold the number of week rows in today's month, as computed in
     * initCalendar.
     */
    public int week_num;
    /**
     * currentYear, currentMonth and currentDay keep today's date. These stay fixed while the
     * year_c, month_c and day_c cursors move.
     */
    public int currentDay;
    public int currentMonth;
    public CustomLoadingView loadingView;
    /**
     * Today as "month.day", the same form as the entries in thirtyDay. For example, month 3 and
     * day 5 give "3.5".
     */
    public String todayData;
    public TextView titileName;
    public String titile;
    public RelativeLayout rlBg;
    public RecyclerView reclMore;
    /**
     * Adapter for reclMore in teacher mode. Each teacher response replaces it.
     */
    public IndexYuYueReclAdapter indexYuYueReclAdapter;
    /**
     * Teachers from every page loaded so far. Whether the next response appends to it or replaces
     * it depends on isClearLoading.
     */
    public List<IndexYuYueTEntity.DataBean> teacherList = new ArrayList<>();//已加载各页的老师
    /**
     * Intent extra that selects the mode ("000" selects lesson mode) and is sent as projectTypeIn
     * in teacher requests.
     */
    public String code;
    public NestedScrollView home;
    /**
     * Zero-based page index for initMoreTeacher. Pull-to-refresh resets it to 0 and each
     * scroll-to-bottom callback adds 1.
     */
    public int page = 0;
    public String TAG = "LoadMoreActivity";
    public ReclAddBabyAdapter reclAdapter;
    /**
     * Cached logged-in user. It is read again from UserManager on each lesson tap and each
     * showDailog call, so babies added elsewhere show up.
     */
    public UserEntity userEntity;
    public ImageView retrunBack;
    /**
     * List inside the booking dialog that shows the user's babies.
     */
    public RecyclerView rel_dialog;
    /**
     * Pull-to-refresh container used in teacher mode. Lesson mode hides it.
     */
    public PtrClassicFrameLayout ptr_frame;
    public RecyclerView reclMoreYuyue;
    public ImageView bgYuyue;
    public LinearLayout llBack;
    public static MainActivity activityContext;
    /**
     * Adapter for reclMoreYuyue in lesson mode. Each lesson response replaces it.
     */
    public IndexYuYueReclAdapter yuYueReclAdapter;
    /**
     * The most recent dialog built by showDailog. The booking and cancelling callbacks dismiss it
     * through this field, so they rely on showDailog having assigned it first.
     */
    public Dialog dialog;
    /**
     * Set when the user leaves the dialog to add a baby. The next onResume then calls loadBabyList
     * and clears the flag.
     */
    public boolean isFlag = false;
    public boolean isFrist = false;
    /**
     * When false, the next teacher response is appended to teacherList. When true, it replaces the
     * list. Every non-empty response sets it to true, and only the scroll callback sets it back to
     * false.
     */
    public boolean isClearLoading = false;
    public int currentNum;
    public CardView calendar;
    public int currentYear;
    public int currentWeek;
    /**
     * Date sent by initYuYue. It stays empty until a strip day is tapped, and while empty
     * initYuYue falls back to today's date.
     */
    public String curent_data = "";

    /**
     * 得到当前星期几
     *
     * @return int
     */
    private int getWeek() {
        // Returns the java.util.Calendar weekday for the current time: 1 is Sunday through 7 is
        // Saturday.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 按weekDay取出对应的星期文字，并把weekDay推到下一天
     *
     * @return 星期文字
     */
    private String getWeekDay() {
        // Returns the label for the current weekDay, then advances weekDay. Successive calls
        // therefore walk through consecutive days.
        String weekData = "";
        if (weekDay == 1) {
            weekData = "";
        } else if (weekDay == 2) {
            weekData = "";
        } else if (weekDay == 3) {
            weekData = "";
        } else if (weekDay == 4) {
            weekData = "";
        } else if (weekDay == 5) {
            weekData = "";
        } else if (weekDay == 6) {
            weekData = "";
        } else if (weekDay == 7) {
            weekData = "";
        }
        // Advances the cursor with wrap-around. For example, weekDay 7 returns the seventh label
        // and leaves the cursor at 1, ready for the next day.
        weekDay++;
        if (weekDay > 7) {
            weekDay = 1;
        }
        return weekData;
    }

    /**
     * Resets the date cursors, currentYear, currentMonth, currentDay and currentWeek to today.
     * onCreate calls it before initView, and onResume calls it again. It does not touch the strip
     * lists.
     */
    private void initCalendar() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        // Splitting the "yyyy-M-d" string gives three numeric parts: index 0 is the year, 1 is the
        // month (1 to 12) and 2 is the day.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        todayData = month_c + "." + day_c;
        currentYear = year_c;
        currentMonth = month_c;
        currentDay = day_c;
        sc = new SpecialCalendar();
        // Must run before getWeeksOfMonth and the week_c arithmetic below, because both read the
        // dayOfWeek and daysOfMonth that getCalendar writes for today's month.
        getCalendar(year_c, month_c);/*拿到本月*/
        week_num = getWeeksOfMonth();
        currentNum = week_num;
        if (dayOfWeek == 7) {
            week_c = currentDay / 7 + 1;
        } else {
            // When dayOfWeek is 1 to 6, the first week row holds 7 - dayOfWeek days. Later weeks
            // start every 7 days after that. Example with dayOfWeek 3: the first row holds days 1
            // to 4. Day 11 gives 11 - 4 = 7, which divides evenly, so week_c is 7 / 7 + 1 = 2. Day
            // 12 gives 8, so week_c is 8 / 7 + 2 = 3.
            if (currentDay <= 7 - dayOfWeek) {
                week_c = 1;
            } else {
                if ((currentDay - (7 - dayOfWeek)) % 7 == 0) {
                    week_c = (currentDay - (7 - dayOfWeek)) / 7 + 1;
                } else {
                    week_c = (currentDay - (7 - dayOfWeek)) / 7 + 2;
                }
            }
        }
        // initView passes currentWeek == 1 to CalendarAdapter.
        currentWeek = week_c;
    }

    /**
     * Fetches the lesson sessions for one date and shows them in reclMoreYuyue. On an empty result
     * it shows the rlBg background instead. Booking, cancelling and the strip clicks all call it
     * again, with curent_data, to refresh the list.
     */
    private void initYuYue(String currentDate) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", HomeFragment.PUBLIC_STORE_ID);
            if (TextUtils.isEmpty(currentDate)) {
                Date date = new Date();
                // Fallback date used when no strip day has been chosen. Its pattern pads the day
                // to two digits but not the month.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
                String ptDate= sdf.format(date);
                params.put("ptdate", ptDate);
            }else{
                params.put("ptdate", currentDate);
            }
            params.put("type", "0");

            final URLEntity url = URLManager.getURL("growthcourse1016", URLManager.SERVICE_VERSION_V2, params);
            // Parsing runs on the computation scheduler and the view updates on the main thread.
            // AutoDispose ends the subscription at ON_DESTROY, so no callback touches views after
            // the activity is destroyed.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, List<IndexYuYueTEntity>>() {
                        @Override
                        public List<IndexYuYueTEntity> apply(String response) throws Exception {
                            List<IndexYuYueTEntity> getData = new ArrayList<>();
                            LogUtils.logDebugTag("InData", "预约体验更多 返回报文：" + response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            // A failed response, missing data or a missing lessonList all yield an
                            // empty list. onNext turns that into the empty-state background.
                            if (responseEntity.isSuccess()) {
                                JSONObject dataJO = responseEntity.getDataJO();
                                if (dataJO != null) {
                                    JSONArray lessonList = dataJO.optJSONArray("lessonList");
                                    // A single list per response. Every lesson is appended to it,
                                    // and each wrapper added below is given this same list.
                                    List<IndexYuYueTEntity.DataBean> mTeacherEntities = new ArrayList<>();
                                    if (lessonList != null) {
                                        for (int i = 0; i < lessonList.length(); i++) {
                                            JSONObject teacherJO = lessonList.optJSONObject(i);
                                            IndexYuYueTEntity data = new IndexYuYueTEntity();
                                            IndexYuYueTEntity.DataBean dataBean = new IndexYuYueTEntity.DataBean();
                                            dataBean.setCs_id(teacherJO.optString(""));
                                            dataBean.setCr_id(teacherJO.optString(""));
                                            dataBean.setCs_name(teacherJO.optString("cs_name"));
                                            dataBean.setEnd_time(teacherJO.optString("end_time"));
                                            dataBean.setHour(teacherJO.optString("hour"));
                                            dataBean.setMax_month(teacherJO.optString("max_month"));
                                            dataBean.setMin_month(teacherJO.optString("min_month"));
                                            dataBean.setPlan_id(teacherJO.optString("plan_id"));
                                            dataBean.setPtdate(teacherJO.optString("ptdate"));
                                            dataBean.setRo_name(teacherJO.optString("ro_name"));
                                            dataBean.setSortNum(teacherJO.optString("sortNum"));
                                            dataBean.setStart_time(teacherJO.optString("start_time"));
                                            dataBean.setStatus(teacherJO.optString("status"));
                                            dataBean.setStype(teacherJO.optString("stype"));
                                            dataBean.setTc_name(teacherJO.optString("tc_name"));
                                            dataBean.setUsablePreviewNum(teacherJO.optString("usablePreviewNum"));
                                            dataBean.setPreviewNum(teacherJO.optString("previewNum"));
                                            dataBean.setPlan_id(teacherJO.optString("plan_id"));
                                            dataBean.setStoreId(teacherJO.optString("storeId"));
                                            dataBean.setCourseUrl(teacherJO.optString("courseUrl"));
                                            dataBean.setFirstPic(teacherJO.optString("firstPic"));
                                            dataBean.setProjectType(teacherJO.optString("projectType"));
                                            dataBean.setProjectTypeName(teacherJO.optString("projectTypeName"));
                                            // The bean is added before its baby and authority
                                            // lists are attached. Those lists are set on the same
                                            // object, so the entry in the list sees them.
                                            mTeacherEntities.add(dataBean);
                                            //babyList
                                            JSONArray babyList = teacherJO.optJSONArray("babyList");
                                            List<IndexYuYueTEntity.DataBean.BaByList> baByLists = new ArrayList<>();
                                            // A session without "babyList" gets a null list, not
                                            // an empty one. Dialog code that receives it as
                                            // mDataset must check for null, as the "已预约" branch
                                            // does.
                                            if (babyList != null) {
                                                for (int v = 0; v < babyList.length(); v++) {
                                                    IndexYuYueTEntity.DataBean.BaByList baByList = new IndexYuYueTEntity.DataBean.BaByList();
                                                    JSONObject babyLists = babyList.optJSONObject(v);
                                                    baByList.setId(babyLists.optString(""));
                                                    baByList.setCourseAppointId(babyLists.optString("courseAppointId"));
                                                    baByList.setHeadImage(babyLists.optString("headImage"));
                                                    baByLists.add(baByList);
                                                }
                                                dataBean.setBabyList(baByLists);
                                            } else {
                                                dataBean.setBabyList(null);
                                            }
                                            //ykAuthorities
                                            JSONArray youKangAuthorities = teacherJO.optJSONArray("ykAuthorities");
                                            List<IndexYuYueTEntity.DataBean.YkAuthorities> youKangAuthorityList = new ArrayList<>();
                                            // A session without "ykAuthorities" leaves that field
                                            // untouched. This differs from babyList, which is set
                                            // to null explicitly.
                                            if (youKangAuthorities != null) {
                                                for (int k = 0; k < youKangAuthorities.length(); k++) {
                                                    IndexYuYueTEntity.DataBean.YkAuthorities youKangAuthority = new IndexYuYueTEntity.DataBean.YkAuthorities();
                                                    JSONObject youKangAuthorityJO = youKangAuthorities.optJSONObject(k);
                                                    youKangAuthority.setId(youKangAuthorityJO.optString(""));
                                                    youKangAuthority.setName(youKangAuthorityJO.optString("name"));
                                                    youKangAuthority.setBirth(youKangAuthorityJO.optString("birth"));
                                                    youKangAuthority.setAge(youKangAuthorityJO.optString("age"));
                                                    youKangAuthority.setAuthority(youKangAuthorityJO.optString("authority"));
                                                    youKangAuthorityList.add(youKangAuthority);
                                                }
                                                dataBean.setYkAuthorities(youKangAuthorityList);
                                            }
                                            // Each wrapper holds the same shared list, so the
                                            // first wrapper already carries every lesson of the
                                            // response. That is why onNext only ever reads get(0).
                                            data.setData(mTeacherEntities);
                                            getData.add(data);
                                        }
                                    }
                                }
                            }
                            return getData;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<IndexYuYueTEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading view is shown at subscription and hidden again in
                            // onNext, onError and onComplete.
                            loadingView.showLoading();
                        }

                        @Override
                        public void onNext(List<IndexYuYueTEntity> indexYuYueTEntities) {
                            loadingView.hideLoading();
                            // A non-empty result means at least one lesson was parsed.
                            // get(0).getData() then holds all of them.
                            if (indexYuYueTEntities.size() > 0){
                                rlBg.setVisibility(View.GONE);
                                reclMoreYuyue.setVisibility(View.VISIBLE);
                                // A new adapter is built for each response, replacing the one from
                                // the previous date.
                                yuYueReclAdapter = new IndexYuYueReclAdapter(indexYuYueTEntities.get(0).getData(), code, LoadMoreActivity.this, LoadMoreActivity.this);
                                reclMoreYuyue.setAdapter(yuYueReclAdapter);
                                yuYueReclAdapter.notifyDataSetChanged();
                                // Sets the offscreen view cache to the number of lessons, so every
                                // row's view can be kept without rebinding.
                                reclMoreYuyue.setItemViewCacheSize(indexYuYueTEntities.get(0).getData().size());
                                // Registers three callbacks: a tap on the card body, a teacher tap
                                // (left empty here) and a tap on the card's action button.
                                yuYueReclAdapter.onItemsetOnItemClickListener(new IndexYuYueReclAdapter.onYuYueOnClik() {
                                    @Override
                                    public void setOnYuYueItemClick(int position, List<IndexYuYueTEntity.DataBean.BaByList> baByList, List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList, String type) {
                                        //点击内容
                                        if (indexYuYueTEntities.get(0).getData().get(position).getProjectTypeName().equals("")){
                                            AnalyticsUtil.logCourseCardClick(titile, titile, indexYuYueTEntities.get(0).getData().get(position).getCr_id(), "grow_course");
                                        }else{
                                            AnalyticsUtil.logCourseCardClick(titile, titile, indexYuYueTEntities.get(0).getData().get(position).getCr_id(), "physical_course");
                                        }
                                        // A user who is not logged in is sent to one-key login.
                                        // Only a SWITCH_LOGIN result opens the full LoginActivity;
                                        // any other result does nothing here.
                                        if (!LoginManager.isLogined()) {
                                            OneKeyLoginManager.getInstance().oneKeyLogin(LoadMoreActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                                @Override
                                                public void onResult(int result) {
                                                    if (result == SWITCH_LOGIN) {
                                                        Intent intent1 = new Intent(LoadMoreActivity.this, com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity.class);
                                                        startActivity(intent1);
                                                    }
                                                }
                                            });
                                        } else {
                                            userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
                                            // A logged-in user with at least one baby goes
                                            // straight to the course page, if it has a URL.
                                            // Otherwise the booking dialog opens, which offers
                                            // adding a baby.
                                            if (userEntity != null && userEntity.getBabys().size() > 0) {
                                                if (indexYuYueTEntities.get(0).getData().get(position).getCourseUrl() != null) {
                                                    WebIntentManager.routeURL(LoadMoreActivity.this, indexYuYueTEntities.get(0).getData().get(position).getCourseUrl());
                                                }
                                            } else {
                                                // The literal "立即预约" selects showDailog's booking
                                                // branch.
                                                showDailog("立即预约", position, baByList, indexYuYueTEntities.get(0), ykAuthoritiesList);
                                            }
                                        }
                                    }
                                }, new IndexYuYueReclAdapter.OnTeacherClick() {
                                    @Override
                                    public void setOnTearcherClick(int postion) {

                                    }
                                }, new IndexYuYueReclAdapter.OnYuYueDialogClick() {
                                    @Override
                                    public void setOnYuYueDialogClick(int position, String type, List<IndexYuYueTEntity.DataBean.BaByList> baByList, List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList) {
                                        //预约按钮
                                        if (!LoginManager.isLogined()) {
                                            OneKeyLoginManager.getInstance().oneKeyLogin(LoadMoreActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                                @Override
                                                public void onResult(int result) {
                                                    if (result == SWITCH_LOGIN) {
                                                        Intent intent1 = new Intent(LoadMoreActivity.this, com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity.class);
                                                        startActivity(intent1);
                                                    }
                                                }
                                            });
                                        } else {
                                            // The type the adapter supplies picks the dialog
                                            // branch: "立即预约" books, "已预约" cancels and "去上课" opens
                                            // the course.
                                            showDailog(type, position, baByList, indexYuYueTEntities.get(0), ykAuthoritiesList);
                                        }
                                    }
                                });
                            }else{
                                // No lessons for the date: the background shows in place of the
                                // list.
                                rlBg.setVisibility(View.VISIBLE);
                                reclMoreYuyue.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only hide the loading view. No message is shown, and the
                            // previous list stays on screen.
                            loadingView.hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            loadingView.hideLoading();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, builds the 28-day strip, picks lesson or teacher mode from code, and sets
     * up paging and pull-to-refresh. It relies on initCalendar having set the date cursors and on
     * titile and code already being read.
     */
    private void initView() {
        retrunBack = (ImageView) findViewById(R.id.retrun_back);
        titileName = (TextView) findViewById(R.id.tv_home_title);
        calendar = (CardView) findViewById(R.id.card_default);
        reclMore = (RecyclerView) findViewById(R.id.recl_home_more);
        calendarRecl = (RecyclerView) findViewById(R.id.recl_calendar);
        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.pc_activity_order_detail_refresh);
        reclMoreYuyue = (RecyclerView) findViewById(R.id.recl_home_more_yuyue);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        rlBg = (RelativeLayout) findViewById(R.id.rl_default);
        bgYuyue = (ImageView) findViewById(R.id.bg_yuyue);
        home = (NestedScrollView) findViewById(R.id.home);
        loadingView = (CustomLoadingView) findViewById(R.id.loading_view);

        reclMoreYuyue.setLayoutManager(new LinearLayoutManager(LoadMoreActivity.this, LinearLayoutManager.VERTICAL, false));
        // The date strip scrolls horizontally. Both content lists scroll vertically.
        calendarRecl.setLayoutManager(new LinearLayoutManager(LoadMoreActivity.this, LinearLayoutManager.HORIZONTAL, false));
        reclMore.setLayoutManager(new LinearLayoutManager(LoadMoreActivity.this));
        titileName.setText(titile);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Seeds the weekday cursor with today, so the first label matches the first strip entry,
        // which is today.
        weekDay = getWeek();
        // Each step records the cursor day in the three parallel lists, then advances the cursor
        // one day. getCalendar refreshes daysOfMonth for the cursor's month before the rollover
        // test.
        for (int i = 0; i < 28; i++) {
            weekSum.add(getWeekDay());
            thirtySum.add(new ThirtyDayEntity(year_c, month_c, day_c));
            thirtyDay.add(month_c + "." + day_c);
            getCalendar(year_c, month_c);/*拿到本月*/
            // Rollover example: in a 30-day month at day 30, 30 - 30 = 0 fails the test, so the
            // month moves on and the day resets to 1. In month 12, 12 - 12 = 0 also fails, so the
            // year advances and the month becomes 1.
            if (daysOfMonth - day_c >= 1) {
                day_c++;
            } else {/*已到本月最后一天*/
                if (12 - month_c >= 1) {
                    month_c++;
                    day_c = 1;
                } else {/*新的一年*/
                    year_c++;
                    month_c = 1;
                    day_c = 1;
                }
            }
        }
        // The adapter gets today's year and month, the day and weekday labels, whether today falls
        // in week 1, and today's "month.day" key.
        final CalendarAdapter adapter = new CalendarAdapter(currentYear, currentMonth, thirtyDay, weekSum, currentWeek == 1, LoadMoreActivity.this, LoadMoreActivity.this, todayData);
        calendarRecl.setAdapter(adapter);
        adapter.onItemClick(new CalendarAdapter.onItemCalendarClick() {
            @Override
            public void onItemClick(int position) {
                // Builds "year.month.day" from the year the adapter reports for the tapped
                // position plus its "month.day" entry. Then the dots become dashes. For example,
                // month 3 day 5 becomes "<year>-3-5". The result is saved in curent_data, so later
                // reloads after booking use the tapped date.
                String thirtyDay_c = adapter.getCurrentYear(position) + "." + thirtyDay.get(position);
                curent_data = thirtyDay_c.replace(".", "-");
                ptr_frame.setVisibility(View.GONE);
                initYuYue(curent_data);
            }
        });
        // Any code other than "000" selects teacher mode: the calendar and lesson list are hidden
        // and page 0 of teachers is requested.
        if (!"000".equals(code)) {
            calendar.setVisibility(View.GONE);
            reclMoreYuyue.setVisibility(View.GONE);
            initMoreTeacher(titile, 0);
        } else {
            initYuYue(curent_data);
            ptr_frame.setVisibility(View.GONE);
            reclMoreYuyue.setVisibility(View.VISIBLE);
        }
        // Each load-more callback sets isClearLoading to false so the next page is appended, then
        // requests that page.
        LoadMoreScrollLisenter more = new LoadMoreScrollLisenter();
        more.getScrollViewLoadMore(home);
        more.onScrollListener(new LoadMoreScrollLisenter.OnScrollListener() {
            @Override
            public void onScrollListener() {
                isClearLoading = false;
                page++;
                initMoreTeacher(titile, page);
            }
        });
        // Pull-to-refresh in REFRESH mode. setPullToRefresh(false) means a refresh starts on
        // release past 1.2 header heights, not while still pulling. The header stays visible until
        // initMoreTeacher calls refreshComplete.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(LoadMoreActivity.this);
        ptr_frame.setHeaderView(header);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // Restarts at page 0 and leaves isClearLoading as it is. After any earlier
                    // response it is true, so the reloaded page replaces teacherList.
                    page = 0;
                    initMoreTeacher(titile, page);
                } catch (Exception E) {

                }
            }
        });

    }

    /**
     * Fetches one page of up to 100 teachers for the code, merges it into teacherList and rebinds
     * reclMore. The page parameter hides the field of the same name. title is used only for
     * analytics labels.
     */
    private void initMoreTeacher(String title, int page) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("projectTypeIn", code);
            params.put("", HomeFragment.PUBLIC_STORE_ID);
            params.put("pageSize", "100");
            params.put("page", page);
            final URLEntity url = URLManager.getURL("growthcourse1022", URLManager.SERVICE_VERSION_V2, params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, List<IndexYuYueTEntity>>() {
                        @Override
                        public List<IndexYuYueTEntity> apply(String response) throws Exception {
                            Log.d("InData", "URL_INDEX_1003 报文=>" + response);
                            List<IndexYuYueTEntity> getData = new ArrayList<>();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            if (responseEntity.isSuccess()) {
                                JSONObject dataJO = responseEntity.getDataJO();
                                if (dataJO != null) {
                                    JSONArray teachers = dataJO.optJSONArray("teachers");
                                    List<IndexYuYueTEntity.DataBean> mTeacherEntities = new ArrayList<>();
                                    // As in initYuYue, every wrapper shares one teacher list, so
                                    // get(0) holds the whole page.
                                    for (int i = 0; i < teachers.length(); i++) {
                                        JSONObject teacherJO = teachers.optJSONObject(i);
                                        IndexYuYueTEntity data = new IndexYuYueTEntity();
                                        IndexYuYueTEntity.DataBean dataBean = new IndexYuYueTEntity.DataBean();
                                        dataBean.setNickname(teacherJO.optString("nickname"));
                                        dataBean.setHeadUrl(teacherJO.optString("headUrl"));
                                        dataBean.setId(teacherJO.optString(""));
                                        //extendInfo
                                        JSONObject userExtendInfo = teacherJO.optJSONObject("userExtendInfo");
                                        IndexYuYueTEntity.DataBean.UserExtendInfo tocherInfo = new IndexYuYueTEntity.DataBean.UserExtendInfo();
                                        // Extended info is attached only when the object has
                                        // "profiles". Teachers without it keep a null
                                        // UserExtendInfo, and taps on them are ignored further
                                        // down.
                                        if (userExtendInfo == null || !userExtendInfo.has("profiles")) {
                                        } else {
                                            // JSONObject.getString throws JSONException when a key
                                            // is missing. The exception leaves map() and ends the
                                            // request in onError.
                                            tocherInfo.setProfiles(userExtendInfo.getString("signature"));
                                            tocherInfo.setTeacherId(userExtendInfo.getString("teacherId"));
                                            dataBean.setUserExtendInfo(tocherInfo);
                                        }
                                        //tagList
                                        JSONArray tagListArray = teacherJO.optJSONArray("tagList");
                                        ArrayList<IndexYuYueTEntity.DataBean.TagList> tagLists = new ArrayList<>();
                                        if (tagListArray != null) {
                                            for (int v = 0; v < tagListArray.length(); v++) {
                                                IndexYuYueTEntity.DataBean.TagList tagList = new IndexYuYueTEntity.DataBean.TagList();
                                                JSONObject tagListJSON = tagListArray.optJSONObject(v);
                                                // The tag keys also use getString, so one tag
                                                // missing "tagName" or "count" sends the whole page
                                                // to onError.
                                                tagList.setTagList(tagListJSON.getString("tagName"));
                                                tagList.setCount(tagListJSON.getString("count"));
                                                tagLists.add(tagList);
                                            }
                                            dataBean.setTagLists(tagLists);
                                        } else {
                                            dataBean.setTagLists(null);
                                        }
                                        mTeacherEntities.add(dataBean);
                                        data.setData(mTeacherEntities);
                                        getData.add(data);
                                    }
                                }
                            }
                            return getData;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<IndexYuYueTEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadingView.showLoading();
                        }

                        @Override
                        public void onNext(final List<IndexYuYueTEntity> indexYuYueTEntities) {
                            loadingView.hideLoading();
                            // An empty page leaves teacherList unchanged and only closes the
                            // refresh header.
                            if (indexYuYueTEntities.isEmpty()) {
                                ptr_frame.refreshComplete();
                                return;
                            }
                            // Replace or append: the list is cleared first only when
                            // isClearLoading is true. It is set to true after every merge, so only
                            // a scroll request appends.
                            if (isClearLoading) {
                                teacherList.clear();
                            }
                            teacherList.addAll(indexYuYueTEntities.get(0).getData());
                            isClearLoading = true;

                            // Each response rebinds a new adapter over the whole accumulated
                            // teacherList.
                            indexYuYueReclAdapter = new IndexYuYueReclAdapter(teacherList, code, LoadMoreActivity.this, LoadMoreActivity.this);
                            reclMore.setAdapter(indexYuYueReclAdapter);
                            indexYuYueReclAdapter.notifyDataSetChanged();
                            indexYuYueReclAdapter.onItemsetOnItemClickListener(new IndexYuYueReclAdapter.onYuYueOnClik() {
                                    @Override
                                    public void setOnYuYueItemClick(int position, List<IndexYuYueTEntity.DataBean.BaByList> baByList, List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList, String type) {

                                    }
                                },
                                    new IndexYuYueReclAdapter.OnTeacherClick() {
                                        @Override
                                        public void setOnTearcherClick(int position) {
                                            // Debounce. For example, taps at 5000 ms and 5600 ms
                                            // give a slot of 600 < 1000, so the second is ignored.
                                            // lastClickTime updates even on ignored taps, so
                                            // steady fast tapping stays ignored until a full 1000
                                            // ms gap.
                                            long Time = System.currentTimeMillis();
                                            long slot = Time - lastClickTime;//外部成员
                                            boolean FastClick = slot < FAST_CLICK_DELAY_TIME;
                                            lastClickTime = Time;
                                            // Also skips teachers without extended info, because
                                            // the details screen needs its teacherId.
                                            if (FastClick || teacherList.get(position).getUserExtendInfo() == null) {
                                                return;
                                            }
                                            if (title.equals("")){
                                                AnalyticsUtil.logCourseCardClick(title, title, teacherList.get(position).getId(),"grow_course");
                                            }else if(title.equals("")){
                                                AnalyticsUtil.logCourseCardClick(title, title, teacherList.get(position).getId(), "physical_course");
                                            }
                                            // Opens the teacher details with the shared store id,
                                            // the teacher's id and the current code.
                                            LoadTeacherDetailsActivity.invoke(LoadMoreActivity.this, HomeFragment.PUBLIC_STORE_ID, teacherList.get(position).getUserExtendInfo().getTeacherId(), code);
                                        }
                                    },
                                    new IndexYuYueReclAdapter.OnYuYueDialogClick() {
                                        @Override
                                        public void setOnYuYueDialogClick(int position, String type, List<IndexYuYueTEntity.DataBean.BaByList> baByList, List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList) {


                                        }
                                    });
                            // Closes the pull-to-refresh header. onError and onComplete do the
                            // same.
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingView.hideLoading();
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onComplete() {
                            loadingView.hideLoading();
                            ptr_frame.refreshComplete();
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels every appointment listed for the session. It collects each courseAppointId in
     * baByList and posts them together with the session's store and plan ids. baByList must not be
     * null; showDailog only wires this call when mDataset is non-null.
     */
    private void setCancleYuYue(int positions, List<IndexYuYueTEntity.DataBean.BaByList> baByList, final IndexYuYueTEntity indexYuYueTEntity) {
        final List<String> courseAppointIds = new ArrayList<>();
        for (int i = 0; i < baByList.size(); i++) {
            courseAppointIds.add(baByList.get(i).getCourseAppointId());
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", indexYuYueTEntity.getData().get(positions).getStoreId());
            params.put("courseAppointId", courseAppointIds);
            params.put("planId", indexYuYueTEntity.getData().get(positions).getPlan_id());
            final URLEntity url = URLManager.getURL("growthcourse1020", URLManager.SERVICE_VERSION_V2, params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String response) throws Exception {
                            Log.d("", "URL_INDEX_1003 报文=>" + response);
                            return ResponseManager.parseResponse(response);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            // The tip dialog and the lesson reload happen only when the server
                            // returns a non-empty message. The booking dialog itself is closed in
                            // onComplete.
                            if (!TextUtils.isEmpty(responseEntity.getMessage())) {
                                String message = responseEntity.getMessage();
                                CustomDialogManager.show(LoadMoreActivity.this, CustomDialogManager.TIPS, "", message, "", "", "", null);
                                initYuYue(curent_data);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure a generic tip is shown and the booking dialog is
                            // dismissed.
                            CustomDialogManager.show(LoadMoreActivity.this, CustomDialogManager.TIPS, "", "", "", "", "", null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            // Dismisses whichever dialog showDailog created last, through the
                            // shared field.
                            dialog.dismiss();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 体验课预约
     */
    private void setOkYuYue(int position, List<String> ok_idList, IndexYuYueTEntity indexYuYueTEntity) {
        // Books the session for the baby ids in ok_idList. That list holds every id the dialog's
        // adapter reported, appended in tap order; nothing is removed here.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", indexYuYueTEntity.getData().get(position).getStoreId());// 园区id
            params.put("", ok_idList);
            params.put("planId", indexYuYueTEntity.getData().get(position).getPlan_id());// 课程id
            // The booking is sent with type "audition".
            params.put("type", "audition");

            final URLEntity url = URLManager.getURL("growthcourse1019", URLManager.SERVICE_VERSION_V2, params);
            Log.d(TAG, "setOkBaby: "+url.url);
            Log.d(TAG, "setOkBaby: "+url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String response) throws Exception {
                            Log.d("", "URL_INDEX_1003 报文=>" + response);
                            return ResponseManager.parseResponse(response);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            if (!TextUtils.isEmpty(responseEntity.getMessage())) {
                                String message = responseEntity.getMessage();
                                CustomDialogManager.show(LoadMoreActivity.this, CustomDialogManager.TIPS, "", message, "", "", "", null);
                                initYuYue(curent_data);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomDialogManager.show(LoadMoreActivity.this, CustomDialogManager.TIPS, "", "", "", "", "", null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            dialog.dismiss();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBabyList() {
        // Every callback is left empty, so the loaded result is not used here. Later reads go
        // through UserManager.getUserEntity in showDailog and the lesson tap.
        UserManager.loadUserMemberInfo(this, new Observer<UserEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserEntity responseEntity) {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onComplete() {


            }
        });
    }

    /**
     * Builds a full-screen dimmed dialog for a session and picks its content by type. "立即预约" shows
     * babies to book, "已预约" shows booked babies with a cancel button, and "去上课" opens the course
     * page without showing the dialog. The dialog is stored in the field so the network callbacks
     * can dismiss it.
     */
    private void showDailog(final String type, final int position, final List<IndexYuYueTEntity.DataBean.BaByList> mDataset, final IndexYuYueTEntity indexYuYueTEntity, final List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList) {
        dialog = new Dialog(LoadMoreActivity.this, R.style.CustomDialog);
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        int screenWidth = d.widthPixels; // 屏幕宽度
        int screenHeight = d.heightPixels; // 屏幕高度
        WindowManager.LayoutParams dp = dialog.getWindow().getAttributes();
        dp.width = screenWidth * 1;
        // These window attributes are set before content exists. The final size is applied again
        // after show() at the end.
        dp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dp.gravity = Gravity.CENTER;
        Window mWindow = dialog.getWindow();
        mWindow.setAttributes(dp);
        mWindow.setDimAmount(0.6f);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Android requires requestWindowFeature to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(LoadMoreActivity.this)
                .inflate(R.layout.view_home_yuyue_alter, null);
        TextView addbaoby = (TextView) view.findViewById(R.id.add_baoby);
        LinearLayout nodata = (LinearLayout) view.findViewById(R.id.empty_layout);
        RelativeLayout hasdata = (RelativeLayout) view.findViewById(R.id.yy_has_data);
        rel_dialog = (RecyclerView) view.findViewById(R.id.recl_add_baby);
        TextView okyuyue = (TextView) view.findViewById(R.id.ok_yuyue);
        TextView cancleyuyue = (TextView) view.findViewById(R.id.cancle_yuyue);
        TextView no = (TextView) view.findViewById(R.id.no);

        rel_dialog.setLayoutManager(new LinearLayoutManager(LoadMoreActivity.this, LinearLayoutManager.VERTICAL, false));
        // Re-reads the user each time, so a baby added through the add-baby page appears the next
        // time the dialog opens.
        userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        ImageView close = (ImageView) view.findViewById(R.id.image_close);

        if (type.equals("立即预约")) {
            // Converts the session's "yyyy-MM-dd" date and "HH:mm" start time to epoch seconds
            // (milliseconds / 1000) for analytics. A ParseException only skips the analytics
            // event; the dialog still opens.
            try {
                //courseTime
                String ptDate = indexYuYueTEntity.getData().get(position).getPtdate();
                Log.d("", ptDate);
                String startTime = indexYuYueTEntity.getData().get(position).getStart_time();
                Log.d("", startTime);
                String timeDateStr = ptDate + " " + startTime;
                Log.d("", timeDateStr);
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = dateformat.parse(timeDateStr);
                long courseTime = date.getTime() / 1000;
                Log.d("-----------time日历：", courseTime + "");
                AnalyticsUtil.logAppointmentClick(indexYuYueTEntity.getData().get(position).getProjectTypeName(),
                        indexYuYueTEntity.getData().get(position).getCr_id(),
                        indexYuYueTEntity.getData().get(position).getCs_name(),
                        "",
                        courseTime,
                        HomeFragment.PUBLIC_STORE_ID,
                        App.getSharePreference().getString("leyuan_storeName"),
                        "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With no user or no babies, the empty layout and add-baby button replace the list.
            // The button sets isFlag, so onResume reloads member info when the user returns.
            if (userEntity == null || userEntity.getBabys() == null || userEntity.getBabys().isEmpty()) {
                nodata.setVisibility(View.VISIBLE);
                hasdata.setVisibility(View.GONE);
                addbaoby.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebIntentManager.routeURL(LoadMoreActivity.this, URLManager.URL_H5_Wode_Tianjiabaobao);
                        isFlag = true;
                        dialog.dismiss();
                    }
                });
            }

            // An empty list stands in when there is no user, so the adapter always receives a
            // non-null list.
            final List<BabyEntity> babys = userEntity == null ? new ArrayList<>() : userEntity.getBabys();
            reclAdapter = new ReclAddBabyAdapter(type, LoadMoreActivity.this, babys, mDataset, ykAuthoritiesList);
            rel_dialog.setAdapter(reclAdapter);
            reclAdapter.notifyDataSetChanged();
            // Ids reported by the adapter are collected here. They belong to this dialog only and
            // are sent on confirm.
            final List<String> strings = new ArrayList<>();
            reclAdapter.setOnClick(new ReclAddBabyAdapter.setOnClickListener() {
                @Override
                public void onsetBabyId(String id) {
                    strings.add(id);
                }
            });
            //先预约
            okyuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //courseTime
                        String ptDate = indexYuYueTEntity.getData().get(position).getPtdate();
                        Log.d("", ptDate);
                        String startTime = indexYuYueTEntity.getData().get(position).getStart_time();
                        Log.d("", startTime);
                        String timeDateStr = ptDate + " " + startTime;
                        Log.d("", timeDateStr);
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = dateformat.parse(timeDateStr);
                        long courseTime = date.getTime() / 1000;
                        Log.d("-----------time日历：", courseTime + "");
                        AnalyticsUtil.logAppointmentConfirm(indexYuYueTEntity.getData().get(position).getProjectTypeName(),
                                indexYuYueTEntity.getData().get(position).getCr_id(),
                                indexYuYueTEntity.getData().get(position).getCs_name(),
                                "",
                                courseTime,
                                HomeFragment.PUBLIC_STORE_ID,
                                App.getSharePreference().getString("leyuan_storeName"),
                                "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    setOkYuYue(position, strings, indexYuYueTEntity);
                }
            });
            // Declining only closes the dialog and sends nothing.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //不预约
                    dialog.dismiss();
                }
            });
        } else if (type.equals("已预约")) {
            try {
                //courseTime
                String ptDate = indexYuYueTEntity.getData().get(position).getPtdate();
                Log.d("", ptDate);
                String startTime = indexYuYueTEntity.getData().get(position).getStart_time();
                Log.d("", startTime);
                String timeDateStr = ptDate + " " + startTime;
                Log.d("", timeDateStr);
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = dateformat.parse(timeDateStr);
                long courseTime = date.getTime() / 1000;
                Log.d("-----------time日历：", courseTime + "");
                AnalyticsUtil.logAppointmentClick(indexYuYueTEntity.getData().get(position).getProjectTypeName(),
                        indexYuYueTEntity.getData().get(position).getCr_id(),
                        indexYuYueTEntity.getData().get(position).getCs_name(),
                        "",
                        courseTime,
                        HomeFragment.PUBLIC_STORE_ID,
                        App.getSharePreference().getString("leyuan_storeName"),
                        "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nodata.setVisibility(View.GONE);
            hasdata.setVisibility(View.VISIBLE);
            cancleyuyue.setVisibility(View.VISIBLE);
            okyuyue.setVisibility(View.GONE);
            // The cancel action is wired only when the user, their babies and the session's baby
            // list are all non-null. Otherwise the cancel button does nothing.
            if ((userEntity != null) && (userEntity.getBabys() != null) && (mDataset != null)) {
                final ToMany<BabyEntity> babys = userEntity.getBabys();
                reclAdapter = new ReclAddBabyAdapter(type, LoadMoreActivity.this, babys, mDataset, ykAuthoritiesList);
                rel_dialog.setAdapter(reclAdapter);
                reclAdapter.notifyDataSetChanged();
                //取消预约
                cancleyuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //courseTime
                            String ptDate = indexYuYueTEntity.getData().get(position).getPtdate();
                            Log.d("", ptDate);
                            String startTime = indexYuYueTEntity.getData().get(position).getStart_time();
                            Log.d("", startTime);
                            String timeDateStr = ptDate + " " + startTime;
                            Log.d("", timeDateStr);
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = dateformat.parse(timeDateStr);
                            long courseTime = date.getTime() / 1000;
                            Log.d("-----------time日历：", courseTime + "");
                            AnalyticsUtil.logAppointmentConfirm(indexYuYueTEntity.getData().get(position).getProjectTypeName(),
                                    indexYuYueTEntity.getData().get(position).getCr_id(),
                                    indexYuYueTEntity.getData().get(position).getCs_name(),
                                    "",
                                    courseTime,
                                    HomeFragment.PUBLIC_STORE_ID,
                                    App.getSharePreference().getString("leyuan_storeName"),
                                    "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Cancels every appointment in the session's baby list, not just a chosen
                        // one.
                        setCancleYuYue(position, mDataset, indexYuYueTEntity);
                    }
                });
            }
        } else if (type.equals("去上课")) {
            AnalyticsUtil.logClassButtonClick(indexYuYueTEntity.getData().get(position).getCs_name(),
                    indexYuYueTEntity.getData().get(position).getCr_id(),
                    indexYuYueTEntity.getData().get(position).getProjectTypeName(),
                    App.getSharePreference().getString("leyuan_storeId"),
                    App.getSharePreference().getString("leyuan_storeName"),
                    "");
            WebIntentManager.routeURL(LoadMoreActivity.this, indexYuYueTEntity.getData().get(position).getCourseUrl());
            return;
        } else if (type.equals("")) {
            return;
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置布局
        dialog.setContentView(view);
        // Touching outside and the back key cannot close the dialog. Back presses with repeat
        // count 0 are consumed at the key listener, so only close, decline or a finished request
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        // After show(), the window is resized to the full screen width and the screen height minus
        // the dp_55 dimension. For example, a 2000 px screen and a 165 px dimension give 1835 px.
        int navigationBar = getResources().getDimensionPixelSize(R.dimen.dp_55);
        dialog.getWindow().setLayout(screenWidth, screenHeight - navigationBar);
    }

    /**
     * 计算某年某月是否为闰年、该月总天数和第一天是星期几
     *
     * @param year
     */
    public void getCalendar(int year, int moth) {
        // Writes three shared fields that the caller reads afterwards. moth is a 1-based month, as
        // parsed from the "M" pattern.
        isLeapyear = sc.isLeapYear(year);            //是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, moth);   //某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, moth);      //某月第一天为星期几
    }


    public int getWeeksOfMonth() {
        // Leading blank cells before day 1: dayOfWeek itself, or none when it is 7.
        int preMonthRelax = 0;
        if (dayOfWeek == 7) {
            preMonthRelax = 0;
        } else {
            preMonthRelax = dayOfWeek;
        }

        // Rows needed is the ceiling of (days + leading blanks) / 7. For example, 31 days with
        // dayOfWeek 3 gives 34, so 4 full rows plus one more makes 5. 28 days with dayOfWeek 7
        // gives exactly 4. getCalendar must already have run for the month wanted.
        if ((daysOfMonth + preMonthRelax) % 7 == 0) {
            weeksOfMonth = (daysOfMonth + preMonthRelax) / 7;
        } else {
            weeksOfMonth = (daysOfMonth + preMonthRelax) / 7 + 1;
        }
        return weeksOfMonth;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        ClickUtils.setStatusBarTransparent(LoadMoreActivity.this, true, true);
        // The extras are read first because initView uses titile for the header and code to choose
        // the mode.
        titile = getIntent().getStringExtra("titile");
        code = getIntent().getStringExtra("code");
        // initCalendar must come before initView: the strip loop starts from the date cursors it
        // sets, and initView seeds weekDay itself.
        initCalendar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no reload here. onResume also runs right after onCreate, so a
        // logged-in user's first display requests the list both from initView and from here.
        if (!LoginManager.isLogined()) {
            return;
        }
        // Returning from the add-baby page reloads member info, and the flag is cleared so this
        // happens once per visit.
        if (isFlag) {
            loadBabyList();
        }
        isFlag = false;
        // Resets the date cursors and currentWeek to today. The strip built in onCreate stays as
        // it was.
        initCalendar();
        if (!"000".equals(code)) {
            calendar.setVisibility(View.GONE);
            reclMoreYuyue.setVisibility(View.GONE);
            // Requests page 0 again. With isClearLoading already true after any earlier response,
            // the result replaces teacherList.
            initMoreTeacher(titile, 0);
        } else {
            // Reloads the lessons for the last tapped date, or for today if none was tapped, to
            // reflect bookings made elsewhere.
            initYuYue(curent_data);
            ptr_frame.setVisibility(View.GONE);
            reclMoreYuyue.setVisibility(View.VISIBLE);
        }
    }
}
