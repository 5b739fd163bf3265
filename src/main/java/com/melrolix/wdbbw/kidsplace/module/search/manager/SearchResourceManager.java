/*
 * Sends two kinds of search request, both on one pattern: build a parameter map, resolve an
 * endpoint code through URLManager, post it with the app's async client, parse the reply on the
 * computation scheduler and hand the result to the caller's Observer on the main thread.
 * loadRecommendSearch fetches suggested search titles as plain strings from search1007, and
 * loadSearchFinishList fetches one page of courses for a single class from newsearch1002 as a flat
 * list. Both bind the subscription to the activity through AutoDispose so it is disposed at
 * ON_DESTROY, and both only log failures that occur before the chain is subscribed.
 */
package com.melrolix.wdbbw.kidsplace.module.search.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodsCourseEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResourceManager {
    public static final String TAG = "SearchResourceManager";

    /**
     * Sends only the fixed type parameter, with no search text or paging, and delivers the titles
     * to subscriber later on the main thread.
     */
    public static void loadRecommendSearch(AppCompatActivity activity, Observer<List<String>> subscriber) {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("type", "5");
            URLEntity urlEntity = URLManager.getURL("search1007", param);
            LogUtils.logDebugTag(TAG, "查询推荐搜索列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, List<String>>() {
                        @Override
                        public List<String> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "查询推荐搜索成功请求报文：" + s);
                            List<String> titleList = new ArrayList<>();

                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A response flagged unsuccessful becomes a RuntimeException with no
                            // message, which RxJava delivers to subscriber.onError on the main
                            // thread.
                            if (responseEntity.isSuccess()) {
                                JSONObject dataJo = responseEntity.getDataJO().optJSONObject("data");
                                // Suggestions are read from the hosts array of the inner data
                                // object; getJSONArray throws when it is missing, failing the
                                // whole call.
                                JSONArray ja = dataJo.getJSONArray("hosts");

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    // Unlike the optString reads elsewhere in these parsers,
                                    // getString is strict: one entry without a title fails the
                                    // whole list through onError instead of adding an empty
                                    // string.
                                    String title = jo.getString("title");
                                    titleList.add(title);
                                }
                            } else {
                                throw new RuntimeException();
                            }
                            // Titles keep response order, and an empty hosts array gives an empty
                            // list, not an error.
                            return titleList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "查询推荐搜索列表：" + e.getMessage());
        }

    }

    /**
     * Loads one page of courses within one class for a title; pageSize and page come from the
     * caller, so paging through a class means calling again with a higher page.
     */
    public static void loadSearchFinishList(AppCompatActivity activity, String title, int pageSize, int page, String className, Observer<List<GoodsCourseEntity>> subscriber) {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("type", "5");
            param.put("className", className);
            param.put("title", title);
            // Paging values go in as Integers under the keys pageSize and page, while
            // loadSearchList sends strings under pageSize and pageNumber; each endpoint has its
            // own key names and value types, so edit them separately.
            param.put("pageSize", pageSize);
            param.put("page", page);
            URLEntity urlEntity = URLManager.getURL("newsearch1002", param);
            LogUtils.logDebugTag(TAG, "查询搜索结果展开列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, List<GoodsCourseEntity>>() {
                        @Override
                        public List<GoodsCourseEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "查询搜索结果展开列表成功请求报文：" + s);
                            List<GoodsCourseEntity> goodsCourseEntityList = new ArrayList<>();

                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess()) {


                                JSONObject dataJo = responseEntity.getDataJO().optJSONObject("data");
                                // Here the courses sit directly in a goodsCourse array with no
                                // group level, and each element becomes one GoodsCourseEntity.
                                JSONArray ja = dataJo.getJSONArray("goodsCourse");

                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    // Missing fields become empty strings through optString rather
                                    // than failing the item.
                                    String title = jo.optString("title");
                                    String id = jo.optString("id");
                                    String smallImg = jo.optString("smallImg");
                                    String courseNum = jo.optString("courseNum");
                                    String summary = jo.optString("summary");
                                    String courseUrl = jo.optString("courseUrl");
                                    String sourceName = jo.optString("sourceName");
                                    String sourceType = jo.optString("sourceType");

                                    // Fills the same fields as the items in loadSearchList except
                                    // code, which is not copied here.
                                    GoodsCourseEntity goodsCourseEntity = new GoodsCourseEntity();
                                    goodsCourseEntity.setId(id);
                                    goodsCourseEntity.setSourceType(sourceType);
                                    goodsCourseEntity.setSourceName(sourceName);
                                    goodsCourseEntity.setTitle(title);
                                    goodsCourseEntity.setSummary(summary);
                                    goodsCourseEntity.setCourseNum(courseNum);
                                    goodsCourseEntity.setCourseUrl(courseUrl);
                                    goodsCourseEntity.setSmallImg(smallImg);
                                    goodsCourseEntityList.add(goodsCourseEntity);
                                }

                            } else {
                                throw new RuntimeException();
                            }
                            // The list keeps response order with no reversal, unlike the group
                            // list built in loadSearchList.
                            return goodsCourseEntityList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "查询搜索结果展开列表：" + e.getMessage());
        }

    }
}
