/*
 * Sends a search request for a title and turns the JSON reply into a GoodCourseListEntity of
 * course groups. The single static method builds the request parameters, resolves endpoint
 * newsearch1001 through URLManager, posts it with the app's async client, and chains an RxJava
 * pipeline: network on the io scheduler, JSON parsing on the computation scheduler, delivery to
 * the caller's Observer on the Android main thread. The subscription is bound to the activity
 * through AutoDispose, so it is disposed when the activity reaches ON_DESTROY.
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
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodCourseListEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSearchResourceManager {
    /**
     * Same tag string as SearchResourceManager, so log lines from the two classes cannot be told
     * apart by tag.
     */
    public static final String TAG = "SearchResourceManager";

    /**
     * Returns at once; the result or failure arrives later through subscriber. The caller cannot
     * pick a page: every call asks for page 1 with 10 items, both sent as strings.
     */
    public static void loadSearchList(AppCompatActivity activity, String title, Observer<GoodCourseListEntity> subscriber) {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("type", "5");
            param.put("title", title);
            param.put("pageSize", "10");
            param.put("pageNumber", "1");
            // URLManager turns the service code and parameter map into the URL and JSON body used
            // below; if this or the chain setup throws, the catch block only logs it and
            // subscriber is never called.
            URLEntity urlEntity = URLManager.getURL("newsearch1001", param);
            LogUtils.logDebugTag(TAG, "查询搜索列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new Function<String, GoodCourseListEntity>() {
                        @Override
                        public GoodCourseListEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "查询搜索成功请求报文：" + s);
                            GoodCourseListEntity courseEntity = new GoodCourseListEntity();

                            // Any exception thrown from apply, including the RuntimeException for
                            // an unsuccessful response and any JSON error, is delivered by RxJava
                            // to subscriber.onError on the main thread rather than reaching the
                            // outer catch.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess()) {
                                List<GoodCourseListEntity.GoodsCourseBean> goodsCourseBeans = new ArrayList<>();
                                // The payload is nested twice: the parsed data object holds a
                                // further data object, and the groups sit in its goodsCourseNew
                                // array; getJSONArray throws when that array is absent, failing
                                // the whole result.
                                JSONObject dataJo = responseEntity.getDataJO().optJSONObject("data");

                                JSONArray goodsCourse = dataJo.getJSONArray("goodsCourseNew");

                                for (int j = 0; j < goodsCourse.length(); j++) {
                                    List<GoodCourseListEntity.GoodsCourseBean.GoodsCourseListBean> goodsCourseListBeans = new ArrayList<>();
                                    GoodCourseListEntity.GoodsCourseBean goodsCourseBean = new GoodCourseListEntity.GoodsCourseBean();

                                    JSONObject courseJO = goodsCourse.getJSONObject(j);
                                    // optString lets a group field be missing by yielding an empty
                                    // string instead of failing the group.
                                    String classNameType = courseJO.optString("classNameType");
                                    String isMore = courseJO.optString("isMore");
                                    String className = courseJO.optString("className");
                                    String classTitle = courseJO.optString("classTitle");
                                    String searchNum = courseJO.optString("searchNum");

                                    goodsCourseBean.setSearchNum(searchNum);
                                    goodsCourseBean.setTitle(classTitle);
                                    goodsCourseBean.setClassNameType(classNameType);
                                    goodsCourseBean.setClassName(className);
                                    goodsCourseBean.setIsMore(isMore);

                                    // Each group must carry a goods array: optJSONArray returns
                                    // null when the key is missing, and the length call in the
                                    // loop below would then throw and fail the whole response.
                                    JSONArray goodJA = courseJO.optJSONArray("goods");

                                    // Added before its items exist; the setGoodsCourseList call at
                                    // the end of this iteration still shows up because the outer
                                    // list keeps a reference to this same bean.
                                    goodsCourseBeans.add(goodsCourseBean);

                                    for (int i = 0; i < goodJA.length(); i++) {
                                        GoodCourseListEntity.GoodsCourseBean.GoodsCourseListBean goodsCourseListBean = new GoodCourseListEntity.GoodsCourseBean.GoodsCourseListBean();

                                        JSONObject goodJO = goodJA.optJSONObject(i);
                                        String id = goodJO.optString("id");
                                        String title = goodJO.optString("title");
                                        String code = goodJO.optString("code");
                                        String smallImg = goodJO.optString("smallImg");
                                        String courseNum = goodJO.optString("courseNum");
                                        String summary = goodJO.optString("summary");
                                        String courseUrl = goodJO.optString("courseUrl");
                                        String sourceName = goodJO.optString("sourceName");
                                        String sourceType = goodJO.optString("sourceType");

                                        goodsCourseListBean.setSourceType(sourceType);
                                        goodsCourseListBean.setId(id);
                                        goodsCourseListBean.setTitle(title);
                                        goodsCourseListBean.setCode(code);
                                        goodsCourseListBean.setSummary(summary);
                                        goodsCourseListBean.setCourseNum(courseNum);
                                        goodsCourseListBean.setCourseUrl(courseUrl);
                                        goodsCourseListBean.setSmallImg(smallImg);
                                        goodsCourseListBean.setSourceName(sourceName);

                                        goodsCourseListBeans.add(goodsCourseListBean);
                                    }

                                    goodsCourseBean.setGoodsCourseList(goodsCourseListBeans);

                                }
                                // Reverses group order after parsing, so groups A, B, C in
                                // goodsCourseNew come out as C, B, A; items inside each group keep
                                // response order.
                                Collections.reverse(goodsCourseBeans);

                                courseEntity.setGoodsCourse(goodsCourseBeans);

                            } else {
                                throw new RuntimeException();
                            }

                            // On success an empty goodsCourseNew array still yields an entity
                            // whose group list is empty rather than null.
                            return courseEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "查询搜索列表：" + e.getMessage());
        }
    }
}
