/*
 * Shows a paged list of the user's recharge orders, of request type "DEPOSIT", in a RecyclerView
 * inside a pull-to-refresh frame. onCreate sets up the views, then requests the first page at
 * offset 0. Pull-to-refresh reloads from offset 0 and replaces the list. Scrolling to the bottom
 * requests from offset mList.size() and appends. The flags isClearList and isClearLoading pass
 * each trigger's intent to the shared getData callbacks, which reset both to true after each
 * success. A second request, order1010, fetches a URL for one order behind a progress dialog and
 * passes it to FaPiaoManager.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import com.uber.autodispose.AutoDispose;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.FaPiaoManager;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeOrderFunction;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 充值订单类
 */
public class RechargeOrderActivity extends AppCompatActivity {

    public String TAG = "RechargeOrderActivity";
    /**
     * Used as the Context for views and dialogs, and cast to LifecycleOwner for AutoDispose; the
     * cast holds because AppCompatActivity implements LifecycleOwner.
     */
    public final Activity activityContext = this;

    public NestedScrollView mHome;
    public RecyclerView mRecyclerView;
    public RechargeHolder mRechargeHolder;
    /**
     * Shown while an order1010 request is in flight and cancelled on its result or error.
     */
    public CustomePorgressDialog pd;
    /**
     * Offset sent as "currentIndex": 0 for the first page or a refresh, otherwise the current list
     * size, so with 20 rows loaded the next page is requested from 20.
     */
    public int currentIndex = 0;
    /**
     * When true, the next successful response replaces mList instead of appending to it; load-more
     * sets it false and onNext sets it back to true.
     */
    public boolean isClearList = true;
    /**
     * When true, onSubscribe shows the full-screen loading view; refresh and load-more set it
     * false so rows already shown stay visible.
     */
    public boolean isClearLoading = true;
    public RelativeLayout mTopTitle;
    /**
     * Adapter's backing list, created once in rechargeRecycler before any request can complete.
     */
    public ArrayList<RechargeOrderEntity> mList;
    public boolean isData = false;
    /**
     * Shows a spinner, the empty-list hint or the error image in place of the list.
     */
    public CustomLoadingView loadingView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_order);
        ClickUtils.setStatusBar(this, true, false);
        pd = new CustomePorgressDialog(activityContext);
        // Offsets the main view by the status bar height so content is not drawn beneath it.
        findViewById(R.id.mainview).setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        // Must run before getData, because the request callbacks use mList, ptr_frame, mTopTitle
        // and loadingView, which are assigned here.
        initControl();
        getData(currentIndex);
    }

    private void initControl() {
        mHome = findViewById(R.id.home);
        mTopTitle = findViewById(R.id.top_title);
        mRecyclerView = findViewById(R.id.recycler_view);
        rechargeRecycler();
        LoadMoreScrollLisenter lisenter = new LoadMoreScrollLisenter();
        // Bottom detection is attached to the NestedScrollView mHome, which wraps the
        // RecyclerView.
        lisenter.getScrollViewLoadMore(mHome);
        // 滑动到底部时从当前列表长度处加载下一页
        lisenter.onScrollListener(new LoadMoreScrollLisenter.OnScrollListener() {
            @Override
            public void onScrollListener() {
                isClearList = false;
                isClearLoading = false;
                // The next offset is the number of rows already held, so pages chain without a
                // separate page counter.
                currentIndex = mList.size();
                getData(currentIndex);
            }
        });
        // ptr_frame is declared further down the class and is assigned only here.
        ptr_frame = findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);

        ptr_frame.disableWhenHorizontalMove(true);
        // Resistance 1.7 slows the header relative to the finger, and a pull of 1.2 times the
        // header height is needed to trigger a refresh.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is passed; the header stays visible until refreshComplete is called.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // The loading view is suppressed here, and isClearList is set to true so a
                    // refresh replaces the list even after a failed load-more left it false.
                    isClearLoading = false;
                    isClearList = true;
                    currentIndex = 0;
                    getData(currentIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.loadingView);
    }


    //充值
    private void rechargeRecycler() {
        mList = new ArrayList<RechargeOrderEntity>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        // One adapter instance reads mList directly, so every change to mList must be followed by
        // a notify call.
        mRechargeHolder = new RechargeHolder();
        mRecyclerView.setAdapter(mRechargeHolder);
    }

    public class RechargeHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RechargeHolder() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The last row gets type 0 and every other row type 1; -1 is returned only for an
            // empty list, which has no positions to ask about. onCreateViewHolder ignores the
            // type, so all rows use the same layout.
            if (mList.size() > 0) {
                if (mList.size() - 1 == position) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns MyHolder.
            final MyHolder myHolder = (MyHolder) holder;
            final RechargeOrderEntity entity = mList.get(position);
            myHolder.mTime.setText(entity.getOrder_time());
            // The top amount is shown as the price with a leading minus sign; the second amount is
            // the real amount followed by a currency suffix.
            myHolder.mAmount.setText("-" + entity.getPrice());
            myHolder.mOrderTitle.setText(entity.getOrder_title());
            myHolder.mStoreName.setText(entity.getStore_name());
            myHolder.mCardId.setText(entity.getCard_id());
            myHolder.mPayMethodName.setText(entity.getPayMethodName());
            myHolder.mPrice.setText(entity.getInputName());
            myHolder.mAmount2.setText(entity.getRealAmount() + "元");
            // Only a state other than "0" gets a click listener on the invoice view.
            if (entity.getState().equals("0")) {
                myHolder.mInvoice.setVisibility(View.GONE);
            } else {
                myHolder.mInvoice.setVisibility(View.GONE);
                myHolder.mInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read from mList at click time using the captured position;
                        // the dialog opens only when the message is neither empty nor the literal
                        // text "null".
                        String msg = mList.get(position).getInvoiceMsg();
                        if (!msg.equals("") && !msg.equals("null")) {
                            CustomDialogManager.show(activityContext, CustomDialogManager.TIPS, "", msg, "", "", "我知道啦", null);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // while leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(activityContext).inflate(R.layout.recharge_item, parent, false);
            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {

            public final TextView mTime;
            public final TextView mAmount;
            public final TextView mOrderTitle;
            public final TextView mStoreName;
            public final TextView mCardId;
            public final TextView mPayMethodName;
            public final TextView mPrice;
            public final TextView mAmount2;
            public final TextView mInvoice;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                mTime = itemView.findViewById(R.id.orderTime);
                mAmount = itemView.findViewById(R.id.amount);
                mOrderTitle = itemView.findViewById(R.id.orderTitle);
                mStoreName = itemView.findViewById(R.id.storeName);
                // The card id is shown in the view with id playId, and mPrice shows the entity's
                // input name rather than a price.
                mCardId = itemView.findViewById(R.id.playId);
                mPayMethodName = itemView.findViewById(R.id.payMethodName);
                mPrice = itemView.findViewById(R.id.inputName);
                mAmount2 = itemView.findViewById(R.id.realAmount);
                mInvoice = itemView.findViewById(R.id.invoice);
            }
        }
    }

    /**
     * 充值
     */
    private void getData(final int currentIndex) {

        try {
            // The request body carries the page offset and the fixed type "DEPOSIT"; URLManager
            // builds the URL and JSON parameters for the "recharge1001" key.
            Map<String, Object> msgParams = new HashMap<String, Object>();
            msgParams.put("currentIndex", currentIndex);
            msgParams.put("type", "DEPOSIT");
            URLEntity urlEntity = URLManager.getURL("recharge1001", msgParams);
            Log.d(TAG, "recharge1001 URL:" + urlEntity.url);
            // The network call runs on the io scheduler, RechargeOrderFunction parses on the
            // computation scheduler, and callbacks arrive on the main thread; AutoDispose ends the
            // subscription at ON_DESTROY so no callback touches views after the activity is
            // destroyed.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeOrderFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<RechargeOrderEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // The refresh header is closed on failure too; otherwise it would keep
                            // spinning after a failed refresh.
                            ptr_frame.refreshComplete();
                            mTopTitle.setVisibility(View.GONE);
                            Log.d(TAG, "recharge1001 onError:" + e.getMessage());
                            // The error image appears only when no rows are held, so a failed
                            // refresh or load-more leaves the rows already shown; the flags are
                            // not reset on this path.
                            if (mList.size() <= 0) {
                                loadingView.showImageWithText(R.drawable.head_error, "网络飞到外星球，请稍后再试吧！");
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // onSubscribe runs on the subscribing main thread, so touching
                            // loadingView here is allowed.
                            if (isClearLoading) {
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<RechargeOrderEntity> list) {
                            Log.d(TAG, "recharge1001 onNext: " + list.size());
                            // A refresh or initial load replaces the rows, while a load-more keeps
                            // them and appends the new page.
                            if (isClearList)
                                mList.clear();
                            // Both flags go back to their defaults, so the next request reloads
                            // fully with the loading view unless its trigger sets them again.
                            isClearLoading = true;
                            isClearList = true;
                            mList.addAll(list);
                            // For example, a refresh that returns 0 rows empties the list and
                            // shows the empty hint, while a load-more that returns 0 rows keeps
                            // the earlier rows and hides the loading view.
                            if (mList.size() > 0) {
                                loadingView.hideLoading();
                                mTopTitle.setVisibility(View.VISIBLE);
                            } else {
                                loadingView.showImageWithText(R.drawable.list_empty_hint, "暂无充值订单～");
                                mTopTitle.setVisibility(View.GONE);
                            }
                            mRechargeHolder.notifyDataSetChanged();
                            // Called after the rows are updated so the refresh header closes over
                            // the new content.
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception ex) {
            // Exceptions thrown while building the request are only logged, and then no subscriber
            // callback runs.
            ex.printStackTrace();
            Log.e(TAG, "recharge1001 获取错误：" + ex.getMessage());
        }
    }


    public PtrClassicFrameLayout ptr_frame;


    /**
     * Requests the URL for one order and shop from "order1010", shows pd until a result arrives,
     * and passes the URL to FaPiaoManager.openFapiaoMiniProgram.
     */
    private void getData1010(String orderId, String shopId) {
        try {

            Map<String, Object> msgParams = new HashMap<String, Object>();
            msgParams.put("orderId", orderId);
            msgParams.put("shopId", shopId);
            URLEntity urlEntity = URLManager.getURL("order1010", msgParams);
            Log.d(TAG, "order1010` URL:" + urlEntity.url + "  " + urlEntity.jsonParams.toString());
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            Log.d(TAG, "order1010 报文:" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            String message = responseEntity.getMessage();
                            // A failed response or an empty "url" throws with the server's
                            // message, which reaches onError and is shown as a toast.
                            if (!responseEntity.isSuccess()) {
                                Log.e(TAG, "order1010 解析错误:" + message);
                                throw new RuntimeException(message);
                            }
                            JSONObject obj = responseEntity.getDataJO();
                            String url = obj.optString("url");
                            if (TextUtils.isEmpty(url)) {
                                throw new RuntimeException(message);
                            }
                            return url;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "order1010 onError:" + e.getMessage());
                            pd.cancel();
                            // Network IOExceptions get a fixed toast; other errors, including
                            // those thrown in map, show their own message.
                            if (e instanceof IOException)
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "网络飞到外星球，请稍后再试");
                            else
                                CustomToastManager.showCenterOnlyTextToast(activityContext, e.getMessage());

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            pd.show();
                        }

                        @Override
                        public void onNext(String url) {
                            // The dialog is dismissed before the URL is opened.
                            pd.cancel();
                            FaPiaoManager.openFapiaoMiniProgram(activityContext, url);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "order1010 获取错误：" + ex.getMessage());
        }
    }


}
