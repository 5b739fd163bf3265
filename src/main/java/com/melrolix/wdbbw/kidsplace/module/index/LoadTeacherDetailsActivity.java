/*
 * Shows one teacher's profile screen, given a store id, teacher id and tag id passed in the
 * launching Intent. When both store and teacher ids are present, onCreate requests the teacher
 * details and adds a calendar view. The details are parsed from JSON into TeacherDetails on a
 * computation thread, then on the main thread they fill the name, specialty, signature, avatar,
 * HTML profile, tag chips and video list. The calendar's callbacks store an EvaluateEntity and
 * toggle the evaluate and batch buttons, whose clicks open a comment dialog or start the course
 * lookup in getGrowthCourse1028. Both network chains are bound to ON_DESTROY, and the lifecycle
 * methods pass pause, resume and destroy on to the shared video player manager.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.function.GrowthCourse1028Function;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.RecyclerNormalAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.EvaluateEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.TeacherDetails;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VideoModel;
import com.melrolix.wdbbw.kidsplace.module.index.view.CalendarFrameLayout;
import com.melrolix.wdbbw.kidsplace.module.index.view.CoatchDialog;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.FlowLayout;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.shangke.AssetsChooseDialog;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.tencent.smtt.sdk.WebView;

import org.apache.commons.lang3.StringEscapeUtils;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 功能描述：加载教师详情页
 */
public class LoadTeacherDetailsActivity extends AppCompatActivity {
    /**
     * Holds this same activity; the evaluate click listener uses it to reach the support fragment
     * manager.
     */
    public AppCompatActivity activity;
    /**
     * Set by the calendar's isComment callback and read by the evaluate click; while null, that
     * click opens nothing.
     */
    public EvaluateEntity pingjiaEntity;
    public String teacherId;
    public String storeId;
    public ImageView ivBack;
    /**
     * tvPingjia and tvBatch start with their layout visibility and are then shown or hidden only
     * by the calendar callbacks and the comment-dismiss listener.
     */
    public TextView tvTName, tvTDesc, tvTSign, tvPingjia, tvBatch;
    public FlowLayout lLable;
    public LinearLayout llCalendar;
    public CircularImage cIv;
    public WebView mTextViewHtml;
    public CoatchDialog coatchDialog;
    public RecyclerView rvVideo;
    /**
     * The same list instance is handed to the adapter in initView and later cleared and refilled
     * in place before notifyDataSetChanged.
     */
    public List<VideoModel> dataList;
    public RecyclerNormalAdapter recyclerNormalAdapter;
    public LinearLayoutManager linearLayoutManager;
    public String TAG = LoadTeacherDetailsActivity.class.getSimpleName();
    public CalendarFrameLayout calendarFrameLayout;
    public String tagId;
    /**
     * Written while the details response is parsed and copied into pingjiaEntity by the calendar
     * callback, so the entity gets null if the callback runs before the first details response.
     */
    public String teacherName;
    public RelativeLayout rlTitle;
    public AssetsChooseDialog assetsChooseDialog;

