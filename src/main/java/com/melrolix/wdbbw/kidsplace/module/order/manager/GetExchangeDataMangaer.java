/*
 * Fetches the data behind the raisepricepay1001 request for a store and goods code and delivers it
 * to the caller's observer as an ExchangeEnity. URLManager builds the request, which is posted on
 * the IO scheduler and parsed with Gson on the computation scheduler. The result reaches the
 * observer on the main thread, and the subscription is tied to the activity's lifecycle and
 * disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ExchangeEnity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;

public class GetExchangeDataMangaer {
    public static final String TAG = "GetExchangeDataMangaer";


    public static void getExchangeData(AppCompatActivity appCompatActivity, String goodsSkuSid, String goodsGroupCode, Observer<ExchangeEnity> observer) {
        try {
            // goodsSkuSid is sent under the key storeId, and goodsGroupCode under goodsInputCode.
            Map<String, Object> wrapMap = new HashMap<String, Object>();
            wrapMap.put("storeId", goodsSkuSid);
            wrapMap.put("goodsInputCode", goodsGroupCode);
            URLEntity urlEntity = URLManager.getURL("raisepricepay1001", wrapMap);
            LogUtils.logDebugTag(TAG, "当前套餐可搭配购买的套餐：" + urlEntity.url + "  " + "当前套餐可搭配购买的套餐：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, ExchangeEnity>() {
                        @Override
                        public ExchangeEnity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "当前套餐可搭配购买的套餐：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                Gson gson = new Gson();
                                // Gson converts the whole data object, so ExchangeEnity field
                                // names must match the response keys; keys with no matching field
                                // are ignored.
                                ExchangeEnity exchangeEnity = gson.fromJson(jsonObject.toString(), ExchangeEnity.class);
                                LogUtils.logDebugTag(TAG, "当前套餐可搭配购买的套餐：exchangeEnity" + ".toString" + exchangeEnity.toString());
                                return exchangeEnity;
                            } else {
                                // RxJava 2 rejects a null mapper result with a
                                // NullPointerException, so an unsuccessful response reaches the
                                // observer as onError, not onNext.
                                return null;
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(appCompatActivity, Lifecycle.Event.ON_DESTROY))).subscribe(observer);
        } catch (Exception e) {
            // Only failures while building and subscribing are caught here; request and parsing
            // errors arrive later through the observer.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "当前套餐可搭配购买的套餐：" + e.getMessage());

        }

    }
}
