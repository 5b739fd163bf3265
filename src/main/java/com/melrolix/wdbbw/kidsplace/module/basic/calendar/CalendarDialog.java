/*
 * Shows a full-screen dialog listing one day's growth and physical classes for a student at a
 * store, and lets the user book a class or open its check-in QR code. getClassList fetches the
 * day's classes and fills dataList, putting a header row before each group, then either builds the
 * dialog through show() or, during refresh(), hands the new list to the adapter. A booking tap
 * first checks through getBabyList that the student has a bound baby, then yueKe asks for
 * confirmation with showYuYueDialog, and YuYue sends the booking request. Each network call is
 * requested on the io scheduler, parsed on computation and delivered on the main thread, and is
 * disposed when the hosting activity reaches ON_DESTROY. The fields isRefresh, jinRu, isShow and
 * code carry state between these steps and decide whether the calendar dialog is shown again after
 * a secondary dialog closes.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBaseEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarDialogEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.Growthcourse1005Function;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.GrowthCalendarVH;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import analytics.tracker.Tracker;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Not a View itself: holds the Dialog, its RecyclerView adapter and the request state, and
 * rebuilds the Dialog each time show() runs. The activity passed in must also be a LifecycleOwner,
 * because every request casts it to one so that it can be disposed automatically.
 */
public class CalendarDialog {

    public static final String TAG = CalendarDialog.class.getSimpleName();
    /**
     * Created anew on each show(), and read by refresh and by the booking callbacks to update rows
     * in place; it stays null until show() has run.
     */
    public CalendarAdapter adapter;
    /**
     * Rows are header placeholders (calendarType "-100") followed by the class rows of that group.
     * After the first refresh the adapter holds this same list object, not a copy.
     */
    public List<CalendarDialogEntity> dataList = new ArrayList<>();
    public RecyclerView mRecycleView;
    public Activity activityContext;
    /**
     * Rebuilt by each show(). The booking and QR flows dismiss it and later call show() on the
     * same instance, so it can be hidden and shown many times.
     */
    public Dialog dialog;
    /**
     * Called from the dialog's dismiss listener without a null check, so it must be set before the
     * dialog can first be dismissed.
     */
    public onRefreshListener refreshListener;
    public String stuId = "";
    public String orgId = "";
    /**
     * Sent unchanged as ptDate to select which day's classes are listed.
     */
    public String date = "";
    public CustomePorgressDialog pd;
    /**
     * Set from the last class-list response: entityBool is true when growth classes came back and
     * physicalsBool when physical classes came back. show() uses them to toggle the ll_no_data
     * layout.
     */
    public boolean entityBool = false;
    public boolean physicalsBool = false;
    public LinearLayout chengZhangLinearlayout;
    /**
     * Decides whether the calendar dialog comes back when a baby-check prompt closes: true shows
     * it again, false dismisses it. It starts true, and only the branches that route to another
     * screen set it to false.
     */
    public boolean jinRu = true;

    /**
     * Cleared when the user picks the purchase action after a 51007 or 51008 booking reply, so
     * that closing the prompt does not bring the calendar dialog back.
     */
    public boolean isShow = true;
    /**
     * Last status code of a booking reply, starting at "-1". YuYue writes it before it notifies
     * the listener, so yueKe always reads the code of the reply it is handling.
     */
    public String code = "-1";

    /**
     * True while a refresh() fetch is meant to update the open list in place. False makes the next
     * successful fetch call show() instead. See refresh().
     */
    public boolean isRefresh = false;

    public static final int CUSTOM_YUYUE = 0;//本日类型：可预约
    public static final int CUSTOM_SHANGKE = 1;//本日类型：可上课


    /**
     * Stores only the request parameters and prepares the progress dialog. Nothing is fetched or
     * shown until getClassList or refresh is called.
     */
    public CalendarDialog(Activity activityContext, String stuId, String orgId, String date) {
        this.activityContext = activityContext;
        this.stuId = stuId;
        this.orgId = orgId;
        this.date = date;
        // Shared by the class-list and booking requests: shown in onSubscribe and hidden by
        // dissPdDialog. The user can close it with back or an outside tap.
        pd = new CustomePorgressDialog(activityContext);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(true);

    }