    /**
     * The three extra keys must match the ones onCreate reads back; a null or empty store or
     * teacher id leaves the screen without details or calendar.
     */
    public static void invoke(Activity context, String storeId, String teacherId, String tagId) {
        Intent intent = new Intent(context, LoadTeacherDetailsActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("tag_id", tagId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView and setListener because listeners created there use this field.
        activity = this;
        setContentView(R.layout.activity_teacher_details);
        storeId = getIntent().getStringExtra("store_id");
        teacherId = getIntent().getStringExtra("teacher_id");
        tagId = getIntent().getStringExtra("tag_id");
        // initView must run before setListener, since setListener attaches listeners to views and
        // to coatchDialog that initView creates; the reverse order would throw a
        // NullPointerException.
        initView();
        setListener();
    }

    private void initView() {
        ClickUtils.setImmersive(LoadTeacherDetailsActivity.this,true,true);
        assetsChooseDialog = new AssetsChooseDialog();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        lLable = (FlowLayout) findViewById(R.id.ll_lable);
        llCalendar = (LinearLayout) findViewById(R.id.ll_calendar);
        mTextViewHtml = (WebView) findViewById(R.id.tv_html);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // Top padding equal to the status bar height keeps the title bar below the status bar once
        // the immersive mode set above draws content behind it.
        rlTitle.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        tvTName = (TextView) findViewById(R.id.tv_t_name);
        tvTDesc = (TextView) findViewById(R.id.tv_t_desc);
        tvTSign = (TextView) findViewById(R.id.tv_t_sign);
        tvBatch = (TextView) findViewById(R.id.tv_batch);
        tvPingjia = (TextView) findViewById(R.id.tv_pingjia);
        cIv = (CircularImage) findViewById(R.id.c_iv);
        coatchDialog = new CoatchDialog();
        rvVideo = findViewById(R.id.rv_video);
        dataList = new ArrayList<>();
        recyclerNormalAdapter = new RecyclerNormalAdapter(this, dataList);
        linearLayoutManager = new LinearLayoutManager(this);
        rvVideo.setLayoutManager(linearLayoutManager);
        rvVideo.setAdapter(recyclerNormalAdapter);
        // Both ids are required; if either is empty no request is made and calendarFrameLayout
        // stays null, which is why onResume checks it before use.
        if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(teacherId)) {
            loadTeacherDetails(storeId, teacherId);
            calendarFrameLayout = new CalendarFrameLayout(LoadTeacherDetailsActivity.this, teacherId, tagId);
            llCalendar.addView(calendarFrameLayout);
            calendarFrameLayout.setOnCallBackData(new CalendarFrameLayout.OnCallBackData() {
                @Override
                public void isComment(EvaluateEntity data) {
                    if (data != null) {
                        pingjiaEntity = data;
                        pingjiaEntity.setTagCategoryCode(tagId);
                        pingjiaEntity.setTeacherId(teacherId);
                        pingjiaEntity.setTeacherName(teacherName);
                        if ("1".equals(data.getIsComment())) {
                            tvPingjia.setVisibility(View.VISIBLE);
                        } else if ("0".equals(data.getIsComment())) {
                            tvPingjia.setVisibility(View.GONE);
                        }
                    } else {
                        pingjiaEntity = null;
                    }
                }

                @Override
                public void isShowBatch(boolean isShow) {
                    if (isShow) {
                        tvBatch.setVisibility(View.VISIBLE);
                    } else {
                        tvBatch.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tracking runs after finish; finish only schedules the activity's end, so the
                // view is still valid here.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvPingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without an entity from the calendar the tap is only tracked; no dialog appears.
                if (pingjiaEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pingjia", pingjiaEntity);
                    // The one dialog instance created in initView is reused, so each tap replaces
                    // its arguments with the current entity before showing it.
                    coatchDialog.setArguments(bundle);
                    coatchDialog.show(activity.getSupportFragmentManager(), "CoatchDialog");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        coatchDialog.setOnCommentDismissListener(new CoatchDialog.OnCommentDisMissListener() {
            @Override
            public void onCommentDismiss() {
                // After a comment dialog closes, the button is hidden and the details are loaded
                // again; it becomes visible again only when a later isComment callback reports
                // "1".
                if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(teacherId)) {
                    tvPingjia.setVisibility(View.GONE);
                    loadTeacherDetails(storeId, teacherId);
                }
            }
        });
        tvBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getGrowthCourse1028();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts the store id, maps the reply to a list with GrowthCourse1028Function and chooses one
     * of three paths by list size. A null list does nothing; an empty list offers a purchase
     * prompt; one entry with a bind relation jumps to its URL; one entry without a bind relation,
     * or two or more entries, opens the asset chooser with the whole list and the teacher id. For
     * example, a list of two entries always opens the chooser, whatever their bind relations are.
     */
    private void getGrowthCourse1028() {
        try{
            Map<String,Object> params = new HashMap<>();
            params.put("storeId",storeId);
            URLEntity urlEntity = URLManager.getURL("growthcourse1028",params);
            Log.d(TAG, "url===" + urlEntity.url+"---"+urlEntity.jsonParams);
            // Network work runs on the io scheduler, mapping on the computation scheduler and the
            // UI branches on the main thread; AutoDispose disposes the chain at ON_DESTROY so no
            // branch runs on a destroyed activity.
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new GrowthCourse1028Function())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(datas -> {
                        if (datas != null) {
                            if (datas.size() > 0) {
                                if (datas.size() == 1) {
                                    // The text "teacherId=" plus the id is appended to the jump
                                    // URL as-is, so a URL ending in "?x=1&" with teacher id 42
                                    // becomes "?x=1&teacherId=42".
                                    if (datas.get(0).getBindRelation() != null) {
                                        //跳转购买链接并传教师ID
                                        new RouterUrlManager(this).pushJump(datas.get(0).getJumpUrl() +"teacherId="+teacherId);
                                    } else {
                                        //不用绑定档案，显示资产选择
                                        Bundle bundle = new Bundle();
                                        // Bundle needs a Serializable value, so the cast requires
                                        // the list object produced by GrowthCourse1028Function to
                                        // implement Serializable; otherwise it throws
                                        // ClassCastException.
                                        bundle.putSerializable("datas", (Serializable) datas);
                                        bundle.putString("teacherId", teacherId);
                                        assetsChooseDialog.setArguments(bundle);
                                        assetsChooseDialog.show(getSupportFragmentManager(), "AssetsChooseDialog");
                                    }
                                } else {
                                    // With several entries the user picks in the same chooser
                                    // dialog, given the same list and teacher id as the
                                    // single-entry case.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("datas", (Serializable) datas);
                                    bundle.putString("teacherId", teacherId);
                                    assetsChooseDialog.setArguments(bundle);
                                    assetsChooseDialog.show(getSupportFragmentManager(), "AssetsChooseDialog");
                                }
                            } else {
                                //为空，显示弹框，去买课
                                CustomDialogManager.show(LoadTeacherDetailsActivity.this, CustomDialogManager.ADDBABY, "温馨提示", "您还没有购买乐园课程，请点击\"乐园充值\"购买课程。", "", "", "去购买", new CustomDialogManager.DialogListener() {
                                    @Override
                                    public void ok() {
                                        // The recharge screen gets store code and name from shared
                                        // preferences rather than the storeId this activity
                                        // received.
                                        String storeCode = App.getSharePreference().getString("leyuan_storeId");
                                        String storeName = App.getSharePreference().getString("leyuan_storeName");
                                        Intent intent = new Intent(LoadTeacherDetailsActivity.this, RechargeCardActivity.class);
                                        intent.putExtra("storeCode", storeCode);
                                        intent.putExtra("storeName", storeName);
                                        intent.putExtra("page_id","p_ly");
                                        startActivity(intent);
                                    }

                                    // Cancelling only closes the prompt; nothing else happens.
                                    @Override
                                    public void cancel() {

                                    }
                                }, View.VISIBLE, "", new CustomClassQrcodeDialog.onCustomDismissListener() {
                                    // Dismissal needs no follow-up here, so the listener is empty.
                                    @Override
                                    public void onDismiss() {

                                    }
                                }, true);
                            }
                    }
                }, throwable -> {
                        // Failures are only logged; the user sees no message and the button can be
                        // tapped again.
                        LogUtils.logError(throwable.getMessage());
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts store and teacher ids to the v2 service, parses the reply into TeacherDetails on a
     * computation thread and fills the views on the main thread. It runs once from initView and
     * again after each comment dialog dismissal.
     */
    private void loadTeacherDetails(String storeId, String teacherId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", storeId);
            params.put("teacherId", teacherId);
            URLEntity urlEntity = URLManager.getURL("growthcourse1025", URLManager.SERVICE_VERSION_V2, params);
            LogUtils.logDebugTag(TAG, "教师详情：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, TeacherDetails>() {
                        @Override
                        public TeacherDetails apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "教师详情返回报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // Every failed check below, such as an unsuccessful response, a code
                            // other than "200", or missing data or teacher objects, falls through
                            // to return null.
                            if (responseEntity.isSuccess()) {
                                if (responseEntity.getCode().equals("200")) {
                                    JSONObject jsonObject = responseEntity.getDataJO();
                                    if (jsonObject != null) {
                                        JSONObject tJo = jsonObject.optJSONObject("teacher");
                                        if (tJo != null) {
                                            TeacherDetails teacherDetails = new TeacherDetails();
                                            // org.json's optString gives "" for a missing key but
                                            // the text "null" for a JSON null, which is why onNext
                                            // also tests profiles against "null".
                                            String sHeadUrl = tJo.optString("headUrl");
                                            String sId = tJo.optString("id");
                                            String sNickname = tJo.optString("nickname");
                                            String sSpe = tJo.optString("specialty");
                                            String sSign = tJo.optString("signature");
                                            String sProfiles = tJo.optString("profiles");
                                            teacherDetails.setId(sId);
                                            teacherDetails.setHeadUrl(sHeadUrl);
                                            teacherDetails.setNickname(sNickname);
                                            // Written on the computation thread and read later on
                                            // the main thread by the calendar callback.
                                            teacherName = sNickname;
                                            teacherDetails.setSpecialty(sSpe);
                                            teacherDetails.setSignature(sSign);
                                            teacherDetails.setProfiles(sProfiles);

                                            // The videos list is set only when the array exists
                                            // and is non-empty; otherwise TeacherDetails keeps
                                            // whatever default it has, which onNext checks for
                                            // null and size.
                                            JSONArray vAry = tJo.optJSONArray("videos");
                                            List<TeacherDetails.VideosBean> videosBeans = new ArrayList<>();
                                            if (vAry != null && vAry.length() > 0) {
                                                // Entries that are not JSON objects are skipped, so
                                                // the list can be shorter than the array.
                                                for (int j = 0; j < vAry.length(); j++) {
                                                    JSONObject vJo = vAry.optJSONObject(j);
                                                    if (vJo != null) {
                                                        String vId = vJo.optString("id");
                                                        String vName = vJo.optString("name");
                                                        String vUrl = vJo.optString("url");
                                                        TeacherDetails.VideosBean videosBean = new TeacherDetails.VideosBean();
                                                        videosBean.setId(vId);
                                                        videosBean.setName(vName);
                                                        videosBean.setUrl(vUrl);
                                                        videosBeans.add(videosBean);
                                                    }
                                                }
                                                teacherDetails.setVideos(videosBeans);
                                            }
                                            JSONArray tAry = tJo.optJSONArray("tagList");
                                            List<TeacherDetails.Tag> tags = new ArrayList<>();
                                            if (tAry != null && tAry.length() > 0) {
                                                for (int i = 0; i < tAry.length(); i++) {
                                                    JSONObject tagJo = tAry.optJSONObject(i);
                                                    if (tagJo != null) {
                                                        TeacherDetails.Tag tag = new TeacherDetails.Tag();
                                                        tag.setTagName(tagJo.optString("tagName"));
                                                        // optInt yields 0 when count is missing or not
                                                        // numeric.
                                                        tag.setCount(tagJo.optInt("count"));
                                                        tags.add(tag);
                                                    }
                                                }
                                                teacherDetails.setTagList(tags);
                                            }
                                            // A details object is returned only when the response
                                            // passed every check and contained a teacher object.
                                            return teacherDetails;
                                        }
                                    }
                                }
                            }
                            // In RxJava 2 a null from map is turned into a NullPointerException
                            // delivered to onError, so these cases end up logged there rather than
                            // reaching onNext.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<TeacherDetails>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TeacherDetails data) {
                            if (data != null) {
                                tvTName.setText(data.getNickname());
                                tvTDesc.setText(data.getSpecialty());
                                tvTSign.setText(data.getSignature());
                                GlideApp.with(LoadTeacherDetailsActivity.this).load(data.getHeadUrl()).placeholder(R.drawable.icon_defaulthead).into(cIv);
                                // The profile is rendered only when it is neither empty nor the
                                // literal text "null" from a JSON null.
                                if (!TextUtils.isEmpty(data.getProfiles()) && !"null".equals(data.getProfiles())) {
                                    StringEscapeUtils.unescapeHtml4(data.getProfiles());
                                    // The profile arrives HTML-escaped; after unescaping,
                                    // getNewContent rewrites image sizes so pictures fit the web
                                    // view's width.
                                    String content = getNewContent(StringEscapeUtils.unescapeHtml4(data.getProfiles()));
                                    // A null base URL means relative links and image paths in the
                                    // profile have no server to resolve against.
                                    mTextViewHtml.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                    JSHookAop.loadDataWithBaseURL(mTextViewHtml,null, content, "text/html", "UTF-8", null);
                                }
                                if (data.getTagList() != null && data.getTagList().size() > 0) {
                                    // Old chips are removed only when the new tag list is
                                    // non-empty; an empty or missing list leaves the previous
                                    // chips in place.
                                    lLable.removeAllViews();
                                    for (int i = 0; i < data.getTagList().size(); i++) {
                                        View itemView = LayoutInflater.from(LoadTeacherDetailsActivity.this).inflate(R.layout.item_lable, lLable, false);
                                        TextView textView = itemView.findViewById(R.id.tv_lable);
                                        // Each chip shows the tag name with its count, e.g. a tag
                                        // "Patient" with count 3 reads "Patient(3)".
                                        textView.setText(data.getTagList().get(i).getTagName() + "(" + data.getTagList().get(i).getCount() + ")");
                                        // The view tag stores the chip's index in the tag list.
                                        textView.setTag(i);
                                        lLable.addView(itemView);
                                    }
                                }
                                //视频
                                if (data.getVideos() != null && data.getVideos().size() > 0) {
                                    // Clearing before adding keeps a reload from stacking a second
                                    // copy of the videos in the shared list.
                                    dataList.clear();
                                    List<VideoModel> videoModels = new ArrayList<>();
                                    // The bound of 1 means only the first video is added, with an
                                    // empty picture, even when the response lists several.
                                    for (int i = 0; i < 1; i++) {
                                        VideoModel videoModel = new VideoModel();
                                        videoModel.setPic("");
                                        videoModel.setVideoUrl(data.getVideos().get(i).getUrl());
                                        videoModels.add(videoModel);
                                    }
                                    dataList.addAll(videoModels);
                                    recyclerNormalAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network, parsing and null-mapping failures all end here and are only
                            // logged; the views keep their previous contents.
                            LogUtils.logErrorTag(TAG, "教师详情错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Reached only for synchronous failures while building the request, not for errors
            // inside the chain.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "教师详情异常：" + e.getMessage());
        }
    }

    /**
     * 将HTML中图片的宽度设为100%，高度自适应
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps a fragment in a full html, head and body document, so the returned text is a
        // complete page; for "<p><img src=a.png></p>" the image gains width="100%" and
        // height="auto".
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.select("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        // Logs the full rewritten document under its own tag at debug level.
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player so a video does not keep playing while the screen is hidden.
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared manager when this screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback and asks the calendar to load its data again; onResume also runs right
        // after onCreate, so this happens on first display too.
        GSYVideoManager.onResume(false);
        if(calendarFrameLayout!=null){
            calendarFrameLayout.initData();
        }
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull(this) returns true, the back press is consumed and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Reached only when no full-screen player took the press; the default handling then
        // finishes the activity.
        super.onBackPressed();
    }

}
