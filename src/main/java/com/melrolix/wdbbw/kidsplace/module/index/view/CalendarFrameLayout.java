/*
 * Shows a pager of baby cards, a 28-day date strip and the course list for the chosen day, and
 * lets the user book a course or join its waiting list. After construction, initData fetches the
 * baby list. initBabyCard then fills the pager, and displayBtn stores the chosen baby in stuId and
 * requests both the calendar and the evaluation state. getNetGrowthList turns the reply into one
 * CalendarData per strip day, and getToDayData copies the chosen day's courses into courseLists,
 * which the course adapter reads by reference. A course tap re-checks the baby list, yueKe asks
 * for confirmation, YuYue posts the booking, and the local lists are then patched in place.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import io.reactivex.schedulers.Schedulers;
import com.jakewharton.rxbinding2.view.RxView;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CalendarDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.GrowthCalendarVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter.MyKechengAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.GrowthEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.EvaluateEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import analytics.tracker.Tracker;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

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
 * Most state lives in public fields that are shared between the outer view, its inner adapters and
 * the Rx callbacks. Only the Activity constructor builds the views. Every network call is cast to
 * LifecycleOwner and disposed on ON_DESTROY, so activityContext must be an Activity that
 * implements LifecycleOwner.
 */
public class CalendarFrameLayout extends FrameLayout {
    public static final String TAG = "CalendarFrameLayout";
    /**
     * Used to inflate views, show dialogs, start activities and scope every request's lifetime.
     * The AutoDispose calls cast it to LifecycleOwner, so a plain Activity would fail with a
     * ClassCastException at the first request.
     */
    public Activity activityContext;

    public RelativeLayout rlBabyCards;
    public ViewPager vpBabyCard;
    public ImageView babyCardBtnLeft;
    public ImageView babyCardBtnRight;
    /* 当前选中的宝宝序号 */
    public int currentBabyPosition;
    /* 当前选中的宝宝id */
    public String stuId = "";
    /* 宝宝列表 */
    public List<CalendarBabyEntity.BabyItemEntity> babyCardList;
    /* 宝宝列表外层 */
    public CalendarBabyEntity calendarBabyEntity;
    public CalendarDialog calendarDialog;
    /**
     * Today's date as yyyy-MM-dd, computed once in initView. It is sent as ptDate in the calendar
     * request, and yueKe compares it with a course's ptdate to tell same-day bookings from later
     * ones.
     */
    public String date;
    /**
     * Sent as the projectType of the initial baby-list request and of every calendar request. A
     * tapped course's own projectType is used instead for the booking re-check and the recharge
     * page.
     */
    public String projectType;
    public RecyclerView mGrowthRv;
    public RecyclerView mRvKeCheng;
    public ArrayList<GrowthEntity> growthList;
    /**
     * Index of the selected day. growthList and calendarDataList hold the days in the same order,
     * so the same index addresses both. It starts at 0, which is today.
     */
    public int myGrowthPosition;
    public MyHomeGrowthCalendarAdapter myHomeGrowthCalendarAdapter;
    public MyKechengAdapter myKechengAdapter;
    /**
     * orgId and storeCode are read once from shared preferences in initView, and every later
     * request reuses them.
     */
    public String orgId;
    public String storeCode;
    public String teacherId;
    public OnCallBackData onCallBackData;
    /**
     * Filled by getNetGrowthList with exactly one entry per strip day, in strip order. The strip
     * adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<CalendarData> calendarDataList = new ArrayList<>();
    /**
     * Shared by reference with myKechengAdapter. getToDayData clears and refills it, and yueKe
     * overwrites single entries. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    public List<CalendarData.CourseList> courseLists = new ArrayList<>();
    /**
     * Holds the response code of the last booking reply, which YuYue writes before it picks
     * between the purchase dialog and a toast.
     */
    public String code = "-1";
    public long firstTime = System.currentTimeMillis();
    public long secondTime;
    /**
     * Set to true by the arrow buttons and back to false by the loading dialog's dismiss listener.
     * getNetGrowthList shows the loading dialog only while this flag is true, so a fetch started
     * by an arrow shows a spinner and a fetch started by a finger swipe does not.
     */
    public boolean canLoading;
    public CalendarDialogLoading loading;
    /**
     * Set to true by the first calendar reply that holds any course, and it is not reset in this
     * class. Its value is reported through onCallBackData after every calendar fetch.
     */
    public boolean isShowBatch = false;
    /**
     * Cleared whenever a booking dialog's confirm button sends the user to another page, such as
     * the add-baby, recharge or new-card pages.
     */
    public boolean jinRu = true;

    /**
     * Only updates the id used by later calendar and evaluation requests. Nothing is re-fetched
     * until displayBtn runs again.
     */
    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * The working constructor. It inflates the views and builds the empty date strip, but it does
     * not contact the server; initData must be called for that.
     */
    public CalendarFrameLayout(Activity activityContext, String teacherId, String type) {
        super(activityContext);
        this.activityContext = activityContext;
        this.teacherId = teacherId;
        this.projectType = type;
        init(activityContext);
    }

