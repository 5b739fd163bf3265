/*
 * Requests recommended category items and parses them into RecommendEntity lists. recommendMeal
 * posts a ten-item page request to the URL keyed by tabName and delivers the raw response on the
 * main thread to the caller's Observer. recommendMealData parses such a response. It returns null
 * for an unsuccessful response, or otherwise a TemplateEntity carrying the items, icon URL and
 * title, and it stores the next page number in shared preferences.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 功能描述：首页推荐的名师课程的分类页面
 */
public class IndexLxyManager {

    /**
     * Log lines from this class appear under the tag text ClassTabManager.
     */
    public static final String TAG = "ClassTabManager";
    /**
     * Page-key prefix shared with GrowUpManager and HealthManager, so an equal index writes the
     * same key.
     */
    public static String SP_PAGE_INDEX = "PAGE_INDEX";

    /**
     * 获取分类页的课程数据
     */
    public static void recommendMeal(AppCompatActivity activity, final String orgId, final int nextPage, final String tabName, Observer<String> responseCallBack){
        // Exceptions while building the request are caught and logged, and the Observer is then
        // never subscribed.
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("nowPage",nextPage + "");
            map.put("orgId",orgId);
            map.put("limit", 10);

            URLEntity urlEntity = URLManager.getURL(tabName, map);
            LogUtils.logDebugTag(TAG, "分类页的课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // Subscribes on io and logs on computation, then delivers on the main thread until the
            // activity's ON_DESTROY.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, String>() {
                @Override
                public String apply(String response) throws Exception {
                    LogUtils.logDebugTag(TAG, "分类页的推荐课程返回报文：" + response);
                    return response;
                }
            }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(responseCallBack);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"分类页的推荐课程错误：" + e.getMessage());
        }
    }

    /**
     * 解析首页营养餐分类推荐的数据
     */
    public static TemplateEntity recommendMealData(String response,String catTitle,int nextPage,int index) {
        LogUtils.logDebugTag(TAG,nextPage + "分类页课程返回报文：" + response);
        TemplateEntity templateEntity = new TemplateEntity();

        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        if (ResponseEntity.isSuccess()) {
            JSONObject data = ResponseEntity.getDataJO();
            List<RecommendEntity> recommendList = new ArrayList<>();

            try {
                // Any exception from reading or parsing comboResults is caught, leaving the list
                // empty, while the code below still runs.
                String data1 = data.getString("comboResults");
                List<RecommendEntity> recommend = JSON.parseArray(data1,RecommendEntity.class);
                if (recommend != null) {
                    recommendList.addAll(recommend);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mingshiPage is 0 for the first page and -1 for any later page.
            if (nextPage == 0){
                templateEntity.setMingshiPage(0);
            }else {
                templateEntity.setMingshiPage(-1);
            }
            // Stores nextPage + 1 under the prefix plus index, so index 0 with nextPage 4 writes
            // PAGE_INDEX0 = 5.
            App.getSharePreference().putInt(SP_PAGE_INDEX + index,nextPage + 1);
            String iconUrl = data.optString("iconUrl");
            templateEntity.setIconUrl(iconUrl);
            if (!TextUtils.isEmpty(catTitle)){
                templateEntity.setTitle(catTitle);
            }

            templateEntity.setRecommendEntity(recommendList);

        }else {
            templateEntity = null;
        }


        return templateEntity;
    }
}
