/*
 * Builds the class tab: a vertical list of sections driven by an insertion-ordered map of section
 * keys to list entries. Setup runs once per fragment instance in onActivityCreated, which seeds
 * the section keys and starts three independent loads: page templates, recommended courses, and
 * the signed-in user's own courses. Each load writes its section into dataMap on the main thread,
 * rebuilds the flat dataSource list from the map, and tells the shared adapter to redraw. onResume
 * reloads the user's courses each time and refreshes the token when the stored member id has
 * changed, and a pull-to-refresh gesture repeats all three loads.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MineClassEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;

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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment keeps its inflated view and its state across view recreation, so setup and the data
 * map survive tab switches.
 */
public class ClassFragment extends Fragment {
    public final String TAG = ClassFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public MainActivity activityContext;
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;
    /**
     * Flat list handed to the adapter; convertDataSource rebuilds it from dataMap, so it only
     * changes when that method runs.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Section key to list entry, kept in insertion order. Putting an existing key again replaces
     * its value but keeps its place, so the order of the first puts fixes the order of sections on
     * screen.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    public PtrClassicFrameLayout ptr_frame;
    public CustomLoadingView loadingView;
    public RelativeLayout titleLayout;
    public TextView tvTitle;

    /**
     * Set after the first onActivityCreated so the setup there runs only once, even when the
     * cached view is handed back again.
     */
    public boolean isReCreateView = false;
    /**
     * Holds the first inflated view so onCreateView can return it instead of inflating again.
     */
    public View fragmentCacheView;
    /**
     * Starts as "-1" so the first onResume sees a change unless the member id is itself "-1".
     */
    public String latestMember="-1"; //当前用户

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The recycler view already has its listener, adapter and data from the first run;
        // repeating the setup would add a second scroll listener and start duplicate loads.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;

