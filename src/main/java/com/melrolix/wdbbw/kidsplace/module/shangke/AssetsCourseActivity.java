/*
 * Shows one course package's progress: its name, a used/total count, the bound child's profile,
 * and two lists of booked and finished lessons, all filled from one server reply. onCreate reads
 * assetId, projectType and storeId from the intent, builds views and adapters in initView, then
 * wires clicks in setListener. onResume calls loadData each time the screen comes to the front.
 * loadData posts the three ids, parses the JSON reply into an AssetsCourseEntity off the main
 * thread, and onNext copies it into the assetsCourse field and into the two lists behind the
 * adapters. The confirm button, the bind-child dialog and the lesson rows act on that shared
 * state, and a successful binding reloads the data.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.adapter.AssetsCourseAdapter;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.AssetsCourseEntity;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 课程进度
 */
public class AssetsCourseActivity extends AppCompatActivity {

    /**
     * Tag passed to LogUtils for every debug line written by this screen.
     */
    public static final String TAG = "AssetsCourseActivity";

    public LinearLayout llBabyInfo;
    public LinearLayout llBabyNone;
    public LinearLayout llSub;
    public LinearLayout llFinish;
    public RecyclerView rvYuyue;
    public RecyclerView rvFinish;
    /**
     * Backing lists for the two RecyclerViews, created once in initView and given to the adapters;
     * onNext refills these exact instances in place, and the row click handlers index into them by
     * position.
     */
    public List<AssetsCourseEntity.AssetsCourse> submitCourseList;
    public List<AssetsCourseEntity.AssetsCourse> finishCourseList;
    public AssetsCourseAdapter submitAdapter;
    public AssetsCourseAdapter finishAdapter;
    /**
     * Most recent parsed reply, set in onNext and reset to null in onError; the confirm button
     * ignores taps while it is null, which also covers the time before the first reply arrives.
     */
    public AssetsCourseEntity assetsCourse;

    public TextView tvTitle;
    public TextView tvProgress;

    public ImageView ivBack;
    public TextView tvConfirm;//继续约课按钮
    public TextView tvBabyName;//宝宝名字
    public TextView tvBabyBirth;//宝宝年龄
    public TextView tvBindBaby;//绑定宝宝
    public CircularImage cIv;
    public ImageView ivSex;
    public RelativeLayout rlTitle;
    /**
     * Intent extras read in onCreate; loadData sends nothing unless all three are non-empty, and
     * assetId and storeId are also handed to the bind dialog on each tap.
     */
    public String assetId;
    public String projectType;
    public String storeId;
    /**
     * One dialog instance, reused for every bind tap; its arguments are replaced before each show.
     */
    public BindBabyDialog bindBabyDialog;

