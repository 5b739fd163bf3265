/*
 * Drives a home-screen section that shows a horizontal strip of 28 days starting today, the
 * courses and activities for the selected day, and a pager of baby cards. Construction wires up
 * the views and adapters, builds the day list and requests the baby list. The chosen baby's id
 * (stuId) drives a calendar request; its per-day results fill calendarDataList, and getToDayData
 * then copies one day's entries into the lists read by the course and activity adapters. Booking
 * from a course row rechecks the account for that course's project type, asks for confirmation,
 * posts the booking and, on success, updates the row and the day's marker locally. Network results
 * are delivered on the main thread and disposed on the host activity's ON_DESTROY, so the activity
 * must be a LifecycleOwner.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang;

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

import analytics.tracker.Tracker;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.GrowthCalendarVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter.MyHuoDongAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter.MyKechengAdapter;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.GrowthEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.MyRiLiActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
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
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all state for the section: request parameters (orgId, storeCode, stuId, date), the lists
 * the adapters read, and the selection indexes. The list fields are created once and passed to the
 * adapters. Later updates clear and refill those same list objects, then call
 * notifyDataSetChanged, so replacing a field with a new list would disconnect it from its adapter.
 */
public class HomeGrowthCalendarVH extends RVItemViewHolder {

    public final String TAG = "楼层-" + HomeGrowthCalendarVH.class.getSimpleName();

    public LinearLayout tvMore;
    public RelativeLayout rlBabyCards;
    public ViewPager vpBabyCard;
    public ImageView babyCardBtnLeft, babyCardBtnRight;
    public CalendarDialogLoading loading;
    public RecyclerView mGrowthRv;
    public RecyclerView mRvKeCheng;
    public MyKechengAdapter myKechengAdapter;
    public MyHuoDongAdapter myHuoDongAdapter;
    public MyHomeGrowthCalendarAdapter myHomeGrowthCalendarAdapter;
    public ArrayList<GrowthEntity> growthList;
    public RecyclerView mHuoDongRv;
    /**
     * Index in the date strip last tapped. yueKe marks this entry of calendarDataList as booked,
     * so it stays 0 (the first day, today) until the user taps a date.
     */
    public int myGrowthPosition;
    /**
     * secondTime and firstTime throttle bindData. firstTime starts at construction, so a bind
     * within 2000 ms of construction does not repeat the baby request the constructor already
     * sent.
     */
    public long secondTime;
    public long firstTime = System.currentTimeMillis();
    /**
     * Index of the baby card whose id is in stuId. It is written only by displayBtn and reset by
     * initBabyCard, and the arrow buttons step from it.
     */
    public int currentBabyPosition;
    public List<CalendarBabyEntity.BabyItemEntity> babyCardList;
    /**
     * Id of the selected baby, sent as stuId in calendar and booking requests. It is emptied when
     * no baby cards are available, and the calendar is then requested with an empty id.
     */
    public String stuId = "";
    /**
     * Today's date as "yyyy-MM-dd", captured once at construction. It is the ptDate for every
     * calendar request and the day shown after each calendar load, and yueKe compares a booked
     * course's date with it.
     */
    public String date;
    public String orgId;
    public String storeCode;
    /**
     * After a calendar load this holds one CalendarData per growthList day, in the same order.
     * courseLists and activityLists hold only the selected day's entries, copied in by
     * getToDayData.
     */
    public List<CalendarData> calendarDataList = new ArrayList<>();
    public List<CalendarData.CourseList> courseLists = new ArrayList<>();
    public List<CalendarData.ActivityList> activityLists = new ArrayList<>();
    /**
     * Code of the last booking response, written in YuYue's onNext.
     */
    public String code = "-1";
    /**
     * Set by the baby arrow buttons so that the next calendar request shows the loading dialog.
     * The dialog's dismiss listener clears it again, so other fetches load without the dialog.
     */
    public boolean canLoading;
    /**
     * Last baby-list result passed to initBabyCard, or null after a failed or missing result.
     * Course row clicks act only while this is non-null.
     */
    public CalendarBabyEntity calendarBabyEntity;
    /**
     * Cleared whenever a dialog button sends the user to another page (purchase, add baby, new
     * card or the more page).
     */
    public boolean jinRu = true;

