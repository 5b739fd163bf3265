/*
 * Requests recommended courses for a course category and converts the response into a
 * TemplateEntity holding RecommendClassEntity items. loadClassTabData sends the POST and delivers
 * the raw response string to the caller's Observer on the main thread, bound to the activity's
 * lifecycle. The caller then passes that string, with a title, to analysisRecommendData. The two
 * methods share no state, so the parse step works on any response string given to it.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;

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

public class LoadRecommendManager
{
    public static final String TAG = "ClassTabManager";

    /**
     * 加载数据
     */
    public static void loadClassTabData(final AppCompatActivity activity, CacheManager cacheManager, String leyuan_storeId, String courseTypeId, String templateCode, Observer<String> observer)
    {
        try
        {
            Map<String, Object> params = new HashMap<>();
            // The store id passed in is sent as recommendId; reType, reModel and nowPage are
            // fixed, so only the first page is ever requested from here.
            params.put("recommendId", leyuan_storeId);
            params.put("reType", "1");
            params.put("reModel", "2");
            params.put("courseTypeId", courseTypeId);
            params.put("nowPage", "1");

            // URLManager resolves the endpoint key and parameters into the URL and JSON body used
            // below.
            URLEntity urlEntity = URLManager.getURL("zhongtai1203", params);

            LogUtils.logDebugTag(TAG, "分类页的推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // Work is split across schedulers: the request on io, the debug log on computation,
            // and delivery on the main thread. AutoDispose cancels the subscription at the
            // activity's ON_DESTROY, so the observer is not called for a destroyed screen. Stream
            // errors go to the observer's onError; the catch only handles failures while building
            // the request.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String responseFrom) throws Exception {
                            LogUtils.logDebugTag(TAG, "分类页的推荐课程返回报文：" + responseFrom);
                            return responseFrom;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分类页的推荐课程错误："+e.getMessage());
        }
    }

    /**
     * 解析推荐课程数据
     *
     */
    public static TemplateEntity analysisRecommendData(String responseFrom, String templateCode) {
        LogUtils.logDebugTag(TAG, "分类页的推荐课程课程返回报文："+responseFrom);

        TemplateEntity result = new TemplateEntity();
        List<RecommendClassEntity> entities = new ArrayList<>();
        // Returns null when the response is not successful; a successful response always yields an
        // entity, even with an empty course list.
        ResponseEntity responseEntity = ResponseManager.parseResponse(responseFrom);
        boolean success = responseEntity.isSuccess();
        if (success) {
            JSONObject dataJo = responseEntity.getDataJO();
            JSONArray list = dataJo.optJSONArray("list");

            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // optString call below then throws a NullPointerException that is not caught
                    // here.
                    JSONObject object = list.optJSONObject(i);
                    String id = object.optString("id");
                    String name = object.optString("name");
                    String smallImg = object.optString("smallImg");
                    String summary = object.optString("summary");
                    String courseH5Url = object.optString("courseH5Url");
                    String studentsNum = object.optString("studentsNum");
                    String courseNum = object.optString("courseNum");
                    String courseCornersImgUrl = object.optString("courseCornersImgUrl");
                    // optString renders a JSON null as the text "null", so it is turned into an
                    // empty string before it reaches the entity.
                    if (courseCornersImgUrl.equals("null")) {
                        courseCornersImgUrl = "";
                    }
                    String sourceType = object.optString("sourceType");
                    String typeName = object.optString("typeName");

                    String coursLinePrice = object.optString("coursLinePrice");
                    String coursPrice = object.optString("coursPrice");
                    String ageSectionId = "";
                    JSONArray labelList = object.optJSONArray("labelList");
                    // Only the first label is read, and its eleValue becomes the age section id;
                    // an empty or missing labelList leaves the id empty.
                    if (labelList != null && labelList.length() > 0) {
                        for (int j = 0; j < 1; j++) {
                            JSONObject labelObject = labelList.optJSONObject(j);
                            ageSectionId = labelObject.optString("eleValue");
                        }
                    }
                    JSONObject commodityActivityInfo = object.optJSONObject("commodityActivityInfo");
                    // A missing activity block gives an empty activity type instead of null.
                    String activityType = commodityActivityInfo != null ? commodityActivityInfo.optString("activityType") : "";

                    JSONObject itemShowInfoObject = object.optJSONObject("itemShowInfo");
                    ItemShowInfo itemShowInfo = new ItemShowInfo();
                    // Sensor parameters plus the item id and type are copied only when
                    // itemShowInfo is present, and the entity receives the show info only in that
                    // case.
                    if (itemShowInfoObject != null){
                        itemShowInfo.setmSensorParams(itemShowInfoObject);
                        itemShowInfo.setItemId(itemShowInfoObject.optString("item_id"));
                        itemShowInfo.setItemType(itemShowInfoObject.optString("item_type"));
                    }
                    RecommendClassEntity recommendClassEntity = new RecommendClassEntity();
                    recommendClassEntity.setId(id);
                    recommendClassEntity.setName(name);
                    recommendClassEntity.setSmallImg(smallImg);
                    recommendClassEntity.setSummary(summary);
                    recommendClassEntity.setCourseH5Url(courseH5Url);
                    recommendClassEntity.setStudentsNum(studentsNum);
                    recommendClassEntity.setCourseNum(courseNum);
                    recommendClassEntity.setCourseCornersImgUrl(courseCornersImgUrl);
                    recommendClassEntity.setSourceType(sourceType);
                    recommendClassEntity.setTypeName(typeName);
                    recommendClassEntity.setCoursLinePrice(coursLinePrice);
                    recommendClassEntity.setCoursPrice(coursPrice);
                    recommendClassEntity.setActivityType(activityType);
                    if (itemShowInfoObject != null){
                        recommendClassEntity.setItemShowInfo(itemShowInfo);
                    }
                    // The same normalization as for the corner image: a JSON null in eleValue
                    // becomes an empty string.
                    if (ageSectionId.equals("null")) {
                        ageSectionId = "";
                    }
                    recommendClassEntity.setAgeSectionId(ageSectionId);
                    entities.add(recommendClassEntity);
                }

            }

            String iconUrl = dataJo.optString("iconUrl");
            // An empty or absent iconUrl is replaced by a fixed literal label, so the result never
            // carries an empty icon value.
            if (TextUtils.isEmpty(iconUrl)) {
                result.setIconUrl("首页");
            } else {
                result.setIconUrl(iconUrl);
            }
            // The title is set only for a non-empty templateCode; otherwise it keeps the
            // TemplateEntity default.
            if (!TextUtils.isEmpty(templateCode)) {
                result.setTitle(templateCode);
            }

            result.setRecommendClassEntities(entities);

            return result;
        }

        return null;
    }
}
