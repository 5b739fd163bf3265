/*
 * Shows one of two kinds of store activity lists, chosen by fragmentType 0 or 1, each backed by
 * its own pair of endpoints: a plan request and a goods request. On every resume the plan request
 * fills queryList with at most two plans in a one- or two-column grid and loads page 0 of goods
 * for the first plan into activityList. After that, tapping a plan, pulling to refresh, or
 * scrolling to the end of the goods list reloads or extends activityList. These paths share
 * pageIndex and selActivityPlan as mutable state on the main thread. Per-item reminder toggles
 * update a single row in place.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.arch.lifecycle.Lifecycle;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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

import com.alibaba.fastjson.JSONArray;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter.ActivityAdapter;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter.QueryAdapter;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.ActivityGoods1001Entity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.GroupQuery1001Entity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.function.ActivityGoods1001Function;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.function.ActivityRemindme1001Function;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.function.GroupQuery1001Function;

import app.analytics.util.AnalyticsUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.schedulers.Schedulers;

/**
 * The framework recreates fragments through the no-argument constructor, so the values passed to
 * the two-argument constructor survive recreation only through the saved-state bundle handled in
 * onCreate and onSaveInstanceState.
 */
@SuppressLint("ValidFragment")
public class MoreListFragment extends Fragment {

    /**
     * Created in onCreateView with two columns; the plan loaders switch it to one column when
     * exactly one plan comes back.
     */
    public GridLayoutManager gridLayoutManager;

    /**
     * Becomes true on the first onActivityCreated, so listeners and pull-to-refresh are wired only
     * once per fragment instance even though the view is reused.
     */
    public boolean isReCreateView = false;//是否重新创建了view

    /**
     * Any value other than 0 or 1 makes every load branch skip its request, so the lists stay
     * empty.
     */
    public int fragmentType;//0 表示团购 1表示秒杀
    public PtrClassicFrameLayout ptr_frame;

    public LinearLayout llEmpty;
    public TextView tvEmpty;

    public RecyclerView rvActivity;
    /**
     * The adapter holds this exact list, so loaders must clear and refill it in place rather than
     * assign a new one.
     */
    public List<ActivityGoods1001Entity> activityList;
    public ActivityAdapter activityAdapter;
    /**
     * Zero-based page of goods for the selected plan. Plan changes, pull-to-refresh and plan
     * reloads reset it to 0, and the scroll listener increments it. The goods callbacks read it to
     * choose between replacing and appending.
     */
    public int pageIndex;

    public RecyclerView rvQuery;
    public List<GroupQuery1001Entity> queryList;
    public QueryAdapter queryAdapter;
    /**
     * Index into queryList of the plan whose goods are shown; reset to 0 whenever the plans are
     * reloaded.
     */
    public int selActivityPlan;

    public String storeId;

    /**
     * Holds the inflated view so later onCreateView calls return the same view, keeping its
     * adapters, lists and scroll position.
     */
    public View fragmentCacheView;

    /**
     * With this constructor fragmentType starts at 0 and storeId at null until onCreate restores
     * them from saved state.
     */
    public MoreListFragment() {
    }

