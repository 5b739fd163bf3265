/*
 * Shows one tab of the order list as a paged, pull-to-refresh list, with the tab index from the
 * fragment arguments choosing which order state is requested. onCreateView inflates the root view
 * once and caches it. onActivityCreated runs initView once, which wires the adapter, the load-more
 * scroll listener and the pull handler, then starts the first load. Every load goes through
 * getOrderList, where LessonOrderFunction parses the response off the main thread and keeps the
 * last parsed entity, whose total is what the load-more check compares against. The fields
 * isRefresh, isClearList and nowPage are set before each request and read in its callbacks:
 * isRefresh false means a load is in flight, isClearList picks replace or append, and nowPage is
 * the row offset sent to the server.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.PlayOrderListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.OrderShareManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.LoadMoreScrollLisenter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.DeviceHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatFragment extends Fragment {

    public final String TAG = ChatFragment.class.getName();

    /**
     * The adapter is built on this same list object, so onNext changes it in place and then calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    public ArrayList<PlayOrderEntity.OrderList> mList;
    public PlayOrderListAdapter adapter;

    public RecyclerView mRecyclerView;

    public static final int OPEN_LOGIN_PAGE_REQUEST_CODE = 1002;

    //订单列表数据解析类
    public LessonOrderFunction lessonOrderFunction;

    //下拉刷新相关
    public PtrClassicFrameLayout ptr_frame;

    //当前tab的位置，对应请求中的订单状态
    public int positionNum;

    /**
     * Covers the list while the first page loads and shows the empty or network-error picture;
     * each use checks it for null first.
     */
    public CustomLoadingView loadingView;

    //当前请求的起始索引
    public int nowPage = 0;
    //是否可进行下拉加载更多
    public boolean isRefresh = true;
    //是否清空列表
    public boolean isClearList;

    /**
     * Set to the index of the last tapped row whose tap was handled.
     */
    public int itemPosition = 0;

    /**
     * Kept after the first inflate so a later onCreateView returns the same view, with the same
     * RecyclerView and adapter, instead of building a new one.
     */
    public View mRootView;
    /**
     * Stays true for the life of this instance, so a repeat onActivityCreated keeps the adapter,
     * listeners and list already set up.
     */
    public boolean isReCreateView = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this guard a second call would build a second adapter and register more scroll
        // and pull listeners, each able to start its own load.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;

        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments positionNum stays 0, so the tab asks for state "0".
        if(getArguments() != null){
            positionNum = getArguments().getInt("position");
            Log.d("mmm2", "position "+positionNum);
        }
        // Created here, before onActivityCreated, because initView hands this list straight to the
        // adapter.
        mList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Reuse path: the cached view may still be attached to the container from its earlier use,
        // and a view can have only one parent, so it is detached before it is returned.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            return mRootView;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tab_item, container, false);

        loadingView = (CustomLoadingView) rootView.findViewById(R.id.customLoadingView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        ptr_frame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);
        mRootView = rootView;
        return mRootView;
    }

    private void initView() {

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        // The list is empty at this point and fills when the first load's onNext runs.
        adapter = new PlayOrderListAdapter(mList);
        adapter.setHasStableIds(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {

                try {
                    // Taps are ignored while a load is in flight, because onNext may clear or
                    // extend mList under the tapped index.
                    if(isRefresh){
                        itemPosition = i;

                        if(view.getId() == R.id.tv_order_list_one_more){
                            //查看详情
                            Log.d(TAG, "查看详情tv_SearchBtn");

                            // Guards against an empty list or a null row before reading the order
                            // and shop ids that open the detail page.
                            if(mList!=null&&mList.size()>0&&mList.get(i)!=null){
                                PlayOrderDetailActivity.invoke(getContext(), mList.get(i).getOrderId(), mList.get(i).getShopId());
                            }
                        }else if(view.getId() == R.id.tv_order_operate){
                            //分享
                            //判断是否安装微信客户端
                            if (!DeviceHelper.isWeixinInstalled()) {
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "未安装微信客户端，无法进行微信好友邀请");
                            } else {

                                // Sharing also needs the row's lines to be non-null; otherwise the
                                // tap does nothing.
                                if(mList!=null&&mList.size()>0&&mList.get(i)!=null&&mList.get(i).getLines()!=null){
                                    // ObtainOrderShare fetches share data for the whole row; only
                                    // onNext acts, passing the bean's fields to
                                    // CourseRouter.share.
                                    OrderShareManager.ObtainOrderShare((AppCompatActivity) getActivity(), mList.get(i), new Observer<CourseShareBean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(CourseShareBean value) {

                                            CourseRouter.share(getActivity(), value.getWxPath(), value.getShareDesc(), value.getShareTile(), value.getShareIcon(), value.getShareUrl());

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                                }

                            }
                        }else if(view.getId() == R.id.ll_play_order_item){
                            //查看详情
                            Log.d(TAG, "查看详情ll_root");
                            // Same guard and target as the detail button, so a tap on the whole
                            // row opens the same detail page.
                            if(mList!=null&&mList.size()>0&&mList.get(i)!=null){
                                PlayOrderDetailActivity.invoke(getContext(), mList.get(i).getOrderId(), mList.get(i).getShopId());
                            }
                        }


                    }

                }catch (Exception e){

                }
            }
        });
        adapter.setHasStableIds(true);
        // Binding ties the adapter to this RecyclerView, which the load-more setting on the next
        // line relies on.
        adapter.bindToRecyclerView(mRecyclerView);
        //避免在显示不全的情况下（list的size 小于 pageSize）也显示上拉
        adapter.disableLoadMoreIfNotFullPage();

        mRecyclerView.setAdapter(adapter);

        //数据解析封装类
        lessonOrderFunction = new LessonOrderFunction();

        // Fires when the list is scrolled to its end. It loads the next page only when no load is
        // running and the last parsed total differs from the row count. Example: total "25" with
        // 20 rows sets nowPage to 20 and appends; once 25 rows are shown the counts match and no
        // more requests go out.
        LoadMoreScrollLisenter lisenter = new LoadMoreScrollLisenter();
        lisenter.getRecyclerViewLoadMore(mRecyclerView);
        lisenter.onRecyclerListener(new LoadMoreScrollLisenter.OnRecyclerListener() {
            @Override
            public void onRecyclerListener() {
                if (isRefresh) {//可以进行下拉刷新的时候
                    //如果lessonOrderEntity为空则不进行刷新
                    if (lessonOrderFunction.lessonOrderEntity != null) {
                        if (Integer.parseInt(lessonOrderFunction.lessonOrderEntity.getTotal()) != mList.size()) {
                            isRefresh = false;
                            isClearList = false;
                            nowPage = mList.size();
                            // Passing true here also shows the loading overlay during an append.
                            getOrderList(true);
                        }
                    }
                }
            }
        });

        // The refresh starts on release once the pull passes 1.2 times the header height, and the
        // header stays visible until refreshComplete is called in getOrderList's callbacks.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.BOTH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull is allowed only when the content is scrolled to its top, so dragging down
                // inside the list still scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull while a load is running still ends here, but no request is made. A pull
                // refresh passes false, so the header alone shows progress and the overlay does
                // not cover the rows.
                if (isRefresh) {
                    isRefresh = false;
                    isClearList = true;
                    nowPage = 0;
                    getOrderList(false);
                }

            }

        });

        //请求数据
        if (isRefresh) {
            // First load on setup: it replaces the list from offset 0 and shows the overlay.
            isRefresh = false;
            isClearList = true;
            nowPage = 0;
            getOrderList(true);
        }


    }
    /**
     * Builds the request from positionNum and nowPage and posts it. The parsed rows either replace
     * or extend mList, following isClearList. Every way out sets isRefresh back to true, so the
     * next load can start.
     */
    private void getOrderList(boolean isfirstRequest) {

        try {
            // The overlay is skipped on a pull refresh, where the header already shows progress.
            if (loadingView != null && isfirstRequest) {
                loadingView.showLoadingWithColor(getContext().getResources().getColor(R.color.colorBgDefault));
            }

            Map<String, Object> params = new HashMap<>();

            params.put("memberId", LoginManager.getMemberId());
            // nowPage is a row offset, set from mList.size(), not a page number.
            params.put("currentIndex", nowPage);
            // The tab order differs from the state order: tab 1 sends "2" and tab 2 sends "1". Any
            // other index sends no state.
            if(positionNum==0){
                params.put("state", "0");
            }else if(positionNum==1){
                params.put("state", "2");

            }else if(positionNum==2){
                params.put("state", "1");
            }
            URLEntity urlEntity = URLManager.getURL("order1026", params);
            Log.d(TAG, "order1请求参数:" + params.toString());

            Log.d(TAG, "order1_url:" + urlEntity.url);

            // The network call runs on the io scheduler and the parse on computation, and results
            // arrive on the main thread. The subscription is dropped when the host activity
            // reaches ON_DESTROY, not this fragment.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(lessonOrderFunction)//在map处进行response数据的转化
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<PlayOrderEntity.OrderList>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<PlayOrderEntity.OrderList> value) {
                            Log.d(TAG, "order onNext tag: " + value.size());
                            // A refresh replaces the list, so the old rows go and the view jumps
                            // back to the top.
                            if (isClearList) {
                                mList.clear();
                                mRecyclerView.scrollToPosition(0);
                            }

                            if (value.size() > 0) {
                                mList.addAll(value);
                            }
                            Log.d(TAG, "mmm当前list的总数之和:" + mList.size());
                            adapter.notifyDataSetChanged();
                            // Closes the pull header, then sets isRefresh so the next load, tap or
                            // pull can go ahead.
                            ptr_frame.refreshComplete();
                            isRefresh = true;

                            // An empty result after a refresh shows the no-orders picture in place
                            // of the list.
                            if (mList.size() > 0) {
                                if (loadingView != null) {
                                    loadingView.hideLoading();
                                }

                            } else {
                                if (loadingView != null) {
                                    loadingView.showImageWithText(R.drawable.no_course_img, "暂无订单信息～");
                                }

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "order1011onError:" + e.getMessage());
                            // Reopens the gate so a pull or scroll can retry, and closes the
                            // header.
                            isRefresh = true;
                            ptr_frame.refreshComplete();

                            // Rows already shown stay visible after a failed load; the error
                            // picture appears only when the list is empty.
                            if (mList.size() <= 0) {
                                if (loadingView != null) {
                                    loadingView.showImageWithText(R.drawable.network_error, "网络飞到外星球，请稍后再试吧！");
                                }
                            } else {
                                if (loadingView != null) {
                                    loadingView.hideLoading();
                                }
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {

            // Exceptions thrown while building or subscribing the request land here, not in
            // onError, so the gate is reset here as well.
            e.printStackTrace();

            //出错后，也要将标志重置
            isRefresh = true;

            if (loadingView != null) {
                loadingView.hideLoading();
            }
            Log.d(TAG, "order 获取错误：" + e.getMessage());
        }

    }


    /**
     * 返回订单列表的数据处理类
     */
    public static class LessonOrderFunction implements Function<String, ArrayList<PlayOrderEntity.OrderList>> {

        public final String TAG = "CourseOrderListActivity";

        /**
         * Written by apply on the computation thread on each successful parse, and read on the
         * main thread by the load-more check for its total.
         */
        public PlayOrderEntity lessonOrderEntity;

        /**
         * Private, so only the enclosing fragment can create one.
         */
        private LessonOrderFunction() {
        }

        @Override
        public ArrayList<PlayOrderEntity.OrderList> apply(String response) throws Exception {

            Log.d("CourseOrderListActivity", "goodsorder1001 报文" + response);

            ArrayList<PlayOrderEntity.OrderList> bufferList = new ArrayList<>();

            try {

                // The reply is parsed as an envelope first; only a success envelope has its data
                // object turned into a PlayOrderEntity.
                ResponseEntity responseEntity = ResponseManager.parseResponse(response);

                if (responseEntity.isSuccess()) {

                    JSONObject dataJO = responseEntity.getDataJO();

                    Gson gson = new Gson();
                    lessonOrderEntity = gson.fromJson(dataJO.toString(), PlayOrderEntity.class);
                    // The returned list is a new list, so onNext can add it to mList without
                    // sharing the parsed entity's array.
                    bufferList.addAll(lessonOrderEntity.getOrderArray());

                } else {
                    Log.d("CourseOrderListActivity", "goodsorder1 解析错误:" + responseEntity.getMessage());
                    // A failure reply becomes an exception carrying the server message, which ends
                    // the stream in the fragment's onError.
                    throw new Exception(responseEntity.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "goodsorder1 错误:" + e.getMessage());
                // Rethrown after logging so the error still reaches the subscriber, not an empty
                // list.
                throw e;
            }

            return bufferList;
        }
    }

    /**
     * Entry point for the host: a full reload from offset 0 with the overlay. It does nothing
     * while a load is already running.
     */
    public void refresh() {
        if (isRefresh) {
            isRefresh = false;
            isClearList = true;
            nowPage = 0;
            getOrderList(true);
        }
    }
    public void scrollToPosition() {
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * The tab index goes into the arguments, which onCreate reads under the same "position" key.
     */
    public static ChatFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This and the other annotated lifecycle overrides call super first, then report the event to
     * the analytics tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
}
