/*
 * Shows one theme's videos in a two-column staggered grid, with paging on scroll and
 * pull-to-refresh. The theme entity arrives through the arguments bundle. The shell layout is
 * inflated once, and intView builds the list content only when the fragment is visible and has a
 * root view, whichever of onCreateView or setUserVisibleHint comes last. First load, load-more and
 * refresh all go through getVideoList, sharing mList, isLoadingMore and the refresh header.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.UGCThemePagerRecylerAdapter;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCVideoFunction;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

public class UGCAllPageFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    public String title;
    public AppBarLayout appBarLayout;
    public RecyclerView mRecyclerView;

    public UGCThemePagerRecylerAdapter mAdapter;
    public ArrayList<UGCVideoEntity> mList;
    public Activity context;
    public View contentView;
    public RelativeLayout rootView;
    public CustomLoadingView loadingView;
    /**
     * Latest value from setUserVisibleHint; onCreateView reads it to decide whether to build
     * content at once.
     */
    public boolean isVisiable;
    /**
     * True when the latest scroll moved the list downward (dy > 0); load-more fires only after
     * such a scroll.
     */
    public boolean isSlidingToLast;
    /**
     * Set when a load-more starts and cleared by each completion path, so repeated idle events at
     * the bottom don't start duplicate requests.
     */
    public boolean isLoadingMore;
    public PtrClassicFrameLayout ptr_frame;
    public UGCFlagEntity entity;
    /**
     * Bundle key; it must match the key used in newInstance.
     */
    public String params1 = "params1";
    /**
     * Guards intView so the content layout is added to rootView at most once.
     */
    public boolean isInitView = false;

    public static UGCAllPageFragment newInstance(UGCFlagEntity entity) {
        UGCAllPageFragment fragment = new UGCAllPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("params1", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity = bundle.getParcelable(params1);
        }
        context = getActivity();
        mList = new ArrayList<>();
        // The adapter wraps mList before any view exists; getVideoList later fills that list in
        // place.
        mAdapter = new UGCThemePagerRecylerAdapter(context, mList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so a later onCreateView returns the same shell
        // without inflating again.
        if(rootView == null){
            rootView = (RelativeLayout) inflater.inflate(R.layout.fm_ugc_theme_page, container, false);
            ImageView progress = rootView.findViewById(R.id.progress);
            com.melrolix.wdbbw.kidsplace.global.GlideApp.with(context).asGif().load(R.drawable.progress_red).into(progress);
            // If the visibility hint already arrived, content is built now; otherwise
            // setUserVisibleHint builds it later.
            if (!isInitView) {
                if(isVisiable){
                    intView(rootView);
                }
            }

        }

        return rootView;

    }

    private void intView(RelativeLayout rootView) {
        // Set first so later visibility hints skip this method.
        isInitView=true;
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_ugc_all_page, null);
        // The content goes into the shell beside the progress image from onCreateView; the views
        // below are found through rootView.
        rootView.addView(contentView);

        mRecyclerView = rootView.findViewById(R.id.recylerView);

        loadingView = rootView.findViewById(R.id.loadingView);
        appBarLayout =rootView.findViewById(R.id.appBarLayout);
        // Lets onOffsetChanged switch pull-to-refresh on or off as the app bar collapses.
        appBarLayout.addOnOffsetChangedListener(this);

        //瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The first load shows the loading view and uses offset mList.size(), 0 on a fresh
        // fragment.
        getVideoList(true, false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    //最后一个可见view的位置
                    int lastVisibleItemPosition;
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    //滑动状态停止
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Each of the two spans reports its own last visible position; the largest
                        // is the last item on screen.
                        int[] positions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        lastVisibleItemPosition = getMaxElem(positions);
                        // Example: with 20 items and span positions [18, 19], the max 19 equals
                        // itemCount - 1, so a downward scroll stopping here loads the next page.
                        if ((lastVisibleItemPosition == (layoutManager.getItemCount() - 1)) && isSlidingToLast) {
                            if (!isLoadingMore) {
                                getVideoList(false, false);
                                isLoadingMore = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //如果是向下移动
                try {
                    // Zero or upward movement clears the flag, so coming to rest at the bottom by
                    // scrolling up loads nothing.
                    if (dy > 0) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast = false;
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        ptr_frame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);

        ptr_frame.disableWhenHorizontalMove(true);
        // Pull resistance 1.7, refresh threshold 1.2 times the header height; with pull-to-refresh
        // off the refresh starts on release past that threshold, and the header stays shown while
        // refreshing.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

        ptr_frame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            //判断当前是否可以刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is offered only when the content cannot scroll further up.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            //开始刷新时重新加载列表
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // Refresh reloads from index 0 without the full-screen loading view; the pull
                    // header is the indicator.
                    getVideoList(false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPlaceHolder() {
        try {
            // With items the loading view is hidden; with none an empty-page image and text are
            // shown. Every load outcome calls this.
            if (mList.size() > 0) {
                loadingView.hideLoading();
            } else {
                loadingView.showImageWithText(R.drawable.placeholder_page_empty, "记录每个成长瞬间，留住宝宝美好回忆");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVideoList(boolean isShowLoading, final boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<>();
        if (isRefresh) {
            // Refresh always asks for the first page; other loads use the item count as offset,
            // e.g. "20" after twenty items.
            params.put("currentIndex", "0");
        } else {
            params.put("currentIndex", mList.size() + "");
        }
        params.put("channel", "2");
        params.put("themeId", entity.getId());
        try {
            if (isShowLoading) {
                loadingView.showLoading();
            }
            URLEntity urlEntity = URLManager.getURL("ugc1002", params);
            // The request runs on io, UGCVideoFunction parses on computation, and results arrive
            // on the main thread; the subscription is disposed at ON_DESTROY.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new UGCVideoFunction()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(list -> {
                // A refresh returning no items keeps the old list rather than clearing it.
                if (isRefresh && list.size() > 0)
                    mList.clear();

                mList.addAll(list);
                mAdapter.update(mList);
                initPlaceHolder();
                isLoadingMore = false;
                ptr_frame.refreshComplete();
            }, throwable -> {
                initPlaceHolder();
                throwable.printStackTrace();
                isLoadingMore = false;
                ptr_frame.refreshComplete();
            });
        } catch (Exception e) {
            // Failures while building the request get the same cleanup as the error callback.
            e.printStackTrace();
            initPlaceHolder();
            isLoadingMore = false;
            ptr_frame.refreshComplete();
        }
    }

    /**
     * 获得最大值
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        // Starting at Integer.MIN_VALUE, an empty array yields MIN_VALUE, which never equals a
        // valid last index.
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisiable = isVisibleToUser;
        // The hint can come before onCreateView; then rootView is null and only isVisiable is
        // recorded.
        if (rootView != null) {
            if (isVisibleToUser && !isInitView) {
                intView(rootView);
            }
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means the app bar is fully expanded; only then is pull-to-refresh on, and any
        // collapse turns it off.
        if (i == 0) {
            ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        } else {
            ptr_frame.setMode(PtrFrameLayout.Mode.NONE);
        }
    }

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
}
