/*
 * Shows one tab of a member's courses, chosen by fragmentType: types 1 and 2 load pages of courses
 * from the server, and type 3 lists browse records stored locally through CourseRecordManager.
 * When nobody is logged in, or the tab turns out empty, an empty-state panel appears together with
 * a list of recommended packages from a second endpoint. onCreateView inflates the layout once and
 * caches it, with initView building the adapters and setListener wiring clicks and scroll paging
 * on top of them. loadData is the single entry point, called from onResume when the logged-in
 * member changes and after a successful baby binding. courseList and recommendList are the lists
 * the two adapters display, pageIndex is both the request offset and the replace-or-append flag,
 * and isRefresh limits the loading panel to the first request after onCreate.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.util.LogUtils;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.CustomClassQrcodeDialog;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.RecommendMealLessonAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.TagsEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.shangke.adapter.InnerCourseAdapter;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseListEntity;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseRecordBean;
import com.melrolix.wdbbw.kidsplace.module.shangke.manager.CourseRecordManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import analytics.tracker.Tracker;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InnerGoClassFragment extends Fragment {
    /**
     * Log tag for the request URL, raw response and error lines written by both network loads.
     */
    public static final String TAG = "InnerGoClassFragment";

    /**
     * Root view inflated on the first onCreateView and returned again on later calls, so views,
     * adapters and loaded list contents survive the fragment's view being recreated; initView and
     * setListener therefore run once per fragment instance.
     */
    public View fragmentCacheView;
    public NestedScrollView nSv;
    public LinearLayout llLoading;
    public LinearLayout llNoneData;
    public TextView tvNoneData;
    public RecyclerView rvTabData;
    public LinearLayout llRecommend;
    public RecyclerView rvRecommendData;
    /**
     * A single dialog instance reused for every bind click; its arguments are replaced on each
     * click before it is shown.
     */
    public BindBabyDialog bindBabyDialog;
    /**
     * Created in initView only when fragmentType is 3 and null for the other tabs, which is why
     * loadData checks it before reading records.
     */
    public CourseRecordManager courseRecordManager;

    /**
     * Same list instance the course adapter holds; it is only cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged sees the new rows.
     */
    public List<CourseListEntity> courseList;
    public InnerCourseAdapter courseAdapter;
    /**
     * Set true in onCreate and false after the first list response or error, so only that first
     * request shows the loading panel; later paging loads keep the list visible.
     */
    public boolean isRefresh;
    /**
     * Selects the tab: 1 and 2 are sent to the server as showType, and 3 reads local browse
     * records. It stays 1 when the no-argument constructor is used and no saved value exists.
     */
    public int fragmentType = 1;
    /**
     * Tab label chosen in initView and sent as the page name with the tab-show event and every
     * course click event.
     */
    public String page_name = "";

    public List<RecommendEntity> recommendList;
    public RecommendMealLessonAdapter recommendAdapter;
    /**
     * Not a page number: after each non-empty response it becomes the count of courses loaded so
     * far and is sent as the "page" parameter. A value of 0 tells the next response to replace the
     * list instead of appending to it.
     */
    public int pageIndex = 0;
    /**
     * Member id seen at the last onResume; the "-1" start value makes the first onResume load data
     * unless the current member id equals that same text.
     */
    public String latestMember = "-1";




    public InnerGoClassFragment() {

    }


    /**
     * The framework recreates fragments through the no-argument constructor, so fragmentType is
     * kept in the saved instance state and restored in onCreate; the lint check for this is
     * suppressed on the class.
     */
    public InnerGoClassFragment(int fragmentType) {
        this.fragmentType = fragmentType;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Passing the current value as the default keeps the constructor's type when the
            // bundle lacks the key.
            fragmentType = savedInstanceState.getInt("fragmentType", fragmentType);
        }
        // Runs on every creation, so a recreated fragment again shows the loading panel for its
        // first request.
        isRefresh = true;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated fragment would fall back to
        // tab 1.
        outState.putInt("fragmentType", fragmentType);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can belong to only one parent, so the cached root is detached from its previous
        // container before being returned; returning it still attached would fail when the
        // framework adds it again.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        } else {
            // Inflated with attachToRoot false because the framework attaches the returned view
            // itself.
            View view = inflater.inflate(R.layout.fragment_inner_goclass, container, false);
            // initView must run before setListener, since setListener registers listeners on the
            // adapters and the dialog that initView creates.
            initView(view);
            setListener();
            fragmentCacheView = view;
            return view;
        }
    }


    private void initView(View view) {
        nSv = view.findViewById(R.id.fics_nSv);
        llLoading = view.findViewById(R.id.fics_ll_loading);
        llNoneData = view.findViewById(R.id.fics_ll_noneData);
        tvNoneData = view.findViewById(R.id.fics_tv_noneData);
        rvTabData = view.findViewById(R.id.fics_rv_data);
        llRecommend = view.findViewById(R.id.fics_ll_recommend);
        rvRecommendData = view.findViewById(R.id.fics_rv_recommend);
        // Built here, before setListener, which attaches the dismiss listener to this instance.
        bindBabyDialog = new BindBabyDialog();
        // Only the browse-record tab reads local records, so the other tabs leave the manager
        // null.
        if (fragmentType == 3) {
            courseRecordManager = new CourseRecordManager(getActivity());
        }

        // A type outside 1 to 3 keeps page_name empty, and the show event is logged with that
        // empty name.
        if (fragmentType == 1) {
            page_name = "最近学习";
        } else if (fragmentType == 2) {
            page_name = "已购课程";
        } else if (fragmentType == 3) {
            page_name = "浏览记录";
        }

        // Logged once per inflation, not on each resume, because a cached view skips initView.
        Tracker.getInstance().logTabPageShow(page_name);

        // Lists are created before the adapters because each adapter keeps the reference passed
        // here.
        recommendList = new ArrayList<>();
        courseList = new ArrayList<>();
        recommendAdapter = new RecommendMealLessonAdapter(recommendList, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecommendData.setLayoutManager(layoutManager);
        rvRecommendData.setAdapter(recommendAdapter);

        courseAdapter = new InnerCourseAdapter(courseList, getActivity());
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTabData.setLayoutManager(llManager);
        rvTabData.setAdapter(courseAdapter);


        // The browse-record tab gets its own empty-state text; tabs 1 and 2 share the purchase
        // prompt.
        if (fragmentType == 3) {
            tvNoneData.setText("暂无预览记录");
        } else {
            tvNoneData.setText("暂无课程，马上购买体验吧～");
        }
    }


    private void setListener() {
        // All four callbacks index courseList with the adapter position, so they rely on the
        // adapter showing exactly this list.
        courseAdapter.setOnItemClickListener(new InnerCourseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // resource_type for the click event comes from the item type: "1" gives "course",
                // and any type the branches do not match leaves it empty.
                if (courseList != null && courseList.size() > 0) {
                    String resource_type = "";
                    if ("0".equals(courseList.get(position).getType())) {
                        if ("201".equals(courseList.get(position).getType())) {
                            resource_type = "grow_course";
                        } else if ("401".equals(courseList.get(position).getType())) {
                            resource_type = "physical_course";
                        }
                    } else if ("1".equals(courseList.get(position).getType())) {
                        resource_type = "course";
                    }
                    Tracker.getInstance().logCourseClick(page_name, courseList.get(position).getCourseName(), courseList.get(position).getCourseId(), resource_type);
                }



                // Type "0" opens the asset course screen with its subtype and store. Every other
                // type goes to details, including "101", which loadCourseRecord sets on local
                // records, so browse records always take the details path.
                if ("0".equals(courseList.get(position).getType())) {
//资产课
                    AssetsCourseActivity.invoke(getActivity(), courseList.get(position).getCourseId(), courseList.get(position).getSubType(), courseList.get(position).getStoreId());
                } else {
//记录浏览后跳详情页
                    if (LoginManager.isLogined()) {
                        // A manager is built per click rather than reusing the field, which exists
                        // only on tab 3; the record is stored under the current member id, so it
                        // later shows up in that member's browse-record tab.
                        CourseRecordManager courseRecordManager = new CourseRecordManager(getActivity());
                        // Storage failures are only printed; navigation to the details page still
                        // happens below.
                        try {
                            CourseRecordBean.SaveRecordDataBean.RecordBean recordBean = new CourseRecordBean.SaveRecordDataBean.RecordBean();
                            recordBean.setCourseId(courseList.get(position).getCourseId());
                            recordBean.setCourseName(courseList.get(position).getCourseName());
                            recordBean.setSamllImg(courseList.get(position).getSmallImg());
                            recordBean.setSourceType(courseList.get(position).getSourceType());
                            recordBean.setSubtitle(courseList.get(position).getSummary());
                            recordBean.setCourseNum(courseList.get(position).getCourseNum());
                            courseRecordManager.insertRecord(LoginManager.getMemberId(), recordBean);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs whether or not the user is logged in; only the record insert above
                    // needs a login.
                    DetailsMainActivity.start(getActivity(), courseList.get(position).getCourseId(), courseList.get(position).getSourceType(), "yes", "P_SK_LATELY");
                }
            }

            @Override
            public void onItemBindBabyClick(View view, int position) {
                // The item's courseId travels as assetId alongside its storeId; the dialog reads
                // both from its arguments.
                Bundle bundle = new Bundle();
                bundle.putString("storeId", courseList.get(position).getStoreId());
                bundle.putString("assetId", courseList.get(position).getCourseId());
                bindBabyDialog.setArguments(bundle);
                bindBabyDialog.show(getActivity().getSupportFragmentManager(), "BindBabyDialog");
            }

            @Override
            public void onItemShowEWM(View view, int position) {
                if (courseList != null && courseList.size() > 0) {
                    // The QR dialog opens only for a non-empty code that is not the literal text
                    // "null", which optString can give for a JSON null field.
                    String url = courseList.get(position).getBindRelation().getQcCode();
                    if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                        CustomClassQrcodeDialog.show(getActivity(), url, new CustomClassQrcodeDialog.onCustomDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onItemYukeClick(View view, int position) {
                if (courseList != null && courseList.size() > 0) {
                    // Same guard as the QR code: an empty jumpUrl or the text "null" does nothing;
                    // any other value goes to the router.
                    String url = courseList.get(position).getJumpUrl();
                    if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                        new RouterUrlManager(getActivity()).pushJump(url);
                    }

                }
            }
        });

        recommendAdapter.setOnItemClickListener(new RecommendMealLessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logged-in users are routed by item: the matching course-type label opens details
                // with the plan and activity type, isDesc "1" opens descUrl in the web route, and
                // isDesc "0" opens the recharge card screen; any other isDesc value does nothing.
                if (LoginManager.isLogined()) {
                    if (recommendList != null && recommendList.size() > 0) {
                        if ("AI成长课".equals(recommendList.get(position).getCourseType())) {
                            if (recommendList.get(position) != null) {
                                DetailsMainActivity.start(getActivity(), recommendList.get(position).getId(), recommendList.get(position).getSourceType(), "p_sk_kctj", recommendList.get(position).getPlanId(), recommendList.get(position).getActivityType(), "no");
                            }
                        } else if ("1".equals(recommendList.get(position).getIsDesc())) {
                            WebIntentManager.routeURL(getActivity(),recommendList.get(position).getDescUrl());
                        } else if ("0".equals(recommendList.get(position).getIsDesc())) {
                            String leyuan_storeId = recommendList.get(position).getCode();
                            String storeName = recommendList.get(position).getName();
                            // The package code fills both storeCode and comboId for the recharge
                            // screen.
                            invoke(getActivity(), leyuan_storeId, recommendList.get(position).getCode(), storeName);
                        }
                    }
                } else {
                    // Logged-out taps start one-key login instead, and the tapped item is not
                    // opened after login succeeds.
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int resultCode) {
                            // SWITCH_LOGIN falls back to the regular login screen.
                            if (resultCode == SWITCH_LOGIN) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        // Only a successful bind reloads; dismissing without binding leaves the list as it is.
        bindBabyDialog.setOnBindBabyListener(new BindBabyDialog.BindBabyDialogListener() {
            @Override
            public void bindDialogDismiss(boolean isBindSuccess) {
                if (isBindSuccess) {
                    Log.d("lzh", "弹框消失走了没");
                    // Reset before loadData so the response replaces the list instead of appending
                    // a second copy.
                    pageIndex = 0;
                    loadData();
                }
            }
        });

        // Paging fires when the scroll offset equals content height minus viewport height. For
        // example, content 2400 px tall in a 1600 px viewport triggers at scrollY 800. It is
        // limited to tabs 1 and 2 with at least one course, because browse records are not paged.
        nSv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动到底部时加载下一页
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (courseList != null && courseList.size() > 0 && (fragmentType == 1 || fragmentType == 2)) {
                        Log.e("lln", "上拉加载");
                        loadCourseList();
                    }

                }

            }
        });
    }


    /**
     * 跳转到充值卡页面
     *
     * @param activity      当前页面的activity
     * @param storeCode     storeCode参数
     * @param comboId       comboId参数
     * @param store_name    storeName参数
     */
    private void invoke(Context activity, String storeCode, String comboId, String store_name) {
        // page_id is sent empty, and the caller's code fills both storeCode and comboId.
        Intent intent = new Intent(activity, RechargeCardActivity.class);
        intent.putExtra("storeCode", storeCode);
        intent.putExtra("comboId", comboId);
        intent.putExtra("storeName", store_name);
        intent.putExtra("page_id", "");
        activity.startActivity(intent);
    }


    /**
     * Logged out: shows the empty state with recommendations and skips the course request. Logged
     * in: hides recommendations until the result decides, then reads local records on tab 3 or
     * requests the server list on other tabs. Callers reset pageIndex first when they want a fresh
     * first page.
     */
    public void loadData() {
        if (!LoginManager.isLogined()) {
            llNoneData.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            rvTabData.setVisibility(View.GONE);
            llRecommend.setVisibility(View.VISIBLE);
            loadRecommond();
        } else {
            llRecommend.setVisibility(View.GONE);
            if (fragmentType == 3) {
                if (courseRecordManager != null)
                    loadCourseRecord();
            } else {
                loadCourseList();
            }
        }
    }


    /**
     * 方法描述：请求课程列表数据
     */
    private void loadCourseList() {
        try {
            // showType carries the tab type and page the running item count; limit is sent as an
            // empty string.
            Map<String, Object> params = new HashMap<>();
            params.put("showType", fragmentType);
            params.put("page", getPageIndex());
            params.put("limit", "");
            // URLManager builds both the endpoint URL and the JSON body from the service key,
            // version and params.
            URLEntity urlEntity = URLManager.getURL("zhongtai3004", URLManager.SERVICE_VERSION_V2, params);
            LogUtils.logDebugTag(TAG, "课程-上课-课程列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request runs on the io scheduler, parsing on computation and UI updates on the
            // main thread; AutoDispose ends the subscription at ON_DESTROY, so no callback touches
            // views after that.
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<CourseListEntity>>() {
                        @Override
                        public List<CourseListEntity> apply(String responseString) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程-上课-课程列表返回报文：" + responseString);
                            // This local list shadows the field, so the shared courseList is
                            // touched only on the main thread in onNext.
                            List<CourseListEntity> courseList = new ArrayList<>();
                            ResponseEntity entity = ResponseManager.parseResponse(responseString);
                            // A failed parse result or any code other than "200" yields an empty
                            // list, which onNext treats exactly like a tab with no courses.
                            if (entity.isSuccess() && entity.getCode().equals("200")) {
                                JSONObject jsonObject = entity.getDataJO();
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("courseList");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                            String courseId = jsonObject1.optString("courseId");
                                            String courseName = jsonObject1.optString("courseName");
                                            String sourceType = jsonObject1.optString("sourceType");
                                            String sroreId = jsonObject1.optString("storeId");
                                            String storeName = jsonObject1.optString("storeName");
                                            String startDate = jsonObject1.optString("startDate");
                                            String endDate = jsonObject1.optString("endDate");
                                            String type = jsonObject1.optString("type");
                                            String typeName = jsonObject1.optString("typeName");
                                            String subType = jsonObject1.optString("subType");
                                            String subTypeName = jsonObject1.optString("subTypeName");
                                            String usedTimes = jsonObject1.optString("usedTimes");
                                            String leftTimes = jsonObject1.optString("leftTimes");
                                            String totalTimes = jsonObject1.optString("totalTimes");
                                            String assetType = jsonObject1.optString("assetType");
                                            String smallImg = jsonObject1.optString("smallImg");
                                            String courseNum = jsonObject1.optString("courseNum");
                                            String unitName = jsonObject1.optString("unitName");
                                            String activeStatus = jsonObject1.optString("activeStatus");
                                            String needActive = jsonObject1.optString("needActive");
                                            String jumpUrl = jsonObject1.optString("jumpUrl");
                                            String summary = jsonObject1.optString("summary");
                                            String status = jsonObject1.optString("status");

                                            CourseListEntity courseListEntity = new CourseListEntity();
                                            courseListEntity.setCourseId(courseId);
                                            courseListEntity.setCourseName(courseName);
                                            courseListEntity.setSourceType(sourceType);
                                            courseListEntity.setStoreId(sroreId);
                                            courseListEntity.setStoreName(storeName);
                                            courseListEntity.setStartDate(startDate);
                                            courseListEntity.setEndDate(endDate);
                                            courseListEntity.setAssetType(assetType);
                                            courseListEntity.setType(type);
                                            courseListEntity.setTypeName(typeName);
                                            courseListEntity.setSubType(subType);
                                            courseListEntity.setSubTypeName(subTypeName);
                                            courseListEntity.setUsedTimes(usedTimes);
                                            courseListEntity.setLeftTimes(leftTimes);
                                            courseListEntity.setTotalTimes(totalTimes);
                                            courseListEntity.setSmallImg(smallImg);
                                            courseListEntity.setCourseNum(courseNum);
                                            courseListEntity.setUnitName(unitName);
                                            courseListEntity.setActiveStatus(activeStatus);
                                            courseListEntity.setJumpUrl(jumpUrl);
                                            courseListEntity.setSummary(summary);
                                            courseListEntity.setNeedActive(needActive);
                                            courseListEntity.setStatus(status);

                                            // Every parsed course gets a non-null bindRelation,
                                            // with empty fields when the JSON has none; babyInfo
                                            // is set only when a bindRelation object is present.
                                            JSONObject relationOj = jsonObject1.optJSONObject("bindRelation");
                                            CourseListEntity.BindRelation bindRelation = new CourseListEntity.BindRelation();
                                            if (relationOj != null) {
                                                String babyId = relationOj.optString("babyId");
                                                String assetId = relationOj.optString("assetId");
                                                String qcCode = relationOj.optString("qcCode");
                                                bindRelation.setBabyId(babyId);
                                                bindRelation.setAssetId(assetId);
                                                bindRelation.setQcCode(qcCode);
                                                JSONObject babyOj = relationOj.optJSONObject("babyInfo");
                                                CourseListEntity.BindRelation.BabyInfoBean babyInfoBean = new CourseListEntity.BindRelation.BabyInfoBean();
                                                if (babyOj != null) {
                                                    String name = babyOj.optString("name");
                                                    String birth = babyOj.optString("birth");
                                                    String headImage = babyOj.optString("headImage");
                                                    String gender = babyOj.optString("gender");
                                                    babyInfoBean.setName(name);
                                                    babyInfoBean.setBirth(birth);
                                                    babyInfoBean.setHeadImage(headImage);
                                                    babyInfoBean.setGender(gender);
                                                }
                                                bindRelation.setBabyInfo(babyInfoBean);
                                            }

                                            courseListEntity.setBindRelation(bindRelation);

                                            courseList.add(courseListEntity);
                                        }
                                    }
                                }

                            }
                            return courseList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<CourseListEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Later paging calls skip this, so the current rows stay visible while
                            // the next page loads.
                            if (isRefresh) {
                                llLoading.setVisibility(View.VISIBLE);
                                rvTabData.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onNext(List<CourseListEntity> data) {
                            // Any response, empty or not, ends the first-load state.
                            isRefresh = false;
                            llLoading.setVisibility(View.GONE);
                            if (data != null && data.size() > 0) {
                                llNoneData.setVisibility(View.GONE);
                                llRecommend.setVisibility(View.GONE);
                                rvTabData.setVisibility(View.VISIBLE);
                                // With pageIndex 0 the response replaces the list; otherwise it is
                                // appended as the next page.
                                if (pageIndex == 0) {
                                    courseList.clear();
                                }
                                courseList.addAll(data);
                                // Example: a first response of 10 courses sets pageIndex to 10, so
                                // the next bottom scroll sends page 10, and 5 more courses make it
                                // 15.
                                pageIndex = courseList.size();
                                courseAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the empty state and loads
                                // recommendations. An empty later page only shows a toast and
                                // leaves pageIndex unchanged, so the next bottom scroll repeats
                                // the same offset.
                                if (pageIndex == 0) {
                                    pageIndex = 0;
                                    rvTabData.setVisibility(View.GONE);
                                    llNoneData.setVisibility(View.VISIBLE);
                                    llRecommend.setVisibility(View.VISIBLE);
                                    loadRecommond();
                                } else {
                                    Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error keeps the current rows and pageIndex, so the next scroll or
                            // reload retries the same offset.
                            isRefresh = false;
                            llLoading.setVisibility(View.GONE);
                            LogUtils.logErrorTag(TAG, "课程-上课-课程列表错误：" + e.getMessage());
                        }


                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches errors thrown while building the request or subscribing, before any callback
            // runs.
            e.printStackTrace();
            llLoading.setVisibility(View.GONE);
            isRefresh = false;
            LogUtils.logErrorTag(TAG, "课程-上课-课程列表异常：" + e.getMessage());
        }
    }


    /**
     * Reads records synchronously on the calling thread and always replaces the whole list;
     * pageIndex is not used or changed here.
     */
    private void loadCourseRecord() {
        try {
            if (isRefresh) {
                llLoading.setVisibility(View.VISIBLE);
                rvTabData.setVisibility(View.INVISIBLE);
            }
            // Only records saved under the current member id are returned, matching the insert
            // made in the course click handler.
            List<CourseRecordBean.SaveRecordDataBean.RecordBean> seelctList = courseRecordManager.selectMemberRecord(LoginManager.getMemberId());
            if (seelctList != null && seelctList.size() > 0) {
                List<CourseListEntity> data = new ArrayList<>();
                for (int i = 0; i < seelctList.size(); i++) {
                    CourseListEntity courseListEntity = new CourseListEntity();
                    courseListEntity.setCourseId(seelctList.get(i).getCourseId());
                    courseListEntity.setCourseName(seelctList.get(i).getCourseName());
                    courseListEntity.setSmallImg(seelctList.get(i).getSamllImg());
                    courseListEntity.setSourceType(seelctList.get(i).getSourceType());
                    courseListEntity.setSummary(seelctList.get(i).getSubtitle());
                    courseListEntity.setCourseNum(seelctList.get(i).getCourseNum());
                    // "101" matches none of the click handler's special cases, so these rows open
                    // the details page.
                    courseListEntity.setType("101");
                    data.add(courseListEntity);
                }
                llLoading.setVisibility(View.GONE);
                courseList.clear();
                courseList.addAll(data);
                llNoneData.setVisibility(View.GONE);
                llRecommend.setVisibility(View.GONE);
                rvTabData.setVisibility(View.VISIBLE);
                courseAdapter.notifyDataSetChanged();
            } else {
                // No records: the list is hidden and recommendations are shown, the same empty
                // state the server tabs use.
                llLoading.setVisibility(View.GONE);
                rvTabData.setVisibility(View.GONE);
                llNoneData.setVisibility(View.VISIBLE);
                llRecommend.setVisibility(View.VISIBLE);
                loadRecommond();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 方法描述：加载推荐课程数据
     */
    private void loadRecommond() {
        // The orgId comes from the saved store id in shared preferences and is passed as stored.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orgId", App.getSharePreference().getString("leyuan_storeId"));
            URLEntity urlEntity = URLManager.getURL("growthstamina1001", URLManager.SERVICE_VERSION_V1, params);
            LogUtils.logDebugTag(TAG, "课程-上课-推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<RecommendEntity>>() {
                        @Override
                        public List<RecommendEntity> apply(String responseString) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程-上课-推荐课程返回报文：" + responseString);
                            List<RecommendEntity> mealLesson = new ArrayList<>();
                            ResponseEntity entity = ResponseManager.parseResponse(responseString);
                            // Any failure or code other than "200" returns an empty list, and
                            // onNext then keeps the earlier recommendations.
                            if (entity.isSuccess() && entity.getCode().equals("200")) {
                                JSONObject jsonObject = entity.getDataJO();
                                if (jsonObject != null) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("comboResults");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                            String id = jsonObject1.optString("id");
                                            String name = jsonObject1.optString("name");
                                            String salePrice = jsonObject1.optString("salePrice");
                                            String coinType = jsonObject1.optString("coinType");
                                            String coinNumber = jsonObject1.optString("coinNumber");
                                            String packageType = jsonObject1.optString("packageType");
                                            String image = jsonObject1.optString("image");
                                            String code = jsonObject1.optString("code");
                                            // optInt and optBoolean give 0 and false when a field
                                            // is missing.
                                            int projectType = jsonObject1.optInt("projectType");
                                            String tcName = jsonObject1.optString("tcName");
                                            String tcType = jsonObject1.optString("tcType");
                                            String isDesc = jsonObject1.optString("isDesc");
                                            String descUrl = jsonObject1.optString("descUrl");
                                            boolean hot = jsonObject1.optBoolean("hot");

                                            RecommendEntity recommendEntity = new RecommendEntity();
                                            recommendEntity.setId(id);
                                            recommendEntity.setName(name);
                                            recommendEntity.setSalePrice(salePrice);
                                            recommendEntity.setCoinType(coinType);
                                            recommendEntity.setCoinNumber(coinNumber);
                                            recommendEntity.setPackageType(packageType);
                                            recommendEntity.setImage(image);
                                            recommendEntity.setCode(code);
                                            recommendEntity.setProjectType(projectType);
                                            recommendEntity.setTcName(tcName);
                                            recommendEntity.setTcType(tcType);
                                            recommendEntity.setHot(hot);
                                            recommendEntity.setDescUrl(descUrl);
                                            recommendEntity.setIsDesc(isDesc);
                                            recommendEntity.setCourseType(jsonObject1.optString("courseType"));
                                            recommendEntity.setPlanId(jsonObject1.optString("planId"));
                                            recommendEntity.setActivityType(jsonObject1.optString("activityType"));
                                            recommendEntity.setSourceType(jsonObject1.optString("sourceType"));

                                            // Tags are set only when the array has entries;
                                            // otherwise the entity keeps its default tags.
                                            JSONArray tagsArray = jsonObject1.optJSONArray("tags");
                                            if (tagsArray != null && tagsArray.length() > 0) {
                                                List<TagsEntity> tagsList = new ArrayList<>();
                                                for (int j = 0; j < tagsArray.length(); j++) {
                                                    JSONObject tagsObject = tagsArray.optJSONObject(j);
                                                    String tagName = tagsObject.optString("name");
                                                    String color = tagsObject.optString("color");
                                                    TagsEntity tagsEntity = new TagsEntity();
                                                    tagsEntity.setName(tagName);
                                                    tagsEntity.setColor(color);
                                                    tagsList.add(tagsEntity);
                                                }
                                                recommendEntity.setTags(tagsList);
                                            }
                                            mealLesson.add(recommendEntity);
                                        }
                                    }
                                }

                            }
                            return mealLesson;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<RecommendEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<RecommendEntity> data) {
                            // Clears the loading panel left by the list loads; an empty result
                            // leaves the current recommendations on screen.
                            llLoading.setVisibility(View.GONE);
                            if (data != null && data.size() > 0) {
                                recommendList.clear();
                                recommendList.addAll(data);
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only hide the loading panel and log; recommendList is left as
                            // it was.
                            llLoading.setVisibility(View.GONE);
                            LogUtils.logErrorTag(TAG, "课程-上课-推荐课程错误：" + e.getMessage());
                        }


                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            llLoading.setVisibility(View.GONE);
            LogUtils.logErrorTag(TAG, "课程-上课-推荐课程异常：" + e.getMessage());
        }
    }



    /**
     * Read by loadCourseList as the page parameter, so it returns the running item count rather
     * than a page number.
     */
    public int getPageIndex() {
        return this.pageIndex;
    }


    /**
     * Lets outside code reset or move the offset; the value takes effect on the next
     * loadCourseList call.
     */
    public void setPageIndex(int courseIndex) {
        this.pageIndex = courseIndex;
        Log.e("lln", "设置请求页数");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 whenever the member id differs from the one seen last time, which
        // covers the first display, logging in, logging out and switching accounts; a plain resume
        // with the same member keeps the loaded list.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            pageIndex = 0;
            loadData();
        }
        // Stored after the check, so the next resume compares against this member.
        latestMember = LoginManager.getMemberId();
    }
}