        // Fades the title bar background in as the list scrolls; see HomeHeaderScrollListener.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter shares the dataSource list itself, so later clear-and-refill in
        // convertDataSource plus notifyDataSetChanged is enough to update the screen.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        // These four puts fix the section order: banner, my courses, recommended courses, bottom
        // line. A null value is a slot whose content arrives later. Template keys that are not
        // among these are appended after the bottom line when the template map is merged in.
        dataMap.put("App_NEW_INDEX_HeaderBanner", null);
        dataMap.put("CLASS_MINE", null);
        dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", new Object()));
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));
        // Data loads start only after the adapter exists, because every load result calls
        // adapter.notifyDataSetChanged.
        loadData();
        handlePullRefresh();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the fragment is hosted by MainActivity; any other host throws a
        // ClassCastException here.
        activityContext = (MainActivity) getActivity();
        dataSource = new ArrayList<>();
        // Created in onCreate rather than onActivityCreated, so the map exists before any view is
        // built and lasts as long as the fragment instance.
        dataMap = new LinkedHashMap<>();



    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view keeps every view field pointing at the same widgets that the
        // adapter and listeners were attached to.
        if(fragmentCacheView!=null){
            ViewGroup viewGroup= (ViewGroup) fragmentCacheView.getParent();
            // A view can have only one parent, so it is detached from the old container before the
            // fragment manager adds it again.
            if(viewGroup!=null){
                viewGroup.removeView(fragmentCacheView);
            }
           return fragmentCacheView;
        }
        View fragmentView = inflater.inflate(R.layout.fragment_class, container, false);
        titleLayout = fragmentView.findViewById(R.id.titleLayout);
        // Top padding equal to the status bar height keeps the title text below the status bar.
        titleLayout.setPadding(0,ClickUtils.getStatusBarHeight(getContext()),0,0);
        tvTitle = fragmentView.findViewById(R.id.tvTitle);
        recyclerView = fragmentView.findViewById(R.id.recyclerView);
        ptr_frame = fragmentView.findViewById(R.id.ptr_frame);
        loadingView = fragmentView.findViewById(R.id.loadingView);
        fragmentCacheView=fragmentView;
        return fragmentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        // Compares against the member id seen at the last resume, so logging in, logging out or
        // switching accounts is noticed when the tab comes back.
        if(!latestMember.equals(LoginManager.getMemberId())){ //用户发生变化
            Log.i("lln","登录状态发生改变");
            // The token is refreshed only when a user is signed in after the change. A logout
            // still updates latestMember below.
            if(LoginManager.isLogined()){ //如果有登陆
                LoginManager.refreshToken(activityContext);
            }

        }
        // Stored before loadMineClass so the next resume compares against the current account.
        latestMember=LoginManager.getMemberId();
        // Runs on every resume, not only when the account changed, so the my-courses section shows
        // the latest state whenever the tab is shown.
        loadMineClass();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    private void handlePullRefresh() {
        // The header's last-update time is tracked per this fragment.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // These header callbacks are empty; refresh state is driven by the PtrHandler below and by
        // refreshComplete in the template observer.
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

        ptr_frame.setResistance(1.7f);
        // The header has to be pulled to 1.2 times its height before a refresh starts, with a drag
        // resistance of 1.7.
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // Refresh starts when the finger is released past the threshold, not as soon as the
        // threshold is crossed.
        ptr_frame.setPullToRefresh(false);
        // The header stays visible during the refresh until refreshComplete is called. Only the
        // template load calls it, in onError or onComplete, so the spinner closes when that
        // request ends, whatever the other two requests are doing.
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top, so pulling down
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Template and recommendation loads run first, then the user's courses. Each
                // writes a different key, so their order of arrival does not change section order.
                try {
                    loadData();
                    loadMineClass(); //加载用户记录
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads the parts that do not depend on the user. The user's section is loaded separately by
     * loadMineClass from onResume and pull-to-refresh.
     */
    private void loadData() {

        loadTemplateData();//加载模板
        loadRecommend(); //加载上课推荐课程

    }

    private void loadTemplateData() {
        // The "class" and "" arguments are passed through to the template loader unchanged.
        TemplateManager.loadTemplateData(activityContext, "class", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // During a pull-to-refresh the header already shows progress, so the full-screen
                // loading view is shown only for a first or manual load.
                if (!ptr_frame.isRefreshing()) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> map) {
                Log.d(TAG, "首页楼层：-onNext " + map.size() + " " + SystemClock.uptimeMillis());
                // An empty template map leaves the loading view up; it is still hidden later by
                // onComplete or onError.
                if (map.size() > 0) {
                    loadingView.hideLoading();
                }
                // putAll overwrites values for keys already present, keeping their position, and
                // appends new keys at the end in the order the returned map gives them.
                dataMap.putAll(map);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                // Both end paths hide the loading view and close the refresh header, so neither
                // stays open after the template request ends.
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }
        });

    }


    /**
     * Copies every map value into dataSource in map order, including null values for slots that
     * have not been filled yet. For example, right after setup the list holds null, null, a
     * recommend placeholder and a bottom-line entry.
     */
    private void convertDataSource() {
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        // Cleared first so repeated calls replace the list rather than appending duplicates of
        // every section.
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");
    }



    //我的课程
    @SuppressLint("CheckResult")
    private void loadMineClass() {
        // Signed-in users get a network load. Otherwise the section gets a placeholder entry right
        // away.
        if(LoginManager.isLogined()){ //如果已登陆
            try {
                Map<String, Object> params = new HashMap<>();
                // Asks for the first page only, keyed by the user's phone number.
                params.put("page", "1");
                params.put("phone", LoginManager.getMobile());
                URLEntity urlEntity = URLManager.getURL("shangke1001", params);
                LogUtils.logDebugTag(TAG, "我的课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
                // The request runs on the io scheduler and parsing on the computation scheduler.
                // Results are delivered on the main thread, so dataMap, dataSource and the adapter
                // are only changed there.
                App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<String, TemplateEntity>() {
                            @Override
                            public TemplateEntity apply(String response) throws Exception {
                                LogUtils.logDebugTag(TAG, "我的课程返回报文：" + response);
                                TemplateEntity templateEntity = null;
                                ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                                // A non-success response leaves templateEntity null, which the
                                // subscriber turns into a null my-courses slot.
                                if (responseEntity.isSuccess()) {
                                    templateEntity = new TemplateEntity();
                                    JSONObject dataObject = responseEntity.getDataJO();
                                    String xkUrl = dataObject.optString("xkUrl");
                                    JSONArray jsonArray = dataObject.optJSONArray("curriculums");
                                    List<MineClassEntity.CurriculumsBean> mineClassList = new ArrayList<>();
                                    // A missing or empty curriculums array still produces an
                                    // entity with an empty course list, so the section is filled
                                    // rather than left null.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                                            // Non-object array elements are skipped, so the list
                                            // can be shorter than the array.
                                            if (jsonObject != null) {
                                                // 课程ID
                                                String courseId = jsonObject.optString("courseId");
                                                //课程名称
                                                String title = jsonObject.optString("title");
                                                //课程图片
                                                String thumbnail = jsonObject.optString("thumbnail");
                                                //已学课时
                                                String alreadyStudy = jsonObject.optString("alreadyStudy");
                                                String curriculum = jsonObject.optString("curriculum");
                                                //课程时长
                                                String courseTime = jsonObject.optString("courseTime");
                                                String xetkkUrl = jsonObject.optString("xetkkUrl");
                                                // 课程角标图片
                                                String courseCornersImgUrl = jsonObject.optString("courseCornersImgUrl");
                                                String sourceType = jsonObject.optString("sourceType");
                                                // 学习进度开关
                                                String learnProgressSwitch = jsonObject.optString("learnProgressSwitch");
                                                // 课程标识
                                                String code = jsonObject.optString("code");
                                                // 课程版本号
                                                String version = jsonObject.optString("version");
                                                String url = jsonObject.optString("url");

                                                MineClassEntity.CurriculumsBean mc = new MineClassEntity.CurriculumsBean();
                                                mc.setCourseId(courseId);
                                                mc.setTitle(title);
                                                mc.setThumbnail(thumbnail);
                                                mc.setAlreadyStudy(alreadyStudy);
                                                mc.setCurriculum(curriculum);
                                                mc.setCourseTime(courseTime);
                                                mc.setXetkkUrl(xetkkUrl);
                                                mc.setCourseCornersImgUrl(courseCornersImgUrl);
                                                mc.setSourceType(sourceType);
                                                mc.setLearnProgressSwitch(learnProgressSwitch);
                                                mc.setCode(code);
                                                mc.setVersion(version);
                                                mc.setUrl(url);
                                                mineClassList.add(mc);
                                            }
                                        }
                                    }
                                    MineClassEntity mce = new MineClassEntity();
                                    mce.setXkUrl(xkUrl);
                                    mce.setCurriculums(mineClassList);
                                    // The course list and xkUrl are wrapped together and carried
                                    // in one TemplateEntity under the CLASS_MINE key.
                                    templateEntity.setMineClassEntities(mce);
                                }
                                return templateEntity;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TemplateEntity>() {
                            @Override
                            public void accept(TemplateEntity templateEntity) throws Exception {
                                // A null entity from a failed response clears the section by
                                // storing null, keeping the key's place in the order.
                                if (templateEntity != null) {
                                    dataMap.put("CLASS_MINE", new RVItemEntity("CLASS_MINE", templateEntity));
                                } else {
                                    dataMap.put("CLASS_MINE", null);
                                }
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                LogUtils.logErrorTag(TAG, "我的课程错误：" + throwable.getMessage());

                                // A network or parsing error also leaves the my-courses slot null.
                                dataMap.put("CLASS_MINE", null);
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "我的课程错误：" + e.getMessage());
            }
        }else {
            //如果没登陆，放入一个占位数据
            Log.i("lln","没登陆传new Object");
            // A non-null placeholder entry, unlike the null used on errors, so the section slot
            // holds an entry while signed out.
            dataMap.put("CLASS_MINE", new RVItemEntity("CLASS_MINE", new Object()));
            convertDataSource();
            adapter.notifyDataSetChanged();

        }
    }

    @SuppressLint("CheckResult")
    private void loadRecommend() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("currentIndex", "0");
            URLEntity urlEntity = URLManager.getURL("course1006", params);
            LogUtils.logDebugTag(TAG, "上课推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String response) throws Exception {
                            LogUtils.logDebugTag(TAG, "上课推荐课程返回报文：" + response);
                            // Created before the success check, so a failed response still becomes
                            // an entry with no list, title or icon set.
                            TemplateEntity templateEntity = new TemplateEntity();

                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            if (responseEntity.isSuccess()) {
                                JSONObject dataObject = responseEntity.getDataJO();
                                JSONArray jsonArray = dataObject.optJSONArray("list");
                                List<RecommendClassEntity> recommendClassList = new ArrayList<>();
                                // The array is read in full, one RecommendClassEntity per element,
                                // in server order.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                                        String id = jsonObject.optString("id");
                                        String name = jsonObject.optString("name");
                                        String smallImg = jsonObject.optString("smallImg");
                                        String summary = jsonObject.optString("summary");
                                        String courseH5Url = jsonObject.optString("courseH5Url");
                                        String studentsNum = jsonObject.optString("studentsNum");
                                        String courseNum = jsonObject.optString("courseNum");
                                        String courseCornersImgUrl = jsonObject.optString("courseCornersImgUrl");
                                        String sourceType = jsonObject.optString("sourceType");
                                        String typeName = jsonObject.optString("typeName");
                                        String coursLinePrice = jsonObject.optString("coursLinePrice");
                                        String coursPrice = jsonObject.optString("coursPrice");

                                        RecommendClassEntity rc = new RecommendClassEntity();
                                        rc.setId(id);
                                        rc.setName(name);
                                        rc.setSmallImg(smallImg);
                                        rc.setSummary(summary);
                                        rc.setCourseH5Url(courseH5Url);
                                        rc.setStudentsNum(studentsNum);
                                        rc.setCourseNum(courseNum);
                                        rc.setCourseCornersImgUrl(courseCornersImgUrl);
                                        rc.setSourceType(sourceType);
                                        rc.setTypeName(typeName);
                                        rc.setCoursLinePrice(coursLinePrice);
                                        rc.setCoursPrice(coursPrice);
                                        recommendClassList.add(rc);
                                    }
                                }

                                String iconUrl = dataObject.optString("iconUrl");
                                // An empty iconUrl from the server is replaced with a fixed string
                                // so the entity never holds an empty icon value.
                                if (TextUtils.isEmpty(iconUrl)) { //如果取服务端iconUrl为空，自己定义一个
                                    templateEntity.setIconUrl("首页");
                                }else {
                                    templateEntity.setIconUrl(iconUrl);
                                }
                                String title = dataObject.optString("title");
                                // An empty title likewise falls back to the same fixed string.
                                if (TextUtils.isEmpty(title)) { //如果取服务端title为空，自己定义一个
                                    templateEntity.setTitle("首页");
                                }else {
                                    templateEntity.setTitle(title);
                                }

                                templateEntity.setRecommendClassEntities(recommendClassList);
                            }
                            return templateEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            // Replaces the placeholder seeded in onActivityCreated, in the same
                            // list position.
                            dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", templateEntity));
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            LogUtils.logErrorTag(TAG, "上课推荐课程错误：" + throwable.getMessage());

                            // On error the section goes back to a placeholder object rather than
                            // null, so the slot keeps a non-null entry.
                            dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", new Object()));

                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "上课推荐课程错误：" + e.getMessage());

        }
    }
    /**
     * Fades the title bar from transparent to white over the first toolbar-height of scrolling.
     * The title text stays black in every branch.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running total of vertical scroll since the listener was attached, built from the
         * per-event dy values rather than read from the list.
         */
        public int mDistanceY = 0;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy is positive when scrolling down and negative when scrolling up, so the total
            // falls back toward zero as the list returns to the top.
            mDistanceY += dy;
            int toolbarHeight = titleLayout.getMeasuredHeight();
            // Inside the fade range the background alpha is proportional to the distance scrolled.
            // With a 200 px bar and 50 px scrolled: scale 0.25, alpha 63.75, drawn as 63 out of
            // 255.
            if (mDistanceY <= toolbarHeight && mDistanceY > 0) {
                tvTitle.setTextColor(Color.parseColor("#000000"));
                float scale = (float) mDistanceY / toolbarHeight;
                float alpha = (255 * scale);
                titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            } else if (mDistanceY <= 0) {
                tvTitle.setTextColor(Color.parseColor("#000000"));
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Past the bar's height the background is solid white, so the alpha stops changing
                // once the bar is fully opaque.
                titleLayout.setBackgroundResource(R.color.white);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        }
    }
    /**
     * Each of these lifecycle overrides calls the superclass, then reports the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
}