    /**
     * Order matters here. Views and adapters must exist before the requests start. orgId and
     * storeCode are read from preferences before getBabyList, which sends orgId. getGrowthlist
     * fills growthList synchronously, while the baby request is subscribed on the io scheduler,
     * and that request's response leads to the calendar request whose parsing iterates growthList.
     */
    public HomeGrowthCalendarVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);

        this.activityContext = activityContext;
        // The date is taken once, so a holder that lives past midnight keeps requesting and
        // highlighting the previous day.
        date = getDate();
        this.tvMore = (LinearLayout) itemView.findViewById(R.id.tv_more);
        this.rlBabyCards = (RelativeLayout) itemView.findViewById(R.id.rl_baby_cards);
        this.vpBabyCard = (ViewPager) itemView.findViewById(R.id.vp_baby_card);
        this.babyCardBtnLeft = (ImageView) itemView.findViewById(R.id.baby_card_btn_left);
        this.babyCardBtnRight = (ImageView) itemView.findViewById(R.id.baby_card_btn_right);
        // The loading dialog is built up front but shown only from a calendar request's
        // onSubscribe while canLoading is set.
        loading = new CalendarDialogLoading(activityContext, R.style.StandardDialog);
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canLoading = false;
            }
        });
        mGrowthRv = itemView.findViewById(R.id.mGrowthRv);
        //水平布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        mGrowthRv.setLayoutManager(layoutManager);
        itemView.findViewById(R.id.ll_growth).setVisibility(View.VISIBLE);
        growthList = new ArrayList<>();
        // The strip adapter gets calendarDataList, which stays empty until the first calendar
        // load, so the strip shows no items before then. It also gets growthList for the weekday
        // labels.
        myHomeGrowthCalendarAdapter = new MyHomeGrowthCalendarAdapter(activityContext, calendarDataList, growthList);
        mGrowthRv.setAdapter(myHomeGrowthCalendarAdapter);
        mRvKeCheng = (RecyclerView) itemView.findViewById(R.id.mRvKeCheng);
        mRvKeCheng.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        myKechengAdapter = new MyKechengAdapter(activityContext, courseLists);
        mRvKeCheng.setAdapter(myKechengAdapter);
        // Course row callbacks. The int type selects the action: 0 books and -11 joins the waiting
        // list, both through the account check in getBabyList. Types 1, 5 and -12 open the course
        // URL through the router when one is present. Type 4 logs the tap and shows the course QR
        // code. Any other type does nothing.
        myKechengAdapter.setListener(new MyKechengAdapter.onItemClickListener() {
            @Override
            public void onItmeClick(int type, CalendarData.CourseList entity, int pos) { // 预约 点击我的课程的点击事件

                // isFastClick drops rapid repeat taps. Rows act only after a baby list has been
                // received, because booking needs stuId and the account state.
                if (!ClickUtils.isFastClick()) {
                    if (entity != null) {
                        if (calendarBabyEntity != null) {
                            if (type == 0) {
                                if ("401".equals(entity.getProjectType())) {
                                    getBabyList(entity, pos, type);
                                } else {
                                    getBabyList(entity, pos, type);
                                }
                            } else if (type == 1) {
                                if (entity.getCourseUrl() != null) {
                                    new RouterUrlManager(activityContext).pushJump(entity.getCourseUrl());
                                }
                            } else if (type == 4) {
                                // The tracking label is the project type name with the "课" suffix,
                                // sent together with the store code, the stored store name and the
                                // section name. The QR dialog's dismiss callback does nothing.
                                Tracker.getInstance().logCourseQrcode(entity.getCs_name(), entity.getCs_id(), (entity.getProjectTypeName() + "课"), storeCode, App.getSharePreference().getString("leyuan_storeName"), "成长日历");
                                CustomClassQrcodeDialog.show(activityContext, entity.getQcCode(), new CustomClassQrcodeDialog.onCustomDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                            } else if (type == 5) {
                                if (entity.getCourseUrl() != null) {
                                    new RouterUrlManager(activityContext).pushJump(entity.getCourseUrl());
                                }
                            } else if (type == -11) {//加入等候
                                getBabyList(entity, pos, type);
                            } else if (type == -12) {
                                if (entity.getCourseUrl() != null) {
                                    new RouterUrlManager(activityContext).pushJump(entity.getCourseUrl());
                                }
                            }
                        } else {
                            // Without baby data, a logged-out user is offered one-key login. A
                            // logged-in user's tap is ignored here, because the baby list request
                            // has already run or failed.
                            if (!LoginManager.isLogined()) {
                                //用户未登录
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                            @Override
                                            public void onResult(int what) {
                                                // SWITCH_LOGIN falls back to the regular login screen.
                                                if (what == SWITCH_LOGIN) {
                                                    Intent intent = new Intent(activityContext, LoginActivity.class);
                                                    activityContext.startActivity(intent);
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    }
                }
            }

            // Opens the waiting-list explanation dialog. The default text lists the waiting-list
            // rules.
            @Override
            public void onItmeTishiClck(int type, CalendarData.CourseList entity, int pos) {
                //候补逻辑
                String remark = "1、课已约满，可进行候补；\n2、候补中用户不可上课；\n3、当正式课位用户取消预约时，由候补用户按先后顺序补位到正式课进行上课；\n4、候补中的课程将在开课前1小时自动取消课程，请悉知！";
                // A server remark replaces the default only if it contains the two characters
                // backslash and n. The regex "\\\\n" matches that literal pair, and each pair
                // becomes a real line break. A non-empty remark without the pair leaves the
                // default text in place.
                if (!TextUtils.isEmpty(entity.getRemark())) {
                    if (entity.getRemark().contains("\\n")) {
                        remark = entity.getRemark().replaceAll("\\\\n", "\n");
                    }
                }
                // The dialog has a single acknowledge button. Its ok, cancel and dismiss callbacks
                // are empty, so it only informs the user.
                CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY, "候补", remark, "",
                        "", "我知道了", new CustomDialogManager.DialogListener() {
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
        mHuoDongRv = (RecyclerView) itemView.findViewById(R.id.mHuoDongRv);
        mHuoDongRv.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        myHuoDongAdapter = new MyHuoDongAdapter(activityContext, activityLists);
        mHuoDongRv.setAdapter(myHuoDongAdapter);
        // Both callbacks index activityLists, which holds only the selected day's activities, with
        // the adapter position. Both route to the activity's godetail link; they differ only in
        // the tracking label.
        myHuoDongAdapter.setClicklistener(new MyHuoDongAdapter.onItemClickListener() {
            @Override
            public void itemClickListener(int pos) {
                CalendarData.ActivityList activityList = activityLists.get(pos);
                String godetail = activityList.getGodetail();
                WebIntentManager.routeURL(activityContext, godetail);
                Tracker.getInstance().logClick("首页", "成长日历-会员活动", pos, activityList.getActivityId() + "", activityList.getActivityName());
            }

            @Override
            public void viewClickListener(int pos) {
                CalendarData.ActivityList activityList = activityLists.get(pos);
                String godetail = activityList.getGodetail();
                WebIntentManager.routeURL(activityContext, godetail);
                Tracker.getInstance().logClick("首页", "成长日历-会员活动-⽴即报名", pos, activityList.getActivityId() + "", activityList.getActivityName());
            }
        });
        // Both store keys are read here before any request. bindData later re-reads only orgId, so
        // storeCode keeps its construction-time value for this holder.
        orgId = App.getSharePreference().getString("leyuan_storeId");
        storeCode = App.getSharePreference().getString("tgxz_storeId");
        initClick();
        getBabyList();
        getGrowthlist();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 10 dp
     * at density 1.5 gives 15.0 + 0.5 = 15.5, which becomes 15; at density 2.75 it gives 27.5 +
     * 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * p must be a valid index into babyCardList. The first card hides the left arrow and the last
     * card hides the right one. With 3 cards, p = 0 shows only the right arrow, and p = 2 shows
     * only the left. With a single card both arrows are hidden. The calendar is then refetched for
     * that baby and today's date.
     */
    private void displayBtn(int p) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>displayBtn");
        currentBabyPosition = p;
        stuId = babyCardList.get(p).getId();//根据选中学生学生课表
        babyCardBtnLeft.setVisibility(p == 0 ? View.GONE : View.VISIBLE);
        babyCardBtnRight.setVisibility(p == (babyCardList.size() - 1) ? View.GONE : View.VISIBLE);
        getNetGrowthList(stuId, date);
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale. Any exception, such as
     * an invalid pattern, yields "" instead of propagating.
     */
    public static String format(Date date, String formatType) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatType);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    // 获取宝宝信息 和 课程id
    private void getBabyList(CalendarData.CourseList courseEntity, int pos, int type) {

        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orgId", orgId);
        map.put("stuId", stuId);
        map.put("projectType", courseEntity.getProjectType());
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        }
        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(@NonNull String json) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        CalendarBabyEntity entity = null;
                        if (dataObject != null) {
                            entity = new CalendarBabyEntity();
                            entity.setCode(dataObject.optString("code"));
                            // For 403, 404 and 5001 only the server message is kept. Any other
                            // code keeps the code but leaves msg unset, so onNext shows nothing
                            // for it.
                            if ("403".equals(dataObject.optString("code"))) {//去购买
                                entity.setMsg(dataObject.optString("msg"));
                            } else if ("404".equals(dataObject.optString("code"))) {//去添加
                                entity.setMsg(dataObject.optString("msg"));
                            } else if ("5001".equals(dataObject.optString("code"))) {
                                entity.setMsg(dataObject.optString("msg"));
                            } else if ("200".equals(dataObject.optString("code"))) {
                                entity.setMsg(dataObject.optString("msg"));
                                // getJSONArray throws when "babyList" is absent, which fails the
                                // stream into the empty onError, so the tap has no visible effect.
                                // An empty array leaves babyList null, and onNext then treats it
                                // as the no-assets-bound case.
                                JSONArray jsonArray = dataObject.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> babyItemEntityList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        babyItemEntity.setId(jsonObject1.optString("id"));
                                        babyItemEntity.setName(jsonObject1.optString("name"));
                                        babyItemEntity.setBirth(jsonObject1.optString("birth"));
                                        babyItemEntity.setHeadImage(jsonObject1.optString("headImage"));
                                        babyItemEntity.setCourseUrl(jsonObject1.optString("courseUrl"));
                                        babyItemEntity.setGender(jsonObject1.optString("gender"));
                                        babyItemEntityList.add(babyItemEntity);
                                    }
                                    entity.setBabyList(babyItemEntityList);
                                }
                            }
                        } else {
                            entity = new CalendarBabyEntity();
                            JSONObject meta = jsonObject.optJSONObject("meta");
                            if (meta != null) {
                                entity.setCode(meta.getString("code"));
                            }
                        }

                        return entity;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(((LifecycleOwner) activityContext), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final CalendarBabyEntity entity) {
                        String code = entity.getCode();
                        // Booking continues only for code 200 with at least one baby. The
                        // appointment tap is logged first, and then yueKe opens the confirmation
                        // dialog.
                        if ("200".equals(code) && entity.getBabyList() != null && entity.getBabyList().size() > 0) {
                            // 宝宝列表
                            Tracker.getInstance().logAppointTap((courseEntity.getProjectTypeName() + "课"), courseEntity.getCs_id(), courseEntity.getCs_name(), "成长日历", System.currentTimeMillis(), storeCode, App.getSharePreference().getString("leyuan_storeName"), "点击预约");
                            yueKe(courseEntity, pos, type);
                        } else if ("200".equals(code) && entity.getBabyList() == null) { //宝宝列表 去添加
                            entity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                            CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY, "温馨提示", entity.getMsg(), "",
                                    "", "确认", new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            if (("200".equals(entity.getCode())) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0)) {
                                                if (TextUtils.isEmpty(GrowthCalendarVH.moreUrl) == false) {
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
                        } else if (!TextUtils.isEmpty(entity.getMsg())) {

                            String btn = "确定";
                            if ("404".equals(code)) {
                                btn = "添加宝宝";
                            } else if ("403".equals(code)) {
                                btn = "去购买";
                            } else if ("5001".equals(code)) {
                                btn = "开设新卡";
                            }
                            CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY, "温馨提示", entity.getMsg(), "",
                                    "", btn, new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            if ("5001".equals(entity.getCode())) {//开设新卡接口
                                                jinRu = false;
                                                // The new-card page URL is the URL_H5_DZK base with
                                                // the stored store id appended.
                                                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                            } else if ("403".equals(entity.getCode())) {
                                                jinRu = false;
                                                // Opens the recharge screen filtered to this
                                                // course's project type. See invoke.
                                                invoke(activityContext, courseEntity.getProjectType());
                                            } else if ("404".equals(entity.getCode())) {//去添加
                                                jinRu = false;
                                                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_BaByAdd);
                                            } else if (("200".equals(entity.getCode())) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0)) {
                                                if (TextUtils.isEmpty(GrowthCalendarVH.moreUrl) == false) {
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

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parses with the given pattern and falls back to the current moment when parsing fails, so
     * callers get a Date back even for an unparseable string.
     */
    public static Date getDate(String date, String formatType) {
        SimpleDateFormat df = new SimpleDateFormat(formatType);
        Date date1 = null;
        try {
            date1 = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = Calendar.getInstance().getTime();
        }
        return date1;
    }

    /**
     * Appends 28 entries, for today (offset 0) through offset 27. Each has a "yyyy-MM-dd" date and
     * a one-character weekday. These date strings are the keys looked up in the calendar response
     * and matched by getToDayData, and their order sets the strip order. The method runs once,
     * from the constructor; a second call would append another 28.
     */
    private void getGrowthlist() {
        for (int i = 0; i < 28; i++) {
            Date day = getDay(i);
            String week = getWeek(day);
            String riQI = format(day, "yyyy-MM-dd");
            GrowthEntity growthEntity = new GrowthEntity();
            growthEntity.setRiQI(riQI);
            growthEntity.setWeek(week);
            growthList.add(growthEntity);
        }
    }

    //获取宝宝id 和 一天成长数据
    private void getNetGrowthList(String stuId, String date) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("stuId", stuId);
        map.put("ptDate", date);
        map.put("storeCode", storeCode);
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1014", URLManager.SERVICE_VERSION_V2, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            LogUtils.logDebugTag("HomeGrowthCalendar", "获取URL错误：URL_GROWTH_COURSE_1014=growthcourse1014");
            return;
        }
        LogUtils.logDebugTag("HomeGrowthCalendar", "URL_GROWTH_COURSE_1014：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, List<CalendarData>>() {
                    @Override
                    public List<CalendarData> apply(@NonNull String json) throws Exception {
                        // A non-success response falls through to the final branch, which fills
                        // every day with "0" flags and empty lists.
                        ResponseEntity entity = ResponseManager.parseResponse(json);
                        List<CalendarData> calendarDataList = new ArrayList<>();
                        if (entity.isSuccess()) {
                            // The data object is copied through its string form into a new
                            // JSONObject before reading "calendarData".
                            JSONObject dataJson = new JSONObject(entity.getDataJO().toString());
                            JSONObject calendarData = dataJson.optJSONObject("calendarData");
                            if (calendarData!=null) {
                                for (GrowthEntity growthEntity : growthList) {
                                    List<CalendarData.CourseList> courseLists = new ArrayList<>();
                                    List<CalendarData.ActivityList> activityLists = new ArrayList<>();
                                    CalendarData calendarData1 = new CalendarData();
                                    String date = growthEntity.getRiQI();
                                    // Each day's object is looked up by the exact "yyyy-MM-dd"
                                    // string from growthList. A date with no entry gets both flags
                                    // set to "0" and empty lists, so it shows no markers.
                                    JSONObject day = calendarData.optJSONObject(date);
                                    calendarData1.setDate(date);
                                    if (day != null) {
                                        // Both flags are kept as strings. The strip adapter shows
                                        // a marker only when a flag equals "1".
                                        String canAppointAvail = day.optString("canAppointAvail");
                                        String haveAppointAvail = day.optString("haveAppointAvail");//是否有已约：0没   1有
                                        calendarData1.setCanAppointAvail(canAppointAvail);
                                        calendarData1.setHaveAppointAvail(haveAppointAvail);
                                        JSONArray courseList = day.optJSONArray("courseList");
                                        if (courseList != null && courseList.length() > 0) {
                                            //courseList
                                            for (int i = 0; i < courseList.length(); i++) {
                                                CalendarData.CourseList entity1 = new CalendarData.CourseList();
                                                JSONObject course = courseList.optJSONObject(i);
                                                entity1.setCr_id(course.optString("cr_id"));//cr_id
                                                entity1.setCs_id(course.optString("cs_id"));//cs_id
                                                entity1.setCs_name(course.optString("cs_name"));//cs_name
                                                entity1.setEnd_time(course.optString("end_time"));//end_time
                                                entity1.setHour(course.optString("hour"));//hour
                                                entity1.setMax_month(course.optString("max_month"));//MAX_MONTH
                                                entity1.setMin_month(course.optString("min_month"));//MIN_MONTH
                                                entity1.setPlan_id(course.optString("plan_id"));//plan_id
                                                entity1.setPtdate(course.optString("ptdate"));//ptdate
                                                entity1.setRo_name(course.optString("ro_name"));//ro_name
                                                entity1.setSortNum(course.optString("sortNum"));//sortNum
                                                entity1.setStart_time(course.optString("start_time"));//start_time
                                                entity1.setStatus(course.optString("status"));//status
                                                entity1.setStype(course.optString("stype"));//stype
                                                entity1.setStype_name(course.optString("stype_name"));//stype_name
                                                entity1.setTc_name(course.optString("tc_name"));//tc_name
                                                entity1.setVip_stu(course.optString("vip_stu"));//vip_stu
                                                entity1.setVip_stu_used(course.optString("vip_stu_used"));//vip_stu_used
                                                entity1.setAppointAvail(course.optBoolean("appointAvail"));//appointAvail boolean
                                                entity1.setSignAvail(course.optBoolean("signAvail"));//signAvail
                                                entity1.setStoreId(course.optString("storeId"));//storeId
                                                entity1.setStage(course.optString("stage"));//stage
                                                entity1.setTeachPackageName(course.optString("teachPackageName"));//教材
                                                entity1.setWeekDay(course.optString("weekDay"));//weekDay
                                                entity1.setFirstPic(course.optString("firstPic"));
                                                entity1.setCourseScheduleName(course.optString("courseScheduleName"));
                                                entity1.setProjectType(course.optString("projectType"));
                                                entity1.setProjectTypeName(course.optString("projectTypeName"));
                                                entity1.setPreviewNum(course.optInt("previewNum"));
                                                entity1.setUsablePreviewNum(course.optInt("usablePreviewNum"));
                                                entity1.setQcCode(course.optString("qcCode"));
                                                entity1.setSt_stu_used(course.optString("st_stu_used"));
                                                entity1.setCourseUrl(course.optString("courseUrl"));
                                                entity1.setWaitNum(course.optInt("waitNum"));
                                                entity1.setRemark(course.optString("remark"));
                                                entity1.setAppointedWaitNum(course.optInt("appointedWaitNum"));
                                                entity1.setUserAppointLineNo(course.optInt("userAppointLineNo"));
                                                courseLists.add(entity1);
                                            }
                                        }

                                        //activityList
                                        JSONArray activityList = day.optJSONArray("activityList");

                                        if (activityList != null && activityList.length() > 0) {
                                            for (int a = 0; a < activityList.length(); a++) {
                                                CalendarData.ActivityList activityList1 = new CalendarData.ActivityList();
                                                JSONObject activity = activityList.optJSONObject(a);
                                                activityList1.setActivityId(activity.optInt("activityId"));//activityId
                                                activityList1.setActivityName(activity.optString("activityName"));//activityName
                                                activityList1.setImageUrl(activity.optString("imageUrl"));//imageUrl
                                                activityList1.setCount(activity.optInt("count"));//count
                                                activityList1.setStartTime(activity.optString("startTime"));//startTime
                                                activityList1.setStopTime(activity.optString("stopTime"));//stopTime
                                                activityList1.setMode(activity.optInt("mode"));//mode
                                                // optDouble returns NaN when "price" is absent,
                                                // unlike the integer fields, which default to 0.
                                                activityList1.setPrice(activity.optDouble("price"));//price
                                                activityList1.setDistance(activity.optInt("distance"));//distance
                                                activityList1.setActivityCatagroy(activity.optString("activityCatagroy"));//activityCatagroy
                                                activityList1.setStoreCode(activity.optString("storeCode"));//storeCode
                                                activityList1.setStoreName(activity.optString("storeName"));//storeName
                                                activityList1.setIsnumber(activity.optInt("isnumber"));//isnumber
                                                activityList1.setGodetail(activity.optString("godetail"));//godetail
                                                activityList1.setBestChoice(activity.optBoolean("bestChoice"));//bestChoice
                                                activityList1.setStatus(activity.optString("status"));//status
                                                activityLists.add(activityList1);

                                            }
                                            Log.d("zszs", "activityLists" + HomeGrowthCalendarVH.this.activityLists.size());
                                        }
                                    } else {
                                        calendarData1.setCanAppointAvail("0");
                                        calendarData1.setHaveAppointAvail("0");
                                    }
                                    calendarData1.setCourseLists(courseLists);
                                    calendarData1.setActivityLists(activityLists);
                                    calendarDataList.add(calendarData1);
                                }
                            }else {
                                // calendarData missing from a successful response is treated like
                                // a failed one: every day gets "0" flags and empty lists.
                                for (GrowthEntity growthEntity : growthList) {
                                    CalendarData calendarData1 = new CalendarData();
                                    calendarData1.setDate(growthEntity.getRiQI());
                                    calendarData1.setCanAppointAvail("0");
                                    calendarData1.setHaveAppointAvail("0");
                                    calendarData1.setActivityLists(new ArrayList<CalendarData.ActivityList>());
                                    calendarData1.setCourseLists(new ArrayList<CalendarData.CourseList>());
                                    calendarDataList.add(calendarData1);
                                }
                            }

                        } else {
                            for (GrowthEntity growthEntity : growthList) {
                                CalendarData calendarData1 = new CalendarData();
                                calendarData1.setDate(growthEntity.getRiQI());
                                calendarData1.setCanAppointAvail("0");
                                calendarData1.setHaveAppointAvail("0");
                                calendarData1.setActivityLists(new ArrayList<CalendarData.ActivityList>());
                                calendarData1.setCourseLists(new ArrayList<CalendarData.CourseList>());
                                calendarDataList.add(calendarData1);
                            }
                        }
                        return calendarDataList;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(((LifecycleOwner) activityContext), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<List<CalendarData>>() {

                    // Shows the loading dialog only for fetches started by the arrow buttons
                    // (canLoading). onError and onComplete both dismiss it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (canLoading) {
                            loading.show();
                        }
                    }

                    @Override
                    public void onNext(List<CalendarData> calendarDatas) {
                        // The list is cleared and refilled in place, keeping the object that
                        // getToDayData reads. The new adapter starts with mPosition 0, so the
                        // highlight moves back to today, and getToDayData(date) refills today's
                        // courses and activities to match.
                        calendarDataList.clear();
                        calendarDataList.addAll(calendarDatas);
                        myHomeGrowthCalendarAdapter = new MyHomeGrowthCalendarAdapter(activityContext, calendarDataList, growthList);
                        mGrowthRv.setAdapter(myHomeGrowthCalendarAdapter);
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                        getToDayData(HomeGrowthCalendarVH.this.date);
                    }

                    // On error calendarDataList keeps its previous contents, and the existing
                    // adapter is just redrawn.
                    @Override
                    public void onError(Throwable e) {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Rebinding refreshes orgId and re-requests the baby list, which in turn reloads the calendar,
     * at most once per 2000 ms. For example, binds 0.5 s and 1.9 s after construction do nothing,
     * and a bind at 2.5 s refetches and restarts the window. The data argument is not used.
     */
    @Override
    public void bindData(Object data) {
        orgId = App.getSharePreference().getString("leyuan_storeId");
        secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>bindData");
            firstTime = System.currentTimeMillis();
            getBabyList();
        }
    }

    /**
     * Adapter for the date strip. list is the holder's calendarDataList itself, and growthEntities
     * supplies the weekday labels. mPosition is the highlighted index and starts at 0.
     */
    public class MyHomeGrowthCalendarAdapter extends RecyclerView.Adapter<MyHomeGrowthCalendarAdapter.MyViewHolder> {
        public Context context;
        public List<CalendarData> list;
        public int mPosition;
        public ArrayList<GrowthEntity> growthEntities;

        public MyHomeGrowthCalendarAdapter(Activity context, List<CalendarData> list, ArrayList<GrowthEntity> growthList) {
            this.context = context;
            this.list = list;
            this.growthEntities = growthList;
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
            public ImageView mIvYyy;
            public ImageView mIvKyy;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                mTvWeek = itemView.findViewById(R.id.mTvWeek);
                mTvGrowth = itemView.findViewById(R.id.mTvGrowth);
                mIvKyy = itemView.findViewById(R.id.mIvKyy);
                mIvYyy = itemView.findViewById(R.id.mIvYyy);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //条目点击事件
            final CalendarData calendarData = list.get(position);
            String date = calendarData.getDate();
            // The first position is labelled "今" instead of its date. Its background is then
            // overwritten by the selection check below, so it is highlighted only while it is the
            // selected day.
            if (position == 0) {
                holder.mTvGrowth.setText("今");
                holder.mTvGrowth.setBackgroundResource(R.drawable.shape_today_solid);
            } else {
                holder.mTvGrowth.setText(getSplieDate(date));
            }
            String week = "";
            // Linear scan over the 28 days for the matching date. If dates repeated, the last
            // match would win.
            for (GrowthEntity growthEntity : growthEntities) {
                if (growthEntity.getRiQI().equals(date)) {
                    week = growthEntity.getWeek();
                }
            }
            holder.mTvWeek.setText(week);
            // The click reads growthList by the same position, which works because
            // calendarDataList is built in growthList order. getToDayData notifies this adapter,
            // so the highlight moves to the tapped day.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(growthList!=null&&growthList.size()>0){
                        Tracker.getInstance().logDateClick("首页-成长日历-"+growthList.get(position).getRiQI());
                    }
                    myHomeGrowthCalendarAdapter.setmPosition(position);
                    getToDayData(growthList.get(position).getRiQI());
                    myGrowthPosition = position;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Only the selected position gets the solid background. Every other day, including
            // today when not selected, is reset to white, because recycled views keep their
            // previous background.
            if (position == getmPosition()) {
                holder.mTvGrowth.setBackgroundResource(R.drawable.shape_today_solid);
            } else {
                holder.mTvGrowth.setBackgroundColor(Color.WHITE);
            }

            String canAppointAvail = calendarData.getCanAppointAvail();
            // INVISIBLE rather than GONE keeps the marker's space, so the labels do not shift
            // between days with and without markers.
            if ("1".equals(calendarData.getHaveAppointAvail())) {
                holder.mIvYyy.setVisibility(View.VISIBLE);
            } else {
                holder.mIvYyy.setVisibility(View.INVISIBLE);
            }
            if ("1".equals(canAppointAvail)) {
                holder.mIvKyy.setVisibility(View.VISIBLE);
            } else {
                holder.mIvKyy.setVisibility(View.INVISIBLE);
            }
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.rv_growth_calendar, viewGroup, false);
            return new MyViewHolder(view);
        }

        /**
         * Splits "yyyy-MM-dd" on "-" and parses month and day as ints to drop leading zeros. For
         * example, month "03" and day "05" give "3.5". A string with fewer than three parts throws
         * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
         */
        private String getSplieDate(String date) {
            String[] months = date.split("-");
            String month = months[1];
            String day = months[2];
            int months1 = Integer.parseInt(month);
            int days = Integer.parseInt(day);
            return months1 + "." + days;
        }
    }

    /**
     * Click streams come from RxBinding and are throttled with throttleFirst(1 s). The first tap
     * passes and further taps within that second are dropped. The returned Disposables are not
     * kept, which is why the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    private void initClick() {
        com.jakewharton.rxbinding2.view.RxView.clicks(tvMore).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A logged-in user goes straight to MyRiLiActivity with orgId and storeCode. A
                // logged-out user gets one-key login: LOGIN_SUCCESS continues to the same screen,
                // SWITCH_LOGIN opens the regular login screen, and any other result does nothing.
                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int what) {
                                    if (what == SWITCH_LOGIN) {
                                        Intent intent = new Intent(activityContext, LoginActivity.class);
                                        activityContext.startActivity(intent);
                                    } else if (what == LOGIN_SUCCESS) {//一键登录 点击更多
                                        Tracker.getInstance().logClick("首页_成长日历", "成长日历-更多", 0, "", "更多");
                                        Intent intent = new Intent(activityContext, MyRiLiActivity.class);
                                        intent.putExtra("orgId", orgId);
                                        intent.putExtra("storeCode", storeCode);
                                        activityContext.startActivity(intent);
                                    }
                                }
                            }
                    );
                } else {
                    //用户已登陆 更多
                    Tracker.getInstance().logClick("首页_成长日历", "成长日历-更多", 0, "", "更多");
                    Intent intent = new Intent(activityContext, MyRiLiActivity.class);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("storeCode", storeCode);
                    activityContext.startActivity(intent);
                }
            }
        });

        // Moves one card left, clamped at 0. The page change fires onPageSelected, which calls
        // displayBtn and refetches the calendar with the loading dialog enabled.
        com.jakewharton.rxbinding2.view.RxView.clicks(babyCardBtnLeft).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                canLoading = true;
                int c = currentBabyPosition;
                c--;
                vpBabyCard.setCurrentItem(c < 0 ? 0 : c);
            }
        });

        // Moves one card right and stays put when already on the last card. For example, with 3
        // cards and currentBabyPosition 2, c becomes 3, which equals the size, so the current item
        // stays 2.
        com.jakewharton.rxbinding2.view.RxView.clicks(babyCardBtnRight).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                canLoading = true;
                int c = currentBabyPosition;
                c++;
                vpBabyCard.setCurrentItem(babyCardList.size() == c ? currentBabyPosition : c);

            }
        });

    }

    /**
     * Opens the recharge screen for the stored store. Without a project type it passes page_id
     * "p_ly" and no projectType extra. With one it passes the projectType extra and an empty
     * page_id.
     */
    private void invoke(Context context, String projectType) {
        String storeId = App.getSharePreference().getString("leyuan_storeId");
        String storeName = App.getSharePreference().getString("leyuan_storeName");
        if (TextUtils.isEmpty(projectType)) {
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeId);
            intent.putExtra("storeName", storeName);
            intent.putExtra("page_id", "p_ly");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, RechargeCardActivity.class);
            intent.putExtra("storeCode", storeId);
            intent.putExtra("projectType", projectType);
            intent.putExtra("storeName", storeName);
            intent.putExtra("page_id", "");
            context.startActivity(intent);
        }
    }

    /**
     * Counts calendar-day boundaries between two moments, not whole 24-hour spans. Example: start
     * at 10:00 on day 1 and end at 09:00 on day 3 gives 47 h, which is 1 whole day. Moving the end
     * back 1 + 1 days lands on day 1, which matches the start, so the result is 2. With an end at
     * 11:00 on day 3 the span is 49 h, which is 2 days. Moving back 3 days lands on the day before
     * the start, so the result stays 2.
     */
    public static int getTimeDistance(Date start, Date end) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(start);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(end);
        long startT = calendar1.getTime().getTime();
        long endT = calendar2.getTime().getTime();
        // Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000. The integer division truncates
        // partial days.
        long Step = 24 * 60 * 60 * 1000;
        int stepInt = (int) ((endT - startT) / Step);

        // 设置过了的时间
        calendar2.add(Calendar.DAY_OF_MONTH, -stepInt);
        // 重新设置新的结束时间
        calendar2.add(Calendar.DATE, -1);
        // 比较是否相同
        if (calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE)) {
            stepInt++;
        } else {
            stepInt += 0;
        }
        return stepInt;
    }

    /**
     * Offsets today's day-of-year by i and keeps the current time of day. Calendar is lenient by
     * default, so a value past the year's end rolls into the next year. For example, day 360 + 10
     * = 370 in a 365-day year becomes day 5 of the following year.
     */
    public Date getDay(int i) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);   //当前天属于一年的第几天
        calendar.set(Calendar.DAY_OF_YEAR, day + i);
        return calendar.getTime();

    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives an index from 0 to 6
     * into an array that starts with the Sunday label.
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

    public static String getDate() {
        Date date = Calendar.getInstance().getTime();
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Refills the shared course and activity lists from the CalendarData whose date equals date1.
     * If no day matches, both lists stay empty. All three adapters are then notified so the lists
     * and the strip highlight update together.
     */
    private void getToDayData(String date1) {
        courseLists.clear();
        activityLists.clear();
        for (CalendarData calendarData : calendarDataList) {
            if (calendarData.getDate().equals(date1)) {
                courseLists.addAll(calendarData.getCourseLists());
                activityLists.addAll(calendarData.getActivityLists());
            }
        }
        myKechengAdapter.notifyDataSetChanged();
        myHuoDongAdapter.notifyDataSetChanged();
        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
    }

    /**
     * Confirmation step before booking. Type -11 gets the waiting-list wording and every other
     * type gets the regular booking wording. Confirm posts the booking through YuYue. Cancel and
     * dismiss report false, which yueKe ignores because it acts only on true.
     */
    private void showYuYueDialog(Activity activity, final CalendarData.CourseList entity, final onYuYueListener listener, final int type) {
        CustomDialogManager.show(activity, CustomDialogManager.ADDBABY, "温馨提示", type == -11 ? "课已约满，确认进行候补？" : "要帮宝宝养成良好的习惯哦～\n确认预约吗?", "",
                "取消", "确认", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        YuYue(entity, type, listener);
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
     * Posts the booking. The org id comes from the course's own storeId, not the orgId field, and
     * the plan is identified by plan_id. Type -11 sends action APPOINT_WAIT (waiting list) and
     * everything else sends APPOINT. Errors while building the URL are caught and logged, and then
     * no request is sent.
     */
    private void YuYue(final CalendarData.CourseList entity, final int type, final onYuYueListener listener) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("orgId", entity.getStoreId());
            map.put("stuId", stuId);
            map.put("planId", entity.getPlan_id());
            if (type == -11) {
                map.put("action", "APPOINT_WAIT");
            } else {
                map.put("action", "APPOINT");
            }
            URLEntity url = URLManager.getURL("growthcourse1011", map);
            Log.d(TAG, "growthcourse URL:" + url.url);
            Log.d(TAG, "growthcourse params:" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(@NonNull String json) throws Exception {
                            Log.d("GrowthCalendarVH", "URL_INDEX_1003 报文=>" + json);
                            return ResponseManager.parseResponse(json);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(((LifecycleOwner) activityContext), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            // Starts from failure and a generic failure message, then uses the
                            // response's success flag and non-empty message.
                            boolean success = false;
                            String message = "课程预约失败";
                            if (responseEntity != null) {
                                success = responseEntity.isSuccess();
                                message = !TextUtils.isEmpty(responseEntity.getMessage()) ? responseEntity.getMessage() : "课程预约失败";
                            }
                            code = responseEntity.getCode();
                            // Codes 51007 and 51008 show a dialog whose buy button opens the
                            // recharge screen for the course's project type. Every other code,
                            // successful or not, just shows the message as a toast.
                            if ("51007".equals(code) || "51008".equals(code)) {
                                CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY, "温馨提示", message, "",
                                        "重新选择", "去购买", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void ok() {
                                                invoke(activityContext, entity.getProjectType());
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
                                CustomToastManager.showCenterOnlyTextToast(activityContext, message);
                            }
                            // The listener receives the success flag on every onNext path, so
                            // yueKe updates the row only when the server reported success.
                            listener.onYuYue(success);
                        }

                        // A transport or parsing failure shows the exception message as a toast.
                        // The listener is not called, so the course row is left unchanged.
                        @Override
                        public void onError(Throwable e) {

                            String msg = "课程预约失败";
                            if (e != null) {
                                msg = e.getMessage();
                            }
                            CustomToastManager.showCenterOnlyTextToast(activityContext, msg);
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
     * Applies a successful booking locally instead of refetching the calendar. Today's courses get
     * stype "4" and other days get stype "1", and the used-seat count goes up by one. Waiting-list
     * bookings get stype "5" and a queue number one past appointedWaitNum. For example,
     * vip_stu_used "3" becomes "4", and appointedWaitNum 2 gives line number 3.
     */
    private void yueKe(final CalendarData.CourseList entity, final int pos, final int type) {
        showYuYueDialog(activityContext, entity, new onYuYueListener() {
            @Override
            public void onYuYue(boolean success) {
                if (success) {
                    try {
                        if (entity.getPtdate().equals(date)) {
                            if (type == -11) {
                                entity.setStype("5");
                                int appointedWaitNum = entity.getAppointedWaitNum();
                                entity.setUserAppointLineNo( appointedWaitNum + 1);
                            } else {
                                entity.setStype("4");
                                // Integer.valueOf throws NumberFormatException for an empty or
                                // non-numeric count. The catch below logs it and skips the redraw
                                // and the date marker update.
                                int intValue = Integer.valueOf(entity.getVip_stu_used());
                                entity.setVip_stu_used(String.valueOf(intValue + 1));
                            }
                            // pos is the adapter position from the tap. It indexes courseLists,
                            // which holds only the currently selected day's courses.
                            courseLists.set(pos, entity);
                            Tracker.getInstance().logAppointConfirm((entity.getProjectTypeName() + "课"), entity.getCs_id(), entity.getCs_name(), "成长日历", System.currentTimeMillis(), storeCode, App.getSharePreference().getString("leyuan_storeName"), "确认预约");
                        } else {
                            if (type == -11) {
                                entity.setStype("5");
                                int appointedWaitNum = entity.getAppointedWaitNum();
                                entity.setUserAppointLineNo(appointedWaitNum + 1);
                            } else {
                                entity.setStype("1");
                                int intValue = Integer.valueOf(entity.getVip_stu_used());
                                entity.setVip_stu_used(String.valueOf(intValue + 1));
                            }
                            courseLists.set(pos, entity);
                        }
                        myKechengAdapter.notifyDataSetChanged();
                        // Marks the strip entry at myGrowthPosition as having a booking so its
                        // marker appears after the redraw.
                        CalendarData calendarData = calendarDataList.get(myGrowthPosition);
                        calendarData.setHaveAppointAvail("1");
                        calendarDataList.set(myGrowthPosition, calendarData);
                        myHomeGrowthCalendarAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.d(TAG, "onYuYue: ", e);
                    }
                }
            }
        }, type);
    }

    /**
     * Applies a baby-list result. null, meaning a failed request, hides the cards, clears stuId
     * and the stored entity, and still loads the calendar with an empty student id, so dates and
     * activities can show without a baby.
     */
    private void initBabyCard(CalendarBabyEntity calendarBabyEntity) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH=====>initBabyCard");
        if (calendarBabyEntity == null) {
            rlBabyCards.setVisibility(View.GONE);
            stuId = "";
            this.calendarBabyEntity = null;
            getNetGrowthList(stuId, date);
            return;
        }
        this.calendarBabyEntity = calendarBabyEntity;
        babyCardList = calendarBabyEntity.getBabyList();
        // The card row is visible only when at least one baby exists. A null list is swapped for
        // an empty one so the pager adapter can count it.
        rlBabyCards.setVisibility(babyCardList != null && babyCardList.size() > 0 ? View.VISIBLE : View.GONE);
        if (babyCardList == null) {
            babyCardList = new ArrayList<>();
        }

        BabyCardAdapter babyCardAdapter = new BabyCardAdapter(activityContext, babyCardList);
        vpBabyCard.setAdapter(babyCardAdapter);
        // Each call registers another page listener on the pager.
        vpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.logDebugTag("GrowthCalendarVH", "onPageSelected==" + i);
                // Skips the refetch when the selected page is already the current baby. That is
                // why the initial index below is applied by calling displayBtn directly.
                if (i != currentBabyPosition) {
                    displayBtn(i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With no babies the cards are hidden and stuId is cleared before the calendar request, so
        // a previous baby's id is not sent.
        if (babyCardList.size() == 0) {
            rlBabyCards.setVisibility(View.GONE);
            stuId = "";
            getNetGrowthList(stuId, date);
        } else {
            // With no baby chosen yet, start at the first card. Once stuId is set,
            // currentBabyPosition is kept, so a refresh stays on the same card index; an index no
            // longer in the list falls back to the first card.
            if (TextUtils.isEmpty(stuId) || currentBabyPosition >= babyCardList.size()) {
                currentBabyPosition = 0;
            }
            vpBabyCard.setCurrentItem(currentBabyPosition);
            displayBtn(currentBabyPosition);
        }
    }


    /**
     * General baby-list request with empty stuId and projectType. Codes 403, 404 and 200 get fixed
     * client-side messages, and 5001 keeps its code with no message. Both success and error end in
     * initBabyCard; an error passes null so the calendar still loads.
     */
    private void getBabyList() {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> map = new HashMap<String, Object>();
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
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
            return;
        }
        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(@NonNull String json) throws Exception {
                        LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        CalendarBabyEntity entity = null;
                        if (dataObject != null) {
                            entity = new CalendarBabyEntity();
                            entity.setCode(dataObject.optString("code"));
                            if ("403".equals(dataObject.optString("code"))) {//去购买
                                entity.setMsg("您还没有购买乐园课程，请点击\"乐园充值\"购买课程。");
                            } else if ("404".equals(dataObject.optString("code"))) {//去添加
                                entity.setMsg("您还没有添加宝宝，请前往\"我的\"页面添加宝宝。");
                            } else if ("200".equals(dataObject.optString("code"))) {
                                entity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                                // As in the per-course check, a missing "babyList" throws, and the
                                // error path hands null to initBabyCard.
                                JSONArray jsonArray = dataObject.getJSONArray("babyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> babyItemEntityList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity babyItemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        babyItemEntity.setId(jsonObject1.optString("id"));
                                        babyItemEntity.setName(jsonObject1.optString("name"));
                                        babyItemEntity.setBirth(jsonObject1.optString("birth"));
                                        babyItemEntity.setHeadImage(jsonObject1.optString("headImage"));
                                        babyItemEntity.setCourseUrl(jsonObject1.optString("courseUrl"));
                                        babyItemEntity.setGender(jsonObject1.optString("gender"));
                                        babyItemEntityList.add(babyItemEntity);
                                    }
                                    entity.setBabyList(babyItemEntityList);
                                }
                            }
                        } else {
                            JSONObject meta = jsonObject.optJSONObject("meta");
                            if (meta != null) {
                                entity.setCode(meta.getString("code"));
                            }
                        }

                        return entity;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(((LifecycleOwner) activityContext), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final CalendarBabyEntity entity) {
                        initBabyCard(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        initBabyCard(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Full-screen loading dialog. The layout is set in onCreate, the loading image is loaded
     * through Glide, and touches outside the dialog do not dismiss it.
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
            setContentView(R.layout.layout_calendar_dialog_loading);

            final ImageView imageView = findViewById(R.id.iv_loading);
            GlideApp.with(context)
                    .load(R.drawable.loading)
                    .into(imageView);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Pager adapter over babyCardList itself. Each page is a freshly inflated card, and the card's
     * own View is the page key.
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
            // Identity check, because instantiateItem returns the inflated view as the page
            // object.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without a parent and added to the container below; destroyItem removes the
            // same view.
            View babyCardView = View.inflate(context, R.layout.layout_baby_card, null);
            final CalendarBabyEntity.BabyItemEntity entity = babyCards.get(position);
            CircularImage ivBabyIcon = (CircularImage) babyCardView.findViewById(R.id.iv_baby_icon);
            GlideApp.with(context)
                    .load(entity.getHeadImage())
                    .into(ivBabyIcon);
            ImageView ivGender = (ImageView) babyCardView.findViewById(R.id.iv_gender);
            // Gender "N" hides the icon. "M" shows the male drawable, and any other value shows
            // the female one.
            ivGender.setVisibility("N".equals(entity.getGender()) ? View.GONE : View.VISIBLE);
            GlideApp.with(context)
                    .load("M".equals(entity.getGender()) ? R.drawable.male : R.drawable.female)
                    .into(ivGender);
            ((TextView) babyCardView.findViewById(R.id.tv_name)).setText(entity.getName());
            ((TextView) babyCardView.findViewById(R.id.tv_birth_day)).setText("出生日 : " + entity.getBirth());
            babyCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the card or the avatar opens the baby's course URL only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(entity.getCourseUrl()))
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ivBabyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl()))
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    // The avatar tap is logged only when both the baby's id and name are
                    // non-empty.
                    if (entity != null) {
                        if (!TextUtils.isEmpty(entity.getId()) && !TextUtils.isEmpty(entity.getName())) {
                            Tracker.getInstance().logClick("乐园", "成长日历-宝宝头像", position, entity.getId(), entity.getName());
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(babyCardView);
            return babyCardView;
        }
    }

    /**
     * Result of a booking attempt. The cancel, dismiss and error-free response paths report
     * through it, and yueKe updates local state only for true.
     */
    public interface onYuYueListener{
        void onYuYue(boolean success);
    }
}
