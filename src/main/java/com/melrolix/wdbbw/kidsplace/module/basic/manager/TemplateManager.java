/*
 * Fetches page-layout templates for several app screens and turns their JSON into ordered maps of
 * RecyclerView row entities, keyed by row id. loadTemplateData runs on an IO thread. It first
 * emits a parse of the locally cached JSON, then posts a request, caches a usable payload and
 * emits a second parse. Both results reach the observer on the main thread until the activity is
 * destroyed. parseTemplateData picks the parser from the type string; each parser reads a "msg"
 * object, builds TemplateEntity rows from banner and floor arrays, and turns every image object
 * into an item through parseItem. The static homeBannerList is state shared across calls, and
 * parsers catch their own exceptions so one bad section does not discard the rest.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.MapCacheBox;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TemplateManager {

    /**
     * Tag passed to every Log and LogUtils call in this class, so all request, response and parse
     * messages can be filtered together.
     */
    public static final String TAG = "TemplateManager";
    //App首页模板获取
    public static final String Template_AppHome = "index";
    //乐园首页模板获取
    public static final String Template_LEYUAN = "leyuan";
    //早教首页模板获取
    public static final String Template_ZAOJIAO = "zaojiao";
    //宝宝明星首页模板获取
    public static final String Template_BabyHome = "star";
    //宝宝明星首页模板获取（2.0版）
    public static final String Template_BabyHome20 = "video";
    //App 3.0 首页
    public static final String Template_INDEX_3 = "index_new";
    //广告弹窗（app启动页）
    public static final String Template_ADS_DIALOG = "popup";
    //中插楼层模板
    public static final String Template_BANNER = "banner";
    //App 成长课堂
    public static final String Template_GROWUP_CLASS = "WD_KIDS_BANNER1";

    //商城首页模板获取
    public static final String Template_ShopHome = "mall";
    //课堂模版
    public static final String Template_CLASS = "class";

    //template_code
    public static final String Template_HOME20 = "WD_KIDS_INDEX2";

    //template_code
    public static final String TemplateRequestCode = "21782967-5d18-11e9-a14b-6c92bf5ca5fa";
    /**
     * Written only inside parseZJHomeData, where each banner image overwrites it, so it holds the
     * last banner item of the most recent leyuan or zaojiao parse; a parse that finds no banner
     * leaves the previous value in place.
     */
    public static TemplateItemEntity homeBannerList;
    /**
     * Prefix for MapCacheBox keys; the suffix is the type, or the params string for index_new,
     * e.g. type "leyuan" gives "TemplateCachePrefix_leyuan".
     */
    public static final String TemplateCachePrefix = "TemplateCachePrefix_";

    /**
     * Emits up to two maps to the observer: the cached layout, then the fresh one from the
     * network. A caller should therefore render each onNext in full rather than expect a single
     * result. The params argument is a storeId for leyuan, zaojiao, growup-class and banner, and a
     * navType for index_new. The subscription is bound to the activity's ON_DESTROY, so late
     * results for a finished screen are dropped.
     */
    public static void loadTemplateData(final AppCompatActivity activity, final String type, final String params, Observer<LinkedHashMap<String, RVItemEntity>> observer) {
        // Everything inside subscribe runs on the IO scheduler set further down, which is what
        // permits the blocking cache read and synchronous HTTP call here.
        Observable.create(new ObservableOnSubscribe<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedHashMap<String, RVItemEntity>> ee) throws Exception {
                //            模板数据读取及展现
                //读取缓存数据
                try {
                    // The cache key must match the one used when writing below; index_new keys by
                    // params because different params values request different layouts under the
                    // same type.
                    String data;
                    if(type.equals(Template_INDEX_3)){
                        data= MapCacheBox.get(TemplateCachePrefix+params);
                    }else{
                        data=MapCacheBox.get(TemplateCachePrefix+type);
                    }
                    // Logs the raw cached JSON, which can be a whole page layout.
                    LogUtils.logDebugTag(TAG, "从缓存中读取【" + type + "】楼层模版数据：" + data);
                    // When nothing is cached, most parsers return an empty map on an empty string,
                    // so the observer can get an empty first emission before the network result.
                    LinkedHashMap<String, RVItemEntity> resultData = parseTemplateData(activity, type, data);
                    // First emission; parseTemplateData never returns null, which matters because
                    // RxJava 2 rejects null items.
                    ee.onNext(resultData);
                } catch (Exception e) {
                    // A cache failure is only logged, so the network step below still runs and can
                    // still deliver data.
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "从缓存中读取【" + type + "】楼层模版数据错误：" + e.getMessage());
                }

                //读取网络数据并保存缓存
                try {
                    // Builds the request body; which keys go in depends on the type, and every
                    // type gets navCode at the end.
                    Map<String, Object> sendParam = new HashMap<>();
                    // Leyuan and zaojiao ask for the same navType and differ only in storeId and
                    // later in how parseZJHomeData treats them.
                    if (type.equals(Template_LEYUAN) || type.equals(Template_ZAOJIAO)) {
                        sendParam.put("navType", Template_HOME20);
                        sendParam.put("storeId", params);
                    } else if (type.equals(Template_GROWUP_CLASS)) {
                        sendParam.put("navType", Template_GROWUP_CLASS);
                        sendParam.put("storeId", params);
                    } else if(type.equals(Template_INDEX_3)){
                        // With no params, index_new falls back to the navType WD_KIDS_INDEX3;
                        // otherwise params itself is the navType, e.g. params "WD_KIDS_INDEX3" and
                        // no params send the same request.
                        if(TextUtils.isEmpty(params)){
                            sendParam.put("navType", "WD_KIDS_INDEX3");
                        }else{
                            sendParam.put("navType", params);
                        }
                    }else if (type.equals(Template_CLASS)) {
                        // Class and banner share the navType WD_KIDS_BANNER2; banner also sends a
                        // storeId and uses a different endpoint below.
                        sendParam.put("navType", "WD_KIDS_BANNER2");
                    } else if (type.equals(Template_BabyHome)) {
                        sendParam.put("navType", "WD_KIDS_DONGMAN_V3");
                    } else if (type.equals(Template_BabyHome20)) {
                        sendParam.put("navType", "WD_KIDS_VIDEO");
                    } else if (type.equals(Template_BANNER)) {//banner 楼层
                        sendParam.put("navType", "WD_KIDS_BANNER2");
                        sendParam.put("storeId", params);
                    }else if (type.equals(Template_ShopHome)) {
                        // Types with no branch here, index and popup, reach the next line with an
                        // empty map and are sent only navCode.
                        sendParam.put("navType", type);
                    }
                    // Added last so that no type branch above can omit it.
                    sendParam.put("navCode", TemplateRequestCode);

                    URLEntity urlEntity;
                    // Banner is the only type sent to nav1002; every other type, including unknown
                    // ones, goes to nav1001.
                    if (type.equals(Template_BANNER)) {
                        urlEntity = URLManager.getURL("nav1002", sendParam);
                        Log.d(TAG, "中插楼层模版请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
                    } else {
                        urlEntity = URLManager.getURL("nav1001", sendParam);
                    }
                    LogUtils.logDebugTag(TAG, "【" + type + "】楼层模版请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
                    // Blocking POST; safe from a UI freeze only because this code is subscribed on
                    // Schedulers.io.
                    String result = App.getAsyncHttpClient().syncPost(urlEntity.url, urlEntity.jsonParams);
                    LogUtils.logDebugTag(TAG, "【" + type + "】楼层模版请求返回报文：" + result);
                    JSONObject root = new JSONObject(result);
                    LinkedHashMap<String, RVItemEntity> resultData;
                    // Success is decided by ResponseManager, not by the HTTP layer, so a reply
                    // that arrives but reports failure takes the branches below.
                    ResponseEntity responseEntity = ResponseManager.parseResponse(result);
                    if (responseEntity.isSuccess()) {
                        JSONObject data = responseEntity.getDataJO();

                        // Banner payloads are never written to the cache, so the banner cache read
                        // above finds nothing this method stored.
                        if (!type.equals(Template_BANNER)) {
                            if(type.equals(Template_INDEX_3)){
                                // Stores the payload under the same key the cache read used, so
                                // the next call's first emission shows this layout.
                                MapCacheBox.put(TemplateCachePrefix+params, data.toString());
                            }else{
                                MapCacheBox.put(TemplateCachePrefix+type, data.toString());
                            }
                        }

                        //更新UI
                        resultData = parseTemplateData(activity, type, data.toString());
                        // Second emission; the observer replaces the cached layout with this one.
                        ee.onNext(resultData);
                    } else if (type.equals(Template_INDEX_3) || type.equals(Template_CLASS)) {
                        //课堂，首页模板兼容处理
                        JSONObject data = responseEntity.getDataJO();
                        if(type.equals(Template_INDEX_3)){
                            MapCacheBox.put(TemplateCachePrefix+params, data.toString());
                        }else{
                            MapCacheBox.put(TemplateCachePrefix+type, data.toString());
                        }
                        //更新UI
                        resultData = parseTemplateData(activity, type, data.toString());
                        // Same caching and emission as the success path, so these two types always
                        // overwrite their cache with the latest reply.
                        ee.onNext(resultData);
                    }
                } catch (Exception e) {
                    // Network, JSON or parse failures end here; the cached map from the first step
                    // may already have been delivered before the error arrives.
                    e.printStackTrace();
                    ee.onError(e);
                    LogUtils.logErrorTag(TAG, "从网络中读取【" + type + "】楼层模版数据错误：" + e.getMessage());
                }
                ee.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(observer);
    }


    /**
     * Routes the raw JSON to one parser per type and returns an empty map for an unknown type,
     * never null. Leyuan and zaojiao share parseZJHomeData, which uses the type to decide whether
     * recommend floors are read. Insertion order of the returned map is the display order of the
     * rows.
     */
    public static LinkedHashMap<String, RVItemEntity> parseTemplateData(Activity activity, String type, String data) {
        // Starting from an empty map makes an unmatched type return a usable empty result.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (Template_AppHome.equals(type)) {
            resultData = parseAppHomeData(type, data);
        } else if (Template_BabyHome.equals(type)) {
            resultData = parseComicBabyData(type, data);
        } else if (Template_ShopHome.equals(type)) {//商城
            resultData = parseShopHomeData(type, data);
        } else if (Template_BabyHome20.equals(type)) {//宝宝明星 2.0
            resultData = parseBabyHomeData20(type, data);
        } else if (Template_LEYUAN.equals(type)) {//乐园
            // Same parser as zaojiao; the type argument makes it stop after the banner for leyuan.
            resultData = parseZJHomeData(type, data);
        } else if (Template_ZAOJIAO.equals(type)) {//早教
            resultData = parseZJHomeData(type, data);
        } else if (Template_ADS_DIALOG.equals(type)) {//AppStart广告
            resultData = parseAdsData(type, data);
        } else if (Template_INDEX_3.equals(type)) {//App 3.0 首页
            resultData = parseIndex3Data(type, data);
        } else if (Template_CLASS.equals(type)) {
            resultData = parseClassData(type, data);
        } else if (Template_GROWUP_CLASS.equals(type)) {
            resultData = parseGrowUpClassData(type, data);
        } else if (Template_BANNER.equals(type)) {
            resultData = parseHomeBanner(type, data);//中插广告
        }
        return resultData;
    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseAppHomeData(String type, String data) {
        // Builds one header-banner row from the first image of the first dataList entry in each
        // kids_banner element, e.g. three banner elements that each have images give three items.
        // Sections are wrapped separately so a missing kids_floor does not remove the banner.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        try {
            // Cache misses arrive as an empty or null string; returning early avoids a
            // JSONException for that common case.
            if (TextUtils.isEmpty(data)) return resultData;

            JSONObject root = new JSONObject(data);
            // getJSONObject throws when "msg" is absent, which sends control to the outer catch
            // and returns the empty map.
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // getJSONArray throws if kids_banner is absent, so that case lands in the catch
                // below and no banner row is added.
                JSONArray kids_banner = msg.getJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        // A banner element without a dataList throws inside getJSONArray, which
                        // abandons the whole banner section, not just that element.
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_Home_HeaderBanner");
                    resultData.put("App_Home_HeaderBanner", new RVItemEntity("App_Home_HeaderBanner", templateEntity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            //【楼层】
            try {
                JSONArray kids_floor = msg.getJSONArray("kids_floor");
                // Each floor has its own try below, so a floor missing title, slogan or dataList
                // is logged and the loop moves on.
                for (int i = 0; i < kids_floor.length(); i++) {
                    JSONObject object = kids_floor.getJSONObject(i);
                    try {
                        String title = object.getString("title");
                        String slogan = object.getString("slogan");
                        JSONArray dataList = object.getJSONArray("dataList");
                        List<TemplateGroupEntity> groupList = new ArrayList<>();
                        if (dataList != null && dataList.length() > 0) {
                            for (int j = 0; j < dataList.length(); j++) {
                                JSONObject dataObject = dataList.getJSONObject(j);
                                // optJSONArray returns null instead of throwing, so dataList
                                // entries without images are skipped rather than aborting the
                                // floor.
                                JSONArray images = dataObject.optJSONArray("images");
                                if (images != null && images.length() > 0) {
                                    TemplateGroupEntity gEntity = new TemplateGroupEntity();
                                    List<TemplateItemEntity> itemList = new ArrayList<>();

                                    for (int k = 0; k < images.length(); k++) {
                                        itemList.add(parseItem(images.getJSONObject(k)));
                                    }
                                    gEntity.setItemList(itemList);
                                    groupList.add(gEntity);
                                }
                            }
                        }
                        TemplateEntity templateEntity = new TemplateEntity();
                        templateEntity.setTitle(title);
                        templateEntity.setSlogan(slogan);
                        templateEntity.setGroupList(groupList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseComicBabyData(String type, String data) {
        // Parses the comic home page without an empty-string check; a null or empty input makes
        // the JSONObject constructor throw and the outer catch returns an empty map. Rows come out
        // as banner, spacer, then one row per recognised floor.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                JSONArray kids_banner = msg.getJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    // Unlike parseAppHomeData, only the first kids_banner element is read, but
                    // each of its dataList entries adds its first image, e.g. a dataList of four
                    // entries gives four banner items.
                    JSONObject object = kids_banner.getJSONObject(0);
                    JSONArray dataList = object.getJSONArray("dataList");
                    if (dataList != null && dataList.length() > 0) {
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONArray images = dataList.getJSONObject(i).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("Comic_Home_Banner");
                    resultData.put("Comic_Home_Banner", new RVItemEntity("Comic_Home_Banner", templateEntity));
                }
            } catch (Exception e) {
                // Failures in this parser are printed but not sent to LogUtils, unlike the other
                // parsers.
                e.printStackTrace();
            }
            // The random UUID keeps spacer keys unique, so several spacer rows can sit in the
            // LinkedHashMap without replacing each other.
            resultData.put("ComicSpace" + UUID.randomUUID(), new RVItemEntity("ComicSpace", new Object()));

            //【楼层】
//        WD_PAD_FLOOR_TMP_02 专题-IP推荐
//        WD_PAD_FLOOR_TMP_03 图书推荐
            try {
                // optJSONArray lets a missing kids_data simply skip the floors; the banner and
                // spacer rows stay.
                JSONArray kids_data = msg.optJSONArray("kids_data");
                if (kids_data != null && kids_data.length() > 0) {
                    for (int i = 0; i < kids_data.length(); i++) {
                        JSONObject object = kids_data.getJSONObject(i);
                        // title, slogan, tmpCode and dataList are all required; one missing field
                        // throws out of the loop and drops that floor and every floor after it.
                        String title = object.getString("title");
                        String slogan = object.getString("slogan");
                        String tmpCode = object.getString("tmpCode");
                        JSONArray dataList = object.getJSONArray("dataList");
                        List<TemplateItemEntity> itemList = new ArrayList<>();

                        if (dataList != null && dataList.length() > 0) {
                            // Only the first dataList entry's images become items, in array order.
                            JSONObject dataObject = dataList.getJSONObject(0);
                            JSONArray images = dataObject.optJSONArray("images");
                            if (images != null && images.length() > 0) {
                                for (int k = 0; k < images.length(); k++) {
                                    itemList.add(parseItem(images.getJSONObject(k)));
                                }
                            }
                        }
                        TemplateEntity templateEntity = new TemplateEntity();
                        templateEntity.setTitle(title);
                        templateEntity.setSlogan(slogan);
                        templateEntity.setItemList(itemList);
                        // Only these two tmpCodes produce rows; floors with any other code are
                        // parsed and then discarded.
                        if ("WD_PAD_FLOOR_TMP_03".equals(tmpCode)) {
                            templateEntity.setTempCode("Comic_Home_Album");
                            // The floor index suffix keeps two album floors from sharing a key,
                            // e.g. album floors at indexes 0 and 2 give keys Comic_Home_Album0 and
                            // Comic_Home_Album2.
                            resultData.put("Comic_Home_Album" + i, new RVItemEntity("Comic_Home_Album", templateEntity));
                        } else if ("WD_PAD_FLOOR_TMP_02".equals(tmpCode)) {
                            templateEntity.setTempCode("Comic_Home_IP");
                            resultData.put("Comic_Home_IP" + i, new RVItemEntity("Comic_Home_IP", templateEntity));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }


    //数据解析生成
    //播放器楼层解析
    public static LinkedHashMap<String, RVItemEntity> parseBabyHomeData20(String type, String data) {
        // Parses the video page used for the video type: a banner from kids_display, one row per
        // recognised kids_type entry, and one IP-list row per dataList entry of each
        // WD_STAR_FLOOR_TMP_01 floor, separated by spacer rows.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // This page keeps its banner under kids_display rather than kids_banner; if the
                // key is missing the catch below skips the banner only.
                JSONArray kids_banner = msg.getJSONArray("kids_display");

                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    // At most one banner item results: the first image of the first dataList entry
                    // of the first element.
                    JSONObject object = kids_banner.getJSONObject(0);
                    JSONArray dataList = object.getJSONArray("dataList");
                    if (dataList != null && dataList.length() > 0) {
                        JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                        if (images != null && images.length() > 0) {
                            itemList.add(parseItem(images.getJSONObject(0)));
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("Baby_Home_Banner");
                    resultData.put("Baby_Home_Banner", new RVItemEntity("Baby_Home_Banner", templateEntity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            // Spacer after the banner slot, added even when the banner section failed.
            resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));
            //【上方信息栏】
            try {
                // optJSONArray means a missing kids_type skips the section instead of throwing.
                JSONArray kids_type = msg.optJSONArray("kids_type");
                if (kids_type != null) {
                    for (int i = 0; i < kids_type.length(); i++) {
                        JSONObject object = kids_type.getJSONObject(i);
                        try {
                            String title = object.getString("title");
                            String slogan = object.getString("slogan");

                            JSONArray dataList = object.getJSONArray("dataList");
                            List<TemplateItemEntity> itemList = new ArrayList<>();

                            if (dataList != null && dataList.length() > 0) {
                                JSONObject dataObject = dataList.getJSONObject(0);
                                JSONArray images = dataObject.optJSONArray("images");
                                if (images != null && images.length() > 0) {
                                    for (int k = 0; k < images.length(); k++) {
                                        itemList.add(parseItem(images.getJSONObject(k)));
                                    }
                                }
                            }
                            TemplateEntity templateEntity = new TemplateEntity();
                            templateEntity.setTitle(title);
                            templateEntity.setSlogan(slogan);
                            templateEntity.setItemList(itemList);
                            // The three tmpCodes map to fixed keys, so a later entry with the same
                            // code replaces the earlier entity while keeping the earlier position
                            // in the map.
                            if ("WD_STAR_TYPE_TMP_01".equals(object.optString("tmpCode"))) {
                                templateEntity.setTempCode("Baby_Home_IPTuiJian");
                                resultData.put("Baby_Home_IPTuiJian", new RVItemEntity("Baby_Home_IPTuiJian", templateEntity));
                            } else if ("WD_STAR_TYPE_TMP_02".equals(object.optString("tmpCode"))) {
                                templateEntity.setTempCode("Baby_Home_Bestv");
                                resultData.put("Baby_Home_Bestv", new RVItemEntity("Baby_Home_Bestv", templateEntity));
                            } else if ("WD_VIDEO_TYPE_TMP_01".equals(object.optString("tmpCode"))) {
                                templateEntity.setTempCode("Baby_Home_IPList20");
                                resultData.put("Baby_Home_IPList20", new RVItemEntity("Baby_Home_IPList20", templateEntity));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                        }
                        // Runs after the inner try, so each kids_type entry adds a spacer even
                        // when that entry failed to parse or had an unknown tmpCode.
                        resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            //【IP列表】
            try {
                JSONArray kids_floor = msg.optJSONArray("kids_floor");
                if (kids_floor != null) {
                    for (int i = 0; i < kids_floor.length(); i++) {
                        JSONObject object = kids_floor.getJSONObject(i);
                        // Only floors with this tmpCode produce rows; optString returns an empty
                        // string for a missing code, which matches nothing.
                        if ("WD_STAR_FLOOR_TMP_01".equals(object.optString("tmpCode"))) {
                            JSONArray dataList = object.optJSONArray("dataList");
                            if (dataList != null && dataList.length() > 0) {
                                for (int j = 0; j < dataList.length(); j++) {
                                    // Each dataList entry becomes its own row, so a floor with
                                    // five entries adds five IP-list rows.
                                    TemplateEntity templateEntity = new TemplateEntity();
                                    JSONObject dataObject = dataList.getJSONObject(j);
                                    JSONArray images = dataObject.optJSONArray("images");
                                    List<TemplateItemEntity> itemList = new ArrayList<>();
                                    if (images != null && images.length() > 0) {
                                        for (int k = 0; k < images.length(); k++) {
                                            itemList.add(parseItem(images.getJSONObject(k)));
                                        }
                                    }
                                    templateEntity.setItemList(itemList);
                                    templateEntity.setTempCode("Baby_Home_IPList");
                                    // The key uses j, the index within this floor's dataList, so
                                    // it restarts at 0 on every matching floor and a later floor
                                    // with the same index replaces the earlier row in place.
                                    resultData.put("Baby_Home_IPList_" + j, new RVItemEntity("Baby_Home_IPList", templateEntity));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            // Trailing spacer after the IP list, added whether or not the list produced rows.
            resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }
        return resultData;
    }


    //数据解析生成
    //播放器楼层解析
    public static LinkedHashMap<String, RVItemEntity> parseBabyHomeData(String type, String data) {
        // Same layout as parseBabyHomeData20 with two differences: kids_type and kids_floor are
        // read with getJSONArray, so a missing array aborts that section through its catch, and
        // only the first two kids_type codes are recognised.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                JSONArray kids_banner = msg.getJSONArray("kids_display");

                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    JSONObject object = kids_banner.getJSONObject(0);
                    JSONArray dataList = object.getJSONArray("dataList");
                    if (dataList != null && dataList.length() > 0) {
                        JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                        if (images != null && images.length() > 0) {
                            itemList.add(parseItem(images.getJSONObject(0)));
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("Baby_Home_Banner");
                    resultData.put("Baby_Home_Banner", new RVItemEntity("Baby_Home_Banner", templateEntity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));
            //【上方信息栏】
            try {
                // Throws when kids_type is absent; the catch then skips all type rows and their
                // spacers.
                JSONArray kids_type = msg.getJSONArray("kids_type");
                for (int i = 0; i < kids_type.length(); i++) {
                    JSONObject object = kids_type.getJSONObject(i);
                    try {
                        String title = object.getString("title");
                        String slogan = object.getString("slogan");

                        JSONArray dataList = object.getJSONArray("dataList");
                        List<TemplateItemEntity> itemList = new ArrayList<>();

                        if (dataList != null && dataList.length() > 0) {
                            JSONObject dataObject = dataList.getJSONObject(0);
                            JSONArray images = dataObject.optJSONArray("images");
                            if (images != null && images.length() > 0) {
                                for (int k = 0; k < images.length(); k++) {
                                    itemList.add(parseItem(images.getJSONObject(k)));
                                }
                            }
                        }
                        TemplateEntity templateEntity = new TemplateEntity();
                        templateEntity.setTitle(title);
                        templateEntity.setSlogan(slogan);
                        templateEntity.setItemList(itemList);
                        if ("WD_STAR_TYPE_TMP_01".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("Baby_Home_IPTuiJian");
                            resultData.put("Baby_Home_IPTuiJian", new RVItemEntity("Baby_Home_IPTuiJian", templateEntity));
                        } else if ("WD_STAR_TYPE_TMP_02".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("Baby_Home_Bestv");
                            resultData.put("Baby_Home_Bestv", new RVItemEntity("Baby_Home_Bestv", templateEntity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                    }
                    // As in the 2.0 parser, each kids_type entry adds a spacer whether or not it
                    // produced a row.
                    resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            //【IP列表】
            try {
                // A missing kids_floor throws here; the trailing spacer below is still added.
                JSONArray kids_floor = msg.getJSONArray("kids_floor");
                for (int i = 0; i < kids_floor.length(); i++) {
                    JSONObject object = kids_floor.getJSONObject(i);
                    if ("WD_STAR_FLOOR_TMP_01".equals(object.optString("tmpCode"))) {
                        JSONArray dataList = object.optJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            for (int j = 0; j < dataList.length(); j++) {
                                TemplateEntity templateEntity = new TemplateEntity();
                                JSONObject dataObject = dataList.getJSONObject(j);
                                JSONArray images = dataObject.optJSONArray("images");
                                List<TemplateItemEntity> itemList = new ArrayList<>();
                                if (images != null && images.length() > 0) {
                                    for (int k = 0; k < images.length(); k++) {
                                        itemList.add(parseItem(images.getJSONObject(k)));
                                    }
                                }
                                templateEntity.setItemList(itemList);
                                templateEntity.setTempCode("Baby_Home_IPList");
                                resultData.put("Baby_Home_IPList_" + j, new RVItemEntity("Baby_Home_IPList", templateEntity));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            resultData.put("Baby_Home_Space" + UUID.randomUUID(), new RVItemEntity("Baby_Home_Space", new Object()));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseGrowUpClassData(String type, String data) {
        // Builds the single growth-class banner row, with the first image of the first dataList
        // entry in each kids_banner element as one item.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // optJSONArray turns a missing kids_banner into the else branch instead of an
                // exception.
                JSONArray kids_banner = msg.optJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_Home_TODAY_GROWUP_CLASS");
                    resultData.put("App_Home_TODAY_GROWUP_CLASS", new RVItemEntity("App_Home_TODAY_GROWUP_CLASS", templateEntity));
                } else {
                    // The key is kept with a null value when there is no banner, so the consumer
                    // gets a present-but-empty slot rather than a missing key.
                    resultData.put("App_Home_TODAY_GROWUP_CLASS", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }
        return resultData;
    }


    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseClassData(String type, String data) {
        // Builds one header-banner row for the class page from the first kids_banner element only,
        // taking the first image of each dataList entry. It uses the same row key as
        // parseIndex3Data.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // getJSONArray throws on a missing kids_banner, so that case goes to the catch and
                // no null placeholder is added, unlike an empty array.
                JSONArray kids_banner = msg.getJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    JSONObject object = kids_banner.getJSONObject(0);
                    JSONArray dataList = object.getJSONArray("dataList");
                    if (dataList != null && dataList.length() > 0) {
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONArray images = dataList.getJSONObject(i).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_NEW_INDEX_HeaderBanner");
                    resultData.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateEntity));
                } else {
                    // An empty banner array leaves the key with a null value.
                    resultData.put("App_NEW_INDEX_HeaderBanner", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    //数据解析生成（中插楼层）
    public static LinkedHashMap<String, RVItemEntity> parseHomeBanner(String type, String data) {
        // Builds the mid-page banner row from the first image of the first dataList entry in each
        // kids_banner element; a missing or empty array yields the key with a null value.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                JSONArray kids_banner = msg.optJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        // A banner element without dataList throws, and the catch discards the
                        // whole row, including items already gathered.
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_Banner_CENTER");
                    resultData.put("App_Banner_CENTER", new RVItemEntity("App_Banner_CENTER", templateEntity));
                } else {
                    // Null value marks the banner slot as present but empty for the consumer.
                    resultData.put("App_Banner_CENTER", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    //数据解析生成
    //3.0
    public static LinkedHashMap<String, RVItemEntity> parseIndex3Data(String type, String data) {
        // Builds the new home header banner; the row key appears in the result whenever data is
        // non-empty, with a null value if there is no banner or any exception occurs.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;

        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                JSONArray kids_banner = msg.optJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_NEW_INDEX_HeaderBanner");
                    resultData.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateEntity));
                } else {
                    // Also covers an absent kids_banner, since optJSONArray returns null instead
                    // of throwing.
                    resultData.put("App_NEW_INDEX_HeaderBanner", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                // Putting the null placeholder in the catch too means a malformed banner still
                // yields the key.
                resultData.put("App_NEW_INDEX_HeaderBanner", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            // Reached when data is not valid JSON or has no "msg"; the null placeholder is still
            // added so the key is present.
            resultData.put("App_NEW_INDEX_HeaderBanner", null);
        }

        return resultData;

    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseAdsData(String type, String data) {
        // Builds the start-up popup row from the first image of the first dataList entry of each
        // kids_banner element, using the template code itself as the row key.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;

        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // A missing kids_banner throws into the catch and an empty one skips the if;
                // either way the map stays empty with no null placeholder.
                JSONArray kids_banner = msg.getJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("WD_POPUP_BANNER_TMP_01");
                    resultData.put("WD_POPUP_BANNER_TMP_01", new RVItemEntity("WD_POPUP_BANNER_TMP_01", templateEntity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }
        return resultData;
    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseZJHomeData(String type, String data) {
        // Shared by leyuan and zaojiao: both get the common banner row, and only zaojiao goes on
        // to read kids_floor for the recommend row.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;

        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                JSONArray kids_banner = msg.optJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                // Parsed once and used twice, added to the row and stored in the
                                // static homeBannerList.
                                TemplateItemEntity templateItemEntity = parseItem(images.getJSONObject(0));
                                itemList.add(templateItemEntity);
                                // Overwritten per banner element, so after the loop it holds the
                                // item from the last element that had images, e.g. with three
                                // banner elements it is the third one's item.
                                homeBannerList = templateItemEntity;
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("App_Banner_COMMON");
                    resultData.put("App_Banner_COMMON", new RVItemEntity("App_Banner_COMMON", templateEntity));
                } else {
                    // No banners leaves the key with a null value.
                    resultData.put("App_Banner_COMMON", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            // Leyuan returns here with the banner slot only.
            if (!type.equals(Template_ZAOJIAO)) {
//                需要解析的楼层模版就没有
                return resultData;
            }
            //【推荐楼层】
            try {
                JSONArray kids_floor = msg.optJSONArray("kids_floor");
                // A missing kids_floor still yields the recommend key, with a null value; a
                // present array with no matching tmpCode yields no key at all.
                if (kids_floor == null) {
                    resultData.put("ZAOJIAO_Home_RECOMMEND", null);
                    return resultData;
                }
                for (int i = 0; i < kids_floor.length(); i++) {
                    JSONObject object = kids_floor.getJSONObject(i);
                    try {
                        // title, slogan and dataList are required; a missing one throws into the
                        // per-floor catch and drops only that floor.
                        String title = object.getString("title");
                        String slogan = object.getString("slogan");
                        JSONArray dataList = object.getJSONArray("dataList");
                        List<TemplateGroupEntity> groupList = new ArrayList<>();
                        if (dataList != null && dataList.length() > 0) {
                            for (int j = 0; j < dataList.length(); j++) {
                                JSONObject dataObject = dataList.getJSONObject(j);
                                JSONArray images = dataObject.optJSONArray("images");
                                if (images != null && images.length() > 0) {
                                    TemplateGroupEntity gEntity = new TemplateGroupEntity();
                                    List<TemplateItemEntity> itemList = new ArrayList<>();
                                    // Takes the image at index 1, the second element, as the
                                    // group's only item; an images array of length one makes
                                    // getJSONObject throw, and the per-floor catch drops that
                                    // floor.
                                    itemList.add(parseItem(images.getJSONObject(1)));
                                    gEntity.setItemList(itemList);
                                    groupList.add(gEntity);
                                }
                            }
                        }
                        TemplateEntity templateEntity = new TemplateEntity();
                        templateEntity.setTitle(title);
                        templateEntity.setSlogan(slogan);
                        templateEntity.setGroupList(groupList);

                        // Only this tmpCode produces a row, under a fixed key, so a later matching
                        // floor replaces an earlier one.
                        if ("WD_MAIN2_FLOOR_TMP_01".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("ZAOJIAO_Home_RECOMMEND");
                            resultData.put("ZAOJIAO_Home_RECOMMEND", new RVItemEntity("ZAOJIAO_Home_RECOMMEND", templateEntity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    //数据解析生成
    public static LinkedHashMap<String, RVItemEntity> parseShopHomeData(String type, String data) {
        // Builds the shop home page: a header banner from the first image of the first dataList
        // entry in each kids_banner element, then one row per recognised kids_floor floor. Each
        // floor row holds groups, one group per dataList entry that has images, and each group
        // keeps all of that entry's images as items.
        LinkedHashMap<String, RVItemEntity> resultData = new LinkedHashMap<>();
        if (TextUtils.isEmpty(data)) return resultData;
        try {
            JSONObject root = new JSONObject(data);
            JSONObject msg = root.getJSONObject("msg");
            //广告位
            //【广告位】
            try {
                // getJSONArray throws on a missing kids_banner, so the banner row is skipped while
                // floors are still read below.
                JSONArray kids_banner = msg.getJSONArray("kids_banner");
                if (kids_banner != null && kids_banner.length() > 0) {
                    List<TemplateItemEntity> itemList = new ArrayList<>();
                    for (int i = 0; i < kids_banner.length(); i++) {
                        JSONObject object = kids_banner.getJSONObject(i);
                        JSONArray dataList = object.getJSONArray("dataList");
                        if (dataList != null && dataList.length() > 0) {
                            JSONArray images = dataList.getJSONObject(0).getJSONArray("images");
                            if (images != null && images.length() > 0) {
                                itemList.add(parseItem(images.getJSONObject(0)));
                            }
                        }
                    }
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setItemList(itemList);
                    templateEntity.setTempCode("Shop_Home_HeaderBanner");
                    resultData.put("Shop_Home_HeaderBanner", new RVItemEntity("Shop_Home_HeaderBanner", templateEntity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
            //【楼层】
            try {
                // A missing kids_floor throws into the outer floor catch, leaving only the banner
                // row.
                JSONArray kids_floor = msg.getJSONArray("kids_floor");
                for (int i = 0; i < kids_floor.length(); i++) {
                    JSONObject object = kids_floor.getJSONObject(i);
                    try {
                        String title = object.getString("title");
                        String slogan = object.getString("slogan");
                        JSONArray dataList = object.getJSONArray("dataList");
                        List<TemplateGroupEntity> groupList = new ArrayList<>();
                        if (dataList != null && dataList.length() > 0) {
                            for (int j = 0; j < dataList.length(); j++) {
                                JSONObject dataObject = dataList.getJSONObject(j);
                                JSONArray images = dataObject.optJSONArray("images");
                                if (images != null && images.length() > 0) {
                                    TemplateGroupEntity gEntity = new TemplateGroupEntity();
                                    List<TemplateItemEntity> itemList = new ArrayList<>();

                                    // Unlike the banner, every image in a group is kept, in array
                                    // order.
                                    for (int k = 0; k < images.length(); k++) {
                                        itemList.add(parseItem(images.getJSONObject(k)));
                                    }
                                    gEntity.setItemList(itemList);
                                    groupList.add(gEntity);
                                }
                            }
                        }
                        TemplateEntity templateEntity = new TemplateEntity();
                        templateEntity.setTitle(title);
                        templateEntity.setSlogan(slogan);
                        templateEntity.setGroupList(groupList);
                        // The three mall tmpCodes map to fixed keys; floors with other codes are
                        // built and then dropped, and a repeated code replaces the earlier row in
                        // place.
                        if ("WD_MALL_FLOOR_TMP_01".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("Shop_Home_ReXiaoBaoKuan");
                            resultData.put("Shop_Home_ReXiaoBaoKuan", new RVItemEntity("Shop_Home_ReXiaoBaoKuan", templateEntity));
                        } else if ("WD_MALL_FLOOR_TMP_02".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("Shop_Home_BaoBaoZhuanXiang");
                            resultData.put("Shop_Home_BaoBaoZhuanXiang", new RVItemEntity("Shop_Home_BaoBaoZhuanXiang", templateEntity));
                        } else if ("WD_MALL_FLOOR_TMP_03".equals(object.optString("tmpCode"))) {
                            templateEntity.setTempCode("Shop_Home_BaoBaoXiHuan");
                            resultData.put("Shop_Home_BaoBaoXiHuan", new RVItemEntity("Shop_Home_BaoBaoXiHuan", templateEntity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "【" + type + "】楼层数据解析错误:" + e.getMessage());
        }

        return resultData;
    }

    /**
     * Copies the item fields from one image object into a TemplateItemEntity; every parser above
     * uses it for each item.
     */
    public static TemplateItemEntity parseItem(JSONObject object) {
        TemplateItemEntity itemEntity = new TemplateItemEntity();
        // A null object yields an entity with no fields set rather than a NullPointerException.
        if (object == null) return itemEntity;
        // optString returns an empty string for a missing key, so absent fields become empty
        // strings, never null, on the entity.
        itemEntity.setId(object.optString("id"));
        itemEntity.setTitle(object.optString("title"));
        itemEntity.setSlogan(object.optString("slogan"));
        itemEntity.setTargetType(object.optString("targetType"));
        itemEntity.setTargetId(object.optString("targetId"));
        itemEntity.setVideoWord(object.optString("videoWord"));
        itemEntity.setSearchDesc(object.optString("searchDesc"));
        itemEntity.setSearchKey(object.optString("searchKey"));
        itemEntity.setLinkUrl(object.optString("linkUrl"));
        itemEntity.setImgSrc(object.optString("imgSrc"));
        itemEntity.setPrice(object.optString("price"));
        itemEntity.setColorValue(object.optString("colorValue"));
        itemEntity.setIpType(object.optString("ipType"));
        itemEntity.setFdnCode(object.optString("fdnCode"));
        itemEntity.setTopicItemId(object.optString("topicItemId"));
        //埋点码
        itemEntity.setPointCode(object.optString("pointCode"));
        return itemEntity;

    }


}
