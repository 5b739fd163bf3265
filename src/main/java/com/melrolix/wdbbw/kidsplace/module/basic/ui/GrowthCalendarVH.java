/*
 * Shows a card that holds a pager of baby profile cards above a seven-column month grid marking
 * how many classes fall on each day. Building the holder reads the store id from shared
 * preferences and starts three network requests: one for the "more" link and the month limit, one
 * for the baby list, and, once a baby is chosen, one for that baby's classes in the shown month.
 * Each request parses its reply on a computation thread and touches views on the main thread.
 * Switching baby or month, or a refresh from the day dialog, sends the class request again; its
 * results are cached per day, baby and store, and written into the day list the grid adapter
 * reads. bindData repeats the first two requests at most once every two seconds.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CalendarDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarDialogEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.DaysEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import analytics.tracker.Tracker;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.text.ParseException;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的成长日历
 */
public class GrowthCalendarVH extends RVItemViewHolder {
    public final String TAG = "楼层-" + GrowthCalendarVH.class.getSimpleName();

    public RelativeLayout rlBabyCards;
    public ViewPager vpBabyCard;
    public ImageView babyCardBtnLeft, babyCardBtnRight;
    public ImageView ivMonthLeft, ivMonthRight;
    public TextView tvMonth;
    public RecyclerView gvCalendar;
    /**
     * Store id read from the shared-preference key "leyuan_storeId". It is read again before each
     * fetch and on "more" clicks, and it goes into every request body and every course cache key.
     */
    public String orgId;
    /**
     * Id of the selected baby. It stays the empty string when there is no baby list, and that
     * empty value is still sent to the class request.
     */
    public String stuId = ""; // 宝宝id
    /**
     * The shown month as "yyyy-MM", taken from calendar. It is sent as ptDate and decides which
     * grid days count as part of the shown month.
     */
    public String currentMonth;
    /**
     * Index into babyCardList. It is kept across reloads, so the same page is restored when it is
     * still in range.
     */
    public int currentBabyPosition;
    /**
     * How many months past the current one the grid may reach. The default of 2 allows the current
     * month plus two more; getMoreUrl replaces it with the server's monthNumber minus one.
     */
    public int maxMonth = 2; // 日历显示最大月
    /**
     * Pages of the baby pager. After a load it holds an empty list rather than null.
     */
    public List<CalendarBabyEntity.BabyItemEntity> babyCardList;

    public CalendarAdapter daysAdapter;
    /**
     * Static, so every instance shares it. getMoreUrl writes it on a computation thread, and click
     * handlers read it on the main thread.
     */
    public static String moreUrl;
    /**
     * The same list object the grid adapter holds, so month changes must clear and refill it in
     * place rather than assign a new list.
     */
    public List<DaysEntity> currentCalendar;
    /**
     * Null until the baby list loads and after a failed load. Day clicks treat a non-null value as
     * the sign that the day dialog may open.
     */
    public CalendarBabyEntity calendarBabyEntity;

    public TextView tvMore;

