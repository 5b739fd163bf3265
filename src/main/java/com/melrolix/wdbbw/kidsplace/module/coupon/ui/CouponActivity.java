/*
 * Shows a pull-to-refresh list of coupon activities for one store, whose id arrives in the
 * store_id intent extra. onCreate binds the views first, then getData posts the saved location and
 * the store id to the coupon1004 endpoint. CouponFunction parses the body off the main thread, and
 * the result replaces the contents of mList, which the CouponHolder adapter shares. getData runs
 * again on pull-to-refresh and in onRestart, and isClearLoading decides whether the full-screen
 * loading indicator appears.
 */
package com.melrolix.wdbbw.kidsplace.module.coupon.ui;

import com.uber.autodispose.AutoDispose;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;
import com.melrolix.wdbbw.kidsplace.module.coupon.manager.CouponFunction;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import app.analytics.util.ClickUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;

public class CouponActivity extends AppCompatActivity implements View.OnClickListener{

    public final Activity activityContext = this;
    public final String TAG = "CouponActivity";
    public RecyclerView mFreeRecycler;
    public ArrayList<CouponEntity> mList;
    public CouponHolder mCouponHolder;
    public PtrClassicFrameLayout ptr_frame;
    public boolean isFirstLoc = true;
    public CustomLoadingView loadingView;
    /**
     * True for a normal load, so onSubscribe shows the loading view; the refresh handler sets it
     * to false so only the pull header is shown, and onNext sets it back.
     */
    public boolean isClearLoading = true;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; the value
     * is sent unchanged as storeId.
     */
    public String STORE_ID = "";
    public ImageView mBack;
    public RelativeLayout mBottomTitle;


    public RxPermissions mRxPermissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493067);
        ClickUtils.setStatusBar(this, true, false);
        findViewById(R.id.top_layout).setPadding(0, ClickUtils.getStatusBarHeight(this),0,0);
        // The views and the adapter must exist before getData, because its callbacks use
        // loadingView, mList, mCouponHolder, mBottomTitle and ptr_frame.
        initControl();
        STORE_ID = getIntent().getStringExtra("store_id");
        getData();
    }


    private void freeMoreRecyclerView(){
        // mList is created once here and handed to the adapter by reference; later loads refill it
        // in place instead of reassigning it, so the adapter keeps seeing the current data.
        mList = new ArrayList<>();
        mFreeRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        mCouponHolder = new CouponHolder(activityContext, mList);
        mFreeRecycler.setAdapter(mCouponHolder);
    }

    /**
     * 获取数据
     */
    private void getData() {
        try {
            Map<String, Object> params = new HashMap<>();
            // The coordinates are the last values saved in shared preferences, not a fresh
            // location fix.
            params.put("latitude", App.getSharePreference().getString("SP_Latitude"));
            params.put("longitude",App.getSharePreference().getString("SP_Longitude"));
            params.put("storeId", STORE_ID);
            URLEntity urlEntity = URLManager.getURL("coupon1004", params);
            Log.d("CouponActivity", "coupon1004 URL:" + urlEntity. url);
            Log.d("CouponActivity", "coupon1004 URL:" + urlEntity.jsonParams);
            // The network call runs on the io scheduler, parsing on computation and the callbacks
            // on the main thread; AutoDispose ends the subscription at ON_DESTROY so no callback
            // reaches a destroyed activity.
            App.getAsyncHttpClient().rxPost(urlEntity. url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new CouponFunction())
                    .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<CouponEntity>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            if (isClearLoading) loadingView.showLoading();
                        }
                        @Override
                        public void onNext(ArrayList<CouponEntity> value) {
                            Log.d(TAG, "coupon1004 onNext:" + value.size());
                            loadingView.hideLoading();
                            // Clearing before adding makes a reload replace rows instead of
                            // appending; for example, 3 coupons followed by a refresh that returns
                            // 2 leaves 2 rows.
                            mList.clear();
                            mList.addAll(value);
                            mCouponHolder.notifyDataSetChanged();
                            // With zero results the bottom title is hidden and the empty-state
                            // image and text are shown in the loading view.
                            if(mList.size() > 0){
                                mBottomTitle.setVisibility(View.VISIBLE);
                            }else{
                                mBottomTitle.setVisibility(View.GONE);
                                loadingView.showImageWithText(2131231770,"暂无优惠券");
                            }
                            isClearLoading = true;
                            ptr_frame.refreshComplete();
                        }
                        @Override
                        public void onError(Throwable e) {
                            ptr_frame.refreshComplete();
                            loadingView.hideLoading();
                            Log.e("CouponActivity","coupon1004 onError:" + e.getMessage());
                            // After a failed reload, rows that are already shown stay on screen;
                            // the empty state appears only if nothing was loaded before.
                            if (mList.size() <= 0){
                                loadingView.showImageWithText(2131231770, "暂无优惠券");
                                mBottomTitle.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CouponActivity","coupon1004 获取错误："+e.getMessage());
        }
    }

    private void initControl() {
        mBottomTitle = findViewById(R.id.view_bottom_title);
        loadingView = findViewById(R.id.loadingView);
        mBack = findViewById(R.id.image_back);
        mBack.setOnClickListener(this);
        mFreeRecycler = findViewById(R.id.freeRecycler);
        freeMoreRecyclerView();
        ptr_frame = findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // These values tune the pull gesture: with pull-to-refresh turned off, a refresh starts on
        // release once the header has been pulled 1.2 times its height.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top, so pulling down
                // in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // This must be set before getData, because onSubscribe runs during the
                    // subscribe call and reads it there.
                    isClearLoading = false;
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onRestart() {
        super.onRestart();

        // Reloads each time the activity returns from being stopped, such as coming back from
        // another screen; isClearLoading keeps whatever value the last load left.
        getData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.image_back){
            finish();
        }
        // Runs for every click, not only for the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
