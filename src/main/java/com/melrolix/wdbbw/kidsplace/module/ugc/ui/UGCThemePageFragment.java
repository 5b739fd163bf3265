/*
 * Shows the videos of one theme in a list, loaded page by page from the server, with
 * pull-to-refresh and loading of the next page when the list is scrolled to its end. The view is
 * built lazily: onCreate prepares the list, adapter and dialog, onCreateView inflates the outer
 * layout once, and intView builds the content only when the view exists and the fragment is
 * visible, whichever of onCreateView or setUserVisibleHint sees that first. getVideoList is the
 * single loader; it appends to or replaces mList, which the adapter shares, and initPlaceHolder
 * then switches between the header image and an empty-state placeholder. App bar offset changes
 * allow pull-to-refresh only while the bar is fully expanded.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.melrolix.wdbbw.kidsplace.module.ugc.view.WrapContentLinearLayoutManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 *
 * @说明: UGC录播主题页面fragment
 */

public class UGCThemePageFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {


    /**
     * Theme whose videos are shown; read from the arguments in onCreate and used for the request's
     * theme id and the header image.
     */
    public UGCFlagEntity entity;

    public PtrClassicFrameLayout ptr_frame;
    /**
     * Videos loaded so far; the adapter is given this same list, and its size is the offset for
     * the next page.
     */
    public ArrayList<UGCVideoEntity> mList;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set by onScrolled: true when the latest scroll step moved toward the end of the list (dy >
     * 0). The next page is only requested while it is true.
     */
    public boolean isSlidingToLast;
    /**
     * Keeps a second page load from starting while one is in flight; every completion path of
     * getVideoList clears it.
     */
    public boolean isLoadingMore;
    public CustomePorgressDialog porgressDialog;
    public UGCThemePagerRecylerAdapter mAdapter;
    public Activity context;

    /**
     * Last value passed to setUserVisibleHint, kept so onCreateView can build the content at once
     * if the fragment was made visible before its view existed.
     */
    public boolean isVisiable;//是否可見

    public String title;
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public String params1 = "params1";
    public AppBarLayout appBarLayout;
    public CustomLoadingView loadingView;
    public View contentView;
    /**
     * Set at the start of intView so the content is built at most once.
     */
    public boolean isInitView = false;//是够初始化界面
    public ImageView themeImage;
    public RelativeLayout rootView;

