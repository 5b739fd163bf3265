/*
 * Shows one child's cartoon list in a two-column grid, in one of two modes picked by the "type"
 * argument: favorites fetched page by page from the server, or play history read from the local
 * ObjectBox store. initData must run before initView, because initView builds the adapter and
 * picks the loader from type, and the history path needs historyBox. Loading runs when the view is
 * created and again on pull-to-refresh or load-more. The host BabysHistoryActivity drives
 * selection and deletion through the public methods. The fragment casts its activity to
 * BabysHistoryActivity and calls setBackGround to report whether the current list is empty.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.BabyListAdapter;

import android.arch.lifecycle.Lifecycle;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyListFragment extends Fragment {

    public RecyclerView mRecyclerView;
    public BabyListAdapter mAdapter;
    public SmartRefreshLayout refreshLayout;
    public CustomLoadingView loadView;
    public int type; //0收藏 1播放历史
    public Box<BabyHistoryEntity> historyBox;
    public String babyId;
    /**
     * The factory stores babyId and type in the arguments bundle, and initData reads them back. An
     * empty babyId makes both loaders show the empty image and return without querying anything.
     */
    public static BabyListFragment newInstance(String babyId,int type){
        BabyListFragment fragment = new BabyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("babyId",babyId);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_babyfav_item,container,false);
        initData();
        initView(view);
        return view;
    }

    public ImageView iv_nodate;
    private void initData(){
        Bundle bundle = getArguments();
        babyId = bundle.getString("babyId");
        type = getArguments().getInt("type");
        if(type == 1){
            // The box is only opened in history mode, so loadHistoryData and the local branch of
            // delete rely on type being 1.
            historyBox = ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class);
        }
    }

    private void initView(View view){
        iv_nodate = (ImageView) view.findViewById(R.id.iv_nodate);
        loadView = (CustomLoadingView) view.findViewById(R.id.progress_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout);
        // The adapter gets true in history mode and false for favorites.
        mAdapter = new BabyListAdapter(type == 1);
        mRecyclerView.setAdapter(mAdapter);
        // Only 0 selects favorites; any other type value is treated as history. Favorites start
        // with a refresh-style load, so the offset is 0.
        if(type == 0){
            loadFavData(true);
            iv_nodate.setImageResource(R.mipmap.iv_favor_nodate);
        }else{
            loadHistoryData();
            iv_nodate.setImageResource(R.mipmap.iv_nodate_history);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(type ==0){
                    loadFavData(false);
                }else{
                    // History has no paging: load-more re-reads the whole query and replaces the
                    // list. The animation is ended right away because the query runs
                    // synchronously.
                    loadHistoryData();
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(type ==0){
                    loadFavData(true);
                }else{
                    // A refresh in history mode only ends the animation and does not re-read the
                    // store.
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void loadFavData(final boolean isRefresh){
        try {
            if(TextUtils.isEmpty(babyId)){
                iv_nodate.setVisibility(View.VISIBLE);
                // The getUserVisibleHint check means only the page the user sees changes the host
                // background. Preloaded, hidden pages leave it alone.
                if(getUserVisibleHint())
                    ((BabysHistoryActivity)getActivity()).setBackGround(true);
                return;
            }
            loadView.showLoading();
            Map params = new HashMap();
            params.put("favtype", "2");
            // The offset is 0 for a refresh; for load-more it is the number of items already
            // shown. For example, with 20 items in the grid the next request sends currentIndex
            // 20.
            params.put("currentIndex", !isRefresh ? mAdapter.getItemCount():0);
            params.put("childId", babyId);
            URLEntity favEntity = URLManager.getURL("like1005", params);
            Log.d("BabyFavActivity", "查询收藏的动画片参数："+favEntity.jsonParams.toString());
            // The request runs on the io scheduler, parsing on computation, and the callbacks on
            // the main thread. AutoDispose ends the subscription at the fragment's ON_DESTROY, so
            // the callbacks do not touch views after that.
            App.getAsyncHttpClient().rxPost(favEntity.url, favEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<BabyHistoryEntity>>() {
                        @Override
                        public List<BabyHistoryEntity> apply(String s) throws Exception {
                            Log.d("BabyFavActivity", "查询收藏的动画片："+s);
                            List<BabyHistoryEntity> list = new ArrayList<>();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A non-success response produces an empty list, which onNext treats
                            // the same as a real empty page.
                            if(responseEntity.isSuccess()){
                                JSONObject jo = responseEntity.getDataJO();
                                JSONArray ja = jo.getJSONArray("list");
                                for (int i=0;i<ja.length();i++){
                                    JSONObject jObject = ja.getJSONObject(i);
                                    BabyHistoryEntity mDataCentreInfoBean = new BabyHistoryEntity();
                                    // Each JSON item maps viewimg to the image, id to JuJiId,
                                    // title, and topicItemId, and is tagged with itemType "0".
                                    mDataCentreInfoBean.setVImg(jObject.optString("viewimg"));;
                                    mDataCentreInfoBean.setJuJiId(jObject.optString("id"));
                                    mDataCentreInfoBean.setJuJiTitle(jObject.optString("title"));
                                    mDataCentreInfoBean.setTopicItemId(jObject.optString("topicItemId"));
                                    mDataCentreInfoBean.setItemType("0");
                                    list.add(mDataCentreInfoBean);
                                }
                            }
                            return list;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyListFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<BabyHistoryEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(List<BabyHistoryEntity> entity) {
                            loadView.hideLoading();
                            // An empty or null page switches off further load-more; any non-empty
                            // page switches it back on.
                            if(entity==null || entity.isEmpty()){
                                refreshLayout.setNoMoreData(true);
                            }else{
                                refreshLayout.setNoMoreData(false);
                            }
                            // A refresh replaces the whole list and updates the empty image.
                            // Load-more only appends, so it leaves the empty image as it was.
                            if(isRefresh){
                                refreshLayout.finishRefresh();
                                if(entity!= null && !entity.isEmpty()){
                                    mAdapter.replaceAll(entity);
                                    iv_nodate.setVisibility(View.GONE);
                                    if(getUserVisibleHint())
                                        ((BabysHistoryActivity)getActivity()).setBackGround(false);
                                }else{
                                    // An empty refresh clears the grid with a new empty list
                                    // instead of keeping stale items.
                                    mAdapter.replaceAll(new ArrayList<BabyHistoryEntity>());
                                    iv_nodate.setVisibility(View.VISIBLE);
                                    if(getUserVisibleHint())
                                        ((BabysHistoryActivity)getActivity()).setBackGround(true);
                                }
                            }else{
                                mAdapter.addAllLast(entity);
                                refreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadView.hideLoading();
                            // After an error, no-more-data is cleared so the user can retry. The
                            // animation matching isRefresh is finished.
                            refreshLayout.setNoMoreData(false);
                            if(isRefresh){
                                refreshLayout.finishRefresh();
                            }else{
                                refreshLayout.finishLoadMore();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadHistoryData(){
        try {
            if(TextUtils.isEmpty(babyId)){
                iv_nodate.setVisibility(View.VISIBLE);
                if(getUserVisibleHint())
                    ((BabysHistoryActivity)getActivity()).setBackGround(true);
                return;
            }
            loadView.showLoading();
            // The query keeps only records of the logged-in member and this child. ObjectBox
            // orders by recordTime ascending by default.
            QueryBuilder<BabyHistoryEntity> query = historyBox.query();
            query.equal(BabyHistoryEntity_.memberId, LoginManager.getMemberId());
            query.equal(BabyHistoryEntity_.babyId, babyId);
            query.order(BabyHistoryEntity_.recordTime);
            List<BabyHistoryEntity> entities = query.build().find();
            if(entities == null || entities.isEmpty()){
                iv_nodate.setVisibility(View.VISIBLE);
                if(getUserVisibleHint())
                    ((BabysHistoryActivity)getActivity()).setBackGround(true);
            }else{
                iv_nodate.setVisibility(View.GONE);
                if(getUserVisibleHint())
                    ((BabysHistoryActivity)getActivity()).setBackGround(false);
            }
            // Every call replaces the adapter contents with the full query result.
            mAdapter.replaceAll(entities);
            loadView.hideLoading();
       }catch (Exception e){
        e.printStackTrace();
    } }

    //删除操作
    public void delete(){
        // Checked items are collected twice: their JuJiId values go to the server request, and the
        // entities themselves are used for removal.
        List<BabyHistoryEntity> list1 = mAdapter.getAllItem();
        List<BabyHistoryEntity> delList = new ArrayList<>();
        List<String> favIds = new ArrayList<>();
        for (BabyHistoryEntity entity : list1){
            if(entity.isChecked()){
                favIds.add(entity.getJuJiId());
                delList.add(entity);
            }
        }
        // With nothing checked, only a toast is shown and nothing is deleted.
        if(delList.isEmpty()){
            CustomToastManager.showCenterOnlyTextToast(getActivity(),"您还没有选择视频哦！");
            return;
        }
        if(type == 0){
            deleteFavData(favIds,delList);
        }else{
            // History rows are removed from the store, then reloaded so the list and the empty
            // image reflect what remains.
            historyBox.remove(delList);
            loadHistoryData();
        }
    }

    /**
     * The ids are sent as a JSON array under itemval. On success, the same entities are removed
     * from the adapter locally instead of refetching the page.
     */
    private void deleteFavData(final List<String> favIds, final List<BabyHistoryEntity> delList){
        Map params = new HashMap();
        params.put("favtype", "2");
        params.put("childId", babyId);
        params.put("itemval", JSON.toJSON(favIds));
        try {
            URLEntity favEntity = URLManager.getURL("like1008", params);
            Log.d("BabyFavActivity","删除收藏的动画片-入参："+favEntity.jsonParams.toString());
            App.getAsyncHttpClient().rxPost(favEntity.url, favEntity.jsonParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(String s) {
                            Log.d("BabyPlayerActivity","删除收藏的动画片-onNext："+s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if(responseEntity.isSuccess()){
                                CustomToastManager.showCenterOnlyTextToast(getActivity(), "删除成功");
                                mAdapter.removeAllItem(delList);
                                if(mAdapter.getAllItem().isEmpty()){
                                    iv_nodate.setVisibility(View.VISIBLE);
                                    if(getUserVisibleHint())
                                        ((BabysHistoryActivity)getActivity()).setBackGround(true);
                                }else{
                                    iv_nodate.setVisibility(View.GONE);
                                    if(getUserVisibleHint())
                                        ((BabysHistoryActivity)getActivity()).setBackGround(false);
                                }
                            }else{
                                // On failure the server's message is shown and the list is left
                                // unchanged.
                                CustomToastManager.showCenterOnlyTextToast(getActivity(), responseEntity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomToastManager.showCenterOnlyTextToast(getActivity(), "网络飞到外星球，请稍后再试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){
            LogUtils.logError(e.getMessage());
        }
    }
    /***
     *  提供获取数据的方法
     */
    public List<BabyHistoryEntity> getData(){
        // The adapter's own item list is returned; the host iterates it to work out the select-all
        // state.
        return mAdapter.getAllItem();
    }

    //提供全选操作
    public void allCheck(boolean ischeck){
        // The checked flag is set on every item, then the whole grid is redrawn.
        for (BabyHistoryEntity entity : mAdapter.getAllItem()){
            entity.setChecked(ischeck);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     *
     * @param checkable 是否显示选择框
     */
    public void notifyCheckState(boolean checkable){
        // Turning checkboxes off also clears every check, so leaving delete mode keeps no stale
        // selection. Turning them on keeps the existing flags.
        if(!checkable){
            for (BabyHistoryEntity entity : mAdapter.getAllItem()){
                entity.setChecked(checkable);
            }
        }
        mAdapter.setCanCheck(checkable);
    }

    public void setIsNoDate(){
        // Unlike the loaders, this has no visibility check; the host calls it only for the page it
        // has just switched to.
        if(mAdapter.getAllItem().isEmpty()){
            iv_nodate.setVisibility(View.VISIBLE);
            ((BabysHistoryActivity)getActivity()).setBackGround(true);
        }else{
            iv_nodate.setVisibility(View.GONE);
            ((BabysHistoryActivity)getActivity()).setBackGround(false);
        }
    }

    /**
     * These lifecycle overrides call super first and then forward the event to the analytics
     * tracker. They add no screen logic of their own.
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
}
