/*
 * Shows a searchable, pull-to-refreshable list of stores and returns the tapped one to the caller
 * as an activity result. Each load goes through loadAllStore, which posts the store1007 request on
 * the I/O scheduler, parses on the computation scheduler and refills the shared list on the main
 * thread. Non-empty search text travels through a PublishSubject with a 200 ms debounce before a
 * load starts, while empty text, pull-to-refresh and the keyboard search key call loadAllStore
 * directly. Progress and empty states are drawn by sending what-codes 1 to 3 to the Handler, and
 * the isClearLoading flag decides whether a load shows the overlay.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter.ChooseStoreAdapter;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONObject;

/**
 * 选择基地
 */

public class ChooseActivity extends AppCompatActivity {

    public static final String TAG = "ChooseActivity";

    public RecyclerView rvChoose;
    /**
     * Same instance that the adapter is built with, so every update is made in place and then
     * announced with notify calls rather than by assigning a new list.
     */
    public ArrayList<StoreEntity> list;
    public ChooseStoreAdapter mAdapter;
    public EditText etSearch;
    public ImageView ivBack;
    public PtrClassicFrameLayout ptr_frame;

    /**
     * When true, a starting load shows the loading overlay; pull-to-refresh sets it false because
     * the pull header already shows progress, and a successful load sets it back to true.
     */
    public boolean isClearLoading = true;

    /**
     * Read from the "type" extra with default -1; only 1 and 2 add a storeType parameter to the
     * request, any other value sends none.
     */
    public int type;
    /**
     * Read from the "store_id" extra and handed to the parsing step of every load.
     */
    public String storeId;

    public CustomLoadingView loadingView;

    public LinearLayout titleLayout;

    /**
     * Read from the "h5_callback" extra and passed back unchanged as "callBackId" in the result
     * intent.
     */
    public String h5CallBack;

    /**
     * Receives each non-empty search text from startSearch; the chain built at the end of onCreate
     * debounces it and turns it into a load.
     */
    public PublishSubject<String> mPubLishSubject;
    /**
     * End of the search chain; it only logs the message emitted by getSearchObservable and is the
     * disposable that onDestroy clears.
     */
    public DisposableObserver<String> mDisposableObserver;

    public CompositeDisposable mCompositeDisposable;
    /**
     * Last search text seen by the TextWatcher, "" when the box is empty; only used as the
     * "keyword" value for the search-confirm analytics event.
     */
    public String keyword = "";