    /**
     * Starts this screen from the given activity with the three ids as extras, through
     * startActivityForResult with request code 1209, so the caller's onActivityResult receives
     * that code when this screen finishes.
     */
    public static void invoke(Activity activity, String assetId, String projectType, String storeId) {
        Intent intent = new Intent(activity, AssetsCourseActivity.class);
        intent.putExtra("assetId", assetId);
        intent.putExtra("projectType", projectType);
        intent.putExtra("storeId", storeId);
        activity.startActivityForResult(intent, 1209);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_course);
        // getStringExtra returns null when a caller started this screen without that extra;
        // loadData then skips the request and the layout keeps its defaults.
        assetId = getIntent().getStringExtra("assetId");
        projectType = getIntent().getStringExtra("projectType");
        storeId = getIntent().getStringExtra("storeId");
        // initView must run before setListener, because setListener dereferences the views, both
        // adapters and bindBabyDialog that initView creates; in the other order it would throw a
        // NullPointerException.
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches progress every time the user comes back,
        // for example from a screen opened by the confirm button or a lesson row.
        loadData(assetId, projectType, storeId);
    }

    /**
     * 查询课程进度请求
     */
    private void loadData(String assetsId, String projectType, String storeId) {
        // Any empty or null id skips the request entirely, leaving the views and assetsCourse as
        // they were.
        if (!TextUtils.isEmpty(assetsId) && !TextUtils.isEmpty(projectType) && !TextUtils.isEmpty(storeId)) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("assetId", assetsId);
                params.put("projectType", projectType);
                params.put("storeId", storeId);
                // URLManager builds the endpoint URL and a JSON body from the params map for the
                // growthcourse1018 service at the V2 version; both are logged before the post.
                URLEntity uRLEntity = URLManager.getURL("growthcourse1018", URLManager.SERVICE_VERSION_V2, params);
                LogUtils.logDebugTag(TAG, "课程-课程进度：" + uRLEntity.url + "  参数：" + uRLEntity.jsonParams);

                // The post runs on the io scheduler, parsing on computation and the UI callbacks
                // on the main thread; AutoDispose disposes the chain at ON_DESTROY, so a late
                // reply cannot reach views of a destroyed activity.
                App.getAsyncHttpClient()
                        .rxPost(uRLEntity.url, uRLEntity.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<String, AssetsCourseEntity>() {
                            @Override
                            public AssetsCourseEntity apply(String s) throws Exception {
                                LogUtils.logDebugTag(TAG, "课程-课程进度返回报文：" + s);
                                // An entity is always returned, even for a failed reply; then none
                                // of the setters below run, so onNext still fires, with an entity
                                // whose fields were never set, instead of onError.
                                AssetsCourseEntity assetsCourseEntity = new AssetsCourseEntity();
                                ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                                // Both the success flag and the literal code "200" must hold.
                                // getCode() is compared with equals, so a null code would throw a
                                // NullPointerException inside map and arrive in onError.
                                if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {
                                    JSONObject jsonObject = responseEntity.getDataJO();
                                    if (jsonObject != null) {
                                        // Only the first element of the data array supplies
                                        // package and child info; later elements are ignored, and
                                        // an empty or absent array leaves those fields unset while
                                        // the lesson lists below are still parsed.
                                        JSONArray dataArray = jsonObject.optJSONArray("data");
                                        if (dataArray != null && dataArray.length() > 0) { // 课包信息
                                            JSONObject dataObject = dataArray.optJSONObject(0);
                                            if (dataObject != null) {
                                                // optString returns an empty string for a missing
                                                // key and the text "null" for a JSON null, which is
                                                // why jumpUrl and qcCode are later checked against
                                                // both.
                                                String assetName = dataObject.optString("assetName");
                                                String type = dataObject.optString("type");
                                                String jumpUrl = dataObject.optString("jumpUrl");
                                                // optInt yields 0 for a missing or unparsable key,
                                                // so a reply without leftTimes makes the package
                                                // count as used up in onNext and in the confirm
                                                // click.
                                                int usedTimes = dataObject.optInt("usedTimes");
                                                int totalTimes = dataObject.optInt("totalTimes");
                                                int leftTimes = dataObject.optInt("leftTimes");
                                                assetsCourseEntity.setAssetName(assetName);
                                                assetsCourseEntity.setType(type);
                                                assetsCourseEntity.setUsedTimes(usedTimes);
                                                assetsCourseEntity.setTotalTimes(totalTimes);
                                                assetsCourseEntity.setJumpUrl(jumpUrl);
                                                assetsCourseEntity.setLeftTimes(leftTimes);
                                                // 宝宝信息
                                                JSONObject bindRelation = dataObject.optJSONObject("bindRelation");
                                                // Without bindRelation no BabyInfo is set; with
                                                // bindRelation but no babyInfo object an empty
                                                // BabyInfo is set, and its unset babyId counts as
                                                // empty in onNext's TextUtils.isEmpty check, so both
                                                // cases show the no-child panel.
                                                if (bindRelation != null) {
                                                    JSONObject babyInfoJO = bindRelation.optJSONObject("babyInfo");
                                                    AssetsCourseEntity.BabyInfo babyInfo = new AssetsCourseEntity.BabyInfo();
                                                    if (babyInfoJO != null) {
                                                        String babyId = babyInfoJO.optString("id");
                                                        String name = babyInfoJO.optString("name");
                                                        String birth = babyInfoJO.optString("birth");
                                                        String headImage = babyInfoJO.optString("headImage");
                                                        String gender = babyInfoJO.optString("gender"); // M F
                                                        babyInfo.setBabyId(babyId);
                                                        babyInfo.setName(name);
                                                        babyInfo.setBirth(birth);
                                                        babyInfo.setHeadImage(headImage);
                                                        babyInfo.setGender(gender);
                                                    }
                                                    assetsCourseEntity.setBabyInfo(babyInfo);
                                                }
                                            }
                                        }
                                        // 预约的课程
                                        JSONArray submitCourseArray = jsonObject.optJSONArray("submitCourse");
                                        // submitCourse and finishCourse are read from the
                                        // top-level data object, beside the data array rather than
                                        // inside its first element; null entries in either array
                                        // are skipped.
                                        List<AssetsCourseEntity.AssetsCourse> submitCourseList = new ArrayList<>();
                                        if (submitCourseArray != null && submitCourseArray.length() > 0) {
                                            for (int i = 0; i < submitCourseArray.length(); i++) {
                                                JSONObject submitCourseJO = submitCourseArray.optJSONObject(i);
                                                if (submitCourseJO != null) {
                                                    AssetsCourseEntity.AssetsCourse assetsCourse = new AssetsCourseEntity.AssetsCourse();
                                                    String csId = submitCourseJO.optString("cs_id");//所排的课程id
                                                    String csName = submitCourseJO.optString("cs_name");   //所排的课程标题
                                                    String tcName = submitCourseJO.optString("tc_name");   //老师名称
                                                    String ptdate = submitCourseJO.optString("ptdate");   //课程日期
                                                    String startTime = submitCourseJO.optString("start_time");// 课程开始时间
                                                    String endTime = submitCourseJO.optString("end_time");// 课程结束时间
                                                    String minMonth = submitCourseJO.optString("min_month");   //最低月龄适龄
                                                    String maxMonth = submitCourseJO.optString("max_month");    //最大月龄适龄
                                                    // These fields stay strings exactly as optString
                                                    // returns them, so numeric values such as previewNum
                                                    // or vip_stu arrive as text, or as "" when missing.
                                                    String usablePreviewNum = submitCourseJO.optString("usablePreviewNum");
                                                    String previewNum = submitCourseJO.optString("previewNum");
                                                    String projectTypeName = submitCourseJO.optString("projectTypeName");
                                                    String projectType = submitCourseJO.optString("projectType");
                                                    String courseUrl = submitCourseJO.optString("courseUrl");
                                                    String stype = submitCourseJO.optString("stype");
                                                    String qcCode = submitCourseJO.optString("qcCode");//排课班级二维码
                                                    String remark = submitCourseJO.optString("remark");//备注
                                                    String vipStu = submitCourseJO.optString("vip_stu");
                                                    String vipStuUsed = submitCourseJO.optString("vip_stu_used");
                                                    int waitNum = submitCourseJO.optInt("waitNum");//排队人数
                                                    int appointedWaitNum = submitCourseJO.optInt("appointedWaitNum");
                                                    int userAppointLineNo = submitCourseJO.optInt("userAppointLineNo");//预约排队序号

                                                    assetsCourse.setCs_id(csId);
                                                    assetsCourse.setCs_name(csName);
                                                    assetsCourse.setTc_name(tcName);
                                                    assetsCourse.setPtdate(ptdate);
                                                    assetsCourse.setStart_time(startTime);
                                                    assetsCourse.setEnd_time(endTime);
                                                    assetsCourse.setMin_month(minMonth);
                                                    assetsCourse.setMax_month(maxMonth);
                                                    assetsCourse.setUsablePreviewNum(usablePreviewNum);
                                                    assetsCourse.setPreviewNum(previewNum);
                                                    assetsCourse.setProjectTypeName(projectTypeName);
                                                    assetsCourse.setProjectType(projectType);
                                                    assetsCourse.setCourseUrl(courseUrl);
                                                    assetsCourse.setStype(stype);
                                                    assetsCourse.setQcCode(qcCode);
                                                    assetsCourse.setWaitNum(waitNum);
                                                    assetsCourse.setAppointedWaitNum(appointedWaitNum);
                                                    assetsCourse.setUserAppointLineNo(userAppointLineNo);
                                                    assetsCourse.setRemark(remark);
                                                    assetsCourse.setVip_stu(vipStu);
                                                    assetsCourse.setVip_stu_used(vipStuUsed);

                                                    submitCourseList.add(assetsCourse);
                                                }
                                            }
                                        }
                                        // An empty list is stored when the array is absent or
                                        // empty, so after a successful reply getSubmitCourse
                                        // returns a list, never null.
                                        assetsCourseEntity.setSubmitCourse(submitCourseList);
                                        // 已完成的课程
                                        JSONArray finishCourseArray = jsonObject.optJSONArray("finishCourse");
                                        List<AssetsCourseEntity.AssetsCourse> finishCourseList = new ArrayList<>();
                                        if (finishCourseArray != null && finishCourseArray.length() > 0) {
                                            for (int i = 0; i < finishCourseArray.length(); i++) {
                                                JSONObject finishCourseJO = finishCourseArray.optJSONObject(i);
                                                if (finishCourseJO != null) {
                                                    AssetsCourseEntity.AssetsCourse assetsCourse = new AssetsCourseEntity.AssetsCourse();
                                                    String csId = finishCourseJO.optString("cs_id");//所排的课程id
                                                    String csName = finishCourseJO.optString("cs_name");   //所排的课程标题
                                                    String tcName = finishCourseJO.optString("tc_name");   //老师名称
                                                    String ptdate = finishCourseJO.optString("ptdate");   //课程日期
                                                    String startTime = finishCourseJO.optString("start_time");// 课程开始时间
                                                    String endTime = finishCourseJO.optString("end_time");// 课程结束时间
                                                    String minMonth = finishCourseJO.optString("min_month");   //最低月龄适龄
                                                    String maxMonth = finishCourseJO.optString("max_month");    //最大月龄适龄
                                                    String usablePreviewNum = finishCourseJO.optString("usablePreviewNum");
                                                    String previewNum = finishCourseJO.optString("previewNum");
                                                    String projectTypeName = finishCourseJO.optString("projectTypeName");
                                                    String projectType = finishCourseJO.optString("projectType");
                                                    String courseUrl = finishCourseJO.optString("courseUrl");
                                                    String stype = finishCourseJO.optString("stype");
                                                    String qcCode = finishCourseJO.optString("qcCode");//排课班级二维码

                                                    // Finished lessons do not read remark, waitNum,
                                                    // appointedWaitNum or userAppointLineNo, so those
                                                    // stay unset on finished rows.
                                                    String vipStu = finishCourseJO.optString("vip_stu");
                                                    String vipStuUsed = finishCourseJO.optString("vip_stu_used");

                                                    assetsCourse.setCs_id(csId);
                                                    assetsCourse.setCs_name(csName);
                                                    assetsCourse.setTc_name(tcName);
                                                    assetsCourse.setPtdate(ptdate);
                                                    assetsCourse.setStart_time(startTime);
                                                    assetsCourse.setEnd_time(endTime);
                                                    assetsCourse.setMin_month(minMonth);
                                                    assetsCourse.setMax_month(maxMonth);
                                                    assetsCourse.setUsablePreviewNum(usablePreviewNum);
                                                    assetsCourse.setPreviewNum(previewNum);
                                                    assetsCourse.setProjectTypeName(projectTypeName);
                                                    assetsCourse.setProjectType(projectType);
                                                    assetsCourse.setCourseUrl(courseUrl);
                                                    assetsCourse.setStype(stype);
                                                    assetsCourse.setQcCode(qcCode);

                                                    assetsCourse.setVip_stu(vipStu);
                                                    assetsCourse.setVip_stu_used(vipStuUsed);

                                                    finishCourseList.add(assetsCourse);
                                                }
                                            }
                                        }
                                        // As with booked lessons, an absent or empty array still
                                        // stores an empty list.
                                        assetsCourseEntity.setFinishCourses(finishCourseList);
                                    }
                                }
                                return assetsCourseEntity;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(AssetsCourseActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Observer<AssetsCourseEntity>() {
                            @Override
                            public void onError(Throwable e) {
                                // On a network or parsing error the previous entity is dropped, so
                                // the confirm button stops routing, and the no-child panel is
                                // shown; title, progress and both lists keep what the last
                                // successful load drew.
                                assetsCourse = null;
                                llBabyNone.setVisibility(View.VISIBLE);
                                llBabyInfo.setVisibility(View.GONE);
                                LogUtils.logDebugTag(TAG, "课程-课程进度错误：" + e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(AssetsCourseEntity assetsCourseEntity) {
                                // This branch always runs: map always returns an entity, and
                                // RxJava 2 turns a null from map into an error that goes to
                                // onError.
                                if (assetsCourseEntity != null) {
                                    assetsCourse = assetsCourseEntity;
                                    tvTitle.setText(assetsCourseEntity.getAssetName());
                                    // The count appears only for type 次票; for example usedTimes 3
                                    // and totalTimes 10 give "(3/10)". Any other type, including
                                    // an unset one, clears the text.
                                    if ("次票".equals(assetsCourseEntity.getType())) {
                                        tvProgress.setText("(" + assetsCourseEntity.getUsedTimes() + "/" + assetsCourseEntity.getTotalTimes() + ")");
                                    } else {
                                        tvProgress.setText("");
                                    }

                                    // leftTimes above 0 picks one background and 0 or below picks
                                    // the other, matching the confirm click, which routes only
                                    // when leftTimes is above 0.
                                    if (assetsCourseEntity.getLeftTimes() > 0) {
                                        tvConfirm.setBackgroundResource(R.drawable.shape_radius20_29c5f6);
                                    } else {
                                        tvConfirm.setBackgroundResource(R.drawable.shape_radius20_faaf6b);
                                    }

                                    AssetsCourseEntity.BabyInfo babyInfo = assetsCourseEntity.getBabyInfo();
                                    // A child counts as bound only when babyId is non-empty;
                                    // otherwise llBabyNone is shown and llBabyInfo hidden.
                                    if (babyInfo != null && !TextUtils.isEmpty(babyInfo.getBabyId())) {
                                        llBabyNone.setVisibility(View.GONE);
                                        llBabyInfo.setVisibility(View.VISIBLE);

                                        // Glide shows the placeholder face until the head image
                                        // has loaded into the circular view.
                                        GlideApp.with(AssetsCourseActivity.this)
                                                .load(babyInfo.getHeadImage())
                                                .placeholder(R.drawable.wddj_face)
                                                .into(cIv);
                                        // A gender other than M or F leaves ivSex with whatever
                                        // image it already had.
                                        if ("M".equals(babyInfo.getGender())) {
                                            ivSex.setImageResource(R.drawable.ic_boy_title);
                                        } else if ("F".equals(babyInfo.getGender())) {
                                            ivSex.setImageResource(R.drawable.ic_girl_title);
                                        }
                                        tvBabyName.setText(babyInfo.getName());
                                        tvBabyBirth.setText(babyInfo.getBirth());
                                    } else {
                                        llBabyNone.setVisibility(View.VISIBLE);
                                        llBabyInfo.setVisibility(View.GONE);
                                    }

                                    if (assetsCourseEntity.getSubmitCourse() != null && assetsCourseEntity.getSubmitCourse().size() > 0) { //预约的课
                                        // The list is cleared and refilled rather than replaced,
                                        // so the instance shared with the adapter and the click
                                        // handlers stays the same; when the reply has no booked
                                        // rows, the list is left untouched and only the section is
                                        // hidden.
                                        submitCourseList.clear();
                                        submitCourseList.addAll(assetsCourseEntity.getSubmitCourse());
                                        submitAdapter.notifyDataSetChanged();
                                        llSub.setVisibility(View.VISIBLE);
                                    } else {
                                        llSub.setVisibility(View.GONE);
                                    }

                                    // Same refill-in-place rule as for booked lessons, applied to
                                    // finishCourseList and finishAdapter.
                                    if (assetsCourseEntity.getFinishCourses() != null && assetsCourseEntity.getFinishCourses().size() > 0) { //已完成的课
                                        finishCourseList.clear();
                                        finishCourseList.addAll(assetsCourseEntity.getFinishCourses());
                                        finishAdapter.notifyDataSetChanged();
                                        llFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        llFinish.setVisibility(View.GONE);
                                    }
                                    // The toast reads the visibility just set above, so it shows
                                    // exactly when both lists came back empty or missing; a failed
                                    // reply, whose lists were never set, shows it too.
                                    if (llSub.getVisibility() == View.GONE && llFinish.getVisibility() == View.GONE) {
                                        Toast.makeText(AssetsCourseActivity.this, "您还未预约任何课程，快去约课吧", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                // Only exceptions thrown while building or subscribing the request land here;
                // failures during the post or the parsing arrive through onError instead.
                e.printStackTrace();
                LogUtils.logDebugTag(TAG, "课程-课程进度异常：" + e.getMessage());
            }
        }
    }

    private void initView() {
        // The status bar style is set first, then the title bar is padded by the status bar height
        // so its content sits below the bar when the layout draws under it.
        ClickUtils.setStatusBarStyle(this, true, true);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_classplan_title);
        rlTitle.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0); // 沉浸式状态栏处理

        llBabyInfo = (LinearLayout) findViewById(R.id.ll_course_baby_info);//有宝宝信息时
        llBabyNone = (LinearLayout) findViewById(R.id.ll_course_baby_none);//没有绑定宝宝
        llSub = (LinearLayout) findViewById(R.id.ll_subscribe);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        rvYuyue = (RecyclerView) findViewById(R.id.rv_reservation);
        rvFinish = (RecyclerView) findViewById(R.id.rv_finish_class);
        cIv = (CircularImage) findViewById(R.id.img_baby_header);
        ivSex = (ImageView) findViewById(R.id.iv_baby_sex);
        tvBabyName = (TextView) findViewById(R.id.tv_baby_name);
        tvBabyBirth = (TextView) findViewById(R.id.tv_baby_age);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvBindBaby = (TextView) findViewById(R.id.tv_bind_baby);
        // onNext and the click handlers mutate and read these exact instances, which are the ones
        // passed to the adapters below; replacing them later would split the data between the two.
        submitCourseList = new ArrayList<>();
        finishCourseList = new ArrayList<>();

        // The third constructor argument tells the adapters apart: 1 for the booked list, 2 for
        // the finished list.
        submitAdapter = new AssetsCourseAdapter(this, submitCourseList, 1);
        finishAdapter = new AssetsCourseAdapter(this, finishCourseList, 2);

        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvYuyue.setLayoutManager(linearLayoutManager);
        rvYuyue.setAdapter(submitAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvFinish.setLayoutManager(linearLayoutManager1);
        rvFinish.setAdapter(finishAdapter);

        // Created here so setListener can register the dismiss listener before the dialog is ever
        // shown.
        bindBabyDialog = new BindBabyDialog();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first reply or after an error is ignored because assetsCourse
                // is null then. With lessons left, routing happens only when jumpUrl is non-empty
                // and not the text "null"; with none left, a toast says the package is complete.
                if (assetsCourse != null) {
                    if (assetsCourse.getLeftTimes() > 0) {// 剩余札数大于0才能去约课
                        if (!TextUtils.isEmpty(assetsCourse.getJumpUrl()) && !"null".equals(assetsCourse.getJumpUrl())) {
                            new RouterUrlManager(AssetsCourseActivity.this).pushJump(assetsCourse.getJumpUrl());
                        }
                    } else {
                        Toast.makeText(AssetsCourseActivity.this, "当前课包已完成,无法继续约课", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tvBindBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Bundle on every tap passes the current storeId and assetId to the reused
                // dialog instance.
                Bundle bundle = new Bundle();
                bundle.putString("storeId", storeId);
                bundle.putString("assetId", assetId);
                bindBabyDialog.setArguments(bundle);
                bindBabyDialog.show(AssetsCourseActivity.this.getSupportFragmentManager(), "BindBabyDialog");
            }
        });

        bindBabyDialog.setOnBindBabyListener(new BindBabyDialog.BindBabyDialogListener() {
            @Override
            public void bindDialogDismiss(boolean isBing) {
                // Only a dismissal reporting a successful binding triggers a reload, and the new
                // reply then redraws the child panel.
                if (isBing) { // POP消失，去刷新数据
                    Log.d("devlog", "弹框消失走了没");
                    loadData(assetId, projectType, storeId);
                }
            }
        });

        submitAdapter.setOnItemClickListener(new AssetsCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes submitCourseList directly; navigation happens only when that
                // row's course URL is non-empty.
                if (!TextUtils.isEmpty(submitCourseList.get(position).getCourseUrl())) {
                    new RouterUrlManager(AssetsCourseActivity.this).pushJump(submitCourseList.get(position).getCourseUrl());
                }
            }

            @Override
            public void onGoClassClick(View view, int position) {
                // stype "1" opens the course URL as a row tap does; stype "4" shows the class QR
                // code dialog when qcCode is non-empty and not "null"; any other stype does
                // nothing.
                if ("1".equals(submitCourseList.get(position).getStype())) {
                    if (!TextUtils.isEmpty(submitCourseList.get(position).getCourseUrl())) {
                        new RouterUrlManager(AssetsCourseActivity.this).pushJump(submitCourseList.get(position).getCourseUrl());
                    }
                } else if ("4".equals(submitCourseList.get(position).getStype())) {
                    if (submitCourseList != null && submitCourseList.size() > 0) {
                        String qcCode = submitCourseList.get(position).getQcCode();//二维码
                        if (!TextUtils.isEmpty(qcCode) && !"null".equals(qcCode)) {
                            CustomClassQrcodeDialog.show(AssetsCourseActivity.this, qcCode, new CustomClassQrcodeDialog.onCustomDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                }
            }
        });

        finishAdapter.setOnItemClickListener(new AssetsCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Finished rows follow the same rule as booked rows: navigate only when the course
                // URL is non-empty.
                if (!TextUtils.isEmpty(finishCourseList.get(position).getCourseUrl())) {
                    new RouterUrlManager(AssetsCourseActivity.this).pushJump(finishCourseList.get(position).getCourseUrl());
                }
            }

            @Override
            public void onGoClassClick(View view, int position) {

            }
        });
    }
}