    public MoreListFragment(int fragmentType, String storeId) {
        this.fragmentType = fragmentType;
        this.storeId = storeId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a bundle; each key falls back to the current field value
        // when it is absent.
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("fragmentType", fragmentType);
            storeId = savedInstanceState.getString("storeId", storeId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentType", fragmentType);
        outState.putString("storeId", storeId);
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Requests the next page when scrolling comes to rest with the last item fully visible, but
     * only if the most recent scroll event moved toward later items.
     */
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Each onScrolled event overwrites the flag, so only the last movement before the list
            // settles counts; a dy of 0 clears it.
            if (dy > 0) {
                isSlidingUpward = true;
            } else {
                isSlidingUpward = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast holds for rvActivity because onCreateView gives it a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            // For example, with 10 loaded items the last completely visible position must be 9
            // (itemCount 10 minus 1) when the state becomes idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition == (itemCount - 1))) {
                if (isSlidingUpward) {
                    // The page is advanced before the request is sent, so the callback sees a
                    // non-zero pageIndex and appends instead of clearing.
                    pageIndex = pageIndex + 1;
                    if (fragmentType == 0) {
                        // Reuses the id and open state of the currently selected plan, so paging
                        // always continues the plan the user chose.
                        loadActivityGoods1001(queryList.get(selActivityPlan).getId(), queryList.get(selActivityPlan).isOpenIng(), pageIndex);
                    } else if (fragmentType == 1) {
                        loadSecKillGoods1001(queryList.get(selActivityPlan).getId(), queryList.get(selActivityPlan).isOpenIng(), pageIndex);
                    }
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentCacheView != null) {
            // 缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        // First creation only: the lists are created here and passed to the adapters by reference,
        // so every later change goes through those same list objects.
        fragmentCacheView = inflater.inflate(R.layout.fragment_more_list, container, false);
        ptr_frame = (PtrClassicFrameLayout) fragmentCacheView.findViewById(R.id.ptr_frame);

        llEmpty = (LinearLayout) fragmentCacheView.findViewById(R.id.ll_empty);
        tvEmpty = (TextView) fragmentCacheView.findViewById(R.id.tv_empty);

        rvActivity = (RecyclerView) fragmentCacheView.findViewById(R.id.rv_activity);
        activityList = new ArrayList<>();
        activityAdapter = new ActivityAdapter(activityList, getActivity(), fragmentType);
        LinearLayoutManager activityManager = new LinearLayoutManager(getActivity());
        activityManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvActivity.setLayoutManager(activityManager);
        rvActivity.setAdapter(activityAdapter);
        // The listener reads pageIndex, fragmentType, queryList and selActivityPlan from the
        // enclosing fragment when it fires.
        rvActivity.addOnScrollListener(new LoadMoreScrollListener());

        rvQuery = (RecyclerView) fragmentCacheView.findViewById(R.id.rv_query);
        queryList = new ArrayList<>();
        // QueryAdapter receives the fragment itself along with the shared plan list.
        queryAdapter = new QueryAdapter(this, queryList, fragmentType);
        // Starts with two columns; the plan loaders change the span to match how many plans they
        // keep.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvQuery.setLayoutManager(gridLayoutManager);
        rvQuery.setAdapter(queryAdapter);

        return fragmentCacheView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * 缓存的fragment不需要每次更新
         */
        if (isReCreateView) {
            return;
        }
        // Set before wiring, so a later onActivityCreated on the cached view returns early instead
        // of attaching a second set of listeners.
        isReCreateView = true;

        setListener();
        handlePullRefresh();
    }

    private void handlePullRefresh() {
        // The header's last-updated time is tracked per fragment object.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // All header callbacks are left empty; refresh work runs in the PtrHandler below.
        ptr_frame.setCallBack(new PtrClassicDefaultHeader.CallBack() {

            @Override
            public void onRefreshReset() {

            }

            @Override
            public void onRefreshPrepare() {
            }

            @Override
            public void onRefreshBegin() {
            }

            @Override
            public void onRefreshComplete() {
            }
        });
        // Pull-to-refresh tuning for the library: drag resistance, the pull distance relative to
        // header height that arms a refresh, and the close animation durations in milliseconds.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With false, the refresh starts when the user releases past the threshold rather than as
        // soon as it is reached.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll up any further, so pulling
                // does not compete with normal list scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // Resetting to page 0 makes the goods callback replace the list instead of
                    // appending to it.
                    pageIndex = 0;
                    if (fragmentType == 0) {
                        loadActivityGoods1001(queryList.get(selActivityPlan).getId(), queryList.get(selActivityPlan).isOpenIng(), pageIndex);
                    } else if (fragmentType == 1) {
                        loadSecKillGoods1001(queryList.get(selActivityPlan).getId(), queryList.get(selActivityPlan).isOpenIng(), pageIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ptr_frame.refreshComplete();
                }
            }
        });
    }

    /**
     * Wires plan taps and goods item actions. It must run after onCreateView has created both
     * adapters.
     */
    private void setListener() {
        queryAdapter.setOnItemClickListener(new QueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                // Keeps a single selection by clearing every flag before setting the tapped one.
                for (int i = 0; i < queryList.size(); i++) {
                    queryList.get(i).setSel(false);
                }
                queryList.get(position).setSel(true);
                selActivityPlan = position;
                queryAdapter.notifyDataSetChanged();

                // A newly chosen plan always starts again from the first page of its goods.
                pageIndex = 0;
                Log.e("", "" + position);
                if (fragmentType == 0) {
                    loadActivityGoods1001(queryList.get(position).getId(), queryList.get(position).isOpenIng(), pageIndex);
                } else if (fragmentType == 1) {
                    loadSecKillGoods1001(queryList.get(position).getId(), queryList.get(position).isOpenIng(), pageIndex);
                }

            }
        });