    /**
     * Must be called before the dialog is shown, since every dismiss calls the listener.
     */
    public void setRefreshListener(onRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    //计算时间差方法
    public String dateDiff(String toDetailTime) {
        // Compares the current minute with toDetailTime, in "yyyy-MM-dd HH:mm" form. Both values
        // are rounded to whole minutes by formatting and parsing with the same pattern, so seconds
        // never affect the result. A string that fails to parse is logged and "0" is returned.
        String returnStr = "0";// 2：当前时间不早于该时间 1：该时间在30分钟内 0：其他
        long diff = 0;
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;

        // Formatting the current time with this pattern and parsing it back cuts off seconds and
        // milliseconds, so both sides have the same precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String simpleNow = sdf.format(new Date(System.currentTimeMillis()));//时间格式一定要统一
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(simpleNow);  //简单的类型转换
            date2 = sdf.parse(toDetailTime);  //简单的类型转换
            //获得两个时间的毫秒时间差异
            diff = sdf.parse(simpleNow).getTime() - sdf.parse(toDetailTime).getTime();   //前面减后面
            // Java's / and % truncate toward zero, so for a negative diff all parts come out zero
            // or negative. Example: -1,200,000 ms gives day 0, hour 0, min -20.
            day = diff / (24 * 60 * 60 * 1000);              //从相差毫秒数计算出相差的天数
            hour = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);//从相差毫秒数计算出相差开去天数后剩余的小时数
            min = (diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000); //从相差毫秒数计算出相差开去天数和小时后剩余的分钟数
            sec = (diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000)) / (1000); //从相差毫秒数计算出相差开去天数和小时后剩余的sec钟数
            // The same minute counts as reached, so a target equal to the current minute returns
            // "2".
            if (diff >= 0) {

                returnStr = "2";

            } else {

                // Only a target less than one hour ahead reaches this test. Example: 20 minutes
                // ahead gives min -20, which is not below -30, so "1". 40 minutes ahead gives min
                // -40, so "0". 70 minutes ahead gives hour -1, so "0".
                if (day == 0 && hour == 0 && min < 0) {

                    if (min < -30) {
                        returnStr = "0";
                    } else {
                        returnStr = "1";
                    }

                } else {
                    returnStr = "0";
                }
            }
            return returnStr;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Builds and shows a new Dialog over the current dataList. Normally this happens from
     * getClassList when isRefresh is false. Clearing isRefresh here means a later fetch rebuilds
     * the dialog, until refresh() sets the flag again.
     */
    public void show() {

        isRefresh = false;

        // The style resource comes from an outside SDK's R class, not from this app's R.
        dialog = new Dialog(activityContext, com.fun.sdk.R.style.CustomDialog);
        //创建的对话框尺寸动态获取全屏
        DisplayMetrics dm = new DisplayMetrics();
        activityContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels; // 屏幕宽度（像素）
        int mScreenHeight = dm.heightPixels; // 屏幕高度（像素）
        // The width is assigned twice and ends up MATCH_PARENT. The final size is set by setLayout
        // after dialog.show() at the end of this method.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = mScreenWidth * 1;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        Window mWindow = dialog.getWindow();
        mWindow.setAttributes(layoutParams);
        dialog.getWindow().setDimAmount(0.6f);//设置背景变暗程度
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
        // Android only accepts a window feature request before content is added, so this must come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_calendar, null);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        chengZhangLinearlayout = view.findViewById(R.id.ll_no_data);
       // The ll_no_data layout is shown when either class group has rows, and hidden when both are
       // empty.
       if (entityBool || physicalsBool){
           if (chengZhangLinearlayout != null) {
               chengZhangLinearlayout.setVisibility(View.VISIBLE);
           }
       }else {
           if (chengZhangLinearlayout != null) {
               chengZhangLinearlayout.setVisibility(View.GONE);
           }
       }

        ImageView mImg_Close = view.findViewById(R.id.mImg_Close);
        mImg_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing fires the dismiss listener below, so the close button also triggers
                // refreshListener.onRefresh().
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter starts with a copy of dataList's current entries. After that it only changes
        // through setDataList or notifyDataSetChanged.
        adapter = new CalendarAdapter(activityContext, dataList);
        adapter.setListener(new onItemClickListener() {
            @Override
            public void onItmeClick(int isSign, CalendarDialogEntity entitys, int pos) {
                // The calendar dialog is hidden before the QR or booking flow opens its own
                // dialog. The dismiss listener therefore fires here too, and the flows call
                // dialog.show() again when they finish.
                if (dialog != null) {
                    dialog.dismiss();
                }
                String calendarType = "成长课";
                // calendarType "2" marks a physical class and anything else a growth class. The
                // label is only used for the tracking events below.
                if (entitys.getCalendarType().equals("2")) {
                    calendarType = "体能课";
                } else {
                    calendarType = "成长课";
                }
                // CUSTOM_SHANGKE goes to class (shows the QR code). CUSTOM_YUYUE books the class.
                if (isSign == CUSTOM_SHANGKE) {
                    //上课点击(签到)
                    String storeCode = App.getSharePreference().getString("leyuan_storeId");
                    String storeName = App.getSharePreference().getString("leyuan_storeName");
                    Tracker.getInstance().trackGoToClass(entitys.getCs_name(), entitys.getCs_id(), calendarType, storeCode,
                            storeName, "成长日历");
                    // Once the QR dialog closes, the calendar dialog is shown again without
                    // refetching.
                    CustomClassQrcodeDialog.show(activityContext, entitys.getQcCode(), new CustomClassQrcodeDialog.onCustomDismissListener() {
                        @Override
                        public void onDismiss() {
                            dialog.show();
                        }
                    });
                } else if (isSign == CUSTOM_YUYUE) {
                    //预约点击(约课)
                    if (entitys != null && !TextUtils.isEmpty(entitys.getPtdate()) && !TextUtils.isEmpty(entitys.getStart_time())) {

                        // Tracking only: it converts "ptdate start_time" to epoch seconds for the
                        // click event. Any parse or tracking failure is swallowed, so the booking
                        // check below still runs.
                        try {
                            String storeCode = App.getSharePreference().getString("leyuan_storeId");
                            String storeName = App.getSharePreference().getString("leyuan_storeName");
                            String ptDate = entitys.getPtdate();
                            Log.d("-----------p日历：", ptDate);
                            String sTime = entitys.getStart_time();
                            Log.d("-----------s日历：", sTime);
                            String sdt = ptDate + " " + sTime;
                            Log.d("-----------sdt日历：", sdt);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = simpleDateFormat.parse(sdt);
                            long time = date.getTime();
                            // Integer division turns milliseconds into whole seconds. Example:
                            // 12,345,678 ms becomes 12,345.
                            time = time / 1000;
                            Log.d("-----------time日历：", time + "");
                            Tracker.getInstance().trackAppointClick(calendarType,entitys.getCs_id(), entitys.getCs_name(), "成长日历", time , storeCode, storeName,"立即预约");
                        } catch (Exception e) {

                        }
                    }
                    // True for growth-class rows. It is passed on so the confirmation step can
                    // choose the tracking label.
                    boolean isEntities = !entitys.getCalendarType().equals("2");
                    getBabyList(entitys, pos, isEntities);

                }
            }
        });
        mRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs on every dismiss, including the temporary ones made before the QR or
                // booking dialogs open.
                refreshListener.onRefresh();
            }
        });
        // Neither back nor an outside tap closes the dialog. Only the close icon, an item tap or
        // code can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back press so it does nothing. Repeat events fall through,
                // but the dialog is not cancelable anyway.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        // After showing, the window is resized to the full screen width and to the screen height
        // minus the x86 dimension. This replaces the MATCH_PARENT size set above.
        dialog.show();


        // 设置dialog的宽高
        dialog.getWindow().setLayout(mScreenWidth,
                mScreenHeight - activityContext.getResources().getDimensionPixelSize(R.dimen.x86));
    }

    /**
     * Checks with the growthcourse1001 request whether the student may book this project type. If
     * so, it goes on to yueKe; otherwise it shows a prompt whose action depends on the status
     * code. If the URL cannot be built, only a log line is written and nothing else happens.
     */
    private void getBabyList(final CalendarDialogEntity entitys, final int pos, final boolean isChengZhang) {
        LogUtils.logDebugTag("GrowthCalendarVH", "GrowthCalendarVH====>getBabyList");
        Map<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("stuId", stuId);
        map.put("projectType", entitys.getProjectType());
        URLEntity url = null;
        try {
            url = URLManager.getURL("growthcourse1001", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url != null) {
            LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001：" + url.url + "  参数：" + url.jsonParams);
            // The request runs on the io scheduler and parsing on the computation scheduler. The
            // result is delivered on the main thread, where dialogs can be shown, and the
            // subscription ends when the activity reaches ON_DESTROY.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() {
                @Override
                public CalendarBabyEntity apply(String s) throws Exception {
                    LogUtils.logDebugTag("GrowthCalendarVH", "URL_GROWTH_COURSE_1001 报文=>" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    CalendarBabyEntity babyEntity = null;
                    // A "data" object carries the booking status. Without it, only meta.code is
                    // copied, with no message, so onNext below shows nothing for that case.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        babyEntity = new CalendarBabyEntity();
                        babyEntity.setCode(data.optString("code"));//status 200数据 5001去开库 403 禁止/等于 404添加宝宝

                        if ("403".equals(data.optString("code"))) {//禁止
                            babyEntity.setMsg(data.optString("msg"));

                        } else if ("404".equals(data.optString("code"))) {//添加宝宝
                            babyEntity.setMsg(data.optString("msg"));

                        } else if ("5001".equals(data.optString("code"))) {//开库
                            babyEntity.setMsg(data.optString("msg"));

                        } else if ("200".equals(data.optString("code"))) {
                            babyEntity.setMsg(data.optString("msg"));

                            // getJSONArray throws when "babyList" is missing, which ends the
                            // stream in onError, where nothing is shown. An empty array leaves the
                            // baby list null.
                            JSONArray babyList = data.getJSONArray("babyList");
                            if (babyList != null && babyList.length() > 0) {
                                List<CalendarBabyEntity.BabyItemEntity> entity = new ArrayList<>();
                                for (int i = 0; i < babyList.length(); i++) {
                                    JSONObject object = babyList.getJSONObject(i);
                                    CalendarBabyEntity.BabyItemEntity bitem = new CalendarBabyEntity.BabyItemEntity();
                                    bitem.setId(object.optString("id"));
                                    bitem.setName(object.optString("name"));
                                    bitem.setBirth(object.optString("birth"));
                                    bitem.setHeadImage(object.optString("headImage"));
                                    bitem.setCourseUrl(object.optString("courseUrl"));
                                    bitem.setGender(object.optString("gender"));
                                    entity.add(bitem);
                                }
                                babyEntity.setBabyList(entity);
                            }

                        }
                    } else {
                        JSONObject meta = jsonObject.optJSONObject("meta");
                        if (meta != null) {
                            babyEntity = new CalendarBabyEntity();
                            babyEntity.setCode(meta.getString("code"));
                        }
                    }
                    return babyEntity;
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CalendarBabyEntity entity) {
                    // Cases are tried in order: 200 with at least one baby books the class; 200
                    // with a null list asks the user to bind one; any other code with a message
                    // shows a prompt. A reply matching none of these, such as one with an empty
                    // message, changes nothing on screen, and the calendar dialog stays hidden.
                    String statusCode = entity.getCode();//status 200数据 5001去开库 403 禁止/等于 404添加宝宝
                    if ("200".equals(statusCode) && entity.getBabyList() != null && entity.getBabyList().size() > 0) {
                        //代表获取到宝宝信息 去下单
                        yueKe(entitys, pos, isChengZhang);
                    } else if ("200".equals(statusCode) && entity.getBabyList() == null) {
                        // Replaces the server message with a fixed prompt. A 200 reply with an
                        // empty babyList array lands here too, because the parser only sets the
                        // list when it has entries.
                        entity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                        CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY,
                                "温馨提示", entity.getMsg(), "", "", "确认", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                // Recomputed from the entity so that it also covers an empty list.
                                // It then opens the shared moreUrl from GrowthCalendarVH, but only
                                // when that URL is non-empty.
                                boolean isBoth = "200".equals(entity.getCode()) && (entity.getBabyList() == null || entity.getBabyList().size() <= 0);
                                if (isBoth) {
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
                                // jinRu is false only when ok() navigated away, and then the
                                // calendar dialog stays closed. Otherwise it comes back.
                                if (jinRu) {
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, true);
                    } else if (!TextUtils.isEmpty(entity.getMsg())) {

                        // Button label by status: 404 gets the add-baby text, 403 the purchase
                        // text, 5001 the open-new-card text, and any other code the plain confirm
                        // text.
                        String okPrompt = "确定";
                        if ("404".equals(statusCode)) {
                            okPrompt = "添加宝宝";
                        } else if ("403".equals(statusCode)) {//禁止/等于
                            okPrompt = "去购买";
                        } else if ("5001".equals(statusCode)) {//开库
                            okPrompt = "开设新卡";
                        }

                        CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY,
                                "温馨提示", entity.getMsg(), "", "", okPrompt, new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {

                                // Each recognised code sends the user elsewhere and clears jinRu
                                // so the calendar dialog is not re-shown: 5001 opens the card page
                                // with the stored store id appended, 403 opens the recharge
                                // screen, 404 opens the add-baby page.
                                if ("5001".equals(entity.getCode())) {//开库
                                    jinRu = false;
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK  + App.getSharePreference().getString("leyuan_storeId"));
                                } else if ("403".equals(entity.getCode())) {//禁止/等于
                                    jinRu = false;
                                    invoke(activityContext, entitys.getProjectType());
                                } else if ("404".equals(entity.getCode())) {//添加宝宝
                                    jinRu = false;
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_BaByAdd);
                                }

                                // Only a 200 reply with no babies reaches this check. Replies like
                                // that are handled by the earlier branch in onNext, which has its
                                // own dialog.
                                if ("200".equals(entity.getCode())
                                        && (entity.getBabyList() == null || entity.getBabyList().size() <= 0)) {
                                    if (!TextUtils.isEmpty(GrowthCalendarVH.moreUrl)) {
                                        jinRu = false;
                                        WebIntentManager.routeURL(activityContext, GrowthCalendarVH.moreUrl);
                                    }
                                }
                            }

                            @Override
                            public void cancel() {
                                // Cancelling keeps the user in the calendar for the three
                                // recognised codes and closes it for anything else.
                                if ("5001".equals(entity.getCode())
                                        || "403".equals(entity.getCode())
                                        || "404".equals(entity.getCode())) {

                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {
                                // On dismiss the calendar dialog returns only if ok() did not
                                // navigate away. Unrecognised codes always close it.
                                if ("5001".equals(entity.getCode())
                                        || "403".equals(entity.getCode())
                                        || "404".equals(entity.getCode())) {
                                    if (jinRu) {
                                        if (dialog != null) {
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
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
        } else {
            LogUtils.logDebugTag("GrowthCalendarVH", "获取URL错误：URL_GROWTH_COURSE_1001=index1003");
        }
    }

    /**
     * Opens the recharge-card screen for the store saved in shared preferences. An empty
     * projectType sends page_id "p_ly" and no projectType; otherwise projectType is added and
     * page_id is empty.
     */
    private void invoke(Context context, String projectType) {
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
     * 未在刷新时重新获取课程列表
     */
    public void refresh() {

        // Skips the call while a refresh is already flagged, so repeated calls cannot start
        // overlapping fetches. The flag stays set after the fetch ends, so a later refresh() does
        // nothing until show(), a booking tap or a title tap clears it.
        if (!isRefresh) {
            isRefresh = true;
            getClassList();
        }
    }

    /**
     * Fetches the classes for date with the growthcourse1005 request and parses them with
     * Growthcourse1005Function. An empty projectType asks for no type filter. What happens to the
     * result depends on isRefresh: update the open list, or build the dialog.
     */
    public void getClassList() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("orgId", orgId);
            map.put("stuId", stuId);
            map.put("ptDate", date);
            map.put("projectType", "");
            URLEntity url = null;
            try {
                url = URLManager.getURL("growthcourse1005", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a URL it only logs and returns. No progress dialog has been shown at this
            // point, so nothing needs closing.
            if (url == null) {
                Log.e("GrowthCalendarVH", "获取URL错误：URL_GrowthCourse1005=growthcourse1005");
                return;
            }
            LogUtils.logDebugTag("GrowthCalendarVH", "URL_GrowthCourse1005：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new Growthcourse1005Function()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.Observer<CalendarBaseEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The progress dialog appears when the subscription starts. onError or
                    // onComplete closes it through dissPdDialog.
                    if (pd != null) {
                        pd.show();
                    }
                }

                @Override
                public void onNext(CalendarBaseEntity entity) {
                    try {
                        // A "203" status leaves dataList and the dialog as they are, with no
                        // toast. The progress dialog is still closed by onComplete.
                        if (TextUtils.equals("203",entity.getStatus())){
                            return;
                        }

                        // Both flags are overwritten on every non-203 reply. A reply with neither
                        // group makes both false, even though dataList keeps its older rows.
                        entityBool = entity.getEntities() != null && entity.getEntities().size() > 0 ? true : false;
                        physicalsBool = entity.getPhysicals() != null && entity.getPhysicals().size() > 0 ? true : false;

                        // dataList is cleared only when new rows exist. With no rows, the old list
                        // stays and only a "no data" toast appears.
                        if (entityBool || physicalsBool) {
                            dataList.clear();
                            // Physical classes always come first, then growth classes, and each
                            // group gets a header row marked "-100" whose name is the group label.
                            // Example: 2 physical and 3 growth classes give 7 rows, with headers
                            // at positions 0 and 3.
                            if (physicalsBool) {
                                CalendarDialogEntity calendarDialogEntity = new CalendarDialogEntity();
                                calendarDialogEntity.setProjectTypeName("体能课");
                                calendarDialogEntity.setCalendarType("-100");
                                dataList.add(calendarDialogEntity);
                                dataList.addAll(entity.getPhysicals());
                            }
                            if (entityBool) {
                                CalendarDialogEntity calendarDialogEntity = new CalendarDialogEntity();
                                calendarDialogEntity.setProjectTypeName("成长课");
                                calendarDialogEntity.setCalendarType("-100");
                                dataList.add(calendarDialogEntity);
                                dataList.addAll(entity.getEntities());
                            }
                            // During a refresh, the open adapter takes this list object and
                            // redraws. Otherwise a new dialog is built, which sets isRefresh back
                            // to false.
                            if (isRefresh){
                                if ((entityBool || physicalsBool) && adapter !=null){
                                    adapter.setDataList(dataList);
                                }
                            }else {
                                show();
                            }
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "暂无数据");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onNext: ", e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dissPdDialog();
                }

                @Override
                public void onComplete() {
                    dissPdDialog();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getClassList: ", e);
        }


    }

    /**
     * Checks isShowing first, so calling it when the dialog is already closed does nothing.
     */
    private void dissPdDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Cuts a dash-separated date down to its second and third parts. Example: "a-b-c" gives "b-c",
     * "a-b-c-d" gives "b-c", and "a-b", with fewer than three parts, comes back unchanged. A null
     * input throws inside the try, is logged, and null is returned.
     */
    public String getYDString(String ptdate) {
        try {
            String[] split = ptdate.split("-");
            if (split.length >= 3) {
               return split[1] + "-" + split[2];
            }else {
                return ptdate;
            }
        } catch (Exception e) {
            LogUtils.logDebugTag(TAG, e.getMessage());
        }
        return  ptdate;
    }

    /**
     * Inner, not static, so bind code can change the outer isRefresh field. Rows with calendarType
     * "-100" use the header layout and all other rows use the class layout.
     */
    public class CalendarAdapter extends RecyclerView.Adapter<CalendarViewHolder> {
        public onItemClickListener listener;
        public Activity activityContext;

        public List<CalendarDialogEntity> dataList = new ArrayList<>();

        /**
         * Copies the given entries into its own list, so later changes to the outer list are not
         * seen until setDataList is called.
         */
        public CalendarAdapter(Activity activityContext, List<CalendarDialogEntity> dataList) {
            this.activityContext = activityContext;
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show up at
         * the next notify.
         */
        private void setDataList(List<CalendarDialogEntity> dataList){
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }

        public final int top_View = 1;
        public final int lesson_View = 2;

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any row whose calendarType is not "-100", null excepted, is a class row. A null
            // calendarType throws here.
            if (dataList != null && dataList.get(position).getCalendarType().equals("-100")) {
                return top_View;
            } else {
                return lesson_View;
            }
        }

        public void setListener(onItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Binds a header row with its group label and color, or a class row with its texts, tap
         * handlers and the styling of its course kind. Any exception is logged and the row is left
         * partly bound, so one bad entry does not stop the list from drawing.
         */
        @Override
        public void onBindViewHolder(@NonNull CalendarViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {
                final CalendarDialogEntity entity = dataList.get(position);
                if (entity != null) {

                    // The orange-yellow background goes to the growth-class header, and any other
                    // header name gets the light-blue one.
                    if (entity.getCalendarType().equals("-100")) {
                        String projectType = entity.getProjectTypeName();
                        holder.tvCalendarName.setText(projectType);

                        if (projectType.equals("成长课")) {
                            holder.tvCalendarName.setBackgroundResource(R.drawable.shape_corner_ffd24d_t8);
                        } else {
                            holder.tvCalendarName.setBackgroundResource(R.drawable.shape_corner_afd9ff_t8);
                        }
                    } else {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.mTv_Title.setText(entity.getCs_name());
                        // Example: a ptdate "a-b-c" with start "s" and end "e" shows as "b-c
                        // <weekDay> s-e". The date part is shortened by getYDString.
                        holder.mTv_Shijian.setText(getYDString(entity.getPtdate()) + " " + entity.getWeekDay() + " " + entity.getStart_time() + "-" + entity.getEnd_time());
                        holder.mTv_XueLing.setText(entity.getMin_month() + "-" + entity.getMax_month());
                        holder.mTv_KeWei.setText(entity.getVip_stu_used() + "/" + entity.getVip_stu());
                        // Holders are recycled, so a listener left over from a bookable row must
                        // be cleared. Only the "0" and "4" states below set a new one.
                        holder.mTv_Button.setOnClickListener(null);
                        holder.mTv_Title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Opening the course page clears isRefresh, so the next fetch
                                // rebuilds the dialog instead of updating it in place.
                                if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                                    isRefresh = false;
                                    WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        // stype 已约（1） 约课（0）上课（4）已上课（2）

                        if (TextUtils.equals("0", entity.getStype())) {
                            holder.mTv_Button.setText("立即预约");
                            holder.mTv_Button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    if (listener != null){
                                        //约课操作需要刷新
                                        isRefresh = false;
                                        // The tracking event is sent before the booking flow
                                        // starts, so it is logged even if the user later cancels.
                                        if (entity != null) {
                                            Map<String, String> properties = new HashMap<>();
                                            properties.put("date",entity.getStart_time());
                                            properties.put("shop_id", entity.getCs_id());
                                            properties.put("shop_name", entity.getCs_name());
                                            AnalyticsUtil.logWidgetClick("成长日历课程预约", "p_ly", "e_ly_course_order", AnalyticsUtil.mapToJsonObject(properties));
                                        }
                                        // position is the adapter position at bind time. yueKe
                                        // later uses it to replace this row in the outer dataList.
                                        listener.onItmeClick(CUSTOM_YUYUE, entity, position);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else if (TextUtils.equals("1", entity.getStype())) {
                            holder.mTv_Button.setText("已预约");
                        } else if (TextUtils.equals("2", entity.getStype())) {
                            holder.mTv_Button.setText("已上课");
                        } else if (TextUtils.equals("4", entity.getStype())) {
                            holder.mTv_Button.setText("去上课");
                            holder.mTv_Button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // No null check on listener here, unlike the booking branch.
                                    // show() always sets one before the list is displayed.
                                    listener.onItmeClick(CUSTOM_SHANGKE, entity, position);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                        // Physical-class rows get blue button styling and the second background
                        // image, and all other rows get orange styling and the first image. Glide
                        // falls back to class_img_error while loading or on failure.
                        if (entity.getCalendarType().equals("2")) {
                            holder.mTv_Button.setTextColor(Color.parseColor("#44B7ED"));
                            holder.mTv_Button.setBackgroundResource(R.drawable.button_blue_solid_c27);
                            GlideApp.with(activityContext).load("https://cdn.example/app/app/img/park/czk2.png").placeholder(R.drawable.class_img_error).error(R.drawable.class_img_error).into(holder.mImg_Bg);
                        } else {
                            holder.mTv_Button.setTextColor(Color.parseColor("#FA7F2D"));
                            holder.mTv_Button.setBackgroundResource(R.drawable.button_orange_c27);
                            GlideApp.with(activityContext).load("https://cdn.example/app/app/img/park/czk1.png").placeholder(R.drawable.class_img_error).error(R.drawable.class_img_error).into(holder.mImg_Bg);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.logDebugTag(TAG, e.getMessage());
            }
        }

        /**
         * Only the two view types from getItemViewType reach here, so the null return is not
         * reached in practice.
         */
        @NonNull
        @Override
        public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == top_View) {
                return new CalendarViewHolder(activityContext.getLayoutInflater().inflate(R.layout.item_calendar_top, parent, false));
            } else if (viewType == lesson_View) {
                return new CalendarViewHolder(activityContext.getLayoutInflater().inflate(R.layout.item_calendar, parent, false));
            }
            return null;
        }
    }

    /**
     * One holder type for both layouts. Views whose ids are missing from the inflated layout are
     * null, and each bind branch only touches the views that exist in its layout.
     */
    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv_Title, mTv_Shijian, mTv_XueLing, mTv_KeWei, mTv_Button, tvCalendarName;
        public ImageView mImg_Bg;

        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv_Title = itemView.findViewById(R.id.mTv_Title);
            mTv_Shijian = itemView.findViewById(R.id.mTv_Shijian);
            mTv_XueLing = itemView.findViewById(R.id.mTv_XueLing);
            mTv_KeWei = itemView.findViewById(R.id.mTv_KeWei);
            mTv_Button = itemView.findViewById(R.id.mTv_Button);
            mImg_Bg = itemView.findViewById(R.id.mImg_Bg);
            tvCalendarName = itemView.findViewById(R.id.tv_calendar_name);
        }
    }

    /**
     * isSign takes CUSTOM_YUYUE or CUSTOM_SHANGKE. postion is the row's adapter position.
     */
    public interface onItemClickListener {
        public void onItmeClick(int isSign, CalendarDialogEntity entitys, int postion);
    }

    public interface onRefreshListener {
        public void onRefresh();
    }

    /**
     * Asks for confirmation and books, then handles the result. On success the row is changed to
     * booked in place and a refresh fetch starts. Afterwards the calendar dialog closes if the
     * last booking reply carried 51007 or 51008, and is shown again otherwise.
     */
    private void yueKe(final CalendarDialogEntity entitys, final int postion, final boolean isEntities) {
        showYuYueDialog(activityContext, entitys, new onYuYueListener() {
            @Override
            public void onYuYue(boolean result) {
                try {
                    if (result) {
                        if (entitys != null) {//预约成功之后
                            Map<String, String> properties = new HashMap<>();
                            properties.put("shop_id", entitys.getCr_id());
                            properties.put("shop_name", entitys.getRo_name());
                            properties.put("course_id", entitys.getCs_id());
                            properties.put("course_name", entitys.getCs_name());
                            AnalyticsUtil.logWidgetClick("成长日历课程预约结果", "p_ly", "e_ly_course_order_result", AnalyticsUtil.mapToJsonObject(properties));
                        }
                        // "1" is the booked state, so at the next bind the row shows the booked
                        // label and loses its booking listener.
                        entitys.setStype("1");
                        // A missing or non-numeric count is logged and treated as 0. The stored
                        // used count then becomes that value plus one. Example: "3" gives "4".
                        int xueAuCount = 0;
                        try {
                            xueAuCount = Integer.valueOf(entitys.getSt_stu_used());
                        } catch (Exception e) {
                            Log.e(TAG, "onYuYue: ", e);
                        }
                        xueAuCount++;
                        entitys.setVip_stu_used(String.valueOf(xueAuCount));
                        // The entity was already changed in place, and the adapter's list holds
                        // the same objects, so the row shows the new state whether the adapter
                        // still has its first copy or the outer list.
                        dataList.set(postion, entitys);
                        adapter.notifyDataSetChanged();
                        // Cleared first, because refresh() does nothing while the flag is set.
                        // refresh() then sets it again so the fetch updates the open list instead
                        // of building a new dialog.
                        isRefresh = false;
                        refresh();
                    }

                    // code comes from the latest booking reply. If the user cancelled before any
                    // reply, it still holds the previous value or "-1".
                    if (code.equals("51007") || code.equals("51008")) {
                        dialog.dismiss();
                    } else {
                        dialog.show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onYuYue: ", e);
                }
            }
        }, isEntities);
    }


    /**
     * Sends the booking request (growthcourse1011, action APPOINT) for the entity's store and
     * plan. It then reports success or failure to listener from onNext. onError shows a toast but
     * does not call the listener, so the calendar dialog is not shown again on that path.
     */
    private void YuYue(CalendarDialogEntity entitys, final onYuYueListener listener) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("orgId", entitys.getStoreId());
            map.put("stuId", stuId);
            map.put("planId", entitys.getPlan_id());
            // The org id comes from the class entity's store id, not from the orgId field used
            // when listing.
            map.put("action", "APPOINT");
            URLEntity url = URLManager.getURL("growthcourse1011", map);
            Log.d(TAG, "growthcourse URL:" + url.url);
            Log.d(TAG, "growthcourse params:" + url.jsonParams);
            // Raw text is parsed by ResponseManager on the computation scheduler. Success, message
            // and code come from the parsed entity.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())  //申请线程,处理数据在新的线程中
                    .map(new io.reactivex.functions.Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String s) throws Exception {
                            Log.d("GrowthCalendarVH", "URL_INDEX_1003 报文=>" + s);
                            return ResponseManager.parseResponse(s);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.Observer<ResponseEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Shares the progress dialog with getClassList. Both onError and onComplete
                    // close it.
                    if (pd != null) {
                        pd.show();
                    }
                }

                @Override
                public void onNext(ResponseEntity entity) {
                    String msg = "课程预约失败";
                    boolean isSuccess = false;
                    // Without a server message the fallback text is the booking-failed message.
                    if (entity != null) {
                        isSuccess = entity.isSuccess();
                        if (!TextUtils.isEmpty(entity.getMessage()))
                            msg = entity.getMessage();
                    }
                    // Stored in the field before listener.onYuYue runs, so yueKe's close-or-show
                    // choice sees this reply's code.
                    code = entity.getCode();
                    // These two codes get a prompt with a purchase action. Every other result,
                    // success included, only shows the message as a toast.
                    if ("51007".equals(code) || "51008".equals(code)) {
                        CustomDialogManager.show(activityContext, CustomDialogManager.ADDBABY,
                                "温馨提示", msg, "", "重新选择", "去购买", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                // Clearing isShow before opening the recharge screen keeps cancel
                                // and dismiss from bringing the calendar dialog back over it.
                                isShow = false;
                                invoke(activityContext, entitys.getProjectType());

                            }

                            @Override
                            public void cancel() {
                                if ("51007".equals(code) || "51008".equals(code)) {
                                    if (isShow) {
                                        if (dialog != null) {
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {
                                if ("51007".equals(code) || "51008".equals(code)) {
                                    if (isShow) {
                                        if (dialog != null) {
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }, true);
                    } else {
                        CustomToastManager.showCenterOnlyTextToast(activityContext, msg);
                    }
                    // Called right after the prompt or toast is shown, before the user answers the
                    // prompt. So yueKe's own close-or-show step runs first.
                    listener.onYuYue(isSuccess);
                }

                @Override
                public void onError(Throwable e) {
                    // If the throwable's message is null, the toast shows null instead of the
                    // default text.
                    String msg = "课程预约失败";
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    CustomToastManager.showCenterOnlyTextToast(activityContext, msg);
                    dissPdDialog();
                }

                @Override
                public void onComplete() {
                    dissPdDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "order1011 获取错误：" + e.getMessage());
        }
    }

    /**
     * Confirmation step before booking. ok() sends a tracking event and then calls YuYue. cancel()
     * and dismissal report false to the listener, so yueKe only changes the calendar dialog's
     * visibility.
     */
    private void showYuYueDialog(final Activity activity, final CalendarDialogEntity entitys, final CalendarDialog.onYuYueListener listener, final boolean isEntities) {
        CustomDialogManager.show(activity, CustomDialogManager.ADDBABY,
                "温馨提示", "要帮宝宝养成良好的习惯哦～\n确认预约吗?", "", "取消", "确认预约", new CustomDialogManager.DialogListener() {
            @Override
            public void ok() {

                // Tracking only: the same "yyyy-MM-dd HH:mm" conversion to whole seconds as the
                // item click. Failures are swallowed so the booking request is still sent.
                if (entitys != null && !TextUtils.isEmpty(entitys.getPtdate()) && !TextUtils.isEmpty(entitys.getStart_time())) {
                    try {
                        String storeCode = App.getSharePreference().getString("leyuan_storeId");
                        String storeName = App.getSharePreference().getString("leyuan_storeName");
                        String ptDate = entitys.getPtdate();
                        Log.d("-----------p日历：", ptDate);
                        String sTime = entitys.getStart_time();
                        Log.d("-----------s日历：", sTime);
                        String sdt = ptDate + " " + sTime;
                        Log.d("-----------sdt日历：", sdt);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = simpleDateFormat.parse(sdt);
                        long time = date.getTime();
                        time = time / 1000;
                        Log.d("-----------time日历：", time + "");
                        String calendarType = "";
                        if (isEntities) {
                            calendarType = "成长课";
                        } else {
                            calendarType = "体能课";
                        }
                        Tracker.getInstance().trackAppointConfirm(calendarType, entitys.getCs_id(), entitys.getCs_name(), "成长日历", time, storeCode, storeName,"立即预约");
                    } catch (Exception e) {

                    }
                }

                // The listener is passed on, so the booking result, not this dialog, decides the
                // final outcome.
                YuYue(entitys, listener);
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
                // Dismissal also reports false, so yueKe runs its close-or-show step even when the
                // dialog closes without a button tap.
                if (listener != null) {
                    listener.onYuYue(false);
                }
            }
        }, true);
    }

    /**
     * result is true only when the booking reply marks success.
     */
    public interface onYuYueListener {
        public void onYuYue(boolean result);
    }
}
