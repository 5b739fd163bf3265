/*
 * Routes a course to its player, uploads course progress and shares course links, all through
 * static methods. For playback, invokeCourseLesson checks its arguments and calls loadDetailsData,
 * which fetches a DetailsBean, stores it in the shared static mDetailsBeans and, for a logged-in
 * user, calls goToZhongTaiCourse; that turns a "chapter_resource" index into a flat position and
 * either hands off to PushXMLYPlayer or builds a PlayList from changeData and opens a player
 * through goToVideoOrAudio. For sharing, invokeShareNew fetches a CourseShareBean and calls
 * invokeShare, which either shares straight to the ShareSDK Wechat platform through handleShare or
 * shows a panel through toShare and coverData. changeData and goToZhongTaiCourse read
 * mDetailsBeans, so they depend on loadDetailsData having stored a bean first.
 */
package com.melrolix.wdbbw.kidsplace.module.details.utils;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.ShareManager;
import com.melrolix.wdbbw.kidsplace.global.SharePopupWindowUtils;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.XMLYEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.XMLYLoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseCocosAi;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsResourceManager;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsShareManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.VideoActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.PushXMLYPlayer;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import app.startup.SharePopupWindow;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p> 文 件 名 : CourseRouter
 * <p> 文件描述 : 课程跳转方法名
 */
public class CourseRouter {

    /**
     * Log tag for this class's LogUtils and Log calls, except those in share, which log under
     * "kxw".
     */
    public static final String TAG = "CourseRouterPresent";

    /**
     * Shared course details read by changeData and goToZhongTaiCourse. It starts as an empty bean
     * and is overwritten on every loadDetailsData response, including a null one, so it always
     * reflects the most recent load.
     */
    public static DetailsBean mDetailsBeans = new DetailsBean();

