/*
 * Requests category-page course data at three items per page and parses it into TemplateEntity
 * objects. loadClassTabData posts to the URL keyed by tabName and hands the raw response to an
 * Observer on the main thread. healthData puts a comboResults array into the tyk list of a
 * TemplateEntity. getZsClassData puts the same kind of array into the main list and records the
 * next page in shared preferences. Each parser returns null for an unsuccessful response.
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
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：首页推荐的名师课程的分类页面
 */
public class HealthManager {

    public static final String TAG = "HealthManager";
    /**
     * Page-key prefix shared with GrowUpManager and IndexLxyManager, so an equal index writes the
     * same preference key.
     */
    public static String SP_PAGE_INDEX = "PAGE_INDEX";

    /**
     * 解析首页名师课程分类的各类型的数据
     */
    public static TemplateEntity healthData(String response,String catTitle) {

        TemplateEntity templateEntity = new TemplateEntity();

        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        // Returns null on a failed response; otherwise the entity is returned even if the array
        // cannot be read.
        if (ResponseEntity.isSuccess()) {
            JSONObject data = ResponseEntity.getDataJO();

            List<GrowUpEntity> tykList = new ArrayList<>();
            try {
                // Only org.json's JSONException, which getString throws when comboResults is
                // missing, is caught here; exceptions of other types from parsing propagate to the
                // caller.
                String data1 = data.getString("comboResults");

                List<GrowUpEntity> tyk = JSON.parseArray(data1,GrowUpEntity.class);
                if (tyk != null) {
                    tykList.addAll(tyk);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            String iconUrl = data.optString("iconUrl");
            templateEntity.setIconUrl(iconUrl);
            if (!TextUtils.isEmpty(catTitle)){
                templateEntity.setTitle(catTitle);
            }
            // Only the tyk list is set, and the main list keeps the entity's default.
            templateEntity.setGrowUpTykList(tykList);

        }else {
            templateEntity = null;
        }
        return templateEntity;

    }

    /**
     * 获取分类页的推荐课程数据
     */
    public static void loadClassTabData(AppCompatActivity activity, final String orgId, final int nextPage, final String tabName, Observer<String> responseCallBack){
        // Exceptions while building or starting the request are caught and logged, and the
        // Observer is then not subscribed; request failures go to its onError.
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("nowPage",nextPage + "");
            map.put("orgId",orgId);
            // limit 3 asks for three items per page, and nowPage is sent as a string, so page 1 is
            // "1".
            map.put("limit", 3);

            URLEntity urlEntity = URLManager.getURL(tabName, map);
            LogUtils.logDebugTag(TAG, "分类页的推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request runs on io and the response is logged on computation, then delivered on
            // the main thread; AutoDispose stops delivery at the activity's ON_DESTROY.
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


    public static TemplateEntity getZsClassData(String response,String catTitle,int nextPage,int index){
        LogUtils.logDebugTag(TAG,nextPage + "分类页名师课程返回报文：" + response);
        TemplateEntity templateEntity = new TemplateEntity();

        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        if (ResponseEntity.isSuccess()) {
            JSONObject data = ResponseEntity.getDataJO();
            List<GrowUpEntity> signList = new ArrayList<>();

            try {
                // As in healthData, only a JSONException is caught. A missing key leaves the list
                // empty, and page bookkeeping still runs.
                String data1 = data.getString("comboResults");
                List<GrowUpEntity> sign = JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);

                if (sign != null) {
                    signList.addAll(sign);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // mingshiPage is 0 for the first page and -1 for any later page.
            if (nextPage == 0){
                templateEntity.setMingshiPage(0);
            }else {
                templateEntity.setMingshiPage(-1);
            }
            // Saves the next page under the prefix plus index: index 1 with nextPage 3 writes
            // PAGE_INDEX1 = 4.
            App.getSharePreference().putInt(SP_PAGE_INDEX + index,nextPage + 1);
            String iconUrl = data.optString("iconUrl");
            templateEntity.setIconUrl(iconUrl);
            if (!TextUtils.isEmpty(catTitle)){
                templateEntity.setTitle(catTitle);
            }

            templateEntity.setGrowUpEntityList(signList);

        }else {
            templateEntity = null;
        }


        return templateEntity;
    }
}
