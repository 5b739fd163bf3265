/*
 * Shows a refreshable vertical list of page sections that are filled in from several network
 * calls. onCreate seeds an insertion-ordered map with placeholder sections and then starts all
 * loads. Every response replaces one map entry by key, then convertDataSource copies the map into
 * the list that the adapter reads, and notifyDataSetChanged redraws it. A tab list request picks
 * the ids for two follow-up requests: recommended classes and a paged teacher course list.
 * Scrolling to the bottom requests the next teacher page, and pull-to-refresh resets paging and
 * reloads everything.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MingshiEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金刚位更多页
 */
public class VajraDesignActivity extends AppCompatActivity {

    /**
     * View references bound in onCreate; they are null until setContentView and the findViewById
     * calls have run.
     */
    public ImageButton ivBack;
    public TextView tvTitle;
    public RelativeLayout titleLayout;
    public RecyclerView recyclerView;
    public PtrClassicFrameLayout ptr_frame;
    public CustomLoadingView loadingView;

    /**
     * The list the adapter renders; it is the same instance passed to RVAdapter, so it is only
     * cleared and refilled in place, never reassigned.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Section key to item; LinkedHashMap keeps the first insertion position when a key is put
     * again, so replacing a placeholder keeps its place in the list.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    /**
     * Built once over dataSource; each update path calls notifyDataSetChanged after
     * convertDataSource.
     */
    public RVAdapter adapter;

    public LinearLayoutManager linearLayoutManager;

    public final String TAG = VajraDesignActivity.class.getSimpleName();

    public String title;
    public String id;
    public String storeId;
    public String adKey;
    /**
     * Member id seen at the last onResume; it starts at "-1" so the first resume compares it
     * against the current member id.
     */
    public String latestMember = "-1";

    /**
     * Id and title of the second tab entry, kept so scroll-triggered loads can repeat the teacher
     * request; both stay empty strings until a tab list with at least two entries arrives.
     */
    public String teacherId = "";
    public String teacherName = "";
    /**
     * Next teacher page to request; it starts at 1, goes up by one after each non-empty page and
     * is reset to 1 on pull-to-refresh.
     */
    public int pageIndex = 1;//名师课程分页下标