    /**
     * Flattens the course's resources into one list in play order, so a flat index from
     * goToZhongTaiCourse lines up with PlayList songs. Chaptered courses concatenate each
     * chapter's resources chapter by chapter; for example, chapters holding 2 and 3 resources give
     * a list of 5, where the first resource of chapter 1 sits at index 2. Other courses copy the
     * top-level resource list instead.
     */
    public static ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> changeData() {
        ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean>datas = new ArrayList<>();
        // Only chapterState "1" reads the chapter lists; every other value, including null, takes
        // the top-level path.
        if (TextUtils.equals("1",mDetailsBeans.getChapterState())){
            for (int i = 0; i < mDetailsBeans.getChapterInfoVoList().size(); i++) {
                for (int j = 0; j < mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                    datas.add(mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j));
                }

            }
        }else {
            // A null top-level list leaves the result empty.
            if (mDetailsBeans.getResourceInfoVoList()!=null){
                for (int j = 0; j < mDetailsBeans.getResourceInfoVoList().size(); j++) {
                    // Each top-level entry gets a new ResourceInfoVoListBean with eleven fields
                    // copied over, so the returned list holds separate instances from those in
                    // mDetailsBeans.
                    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean data = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
                    data.setTencentId(mDetailsBeans.getResourceInfoVoList().get(j).getTencentId());
                    data.setId(mDetailsBeans.getResourceInfoVoList().get(j).getId());
                    data.setResourseName(mDetailsBeans.getResourceInfoVoList().get(j).getResourseName());
                    data.setState(mDetailsBeans.getResourceInfoVoList().get(j).getState());
                    data.setImgUrl(mDetailsBeans.getResourceInfoVoList().get(j).getImgUrl());
                    data.setResourcesType(mDetailsBeans.getResourceInfoVoList().get(j).getResourcesType());
                    data.setResourcesUrl(mDetailsBeans.getResourceInfoVoList().get(j).getResourcesUrl());
                    data.setCurrentPlay(mDetailsBeans.getResourceInfoVoList().get(j).getCurrentPlay());
                    data.setImgState(mDetailsBeans.getResourceInfoVoList().get(j).getImgState());
                    data.setTotalTime(mDetailsBeans.getResourceInfoVoList().get(j).getTotalTime());
                    data.setViceTitle(mDetailsBeans.getResourceInfoVoList().get(j).getViceTitle());
                    datas.add(data);
                }
            }


        }
        return datas;
    }

    /**
     * Turns a JSON array of platform names into the item maps that SharePopupWindow.showShareItems
     * displays, one map per entry in the same order. Every map has "name"; recognised names,
     * compared ignoring case, also get an integer "icon", a "target_id" and a display "alias". For
     * example, ["wechat", "Copy"] gives target_id 3 and then 7.
     */
    public static List<HashMap<String, Object>> coverData(JSONArray data) {
        List<HashMap<String, Object>>allShareData = new ArrayList<>();
        for(int i=0;i<data.length();i++)
        {
            // optString gives "" for a missing entry, so name is never null and equalsIgnoreCase
            // cannot throw here.
            String name = data.optString(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", name);
            if(name.equalsIgnoreCase("QQ"))
            {
                map.put("icon", 2131231995);
                map.put("target_id",1);
                map.put("alias", "QQ");
            }else if(name.equalsIgnoreCase("QZone"))
            {
                map.put("icon", 2131231996);
                map.put("target_id",2);
                map.put("alias", "QQ空间");
            }else if(name.equalsIgnoreCase("Wechat"))
            {
                map.put("icon", 2131231999);
                map.put("target_id",3);
                map.put("alias", "微信");
            }else  if(name.equalsIgnoreCase("WechatMoments"))
            {
                map.put("icon", 2131231994);
                map.put("target_id",4);
                map.put("alias", "朋友圈");
            }else  if(name.equalsIgnoreCase("SinaWeibo"))
            {
                map.put("icon", 2131231997);
                map.put("target_id",5);
                map.put("alias", "微博");
            }else  if(name.equalsIgnoreCase("ShortMessage"))
            {

            }else if(name.equalsIgnoreCase("Copy"))
            {
                map.put("icon", 2131231992);
                map.put("target_id",7);
                map.put("alias", "复制链接");
            }
            // The map is added even when no branch matched, as for "ShortMessage" or an unknown
            // name, so such entries carry only "name".
            allShareData.add(map);
        }
        return allShareData;
    }

    /**
     * Builds one ShareEntity from the four strings, attaches it to a new popup and shows the items
     * built by coverData. The string parameters come in the order icon, content, title, URL,
     * unlike handleShare, which takes title, content, URL, icon.
     */
    public static void toShare(Activity activityContext, JSONArray dataStr,
                                String shareIconURL,String shareContent,String shareTitle,String shareURL) {

        SharePopupWindow sharePopupWindow = new SharePopupWindow(activityContext);
        ShareEntity e = new ShareEntity();
        e.setImageUrl(shareIconURL);
        e.setText(shareContent);
        e.setTitle(shareTitle);
        e.setUrl(shareURL);

        sharePopupWindow.setShareEntity(e);
        List<HashMap<String, Object>> data = coverData(dataStr);
        sharePopupWindow.showShareItems(data);
    }

    /**
     * Shares directly when shareName is "Wechat" (any case): it fills ShareSDK webpage params and
     * calls share on the Wechat platform without showing any panel. Any other name, including null
     * or empty, opens the SharePopupWindowUtils panel, and a tap there builds the entity and hands
     * it to ShareManager.
     */
    public static void handleShare(final Activity activityContext, String shareName,
                                    final String shareTitle,final String shareContent,final String shareURL,
                                    final String shareIconURL) {
        // The isEmpty check runs first so a null shareName falls to the panel branch instead of
        // calling equalsIgnoreCase on null.
        if(!TextUtils.isEmpty(shareName)&&shareName.equalsIgnoreCase("Wechat"))
        {
            Platform wechatShare = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams weChatShareParams = new Platform.ShareParams();
            // SHARE_WEBPAGE makes a link card to shareURL; image data and path are set to null,
            // which leaves imageUrl as the only image source in these params.
            weChatShareParams.setShareType(Platform.SHARE_WEBPAGE);
            weChatShareParams.setTitle(shareTitle);
            weChatShareParams.setText(shareContent);
            weChatShareParams.setUrl(shareURL);
            weChatShareParams.setImageData(null);
            weChatShareParams.setImageUrl(shareIconURL);
            weChatShareParams.setImagePath(null);
            // All three callbacks are empty, so the caller gets no signal of success, failure or
            // cancel.
            wechatShare.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i,
                                       HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            wechatShare.share(weChatShareParams);
        }else
        {
            // 分享
            SharePopupWindowUtils.getSharePopupWindow(activityContext, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                        // The entity is rebuilt on every tap from the captured final parameters,
                        // and the tapped view is passed on to ShareManager.toShare.
                        ShareEntity e = new ShareEntity();
                        e.setImageUrl(shareIconURL);
                        e.setText(shareContent);
                        e.setTitle(shareTitle);
                        e.setUrl(shareURL);
                        ShareManager shareManager = new ShareManager(
                                activityContext, e);
                        shareManager.toShare(v);
                        // Reports the click to the Sensors analytics SDK after the share call,
                        // matching the @SensorsDataInstrumented marker on this method.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Launches a cocos game for an AI course; a null bean does nothing. It first uploads "ai"
     * progress for the course and only then checks appId, so progress is posted even when appId is
     * empty and no game opens.
     */
    public static void invokeCocosAI(Activity mContext, CourseCocosAi courseCocosAi){
        if (courseCocosAi!=null){
            String cocosGameName = courseCocosAi.getName();
            String appId = courseCocosAi.getApp_id();
            int orientation = courseCocosAi.getOrientation();
            String downloadUrl = courseCocosAi.getDownload_url();
            // The bean's hash value is passed in GameActivity.invoke's package URL position.
            String packageUrl = courseCocosAi.getHash();
            String versionCode = courseCocosAi.getVersion_code();
            String courseQrCode = courseCocosAi.getSmallImg();
            String courseH5Url = courseCocosAi.getCourseH5Url();
            String courseId = courseCocosAi.getCourseId();
            // upProgress posts asynchronously and returns at once, so the launch below does not
            // wait for the upload.
            upProgress(courseId,"ai");
            if (!TextUtils.isEmpty(appId)){
                // The "cocos_debugger" preference flag is passed to the game as its debug switch.
                boolean isOpen = App.getSharePreference().getBoolean("cocos_debugger");
                // The current member's header image URL is looked up through UserManager and
                // passed to the game with the download, version and pay data.
                GameActivity.invoke(mContext,cocosGameName,
                        UserManager.getUserEntity(LoginManager.getMemberId()).getHeaderImageUrl(),
                        appId,
                        downloadUrl,packageUrl,orientation,versionCode,
                        courseH5Url,courseQrCode,courseId,isOpen,
                        courseCocosAi.getPayData());
            }

        }

    }

    /**
     * 调用三方获取喜马拉雅 token 并跳转喜马拉雅播放页
     */
    public static void invokeXmly(final AppCompatActivity activityContext, final String skuId,
                                  final int currentPlayerIndex) {
        // Logs in to the XMLY SDK first; the skuId and token checks run only in the result
        // callback. On success it hands the token to AccessTokenManager and opens VideoActivity
        // for a result. On error it logs and shows a toast.
        XMLYLoginManager.loginXMLYSDK(activityContext, new Observer<List<XMLYEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<XMLYEntity> xmlyEntities) {
                // A null or empty skuId still triggers the SDK login, but nothing is opened
                // afterwards.
                if (skuId != null && !TextUtils.equals(skuId, "")) {
                    // Only the first entity of the returned list is consulted.
                    XMLYEntity xmlyEntity = xmlyEntities.get(0);
                    if (!TextUtils.equals("", xmlyEntity.getToken())) {
                        LogUtils.logErrorTag(TAG, "喜马拉雅sdk登陆成功");
                        // Registers the XMLY token and expiry together with the app's member id
                        // and access token, before the player activity is started.
                        AccessTokenManager.getInstanse().setAccessTokenAndUidByThirdType(
                            xmlyEntity.getToken(), xmlyEntity.getExpiresIn(), LoginManager.getMemberId(),LoginManager.getAccessToken());

                        String uid = LoginManager.getMemberId();
                        String freeTime = LoginManager.getAccessToken();

                        Intent intent = new Intent(activityContext, VideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId", skuId);
                        bundle.putString("tobuyh5url", "");

                        // The requested start position in the playlist.
                        bundle.putInt("currentPlayerIndex", currentPlayerIndex);

                        bundle.putBoolean("reverse",true);
                        intent.putExtras(bundle);
                        // Request code 0, so the result comes back to activityContext's
                        // onActivityResult with that code.
                        activityContext.startActivityForResult(intent,0);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "第三方登录错误：" + e.getMessage());
                CustomToastManager.showCenterOnlyTextToast(activityContext,"喜马拉雅登不进去了，请稍后再来看看吧！");
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Compares two decimal strings after formatting both with "0.00", so differences in written
     * scale do not matter: "0" and "0.00" both become "0.00" and compare equal, as do "9.9" and
     * "9.90". A null argument makes the BigDecimal constructor throw NullPointerException, and a
     * non-numeric one throws NumberFormatException.
     */
    public static boolean equalsPrice(String  sprice, String dprice) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(new BigDecimal(sprice));
        String linePrice = df.format(new BigDecimal(dprice));
        return price.equals(linePrice);
    }

    /**
     * Type "1" opens AudioActivity with 100 and true; type "2" opens CourseVideoPlayActivity; any
     * other value, including null, does nothing. The Context must be an Activity, because it is
     * cast to one.
     */
    public static void goToVideoOrAudio(Context mContext,PlayList mPlayList,String type){
        if (TextUtils.equals(type,"1")){
            AudioActivity.launcher((Activity) mContext,mPlayList,100, true);
        }else if (TextUtils.equals(type,"2")){
            CourseVideoPlayActivity.invokePlayActivity((Activity)mContext, mPlayList , true);
        }
    }

    /**
     * Opens the player for the resource at index "chapter_resource" using the bean already stored
     * by loadDetailsData. The index is split on "_" into two integers, so a value without "_" or
     * with non-numeric parts throws before anything opens.
     */
    public static void goToZhongTaiCourse(Activity mContext,String index){
        // A course priced at 0.00 that is not marked isDrow "Y" has its sellType overwritten with
        // "1" in the shared bean, before that value is copied into the PlayList below.
        if (equalsPrice(mDetailsBeans.getPrice(),"0.00")&&!(TextUtils.equals(mDetailsBeans.getIsDrow(),"Y"))){
            mDetailsBeans.setSellType("1");
        }

        String[] currIndex = index.split("_");
        int left = Integer.parseInt(currIndex[0]);
        int right = Integer.parseInt(currIndex[1]);
        int currPostion = 0;
        // Turns the pair into a flat position in changeData's order. With index "2_1" and chapters
        // holding 3 and 4 resources, the loop adds 3 + 4 and then right, giving 8; with "0_5" the
        // result is simply 5.
        if (left==0){
            currPostion = right;
        }else{
            for (int i = 0; i < left; i++) {
                currPostion = currPostion+mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
            }
            currPostion = currPostion+right;
        }
        // An "xmly" course whose skuId is not the literal string "null" is handed to
        // PushXMLYPlayer with the flat position, and the method returns; otherwise it falls
        // through to the in-app player.
        if (TextUtils.equals(mDetailsBeans.getSourceType(), "xmly")) {
            LogUtils.logErrorTag(TAG,"跳转xmly播放页");
            if (!TextUtils.equals(mDetailsBeans.getCourseJump().getSkuId(), "null")) {
                PushXMLYPlayer.loginXMLYSDK((AppCompatActivity) mContext, null,
                        mDetailsBeans.getCourseJump().getSkuId(),
                        mDetailsBeans.getName(),
                        "",
                    currPostion, true, 0);
                return;
            }
        }
        LogUtils.logErrorTag(TAG,"跳转中台播放页");
            // The PlayList copies course-level fields, and its songs come from changeData, so
            // playingIndex and the songs list use the same flat order.
            PlayList mPlayList = new PlayList();
            mPlayList.setSourceType(mDetailsBeans.getSourceType());
            mPlayList.setCourseImg(mDetailsBeans.getSmallImg());
            mPlayList.setCourseName(mDetailsBeans.getName());
            mPlayList.setCourseId(mDetailsBeans.getId());
            mPlayList.setPlayingIndex(currPostion);
            mPlayList.setSongs(changeData());
            mPlayList.setIsAudition(mDetailsBeans.getIsAudition());
            mPlayList.setPrice(mDetailsBeans.getPrice());
            mPlayList.setLinePrice(mDetailsBeans.getLinePrice());
            mPlayList.setCode(mDetailsBeans.getCode());
            mPlayList.setIsSubmitOrder(mDetailsBeans.getIsSubmitOrder());
            mPlayList.setSellType(mDetailsBeans.getSellType());
            mPlayList.setSummary(mDetailsBeans.getSummary());
            mPlayList.setPayType(mDetailsBeans.getPayType());
            mPlayList.setIsTeachingAids(mDetailsBeans.getIsTeachingAids());
            mPlayList.setIsDrow(mDetailsBeans.getIsDrow());
        if (TextUtils.equals(mDetailsBeans.getChapterState(),"1")){
            // The requested resource decides audio or video, whether or not upSite
            // ("chapter_resource") is set. The playing index stays currPostion either way.
            if (mDetailsBeans.getChapterInfoVoList()!=null&&
                    mDetailsBeans.getChapterInfoVoList().size()>0){
                // Nothing opens when chapterState is neither "1" nor "2" or when the relevant list
                // is null or empty.
                goToVideoOrAudio(mContext,mPlayList,
                        mDetailsBeans.getChapterInfoVoList().get(left).getResourceInfoVoList().get(right).getResourcesType());
            }
        }else  if (TextUtils.equals(mDetailsBeans.getChapterState(),"2")){
            if (mDetailsBeans.getResourceInfoVoList()!=null&&
                    mDetailsBeans.getResourceInfoVoList().size()>0){
                // In a flat list the computed position is used as the resource index.
                goToVideoOrAudio(mContext,mPlayList,
                        mDetailsBeans.getResourceInfoVoList().get(currPostion).getResourcesType());
            }
        }
    }

    /**
     * Fetches the course details and then routes. onNext stores the response in mDetailsBeans
     * before any check, so the shared bean is replaced even when a null, a fast click or a missing
     * login stops navigation. onError is empty, so a failed fetch produces no visible effect.
     */
    public static void loadDetailsData(Activity mContext,String courseId,String sourceType,String index){
        DetailsResourceManager.loadDetailsData((AppCompatActivity) mContext,
                courseId, sourceType, false, "", "", new Observer<DetailsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DetailsBean entity) {
                        mDetailsBeans = entity;
                        if (null == mDetailsBeans) return;
                        // Debounce: a repeated tap within ClickUtils' interval stores the data but
                        // skips navigation.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Logged-in users go straight to the player using the bean stored just
                        // above.
                        if (LoginManager.isLogined()) {
                            goToZhongTaiCourse(mContext,index);
                        }else{
                            // Without a login the navigation is not retried. Only SWITCH_LOGIN
                            // opens LoginActivity with isPush set.
                            OneKeyLoginManager.getInstance().
                                    oneKeyLogin(mContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int resultCode) {
                                    if (resultCode == SWITCH_LOGIN){
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        intent.putExtra("isPush", true);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget upload of course progress to the "zhongtai3007" endpoint, with sourceType
     * "ai" from invokeCocosAI and "maxen" from invokeMaxen. The request runs on the io scheduler
     * and the response is parsed on computation; the result is discarded on the main thread.
     * CheckResult is suppressed because the Disposable from subscribe is not kept, and unlike
     * share this chain has no lifecycle binding.
     */
    @SuppressLint("CheckResult")
    public static void upProgress(String courseId,String sourceType){
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("sourceType", sourceType);
            URLEntity url = URLManager.getURL("zhongtai3007", map);
            LogUtils.logDebugTag(TAG, "迈格森||AI课程进度上传：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {

                        @Override
                        public String apply(String response) throws Exception {
                            LogUtils.logDebugTag(TAG, "迈格森||AI课程进度上传地址返回报文：" + response);
                            // Any exception thrown while parsing inside map is passed to the error
                            // consumer below; on success the mapped value is always "", leaving
                            // the success consumer nothing to act on.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            responseEntity.isSuccess();
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "迈格森||AI课程进度上传地址错误：" + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "迈格森||AI课程进度上传上传地址错误：" + e.getMessage());
        }
    }
    /**
     * 调用分享：拼团分享直接分享到微信，其余弹出分享面板
     */
    public static void invokeShare(final Activity activityContext, CourseShareBean jsonObject, String vanceTitle, String vanceDesc, String vanceImgUrl, String type) {
        // Null input does nothing. getParams must be JSON array text of the allowed platforms; a
        // parse failure or any other exception is caught and logged at debug level.
        if(jsonObject ==null) return;
        try {
            String tp = jsonObject.getParams();
            // 获取已经授权的平台
            JSONArray jsonArray = new JSONArray(tp);
            // Each of title, description and icon uses the bean's value unless it is "" or the
            // literal "null", in which case it falls back to the vance argument; for example, a
            // shareTile of "null" yields vanceTitle.
            String shareTitle =  !TextUtils.equals(jsonObject.getShareTile(),"") && !jsonObject.getShareTile().equals("null") ? jsonObject.getShareTile():vanceTitle;
            String shareContent =  !TextUtils.equals(jsonObject.getShareDesc(),"") && !jsonObject.getShareDesc().equals("null") ? jsonObject.getShareDesc():vanceDesc;
            String shareIconURL =  !TextUtils.equals(jsonObject.getShareIcon(),"") && !jsonObject.getShareIcon().equals("null") ? jsonObject.getShareIcon():vanceImgUrl;

            final String shareURL = jsonObject.getShareUrl();
            // An empty platform array shows nothing at all.
            if (jsonArray.length()>0) {
                if (type.equals("course_group_share")) {
                    // Group shares always go straight to Wechat, whether or not "Wechat" appears
                    // in the platform array; only the array's length is checked.
                    handleShare(activityContext, "Wechat", shareTitle, shareContent, shareURL, shareIconURL);
                } else {
                    // Arguments follow toShare's order: icon, content, title, URL.
                    toShare(activityContext, jsonArray, shareIconURL, shareContent, shareTitle, shareURL);
                }

            }
        } catch (Exception e) {
            LogUtils.logDebugTag(TAG, "分享调用==" + e.getMessage());
        }
    }

    /**
     * 获取分享链接信息，然后请三方分享
     */
    public static void invokeShareNew (final AppCompatActivity activityContext, String courseId ,String params, String sourceType,
                                       final String vanceTitle, final String vanceDesc, final String vanceImgUrl, final String differencePeople,final String price,final String courseName){
        // Requests share data for the course; params serves both as the request parameter and as
        // the share type passed on to invokeShare. For "course_group_share" the description's
        // placeholders are filled before sharing. Errors are ignored.
        DetailsShareManager.ObtainCourseStaus(activityContext, courseId, params, sourceType, new Observer<CourseShareBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseShareBean courseShareBean) {
                if(params.equals("course_group_share")) {
                    String desc = courseShareBean.getShareDesc();
                    // String.replace is literal rather than regex, so "$" and "*" need no
                    // escaping, and every occurrence is replaced. For example, "Need # more at $
                    // for *" with "2", "9.9" and "Art" becomes "Need 2 more at 9.9 for Art".
                    desc = desc.replace("#",differencePeople).replace("$",price).replace("*",courseName);
                    courseShareBean.setShareDesc(desc);
                    invokeShare(activityContext, courseShareBean, vanceTitle, vanceDesc, vanceImgUrl, params);
                }else {
                    invokeShare(activityContext, courseShareBean, vanceTitle, vanceDesc, vanceImgUrl, params);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    // 加载课程详情并跳转播放页
    public static  void invokeCourseLesson(Activity mContext, String courseId, String sourceType, String index){
        // Returns without fetching when any argument is null or empty; exceptions thrown while
        // starting the load are logged at debug level.
        try {
            if (TextUtils.isEmpty(courseId) ||
                    TextUtils.isEmpty(sourceType)||
                    TextUtils.isEmpty(index)){
                return;
            }
            loadDetailsData(mContext,courseId,sourceType,index);
        } catch (Exception e) {
            LogUtils.logDebugTag(TAG, "迈格森调用==" + e.getMessage());
        }
    }

    /**
     * Validates the id and uploads "maxen" progress through upProgress; an empty id sends nothing.
     */
    public static  void invokeMaxen(Activity mContext, String courseId){
        try {
            if (TextUtils.isEmpty(courseId)){
                return;
            }
            upProgress(courseId,"maxen");
        } catch (Exception e) {
            LogUtils.logDebugTag(TAG, "迈格森调用==" + e.getMessage());
        }

    }

    /**
     * Shares a Wechat mini program. It first requests the "getcircleurl1001" data with keys
     * ["mini"], then reads data.map.mini. The returned url becomes the WxUserName, img is parsed
     * as the mini program type and WxPath is the path. Nothing is shared when the request fails,
     * the response is not a success, "mini" is absent, or url or img is empty.
     */
    public static void share(Activity context,String WxPath,final String shareTitle, final String shareContent, final String shareIconURL,final String shareURL) {
        try{
            Map<String, Object> rootMap = new HashMap<>();
            List<String> keys = new ArrayList<>();
            keys.add("mini");
            rootMap.put("keys", keys);
            // JSON.toJSON is used only to log the request body.
            Log.i("kxw", "json==" + JSON.toJSON(rootMap));
            final URLEntity url = URLManager.getURL("getcircleurl1001", rootMap);
            LogUtils.logDebugTag(TAG,
                    "kxw分享：" + url.url + "  参数：" + url.jsonParams);
            // 调用接口获取小程序信息，然后分享小程序
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<HashMap<String, String>>>() {
                        @Override
                        public List<HashMap<String, String>> apply(String response) throws Exception {
                            Log.i("kxw","小程序返回报文："+response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            // Stays empty when the response is not a success, which the subscriber
                            // treats as "nothing to share".
                            List<HashMap<String,String>> list = new ArrayList<>();
                            if (responseEntity.isSuccess()) {
                                // org.json's getJSONObject throws when "map" is absent, and that
                                // error goes to the error consumer rather than returning an empty
                                // list.
                                JSONObject json = responseEntity.getDataJO().getJSONObject("map");
                                if (json!=null){
                                    JSONObject object = json.optJSONObject("mini");
                                    if (object!=null) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("img", object.optString("img"));
                                        map.put("url", object.optString("url"));
                                        map.put("isLogin", object.optString("isLogin"));
                                        list.add(map);
                                    }
                                }
                            }
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<HashMap<String, String>>>() {
                        @Override
                        public void accept(List<HashMap<String, String>> list) throws Exception {
                            // Requires a non-empty url in the first map before any share params
                            // are built.
                            if (list.size()>0&&!TextUtils.isEmpty(list.get(0).get("url"))) {
                                String url = list.get(0).get("url");
                                String img = list.get(0).get("img");

                                if (!ToolUtil.isEmpty(img)) {
                                    Log.i("kxw", "小程序url==" + url);
                                    Platform wechatShare = ShareSDK.getPlatform(Wechat.NAME);

                                    Platform.ShareParams weChatShareParams = new Platform.ShareParams();
                                    weChatShareParams.setWxUserName(url);
                                    weChatShareParams.setWxPath(WxPath);
                                    // img must be an integer string, because it is parsed with
                                    // parseInt to give the mini program type.
                                    weChatShareParams.setWxMiniProgramType(Integer.parseInt(img));
                                    weChatShareParams.setTitle(shareTitle);
                                    weChatShareParams.setText(shareContent);
                                    weChatShareParams.setImageUrl(shareIconURL);
                                    weChatShareParams.setUrl(shareURL);
                                    weChatShareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);
                                    wechatShare.share(weChatShareParams);
                                    // The listener callbacks only log the outcome under "kxw".
                                    wechatShare.setPlatformActionListener(new PlatformActionListener() {
                                        @Override
                                        public void onCancel(Platform platform,int i) {
                                            Log.e("kxw","onCancel,");
                                        }
                                        @Override
                                        public void onComplete(Platform platform, int i,
                                                               HashMap<String, Object> hashMap) {
                                            Log.e("kxw", "onComplete,");
                                        }
                                        @Override
                                        public void onError(Platform platform, int i,
                                                            Throwable throwable) {
                                            Throwable error = throwable;
                                            Log.e("kxw", "onError," + error.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            Log.i("kxw", "小程序错误==" + e.getMessage());
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
            Log.i("kxw","错误=="+e.getMessage());
        }
    }

}
