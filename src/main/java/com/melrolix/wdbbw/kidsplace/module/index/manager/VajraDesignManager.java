/*
 * Handles two home-page data sources: the flagship store shortcut entries and the group-buy floor.
 * Each loader posts a request and delivers the raw response string to the caller's Observer on the
 * main thread, disposed when the activity is destroyed. analysisVarjraDesignData turns the store
 * response into VajraDesignEntity items, and getPinTuanList maps the group-buy response with Gson.
 * No state is kept between calls.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;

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

public class VajraDesignManager
{
    public static final String TAG = "VajraDesignManager";

    /**
     * 加载旗舰店金刚区数据
     */
    public static void loadVarjraDesignData(final AppCompatActivity activity, CacheManager cacheManager, Observer<String> observer)
    {
        try {
            Map<String, Object> params = new HashMap<>();
            // The store request carries no parameters beyond what URLManager adds for the endpoint
            // key.
            URLEntity urlEntity = URLManager.getURL("flagshipstore1001", params);

            LogUtils.logDebugTag(TAG, "旗舰店金刚区：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // The request runs on io, logging on computation, and delivery on the main thread.
            // Stream errors go to the observer's onError; the catch only covers request setup.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>()
                    {
                        @Override
                        public String apply(String responseFrom) throws Exception
                        {
                            LogUtils.logDebugTag(TAG, "首页旗舰店金刚区返回报文：" + responseFrom);
                            return responseFrom;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页旗舰店金刚区错误：" + e.getMessage());
        }
    }

    /**
     * Returns the parsed stores only when the response succeeds, indexStoreSwitch is exactly "yes"
     * and the list is non-empty. Every other case, including an empty list, returns null, so
     * callers cannot tell these cases apart.
     */
    public static List<VajraDesignEntity> analysisVarjraDesignData(String responseFrom)
    {
        List<VajraDesignEntity> result = new ArrayList();
        ResponseEntity responseEntity = ResponseManager.parseResponse(responseFrom);
        if (responseEntity.isSuccess())
        {
            JSONObject dataJo = responseEntity.getDataJO();
                String indexStoreSwitch = dataJo.optString("indexStoreSwitch");
                if (indexStoreSwitch != null && indexStoreSwitch.equals("yes"))
                {
                    JSONArray list = dataJo.optJSONArray("list");
                    if (list != null && list.length() > 0)
                    {
                        for (int i = 0; i < list.length(); i++)
                        {
                            // A list element that is not an object yields null, and the next
                            // optString throws a NullPointerException that is not caught here.
                            JSONObject itemObject = list.optJSONObject(i);
                            String storeName = itemObject.optString("storeName");
                            String imageUrl = itemObject.optString("imageUrl");
                            String storeH5Url = itemObject.optString("storeH5Url");
                            String advertisingKey = itemObject.optString("advertisingKey");
                            String id = itemObject.optString("id");
                            String businessId = itemObject.optString("businessId");
                            VajraDesignEntity entity = new VajraDesignEntity();
                            entity.setStoreName(storeName);
                            entity.setImageUrl(imageUrl);
                            entity.setStoreH5Url(storeH5Url);
                            entity.setId(id);
                            entity.setAdvertisingKey(advertisingKey);
                            entity.setBusinessId(businessId);
                            result.add(entity);
                        }
                        return result;
                    }
                }
        }
        return null;
    }

    public static List<PinTuanEntity> getPinTuanList(String response){
        List<PinTuanEntity> pinTuanEntityList = new ArrayList<>();


        // Gson maps the whole response body into one PinTuanEntity, and malformed JSON makes
        // fromJson throw out of this method.
        PinTuanEntity pinTuanEntity = new Gson().fromJson(response, PinTuanEntity.class);



        TemplateEntity temp = new TemplateEntity();
        temp.setTempCode("INDEX_Home_PINTUAN");
        temp.setTempCode("INDEX_Home_MIAOSHA");
        temp.setPinTuanEntityList(pinTuanEntityList);

        // The returned list always holds exactly one element: the parsed response.
        pinTuanEntityList.add(pinTuanEntity);
        return pinTuanEntityList;
    }

    public static void getPintaun(final AppCompatActivity activity, CacheManager cacheManager, Observer<String> observer)
    {
        // Any exception thrown while setting up the request is caught and dropped without logging,
        // so the observer then gets no callback.
        try {
            Map<String, Object> params = new HashMap<>();
            // The store id, page and place type are fixed values, so every call sends the same
            // request parameters.
            params.put("storeIdEq", "9999999");
            params.put("page", "0");
            params.put("placeType", "0");
            URLEntity urlEntity = URLManager.getURL("activitygroupfloor1001", params);

            LogUtils.logDebugTag(TAG, "加载首页火爆拼团：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String responseFrom) {
                            // This logs through android.util.Log at error level under the literal
                            // tag "TAG", not the class TAG.
                            Log.e("TAG", "123+" + responseFrom);
                            return responseFrom;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        }catch (Exception e){

        }
    }
}