    /**
     * This constructor skips init, so every view field and both adapters stay null. Calling
     * initData or any other method on an instance built this way fails on the first view access.
     */
    public CalendarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
        // With a null root, the attach flag has no effect: the inflated tree is returned
        // unattached and then added to this layout by the next call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_recycler_holder, null, true);
        initView(view);
        this.addView(view);
    }

    private void initView(View view) {
        activityContext = activityContext;
        // Captured only once, so a view that stays open past midnight keeps sending the earlier
        // day as ptDate.
        date = getDate();
        rlBabyCards = (RelativeLayout) view.findViewById(R.id.rl_baby_cards);
        vpBabyCard = (ViewPager) view.findViewById(R.id.vp_baby_card);
        babyCardBtnLeft = (ImageView) view.findViewById(R.id.baby_card_btn_left);
        babyCardBtnRight = (ImageView) view.findViewById(R.id.baby_card_btn_right);
        // Created up front but shown only from getNetGrowthList's onSubscribe. Its dismiss
        // listener is the only place that clears canLoading.
        loading = new CalendarDialogLoading(activityContext, R.style.waiting_dialog);
        loading.setOnDismissListener(dialogInterface -> {
            canLoading = false;
        });
        mGrowthRv = (RecyclerView) view.findViewById(R.id.growth_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        mGrowthRv.setLayoutManager(linearLayoutManager);
        growthList = new ArrayList<>();
        // Builds the 28 local day entries and the strip adapter. That adapter counts
        // calendarDataList, which is still empty, so the strip shows no days until the first
        // calendar reply arrives.
        getGrowthlist();
        mRvKeCheng = (RecyclerView) view.findViewById(R.id.rv_kecheng);
        mRvKeCheng.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        // The course adapter and this class share courseLists by reference, which is why
        // getToDayData and yueKe can change the list and then only notify the adapter.
        myKechengAdapter = new MyKechengAdapter(activityContext, courseLists);
        mRvKeCheng.setAdapter(myKechengAdapter);
        myKechengAdapter.setListener(new MyKechengAdapter.onItemClickListener() {
            @Override
            public void onItmeClick(int type, CalendarData.CourseList entity, int pos) {
                // Drops a tap that follows the previous one too closely, so a quick double tap
                // cannot open two booking flows.
                if (ClickUtils.isFastClick())
                    return;
                if (entity == null)
                    return;


                // calendarBabyEntity is null only before the baby list arrives or after that
                // request failed. In that state no booking is tried; a logged-out user is offered
                // one-key login, and a logged-in user's tap does nothing.
                if (calendarBabyEntity != null) {
                    if (type == 0) {
                        entity.getProjectType().equals("401");
                        // Both type 0 and type -11 go through the baby-list re-check before yueKe.
                        // The original type is passed on because -11 changes the confirmation text
                        // and the local update that follows a successful booking.
                        getBabyList(entity,pos,0);
                    } else if (type == 1) {
                        if (entity.getCourseUrl() != null)
                            WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    } else if (type == 4) {
                        // Type 4 shows the course's qcCode in the class QR dialog. Closing that
                        // dialog has no further effect.
                        CustomClassQrcodeDialog.show(activityContext, entity.getQcCode(), new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }else if(type == 5){
                        // Types 5 and -12 route the course URL through RouterUrlManager, while
                        // type 1 opens it through WebIntentManager. Each of these branches is
                        // skipped when the course has no URL.
                        if(entity.getCourseUrl() != null)
                            new RouterUrlManager(activityContext).pushJump(entity.getCourseUrl());
                    } else if (type == -11) {
                        getBabyList(entity,pos,-11);
                    } else if (type == -12) {
                        if(entity.getCourseUrl() != null)
                            new RouterUrlManager(activityContext).pushJump(entity.getCourseUrl());
                    }
                } else {
                    if (!LoginManager.isLogined()) {
                        OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, result -> {
                            // A login result of SWITCH_LOGIN falls back to the full LoginActivity.
                            if (result == OneKeyLoginManager.OnOneKeyLoginResult.SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onItmeTishiClck(int type, CalendarData.CourseList entity, int pos) {
                // Default four-point text for the waiting-list tip. It is replaced only when the
                // course remark contains escaped line breaks.
                String text = "1、课已约满，可进行候补；\n" +
                        "2、候补中用户不可上课；\n" +
                        "3、当正式课位用户取消预约时，由候补用户按先后顺序补位到正式课进行上课；\n" +
                        "4、候补中的课程将在开课前1小时自动取消课程，请悉知！";
                if (!TextUtils.isEmpty(entity.getRemark())) {
                    // contains("\\n") looks for a backslash followed by n, and the regex "\\\\n"
                    // matches that same two-character pair. A remark whose raw text is a\nb
                    // therefore becomes a newline b on two lines. A remark with no such pair is
                    // ignored, and the default text stays.
                    if (entity.getRemark().contains("\\n")) {
                        text = entity.getRemark().replaceAll("\\\\n", "\n");
                    }
                }
                // A single-button information dialog; the ok, cancel and dismiss handlers are all
                // empty.
                CustomDialogManager.show(activityContext
                        , CustomDialogManager.ADDBABY, "候补"
                        , text
                        , "", ""
                        , "我知道了", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        }, false);
            }
        });
        orgId = App.getSharePreference().getString("leyuan_storeId");
        storeCode = App.getSharePreference().getString("tgxz_storeId");
        initClick();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        // throttleFirst passes only the first click in each one-second window. setCurrentItem then
        // fires onPageSelected, and that listener calls displayBtn to reload the data for the new
        // card.
        RxView.clicks(babyCardBtnLeft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        canLoading = true;
                        int position = currentBabyPosition - 1;
                        // Clamps the index at the first card: at index 0, position -1 becomes 0.
                        // The pager stays where it is, and onPageSelected ignores a page equal to
                        // currentBabyPosition anyway.
                        vpBabyCard.setCurrentItem(position < 0 ? 0 : position);
                    }
                });

        RxView.clicks(babyCardBtnRight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        canLoading = true;
                        int position = currentBabyPosition + 1;
                        // Stays on the last card. With three cards at index 2, position 3 equals
                        // the size, so the current index 2 is kept.
                        vpBabyCard.setCurrentItem(babyCardList.size() == position
                                ? currentBabyPosition : position);
                    }
                });
    }

    /**
     * Adds day to DAY_OF_YEAR on a lenient Calendar, so the result can run past the end of the
     * year: five days after the 30th of December gives the 4th of January of the next year. The
     * time of day is kept from the current time.
     */
    public Date getDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)
                + day);
        return calendar.getTime();
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index of 0
     * to 6 into the array, with Sunday first. The negative guard cannot trigger for these values.
     */
    public String getWeek(Date date) {
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /*
      初始化数据*/
    private void getGrowthlist() {

        // Starts at i = 0, so the strip covers today plus the next 27 days. Position 0 is always
        // today, which is why the strip adapter labels that position specially.
        for (int i = 0; i < 28; i++) {
            Date day = getDay(i);
            String week = getWeek(day);
            String s = format(day, "yyyy-MM-dd");
            GrowthEntity entity = new GrowthEntity();
            entity.setRiQI(s);
            entity.setWeek(week);
            growthList.add(entity);

        }
        // growthList is passed only for the weekday lookup. The day count comes from
        // calendarDataList, which is still empty at this point.
        myHomeGrowthCalendarAdapter = new MyHomeGrowthCalendarAdapter(activityContext, calendarDataList, growthList);
        mGrowthRv.setAdapter(myHomeGrowthCalendarAdapter);
    }

    /**
     * Loads the courses of all strip days for one baby at once. stuId may be empty when there is
     * no baby or the baby list failed, and date is always today, not the selected day.
     */
    private void getNetGrowthList(String stuId, String date) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgId", orgId);
        paramsMap.put("stuId", stuId);
        paramsMap.put("ptDate", date);
        paramsMap.put("storeCode", storeCode);
        paramsMap.put("teacherId", teacherId);
        paramsMap.put("projectType", projectType);

        URLEntity url = null;
        try {
            // If the URL cannot be built, the method logs and returns before any request starts.
            // The loading dialog is not shown, and the strip and course list keep their previous
            // content.
            url = URLManager.getURL("growthcourse1014", URLManager.SERVICE_VERSION_V2, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url == null) {
            LogUtils.logDebugTag("HomeGrowthCalendar", "获取URL错误：URL_GROWTH_COURSE_1014=growthcourse1014");
            return;
        }

        LogUtils.logDebugTag("HomeGrowthCalendar", "URL_GROWTH_COURSE_1014：" + url.url + "  参数：" + url.jsonParams);

        // The request runs on the io scheduler, parsing runs on the computation scheduler, and the
        // result is delivered on the main thread. The subscription is disposed when the activity
        // reaches ON_DESTROY.
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, List<CalendarData>>() {
                    @Override
                    public List<CalendarData> apply(@NonNull String result) throws Exception {
                        ResponseEntity response = ResponseManager.parseResponse(result);
                        List<CalendarData> list = new ArrayList<>();
                        // Each of the three branches builds one CalendarData per growthList entry,
                        // in the same order. This keeps calendarDataList index-aligned with
                        // growthList and myGrowthPosition, even when the reply fails or has no
                        // calendarData.
                        if (response.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(response.getDataJO().toString());
                            JSONObject calendarData = jsonObject.optJSONObject("calendarData");
                            if (calendarData != null) {
                                for (GrowthEntity growth : growthList) {
                                    List<CalendarData.CourseList> courseList = new ArrayList<>();
                                    ArrayList<CalendarData.ActivityList> activityList = new ArrayList<>();
                                    CalendarData calendarData1 = new CalendarData();
                                    String growthDate = growth.getRiQI();

                                    // calendarData is keyed by yyyy-MM-dd date strings, the same
                                    // format as the strip entries. A day missing from the reply
                                    // gets both flags set to "0" and empty course and activity
                                    // lists.
                                    JSONObject jsonObject1 = calendarData.optJSONObject(growthDate);
                                    calendarData1.setDate(growthDate);
                                    if (jsonObject1 != null) {
                                        String canAppointAvail = jsonObject1.optString("canAppointAvail");
                                        String haveAppointAvail = jsonObject1.optString("haveAppointAvail");
                                        calendarData1.setCanAppointAvail(canAppointAvail);
                                        calendarData1.setHaveAppointAvail(haveAppointAvail);
                                        JSONArray course = jsonObject1.optJSONArray("courseList");
                                        // Any day with at least one course turns isShowBatch on
                                        // for the rest of the view's life.
                                        if (course != null && course.length() > 0) {
                                            isShowBatch = true;
                                            // Fields are copied with opt methods, so a missing
                                            // string becomes "", a missing number becomes 0, and a
                                            // missing boolean becomes false; none of them throws.
                                            // course.optJSONObject returns null for an element
                                            // that is not an object.
                                            for (int j = 0; j < course.length(); j++) {
                                                CalendarData.CourseList courseList1 = new CalendarData.CourseList();
                                                JSONObject courseJO = course.optJSONObject(j);
                                                courseList1.setCr_id(courseJO.optString("cr_id"));
                                                courseList1.setCs_id(courseJO.optString("cs_id"));
                                                courseList1.setCs_name(courseJO.optString("cs_name"));
                                                courseList1.setEnd_time(courseJO.optString("end_time"));
                                                courseList1.setHour(courseJO.optString("hour"));
                                                courseList1.setMax_month(courseJO.optString("max_month"));
                                                courseList1.setMin_month(courseJO.optString("min_month"));
                                                courseList1.setPlan_id(courseJO.optString("plan_id"));
                                                courseList1.setPtdate(courseJO.optString("ptdate"));
                                                courseList1.setRo_name(courseJO.optString("ro_name"));
                                                courseList1.setSortNum(courseJO.optString("sortNum"));
                                                courseList1.setStart_time(courseJO.optString("start_time"));
                                                courseList1.setStatus(courseJO.optString("status"));
                                                courseList1.setStype(courseJO.optString("stype"));
                                                courseList1.setStype_name(courseJO.optString("stype_name"));
                                                courseList1.setTc_name(courseJO.optString("tc_name"));
                                                courseList1.setVip_stu(courseJO.optString("vip_stu"));
                                                courseList1.setVip_stu_used(courseJO.optString("vip_stu_used"));

                                                courseList1.setAppointAvail(courseJO.optBoolean("appointAvail"));
                                                courseList1.setSignAvail(courseJO.optBoolean("signAvail"));
                                                courseList1.setStoreId(courseJO.optString("storeId"));
                                                courseList1.setStage(courseJO.optString("stage"));
                                                courseList1.setTeachPackageName(courseJO.optString("teachPackageName"));
                                                courseList1.setWeekDay(courseJO.optString("weekDay"));
                                                courseList1.setFirstPic(courseJO.optString("firstPic"));
                                                courseList1.setCourseScheduleName(courseJO.optString("courseScheduleName"));
                                                courseList1.setProjectType(courseJO.optString("projectType"));
                                                courseList1.setProjectTypeName(courseJO.optString("projectTypeName"));
                                                courseList1.setPreviewNum(courseJO.optInt("previewNum"));
                                                courseList1.setUsablePreviewNum(courseJO.optInt("usablePreviewNum"));
                                                courseList1.setQcCode(courseJO.optString("qcCode"));
                                                courseList1.setSt_stu_used(courseJO.optString("st_stu_used"));
                                                courseList1.setCourseUrl(courseJO.optString("courseUrl"));
                                                courseList1.setWaitNum(courseJO.optInt("waitNum"));
                                                courseList1.setAppointedWaitNum(courseJO.optInt("appointedWaitNum"));
                                                courseList1.setRemark(courseJO.optString("remark"));
                                                courseList1.setUserAppointLineNo(courseJO.optInt("userAppointLineNo"));
                                                courseList.add(courseList1);

                                            }
                                        }
                                    } else {
                                        calendarData1.setCanAppointAvail("0");
                                        calendarData1.setHaveAppointAvail("0");
                                    }
                                    // The activity list is always empty here; only courses come
                                    // from the reply.
                                    calendarData1.setCourseLists(courseList);
                                    calendarData1.setActivityLists(activityList);
                                    list.add(calendarData1);
                                }
                            } else {
                                for (GrowthEntity growth : growthList) {
                                    CalendarData calendarData1 = new CalendarData();
                                    String growthDate = growth.getRiQI();
                                    calendarData1.setDate(growthDate);
                                    calendarData1.setCanAppointAvail("0");
                                    calendarData1.setHaveAppointAvail("0");
                                    calendarData1.setActivityLists(new ArrayList<>());
                                    calendarData1.setCourseLists(new ArrayList<>());
                                    list.add(calendarData1);
                                }
                            }
                        } else {
                            for (GrowthEntity growth : growthList) {
                                CalendarData calendarData1 = new CalendarData();
                                String growthDate = growth.getRiQI();
                                calendarData1.setDate(growthDate);
                                calendarData1.setCanAppointAvail("0");
                                calendarData1.setHaveAppointAvail("0");
                                calendarData1.setActivityLists(new ArrayList<>());
                                calendarData1.setCourseLists(new ArrayList<>());
                                list.add(calendarData1);
                            }
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<List<CalendarData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that subscribes, which is the caller of
                        // getNetGrowthList, so the dialog is shown from there.
                        if (canLoading) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onNext(List<CalendarData> list) {
                        // The list is refilled in place, because the strip adapter, getToDayData
                        // and yueKe all read this same list object.
                        calendarDataList.clear();
                        calendarDataList.addAll(list);
                        // A new strip adapter is made for each reply, so the old highlight is
                        // lost. setmPosition then restores the selected day.
                        myHomeGrowthCalendarAdapter = new MyHomeGrowthCalendarAdapter(activityContext,calendarDataList, growthList);
                        mGrowthRv.setAdapter(myHomeGrowthCalendarAdapter);
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        myHomeGrowthCalendarAdapter.setmPosition(myGrowthPosition);
                        // Reuses the selected index after a reload. If the user had picked the
                        // third day (index 2) and then switched baby, index 2 stays highlighted
                        // and its courses are shown for the new baby.
                        getToDayData(growthList.get(myGrowthPosition).getRiQI());
                        myKechengAdapter.notifyDataSetChanged();
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        // Reports isShowBatch after each successful reply. The value can only have
                        // grown since the last report.
                        if (onCallBackData != null) {
                            onCallBackData.isShowBatch(isShowBatch);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed in onError or onComplete, not in onNext.
                        // Closing it fires the dismiss listener, which resets canLoading.
                        if (loading.isShowing()) loading.dismiss();
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onComplete() {
                        if (loading.isShowing()) loading.dismiss();
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * Draws one cell per entry of the shared calendarDataList and highlights the mPosition cell. A
     * cell click updates the outer selection and refills the course list.
     */
    public class MyHomeGrowthCalendarAdapter extends RecyclerView.Adapter<MyHomeGrowthCalendarAdapter.MyViewHolder> {
        public List<CalendarData> list;
        public ArrayList<GrowthEntity> growthEntities;
        /**
         * The index of the highlighted cell. It is set by cell clicks, after each calendar reply,
         * and after a booking.
         */
        public int mPosition;
        public Context context;

        public int getmPosition() {
            return mPosition;
        }

        public void setmPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public MyHomeGrowthCalendarAdapter(Activity context, List<CalendarData> list, ArrayList<GrowthEntity> growthEntities) {
            this.context = context;
            this.list = list;
            this.growthEntities = growthEntities;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_growth_calendar, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
            // This local holds the cell's date string and hides the outer growthList field, which
            // is why the click handler reaches the field through CalendarFrameLayout.this.
            String growthList = list.get(position).getDate();
            // Position 0 is today, so it shows a fixed label instead of month.day. The background
            // set here is overwritten below by the selection check.
            if (position == 0) {
                myViewHolder.mTvGrowth.setText("今");
                myViewHolder.mTvGrowth.setBackgroundResource(R.drawable.bg_growth_15corners);
            } else {
                myViewHolder.mTvGrowth.setText(getSplieDate(growthList));
            }

            String week = "";
            // Finds the weekday by matching the date string against every strip entry; the last
            // match wins. A date with no match leaves the weekday blank.
            for (GrowthEntity entity : growthEntities) {
                if (entity.getRiQI().equals(growthList)) {
                    week = entity.getWeek();
                }
            }
            myViewHolder.mTvWeek.setText(week);

            // The handler keeps the position it was bound with, so it stays correct only as long
            // as the strip is rebound after changes. The notify calls below do that rebinding.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myGrowthPosition = position;
                    myHomeGrowthCalendarAdapter.setmPosition(position);
                    // Refilling the course list for the chosen date uses the local day data only;
                    // no request is sent when switching days.
                    getToDayData(CalendarFrameLayout.this.growthList.get(position).getRiQI());
                    myKechengAdapter.notifyDataSetChanged();
                    myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                }
            });
            // The selected cell gets the rounded background and every other cell gets plain white,
            // so recycled views do not keep a stale highlight.
            if (position == getmPosition()) {
                myViewHolder.mTvGrowth.setBackgroundResource(R.drawable.bg_growth_15corners);
            } else {
                myViewHolder.mTvGrowth.setBackgroundColor(Color.WHITE);

            }

            String canAppointAvail = list.get(position).getCanAppointAvail();
            String haveAppointAvail = list.get(position).getHaveAppointAvail();
            // "1" shows the icon and anything else hides it. INVISIBLE keeps its space, so the
            // cells do not change width.
            if ("1".equals(haveAppointAvail)) {
                myViewHolder.mIvYyy.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mIvYyy.setVisibility(View.INVISIBLE);
            }

            if ("1".equals(canAppointAvail)) {
                myViewHolder.mIvKyy.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mIvKyy.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Drops leading zeros from the month and day parts: "03" and "05" parse to 3 and 5, giving
         * "3.5". Input that does not have three dash-separated parts fails with an exception.
         */
        private String getSplieDate(String s) {
            String mount = s.split("-")[1];
            String data = s.split("-")[2];
            return Integer.parseInt(mount) + "." + Integer.parseInt(data);
        }


        @Override
        public int getItemCount() {
            // The count comes from the fetched data, not from growthList, so the strip is empty
            // until the first calendar reply.
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mTvWeek, mTvGrowth;
            public ImageView mIvKyy;
            public ImageView mIvYyy;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mTvWeek = itemView.findViewById(R.id.tv_week);
                mTvGrowth = itemView.findViewById(R.id.tv_growth);
                mIvKyy = itemView.findViewById(R.id.iv_kyy);
                mIvYyy = itemView.findViewById(R.id.iv_yyy);
            }
        }
    }

    /**
     * Collects the courses of every calendarDataList entry whose date equals dateStr. Before the
     * first reply, or for an unknown date, courseLists ends up empty.
     */
    private void getToDayData(String dateStr) {
        courseLists.clear();
        for (CalendarData calendarData : calendarDataList) {
            if (calendarData.getDate().equals(dateStr)) {
                courseLists.addAll(calendarData.getCourseLists());
            }
        }
        myKechengAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point that loads everything after construction, and it can be called again to refresh.
     * A repeat call keeps the selected card while stuId is set and the index is still in range.
     */
    public void initData() {
        this.getBabyList(projectType);
    }

    private void getBabyList(String type) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgId", orgId);
        // This request always sends an empty stuId and the view's projectType. The course-tap
        // overload sends the current stuId and the course's own projectType instead.
        paramsMap.put("stuId", "");
        paramsMap.put("projectType", type);

        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url == null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        }

        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(@NonNull String result) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + result);
                        // The raw reply is parsed directly rather than through ResponseManager. A
                        // "data" object gives the code, a message chosen by code and, for "200",
                        // the baby list; a reply without "data" falls back to the code in "meta".
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                        CalendarBabyEntity calendarBabyEntity2 = null;
                        if (jsonObject2 != null) {
                            calendarBabyEntity2 = new CalendarBabyEntity();
                            calendarBabyEntity2.setCode(jsonObject2.optString("code"));
                            if ("403".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg("您还没有购买乐园课程，请点击\"乐园充值\"购买课程。");
                            } else if ("404".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg("您还没有添加宝宝，请前往\"我的\"页面添加宝宝。");
                            } else if ("200".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                                // getJSONArray throws a JSONException when babyList is missing.
                                // That error reaches onError, which calls initBabyCard(null) and
                                // loads the calendar with no baby.
                                JSONArray jsonArray = jsonObject2.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItem = new CalendarBabyEntity.BabyItemEntity();
                                        babyItem.setId(json.optString("id"));
                                        babyItem.setName(json.optString("name"));
                                        babyItem.setBirth(json.optString("birth"));
                                        babyItem.setHeadImage(json.optString("headImage"));
                                        babyItem.setCourseUrl(json.optString("courseUrl"));
                                        babyItem.setGender(json.optString("gender"));
                                        list.add(babyItem);
                                    }
                                    calendarBabyEntity2.setBabyList(list);
                                }
                            }
                        } else {
                            jsonObject2 = jsonObject.optJSONObject("meta");
                            if (jsonObject2 != null) {
                                calendarBabyEntity2.setCode(jsonObject2.getString("code"));
                            }
                        }
                        return calendarBabyEntity2;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CalendarBabyEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CalendarBabyEntity entity) {
                        // A null entity from the map step cannot reach onNext in RxJava 2; it ends
                        // in onError and gets the same handling as a failed request.
                        initBabyCard(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed baby list still loads the calendar, with an empty stuId and no
                        // cards.
                        initBabyCard(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Stores the baby list, sets up the pager and picks the starting card. Every path ends in a
     * calendar fetch, either directly or through displayBtn.
     */
    private void initBabyCard(CalendarBabyEntity calendarBabyEntity2) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>initBabyCard");
        // Clearing calendarBabyEntity here puts course taps on the login branch instead of the
        // booking branch.
        if (calendarBabyEntity2 == null) {
            rlBabyCards.setVisibility(GONE);
            stuId = "";
            calendarBabyEntity = null;
            getNetGrowthList(stuId, date);
            return;
        }
        this.calendarBabyEntity = calendarBabyEntity2;
        babyCardList = calendarBabyEntity.getBabyList();
        // The card row is visible only when at least one baby came back. A null list is then
        // replaced by an empty one so the pager adapter and later size checks have a list to read.
        rlBabyCards.setVisibility(babyCardList != null && babyCardList.size() > 0 ? VISIBLE : GONE);
        if (babyCardList == null) {
            babyCardList = new ArrayList<>();
        }
        BabyCardAdapter adapter = new BabyCardAdapter(activityContext, babyCardList);
        vpBabyCard.setAdapter(adapter);
        // Each call adds one more listener, and all of them run on a page change. The first one
        // calls displayBtn, which updates currentBabyPosition, so the later ones see an equal
        // index and skip; this gives one fetch per page change.
        vpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.logDebugTag("GrowthCalendarVH", "onPageSelected==" + i);
                if (i != currentBabyPosition) displayBtn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With no babies, calendarBabyEntity stays set, so course taps still go through the
        // baby-list re-check, which then shows the server's prompt.
        if (babyCardList.size() == 0) {
            rlBabyCards.setVisibility(GONE);
            stuId = "";
            getNetGrowthList(stuId, date);
            return;
        }
        // An empty stuId means no baby was chosen yet, so start at the first card. Otherwise the
        // previous index is kept when initData runs again, unless it is past the end of the list.
        if (TextUtils.isEmpty(stuId) || currentBabyPosition >= babyCardList.size()) {
            currentBabyPosition = 0;
        }
        // On a fresh list, the index is 0 and the pager is already at 0, so no page event fires.
        // The explicit displayBtn call is what starts the fetches in that case.
        vpBabyCard.setCurrentItem(currentBabyPosition);
        displayBtn(currentBabyPosition);
    }

    /**
     * 控制箭头的显示
     */
    private void displayBtn(int currentPosition) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>displayBtn");
        // The current index must be stored before stuId and the arrows are updated, because the
        // page listener compares against it to skip repeated calls.
        currentBabyPosition = currentPosition;
        stuId = babyCardList.get(currentBabyPosition).getId();

        // With one card, both arrows are hidden. On the first card only the right arrow shows, and
        // on the last card only the left one.
        babyCardBtnLeft.setVisibility(currentPosition == 0 ? GONE : VISIBLE);
        babyCardBtnRight.setVisibility(currentPosition == babyCardList.size() - 1 ? GONE : VISIBLE);

        // Each card change starts both requests, the calendar for the new stuId and the evaluation
        // state for the baby with teacherId.
        getNetGrowthList(stuId, date);

        loadIsVisableEvaluate(teacherId, stuId);
    }

    /**
     * 是否可以评价
     */
    private void loadIsVisableEvaluate(String teacherId, String babyId) {
        // The whole setup sits in one try block. An exception while building the URL or the chain
        // is logged, and onCallBackData is not called.
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("teacherId", teacherId);
            paramsMap.put("babyId", babyId);

            URLEntity url = URLManager.getURL("growthcourse1026", URLManager.SERVICE_VERSION_V2, paramsMap);
            LogUtils.logDebugTag(TAG, "是否可以评价：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, EvaluateEntity>() {
                        @Override
                        public EvaluateEntity apply(@NonNull String result) throws Exception {
                            LogUtils.logDebugTag(TAG, "是否可以评价返回报文：" + result);
                            ResponseEntity response = ResponseManager.parseResponse(result);
                            // Both a success flag and a code of "200" are required; any other
                            // reply maps to null.
                            if (response.isSuccess() && response.getCode().equals("200")) {
                                JSONObject jsonObject = response.getDataJO();
                                if (jsonObject != null) {
                                    EvaluateEntity entity = new EvaluateEntity();
                                    String isComment = jsonObject.optString("isComment");
                                    String courseName = jsonObject.optString("courseName");
                                    String courseCategoryCode = jsonObject.optString("courseCategoryCode");
                                    String courseCategoryName = jsonObject.optString("courseCategoryName");
                                    String courseUsedDate = jsonObject.optString("courseUsedDate");
                                    String courseAppointId = jsonObject.optString("courseAppointId");
                                    String courseId = jsonObject.optString("courseId");
                                    String score = jsonObject.optString("score");

                                    entity.setIsComment(isComment);
                                    entity.setCourseName(courseName);
                                    entity.setCourseCategoryCode(courseCategoryCode);
                                    entity.setCourseCategoryName(courseCategoryName);
                                    entity.setCourseUsedDate(courseUsedDate);
                                    entity.setCourseAppointId(courseAppointId);
                                    entity.setCourseId(courseId);
                                    entity.setScore(score);
                                    // The baby id and name are read from the card selected when
                                    // the reply is parsed, on the computation thread, not from the
                                    // babyId argument.
                                    entity.setBabyId(babyCardList.get(currentBabyPosition).getId());
                                    entity.setBabyName(babyCardList.get(currentBabyPosition).getName());
                                    return entity;
                                }
                            }
                            // RxJava 2 does not accept null from map, so this case ends in
                            // onError, which only logs.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<EvaluateEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(EvaluateEntity entity) {
                            // The callback fires only for a parsed entity and a registered
                            // listener.
                            if (entity != null && onCallBackData != null) {
                                onCallBackData.isComment(entity);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "是否可以评价错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "是否可以评价异常：" + e.getMessage());
        }
    }

    /**
     * Each page is a freshly inflated card view that is added to and removed from the pager
     * container. The page object is the view itself, which is why isViewFromObject compares them
     * directly.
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
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_baby_card, null);
            CalendarBabyEntity.BabyItemEntity entity = babyCards.get(position);
            ImageView imageView = (CircularImage) view.findViewById(R.id.header_baby);
            GlideApp.with(context).load(entity.getHeadImage()).into(imageView);
            ImageView gender = (ImageView) view.findViewById(R.id.iv_gender);
            // Gender "N" hides the icon, "M" loads the boy icon, and any other value loads the
            // girl icon. Fields come from optString, so a missing gender is "" and shows the girl
            // icon.
            gender.setVisibility(entity.getGender().equals("N") ? GONE : VISIBLE);
            GlideApp.with(context).load(entity.getGender().equals("M") ? R.drawable.ic_leyuan_sex_boy : R.drawable.ic_leyuan_sex_girl).into(gender);
            ((TextView) view.findViewById(R.id.tv_baby_name)).setText(entity.getName());
            ((TextView) view.findViewById(R.id.tv_baby_xiabu)).setText("出生日 : " + entity.getBirth());
            // A card tap opens the baby's course URL when it has one.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    }
                }
            });
            // An avatar tap opens the same URL and also logs an analytics event with the page
            // position, id and name. The event is logged only when both id and name are non-empty.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    }
                    if(entity!=null&&!TextUtils.isEmpty(entity.getId())&&!TextUtils.isEmpty(entity.getName())) {
                        Tracker.getInstance().logEvent("乐园", "成长日历-宝宝头像", position, entity.getId(), entity.getName());
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * The spinner dialog shown during arrow-started calendar loads. Its content is set in
     * onCreate, which Dialog runs on the first show, and it ignores taps outside its window.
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
            setContentView(R.layout.dialog_calendar);
            ImageView view = (ImageView) this.findViewById(R.id.dialog_loading);
            GlideApp.with(context).load(R.drawable.dialog_calendar_loading).into(view);
            this.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 获取时间距离：天
     */
    public static int getTimeDistance(Date startDate, Date endDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        long time1 = startCal.getTime().getTime();
        long time2 = endCal.getTime().getTime();
        // 1000 * 3600 * 24 = 86,400,000 fits in an int. The int cast truncates the division toward
        // zero.
        int between_days = (int) ((time2 - time1) / (1000 * 3600 * 24));

        endCal.add(Calendar.DATE, -(between_days));
        endCal.add(Calendar.DATE, -1);
        if (startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH)) {
            return between_days += 1;
        }
        return between_days += 0;
    }


    /**
     * Re-checks the baby's status before a booking, with the current stuId and the tapped course's
     * projectType. Only a "200" reply with a non-empty baby list continues to yueKe; every other
     * reply ends in a prompt or nothing.
     */
    private void getBabyList(CalendarData.CourseList entitys, int pos, int oldType) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orgId", orgId);
        paramsMap.put("stuId", stuId);
        paramsMap.put("projectType",entitys.getProjectType());

        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url == null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        }

        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(@NonNull String result) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                        // Unlike the initial fetch, this entity is always created and its messages
                        // come from the server's msg field, so onNext never receives null from a
                        // parsed reply.
                        CalendarBabyEntity calendarBabyEntity2 = new CalendarBabyEntity();
                        if (jsonObject2 != null) {
                            calendarBabyEntity2.setCode(jsonObject2.optString("code"));
                            if ("403".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg(jsonObject2.optString("msg"));
                            } else if ("404".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg(jsonObject2.optString("msg"));
                            }else if("5001".equals(jsonObject2.optString("code"))){
                                calendarBabyEntity2.setMsg(jsonObject2.optString("msg"));
                            } else if ("200".equals(jsonObject2.optString("code"))) {
                                calendarBabyEntity2.setMsg(jsonObject2.optString("msg"));
                                JSONArray jsonArray = jsonObject2.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItem = new CalendarBabyEntity.BabyItemEntity();
                                        babyItem.setId(json.optString("id"));
                                        babyItem.setName(json.optString("name"));
                                        babyItem.setBirth(json.optString("birth"));
                                        babyItem.setHeadImage(json.optString("headImage"));
                                        babyItem.setCourseUrl(json.optString("courseUrl"));
                                        babyItem.setGender(json.optString("gender"));
                                        list.add(babyItem);
                                    }
                                    calendarBabyEntity2.setBabyList(list);
                                }
                            }
                        } else {
                            jsonObject2 = jsonObject.optJSONObject("meta");
                            if (jsonObject2 != null) {
                                calendarBabyEntity2.setCode(jsonObject2.getString("code"));
                            }
                        }
                        return calendarBabyEntity2;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CalendarBabyEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CalendarBabyEntity entity) {
                        // A "200" reply with an empty babyList array leaves the list null, because
                        // the parser only sets a non-empty one, so it takes the second branch with
                        // the fixed prompt.
                        if("200".equals(entity.getCode()) && (entity.getBabyList() != null && entity.getBabyList().size() > 0)){
                            yueKe(entitys, pos,oldType);
                        }else if("200".equals(entity.getCode()) && entity.getBabyList() == null){
                            entity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                            CustomDialogManager.show(activityContext
                                    , CustomDialogManager.ADDBABY, "温馨提示"
                                    , entity.getMsg()
                                    , "", ""
                                    , "确认", new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            // Confirming routes to GrowthCalendarVH.moreUrl only
                                            // when that URL is non-empty; otherwise the dialog
                                            // just closes.
                                            if ("200".equals(entity.getCode()) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0) ) {
                                                if (!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)) {
                                                    jinRu = false;
                                                    WebIntentManager.routeURL(activityContext, GrowthCalendarVH.moreUrl);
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
                        }else if(!TextUtils.isEmpty(entity.getMsg())){
                            String bt = "确定";
                            if("404".equals(entity.getCode())){
                                bt = "添加宝宝";
                            }else if("403".equals(entity.getCode())){
                                bt = "去购买";
                            }else if("5001".equals(entity.getCode())){
                                bt = "开设新卡";
                            }
                            CustomDialogManager.show(activityContext
                                    , CustomDialogManager.ADDBABY, "温馨提示"
                                    , entity.getMsg()
                                    , "", ""
                                   , bt, new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            if("5001".equals(entity.getCode())){
                                                jinRu = false;
                                                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK+App.getSharePreference().getString("leyuan_storeId"));
                                            }else if("403".equals(entity.getCode())){
                                                jinRu = false;
                                                invoke(activityContext,entitys.getProjectType());
                                            }else if("404".equals(entity.getCode())){
                                                jinRu = false;
                                                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_BaByAdd);
                                            }else if ("200".equals(entity.getCode()) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0) ) {
                                                if (!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)) {
                                                    jinRu = false;
                                                    WebIntentManager.routeURL(activityContext, GrowthCalendarVH.moreUrl);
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

                    // A failed re-check is dropped, so the tap has no visible result.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 预约课程
     */
    private void YuYue(CalendarData.CourseList entityList, onYuYueListener l) {
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("orgId", entityList.getStoreId());
            paramsMap.put("stuId", stuId);
            paramsMap.put("planId", entityList.getPlan_id());
            paramsMap.put("action", "APPOINT");

            // The URL is used without a null check; any exception in this setup is caught below,
            // and l is not called in that case.
            URLEntity url = URLManager.getURL("growthcourse1011", paramsMap);

            Log.d(TAG, "growthcourse URL:" + url.url);
            Log.d(TAG, "growthcourse params:" + url.jsonParams);

            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(@NonNull String result) throws Exception {
                            Log.d("GrowthCalendarVH", "URL_INDEX_1003 报文=>" + result);
                            return ResponseManager.parseResponse(result);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseEntity response) {
                            boolean isSuccess = false;
                            // This default message is used only when the reply is null or has no
                            // message of its own.
                            String msg = "课程预约失败";
                            if (response != null) {
                                isSuccess = response.isSuccess();
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    msg = response.getMessage();
                                }
                            }
                            code = response.getCode();
                            // These two codes get a dialog whose confirm button opens the recharge
                            // page for the course's projectType. Every other reply, success
                            // included, is shown as a centered toast with the message.
                            if ("51007".equals(code) || "51008".equals(code)) {
                                CustomDialogManager.show(activityContext
                                        , CustomDialogManager.ADDBABY, "温馨提示"
                                        , msg
                                        , "", "重新选择"
                                        , "去购买", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void ok() {
                                                    invoke(activityContext,entityList.getProjectType());

                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        }, true);
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(activityContext,msg);
                            }
                            // The listener is called right after the dialog or toast is shown,
                            // without waiting for the user.
                            l.onYuYue(isSuccess);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error shows a toast but does not call l, so the local
                            // lists stay unchanged.
                            String msg = "课程预约失败";
                            if (e != null) {
                                msg = e.getMessage();
                            }
                           CustomToastManager.showCenterOnlyTextToast(activityContext,msg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "order1011 获取错误：" + e.getMessage());
        }
    }


    /**
     * Converts dp to pixels and rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void setOnCallBackData(OnCallBackData onCallBackData) {
        this.onCallBackData = onCallBackData;
    }

    public interface onYuYueListener {
        void onYuYue(boolean isSuccess);
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone. Any
     * exception, such as a bad pattern, gives "".
     */
    public static String format(Date date, String dateFormatStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormatStr);
            return format.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Today's date in the yyyy-MM-dd format, the same format used for the strip keys and compared
     * with course ptdate values.
     */
    public static String getDate() {
        return CalendarFrameLayout.format(Calendar.getInstance().getTime(),
                "yyyy-MM-dd");
    }

    /**
     * 跳转
     */
    private void invoke(Context context, String projectType) {
        String router_storeId = "";
        String leyuan_storeName = "";
        router_storeId = App.getSharePreference().getString("leyuan_storeId");
        leyuan_storeName = App.getSharePreference().getString("leyuan_storeName");
        if (TextUtils.isEmpty(projectType)) {
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", router_storeId);
            intent.putExtra("storeName", leyuan_storeName);
            intent.putExtra("page_id", "p_ly");
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", router_storeId);
            intent.putExtra("projectType", projectType);
            intent.putExtra("storeName", leyuan_storeName);
            intent.putExtra("page_id", "");
            context.startActivity(intent);

        }

    }

    /**
     * isComment is called after a usable evaluation reply, and isShowBatch after each successful
     * calendar reply. Both run on the main thread.
     */
    public interface OnCallBackData {
        void isComment(EvaluateEntity entity);

        void isShowBatch(boolean isShowBatch);
    }

    /**
     * Type -11 gets the waiting-list confirmation text and every other type gets the booking text.
     * Confirming calls YuYue. Cancel and dismiss report false, which yueKe ignores, so extra false
     * calls do nothing.
     */
    private void showYuYueDialog(Activity context, CalendarData.CourseList entity, onYuYueListener l, int type) {
        CustomDialogManager.show(context
                , CustomDialogManager.ADDBABY, "温馨提示"
                , type == -11 ? "课已约满，确认进行候补？" : "要帮宝宝养成良好的习惯哦～\n确认预约吗?"
                , "", "取消"
                , "确认", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        YuYue(entity, l);
                    }

                    @Override
                    public void cancel() {
                        if (l != null) {
                            l.onYuYue(false);
                        }
                    }
                }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (l != null) {
                            l.onYuYue(false);
                        }
                    }
                }, true);
    }

    /**
     * On success, the tapped course is patched in place instead of re-fetching the calendar. A
     * waiting-list booking sets stype "5" and a queue number one past appointedWaitNum, for
     * example 3 gives 4. A normal booking sets stype "4" for a course dated today or "1" for a
     * later day, and raises vip_stu_used by one, so "7" becomes "8".
     */
    private void yueKe(CalendarData.CourseList entity, int pos, int oldType) {
        showYuYueDialog(activityContext, entity, new onYuYueListener() {
            @Override
            public void onYuYue(boolean isSuccess) {
                if (isSuccess) {
                    try {
                        if (entity.getPtdate().equals(date)) {
                            if (oldType == -11) {
                                entity.setStype("5");
                                int count = entity.getAppointedWaitNum();
                                entity.setUserAppointLineNo(count + 1);
                            } else {
                                entity.setStype("4");
                                // Integer.valueOf throws on a non-numeric count such as "". The
                                // catch below then logs the error, and the course, the day flag
                                // and the notify calls after this point are skipped.
                                int vipStu = Integer.valueOf(entity.getVip_stu_used());
                                entity.setVip_stu_used(String.valueOf(vipStu + 1));
                            }

                            // Puts the patched course at the tapped index in courseLists, the list
                            // that the course adapter shows.
                            courseLists.set(pos, entity);
                        } else {
                            if (oldType == -11) {
                                entity.setStype("5");
                                int count = entity.getAppointedWaitNum();
                                entity.setUserAppointLineNo(count + 1);
                            } else {
                                entity.setStype("1");
                                int vipStu = Integer.valueOf(entity.getVip_stu_used());
                                entity.setVip_stu_used(String.valueOf(vipStu + 1));
                            }
                            courseLists.set(pos, entity);
                        }
                        // Marks the selected day as having a booking, so its strip cell shows the
                        // mIvYyy icon after the notify call. This relies on calendarDataList being
                        // index-aligned with the strip.
                        CalendarData calendarData = calendarDataList.get(myGrowthPosition);
                        calendarData.setHaveAppointAvail("1");
                        calendarDataList.set(myGrowthPosition, calendarData);
                        myHomeGrowthCalendarAdapter.setmPosition(myGrowthPosition);
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        myKechengAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(TAG, "onYuYue: ", e);
                    }

                }
            }
        }, oldType);
    }

    /**
     * Parses a date string with the given pattern. On a ParseException, it logs and returns the
     * current time instead of null.
     */
    public static Date getDate(String date, String dateFormatStr) {
        Date dt = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);

        try {
            dt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dt = Calendar.getInstance().getTime();
        }

        return dt;
    }
}
