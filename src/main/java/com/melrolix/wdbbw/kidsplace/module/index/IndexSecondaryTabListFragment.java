/*
 * Shows one secondary tab's course list in a vertical RecyclerView, loading pages from a string
 * cache or through ClassTabManager and appending them to the list the adapter displays.
 * onCreateView builds the view once, keeps it for reuse, then calls loadCourseData, which starts
 * loadRecommend for the tab at tabPos and resets the exposure bounds. Each result goes to
 * refreshClassTabData, which clears the list on page 1, appends, and advances page. Exposure
 * events are sent only when tabPos is 0, through uploadBuriedPoint, driven by the expose listener
 * and by visit. Clicks send per-tab analytics and open the details screen.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.ClassTabAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ClassTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.inter.OnItemExposeListener;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.ClassTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;
import app.analytics.util.ToastHelper;
import analytics.tracker.Tracker;
import app.track.params.CheckedItemParams;
import app.track.params.ItemParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 首页二级tab：课程列表
 */
@SuppressLint("ValidFragment")
public class IndexSecondaryTabListFragment extends Fragment {
    public static final String TAG = "IndexSecondaryTabListFr";
    public Context mContext;
    public RecyclerView rvClassTab;
    public LinearLayoutManager linearLayoutManager;
    public LinearLayout llEmpty;
    public ClassTabAdapter adapter;
    //缓存管理
    public CacheManager mCache;
    /**
     * The same list instance is handed to the adapter, so it is changed in place rather than
     * replaced, and the adapter sees changes after notifyDataSetChanged.
     */
    public List<ClassTabEntity> list;
    /**
     * Root view kept after the first inflate; while it is set, onCreateView returns it instead of
     * inflating again, so the loaded list and page survive view re-creation.
     */
    public View fragmentCacheView;
    public TemplateEntity templateEntity;
    public int tabPos;//一级标题列表位置
    public HomePageExposeUtil homePageExposeUtil;
    /**
     * Filled only by loadCourseData when templateEntity has tab infos; loadMore, the click handler
     * and the scroll listener index it by tabPos and so rely on that call having filled it.
     */
    public List<RecommendTabInfo> tabInfos;
    /**
     * Compared against tabPos to choose the cache key prefix in loadRecommend and the click
     * analytics.
     */
    public final int TAB_INDEX1 = 0;
    public final int TAB_INDEX2 = 1;
    public final int TAB_INDEX3 = 2;

    /**
     * Cache key prefix chosen in loadRecommend; the full key is this prefix followed by the tab
     * index.
     */
    public String urlIndex = "";

