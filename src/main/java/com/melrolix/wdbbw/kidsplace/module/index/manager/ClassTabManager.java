/*
 * Fetches and parses the course lists for the three tabs of the home recommend page.
 * loadClassTabData maps a tab index from 0 to 2 to one of three URL keys and records that key and
 * the built URL in static fields. It then posts the request and hands the raw response string to
 * the caller's Observer on the main thread. analysisClassTabData turns such a response's data.list
 * array into ClassTabEntity objects, or returns null. The static urlEntity and urlIndex are shared
 * by every call and hold only the most recent request.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ClassTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：首页推荐tab的三个tab课程分析数据
 */
public class ClassTabManager {
    public static final String TAG = "ClassTabManager";
    /**
     * Tab indexes accepted by loadClassTabData; each selects one URL key, and any other value
     * selects none.
     */
    public static final int TAB_INDEX1 = 0;
    public static final int TAB_INDEX2 = 1;
    public static final int TAB_INDEX3 = 2;
    /**
     * Overwritten by every loadClassTabData call and reset to null first, so it stays null when
     * the tab index matches none of the three constants.
     */
    public static URLEntity urlEntity;
    /**
     * URL key of the latest request; it keeps its previous value when the tab index matches none
     * of the constants.
     */
    public static String urlIndex = "";



    /**
     * 解析首页tab的数据
     */
    public static List<ClassTabEntity> analysisClassTabData(String response){
        List<ClassTabEntity> classTabList = new ArrayList<>();
        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        // A failed response yields null rather than an empty list, so callers must check for null.
        if (ResponseEntity.isSuccess()){
            JSONObject data = ResponseEntity.getDataJO();
            JSONArray jsonArray = data.optJSONArray("list");
            classTabList = new ArrayList<>();
            // A missing or empty list also returns null; a non-empty list gives one entity per
            // array element, in array order.
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i =0; i < jsonArray.length(); i ++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    String typeName = jsonObject.optString("typeName");
                    String smallImg = jsonObject.optString("smallImg");

                    String summary = jsonObject.optString("summary");
                    String courseNum = jsonObject.optString("courseNum");
                    // org.json's optString returns the text "null" for a JSON null value, so these
                    // optional fields are turned into an empty string; id, name, typeName,
                    // smallImg, summary and coursPrice are stored as read.
                    if (courseNum.equals("null")){
                        courseNum = "";
                    }
                    String courseCornersImgUrl = jsonObject.optString("courseCornersImgUrl");
                    if (courseCornersImgUrl.equals("null")){
                        courseCornersImgUrl = "";
                    }
                    String sourceType = jsonObject.optString("sourceType");
                    if (sourceType.equals("null")){
                        sourceType = "";
                    }

                    String lineCoursPrice = jsonObject.optString("coursLinePrice");
                    if (lineCoursPrice.equals("null")){
                        lineCoursPrice = "";
                    }
                    String couPrice = jsonObject.optString("coursPrice");
                    String lableName = "";
                    JSONArray labelList = jsonObject.optJSONArray("labelList");
                    if (labelList != null && labelList.length() > 0){
                        // The loop runs once, so only the first label's eleValue is kept: labels
                        // [{eleValue:"A"},{eleValue:"B"}] give "A".
                        for (int j = 0; j< 1; j++){
                            JSONObject labelObj = labelList.optJSONObject(j);
                            lableName = labelObj.optString("eleValue");
                        }
                    }
                    JSONObject commObj = jsonObject.optJSONObject("commodityActivityInfo");
                    // Both activity fields default to empty strings when commodityActivityInfo is
                    // absent.
                    String activityType = commObj != null ? commObj.optString("activityType") : "";
                    String planId = commObj != null ? commObj.optString("planId") : "";
                    ItemShowInfo itemShowInfo = new ItemShowInfo();
                    // The whole itemShowInfo object is kept as sensor params, together with its
                    // item_id and item_type; the entity receives it only when the object exists.
                    JSONObject showObj = jsonObject.optJSONObject("itemShowInfo");
                    if (showObj != null){
                        itemShowInfo.setmSensorParams(showObj);
                        itemShowInfo.setItemId(showObj.optString("item_id"));
                        itemShowInfo.setItemType(showObj.optString("item_type"));
                    }

                    ClassTabEntity classTabEntity = new ClassTabEntity();
                    classTabEntity.setId(id);
                    classTabEntity.setName(name);
                    classTabEntity.setSmallImg(smallImg);
                    classTabEntity.setSummary(summary);
                    classTabEntity.setCourseNum(courseNum);

                    classTabEntity.setCourseCornersImgUrl(courseCornersImgUrl);
                    classTabEntity.setSourceType(sourceType);
                    classTabEntity.setTypeName(typeName);
                    classTabEntity.setCoursLinePrice(lineCoursPrice);
                    classTabEntity.setCoursPrice(couPrice);
                    classTabEntity.setActivityType(activityType);
                    classTabEntity.setPlanid(planId);
                    if (showObj != null){
                        classTabEntity.setItemShowInfo(itemShowInfo);
                    }
                    // The first label value, normalised like the other optional fields, is stored
                    // as the age section id.
                    if (lableName.equals("null")){
                        lableName = "";
                    }
                    classTabEntity.setAgeSectionId(lableName);
                    classTabList.add(classTabEntity);
                }
            }else {
                classTabList = null;
            }
        }else {
            classTabList = null;
        }
        return classTabList;
    }



    /**
     * 获取首页推荐tab的三个tab的课程分类数据
     */
    public static void loadClassTabData(AppCompatActivity activity, CacheManager cacheManager, int nextPage, String tabName, int tabIndex, final Observer<String> responseCallBack){
        // An exception thrown while building or starting the request is caught and logged, and the
        // Observer is then never subscribed, so it gets no callback. Failures of the request
        // itself after subscription reach the Observer's onError.
        try {
            Map<String,Object> map = new HashMap<>();
            // Page numbers are sent as strings, so nextPage 2 becomes nowPage "2". reType and
            // reModel are fixed at "1", and tabName is sent as recommendId.
            map.put("nowPage",nextPage + "");
            map.put("recommendId",tabName);
            map.put("reType","1");
            map.put("reModel","1");
            // With a tab index outside 0 to 2 this stays null, the log line below then throws, and
            // control lands in the catch block.
            urlEntity = null;
            if (tabIndex == TAB_INDEX1) {
                urlIndex = "zhongtai1203";
                urlEntity = URLManager.getURL("zhongtai1203", map);
            }else if (tabIndex == TAB_INDEX2){
                urlIndex = "zhongtai1204";
                urlEntity = URLManager.getURL("zhongtai1204", map);
            }else if (tabIndex == TAB_INDEX3){
                urlIndex = "zhongtai1205";
                urlEntity = URLManager.getURL("zhongtai1205", map);
            }
            LogUtils.logDebugTag(TAG, "首页顶部tab分类：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request subscribes on the io scheduler, the response is logged on the
            // computation scheduler, and it is delivered on the main thread. AutoDispose ends the
            // subscription at the activity's ON_DESTROY, so the callback does not run after that.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, String>() {
                @Override
                public String apply(String response) throws Exception {
                    LogUtils.logDebugTag(TAG, "首页推荐tab的三个tab课程返回报文：" + response);
                    return response;
                }
            }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(responseCallBack);

        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"首页推荐tab的三个tab课程错误：" + e.getMessage());
        }
    }
}
