/*
 * Loads one page of featured teacher courses for a course category and parses it into a
 * TemplateEntity of MingshiEntity items, recording which page to request next. loadClassTabData
 * posts the page number and category and hands the raw string to the caller's Observer on the main
 * thread. analysisTeacherClassData then parses that string and writes page + 1 to shared
 * preferences under a key for each location. Pages are counted from 1, and the parser uses that to
 * flag the first page.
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MingshiEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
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

public class LoadTeacherClassManager {
    public static final String TAG = "ClassTabManager";

    /**
     * This is the prefix of the shared-preferences key that holds the next page number. The
     * location is appended to it, giving one counter per location; for example, location 2 uses
     * "PAGE_INDEX2".
     */
    public static String SP_PAGE_INDEX = "PAGE_INDEX";

    /**
     * 加载数据
     */
    public static void loadClassTabData(final AppCompatActivity activity, CacheManager cacheManager, String leyuan_storeId, String courseTypeId, String templateCode, int nowPage, int location, Observer<String> observer) {
        try {
            Map<String, Object> params = new HashMap<>();
            // nowPage is sent as a string and comes from the caller. Compared with the
            // recommendation request, reModel is 1 and the endpoint key differs.
            params.put("nowPage", nowPage + "");
            params.put("recommendId", leyuan_storeId);
            params.put("reType", "1");
            params.put("reModel", "1");
            params.put("courseTypeId", courseTypeId);

            URLEntity urlEntity = URLManager.getURL("zhongtai1204", params);

            LogUtils.logDebugTag(TAG, "分类页的精品课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // The request runs on io, the debug log on computation, and the observer on the main
            // thread; the subscription ends at the activity's ON_DESTROY. Errors from the stream
            // reach the observer's onError, whereas the catch only logs failures while the request
            // is being set up.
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
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分类页的推荐课程错误：" + e.getMessage());
        }
    }

    /**
     * 解析名师课程数据
     *
     */
    public static TemplateEntity analysisTeacherClassData(String responseFrom, String templateCode, int page, int location) {
        LogUtils.logDebugTag(TAG, page + "分类页名师课程返回报文：" + responseFrom);

        TemplateEntity result = new TemplateEntity();
        // A failed response returns null, and in that case the stored page counter is left
        // untouched.
        ResponseEntity responseEntity = ResponseManager.parseResponse(responseFrom);
        boolean success = responseEntity.isSuccess();
        if (success) {
            JSONObject dataJo = responseEntity.getDataJO();
            JSONArray list = dataJo.optJSONArray("list");
            List<MingshiEntity> entities = new ArrayList<>();
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    // A list element that is not a JSON object gives null here, and the next call
                    // throws an uncaught NullPointerException.
                    JSONObject object = list.optJSONObject(i);
                    String id = object.optString("id");
                    String name = object.optString("name");
                    String smallImg = object.optString("smallImg");
                    String summary = object.optString("summary");
                    String courseH5Url = object.optString("courseH5Url");
                    String studentsNum = object.optString("studentsNum");
                    String courseNum = object.optString("courseNum");
                    String courseCornersImgUrl = object.optString("courseCornersImgUrl");
                    // optString renders a JSON null as the text "null", which is turned into an
                    // empty string.
                    if (courseCornersImgUrl.equals("null")) {
                        courseCornersImgUrl = "";
                    }
                    String sourceType = object.optString("sourceType");
                    String typeName = object.optString("typeName");

                    String coursLinePrice = object.optString("coursLinePrice");
                    String coursPrice = object.optString("coursPrice");
                    String ageSectionId = "";
                    JSONArray labelList = object.optJSONArray("labelList");
                    if (labelList != null && labelList.length() > 0) {
                        // Only the first label's eleValue is used as the age section id; a missing
                        // or empty labelList leaves it empty.
                        for (int j = 0; j < 1; j++) {
                            JSONObject labelObject = labelList.optJSONObject(j);
                            ageSectionId = labelObject.optString("eleValue");
                        }
                    }

                    JSONObject itemShowInfoObject = object.optJSONObject("itemShowInfo");
                    ItemShowInfo itemShowInfo = new ItemShowInfo();
                    if (itemShowInfoObject != null){
                        itemShowInfo.setmSensorParams(itemShowInfoObject);
                        itemShowInfo.setItemId(itemShowInfoObject.optString("item_id"));
                        itemShowInfo.setItemType(itemShowInfoObject.optString("item_type"));
                    }
                    JSONObject commodityActivityInfo = object.optJSONObject("commodityActivityInfo");
                    // Replacing a missing activity block with an empty object makes activityType
                    // and planId empty strings without any null checks.
                    if (commodityActivityInfo == null) {
                        commodityActivityInfo = new JSONObject();
                    }
                    String activityType = commodityActivityInfo.optString("activityType");
                    String planId = commodityActivityInfo.optString("planId");

                    MingshiEntity mingshiEntity = new MingshiEntity();
                    mingshiEntity.setId(id);
                    mingshiEntity.setName(name);
                    mingshiEntity.setSmallImg(smallImg);
                    mingshiEntity.setSummary(summary);
                    mingshiEntity.setCourseH5Url(courseH5Url);
                    mingshiEntity.setStudentsNum(studentsNum);
                    mingshiEntity.setCourseNum(courseNum);
                    mingshiEntity.setCourseCornersImgUrl(courseCornersImgUrl);
                    mingshiEntity.setSourceType(sourceType);
                    mingshiEntity.setTypeName(typeName);
                    mingshiEntity.setCoursLinePrice(coursLinePrice);
                    mingshiEntity.setCoursPrice(coursPrice);
                    mingshiEntity.setActivityType(activityType);
                    mingshiEntity.setPlanId(planId);

                    if (ageSectionId.equals("null")) {
                        ageSectionId = "";
                    }
                    mingshiEntity.setAgeSectionId(ageSectionId);
                    if (itemShowInfoObject != null){
                        mingshiEntity.setItemShowInfo(itemShowInfo);
                    }
                    entities.add(mingshiEntity);
                }

            }
            // Page 1 is flagged with 0 and any other page with -1; for example, page 1 gives 0 and
            // page 3 gives -1.
            if (page == 1) {
                result.setMingshiPage(0);
            } else {
                result.setMingshiPage(-1);
            }

            // The next page number is stored per location: a successful parse of page 3 at
            // location 2 stores 4 under "PAGE_INDEX2". It is written even when the list is empty.
            App.getSharePreference().putInt(SP_PAGE_INDEX + location, page+1);


            // There is no fallback here, unlike the recommendation parser: an absent iconUrl is
            // stored as an empty string.
            result.setIconUrl(dataJo.optString("iconUrl"));


            // The title is set only for a non-empty templateCode.
            if (!TextUtils.isEmpty(templateCode)) {
                result.setTitle(templateCode);
            }

            result.setMingshiEntities(entities);

            return result;
        }

        return null;
    }
}