    /**
     * Starts this screen, passing the title, entry id and ad key as the "title", "id" and "key"
     * extras that onCreate reads back.
     */
    public static void invoke(Activity act, String title, String entryId, String adKey) {
        Intent intent = new Intent(act, VajraDesignActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", entryId);
        intent.putExtra("key", adKey);
        act.startActivity(intent);
    }

    /**
     * Binds views, reads the extras, seeds the section map and starts loading. The list stays
     * empty until the first response arrives, because convertDataSource is not called here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vajra);
        ClickUtils.setImmersiveStatusBar(this, true, true);//沉浸式状态栏
        ivBack = (ImageButton) findViewById(R.id.vajra_back);
        tvTitle = (TextView) findViewById(R.id.vajra_title);
        titleLayout = (RelativeLayout) findViewById(R.id.vajra_title_layout);
        // Pads the title bar by the status bar height so its content sits below the immersive
        // status bar set just above.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        recyclerView = (RecyclerView) findViewById(R.id.vajra_rv);
        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.vajra_ptr_frame);
        loadingView = (CustomLoadingView) findViewById(R.id.vajra_loading_view);

        dataSource = new ArrayList<RVItemEntity>();
        dataMap = new LinkedHashMap<String, RVItemEntity>();

        // Extras may be absent; in that case title, id and adKey are null.
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        adKey = getIntent().getStringExtra("key");

        // The entry id doubles as the store id sent with all three store requests.
        storeId = id;
        //服务端，存在null文本性情况
        if (TextUtils.equals(storeId, "null")) {
            storeId = "";
        }

        //设置页面标题
        tvTitle.setText(title + "");
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new RVAdapter(this, dataSource);
        recyclerView.setAdapter(adapter);

        //添加幻灯片模块
        dataMap.put("App_NEW_INDEX_HeaderBanner", null);
        //添加列表占位
        dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", new Object()));
        dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER", new Object()));
        dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", new Object()));
        //添加底线
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));
        // Handlers and listeners are attached after the loads start; the responses arrive
        // asynchronously on the main thread.
        loadData();
        handlePullRefresh();
        setListener();
    }

    /**
     * 转换数据源
     */
    private void convertDataSource() {
        // Rebuilds dataSource from the current map contents, one item per key in insertion order,
        // including null values.
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        Set<Map.Entry<String, RVItemEntity>> entrySet = dataMap.entrySet();
        for (Map.Entry<String, RVItemEntity> entry : entrySet) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");

    }

    /**
     * Starts both request chains at once; neither waits for the other, and they write to different
     * map keys.
     */
    private void loadData() {
        loadTemplateData(adKey);
        loadInnerTabInfo();
    }

    //加载模板数据
    private void loadTemplateData(String adKey) {
        // Loads template sections for the "index_new" page, with a null or empty ad key sent as
        // "". The whole returned map is merged into dataMap, so any key it returns, including the
        // banner key, overwrites the seeded entry in place.
        TemplateManager.loadTemplateData(VajraDesignActivity.this, "index_new", TextUtils.isEmpty(adKey) ? "" : adKey, new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onComplete() {
                // On success or failure, hides the loading view and ends the pull-to-refresh
                // header. Only this request closes the header; the store requests do not.
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // During a pull-to-refresh the header already shows progress, so the full-screen
                // loader is shown only for the first load.
                if (!ptr_frame.isRefreshing()) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> value) {
                Log.d(TAG, "首页楼层：-onNext " + value.size() + " " + SystemClock.uptimeMillis());
                // An empty result keeps the loader visible until onComplete or onError hides it;
                // the merge and redraw still run.
                if (value.size() > 0) {
                    loadingView.hideLoading();
                }
                dataMap.putAll(value);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for the store's recommendation tab list. Its first entry drives loadRecommend and its
     * second, if present, drives loadTeacherClass. The try block only covers building and
     * subscribing to the request; failures after that go to the error consumer.
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        try {
            Map<String, Object> reMap = new HashMap<>();
            reMap.put("reType", 2);
            reMap.put("reModel", 4);
            reMap.put("storeId", storeId);
            URLEntity urlEntity = URLManager.getURL("zhongtai1202", reMap);
            LogUtils.logDebugTag(TAG, "旗舰店推荐位列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request runs on the IO scheduler, parsing runs on the computation scheduler, and
            // the result is delivered on the main thread, where dataMap and the adapter are
            // touched.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, List<RecommendTabInfo>>() {
                @Override
                public List<RecommendTabInfo> apply(String s) throws Exception {
                    LogUtils.logDebugTag(TAG, "旗舰店推荐位列表返回报文：" + s);
                    List<RecommendTabInfo> tmpList = new ArrayList<RecommendTabInfo>();
                    ResponseEntity entity = ResponseManager.parseResponse(s);
                    // A failed response or a missing or empty "list" array yields an empty list
                    // rather than an error, which sends the subscriber into the empty-course
                    // branch.
                    if (entity.isSuccess()) {
                        JSONArray dataA = entity.getDataJO().optJSONArray("list");
                        if (null != dataA && dataA.length() > 0) {
                            for (int i = 0; i < dataA.length(); i++) {
                                JSONObject dataJO = dataA.optJSONObject(i);
                                String id = dataJO.optString("id");
                                String titleName = dataJO.optString("titleName");
                                RecommendTabInfo entity1 = new RecommendTabInfo();
                                entity1.setId(id);
                                entity1.setTitleName(titleName);
                                tmpList.add(entity1);
                            }
                        }
                    }
                    return tmpList;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RecommendTabInfo>>() {
                @Override
                public void accept(List<RecommendTabInfo> recommendTabInfos) throws Exception {
                    // With one tab only recommended classes load; with two or more, the teacher
                    // request starts at the current pageIndex, which is 1 after a refresh or on
                    // first open.
                    if (null != recommendTabInfos && recommendTabInfos.size() > 0) {
                        //加载推荐课
                        loadRecommend(recommendTabInfos.get(0).getId(), recommendTabInfos.get(0).getTitleName());
                        if (recommendTabInfos.size() >= 2) {
                            teacherId = recommendTabInfos.get(1).getId();
                            teacherName = recommendTabInfos.get(1).getTitleName();
                            loadTeacherClass(recommendTabInfos.get(1).getId(), recommendTabInfos.get(1).getTitleName(), pageIndex);
                        }
                    } else {
                        // No tabs at all: the empty-course slot gets the value true, while the
                        // teacher path uses false for its own empty case.
                        dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", true));
                        convertDataSource();
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A network or parse error is only logged; the placeholders stay as they were.
                    throwable.printStackTrace();
                    LogUtils.logErrorTag(TAG, "旗舰店推荐位列表错误：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "旗舰店推荐位列表错误：" + e.getMessage());
        }
    }


    /**
     * 推荐课
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String module, String moduleName) {
        try {
            Map<String, Object> reMap = new HashMap<>();
            reMap.put("recommendId", module);
            reMap.put("reType", "2");
            reMap.put("reModel", "4");
            reMap.put("storeId", storeId);
            reMap.put("nowPage", "1");
            URLEntity urlEntity = URLManager.getURL("zhongtai1203", reMap);
            LogUtils.logDebugTag(TAG, "旗舰店推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, TemplateEntity>() {
                @Override
                public TemplateEntity apply(String s) throws Exception {
                    LogUtils.logDebugTag(TAG, "旗舰店推荐课程返回报文：" + s);
                    TemplateEntity entity1 = new TemplateEntity();
                    ResponseEntity entity = ResponseManager.parseResponse(s);
                    if (entity.isSuccess()) {
                        JSONObject dataJO = entity.getDataJO();
                        JSONArray listA = dataJO.optJSONArray("list");
                        List<RecommendClassEntity> listTmp = new ArrayList<RecommendClassEntity>();
                        if (null != listA && listA.length() > 0) {
                            for (int i = 0; i < listA.length(); i++) {
                                JSONObject classJO = listA.optJSONObject(i);
                                String id = classJO.optString("id");
                                String name = classJO.optString("name");
                                String smallImg = classJO.optString("smallImg");
                                String summary = classJO.optString("summary");
                                String coursH5url = classJO.optString("courseH5Url");
                                String studentNum = classJO.optString("studentsNum");
                                String courseNum = classJO.optString("courseNum");
                                String courseCornersImgUrl = classJO.optString("courseCornersImgUrl");
                                // optString on a JSON null gives the text "null", so that value is
                                // mapped to an empty string here and for the tag below.
                                if (courseCornersImgUrl.equals("null"))
                                    courseCornersImgUrl = "";
                                String sourceType = classJO.optString("sourceType");
                                String typeName = classJO.optString("typeName");
                                String coursLinePrice = classJO.optString("coursLinePrice");//划线价格
                                String coursPrice = classJO.optString("coursPrice");//售卖价格
                                JSONArray tagsA = classJO.optJSONArray("labelList");//只取第一个
                                String handleTag = "";
                                if (null != tagsA && tagsA.length() > 0) {
                                    // The loop runs once, taking the "eleValue" of the first label
                                    // only; for example, with labels [{eleValue:"3-6"},{...}] the
                                    // tag is "3-6".
                                    for (int s1 = 0; s1 < 1; s1++) {
                                        handleTag = tagsA.getJSONObject(s1).optString("eleValue");
                                    }
                                }
                                //活动类型
                                JSONObject commodityActivityInfo = classJO.optJSONObject("commodityActivityInfo");
                                // A missing activity object gives an empty activity type instead
                                // of null.
                                String activityType = null != commodityActivityInfo ? commodityActivityInfo.optString("activityType") : "";
                                RecommendClassEntity tmp = new RecommendClassEntity();
                                tmp.setId(id);
                                tmp.setName(name);
                                tmp.setSmallImg(smallImg);
                                tmp.setSummary(summary);
                                tmp.setCourseH5Url(coursH5url);
                                tmp.setStudentsNum(studentNum);
                                tmp.setCourseNum(courseNum);
                                tmp.setCourseCornersImgUrl(courseCornersImgUrl);
                                tmp.setSourceType(sourceType);
                                tmp.setTypeName(typeName);
                                tmp.setCoursLinePrice(coursLinePrice);
                                tmp.setCoursPrice(coursPrice);
                                tmp.setActivityType(activityType);
                                if (handleTag.equals("null")) {
                                    handleTag = "";
                                }
                                tmp.setAgeSectionId(handleTag);
                                listTmp.add(tmp);
                            }
                        }

                        String iconUrl = dataJO.optString("iconUrl");
                        // An empty or missing iconUrl is replaced with the text "首页" before it is
                        // stored.
                        if (TextUtils.isEmpty(iconUrl)) {
                            entity1.setIconUrl("首页");
                        } else {
                            entity1.setIconUrl(iconUrl);
                        }
                        // The tab title becomes the section title only when it is non-empty;
                        // otherwise TemplateEntity keeps whatever its own default is.
                        if (!TextUtils.isEmpty(moduleName)) {
                            entity1.setTitle(moduleName);
                        }
                        entity1.setRecommendClassEntities(listTmp);

                    }
                    return entity1;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TemplateEntity>() {
                @Override
                public void accept(TemplateEntity entity) throws Exception {
                    // The parsed entity replaces the slot even when its class list is empty.
                    dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", entity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    LogUtils.logErrorTag(TAG, "旗舰店推荐课程错误：" + throwable.getMessage());
                    // On error the slot is reset to a bare-Object placeholder, the same value
                    // onCreate seeded.
                    dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "旗舰店推荐课程错误：" + e.getMessage());
        }
    }

    /**
     * Fetches one page of teacher courses for the given tab id and page number. page is final so
     * the parser can read it on another thread. Results replace the INDEX_RECOMMEND_TEACHER slot;
     * an empty page either shows the empty-course slot or a toast.
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String recommendId, String moduleName, final int page) {
        try {
            Map<String, Object> reMap = new HashMap<>();
            reMap.put("nowPage", page + "");
            reMap.put("recommendId", recommendId);
            reMap.put("reType", "2");
            reMap.put("reModel", "4");
            reMap.put("storeId", storeId);
            URLEntity urlEntity = URLManager.getURL("zhongtai1204", reMap);
            LogUtils.logDebugTag(TAG, "旗舰店名师课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, TemplateEntity>() {
                @Override
                public TemplateEntity apply(String s) throws Exception {
                    LogUtils.logDebugTag(TAG, page + "旗舰店名师课程返回报文：" + s);
                    TemplateEntity entity1 = new TemplateEntity();
                    ResponseEntity entity = ResponseManager.parseResponse(s);
                    if (entity.isSuccess()) {
                        JSONObject dataJO = entity.getDataJO();
                        JSONArray listA = dataJO.optJSONArray("list");
                        List<MingshiEntity> listTmp = new ArrayList<MingshiEntity>();
                        if (null != listA && listA.length() > 0) {
                            for (int i = 0; i < listA.length(); i++) {
                                JSONObject classJO = listA.optJSONObject(i);
                                String id = classJO.optString("id");
                                String name = classJO.optString("name");
                                String smallImg = classJO.optString("smallImg");
                                String summary = classJO.optString("summary");
                                String coursH5url = classJO.optString("courseH5Url");
                                String studentNum = classJO.optString("studentsNum");
                                String courseNum = classJO.optString("courseNum");
                                String courseCornersImgUrl = classJO.optString("courseCornersImgUrl");
                                if (courseCornersImgUrl.equals("null"))
                                    courseCornersImgUrl = "";
                                String sourceType = classJO.optString("sourceType");
                                String typeName = classJO.optString("typeName");
                                String coursLinePrice = classJO.optString("coursLinePrice");//划线价格
                                String coursPrice = classJO.optString("coursPrice");//售卖价格
                                JSONArray tagsA = classJO.optJSONArray("labelList");
                                String handleTag = "";
                                if (null != tagsA && tagsA.length() > 0) {
                                    // Unlike loadRecommend, this loop walks all labels, so
                                    // handleTag ends with the last label's "eleValue"; for labels
                                    // [A, B] it holds B's value.
                                    for (int s1 = 0; s1 < tagsA.length(); s1++) {
                                        handleTag = tagsA.getJSONObject(s1).optString("eleValue");
                                    }
                                }

                                //活动类型
                                JSONObject commodityActivityInfo = classJO.optJSONObject("commodityActivityInfo");
                                String activityType = null != commodityActivityInfo ? commodityActivityInfo.optString("activityType") : "";

                                MingshiEntity tmp = new MingshiEntity();
                                tmp.setId(id);
                                tmp.setName(name);
                                tmp.setSmallImg(smallImg);
                                tmp.setSummary(summary);
                                tmp.setCourseH5Url(coursH5url);
                                tmp.setStudentsNum(studentNum);
                                tmp.setCourseNum(courseNum);
                                tmp.setCourseCornersImgUrl(courseCornersImgUrl);
                                tmp.setSourceType(sourceType);
                                tmp.setTypeName(typeName);
                                tmp.setCoursLinePrice(coursLinePrice);
                                tmp.setCoursPrice(coursPrice);
                                tmp.setActivityType(activityType);
                                if (handleTag.equals("null")) {
                                    handleTag = "";
                                }
                                tmp.setAgeSectionId(handleTag);
                                listTmp.add(tmp);

                            }
                            // This increment runs on the computation thread and only when the page
                            // had items. So after a first page of 10 items pageIndex is 2, and the
                            // next scroll load asks for page 2.
                            pageIndex++;
                        }

                        // The first page is marked 0 and any later page -1 in mingshiPage, read
                        // through TemplateEntity.
                        if (page == 1) {
                            entity1.setMingshiPage(0);
                        } else {
                            entity1.setMingshiPage(-1);
                        }

                        String iconUrl = dataJO.optString("iconUrl");
                        entity1.setIconUrl(iconUrl);
                        if (!TextUtils.isEmpty(moduleName)) {
                            entity1.setTitle(moduleName);
                        }
                        entity1.setMingshiEntities(listTmp);

                    }
                    return entity1;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TemplateEntity>() {
                @Override
                public void accept(TemplateEntity value) throws Exception {
                    // getMingshiEntities is only set on a successful response, so this check
                    // relies on TemplateEntity giving a non-null list when the response failed.
                    if (value.getMingshiEntities().size() > 0) {
                        dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER", value));
                        convertDataSource();
                        adapter.notifyDataSetChanged();
                    } else {
                        //第一次请求--- 显示空界面
                        if (pageIndex == 1) {
                            dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", false));
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(VajraDesignActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    LogUtils.logErrorTag(TAG, "首页名师课程错误：" + throwable.getMessage());
                    // On error the teacher slot goes back to its placeholder, dropping any pages
                    // already shown; pageIndex is not changed.
                    dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页名师课程错误：" + e.getMessage());
        }
    }

    //处理下拉刷新逻辑
    private void handlePullRefresh() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // Header state callbacks are registered with empty bodies; the reload is started from the
        // PtrHandler below instead.
        ptr_frame.setCallBack(new PtrClassicDefaultHeader.CallBack() {
            @Override
            public void onRefreshPrepare() {

            }

            @Override
            public void onRefreshBegin() {

            }

            @Override
            public void onRefreshComplete() {

            }

            @Override
            public void onRefreshReset() {

            }
        });
        // The pull has 1.7 resistance and must reach 1.2 times the header height to trigger.
        // setPullToRefresh(false) makes the refresh start on release rather than while still
        // pulling. The header stays visible until loadTemplateData calls refreshComplete.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);

        // Only pull-down refresh is enabled; loading more is handled by the scroll listener in
        // setListener.
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top, so a downward drag
                // inside the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                try {
                    // Resets paging before reloading so the teacher request starts again from page
                    // 1 and an empty result counts as a first page.
                    pageIndex = 1;
                    loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires the back button and the load-more trigger on the list.
     */
    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                // The click is reported to the analytics helper after finish() has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //监听recyclerview滚动，实现加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records the direction of the last scroll step; dy > 0 means the content moved up, so
            // the user was heading toward the bottom.
            public boolean isSlidingUpward = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingUpward = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // 判断是否滚动到底部并且是向上滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                        //加载更多功能的代码
                        Log.i(TAG, "首页加载更多");
                        loadTeacherClass(teacherId, teacherName, pageIndex);
                    }
                }
            }
        });
    }

    /**
     * Records leaving the store page for analytics when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsUtil.logPageLeave("旗舰店", "p_store_xq");
    }

    /**
     * Records entering the store page on each resume. If the member id differs from the one seen
     * last time and the user is logged in, the token is refreshed. The current id is then stored,
     * so the refresh runs once per change.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.logPageEnter("旗舰店", "p_store_xq");
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(this);
            }
        }
        latestMember = LoginManager.getMemberId();
    }
}
