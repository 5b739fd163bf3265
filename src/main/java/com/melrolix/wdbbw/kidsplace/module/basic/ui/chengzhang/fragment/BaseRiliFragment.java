/*
 * Shows a swipeable strip of child cards above calendar and list views, and fills the strip from
 * one POST request. onCreateView inflates and wires the views once, caches the root view and
 * starts getBabyList. Later calls reuse the cached view, so the request runs only on the first
 * creation. getBabyList builds the request from orgId, which onCreate reads from shared
 * preferences. It parses the reply on a computation thread into a CalendarBabyEntity and passes it
 * to initBabyCard on the main thread. initBabyCard installs a BabyCardAdapter and a page listener,
 * and displayBtn keeps currentBabyPosition, stuId and the arrow buttons in step with the selected
 * page.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.CalendarBabyEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseRiliFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for layouts and adapters. getBabyList also casts it
     * to LifecycleOwner, so the host activity must implement that interface.
     */
    public Activity activityContext;
    public RelativeLayout mRlBabyCard;
    public ViewPager mVpBabyCard;
    public ImageView mIvBabyCardLeft;
    public ImageView mIvBabyCardRight;
    public ImageView mIvMonthLeft;
    public TextView mTvMonth;
    public ImageView mIvMonthRight;
    public ImageView mIvMonthZhanKai;
    public RecyclerView mHomeChengzhangRvGrowthCalendar;
    public RecyclerView mGvCalendar;
    public RecyclerView mHomeRvChengzhangRvList;
    /**
     * Root view kept across onCreateView calls so the same inflated hierarchy, adapters and loaded
     * data survive a view recreation.
     */
    public View fragmentCacheView;
    /**
     * Last parsed response, or null after a failed request.
     */
    public CalendarBabyEntity calendarBabyEntity;
    public String orgId;
    /**
     * Id of the selected child, or an empty string when there is no usable list. It is null before
     * the first load.
     */
    public String stuId;
    public List<CalendarBabyEntity.BabyItemEntity> babyCardList;
    /**
     * Index into babyCardList of the selected page. It is only meaningful while that list is
     * non-empty.
     */
    public int currentBabyPosition;


    public static BaseRiliFragment newInstance() {
        return new BaseRiliFragment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Captured here so it is available before onCreate and onCreateView run.
        this.activityContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view is built, so the request started from onCreateView already has the
        // organisation id.
        orgId = App.getSharePreference().getString("orgId");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView call returns the cached hierarchy instead of inflating again,
        // which skips initView and the network request.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                // A view can have only one parent, and the fragment manager adds the returned view
                // to its container. Without detaching it from the old parent, adding it again
                // would throw IllegalStateException.
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }


        View view = inflater.inflate(R.layout.fragment_base_rili, container, false);
        initView(view);

        // Started before the view is attached. The results reach the views through the fields that
        // initView has already set.
        getBabyList();

        fragmentCacheView = view;
        return fragmentCacheView;
    }

    /**
     * These lifecycle overrides only call the super method and forward the event to the Sensors
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    private void getBabyList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        // The child id and project type are sent empty, so the request asks for every child under
        // the organisation.
        params.put("stuId", "");
        params.put("projectType", "");
        URLEntity urlEntity = null;
        try {
            // Any exception from URLManager is printed and leaves urlEntity null, which the next
            // check turns into an early return.
            urlEntity = URLManager.getURL("getcircleurl1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns without touching the UI, so the card area keeps its inflated state.
        if (urlEntity == null) {
            LogUtils.logDebugTag("BaseRiliFragment", "获取宝宝url错误" + "getcircleurl1001");
            return;
        }
        LogUtils.logDebugTag("BaseRiliFragment", "URL_GROWTH_COURSE_1001：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
        // The network call runs on the io scheduler and JSON parsing on the computation scheduler.
        // Only the result is delivered on the main thread, where the views are changed.
        App.getAsyncHttpClient()
                .rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new io.reactivex.functions.Function<String, CalendarBabyEntity>() {
                    @Override
                    public CalendarBabyEntity apply(String json) throws Exception {
                        Log.d("BaseRiliFragment", "获取宝宝信息报文" + json);
                        CalendarBabyEntity calendarBabyEntity = null;

                        // Malformed text makes the JSONObject constructor throw. Inside map, that
                        // error reaches onError, which hides the card.
                        JSONObject root = new JSONObject(json);
                        JSONObject data = root.optJSONObject("data");

                        if (data != null) {
                            calendarBabyEntity = new CalendarBabyEntity();
                            calendarBabyEntity.setCode(data.optString("code"));
                            // The code inside "data" picks the message: 403 means no course is
                            // bought, 404 means no child is added, and 200 stores a hint about
                            // binding assets and then reads the child list.
                            if ("403".equals(data.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有购买乐园课程，请点击\"乐园充值\"购买课程。");
                            } else if ("404".equals(data.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有添加宝宝，请前往\"我的\"页面添加宝宝。");
                            } else if ("200".equals(data.optString("code"))) {
                                calendarBabyEntity.setMsg("您还没有给宝宝绑定资产，请先给宝宝绑定资产再预约课程吧~");
                                // getJSONArray throws when "babyList" is missing, which routes to
                                // onError. A present but empty array leaves the entity's list
                                // unset.
                                JSONArray babyList = data.getJSONArray("babyList");
                                if (babyList != null && babyList.length() > 0) {
                                    List<CalendarBabyEntity.BabyItemEntity> babyItems = new ArrayList<>();
                                    for (int i = 0; i < babyList.length(); i++) {
                                        JSONObject items = babyList.getJSONObject(i);
                                        CalendarBabyEntity.BabyItemEntity itemEntity = new CalendarBabyEntity.BabyItemEntity();
                                        // optString turns missing keys into empty strings, so the
                                        // adapter's equals and isEmpty checks on these fields get
                                        // non-null values for absent keys.
                                        itemEntity.setId(items.optString("id"));
                                        itemEntity.setName(items.optString("name"));
                                        itemEntity.setBirth(items.optString("birth"));
                                        itemEntity.setHeadImage(items.optString("headImage"));
                                        itemEntity.setCourseUrl(items.optString("courseUrl"));
                                        itemEntity.setGender(items.optString("gender"));
                                        babyItems.add(itemEntity);
                                    }
                                    calendarBabyEntity.setBabyList(babyItems);
                                }
                            }
                        } else {
                            JSONObject meta = root.optJSONObject("meta");
                            if (meta != null) {
                                calendarBabyEntity.setCode(meta.getString("code"));
                            }
                        }
                        return calendarBabyEntity;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) //请求数据后操作ui，切换到主线程
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<CalendarBabyEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CalendarBabyEntity babyEntity) {
                        // Every parsed code arrives here. A 403 or 404 reply carries no list, so
                        // initBabyCard ends up hiding the card.
                        initBabyCard(babyEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure is treated like an empty result: the card
                        // is hidden and stuId is cleared.
                        initBabyCard(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 切换宝宝显示的数据
     */
    private void displayBtn(int position) {
        // Example: with three cards, position 0 hides the left arrow and shows the right one, and
        // position 2 shows the left arrow and hides the right one. With one card, both arrows are
        // hidden.
        currentBabyPosition = position;
        // Needs position to be within babyCardList.
        stuId = babyCardList.get(position).getId();
        mIvBabyCardLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        mIvBabyCardRight.setVisibility(position == babyCardList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    private void initBabyCard(CalendarBabyEntity calendarBabyEntity) {
        // A failed request clears both the stored response and the selected child, so callers that
        // read stuId see no selection.
        if (calendarBabyEntity == null) {
            mRlBabyCard.setVisibility(View.GONE);
            stuId = "";
            this.calendarBabyEntity = null;
            return;
        }
        this.calendarBabyEntity = calendarBabyEntity;
        babyCardList = calendarBabyEntity.getBabyList();
        // Visibility is decided before the null list is replaced, so a null list and an empty list
        // both hide the card.
        mRlBabyCard.setVisibility(babyCardList != null && babyCardList.size() > 0 ? View.VISIBLE : View.GONE);

        // Replaced with an empty list so that BabyCardAdapter.getCount and the size check below
        // have a list to read.
        if (babyCardList == null) {
            babyCardList = new ArrayList<>();
        }
        // The adapter receives babyCardList itself, so the fragment and the adapter read the same
        // list instance.
        BabyCardAdapter babyCardAdapter = new BabyCardAdapter(activityContext, babyCardList);
        mVpBabyCard.setAdapter(babyCardAdapter);


        // Swiping updates the selection through displayBtn. A page that is already current is
        // ignored.
        mVpBabyCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logDebugTag("BaseRiliFragment", "onPageSelected==" + position);
                if (position != currentBabyPosition) {
                    displayBtn(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // No children means no selection: stuId is cleared and the default-selection step is
        // skipped, so it never reads index 0 of an empty list.
        if (babyCardList.size() == 0) {
            mRlBabyCard.setVisibility(View.GONE);
            stuId = "";
            return;
        }

        //设置默认宝宝
        currentBabyPosition = TextUtils.isEmpty(stuId) ? 0 : currentBabyPosition;
        // The line above picks index 0 when stuId is null or empty, as on the first load, and
        // otherwise keeps the previous index. displayBtn is then called directly, because
        // setCurrentItem on the page that is already current does not fire onPageSelected.
        mVpBabyCard.setCurrentItem(currentBabyPosition);
        displayBtn(currentBabyPosition);
    }


    /**
     * Only finds views and sets layout managers. The two calendar lists and the content list get
     * no adapter here.
     */
    private void initView(View view) {
        //宝宝选择
        mRlBabyCard = view.findViewById(R.id.rl_baby_card);
        mVpBabyCard = view.findViewById(R.id.vp_baby_card);
        mIvBabyCardLeft = view.findViewById(R.id.iv_baby_card_left);
        mIvBabyCardRight = view.findViewById(R.id.iv_baby_card_right);

        //日历
        mIvMonthLeft = view.findViewById(R.id.iv_month_left);
        mTvMonth = view.findViewById(R.id.tv_month);
        mIvMonthRight = view.findViewById(R.id.iv_month_right);
        mIvMonthZhanKai = view.findViewById(R.id.iv_month_zhankai);
        mHomeChengzhangRvGrowthCalendar = view.findViewById(R.id.home_chengzhang_rv_growth_calendar);
        // The growth calendar scrolls horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        mHomeChengzhangRvGrowthCalendar.setLayoutManager(linearLayoutManager);
        mGvCalendar = view.findViewById(R.id.gv_calendar);
        // Lays the calendar grid out in seven columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityContext, 7);
        mGvCalendar.setLayoutManager(gridLayoutManager);

        //内容列表
        mHomeRvChengzhangRvList = view.findViewById(R.id.home_chengzhang_rv_list);

    }

    /**
     * 宝宝卡片适配器
     */
    public class BabyCardAdapter extends PagerAdapter {
        public Context context;
        public List<CalendarBabyEntity.BabyItemEntity> babyCards;

        /**
         * Keeps the given list by reference, so getCount and instantiateItem always reflect that
         * list.
         */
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
            // Each page key is the page view itself, as returned from instantiateItem, so identity
            // comparison is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent. It is attached to the container only at the end, after it
            // is filled.
            View view = View.inflate(context, R.layout.item_baby_card, null);
            final CalendarBabyEntity.BabyItemEntity entity = babyCards.get(position);
            CircularImage mCivHeader = view.findViewById(R.id.civ_header);
            GlideApp.with(context).load(entity.getHeadImage()).into(mCivHeader);
            ImageView mIvGender = view.findViewById(R.id.iv_gender);
            // Gender "N" hides the icon, "M" loads the boy icon, and any other value loads the
            // girl icon. Each check needs getGender to be non-null.
            mIvGender.setVisibility(entity.getGender().equals("N") ? View.GONE : View.VISIBLE);
            GlideApp.with(context).load(entity.getGender().equals("M") ? R.drawable.icon_baby_boy : R.drawable.icon_baby_girl).into(mIvGender);
            TextView mTvBabyName = view.findViewById(R.id.tv_baby_name);
            mTvBabyName.setText(entity.getName());
            TextView mTvBabyBirth = view.findViewById(R.id.tv_baby_birth);
            mTvBabyBirth.setText("出生日 : " + entity.getBirth());
            // Tapping anywhere on the card opens the child's course URL in the web router, but
            // only when that URL is non-empty.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The avatar has its own click listener, so a tap on it runs this handler and not the
            // card's. It opens the same URL and also logs an event with the page position, id and
            // name when both are non-empty.
            mCivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.getCourseUrl())) {
                        WebIntentManager.routeURL(activityContext, entity.getCourseUrl());
                    }
                    if (entity != null && !TextUtils.isEmpty(entity.getId()) && !TextUtils.isEmpty(entity.getName())) {
                        analytics.tracker.Tracker.getInstance().logEvent("乐园", "成长日历-宝宝头像", position, entity.getId(), entity.getName());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // ViewPager needs the page added to the container before the key object is returned.
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem, so removing it detaches exactly
            // that page.
            container.removeView((View) object);
        }
    }

}
