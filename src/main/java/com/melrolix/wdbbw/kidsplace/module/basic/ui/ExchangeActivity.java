/*
 * Redeems a coupon code typed by the user through a chain of asynchronous server calls. A click on
 * the redeem button sends the code to exchange1001. If the reply's meta code is "200" and its
 * teaching-aids flag is "Y", a web page opens for the user to pick a delivery address; the
 * returned id is resolved through address1001, and only then is the order1027 redemption sent with
 * consignee details. Without teaching aids, order1027 is sent at once. The fields list,
 * currentAdsId and addressEntity carry state between these steps, each request is disposed on
 * ON_DESTROY, and a successful redemption opens the history screen.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ConsigneeInfo;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ExchangeClassEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ExchangeEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.AddressEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Address1001Function;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.result.ActivityResultHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExchangeActivity extends AppCompatActivity{

    public final String TAG = ExchangeActivity.class.getSimpleName();

    public ImageView exchangeBack;
    public TextView exchangeTitle;
    public EditText exchangeText;
    public Button exchangeBt;
    public TextView exchangeHistory;
    /**
     * Last text read from the input box when the redeem button passed its throttle.
     */
    public String code;
    /**
     * Address id handed back by the address page. It starts as null and keeps its last value
     * between returns; getAddress reads it both for the request and for Address1001Function.
     */
    public String currentAdsId;
    /**
     * Holds exactly one parsed exchange1001 reply after each request. initSartClass reads its
     * first element to decide whether consignee info is sent, so it depends on initData having
     * filled it.
     */
    public ArrayList<ExchangeEntity> list;
    /**
     * Holds the single parsed order1027 reply; it is cleared and refilled on every redemption.
     */
    public ArrayList<ExchangeClassEntity> classList;
    /**
     * Click counter used only for the log line in the redeem handler.
     */
    public int i=0;
    /**
     * Address resolved by getAddress. initSartClass reads it only when the teaching-aids flag is
     * "Y".
     */
    public AddressEntity addressEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        exchangeBack=findViewById(R.id.exchangeBack);
        exchangeTitle = findViewById(R.id.exchangeTitle);
        exchangeText=findViewById(R.id.exchangeText);
        exchangeBt=findViewById(R.id.exchangeBt);
        exchangeHistory=findViewById(R.id.exchangeHistory);
        ClickUtils.setImmersiveStatusBar(this,true,true);
        // Pushes the title below the status bar, which setImmersiveStatusBar lets the layout draw
        // under.
        exchangeTitle. setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        initView();
    }

    /**
     * 地址选择
     */

    private void toAddressChoose(String cardId, String courseId, String couponCode) {
        Intent intent = new Intent(this,X5WebActivity.class);
        // The ids and code are appended as plain query parameters; for cardId "c1", courseId "k2"
        // and code "AB" the page gets URL_H5_MANAGEMENT +
        // "?fromType=app&cardId=c1&courseId=k2&couponCode=AB".
        intent.putExtra("entranceURL", URLManager.URL_H5_MANAGEMENT + "?fromType=app&cardId=" + cardId + "&courseId=" + courseId + "&couponCode=" + couponCode);
        // The callback receives the page's result code and intent once the user comes back from
        // the address page.
        new ActivityResultHelper(ExchangeActivity.this).startForResult(intent, (resultCode, data) -> {
                //其他页进回到本页面
                Log.e("lln", "从选择地址回来了");
                // Only an OK result carrying an intent replaces currentAdsId; any other return
                // leaves the field as it was.
                if (resultCode == RESULT_OK && data != null) {
                    currentAdsId = data.getStringExtra("addressId");
                    Log.d("TAG", "addressEntity"+currentAdsId);
                }
                    // A non-null id moves on to resolving the address; a null id ends the flow
                    // with a failure toast and no redemption.
                    if (currentAdsId!=null){
                        getAddress(cardId,courseId,couponCode);
                    }else {
                        CustomToastManager.showCenterOnlyTextToast(ExchangeActivity.this,"兑换失败！");
                    }
        });
    }

    /**
     * 获取选中的地址，取到后执行兑换
     */
    private void getAddress(String cardId, String courseId, String couponCode) {
        Map<String, Object> map = new HashMap<>();
        // Always asks for the first entry of the address list.
        map.put("currentIndex", 0);
        // The id is sent only when it is non-empty and is neither the text "null" nor "-1"; for
        // "-1" the addressId key is left out entirely.
        if (!TextUtils.isEmpty(currentAdsId) && !"null".equals(currentAdsId) && !"-1".equals(currentAdsId)) {
            map.put("addressId", currentAdsId);
        }
        URLEntity url = null;
        // A failure to build the request is caught here and leaves url null.
        try {
            url = URLManager.getURL("address1001", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no URL the method logs and returns, so the user gets no toast and no redemption is
        // attempted.
        if (url == null) {
            Log.e(TAG, "获取URL错误：address1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_ADDRESS_1001：" + url.url + "  参数：" + url.jsonParams);
        // The request runs on an io thread. Address1001Function, built with the current id, maps
        // the reply to an AddressEntity on a computation thread, and the result is delivered on
        // the main thread until ON_DESTROY.
        App.getAsyncHttpClient().rxPost(url.url,url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Address1001Function(currentAdsId))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<AddressEntity>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<AddressEntity>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(AddressEntity addressEntity) {
                                                // Stores the address, which initSartClass reads for
                                                // teaching-aid redemptions, then runs the redemption
                                                // waiting for it.
                                                ExchangeActivity.this.addressEntity = addressEntity;
                                                initSartClass(cardId,courseId,couponCode);

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Failures of the request or of the mapping both end here and
                                   // abort the redemption.
                                   Log.e(TAG, "address1001 failed", e);
                                   CustomToastManager.showCenterOnlyTextToast(ExchangeActivity.this,"兑换失败！");
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }



    /**
     * 解析兑换码
     */
    private void initData(String code) {
        // Only failures while building the request are caught here. Errors raised later inside the
        // stream do not reach this catch, and the subscriber passes only an onNext consumer.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("couponCode",code);
            Log.i(TAG, "initData:发发发方法为 "+code);
            URLEntity url = URLManager.getURL("exchange1001",map);
            LogUtils.logDebugTag(TAG, "兑换码解析：" +url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<ExchangeEntity>>() {
                        @Override
                        public List<ExchangeEntity> apply(String s) throws Exception {
                            // Clearing first keeps list at one entry per reply. The same list
                            // object is returned, so exchangeEntities and list refer to the same
                            // data.
                            list.clear();
                            Log.d(TAG, "加载兑换码.."+s);
                            Gson gson = new Gson();
                            ExchangeEntity exchangeEntity = gson.fromJson(s, ExchangeEntity.class);
                            list.add(exchangeEntity);
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<List<ExchangeEntity>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<ExchangeEntity>>() {
                        @Override
                        public void accept(List<ExchangeEntity> exchangeEntities) throws Exception {
                            // The list holds one element, so this loop body runs once, and index 0
                            // below is the same entry as i.
                            for (int i = 0; i < list.size(); i++) {
                                String metaCode = list.get(i).getMeta().getCode();
                                String message = list.get(i).getMeta().getMessage();
                                Log.d("TAG", "code===" + metaCode);
                                Log.d("TAG", "message===" + message);
                                // Only meta code "200" continues the flow; any other code shows
                                // the server's message text as the toast.
                                if (metaCode.equals("200")) {
                                    String cartId = exchangeEntities.get(0).getData().getCartId();
                                    String courseId = exchangeEntities.get(0).getData().getCourseId();
                                    // A flag of "Y" routes through address selection before
                                    // redeeming; any other value redeems immediately without
                                    // consignee info.
                                    if (exchangeEntities.get(i).getData().getTeachingAids().equals("Y")){
                                        // The address is loaded after the page returns, using
                                        // the picked id.
                                        toAddressChoose(cartId, courseId, code);
                                    }else {
                                        Log.d(TAG, "cardId===" + cartId);
                                        initSartClass(cartId,courseId, code);
                                    }

                                } else {
                                    CustomToastManager.showCenterOnlyTextToast(ExchangeActivity.this, message);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "兑换码解析成功解析错误...." + e.getMessage());
        }

    }

    /**
     * 兑换开课
     */
   private void initSartClass(String cardId,String courseId ,String couponCode) {
        try {
            Log.e("TAG", "cardId===" + cardId);
            Map<String, Object> map = new HashMap<>();
            // The cart id from the exchange1001 reply is sent under the uuid key.
            map.put("uuid", cardId);
            map.put("shopId", "9999999");
            map.put("couponCode", couponCode);
            map.put("courseId",courseId);
            map.put("maxenDeviceId", "");
            map.put("orderType", "COURSE");
            map.put("isTemp", true);
        // Reads the latest exchange1001 reply from list, not a parameter. On the "Y" path this
        // requires getAddress to have stored addressEntity first.
        if (list.get(0).getData().getTeachingAids().equals("Y")){
            // Copies name, street, province, mobile, district and city from the chosen address
            // into the order's consignee.
            ConsigneeInfo info = new ConsigneeInfo();
            info.setName(addressEntity.getName());
            info.setStreet(addressEntity.getStreet());
            info.setProvince(addressEntity.getProvince());
            info.setMobile(addressEntity.getMobile());
            info.setDistrict(addressEntity.getDistrict());
            info.setCity(addressEntity.getCity());
            map.put("consigneeInfo",info);
        }


            URLEntity url1 = URLManager.getURL("order1027", map);
            LogUtils.logDebugTag(TAG, "兑换开课接口解析：" + url1.url + "  参数：" + url1.jsonParams);
            App.getAsyncHttpClient().rxPost(url1.url, url1.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<ExchangeClassEntity>>() {
                        @Override
                        public List<ExchangeClassEntity> apply(String s) throws Exception {
                            Log.d(TAG, "加载兑换开课.."+s);
                            Gson gson=new Gson();
                            ExchangeClassEntity exchangeClassEntity = gson.fromJson(s, ExchangeClassEntity.class);
                            // Clearing before adding keeps classList at exactly one entry, the
                            // reply to this request.
                            classList.clear();
                            classList.add(exchangeClassEntity);
                            Log.d(TAG, "开课"+classList.toString());
                            return classList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<List<ExchangeClassEntity>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<ExchangeClassEntity>>() {
                        @Override
                        public void accept(  List<ExchangeClassEntity> classEntityList) throws Exception {
                            Log.d("TAG", "开课"+classEntityList.get(0).getMeta().getCode());
                            // Code "200" shows success and opens the history screen on top of this
                            // one; any other code shows the generic failure toast.
                            if (classEntityList.get(0).getMeta().getCode().equals("200")){
                                CustomToastManager.showCenterOnlyTextToast(ExchangeActivity.this, "兑换成功！");
                                Intent intent = new Intent(ExchangeActivity.this, ExchangeHistoryActivity.class);
                                startActivity(intent);
                             } else {
                                CustomToastManager.showCenterOnlyTextToast(ExchangeActivity.this,"兑换失败！");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "兑换开课解析错误...." + e.getMessage());
        }

    }

    private void initView() {
        // Both lists must exist before the first click, because initData and initSartClass call
        // methods on them without checks.
        list=new ArrayList();
        classList=new ArrayList();
        //兑换
        RxView.clicks(exchangeBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(Object o) throws Exception {
                exchangeText.setFocusable(true);
                // The raw text is sent without trimming, so an empty box still sends an empty
                // couponCode.
                code = exchangeText.getText().toString();
                initData(code);
                // The post-increment logs the count before this click is added.
                Log.d("TAG", "i==="+i++);
            }
        });
        // Opens the redemption history, throttled like the redeem button.
        RxView.clicks(exchangeHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent=new Intent(ExchangeActivity.this,ExchangeHistoryActivity.class);
                startActivity(intent);
            }
        });
        RxView.clicks(exchangeBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });

    }
}