    /**
     * 根据关键字去联网查找基地
     */
    private Observable<String> getSearchObservable(final String strKey) {

        // Wraps one call to loadAllStore so switchMap can subscribe to it on the I/O scheduler.
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                Log.i("ChooseStore", "开始请求，关键词为" + strKey);
                try {
                    // loadAllStore only builds and subscribes the HTTP request, so it returns
                    // before any store data arrives and the lines below run right after the
                    // request starts.
                    loadAllStore(strKey);
                } catch (Exception e) {
                    if (!emitter.isDisposed()){
                        emitter.onError(e);
                    }
                }

                // The string emitted below reaches mDisposableObserver, which only logs it; list
                // updates come from loadAllStore's own observer.
                Log.i("ChooseStore", "结束请求,关键词为" + strKey);
                // 请求完毕
                emitter.onNext("完成搜索，关键词为" + strKey);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());//请求网络的时间可能很费时间，放到I/O线程
    }


    private void startSearch(String mSearchKey) {
        // mPubLishSubject is created at the end of onCreate, so this must only be reached after
        // onCreate has finished, which holds for calls from text changes.
        mPubLishSubject.onNext(mSearchKey);
    }

    /***
     * 获取全部基地
     */
    public void loadAllStore(final String strKey) {

        // Synchronous errors while building the request (for example inside URLManager) land in
        // the catch below; errors of the request itself reach onError instead.
        try {

            Map<String, Object> params = new HashMap<>();//初始化参数集合
            // For example type 1 sends storeType "1" and type 2 sends "2"; the default -1 adds no
            // storeType key at all.
            if (type == 1) {//全部基地
                params.put("storeType", "1");
            } else if (type == 2) {//用户所在基地
                params.put("storeType", "2");
            }

            // Coordinates are read from shared preferences as stored, so the request uses whatever
            // position was last saved there.
            params.put("latitude", App.getSharePreference().getString("SP_Latitude"));//当前纬度
            params.put("longitude", App.getSharePreference().getString("SP_Longitude"));//当前经度
            // An empty strKey is sent as "", which is how the initial load, refresh and cleared
            // search ask for the unfiltered list.
            params.put("nameLike", strKey);//搜索的名称，选填

            // URLManager turns the "store1007" key and params into the URL and JSON body posted
            // below.
            URLEntity urlEntity = URLManager.getURL("store1007", params);

            // Threads change three times: the post runs on I/O, StoreFunction parses the response
            // on a computation thread with storeId, and the observer runs on the main thread so it
            // may touch views and the adapter.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)

                    .subscribeOn(Schedulers.io())//网络请求，耗时间放在IO线程
                    .observeOn(Schedulers.computation())//切换到子线程
                    .map(new StoreFunction("store1007", storeId))//在子线程解析json
                    .observeOn(AndroidSchedulers.mainThread())//回到主线程处理数据
                    .subscribe(new Observer<ArrayList<StoreEntity>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                            // onSubscribe runs on the thread that called loadAllStore, which is an
                            // I/O thread for debounced searches, so the overlay is shown through
                            // the Handler instead of a direct view call.
                            if (isClearLoading) {
                                handler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> addEntitys) {

                            // 成功获取门店
                            handler.sendEmptyMessage(2);

                            Log.i("ChooseStore", "数据==" + addEntitys.toString());
                            // Message 2 is sent before this, so an empty result first hides the
                            // overlay and then replaces it with the no-data image and text.
                            if (addEntitys.size() == 0) {
                                handler.sendEmptyMessage(3);
                            }
                            // Old rows are removed before the new ones are added, so each load
                            // replaces the list rather than appending to it.
                            list.clear();
                            list.addAll(addEntitys);
                            mAdapter.notifyDataSetChanged();
                            isClearLoading = true;

                            // Closes the pull-to-refresh header; the same call is made after every
                            // load, whether or not a pull started it.
                            ptr_frame.refreshComplete();

                        }

                        @Override
                        public void onError(Throwable e) {

                            // A failed request only hides the overlay and closes the header,
                            // leaving the previous list on screen.
                            handler.sendEmptyMessage(2);

                            ptr_frame.refreshComplete();

                            Log.i("ChooseStore", "rx选择门店错误==" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ChooseStore", "选择门店错误：" + e.getMessage());

            // The toast shows the exception message of the failed request setup.
            CustomToastManager.showCenterOnlyTextToast(ChooseActivity.this, e.getMessage());

        }


    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 shows the loading overlay, 2 hides it, 3 shows the no-data image with text;
            // other codes are ignored.
            switch (msg.what) {
                case 1:
                    loadingView.showLoading();
                    break;
                case 2:
                    loadingView.hideLoading();
                    break;
                case 3:
                    loadingView.showImageWithText(R.drawable.zw_img_nodata_content, "再给我们一些时间，小星星很快就来…");
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        ClickUtils.setTranslucentStatus(ChooseActivity.this, true, true);

        type = getIntent().getIntExtra("type", -1);
        storeId = getIntent().getStringExtra("store_id");

        //h5的回调函数
        h5CallBack = getIntent().getStringExtra("h5_callback");

        //沉浸式
        titleLayout = findViewById(R.id.activity_choose_layout);
        // The top padding equals the status bar height so the title sits below the translucent
        // status bar set above.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(ChooseActivity.this), 0, 0);

        loadingView = findViewById(R.id.loadingView);
        ivBack = findViewById(R.id.iv_title_left);
        etSearch = findViewById(R.id.rsb_search_insurance);
        rvChoose = findViewById(R.id.rv_choose);

        list = new ArrayList<>();
        // The adapter gets the same list object that loadAllStore clears and refills.
        mAdapter = new ChooseStoreAdapter(list,ChooseActivity.this);
        final LinearLayoutManager manager = new LinearLayoutManager(ChooseActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChoose.setLayoutManager(manager);
        rvChoose.setAdapter(mAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back returns RESULT_CANCELED so the caller can tell a dismissed picker from a
                // chosen store.
                setResult(RESULT_CANCELED);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // First load with no keyword; isClearLoading is still true here, so the overlay appears
        // until data or an error arrives.
        loadAllStore("");

        //选择店铺
        mAdapter.setOnItemClickListener(new ChooseStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // The list and the tapped row are checked for null and emptiness; when the check
                // fails nothing is returned here and finish below runs with the result left as
                // before, which is RESULT_CANCELED unless set elsewhere.
                if (list != null && list.size() > 0){

                    if (list.get(pos) != null){

                        Map<String,String> params = new HashMap<>();
                        // The chosen store's id and name become the JSON properties of the
                        // confirm-click analytics event.
                        params.put("shop_id",list.get(pos).getId());
                        params.put("shop_name",list.get(pos).getName());

                        //选择门店搜索框，输入关键字，确认点击
                        AnalyticsUtil.logWidgetClick("选择门店搜索框，输入关键字，确认点击", "p_ly_select_shop", "e_ly_search_shop_select", AnalyticsUtil.mapToJsonObject(params));

                        //修复选中的
                        list.get(pos).setIsSel(1);
                        // The row is marked selected and redrawn right before the activity closes.
                        mAdapter.notifyItemChanged(pos);


                        Intent intent = new Intent();

                        Log.d(TAG,"list.get(pos).getIsOpenedQrCodePayment():" + list.get(pos).isOpenedQrCodePayment());

                        // Result extras: id, name, code, distance, store URL, the QR-payment flag
                        // and the H5 callback id, read by the caller from the RESULT_OK intent.
                        intent.putExtra("store_id",list.get(pos).getId());
                        intent.putExtra("store_name",list.get(pos).getName());
                        intent.putExtra("store_tuiguang",list.get(pos).getCode());
                        intent.putExtra("store_km",list.get(pos).getDistance());
                        intent.putExtra("store_url",list.get(pos).getStoreUrl());
                        intent.putExtra("isOpenedQrCodePayment",list.get(pos).isOpenedQrCodePayment());
                        intent.putExtra("callBackId",h5CallBack);//h5的回调函数
                        // The result has to be set before finish below for the caller to receive
                        // it.
                        setResult(RESULT_OK, intent);

                        StringBuffer mStringBuffer = new StringBuffer();
                        // Tags are joined with no separator, so tags "A" and "B" give "AB"; a null
                        // or empty tag list gives "".
                        if (list.get(pos).getTags() != null && list.get(pos).getTags().size() > 0){
                            for (int i = 0; i < list.get(pos).getTags().size(); i++) {
                                mStringBuffer.append(list.get(pos).getTags().get(i));
                            }
                        }

                        //添加城市埋点

                            double mDistance = 0;

                            // A distance of "2.5" becomes 2.5; text that does not parse is logged
                            // and leaves the value at 0.
                            try {
                                mDistance = Double.parseDouble(list.get(pos).getDistance());
                            }catch (Exception e){
                                Log.e(TAG,"ChooseShop：选择门店数据转换异常");

                            }


                        // Logs the shop-select event with id, name, city, joined tags and the
                        // parsed distance.
                        AnalyticsUtil.logShopSelect(list.get(pos).getId(),list.get(pos).getName(),list.get(pos).getLocation().getCity(),mStringBuffer.toString(),mDistance);

                    }

                }

                // Runs on every item click, whether or not a result was set above.
                finish();
            }
        });

        ptr_frame = findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // Resistance 1.7 makes the header move slower than the finger, and a pull of 1.2 times the
        // header height is needed to start a refresh.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off the refresh starts on release past the threshold, and the
        // header stays visible while loading.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);//设置支持下拉刷新
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A refresh may start only when the list content cannot scroll further up, that is
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                try {


                    // The overlay stays hidden for this load because the pull header already shows
                    // progress.
                    isClearLoading = false;
                    // Refresh always reloads with an empty keyword, regardless of the text in the
                    // search box.
                    loadAllStore("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //根据关键字查找门店
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the cursor at the end of the text after every change.
                etSearch.setSelection(s.toString().length());

            }

            @Override
            public void afterTextChanged(Editable e) {
                // An emptied box loads the full list at once, outside the debounce chain; the
                // chain's filter would drop an empty string anyway.
                if (e.length() == 0) {
                    keyword = "";
                    loadAllStore("");
                } else {

                    // Non-empty text is stored for analytics and handed to the debounced search
                    // chain.
                    keyword = e.toString();
                    startSearch(e.toString());
                }
            }
        });

        //搜索框
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP is counted, so a tap logs one click instead of one per touch
                // event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //选择门店搜索框点击
                    AnalyticsUtil.logWidgetClick("选择门店搜索框点击", "p_ly_select_shop", "e_ly_search_shop_search_frame", (JSONObject) null);
                }
                // Returning false leaves the touch to the EditText, so focus and the keyboard
                // still work.
                return false;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; it logs the confirm event with the
                // last watched keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    //选择门店搜索框，输入关键字，确认点击
                    Map<String,String> params = new HashMap<>();
                    params.put("keyword",keyword);
                    AnalyticsUtil.logWidgetClick("选择门店搜索框，输入关键字，确认点击", "p_ly_select_shop", "e_ly_search_shop_search_confirm", AnalyticsUtil.mapToJsonObject(params));

                    // The trimmed text is loaded at once, without debounce; blank text such as "
                    // " starts no load.
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        loadAllStore(etSearch.getText().toString().trim());
                    }
                    // Returning true consumes the search action; any other action returns false
                    // for default handling.
                    return true;
                }


                return false;
            }
        });


        //初始化
        mPubLishSubject = PublishSubject.create();
        mDisposableObserver = new DisposableObserver<String>() {
            @Override
            public void onNext(String stringObservable) {
                Log.i("ChooseStore", "结果==" + stringObservable);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };


        // Debounce lets a text through only after 200 ms with no newer one: typing "a", "ab",
        // "abc" 100 ms apart sends only "abc", 200 ms after the last key.
        mPubLishSubject.debounce(200, TimeUnit.MILLISECONDS)  // debounce 防抖动操作 指定时间内不再执行新的操作  才执行  超过指定时间  抛弃之前操作
                .filter(new Predicate<String>() {          // filter 过滤器 只有符合条件才执行下面操作
                    @Override
                    public boolean test(String s) throws Exception {
                        // Empty strings are dropped, so only non-empty text reaches switchMap.
                        return s.length() > 0; // 因为输入了可能无数字，此时应该取消任务
                    }
                })
                .switchMap(new Function<String, ObservableSource<String>>() { // switchMap 将发射的数据结果 更变为新的Observable进行订阅执行
                    // switchMap disposes the previous search observable when a newer text arrives
                    // and subscribes to the one built for the latest text.
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // Function 处理 产生新的Observable
                        return getSearchObservable(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 指定消费者  回调底层线程指定
                .subscribe(mDisposableObserver); //回调 处理下级结果



        // Holds the search-chain observer so onDestroy can dispose it in one call.
        mCompositeDisposable = new CompositeDisposable();//管理所有订阅
        mCompositeDisposable.add(mDisposableObserver);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Page-leave event with from=p_ly, pairing with the page-enter event logged in onResume.
        Map<String,String> params = new HashMap<>();
        params.put("from","p_ly");

        //页面离开
        AnalyticsUtil.logPageLeaveWithParams("选择门店", "p_ly_select_shop", AnalyticsUtil.mapToJsonObject(params));

        // Disposing the observer cuts the search chain so a late debounced text no longer starts a
        // load after the activity is gone.
        mCompositeDisposable.clear();//清理所有订阅，防止内存泄漏
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged on every resume, so returning to this screen counts as a new page entry.
        Map<String,String> params = new HashMap<>();
        params.put("from","p_ly");

        //页面进入
        AnalyticsUtil.logPageEnterWithParams("选择门店", "p_ly_select_shop", AnalyticsUtil.mapToJsonObject(params));
    }
}