    @SuppressLint("CheckResult")
    private void initClick() {
        RxView.clicks(tvMore)
                .throttleFirst(1L, TimeUnit.SECONDS)//1秒内防重复点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Read the store id again so the analytics event carries the current
                        // store.
                        orgId = App.getSharePreference().getString("leyuan_storeId");
                        // The link arrives asynchronously. Until it does, or if the server sends
                        // none, a tap does nothing.
                        if (!TextUtils.isEmpty(moreUrl)) {
                            //region 神策数据
                            Map<String, String> map = new HashMap<>();
                            map.put("attached_card_id", orgId);
                            map.put("attached_card_name", "成长日历");
                            AnalyticsUtil.logWidgetClick("乐园成长日历更多", "p_ly", "e_ly_more_button", AnalyticsUtil.mapToJsonObject(map));
                            //endregion
                            WebIntentManager.routeURL(activityContext, moreUrl);
                            Tracker.getInstance().logEvent("乐园", "成长日历-更多", 0, "", "成长日历");

                        }
                    }
                });

        RxView.clicks(babyCardBtnLeft)
                .throttleFirst(1L, TimeUnit.SECONDS)//1秒内防重复点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Marks the class request that follows the page change (through
                        // onPageSelected and displayBtn) as user-started, so the loading dialog
                        // shows.
                        canLoading = true;
                        int index = currentBabyPosition - 1;
                        // Clamp at the first page. For example, at position 0 the index -1 becomes
                        // 0.
                        vpBabyCard.setCurrentItem(index < 0 ? 0 : index);
                    }
                });

        RxView.clicks(babyCardBtnRight)
                .throttleFirst(1L, TimeUnit.SECONDS)//1秒内防重复点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        canLoading = true;
                        int index = currentBabyPosition + 1;
                        // With three babies at position 2, index is 3, which equals the size, so
                        // the pager stays on page 2 instead of going out of range.
                        vpBabyCard.setCurrentItem(babyCardList.size() == index ? currentBabyPosition : index);
                    }
                });


        RxView.clicks(ivMonthLeft)
                .throttleFirst(100L, TimeUnit.MILLISECONDS)//100毫秒内防重复点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        canLoading = true;
                        // Calendar.add carries into the year, so stepping back from the first
                        // month of a year lands on the last month of the previous year.
                        calendar.add(Calendar.MONTH, -1);
                        refreshCalend();
                    }
                });

        RxView.clicks(ivMonthRight)
                .throttleFirst(100L, TimeUnit.MILLISECONDS)//100毫秒内防重复点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        canLoading = true;
                        // Stepping forward by one month likewise rolls into the next year after
                        // the twelfth month.
                        calendar.add(Calendar.MONTH, 1);
                        refreshCalend();
                    }
                });

    }

    /**
     * 日历跳转页面的dialog
     */
    public CalendarDialog calendarDialog;
    /**
     * The month shown in the grid. It starts at the current time and is moved only by the arrows.
     */
    public Calendar calendar;
    /**
     * Lower bound: the month in which the holder was built, so the left arrow is hidden while that
     * month is shown.
     */
    public Calendar minCalendar;
    /**
     * Upper bound: now plus maxMonth months. getMoreUrl rebuilds it once the server's limit
     * arrives.
     */
    public Calendar maxCalendar;
    public CalendarDialogLoading loading;
    /**
     * Set true by the pager and month arrows and reset to false when the loading dialog is
     * dismissed. As a result only user-started class requests show the dialog; the automatic first
     * loads do not.
     */
    public boolean canLoading;
    /**
     * Course lists keyed by "yyyy-MM-dd" + stuId + orgId. putAll adds or overwrites entries, so
     * lists from earlier months, babies and stores stay until the same key is written again.
     */
    public Map<String, List<CalendarDialogEntity>> cacheCourse;

    /**
     * Order matters here. Views are looked up first because initCalendar and initClick use them.
     * The loading dialog and the cache must exist before any request can reach onSubscribe or
     * onNext. orgId must be read before the two requests that put it in their bodies.
     */
    public GrowthCalendarVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        this.activityContext = activityContext;

        tvMore = itemView.findViewById(R.id.tv_more);
        rlBabyCards = itemView.findViewById(R.id.rl_babyCards);
        vpBabyCard = itemView.findViewById(R.id.vp_babyCard);
        babyCardBtnLeft = itemView.findViewById(R.id.babyCardBtnLeft);
        babyCardBtnRight = itemView.findViewById(R.id.babyCardBtnRight);
        ivMonthLeft = itemView.findViewById(R.id.iv_monthLeft);
        ivMonthRight = itemView.findViewById(R.id.iv_monthRight);
        tvMonth = itemView.findViewById(R.id.tv_month);
        gvCalendar = itemView.findViewById(R.id.gv_calendar);

        loading = new CalendarDialogLoading(activityContext, R.style.loadingDilaog);
        // Dismissing the dialog ends the user-started state, so a later automatic request shows no
        // dialog.
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canLoading = false;
            }
        });

        cacheCourse = new HashMap<>();

        calendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        maxCalendar = Calendar.getInstance();
        // maxMonth still holds its default of 2 here; getMoreUrl may move this bound later.
        maxCalendar.add(Calendar.MONTH, maxMonth);

        initCalendar();
        initClick();

        orgId = App.getSharePreference().getString("leyuan_storeId");
        // 1.日历跳转地址获取
        getMoreUrl();
        // 2.宝宝列表获取
        getBabyList();
    }

    /**
     * 宝宝id改变
     * @param babyPosition 选中宝宝的位置
     */
    private void displayBtn(int babyPosition) {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "=====>displayBtn");
        currentBabyPosition = babyPosition;
        stuId = babyCardList.get(currentBabyPosition).getId();
        // The left arrow hides on the first page and the right arrow on the last page. With a
        // single baby, both hide.
        babyCardBtnLeft.setVisibility(currentBabyPosition==0?View.GONE:View.VISIBLE);
        babyCardBtnRight.setVisibility(currentBabyPosition==babyCardList.size()-1?View.GONE:View.VISIBLE);
        // 1.宝宝切换，刷新课程
        growthCourse1012(stuId, currentMonth);
    }

    /**
     * Requests the baby list for the current store with empty stuId and projectType. If URLManager
     * fails to build the URL, the method returns without calling initBabyCard, so this pass sends
     * no class request.
     */
    private void getBabyList() {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "====>getBabyList");
        Map<String, Object> map = new HashMap();
        map.put("orgId", orgId);
        map.put("stuId", "");
        map.put("projectType", "");
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：" +
                    "URL_GROWTH_COURSE_1001=index1003");
            return;
        }
        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        // Posts on an io thread, parses on a computation thread, and delivers on the main thread.
        // AutoDispose stops delivery at the activity's ON_DESTROY, so activityContext must be a
        // LifecycleOwner or the cast throws.
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(String s) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + s);
                        CalendarBabyEntity calendarBabyEntity = null;
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject object = jsonObject.optJSONObject("data");
                        // A message is set for codes 403, 404 and 200; any other code leaves it
                        // null. Babies are parsed only for code 200.
                        if (object != null) {
                            calendarBabyEntity = new CalendarBabyEntity();
                            calendarBabyEntity.setCode(object.optString("code"));
                            String msg = null;
                            if ("403".equals(object.optString("code"))) {
                                msg = "您还没有购买乐园课程，请点击\"乐园充值\"购买课程。";
                            } else if ("404".equals(object.optString("code"))) {
                                msg = "您还没有添加宝宝，请前往\"我的\"页面添加宝宝。";
                            } else if ("200".equals(object.optString("code"))) {
                                msg = "您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~";
                            }
                            calendarBabyEntity.setMsg(msg);

                            if ("200".equals(object.optString("code"))) {
                                // getJSONArray throws when babyList is missing under code 200.
                                // That sends the chain to onError, which hides the baby cards.
                                JSONArray jsonArray = object.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        // optString yields "" for a missing field. For example, a
                                        // missing gender reaches the pager as "" and gets the girl
                                        // icon.
                                        babyItemEntity.setId(obj.optString("id"));
                                        babyItemEntity.setName(obj.optString("name"));
                                        babyItemEntity.setBirth(obj.optString("birth"));
                                        babyItemEntity.setHeadImage(obj.optString("headImage"));
                                        babyItemEntity.setCourseUrl(obj.optString("courseUrl"));
                                        babyItemEntity.setGender(obj.optString("gender"));
                                        list.add(babyItemEntity);
                                    }
                                    calendarBabyEntity.setBabyList(list);
                                }
                            }
                        } else {
                            JSONObject meta = jsonObject.optJSONObject("meta");
                            if (meta != null) {
                                calendarBabyEntity.setCode(meta.getString("code"));
                            }
                        }
                        // When there is no data object, the chain ends in onError rather than
                        // onNext, because RxJava 2 does not allow map to emit null. The cards are
                        // then hidden through initBabyCard(null).
                        return calendarBabyEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CalendarBabyEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CalendarBabyEntity calendarBabyEntity) {
                        initBabyCard(calendarBabyEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure, fall back to store-level classes with no baby selected.
                        initBabyCard(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With null, the method hides the cards, clears the baby id and entity, and still requests the
     * month's classes. Otherwise it installs a new pager adapter, then either requests classes
     * with no baby (empty list) or selects a page and requests that baby's classes through
     * displayBtn.
     */
    private void initBabyCard(CalendarBabyEntity data) {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "=====>initBabyCard");
        if (data == null) {
            rlBabyCards.setVisibility(View.GONE);
            stuId = "";
            calendarBabyEntity = null;
            growthCourse1012(stuId, currentMonth);
            return;
        }
        calendarBabyEntity = data;
        babyCardList = calendarBabyEntity.getBabyList();
        // The cards show only when at least one baby came back.
        rlBabyCards.setVisibility(babyCardList != null && babyCardList.size() > 0 ? View.VISIBLE : View.GONE);
        if (babyCardList == null) {
            babyCardList = new ArrayList<>();
        }
        BabyCardAdapter adapter = new BabyCardAdapter(activityContext, babyCardList);
        vpBabyCard.setAdapter(adapter);
        vpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logDebugTag("GrowthCalendarVH", "onPageSelected==" + position);
                // Reselecting the current page is skipped. The first selection is made by the
                // direct displayBtn call at the end of this method.
                if (position != currentBabyPosition) {
                    displayBtn(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 无宝宝，直接请求课程
        if (babyCardList.size() == 0) {
            rlBabyCards.setVisibility(View.GONE);
            stuId = "";
            growthCourse1012(stuId, currentMonth);
            return;
        }
        // 第一次进应用currentBabyPosition == 0 不触发
        if (TextUtils.isEmpty(stuId) || currentBabyPosition >= babyCardList.size())
            currentBabyPosition = 0;
        // Setting the page the pager already shows fires no onPageSelected. The equal-position
        // check above would drop it anyway, so displayBtn is called explicitly.
        vpBabyCard.setCurrentItem(currentBabyPosition);
        displayBtn(currentBabyPosition);
    }

    /**
     * Sets the month label, the arrow visibility for the bounds, and a seven-column grid over the
     * day list from getMonth, and wires the day clicks.
     */
    private void initCalendar() {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "=====>initCalendar");
        tvMonth.setText(format(calendar.getTime(), "M月"));
        currentMonth = format(calendar.getTime(), "yyyy-MM");
        ivMonthLeft.setVisibility(currentMonth.equals(format(minCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
        ivMonthRight.setVisibility(currentMonth.equals(format(maxCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);

        currentCalendar = getMonth(currentMonth);
        daysAdapter = new CalendarAdapter(activityContext, currentCalendar);
        // Seven columns give one week per row. This matches getMonth, which starts on a first day
        // of the week and ends on a last day of the week.
        gvCalendar.setLayoutManager(new GridLayoutManager(activityContext, 7));
        gvCalendar.setAdapter(daysAdapter);
        daysAdapter.setListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(DaysEntity daysEntity, int childNum) {
                // Fast repeat taps and days without classes are ignored; courseCount comes from
                // the last class reply.
                if (!ClickUtils.isFastClick() && daysEntity != null) {
                    if (daysEntity.getCourseCount() > 0) {
                        AnalyticsUtil.logResourceClick("乐园", "成长日历", childNum, orgId, "成长日历");
                        // Once the baby data has loaded, open the day's dialog for the selected
                        // baby and store. The dialog's refresh callback reloads the whole month's
                        // counts.
                        if (calendarBabyEntity != null) {
                            calendarDialog = new CalendarDialog(activityContext, stuId, orgId,
                                    format(daysEntity.getDate(), "yyyy-MM-dd"));
                            calendarDialog.getClassList();
                            calendarDialog.setRefreshListener(new CalendarDialog.onRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    LogUtils.logDebugTag(TAG, "refreshCalendarData: ");
                                    growthCourse1012(stuId, currentMonth);
                                }
                            });
                        } else { // 未登录时
                            // Without baby data, a user who is not logged in is offered one-key
                            // login. A logged-in user gets no reaction.
                            if (!LoginManager.isLogined()) {
                                //弹出一键登录框
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, code -> {
                                    // Only a result code of SWITCH_LOGIN from the one-key login opens
                                    // LoginActivity.
                                    if (code == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                                        Intent i = new Intent(activityContext, LoginActivity.class);
                                        activityContext.startActivity(i);
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * @param date     date类型的时间
     * @param dateForm 需要转换的时间格式字符串
     * @return 把date类型的时间转换为string，失败时返回空串
     */
    public static String format(Date date, String dateForm) {
        SimpleDateFormat simpleDateFormat = null;
        String strTime = "";
        try {
            simpleDateFormat = new SimpleDateFormat(dateForm);
            strTime = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return strTime;
    }

    /**
     * Parses with the given pattern. On a ParseException it returns the current time, so a bad
     * month string makes getMonth build the current month.
     */
    public static Date getDate(String dateStr, String dateForm) {
        //注意format的格式要与日期String的格式相匹配
        SimpleDateFormat sdf = new SimpleDateFormat(dateForm);
        Date date = null;
        try {
            //可以将一个 String 格式的时间转换为一个 Date。
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * Builds the grid days from the first day of the week that holds the 1st through the last day
     * of the week that holds the month's last day. For example, with Sunday first and a 30-day
     * month starting on a Wednesday, the grid runs from the Sunday three days before the 1st to
     * the Saturday two days after the 30th: 3 + 30 + 2 = 35 days.
     */
    private List<DaysEntity> getMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(date, "yyyy-MM"));
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), 1);
        Date startDate = calendar.getTime();
        calendar.setTime(startDate);
        // Moves back within the same week to its first day, which may fall in the previous month.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        Date firstDayOfWeekDate = calendar.getTime();
        calendar.setTime(startDate);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), 1);
        // roll wraps inside the month without changing it, so day 1 becomes the month's last day,
        // for example the 30th.
        calendar.roll(Calendar.DATE, -1);
        // 月末日期，先让日历重新计算字段
        calendar.getTime();
        // With Sunday as the first day, 1 + 6 gives Saturday: the end of the week that holds the
        // month's last day.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 6);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(firstDayOfWeekDate);
        // In the example this returns 34, and the loop below adds 35 entries because it includes
        // the end day.
        int days = getTimeDistance(calendar2.getTime(), calendar.getTime());
        List<DaysEntity> daysList = new ArrayList<>();
        for (int i = 0; i <= days; i++) {
            DaysEntity daysEntity = new DaysEntity();
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(firstDayOfWeekDate);
            calendar1.add(Calendar.DATE, i);
            daysEntity.setDate(calendar1.getTime());
            // Only the month number is compared with the shown calendar, not the year. The flag
            // greys out leading and trailing days of neighbouring months.
            daysEntity.setCurrentMonth(calendar1.get(Calendar.MONTH) == this.calendar.get(Calendar.MONTH));
            daysList.add(daysEntity);
        }
        return daysList;
    }

    /**
     * 得到两天之间日期差
     */
    public static int getTimeDistance(Date beginDate, Date endDate) {
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        long beginTime = beginCalendar.getTime().getTime();
        long endTime = endCalendar.getTime().getTime();
        int i = (int) ((endTime - beginTime) / (1000 * 3600 * 24));
        endCalendar.add(Calendar.DATE, -i);
        endCalendar.add(Calendar.DATE, -1);
        if (beginCalendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH))
            return i + 1;
        return i + 0;
    }


    /**
     * 请求接口获取是否有更多和更多链接
     */
    private void getMoreUrl() {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "====>getMoreUrl");
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", orgId);
        URLEntity url = null;
        try {
            url = URLManager.getURL("index1003", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：" +
                    "URL_INDEX_1003=index1003");
            return;
        }
        LogUtils.logDebugTag("GrowthCalendarVH",
                "URL_INDEX_1003：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH",
                                "URL_INDEX_1003 报文=>" + s);
                        ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                        if (responseEntity.isSuccess()) {
                            JSONObject jsonObject = responseEntity.getDataJO();
                            if (jsonObject != null) {
                                // Written on the computation thread. The arrows are refreshed on
                                // the main thread in onNext.
                                moreUrl = jsonObject.optString("parkCourseUrl");
                                // A missing monthNumber counts as 3. For example, 3 gives maxMonth
                                // 2, so the grid reaches two months past the current one; 6 gives
                                // five.
                                maxMonth = jsonObject.optInt("monthNumber", 3) - 1;
                                maxCalendar = Calendar.getInstance();
                                maxCalendar.add(Calendar.MONTH, maxMonth);
                                LogUtils.logDebugTag("GrowthCalendarVH", format(maxCalendar.getTime(), "M月"));
                            }
                        }
                        // The returned string carries no data; it only triggers onNext on the main
                        // thread.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The upper bound may have changed, so the arrow visibility is
                        // recomputed for the month already on screen.
                        ivMonthLeft.setVisibility(currentMonth.equals(format(minCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
                        ivMonthRight.setVisibility(currentMonth.equals(format(maxCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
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
     * 切换月份刷新日历
     */
    private void refreshCalend() {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "=====>initCalendar");
        currentMonth = format(calendar.getTime(), "yyyy-MM");
        tvMonth.setText(format(calendar.getTime(), "M月"));
        ivMonthLeft.setVisibility(currentMonth.equals(format(minCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
        ivMonthRight.setVisibility(currentMonth.equals(format(maxCalendar.getTime(), "yyyy-MM")) ? View.INVISIBLE : View.VISIBLE);
        currentCalendar.clear();
        currentCalendar.addAll(getMonth(currentMonth));
        daysAdapter.notifyDataSetChanged();
        // 1.月份切换，刷新课程
        growthCourse1012(stuId, currentMonth);
    }

    /**
     * Requests the classes for one baby and month. It turns the reply into per-day lists keyed by
     * date, baby and store, merges them into cacheCourse, and recounts every grid day from the
     * cache. stuId and currentMonth inside the callbacks are these parameters, not the fields.
     */
    private void growthCourse1012(String stuId, String currentMonth) {
        LogUtils.logDebugTag("GrowthCalendarVH",
                "GrowthCalendarVH" + "====>growthCourse1012");
        Map<String, Object> map = new HashMap();
        map.put("orgId", orgId);
        map.put("stuId", stuId);
        map.put("ptDate", currentMonth);

        try {
            URLEntity url = URLManager.getURL("growthcourse1012", map);
            LogUtils.logDebugTag("GrowthCalendarVH", "growthCourse1012：start3");
            if (url == null) {
                LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：" +
                        "growthcourse1012");
                return;
            }
            LogUtils.logDebugTag("GrowthCalendarVH",
                    "URL_GROWTH_COURSE_1012：" + url.url + "  参数：" + url.jsonParams);
            // A snapshot of the grid days, because refreshCalend may clear and refill
            // currentCalendar on the main thread while this list is read on the computation
            // thread.
            final List<DaysEntity> days = new ArrayList<>(currentCalendar);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Function<String, Map<String, List<CalendarDialogEntity>>>() {

                        @Override
                        public Map<String, List<CalendarDialogEntity>> apply(String body) throws Exception {
                            LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1012：" + body);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(body);
                            Map<String,List<CalendarDialogEntity>> map1 = new HashMap<>();
                            // A failed or map-less reply yields an empty map. The counts are then
                            // rebuilt from whatever the cache already holds.
                            if (!responseEntity.isSuccess()) return map1;
                            JSONObject jsonObject = new JSONObject(responseEntity.getDataJO().toString());
                            JSONObject map = jsonObject.optJSONObject("map");
                            if (map == null) return map1;
                            for (DaysEntity dayEntity : days) {
                                JSONArray array = map.optJSONArray(format(dayEntity.getDate(), "yyyy-MM-dd"));
                                if (array != null) {
                                    List<CalendarDialogEntity> list = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        CalendarDialogEntity entity = new CalendarDialogEntity();
                                        entity.setStype(object.optString("stype"));
                                        list.add(entity);
                                    }
                                    // Each entry keeps only stype, and only its count and kind are
                                    // used for the grid.
                                    map1.put(format(dayEntity.getDate(), "yyyy-MM-dd")+stuId+orgId,list);
                                } else if (format(dayEntity.getDate(), "yyyy-MM").equals(currentMonth)) {
                                    // Shown-month days missing from the reply get an empty list,
                                    // which overwrites old cached counts with zero. Days of
                                    // neighbouring months keep their cached values.
                                    map1.put(format(dayEntity.getDate(), "yyyy-MM-dd")+stuId+orgId, new ArrayList<CalendarDialogEntity>());
                                }
                            }
                            return map1;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<Map<String, List<CalendarDialogEntity>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs on the subscribing main thread before the request goes out.
                            if (canLoading)
                                loading.show();
                        }

                        @Override
                        public void onNext(Map<String, List<CalendarDialogEntity>> map) {
                            cacheCourse.putAll(map);
                            for (DaysEntity daysEntity : currentCalendar) {
                                // Both kind counters are reset first so counts from an earlier
                                // reply are not added on top.
                                daysEntity.setYyyCourseNum(0);
                                daysEntity.setKyyCourseNum(0);
                                String key = format(daysEntity.getDate(),"yyyy-MM-dd")+stuId+orgId;
                                List<CalendarDialogEntity> list = cacheCourse.get(key);
                                if (list != null) {
                                    daysEntity.setCourseCount(list.size());
                                    for (CalendarDialogEntity entity : list) {
                                        // stype "0" counts as Kyy, and any other value, ""
                                        // included, counts as Yyy.
                                        if ("0".equals(entity.getStype())) {
                                            daysEntity.setKyyCourseNum(daysEntity.getKyyCourseNum() + 1);
                                        } else {
                                            daysEntity.setYyyCourseNum(daysEntity.getYyyCourseNum() + 1);
                                        }
                                    }
                                } else {
                                    daysEntity.setCourseCount(0);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Dismissing also resets canLoading through the dismiss listener.
                            if (loading.isShowing())
                                loading.dismiss();
                            daysAdapter.notifyDataSetChanged();
                            LogUtils.logDebugTag("GrowthCalendarVH", "处理数据异常:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            if (loading.isShowing())
                                loading.dismiss();
                            LogUtils.logDebugTag("GrowthCalendarVH", "处理数据完毕");
                            daysAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pager adapter over the baby list. Each page is a freshly inflated card whose click, and
     * avatar click, open the baby's course link when it is non-empty.
     */
    public class BabyCardAdapter extends PagerAdapter {
        public Context context;
        public List<CalendarBabyEntity.BabyItemEntity> babyCards;

        public BabyCardAdapter(Context context, List<CalendarBabyEntity.BabyItemEntity> data) {
            this.context = context;
            babyCards = data;
        }

        @Override
        public int getCount() {
            return babyCards.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_baby_card_vp, null);
            final CalendarBabyEntity.BabyItemEntity entity = babyCards.get(position);
            CircularImage iv_baby = view.findViewById(R.id.iv_baby);
            GlideApp.with(context)
                    .load(entity.getHeadImage())
                    .into(iv_baby);
            ImageView iv_socre = view.findViewById(R.id.iv_socre);
            // Gender "N" hides the icon. "M" loads the boy drawable, and any other value loads the
            // girl drawable.
            iv_socre.setVisibility(entity.getGender().equals("N") ? View.GONE : View.VISIBLE);
            GlideApp.with(context)
                    .load(entity.getGender().equals("M") ?
                            R.drawable.icon_mine_boy : R.drawable.icon_mine_girl)
                    .into(iv_socre);
            TextView tv_babyName = view.findViewById(R.id.tv_babyName);
            tv_babyName.setText(entity.getName());
            TextView tv_time = view.findViewById(R.id.tv_time);
            tv_time.setText("出生日 : " + entity.getBirth());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl()))
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            iv_baby.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl()))
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    //region 埋点
                    if (entity != null && !android.text.TextUtils.isEmpty(entity.getId()) && !android.text.TextUtils.isEmpty(entity.getName())) {
                        Tracker.getInstance().logEvent("乐园", "成长日历-宝宝头像", position, entity.getId(), entity.getName());
                    }
                    //endregion
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a page
            // with its object.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Grid adapter over the shared day list. Each bind resets the badge and icon, then styles the
     * cell by whether it is today, how many classes it has and which kinds they are.
     */
    public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> {
        public Context context;
        public List<DaysEntity> list;
        public OnItemViewClickedListener listener;

        public CalendarAdapter(Context context, List<DaysEntity> data) {
            this.context = context;
            list = data;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setListener(OnItemViewClickedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final DaysEntity daysEntity = list.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(daysEntity, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // "d" shows the day of the month without a leading zero.
            holder.tvDate.setText(format(daysEntity.getDate(), "d"));
            // Days with classes get white text. Otherwise days of the shown month are dark and
            // days of neighbouring months grey.
            holder.tvDate.setTextColor(daysEntity.getCourseCount() > 0 ?
                    Color.WHITE : (daysEntity.isCurrentMonth() ?
                    0xFF171717 : 0xFF999999));
            holder.tvCourseNum.setVisibility(View.INVISIBLE);
            holder.ivCourseIcon.setVisibility(View.INVISIBLE);
            holder.tvDate.setBackgroundColor(Color.TRANSPARENT);

            Calendar currCalendar = Calendar.getInstance();
            // Dates are compared as "yyyyMMdd" text, so only the date part decides whether the
            // cell is today.
            if (format(daysEntity.getDate(), "yyyyMMdd").equals(format(currCalendar.getTime(), "yyyyMMdd"))) {
                daysEntity.getCourseCount();
                if (daysEntity.getCourseCount() == 0) {
                    holder.tvDate.setTextColor(0xFFFF5000);
                    holder.tvDate.setBackgroundColor(Color.TRANSPARENT);
                    holder.tvCourseNum.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvCourseNum.setBackground(context.getDrawable(R.drawable.bg_calendar_ky));
                    holder.tvCourseNum.setTextColor(0xFFFF5000);
                    holder.tvCourseNum.setText(daysEntity.getCourseCount() + "节");
                    holder.tvCourseNum.setVisibility(View.VISIBLE);
                    holder.tvDate.setBackground(context.getDrawable(R.drawable.bg_calendar_today));
                    // The mixed-kind icon shows only when the day has classes of both kinds.
                    if (daysEntity.getKyyCourseNum() > 0 && daysEntity.getYyyCourseNum() > 0) {
                        holder.ivCourseIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Non-today days with classes take the Kyy style when any Kyy class exists,
                // including mixed days, and the Yyy style only when all classes are Yyy.
                if (daysEntity.getCourseCount() > 0) {
                    holder.tvCourseNum.setText(daysEntity.getCourseCount() + "节");
                    holder.tvCourseNum.setVisibility(View.VISIBLE);
                    if (daysEntity.getKyyCourseNum() > 0 && daysEntity.getYyyCourseNum() > 0) {
                        holder.ivCourseIcon.setVisibility(View.VISIBLE);
                        holder.tvCourseNum.setBackground(context.getDrawable(R.drawable.bg_calendar_ky));
                        holder.tvCourseNum.setTextColor(0xFFFF9200);
                        holder.tvDate.setBackground(context.getDrawable(R.drawable.bg_calendar_cd));
                    } else if (daysEntity.getKyyCourseNum() > 0) {
                        holder.tvCourseNum.setBackground(context.getDrawable(R.drawable.bg_calendar_ky));
                        holder.tvCourseNum.setTextColor(0xFFFF9200);
                        holder.tvDate.setBackground(context.getDrawable(R.drawable.bg_calendar_cd));
                    } else if (daysEntity.getYyyCourseNum() > 0) {
                        holder.tvCourseNum.setBackground(context.getDrawable(R.drawable.bg_calendar_true));
                        holder.tvCourseNum.setTextColor(0xFF45D280);
                        holder.tvDate.setBackground(context.getDrawable(R.drawable.bg_calendar_ty));
                    }
                } else {
                    holder.tvDate.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar, null));
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView ivCourseIcon;
            public TextView tvDate, tvCourseNum;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvDate = itemView.findViewById(R.id.tv_date);
                tvCourseNum = itemView.findViewById(R.id.tv_courseNum);
                ivCourseIcon = itemView.findViewById(R.id.iv_courseIcon);
            }
        }

    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before the int cast. For
     * example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Requires calendarBabyEntity and its code to be non-null. Code 404 opens the add-baby dialog,
     * whose confirm only shows a toast. Any other code opens a message dialog with a cancel button
     * only for code 200; its confirm opens moreUrl when the code is 200 with no babies and a link
     * is known.
     */
    private void showAskDialog() {
        if (calendarBabyEntity.getCode().equals("404")) {
            CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY, "温馨提示", calendarBabyEntity.getMsg(), "",
                    "", "", new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            Toast.makeText(activityContext, "准备跳转添加宝宝H5页面", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void cancel() {
                        }
                    }, View.VISIBLE, "");
        } else {
            CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "", calendarBabyEntity.getMsg(), "",
                    "200".equals(calendarBabyEntity.getCode()) ? "取消" : "", "确认",
                    new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            if ("200".equals(calendarBabyEntity.getCode()) &&
                                    (calendarBabyEntity.getBabyList() == null || calendarBabyEntity.getBabyList().size() <= 0)) {
                                if (!TextUtils.isEmpty(moreUrl))
                                    WebIntentManager.routeURL(activityContext, moreUrl);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    }, true);
        }
    }

    /**
     * Set at construction, when the constructor has just fetched, so a bind within two seconds of
     * creation does not fetch again.
     */
    public long firstTime = System.currentTimeMillis();
    public long secondTime;

    @Override
    public void bindData(Object o) {
        secondTime = System.currentTimeMillis();
        orgId = App.getSharePreference().getString("leyuan_storeId");
        // 从服务器重新拉去数据进行初始化
        if (secondTime - firstTime > 2000) {
            LogUtils.logDebugTag("GrowthCalendarVH",
                    "GrowthCalendarVH" + "=====>bindData");
            firstTime = System.currentTimeMillis();
            getMoreUrl();
            getBabyList();
            if (calendarDialog != null) {
                calendarDialog.refresh();
            }
        }

    }


    /**
     * Loading dialog with the animated loading image. A touch outside does not close it, so only a
     * dismiss from the class request ends it.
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
            setContentView(R.layout.public_loading_dialog);
            ImageView loading = findViewById(R.id.img);
            GlideApp.with(context)
                    .load(R.drawable.public_loading)
                    .into(loading);
            setCanceledOnTouchOutside(false);
        }
    }


    /**
     * childNum is the adapter position of the tapped day, and it is passed on to the analytics
     * event.
     */
    public interface OnItemViewClickedListener {
        void onItemClicked(DaysEntity daysEntity, int childNum);
    }

}
