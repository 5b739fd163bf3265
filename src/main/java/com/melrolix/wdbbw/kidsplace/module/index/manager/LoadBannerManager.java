/*
 * Fetches the home banner configuration over HTTP and turns the response into a TemplateEntity for
 * the header banner. loadClassTabData builds the request and hands the raw response string to the
 * caller's Observer on the main thread. The caller then passes that string to parseIndex3Data,
 * which uses parseItem to map one image object per banner floor into a TemplateItemEntity. The
 * methods keep no state between calls.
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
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

public class LoadBannerManager
{
    public static final String TAG = "LoadBannerManager";

    /**
     * Sent as navCode on every banner request, whatever tepCode is.
     */
    public static final String TemplateRequestCode = "21782967-5d18-11e9-a14b-6c92bf5ca5fa";
    /**
     * Only when tepCode equals this value is a navType parameter added to the request.
     */
    public static final String Template_INDEX_3 = "index_new";
    /**
     * 加载数据
     */
    public static void loadClassTabData(final AppCompatActivity activity, String tepCode, String navType, Observer<String> observer)
    {
        try
        {
            Map<String, Object> params = new HashMap<>();
            // tepCode must be non-null: a null here throws inside the try, the error is only
            // logged, and the observer is never subscribed, so it gets no callback at all.
            if (tepCode.equals(Template_INDEX_3))
            {
                // An empty or null navType falls back to the default navigation type; for any
                // other tepCode, navType is ignored.
                if (TextUtils.isEmpty(navType)) {
                    params.put("navType", "WD_KIDS_INDEX3");
                } else {
                    params.put("navType", navType);
                }
            }
            // The store id is read from shared preferences at call time, so it reflects whatever
            // store id was saved last.
            params.put("storeId", App.getSharePreference().getString("leyuan_storeId"));
            params.put("navCode", TemplateRequestCode);

            URLEntity urlEntity = URLManager.getURL("nav1001", params);

            LogUtils.logDebugTag(TAG, "首页banner的：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // The request runs on the io scheduler, the logging map on the computation scheduler,
            // and delivery on the main thread so the observer can touch views. The subscription is
            // disposed when the activity reaches ON_DESTROY. Errors from the stream reach the
            // observer's onError, while the catch below only covers building the request.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String responseFrom) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页banner的：" + responseFrom);
                            return responseFrom;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页banner的：" + e.getMessage());
        }
    }
    /**
     * 解析楼层数据
     *
     */
    public static TemplateEntity parseIndex3Data(String PageSource, String responseText)
    {
        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(responseText);

            JSONObject responseJsonObj = responseEntity.getDataJO();

            // getJSONObject throws when "msg" is missing, which the outer catch logs before the
            // method returns null.
            JSONObject msgObject = responseJsonObj.getJSONObject("msg");

            try {
                JSONArray floor_array = msgObject.optJSONArray("kids_banner");
                // A missing or empty kids_banner array skips the block and yields null rather than
                // an empty entity.
                if (floor_array != null && floor_array.length() > 0)
                {
                    List<TemplateItemEntity> list = new ArrayList<>();
                    for (int i = 0; i < floor_array.length(); i++) {
                        JSONObject floor_object = floor_array.getJSONObject(i);
                        // getJSONArray throws if a floor has no dataList; the inner catch then
                        // drops every item collected so far, and the method returns null.
                        JSONArray dataList = floor_object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0)
                        {
                            // Only the first entry of dataList and, below, only its first image
                            // are used, so each floor contributes at most one item; for example,
                            // three floors where the second has an empty images array give a list
                            // of two items.
                            JSONArray images_array = dataList.getJSONObject(0).getJSONArray("images");
                            if (images_array != null && images_array.length() > 0)
                            {
                                TemplateItemEntity itemEntity = parseItem(images_array.getJSONObject(0));
                                list.add(itemEntity);
                            }
                        }
                    }

                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(list);
                    // The template code is fixed here rather than taken from PageSource, which
                    // appears only in log messages.
                    templateEntity.setTempCode("App_NEW_INDEX_HeaderBanner");
                    return templateEntity;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + PageSource + "】楼层数据解析错误:" + e2.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + PageSource + "】楼层数据解析错误:" + e.getMessage());
        }

        return null;
    }
    public static TemplateItemEntity parseItem(JSONObject itemObject) {
        TemplateItemEntity item = new TemplateItemEntity();

        // A null object yields an empty entity rather than null, so callers can add the result to
        // a list without checking.
        if (itemObject == null) {
            return item;
        }

        // optString returns an empty string for absent keys, so every field is non-null after this
        // block.
        item.setId(itemObject.optString("id"));
        item.setTitle(itemObject.optString("title"));
        item.setSlogan(itemObject.optString("slogan"));
        item.setTargetType(itemObject.optString("targetType"));
        item.setTargetId(itemObject.optString("targetId"));
        item.setVideoWord(itemObject.optString("videoWord"));
        item.setSearchDesc(itemObject.optString("searchDesc"));
        item.setSearchKey(itemObject.optString("searchKey"));
        item.setLinkUrl(itemObject.optString("linkUrl"));
        item.setImgSrc(itemObject.optString("imgSrc"));
        item.setPrice(itemObject.optString("price"));
        item.setColorValue(itemObject.optString("colorValue"));
        item.setIpType(itemObject.optString("ipType"));
        item.setFdnCode(itemObject.optString("fdnCode"));
        item.setTopicItemId(itemObject.optString("topicItemId"));
        item.setPointCode(itemObject.optString("pointCode"));

        ItemShowInfo itemShowInfo = new ItemShowInfo();
        JSONObject itemShowInfoObject = itemObject.optJSONObject("itemShowInfo");
        // The show info is attached only when present; otherwise the item's show info stays at
        // whatever TemplateItemEntity sets by default.
        if (itemShowInfoObject != null) {
            itemShowInfo.setmSensorParams(itemShowInfoObject);
            item.setItemShowInfo(itemShowInfo);
        }
        return item;
    }
}