    /**
     * 获取视频
     *
     * @param isFirstLoad 是否是第一次
     * @param isRefresh   是否刷新
     */
    private void getVideoList(boolean isFirstLoad, boolean isRefresh) {
        // currentIndex is the offset to start from: a first load or a refresh starts at 0, and
        // loading the next page uses the number of items already held, e.g. 20 loaded items give
        // "20".
        Map map = new HashMap();
        if (isFirstLoad || isRefresh) {
            map.put("currentIndex", "0");
        } else {
            map.put("currentIndex", mList.size() + "");
        }
        map.put("channel", "2");
        map.put("themeId", entity.getId());
        try {
            // Only the first load shows the full loading view.
            if (isFirstLoad) {
                loadingView.showLoading();
            }
            URLEntity url_entity = URLManager.getURL("ugc1002", map);
            // The request runs on the io scheduler, UGCVideoFunction parses the response into
            // videos on the computation scheduler, and the result is handled on the main thread.
            // AutoDispose drops the subscription when the fragment reaches ON_DESTROY, so no
            // callback runs after that.
            App.getAsyncHttpClient().rxPost(url_entity.url, url_entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new UGCVideoFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(videos -> {
                        // A refresh replaces the list only when the server returned items; an
                        // empty refresh keeps the current ones. Loading the next page always
                        // appends.
                        if (isRefresh && videos.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(videos);
                        mAdapter.update(mList);
                        themeImage.setVisibility(View.VISIBLE);
                        initPlaceHolder();
                        isLoadingMore = false;
                        // Ends the pull header's refresh state; this is called whether or not a
                        // pull started the load.
                        ptr_frame.refreshComplete();
                    }, throwable -> {
                        // The error path resets the same state as success, so the loading flag and
                        // refresh header do not block a later load.
                        initPlaceHolder();
                        throwable.printStackTrace();
                        ptr_frame.refreshComplete();
                        porgressDialog.dismiss();
                        isLoadingMore = false;
                    });
        } catch (Exception e) {
            e.printStackTrace();
            initPlaceHolder();
            porgressDialog.dismiss();
            ptr_frame.refreshComplete();
            isLoadingMore = false;
        }
    }
    /**
     * Decides from mList alone: if it has items, the header image shows and the loading view
     * hides; if it is empty, the header hides and the placeholder image with its message shows.
     */
    private void initPlaceHolder() {
        try {
            if (mList.size() > 0) {
                themeImage.setVisibility(View.VISIBLE);
                loadingView.hideLoading();
            } else {
                themeImage.setVisibility(View.GONE);
                loadingView.showImageWithText(R.drawable.placehold, "记录每个成长瞬间，留住宝宝美好回忆");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 初始化界面
     *
     * @param rootView
     */
    private void intView(RelativeLayout rootView) {
        // Inflates the content into rootView, wires the refresh and paging listeners, and starts
        // the first load. The flag is set first so that a later visibility callback does not build
        // the content twice.
        isInitView = true;
        contentView = LayoutInflater.from(context).inflate(R.layout.ugc_theme_page_layout, null);
        rootView.addView(contentView);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        mRecyclerView = rootView.findViewById(R.id.fragment_recyclerview);
        themeImage = rootView.findViewById(R.id.theme_image);
        loadingView = rootView.findViewById(R.id.loading_layout);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe);
        coordinatorLayout = rootView.findViewById(R.id.coord);

        mSwipeRefreshLayout.setColorSchemeColors(0xfff7cd46);

        // The header image starts loading now but stays hidden until a load succeeds or
        // initPlaceHolder finds items.
        GlideApp.with(context).load(entity.getThemeImg()).into(themeImage);
        themeImage.setVisibility(View.GONE);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        // Offset changes switch the ptr_frame mode; see onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(2, RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        getVideoList(true, false);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            getVideoList(false, true);
        });
        // The SwipeRefreshLayout keeps its listener but is disabled, so refreshes come only from
        // ptr_frame.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Takes the last visible position of each span and keeps the largest. If that
                    // is the final adapter item, the last scroll moved toward the end and no load
                    // is running, the next page is requested. Any exception here, including one
                    // from the layout manager cast, is swallowed.
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int[] lastPositions = new int[manager.getSpanCount()];
                        manager.findLastVisibleItemPositions(lastPositions);
                        int lastVisibleItem = getMaxElem(lastPositions);
                        if (lastVisibleItem == manager.getItemCount() - 1 && isSlidingToLast) {
                            if (!isLoadingMore) {
                                getVideoList(false, false);
                                // Set after the call because getVideoList returns before the
                                // response arrives; its callbacks clear the flag.
                                isLoadingMore = true;
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (dy > 0) {
                        isSlidingToLast = true;

                    } else {
                        isSlidingToLast = false;
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }

            }
        });
        ptr_frame = rootView.findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);

        // Resistance 1.7 slows the drag, the header must be pulled to 1.2 times its height to
        // trigger, the refresh starts on release rather than on reaching that height, and the
        // header stays shown until getVideoList calls refreshComplete.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

        ptr_frame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    getVideoList(false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns the largest value, e.g. [7, 9] gives 9. An empty array gives Integer.MIN_VALUE,
     * which can never equal an item count minus one.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxIndex = Integer.MIN_VALUE;

        for (int i = 0; i < size; i++) {
            if (arr[i] > maxIndex) {
                maxIndex = arr[i];
            }
        }
        return maxIndex;
    }

    public UGCThemePageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param entity Parameter 1.
     * @return A new instance of fragment UGCThemePageFragment.
     */
    public static UGCThemePageFragment newInstance(UGCFlagEntity entity) {
        UGCThemePageFragment fragment = new UGCThemePageFragment();
        Bundle args = new Bundle();
        // Stores the theme under the same key that onCreate reads back.
        args.putParcelable("params1", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = this.getArguments().getParcelable(params1);
        }
        context = this.getActivity();
        // The adapter is given mList itself, so changes that getVideoList makes to mList are
        // visible to it.
        mList = new ArrayList<>();
        mAdapter = new UGCThemePagerRecylerAdapter(context, mList);
        porgressDialog = new CustomePorgressDialog(context, true);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The outer layout is inflated only once, and the same view is returned on later calls.
        // The content is built here only if setUserVisibleHint has already reported visibility;
        // otherwise setUserVisibleHint builds it later.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.ugc_theme_fragment, container, false);
            ImageView image = rootView.findViewById(R.id.loading_gif);
            GlideApp.with(context).asGif().load(R.drawable.video_loading).into(image);
            if (!isInitView && isVisiable) {
                intView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Only then is pull-to-refresh active,
        // so dragging down while the bar is partly collapsed does not start a refresh.
        if (verticalOffset == 0) {
            ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        } else {
            ptr_frame.setMode(PtrFrameLayout.Mode.NONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 懒加载在这里
        isVisiable = isVisibleToUser;
        // This can be called before onCreateView while rootView is still null; the stored flag
        // then lets onCreateView build the content.
        if (rootView != null) {
            if (isVisibleToUser && !isInitView) {
                intView(rootView);
            }
        }
        // Reports the visibility change to the Sensors Data analytics tracker.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the ones below only add a Sensors Data tracking call to the normal
        // lifecycle step.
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