        activityAdapter.setOnItemClickListener(new ActivityAdapter.OnItemClickListener() {
            @Override
            public void onJumpDetails(View itemView, int position) {
                // For this one store id, the details screen opens with the item's course id and
                // source type, the selected plan id and fragmentType. For any other store, the
                // click is tracked and the item's jump URL is routed instead.
                if(storeId.equals("9999999")){
                    DetailsMainActivity.start(getActivity(), activityList.get(position).getCourseId(),activityList.get(position).getSourceType(),"p_home",queryList.get(selActivityPlan).getId(), fragmentType + "", "");
                }else{
                    String jumpUrl = activityList.get(position).getJumpUrl();
                    String planName = "";
                    // The plan name is sent to tracking only for fragmentType 1; otherwise it
                    // stays empty.
                    if (fragmentType == 1) {
                        planName = activityList.get(position).getPlanName();
                    }
                    analytics.tracker.Tracker.getInstance().trackGoodsClick(fragmentType == 1 ? "" : "", planName, activityList.get(position).getSkuId(), activityList.get(position).getName(), activityList.get(position).getSalePrice(), activityList.get(position).getGroupPrice());
                    // An item without a jump URL is tracked but opens nothing.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        WebIntentManager.routeURL(getActivity(), jumpUrl);
                    }
                }
            }

            @Override
            public void onSetRemind(View itemView, int position) {
                // A logged-in user toggles the reminder using the item's current remind state.
                // Otherwise one-key login runs, and only a result equal to SWITCH_LOGIN opens
                // LoginActivity. The reminder is not set after login; the user has to tap again.
                if (LoginManager.isLogined()) {
                    loadActivityRemind1001(position, queryList.get(selActivityPlan).getId(), activityList.get(position).getInputCode(), activityList.get(position).getRemindMe(), queryList.get(selActivityPlan).getBeginTime());
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent kidIntent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(kidIntent);
                            }
                        }
                    });
                }
            }
        });
    }

    //秒杀活动场次
    public void loadSecKillPlan1001() {
        // Loads the plans for fragmentType 1 and then the first plan's goods. The request runs on
        // the io scheduler, parsing runs on the computation scheduler and the callback runs on the
        // main thread. AutoDispose drops the callback once the activity reaches ON_DESTROY, so
        // views are not touched after destruction.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", storeId);
            URLEntity entity = URLManager.getURL("seckillplan1001", params);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new GroupQuery1001Function(fragmentType))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> {
                        // Plan state is reset before the result is applied, so earlier selection
                        // and paging never carry over to the new plans.
                        queryList.clear();
                        llEmpty.setVisibility(View.GONE);
                        // 重新加载场次后从第一页开始
                        pageIndex = 0;
                        selActivityPlan = 0;
                        // Three cases: no plans shows the empty state with an empty goods list;
                        // one plan uses one column; more than one keeps only the first two in two
                        // columns. For example, four returned plans leave queryList with plans 0
                        // and 1.
                        if (o.size() == 0) {
                            activityList.clear();
                            activityAdapter.notifyDataSetChanged();
                            if (fragmentType == 0) {
                                tvEmpty.setText("暂无拼团活动");
                            } else if (fragmentType == 1) {
                                tvEmpty.setText("暂无秒杀活动");
                            }
                            llEmpty.setVisibility(View.VISIBLE);
                        } else if (o.size() == 1) {
                            gridLayoutManager.setSpanCount(1);
                            queryList.add(o.get(0));
                            // The literal page 0 matches the pageIndex reset above, so the goods
                            // callback replaces the list.
                            loadSecKillGoods1001(o.get(0).getId(), o.get(0).isOpenIng(), 0);
                        } else if (o.size() > 1) {
                            gridLayoutManager.setSpanCount(2);
                            queryList.add(o.get(0));
                            queryList.add(o.get(1));
                            loadSecKillGoods1001(o.get(0).getId(), o.get(0).isOpenIng(), 0);
                        }
                        queryAdapter.notifyDataSetChanged();
                    }, throwable -> Log.e("", "" + throwable.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //秒杀商品列表
    private void loadSecKillGoods1001(String id, boolean openIng, int page) {
        // Requests one page of 10 goods for a single plan id sent as a JSON array. The state is
        // "1" for an open plan and "2" otherwise, and the same open flag is passed to the parsing
        // function.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("pageSize", 10);
            params.put("", storeId);
            JSONArray actPlansArray = new JSONArray();
            actPlansArray.add(id);
            params.put("", actPlansArray);
            params.put("state", openIng ? "1" : "2");
            URLEntity entity = URLManager.getURL("seckillgoods1001", params);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new ActivityGoods1001Function(fragmentType, openIng))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> {
                        // The refresh header is closed on every outcome, so a pull-to-refresh
                        // always ends.
                        ptr_frame.refreshComplete();
                        if (o != null && o.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                            // Page 0 replaces the list and later pages append. For example, two
                            // pages of 10 leave 20 items.
                            if (pageIndex == 0) {
                                activityList.clear();
                            }
                            activityList.addAll(o);
                            activityAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the type-specific empty text. An empty
                            // later page keeps the current items and only shows a toast.
                            if (pageIndex == 0) {
                                activityList.clear();
                                activityAdapter.notifyDataSetChanged();
                                if (fragmentType == 0) {
                                    tvEmpty.setText("暂无拼团活动");
                                } else if (fragmentType == 1) {
                                    tvEmpty.setText("暂无秒杀活动");
                                }
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多活动啦", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, throwable -> {
                        // An error is logged and the header closed, but the list and pageIndex are
                        // left unchanged.
                        ptr_frame.refreshComplete();
                        Log.e("", "" + throwable.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Also closes the header when building the request throws before anything is sent.
            ptr_frame.refreshComplete();
        }

    }


    //拼团活动场次
    public void loadGroupQuery1001() {
        // Mirrors loadSecKillPlan1001 for fragmentType 0, using the sharegroupquery1001 endpoint
        // and loading goods through loadActivityGoods1001.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", storeId);
            URLEntity entity = URLManager.getURL("sharegroupquery1001", params);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new GroupQuery1001Function(fragmentType))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> {
                        queryList.clear();
                        llEmpty.setVisibility(View.GONE);
                        // 重新加载场次后从第一页开始
                        pageIndex = 0;
                        selActivityPlan = 0;
                        // Same three cases as the other plan loader: none gives the empty state,
                        // one gives one column, and two or more keep the first two in two columns.
                        if (o.size() == 0) {
                            activityList.clear();
                            activityAdapter.notifyDataSetChanged();
                            if (fragmentType == 0) {
                                tvEmpty.setText("暂无拼团活动");
                            } else if (fragmentType == 1) {
                                tvEmpty.setText("暂无秒杀活动");
                            }
                            llEmpty.setVisibility(View.VISIBLE);
                        } else if (o.size() == 1) {
                            gridLayoutManager.setSpanCount(1);
                            queryList.add(o.get(0));
                            loadActivityGoods1001(o.get(0).getId(), o.get(0).isOpenIng(), 0);
                        } else if (o.size() > 1) {
                            gridLayoutManager.setSpanCount(2);
                            queryList.add(o.get(0));
                            queryList.add(o.get(1));
                            loadActivityGoods1001(o.get(0).getId(), o.get(0).isOpenIng(), 0);
                        }
                        queryAdapter.notifyDataSetChanged();
                    }, throwable -> Log.e("", "" + throwable.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拼团商品列表
    private void loadActivityGoods1001(String id, boolean openIng, int page) {
        // Same flow as loadSecKillGoods1001, but it calls the activitygoods1001 endpoint and sends
        // no pageSize, so the page size is whatever the server returns.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("", storeId);
            JSONArray actPlansArray = new JSONArray();
            actPlansArray.add(id);
            params.put("", actPlansArray);
            params.put("state", openIng ? "1" : "2");
            URLEntity entity = URLManager.getURL("activitygoods1001", params);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new ActivityGoods1001Function(fragmentType, openIng))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> {
                        // The header closes before the result is applied, whether or not any goods
                        // came back.
                        ptr_frame.refreshComplete();
                        if (o != null && o.size() > 0) {
                            llEmpty.setVisibility(View.GONE);
                            // Replacing only on page 0 lets scroll-loaded pages accumulate below
                            // the first.
                            if (pageIndex == 0) {
                                activityList.clear();
                            }
                            activityList.addAll(o);
                            activityAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page keeps the current items and only shows a toast.
                            if (pageIndex == 0) {
                                activityList.clear();
                                activityAdapter.notifyDataSetChanged();
                                if (fragmentType == 0) {
                                    tvEmpty.setText("暂无拼团活动");
                                } else if (fragmentType == 1) {
                                    tvEmpty.setText("暂无秒杀活动");
                                }
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "没有更多活动啦", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, throwable -> {
                        ptr_frame.refreshComplete();
                        Log.e("", "" + throwable.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ptr_frame.refreshComplete();
        }

    }

    /**
     * Toggles a reminder for the goods item at position within the selected plan. The item's
     * current remind state decides the action sent, and the callback flips that state locally and
     * stores the count the server returns.
     */
    private void loadActivityRemind1001(final int position, String actPlanId, String inputCode, String action, String remindTime) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("placeId", actPlanId);
            params.put("type", fragmentType);
            params.put("inputCode", inputCode);
            // Current state "0" sends action 1 and "1" sends action 0; any other value sends no
            // action at all.
            if (action.equals("0")) {
                params.put("action", 1);//提醒设置
            } else if (action.equals("1")) {
                params.put("action", 0);//提醒取消
            }
            params.put("isCount", "1");//后台是否统计活动提醒人数
            params.put("remindAt", remindTime);
            // Store id, plan id, input code and item name go with every toggle so the server can
            // identify the reminder.
            params.put("storeId", storeId);

            // Only for this store id is the request extended with the item's source type and
            // course id.
            if("9999999".equals(storeId)){
                params.put("sourceType", activityList.get(position).getSourceType());
                params.put("courseId", activityList.get(position).getCourseId());
            }
            params.put("gdName", activityList.get(position).getName());
            URLEntity entity = URLManager.getURL("activityremindme1001", params);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new ActivityRemindme1001Function())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(o -> {
                        // An empty or literal "null" response changes nothing: no local state
                        // flip, no toast and no redraw.
                        if (TextUtils.isEmpty(o) || "null".equals(o)) {

                        } else {
                            String s = "";
                            String sgName = "";
                            if (action.equals("0")) {
                                // The local remind flag is flipped only after a non-empty
                                // response, so the button state follows the server's answer.
                                activityList.get(position).setRemindMe("1");
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "" + activityList.get(position).getName() + (fragmentType == 1 ? "" : "") + "提醒设置成功,将在活动开始10分钟前给你发送通知.");
                            } else if (action.equals("1")) {
                                activityList.get(position).setRemindMe("0");
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "您已取消活动提醒，活动开始前将不再给您推送通知~");
                            }
                            if (fragmentType == 1) {
                                sgName = activityList.get(position).getPlanName();
                            }
                            // Analytics are logged for every store except that one id, matching
                            // the click-tracking split in onJumpDetails.
                            if(!storeId.equals("9999999")){
                                AnalyticsUtil.logRechargeActivityRemind(s, fragmentType == 1 ? "" : "", sgName, activityList.get(position).getSkuId(), activityList.get(position).getName(), activityList.get(position).getSalePrice(), activityList.get(position).getGroupPrice());
                            }

                            // The response is parsed as the new reminder count, and only that row
                            // is redrawn instead of the whole list.
                            activityList.get(position).setRemindCount(Integer.parseInt(o));
                            activityAdapter.notifyItemChanged(position);

                        }
                    }, throwable -> Log.e("", "" + throwable.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only replaces the field; the new store is used from the next load, such as the next
     * onResume.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Each resume reloads the plans, which resets pageIndex and the selection to the first plan
     * and reloads page 0 of its goods.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(fragmentType==0){
            loadGroupQuery1001();
        }else if(fragmentType==1){
            loadSecKillPlan1001();
        }
    }

    /**
     * Any result from a started activity, whatever its request or result code, triggers the same
     * plan reload as onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(fragmentType==0){
            loadGroupQuery1001();
        }else if(fragmentType==1){
            loadSecKillPlan1001();
        }
    }
}