    /**
     * With this constructor templateEntity stays null and tabPos stays 0, so loadCourseData falls
     * through to the empty page.
     */
    public IndexSecondaryTabListFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentCacheView != null) {
            // A view can have only one parent, and adding one that still has a parent throws, so
            // the cached view is detached before it is returned.
            ViewGroup viewGroup = (ViewGroup) fragmentCacheView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        } else {
            View view = inflater.inflate(R.layout.fragment_index_secondary_list, container, false);
            rvClassTab = view.findViewById(R.id.rv_index_class_tab);
            llEmpty = view.findViewById(R.id.llEmpty);
            mContext = getActivity();
            // Starting at page 1 makes the first load eligible for the cache and makes
            // refreshClassTabData replace the list contents.
            page = 1;
            //创建缓存对象
            mCache = CacheManager.get(mContext);

            list = new ArrayList<>();
            adapter = new ClassTabAdapter(list, mContext);
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvClassTab.setLayoutManager(linearLayoutManager);
            rvClassTab.setFocusableInTouchMode(false);
            rvClassTab.requestFocus();
            rvClassTab.setAdapter(adapter);
            homePageExposeUtil = new HomePageExposeUtil();
            homePageExposeUtil.setRecyclerItemExposeListener(this, rvClassTab, new OnItemExposeListener() {
                @Override
                public void onItemViewVisible(boolean isVisible, int currentPosition, boolean isFirst) {
                    // Exposure tracking applies only to the first tab; index and last bound the
                    // range of positions already reported.
                    if (tabPos == 0) {
                        if (isVisible) {
                            // Forward reports upload only positions past last and then move last,
                            // e.g. last 3 and position 5 uploads 5 and sets last to 5, while a
                            // later report of 4 is skipped. Other reports upload only positions
                            // below index and lower it.
                            if ( isFirst) {
                                if (list != null && list.size() > currentPosition && (currentPosition) >= 0) {
                                    if (currentPosition > last) {
                                        uploadBuriedPoint(currentPosition);
                                        last = currentPosition;
                                    }
                                }
                            }else{
                                if (list != null && list.size() > currentPosition && (currentPosition) >= 0) {
                                    if (currentPosition < index) {
                                        uploadBuriedPoint(currentPosition);
                                        index = currentPosition;
                                    }
                                }
                            }
                        }
                    }
                }
            });

            adapter.setOnItemClickListener(new ClassTabAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position is used straight from the adapter, so it must be within the list
                    // for the get calls below.
                    if (list != null && list.size() > 0 && list.get(position) != null) {
                        if (tabPos == TAB_INDEX1) {
                            if (null != list.get(position).getItemShowInfo()) {
                                ItemParams itemParams = new ItemParams();
                                itemParams.itemType = list.get(position).getItemShowInfo().getItemType();
                                itemParams.itemId = list.get(position).getItemShowInfo().getItemId();
                                itemParams.title = list.get(position).getName();
                                // moduleSort is one-based, so position 0 is sent as 1.
                                itemParams.moduleSort = position + 1;
                                itemParams.recommended = true;
                                itemParams.params = list.get(position).getItemShowInfo().getmSensorParams();
                                Tracker.getInstance().trackItemClick(itemParams);
                            }
                        } else if (tabPos == TAB_INDEX2) {
                            Log.d("#############", "");
                            if (!TextUtils.isEmpty(list.get(position).getName()) && !TextUtils.isEmpty(list.get(position).getId())) {
                                AnalyticsUtil.logResourceClick("", "", position, list.get(position).getId(), list.get(position).getName());
                            }
                        } else if (tabPos == TAB_INDEX3) {
                            Log.d("#############", "");
                            if (!TextUtils.isEmpty(list.get(position).getName()) && !TextUtils.isEmpty(list.get(position).getId())) {
                                AnalyticsUtil.logResourceClick("", "", position, list.get(position).getId(), list.get(position).getName());
                            }
                        }
                        // Analytics and navigation need both an id and a source type. mContext is
                        // cast to MainActivity, so this only works while the fragment is hosted
                        // there.
                        if (!TextUtils.isEmpty(list.get(position).getId()) && !TextUtils.isEmpty(list.get(position).getSourceType())) {
                            Map<String, Object> bannerParams = new HashMap<>();
                            bannerParams.put("", list.get(position).getId());
                            bannerParams.put("name", list.get(position).getName());
                            bannerParams.put("index", position);
                            // The tab title at tabPos is sent as the category, which needs
                            // tabInfos from loadCourseData.
                            bannerParams.put("category", tabInfos.get(tabPos).getTitleName());
                            AnalyticsUtil.logWidgetClick("", "", "", AnalyticsUtil.mapToJsonObject(bannerParams));

                            DetailsMainActivity.start((MainActivity) mContext, list.get(position).getId(), list.get(position).getSourceType(), "p_home", list.get(position).getPlanid(), list.get(position).getActivityType(), "yes");
                        }
                    }
                }
            });
            // Loading starts before the view is cached. On the cache path, refreshClassTabData
            // runs synchronously here, so llEmpty and the adapter must already be set up.
            loadCourseData();//初始化拉取数据
            fragmentCacheView = view;
            return view;
        }
    }

    /**
     * These fields are not stored in fragment arguments, so a fragment re-created by the framework
     * through the empty constructor gets a null templateEntity and tabPos 0.
     */
    public IndexSecondaryTabListFragment(TemplateEntity templateEntity, int pos) {
        this.templateEntity = templateEntity;
        tabPos = pos;
    }

    /**
     * Next page to request; page 1 reads and writes the cache and replaces the list. It only
     * advances after a non-empty result.
     */
    public int page = 1;//请求页数

    /***
     * @description 拉取当前tab对应的课程数据，index为当前列表属于哪一个tab的
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String categoryId, final int index) {

        // An index matching none of the three constants keeps the previous urlIndex.
        if (index == TAB_INDEX1) {
            urlIndex = "zhongtai1203";
        } else if (index == TAB_INDEX2) {
            urlIndex = "zhongtai1204";
        } else if (index == TAB_INDEX3) {
            urlIndex = "zhongtai1205";
        }
        // The key joins prefix and index, so each tab has its own cached first page.
        String str = mCache.getAsString(urlIndex + index);//读取一级tab active对应缓存

        // Only the first page may come from the cache, and only while CacheControlImpl.isOpenCache
        // is set. Later pages always go through ClassTabManager, and a failed parse of the cached
        // string leaves the screen unchanged.
        if (str != null && page == 1 && CacheControlImpl.isOpenCache) {
            List<ClassTabEntity> list = ClassTabManager.analysisClassTabData(str);
            if (list != null) {
                refreshClassTabData(list);
                Log.e(TAG, "拉取首页推荐tab的三个tab课程成功" + tabPos);
            }
        } else {
            // mContext is cast to AppCompatActivity for the request.
            ClassTabManager.loadClassTabData((AppCompatActivity) mContext, mCache, page, categoryId, index, new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String json) {

                    Log.e(TAG, "拉取首页推荐tab的三个tab课程缓存失败,获取服务器数据" + index);
                    List<ClassTabEntity> list = ClassTabManager.analysisClassTabData(json);
                    // Only a first-page response is cached, for CACHE_SECONDS, matching the read
                    // side, which only uses the cache when page is 1.
                    if (mCache != null && page == 1) {
                        mCache.put(urlIndex + index, json, CacheControlImpl.CACHE_SECONDS);
                    }
                    refreshClassTabData(list);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Passing null sends the error through the empty-result path: an empty page on
                    // page 1, or the no-more-data toast after that.
                    refreshClassTabData(null);
                    LogUtils.logErrorTag(TAG, "首页推荐tab的三个tab课程错误：" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }

            });
        }
    }


    /**
     * A non-empty batch is appended and counts as a page. An empty or null batch shows the empty
     * view on page 1 and otherwise only a toast.
     */
    private void refreshClassTabData(List<ClassTabEntity> list) {
        if (list != null && list.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            if (page == 1) {
                this.list.clear();
            }
            this.list.addAll(list);
            // After the first batch page becomes 2, so the next loadRecommend asks for the
            // following page.
            page++;
            adapter.notifyDataSetChanged();
        } else {
            LogUtils.logErrorTag(TAG, "首页推荐tab的三个tab没有数据：");
            if (page == 1) {
                setEmptyPage();
            } else {
                ToastHelper.showToast(mContext, "没有更多数据啦", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Clearing the shared list keeps the adapter consistent with the visible empty view.
     */
    private void setEmptyPage() {
        list.clear();
        adapter.notifyDataSetChanged();
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * index and last are the lowest and highest positions already reported for exposure; -1 marks
     * that no range is set yet.
     */
    public int index = -1;
    public int last = -1;

    /***
     * @description 外部调用加载课程
     */
    public void loadCourseData() {
        // Without tab infos no request is made and the empty view is shown.
        if (templateEntity != null && templateEntity.getTabInfos() != null) {
            tabInfos = templateEntity.getTabInfos();
            loadRecommend(tabInfos.get(tabPos).getId(), tabPos);
        } else {
            setEmptyPage();
        }
        // The reset runs after the load has started, so exposure reporting restarts from an empty
        // range for the new data.
        index = -1;
        last = -1;
    }


    /***
     * @description 加载下一页课程
     */
    public void loadMore() {
        // Reuses the current page, so this requests the page after the last non-empty result.
        loadRecommend(tabInfos.get(tabPos).getId(), tabPos);
    }

    /**
     * Sends an item-show event only for the first tab, for an index inside the list, while the
     * fragment is marked visible to the user, using CheckedItemParams rather than the plain
     * ItemParams used for clicks.
     */
    private void uploadBuriedPoint(int position) {
        if (position < list.size() && tabPos == 0) {
            if (getUserVisibleHint()) {
                ClassTabEntity classTabEntity = list.get(position);
                if (classTabEntity != null && classTabEntity.getItemShowInfo() != null) {
                    ItemParams itemParams = new CheckedItemParams();
                    itemParams.itemType = classTabEntity.getItemShowInfo().getItemType();
                    itemParams.itemId = classTabEntity.getItemShowInfo().getItemId();
                    itemParams.title = classTabEntity.getName();
                    itemParams.moduleSort = position + 1;
                    itemParams.recommended = true;
                    itemParams.params = classTabEntity.getItemShowInfo().getmSensorParams();
                    Tracker.getInstance().trackItemShow(itemParams);
                }

            }
        }
    }

    /**
     * Loads the next page when scrolling stops with the last item fully visible, but only if the
     * last scroll step moved the content upward.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //newState表示的是RecyclerView的状态,它的取值有三种：

            // SCROLL_STATE_IDLE = 0：静止，没有滚动
            // SCROLL_STATE_DRAGGING = 1：拖动，在滚动中时手指接触屏幕
            // SCROLL_STATE_SETTLING = 2: 飞滚，手指离开屏幕时由于惯性自动滚动
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Checking only at rest avoids starting loads repeatedly during a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // 当最后一个Item完全显示的时候，触发加载操作
                if (manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1)) {
                    if (isSlidingUpward) {
                        Log.i("", "");
                        loadRecommend(tabInfos.get(tabPos).getId(), tabPos);
                    }
                }
            }
        }


        /**
         * @param dy 最新滚动下来的高度
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) { // 大于0表示，正在向上
            if (dy > 0) { // 大于0表示，正在向上
                isSlidingUpward = true;
            } else {
                isSlidingUpward = false;
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while resumed reports what is on screen, matching the check inside
        // visit.
        if (tabPos == 0 && getUserVisibleHint() && isResumed()) {
            visit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, exposure is reported only when IndexFragment.bannerTabNameString is
        // non-empty.
        if (!IndexFragment.bannerTabNameString.equals("")) {
            visit();
        }
    }

    public void visit() {
        // Seeds index and last from the visible range, clamps them to the list, and uploads every
        // position between them. For example, a range of -1 to 12 with 10 items becomes 0 to 9,
        // and positions 0 through 9 are reported.
        if (tabPos == 0 && getUserVisibleHint() && isResumed()) {

            if (tabPos == 0 && rvClassTab != null && list != null && list.size() > 0) {
                int[] indexArray = homePageExposeUtil.getRangeLinear();
                if (indexArray != null && indexArray.length == 2) {
                    index = indexArray[0];
                    last = indexArray[1];
                    if (index < 0) {
                        index = 0;
                    }
                    if (last >= list.size()) {
                        last = list.size() - 1;
                    }
                    Log.d(TAG, "埋点2.0曝光开始下标=" + index + "" + last + "" + list.size());
                    for (int i = index; i <= last; i++) {
                        uploadBuriedPoint(i);
                    }
                }
            }
        }

    }
}
