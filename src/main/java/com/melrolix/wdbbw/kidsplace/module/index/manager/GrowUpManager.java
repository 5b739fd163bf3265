/*
 * Requests category-page course data and parses it into TemplateEntity objects for display.
 * loadClassTabData posts a request whose URL key is the tabName argument and passes the raw
 * response to an Observer on the main thread. growUpData splits a comboResult object into aik and
 * tyk lists. getXxGrowupData reads a comboResults array and also records the next page number in
 * shared preferences. Both parsers return null when the response is not successful.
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

import org.json.JSONObject;

/**
 * 功能描述：首页推荐的名师课程的分类页面
 */
public class GrowUpManager {

    public static final String TAG = "GrowUpManager";

    /**
     * Prefix for per-index page keys in shared preferences. HealthManager and IndexLxyManager use
     * the same prefix, so an equal index writes the same key.
     */
    public static String SP_PAGE_INDEX = "PAGE_INDEX";
    /**
     * 解析首页名师课程分类的各类型的数据
     */
    public static TemplateEntity growUpData(String response,String catTitle) {
        TemplateEntity templateEntity = new TemplateEntity();

        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        // Returns null on a failed response; otherwise the entity is returned even when the
        // parsing below fails.
        if (ResponseEntity.isSuccess()) {
            JSONObject data = ResponseEntity.getDataJO();
            List<GrowUpEntity> signList = new ArrayList<>();
            List<GrowUpEntity> aikList = new ArrayList<>();
            List<GrowUpEntity> tykList = new ArrayList<>();
            try {
                // comboResult is read as a string and parsed again into an object holding tyk and
                // aik arrays. tyk is read first, so a missing tyk key leaves both lists empty,
                // while a missing aik key still keeps the tyk items.
                String data1 = data.getString("comboResult");
                JSONObject jsonObject = new JSONObject(data1);

                String index3 = jsonObject.getString("tyk");
                List<GrowUpEntity> tyk = JSON.parseArray(index3,GrowUpEntity.class);
                if (tyk != null) {
                    tykList.addAll(tyk);
                }
                String index2 = jsonObject.getString("aik");
                List<GrowUpEntity> aik = JSON.parseArray(index2,GrowUpEntity.class);
                if (aik != null) {
                    aikList.addAll(aik);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // optString gives an empty string for a missing iconUrl. The title is set only for a
            // non-empty catTitle, so otherwise the entity keeps its default.
            String iconUrl = data.optString("iconUrl");
            templateEntity.setIconUrl(iconUrl);
            if (!TextUtils.isEmpty(catTitle)){
                templateEntity.setTitle(catTitle);
            }

            // signList is never filled in this method, so the main list is set empty.
            templateEntity.setGrowUpEntityList(signList);
            templateEntity.setGrowUpAikList(aikList);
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
        // Sends ten items per page for the given orgId, with tabName choosing the URL. Exceptions
        // while building the request are caught and logged, and the Observer is then not
        // subscribed.
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("nowPage",nextPage + "");
            map.put("orgId",orgId);
            map.put("limit", 10);

            URLEntity urlEntity = URLManager.getURL(tabName, map);
            LogUtils.logDebugTag(TAG, "分类页的推荐课程：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The request runs on io and the response is logged on computation, then delivered on
            // the main thread until the activity's ON_DESTROY.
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
     * 解析首页名师课程分类推荐的数据
     */
    public static TemplateEntity getXxGrowupData(String response,String catTitle,int nextPage,int index) {
        LogUtils.logDebugTag(TAG,nextPage + "分类页名师课程返回报文：" + response);
        TemplateEntity templateEntity = new TemplateEntity();

        ResponseEntity ResponseEntity = ResponseManager.parseResponse(response);
        if (ResponseEntity.isSuccess()) {
            JSONObject data = ResponseEntity.getDataJO();
            List<GrowUpEntity> signList = new ArrayList<>();

            try {
                // comboResults is parsed as a GrowUpEntity array. If parsing fails, the list stays
                // empty but the page bookkeeping below still runs.
                String data1 = data.getString("comboResults");
                List<GrowUpEntity> sign = JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);
                JSON.parseArray(data1,GrowUpEntity.class);

                if (sign != null) {
                    signList.addAll(sign);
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
            // Stores the page to request next under the prefix plus index: index 2 with nextPage 0
            // writes PAGE_INDEX2 = 1.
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
