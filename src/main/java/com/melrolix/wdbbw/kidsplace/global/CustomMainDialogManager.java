/*
 * Fetches the home-page popup ads from the "adlist1001" endpoint, keeps those that pass the
 * version check, and stores a per-ad shown count in shared preferences under "sp_ad_list" as a
 * JSON list. getHomeADV parses the response off the main thread and merges it with that stored
 * list; if the server time falls on a different day from the last stored one, every count restarts
 * at "0". Back on the main thread it picks an ad whose stored count is below the server's limit
 * and hands it to show. show builds the dialog and displays it only after the image loads and the
 * host is MainActivity on its index fragment, then adds one to that ad's count. The static flags
 * dyMinute, isSameTime and isADShow carry state between these steps. loadTaocanData posts a coupon
 * claim for the dialog's button and dismisses the dialog on success.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.HomeAdvEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.cocos.CoreDetail;
import com.melrolix.wdbbw.kidsplace.module.index.IndexFragment;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import analytics.tracker.Tracker;
import app.ui.util.DisplayUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomMainDialogManager {
    public static final String TAG = "CustomMainDialogManager";//打印tag
    /**
     * Set by getHomeADV: true when at least five whole minutes have passed since
     * "sp_ad_show_time", or when no such time is stored. It gates the result only when
     * isColograised is false.
     */
    public static boolean dyMinute =true;
    /**
     * Keeps its previous value, starting as true, whenever no earlier response time is stored, so
     * the first run after install counts as the same day.
     */
    public static  Boolean isSameTime=true;// 本次接口返回时间与上次是否同一天
    /**
     * True from the moment the dialog is displayed until close, back key, jump, coupon claim or
     * dismiss clears it. While it is true, getHomeADV returns no ads in either mode, so a second
     * dialog is not stacked.
     */
    public static Boolean isADShow = false;

    /**
     * Holds the last message from the coupon endpoint. The error paths of loadTaocanData toast
     * whatever value it holds at that point, which is this initial text if no response has arrived
     * yet.
     */
    public static String msg = "领取异常";

    /**
     * 方法描述：获取首页广告列表数据
     */
    public static void getHomeADV(final Context context, final CustomDialogListener listener,final boolean isColograised,final boolean isShowDialog) {
        try {
            // When the user is not logged in, the first-login flag is sent as an empty string. The
            // stored login time is sent either way.
            String flagString = App.getSharePreference().getString("sp_is_first_login");
            String timeString = App.getSharePreference().getString("sp_is_first_login_time");
            Map<String, Object> params = new HashMap<>();
            if (!LoginManager.isLogined()){
                flagString="";
            }
            params.put("versionType",  "1");
            params.put("isFirstLogin",  flagString);
            params.put("loginTime", timeString);
            // A lookup failure leaves urlEntity null, so the method logs and returns before any
            // request is made.
            URLEntity urlEntity = null;
            try {
                urlEntity = URLManager.getURL("adlist1001", params);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (urlEntity == null) {


                Log.e(TAG, "获取URL错误：URL_adlist1001=growthcourse1005");
                return;
            }
            LogUtils.logDebugTag(TAG, "URL_adlist1001：" + urlEntity.url
                    + "  参数：" + urlEntity.jsonParams);


            // Thread hops: the request runs on io, parsing and cache merging run on computation,
            // and the dialog work runs on the main thread. Shared preferences are therefore
            // written from more than one thread over one call.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<HomeAdvEntity>>() {
                        @Override
                        public List<HomeAdvEntity> apply(String response) throws Exception {
                            // Two lists are built from the same entries. adList becomes cache
                            // entries whose displayRules is overwritten with a shown count.
                            // entityList keeps the server's displayRules as the limit, plus coding
                            // for tracking, and it is what reaches onNext.
                            List<HomeAdvEntity> adList = new ArrayList<>();
                            List<HomeAdvEntity> entityList = new ArrayList<>();// 服务端返回的经过版本筛选后的广告列表集合
                            Log.d(TAG, "apply: " + response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);

                            //是否同一天
                            try{
                                // The server's time is turned into "yyyy-MM-dd HH:mm:ss" so it can
                                // be compared with the value stored from the previous response.
                                String dyTime = responseEntity.getTime();
                                String nowTime = dealDateFormat(dyTime);
                                String oldTime =  App.getSharePreference().getString("sp_result_time");
                                String adTime =  App.getSharePreference().getString("sp_ad_show_time");

                                // With no stored previous time, neither isSameTime nor dyMinute is
                                // touched on this call.
                                if (!TextUtils.isEmpty(oldTime)){
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date dateOld = new Date();
                                    Date dateNow = new Date();
                                    try {
                                        // If either parse fails, both dates keep the current time,
                                        // so isSameDate returns true and the cache is kept.
                                        dateOld = format.parse(oldTime);
                                        dateNow = format.parse(nowTime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    isSameTime = isSameDate(dateOld,dateNow);
                                  // 重新进入APP 5分钟内只展示一次；
                                    String dySowTime =  format.format(new Date());
                                    if (!TextUtils.isEmpty(adTime)){
                                        int minute = getGapMinutes(adTime,dySowTime);
                                        if(minute>=5){
                                            dyMinute = true;
                                        }else {
                                            dyMinute = false;
                                        }
                                    }else {
                                        dyMinute = true;
                                    }
                                }

                                // Stored after the comparison, so the next call compares against
                                // this response's time.
                                App.getSharePreference().putString("sp_result_time",nowTime);
                            }catch (Exception e){}

                            // A failed response or one with no data leaves the cache untouched,
                            // and only the empty entityList is returned, which onNext ignores.
                            if (responseEntity.isSuccess()) {
                                JSONObject dataJO = responseEntity.getDataJO();
                                if (dataJO != null) {
                                    try {
                                        JSONArray newkidAdList = dataJO.optJSONArray("newkidAdList");
                                        if (newkidAdList != null) {
                                            for (int i = 0; i < newkidAdList.length(); i++) {
                                                JSONObject object = newkidAdList.optJSONObject(i);
                                                String adImg = object.optString("adImg");
                                                String adUrl = object.optString("adUrl");
                                                String coding = object.optString("coding");
                                                String id = object.optString("id");
                                                String version = object.optString("version");
                                                String androidVersionLower = object.optString("androidVersionLower");
                                                String androidVersionUpper = object.optString("androidVersionUpper");
                                                String displayRules = object.optString("displayRules");
                                                String name = object.optString("name");
                                                String type = object.optString("type");
                                                String isCheck = object.optString("isCheck");
                                                String activityId = object.optString("activityId");

                                                // A literal "null" string from the server is treated
                                                // the same as an empty value.
                                                if (TextUtils.isEmpty(name)||"null".equals(name)){
                                                    name="";
                                                }
                                                String content =  object.optString("content");
                                                if (TextUtils.isEmpty(content)||"null".equals(content)){
                                                    content="";
                                                }
                                                // 判断版本信息

                                                boolean showAdv = isShowAdv(version,androidVersionLower,androidVersionUpper);
                                                if (showAdv) {
                                                    // 走版本控制
                                                    HomeAdvEntity entity = new HomeAdvEntity();
                                                    entity.setAdImg(adImg);
                                                    entity.setAdUrl(adUrl);
                                                    entity.setId(id);
                                                    entity.setName(name);
                                                    entity.setContent(content);
                                                    entity.setType(type);
                                                    entity.setIsCheck(isCheck);
                                                    entity.setActivityId(activityId);
                                                    entity.setDisplayRules(displayRules);
                                                    adList.add(entity);

                                                    // Separate objects are needed because the adList
                                                    // copies may get displayRules "0" and be saved,
                                                    // while these copies must keep the server's limit.
                                                    HomeAdvEntity entity1 = new HomeAdvEntity();
                                                    entity1.setAdImg(adImg);
                                                    entity1.setAdUrl(adUrl);
                                                    entity1.setId(id);
                                                    entity1.setName(name);
                                                    entity1.setContent(content);
                                                    entity1.setType(type);
                                                    entity1.setIsCheck(isCheck);
                                                    entity1.setActivityId(activityId);
                                                    entity1.setDisplayRules(displayRules);
                                                    entity1.setCoding(coding);


                                                    entityList.add(entity1);
                                                }

                                            }

                                            // The cache is rewritten only when at least one ad
                                            // passed the version check. An empty result leaves the
                                            // old counts in place.
                                            if (adList.size() > 0){

                                                List<HomeAdvEntity> mCacheList = getADList();

                                                //数据展示打印
                                                logrizhi("**********当前缓存返回的的广告要展示的数据start************");
                                                if (mCacheList!=null&&mCacheList.size()>0){
                                                    for (int z = 0;z<mCacheList.size();z++){
                                                        logrizhi("name: "+mCacheList.get(z).getName()+" 次数:"+mCacheList.get(z).getDisplayRules());
                                                    }
                                                }
                                                logrizhi("**********当前缓存返回的广告要展示的数据end************");

                                                if (mCacheList!=null&&mCacheList.size()>0){

                                                    // Same day: existing counts are kept, and ads new to
                                                    // the cache are appended with count "0". Cached ads
                                                    // that the server no longer returns stay in the
                                                    // list.
                                                    if (isSameTime){
                                                        // 遍历
                                                        for (int i = 0; i < adList.size(); i++) {
                                                            HomeAdvEntity entity = adList.get(i);
                                                            for (int j = 0; j < mCacheList.size(); j++) {
                                                                HomeAdvEntity homeAdvEntity = mCacheList.get(j);
                                                                boolean isIdSame = entity.getId().equals(homeAdvEntity.getId());
                                                                if (isIdSame) {
                                                                    //id相等，
                                                                        if (TextUtils.isEmpty(entity.getDisplayRules())||"-1".equals(entity.getDisplayRules())){

                                                                            if (isColograised&&App.isColdLaunch&&isShowDialog){
                                                                                // 后台无限制，APP重启IndexFragment 进来要进行判断。要展示。
                                                                                homeAdvEntity.setDisplayRules("0");
                                                                            }

                                                                        }

                                                                }
                                                            }
                                                        }

                                                        // 再判断返回的集合里的元素 在缓存中是否有
                                                        for (int i = 0; i < adList.size(); i++) {
                                                            HomeAdvEntity entity = adList.get(i);
                                                            boolean isExist = isCunZai(entity.getId(),mCacheList);
                                                            if (!isExist){
                                                                // 不存在
                                                                entity.setDisplayRules("0");
                                                                mCacheList.add(entity);
                                                            }
                                                        }
                                                        saveADList(mCacheList);
                                                    }else {
                                                        // 不同一天，都设置为0；
                                                        for (HomeAdvEntity entity: adList){
                                                            entity.setDisplayRules("0");
                                                        }
                                                        saveADList(adList);
                                                    }
                                                }else {
                                                    // 缓存里面没有数据次数都设置为0，保存到本地
                                                    for (HomeAdvEntity entity: adList){
                                                        entity.setDisplayRules("0");
                                                    }
                                                    saveADList(adList);
                                                }

                                            }
                                        }
                                    }catch (Exception e){
                                        // 解析异常时忽略，继续后续处理
                                    }
                                }

                            }
                            // The logging below only prints the server list and the cache as it
                            // reads back after the save. It does not change the result.
                            logrizhi("#######@&%……@￥……&@￥@######处理完逻辑后######……#￥@@……@&@￥@#############");
                            logrizhi("**********当前接口返回的的广告数据start************");
                            if (entityList.size() > 0) {
                                for (int i = 0; i < entityList.size(); i++) {
                                    logrizhi("title: "+entityList.get(i).getName()+" 次数:"+entityList.get(i).getDisplayRules());
                                }
                            }
                            logrizhi("**********当前接口返回的广告数据end************");

                            //数据展示打印
                            List<HomeAdvEntity> mList = getADList();
                            logrizhi("**********当前缓存返回的的广告要展示的数据start************");
                            if (mList!=null&&mList.size()>0){
                                for (int z = 0;z<mList.size();z++){
                                    logrizhi("title: "+mList.get(z).getName()+" 次数:"+mList.get(z).getDisplayRules());
                                }
                            }
                            logrizhi("**********当前缓存返回的广告要展示的数据end************");




                            // isColograised skips the five-minute check, and only isADShow can
                            // block it. Example: isColograised false and the last close was 3
                            // minutes ago, so dyMinute is false and null is returned.
                            if (isColograised){
                                 if (!isADShow){
                                     return entityList;
                                   }else {

                                     // Under RxJava 2 a null from map ends the stream through
                                     // onError, which is empty here, so onNext does not run and no
                                     // dialog appears.
                                     return null;
                                    }
                                }else {
                                      if (dyMinute&&!isADShow){
                                        return entityList;
                                 }else {
                                        return null;
                                 }
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<HomeAdvEntity>>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<HomeAdvEntity> adList) {
                            try {
                                if (adList != null && adList.size() > 0){
                                    List<HomeAdvEntity> mCacheList = CustomMainDialogManager.getADList();
                                    // An empty or missing cache shows nothing, even when the
                                    // server returned ads.
                                    if (mCacheList != null&&mCacheList.size()>0){
                                         HomeAdvEntity result = null;
                                        for (int x = 0;x<adList.size();x++){
                                            result = adList.get(x);

                                          // The server entry supplies the limit and the cached
                                          // entry supplies the shown count.
                                          HomeAdvEntity dyResult =  isCunZaiEntity(result.getId(),mCacheList);

                                          // When an id is not in the cache, result keeps that ad
                                          // and the loop goes on, so it survives only if it is the
                                          // last ad checked.
                                          if (dyResult!=null){
                                              // 已展示次数为0，或已展示次数小于规则次数时展示广告
                                              if (dyResult.getDisplayRules().equals("0")
                                                      || (!TextUtils.isEmpty(result.getDisplayRules())
                                                      && Integer.parseInt(dyResult.getDisplayRules()) < Integer.parseInt(result.getDisplayRules()))){
                                                  break;
                                              }
                                              // 不展示广告
                                              result = null;
                                          }
                                        }

                                       // An ad with no image URL is never shown, even when its
                                       // count allows it.
                                       if (result!=null&&!TextUtils.isEmpty(result.getAdImg())){
                                           HomeAdvEntity homeAdvEntity = result;
                                           AnalyticsUtil.logPageEnter("首页广告弹窗开启展示","g_home_dialog");
                                           Tracker.getInstance().trackPopupShow(homeAdvEntity.getCoding(), homeAdvEntity.getName(), "sytj_popup", homeAdvEntity.getContent(), homeAdvEntity.getAdUrl());
                                           // The shown count is incremented inside show, and only
                                           // once the dialog is actually displayed.
                                           show(context, homeAdvEntity, listener);
                                       }
                                    }
                                 }
                            }catch (Exception e){
                                Log.e(TAG, "-onNext: ",e );

                            }

                        }
                    });


        } catch (Exception e) {
            // Catches failures while building the request chain, including the LifecycleOwner
            // cast. Nothing reaches the listener in that case.
            Log.e(TAG, "getClassList: ", e);
        }
    }

    /**
     *
     * 方法描述：是否展示数据
     */
    public static boolean isShowAdv(String version,String androidVersionLower,String androidVersionUpper) {
        boolean flag1 = TextUtils.equals("0",version);
        boolean flag2 = !TextUtils.equals("2",version);

        // Version "0" always shows and "2" never shows. Any other value shows only when lower <=
        // "4.5.2" <= upper. The parts are compared as numbers, so "4.10.0" sorts after
        // "4.5.2". An empty upper bound compares below "4.5.2", so the ad is hidden.
        if (flag1||(flag2&&CoreDetail.compareVersion(androidVersionLower, "4.5.2")<= 0&&CoreDetail.compareVersion(androidVersionUpper, "4.5.2")>= 0)){
            return true;
        }

        return false;
    }




    /**
     * show is called just after the dialog is displayed. dissmis is called from its dismiss
     * listener. Both are called without a null check, so a listener is required.
     */
    public interface CustomDialogListener {
        void show();

        void dissmis();
    }
    /**
     * Returns whole minutes from one to end, truncated toward zero and negative if end is earlier.
     * If one fails to parse, neither time is set, so the result is 0. If only end fails, the
     * result is a large negative number.
     */
    public static int getGapMinutes(String one, String end) {
        long beginTime = 0;
        long endTime = 0;

        try {
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            beginTime = myFmt2.parse(one).getTime();
            endTime = myFmt2.parse(end).getTime();
        } catch (Exception e) {

        }

        long diff = endTime - beginTime;  //毫秒
        long minutes = diff / (60 * 1000);
        int sd = (int) minutes;
        logrizhi("获取两个时间段的分钟差:" + sd + " one:" + one + " end:" + end);

        return sd;

    }
    /**
     * Compares year, month and day in the device's default time zone and ignores the time of day.
     * Example: 23:59 and 00:01 on the next day give false.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The context must be a LifecycleOwner for the cast below. When the URL lookup or the chain
     * setup throws, the catch at the end toasts msg, so no request is made.
     */
    public static void loadTaocanData(final Context context, String coupon_activity_id, String mParentId, final Dialog dialog) {
        try {
            App.getSharePreference().putBoolean("sp_login_logout",false);
            Map<String, Object> param = new HashMap<>();
            param.put("activity_id", coupon_activity_id);
            param.put("member_id", mParentId);
            URLEntity urlEntity = URLManager.getURL("coupon1006", param);
            LogUtils.logDebugTag(TAG, "领券接口：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull String response) throws Exception {
                            Log.i("lln", "领券接口返回报文：" + response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            // Written on the computation thread and read in the main-thread
                            // consumer. observeOn orders the write before the read.
                            msg = responseEntity.getMessage();
                            if (responseEntity.isSuccess()) {
                                JSONObject dataJO = responseEntity.getDataJO();
                                if (dataJO != null) {
                                    // Success needs both a success flag and a data object. A
                                    // success flag without data counts as failure and leaves the
                                    // dialog open.
                                    return true;
                                }
                            }
                            return false;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<Boolean>() {
                                   @Override
                                   public void accept(Boolean aBoolean) throws Exception {
                                       // The server's message is toasted whatever the result. The
                                       // dialog closes only on success and only if it is still
                                       // showing.
                                       CustomToastManager.showCenterOnlyTextToast(context,msg);
                                       if (aBoolean) {
                                           if (dialog != null && dialog.isShowing()) {
                                               String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                               // Recording the time restarts the five-minute window
                                               // used by getHomeADV. dismiss then fires the dismiss
                                               // listener, which records it again.
                                               App.getSharePreference().putString("sp_ad_show_time",nowTime);
                                               isADShow = false;
                                               dialog.dismiss();
                                           }
                                       }
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A network failure never reaches map, so this toast shows
                                    // whatever msg held before.
                                    CustomToastManager.showCenterOnlyTextToast(context,msg);
                                }
                            });
        } catch (Exception ex) {
            CustomToastManager.showCenterOnlyTextToast(context,msg);
        }
    }

    /**
     * Debug output under a fixed tag. All the cache dumps in the ad flow go through here.
     */
    public static void logrizhi(String content){
        Log.d("查看数据广告日志:"," "+content);
    }
    /**
     * Parses the server's timestamp with its zone offset and reformats it as "yyyy-MM-dd HH:mm:ss"
     * in the device's default zone.
     */
    public static String dealDateFormat(String oldDateStr) {
        try{
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ");
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d2 = null;
        try {
            d2 = df2.parse(oldDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, d2 is null and format throws. The outer catch then returns the
        // current device time rendered in GMT+08 instead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d2);
        }catch (Exception e){
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"  );
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            return sdf.format(new Date());
        }
    }
    /**
     * Replaces the whole stored list at once, so callers must pass the full merged cache, not just
     * the changed entries.
     */
    public static void saveADList(List<HomeAdvEntity> list) {
        String jsonString = JSON.toJSONString(list);
        App.getSharePreference().putString("sp_ad_list", jsonString);
    }
    /**
     * Returns null when nothing is stored. Otherwise it returns the parsed list, which is empty if
     * parsing fails. Callers check both null and size.
     */
    public static List<HomeAdvEntity> getADList() {
            String jsonStr = App.getSharePreference().getString("sp_ad_list");
            if (!ToolUtil.isEmpty(jsonStr)) {
                return getList4Json(jsonStr);
            }
            return null;

    }
    /**
     * 方法描述：把json字符串解析成集合
     *
     * @param str
     * @return
     */
    public static List<HomeAdvEntity> getList4Json(String str) {
        List<HomeAdvEntity> grids = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonArray jArr = gson.fromJson(str, JsonArray.class);//重点在于取得一个JsonArray对象.然后对JsonArray进行循环，获得每个JsonElement转换成实体类
            for (int i = 0; i < jArr.size(); i++) {
                HomeAdvEntity grid;
                grid = gson.fromJson(jArr.get(i), HomeAdvEntity.class);
                grids.add(grid);
            }
        } catch (Exception e) {
            return grids;
        }
        return grids;
    }
    /**
     * True when any entry has the id. An empty id or a null or empty list gives false without a
     * search.
     */
    public static boolean isCunZai(String id ,List<HomeAdvEntity> mCacheList){
        boolean isCunZai = false;
        if (TextUtils.isEmpty(id)||mCacheList==null||!(mCacheList.size()>0)){
             return isCunZai;
        }else {
            for (int i = 0; i < mCacheList.size(); i++) {
                if (id.equals(mCacheList.get(i).getId())){
                    isCunZai = true;
                }
            }
        }

        return isCunZai;
    }
    /**
     * The loop does not stop at a match, so with duplicate ids the last matching entry is
     * returned. That entry is the list's own object, so changing it changes the list.
     */
    public static HomeAdvEntity isCunZaiEntity(String id ,List<HomeAdvEntity> mCacheList){

        HomeAdvEntity resultEntity = null;
        if (TextUtils.isEmpty(id)||mCacheList==null||!(mCacheList.size()>0)){
            return resultEntity;
        }else {
            for (int i = 0; i < mCacheList.size(); i++) {
                if (id.equals(mCacheList.get(i).getId())){
                    resultEntity = mCacheList.get(i);
                }
            }
        }

        return resultEntity;
    }
    public static void show(final Context context, final HomeAdvEntity entity, final CustomDialogListener listener) {
        try{
            // The context must be an Activity, because of the casts here and in the click
            // handlers. If it is not, the catch at the end logs and nothing is shown.
            final Dialog dialog = new Dialog(context, com.fun.sdk.R.style.CustomDialog);

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is kept for the setLayout call after show, which forces the dialog to the
            // full screen width.
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;


            // 设置弹框UI
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;

            Window window = dialog.getWindow();
            window.setAttributes(params);
            // The dim flag stays set but at zero amount, so the screen behind the dialog is not
            // darkened.
            window.setDimAmount(0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_receive_tc, null);
            ImageView main_banner_close = (ImageView) view.findViewById(R.id.main_banner_close);
            ImageView main_banner_img = (ImageView) view.findViewById(R.id.main_banner_img);
            final TextView tv_tc_notice_receive_bt = (TextView)view.findViewById(R.id.tv_tc_notice_receive_bt);
            // The claim button starts hidden, and only type "button" makes it visible. Any other
            // type, including "jump", keeps it hidden.
            tv_tc_notice_receive_bt.setVisibility(View.GONE);
            if(entity != null){
                String type = entity.getType();
                if(!type.isEmpty() ){
                    if("jump".equals(type)){
                        tv_tc_notice_receive_bt.setVisibility(View.GONE);
                    }else if("button".equals(type)){
                        tv_tc_notice_receive_bt.setVisibility(View.VISIBLE);
                    }
                }
            }

            tv_tc_notice_receive_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // When logged in, the claim needs an activityId. When not logged in, only a
                    // login is started, and the claim is not retried here after login.
                    if (LoginManager.isLogined()) {
                        //1.已经登陆 直接领取
                        if (!TextUtils.isEmpty(entity.getActivityId())) {
                            loadTaocanData(context, entity.getActivityId(), LoginManager.getMemberId(),dialog);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(context,"当前参数无效");
                        }
                    } else {
                        // 2.未登录 一键登录
                        OneKeyLoginManager.getInstance().oneKeyLogin((Activity) context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int val) {
                                // SWITCH_LOGIN falls back to the full LoginActivity.
                                if (val == SWITCH_LOGIN) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
            // The dialog is shown only from onResourceReady. A failed image load therefore leaves
            // it unshown, and the count is not incremented.
            GlideApp.with(context).asBitmap()
                    .load(entity.getAdImg())
                    .placeholder(R.mipmap.banner)
                    .error(R.mipmap.banner)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is wrapped in a drawable with the main_banner_radius
                            // corner radius and anti-aliasing before it is set on the image view.
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            float radius = context.getResources().getDimension(R.dimen.main_banner_radius);
                            DisplayUtil.adaptCornerRadius(context, radius);
                            drawable.setCornerRadius(radius);
                            drawable.setAntiAlias(true);
                            main_banner_img.setImageDrawable(drawable);

                            // 策略计算是否显示
                            if (context instanceof MainActivity) {   //如果是主页
                                if(((MainActivity)context).isIndexFragment()) {   //如果是首页

                                        if (dialog != null ) {
                                        dialog.show();
                                            App.getSharePreference().putBoolean("sp_first_tc_click", false);
                                            App.getSharePreference().putBoolean("sp_login_logout",false);
                                        // setLayout comes after show because the window size is
                                        // applied to the shown window, using the width captured
                                        // earlier.
                                        dialog.getWindow().setLayout(screenWidth * 1, WindowManager.LayoutParams.WRAP_CONTENT);
                                            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                            // Recording the show time restarts the five-minute
                                            // window that getHomeADV checks when isColograised is
                                            // false.
                                            App.getSharePreference().putString("sp_ad_show_time",nowTime);

                                            List<HomeAdvEntity> showDialogList = getADList();
                                            if (showDialogList!=null&&showDialogList.size()>0){
                                                for (int i = 0; i < showDialogList.size(); i++) {
                                                    if (entity.getId().equals(showDialogList.get(i).getId())) {
                                                        // The stored count of every entry with this id goes
                                                        // up by one. Example: "0" becomes "1". A non-numeric
                                                        // count throws here.
                                                        int displayRules = Integer.parseInt(showDialogList.get(i).getDisplayRules()) + 1; // 次数+1；
                                                        showDialogList.get(i).setDisplayRules(String.valueOf(displayRules));
                                                    }
                                                }
                                            }

                                            // The incremented list is written back, so the next
                                            // getHomeADV compares the new count against the
                                            // server's limit.
                                            saveADList(showDialogList);

                                            List<HomeAdvEntity> mCacheList = getADList();
                                            logrizhi("**********当前缓存返回的的广告要展示的数据start************");
                                            if (mCacheList!=null&&mCacheList.size()>0){
                                                for (int z = 0;z<mCacheList.size();z++){
                                                    logrizhi("title: "+mCacheList.get(z).getName()+" 次数:"+mCacheList.get(z).getDisplayRules());
                                                }
                                            }
                                            logrizhi("**********当前缓存返回的广告要展示的数据end************");

                                            // Set only after the count is saved. From here until a
                                            // close path clears it, getHomeADV returns nothing.
                                            isADShow = true;
                                        listener.show();
                                }
                                }else {
                                    App.getSharePreference().putBoolean("sp_first_tc_click", true);
                                }
                            } else {
                                App.getSharePreference().putBoolean("sp_first_tc_click", true);

                            }
                        }
                                });

            main_banner_img.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    try{
                        if(entity != null){
                            String type = entity.getType();
                            if(!type.isEmpty()){
                                // Only "jump" ads react to a tap on the image. It routes to adUrl
                                // and then dismisses the dialog. "button" ads rely on the claim
                                // button instead.
                                if("jump".equals(type)){

                                    Map<String, String> params = new HashMap<>();
                                    params.put("id", entity.getId());
                                    params.put("url", entity.getAdUrl());
                                    AnalyticsUtil.logClickReceive("首页广告弹窗点击链接","g_home_dialog","e_home_dialog_enter", AnalyticsUtil.mapToJsonObject(params));

                                    Tracker.getInstance().trackPopupClick(entity.getCoding(), entity.getName(),"sytj_popup",entity.getContent(),entity.getAdUrl(),"");

                                    final String url = entity.getAdUrl();
                                    // The route is pushed before dismissing. The show time is
                                    // recorded only if the dialog is still showing.
                                    new RouterUrlManager((Activity)context).pushJump(url);
                                    if (dialog != null && dialog.isShowing()) {

                                        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                        App.getSharePreference().putString("sp_ad_show_time",nowTime);
                                        App.getSharePreference().putBoolean("sp_login_logout",false);
                                        isADShow = false;
                                        dialog.dismiss();
                                    }


                                } else if("button".equals(type)){



                                }
                            }
                        }


                    }catch (Exception e){
                        Log.e(TAG, "show: ",e );
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            main_banner_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The flag and the show time are reset even when the dialog is no longer
                    // showing. Tracking and dismiss happen only while it is showing.
                    isADShow = false;
                    String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    App.getSharePreference().putString("sp_ad_show_time",nowTime);
                    if(dialog != null && dialog.isShowing()) {
                        if (entity != null ) {
                            Map<String, String> params = new HashMap<>();
                            params.put("id", entity.getId());
                            params.put("url", entity.getAdUrl());
                            AnalyticsUtil.logClickReceive("首页弹窗关闭按钮调用2","g_home_dialog","e_home_dialog_close", AnalyticsUtil.mapToJsonObject(params));
                            Tracker.getInstance().trackPopupClick(entity.getCoding(), entity.getName(),"sytj_popup",entity.getContent(),entity.getAdUrl(),"关闭");
                        }
                        App.getSharePreference().putBoolean("sp_login_logout",false);

                        dialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            dialog.setContentView(view);
            // With both cancel paths off, the dialog closes only through the close image, a jump
            // tap or a successful coupon claim.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Every dismiss path ends here. Each one records the time, clears isADShow, adds 4 to
            // IndexFragment.coldNoLogin and notifies the listener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AnalyticsUtil.logPageLeave("首页弹窗","g_home_dialog");
                    String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    App.getSharePreference().putString("sp_ad_show_time",nowTime);
                    isADShow = false;
                    IndexFragment.coldNoLogin += 4;
                    listener.dissmis();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back is consumed, so the dialog stays open. The flag is still cleared and
                    // the time recorded, so a later fetch can return ads once the gap passes.
                    if (keyCode == KeyEvent .KEYCODE_BACK && event.getRepeatCount() == 0) {
                        isADShow = false;
                        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        App.getSharePreference().putString("sp_ad_show_time",nowTime);
                        return true;  //拦截返回键
                    }
                    // Keys other than back fall through to the dialog's default handling.
                    return false;  //继续执行父类其他点击事件
                }
            });

        }catch (Exception e){
            // Failures while building the dialog, such as a null type or a non-Activity context,
            // are logged. No dialog appears and the listener is not called.
            Log.e(TAG, "show: ",e );
        }

    }






}
