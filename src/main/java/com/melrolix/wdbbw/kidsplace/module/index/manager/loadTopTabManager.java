/*
 * Fetches the home page's top tab categories for the current store and turns the reply into tab
 * entities. loadTopTabData builds the request, posts it off the main thread, logs the raw reply
 * and delivers it unchanged to the caller's observer on the main thread. The caller passes that
 * string to analysisTopTabData, which returns a list only when the server both succeeds and
 * enables the tabs. No state is shared between the two methods.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class loadTopTabManager {

    public static final String TAG = "loadTopTabManager";

    /**
     * 请求首页顶部tab分类接口
     *
     * @param cacheManager 缓存管理者对象
     */
    public static void loadTopTabData(AppCompatActivity context, CacheManager cacheManager, Observer<String> observer) {
        try {
            Map<String, Object> params = new HashMap<>();
            // The request always starts at index "0", sent as a string, and is scoped to the store
            // id saved under leyuan_storeId in shared preferences.
            params.put("currentIndex", "0");
            params.put("shopId", App.getSharePreference().getString("leyuan_storeId"));
            // Unlike the inner-tab request, this call passes URLManager.SERVICE_VERSION_V2 to
            // choose the service version.
            URLEntity urlEntity = URLManager.getURL("course1003", URLManager.SERVICE_VERSION_V2, params);
            LogUtils.logDebugTag(TAG, "首页顶部tab分类：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The post runs on io, the logging step on computation and delivery on the main
            // thread; AutoDispose disposes at ON_DESTROY, so a destroyed activity's observer is
            // never called.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String result) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页顶部tab分类返回报文：" + result);
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            // Reached only for exceptions thrown while building or subscribing; request failures
            // go to the observer's onError instead.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页顶部tab分类错误：" + e.getMessage());
        }
    }

    /**
     * 解析首页顶部tab分类数据
     */
    public static List<IndexTabEntity> analysisTopTabData(String result) {
        List<IndexTabEntity> list = new ArrayList<IndexTabEntity>();
        ResponseEntity responseEntity = ResponseManager.parseResponse(result);
        if (responseEntity.isSuccess()) {
            JSONObject dataJO = responseEntity.getDataJO();
            JSONArray listJA = dataJO.optJSONArray("list");
            // The switch gates the whole list: only the exact lowercase string yes enables tabs,
            // so a missing value, Yes, or any other value returns null even when list has entries.
            String indexTypeSwitch = dataJO.optString("indexTypeSwitch");
            if (!TextUtils.isEmpty(indexTypeSwitch) && indexTypeSwitch.equals("yes")) {
                // An empty or missing list also returns null, so null covers every case where no
                // tabs can be shown.
                if (listJA != null && listJA.length() > 0) {
                    for (int i = 0; i < listJA.length(); i++) {
                        JSONObject jsonObject = listJA.optJSONObject(i);
                        String typeName = jsonObject.optString("typeName");
                        String id = jsonObject.optString("id");
                        // Missing keys become empty strings through optString, so every array
                        // element produces an entity, in array order.
                        String advertisingKey = jsonObject.optString("advertisingKey");

                        IndexTabEntity entity = new IndexTabEntity();
                        entity.setTypeName(typeName);
                        entity.setId(id);
                        entity.setAdvertisingKey(advertisingKey);
                        list.add(entity);
                    }
                    return list;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return null;
    }
}
