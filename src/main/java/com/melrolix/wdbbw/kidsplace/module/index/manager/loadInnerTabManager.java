/*
 * Requests the course tabs for one home-page category and turns the server reply into tab entries.
 * loadInnerTabData builds the request parameters, posts them off the main thread, logs the raw
 * reply and hands it unchanged to the caller's observer on the main thread. The caller then passes
 * that string to analysisInnerTabData, which returns either a list of tabs or null. The two
 * methods share no state, so the only required order is that the reply is fetched before it is
 * parsed.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;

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

public class loadInnerTabManager {

    public static final String TAG = "loadTopTabManager";

    /**
     * 加载首页首页tab切换课程分类
     *
     * @param cacheManager 缓存管理者对象
     * @param type         为0时reModel为1，否则reModel为2
     * @param categoryId   分类id
     */
    public static void loadInnerTabData(AppCompatActivity context, CacheManager cacheManager, int type,
                                        String categoryId, Observer<String> observer) {
        try {
            Map<String, Object> params = new HashMap<>();
            // reType is 1 on every call; only reModel depends on type, e.g. type 0 sends reModel 1
            // while type 1 or 5 sends reModel 2.
            params.put("reType", 1);
            if (type == 0) {
                params.put("reModel", 1);
            } else {
                params.put("reModel", 2);
            }
            params.put("courseTypeId", categoryId);
            // URLManager builds the URL and JSON body from the interface key and params; both are
            // logged and then used for the post.
            URLEntity urlEntity = URLManager.getURL("zhongtai1202", params);
            LogUtils.logDebugTag(TAG, "首页首页tab课程切换分类：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request runs on the io scheduler, the logging map on computation, and delivery
            // on the main thread so the observer may update views; AutoDispose ends the
            // subscription at ON_DESTROY, so the observer gets no callbacks after the activity is
            // destroyed.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String result) throws Exception {
                            // The reply is only logged here and passed on unchanged; parsing is
                            // left to analysisInnerTabData.
                            LogUtils.logDebugTag(TAG, "首页tab课程切换返回报文：" + result);
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing are caught here; errors from
            // the request itself reach the observer's onError.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页顶部tab分类错误：" + e.getMessage());
        }
    }

    /**
     * 解析首页tab切换分类数据
     */
    public static List<RecommendTabInfo> analysisInnerTabData(String result) {
        List<RecommendTabInfo> list = new ArrayList<RecommendTabInfo>();
        ResponseEntity responseEntity = ResponseManager.parseResponse(result);
        // Null, not an empty list, is returned both for an unsuccessful response and for a missing
        // or empty list array, so callers must null-check.
        if (responseEntity.isSuccess()) {
            JSONObject dataJO = responseEntity.getDataJO();
            JSONArray listJA = dataJO.optJSONArray("list");
            if (listJA != null && listJA.length() > 0) {
                for (int i = 0; i < listJA.length(); i++) {
                    JSONObject jsonObject = listJA.optJSONObject(i);
                    // optString gives an empty string for a missing key, so an element without id
                    // or titleName still yields a tab; tabs keep the array's order.
                    String id = jsonObject.optString("id");
                    String titleName = jsonObject.optString("titleName");
                    RecommendTabInfo entity = new RecommendTabInfo();
                    entity.setId(id);
                    entity.setTitleName(titleName);
                    list.add(entity);
                }
                return list;
            } else {
                return null;
            }
        }
        return null;
    }
}
