/*
 * Requests share content for a course and hands it to the caller as a CourseShareBean. The static
 * method builds the share parameters, posts them through the app's async client on an IO thread,
 * and parses the reply on a computation thread. It delivers the bean on the main thread until the
 * activity's ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.details.manager;

import io.reactivex.functions.Function;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;

public class DetailsShareManager {
    public static final String TAG="DetailsShareManager";

    /**
     * share is used both as currUrl and as the switch for shareItemID. A null share throws on
     * equals before any request is made, and the catch below only logs it.
     */
    public static void ObtainCourseStaus(AppCompatActivity activity, String id, String share,String sharePlatform, Observer<CourseShareBean> paySuccObserver){
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("currUrl", share);
            params.put("shareType", "shop");
            params.put("shopId", "9999999");
            // For the group-share value, the sharePlatform argument is sent as the item id;
            // otherwise the course id is sent.
            if (share.equals("course_group_share")){
                params.put("shareItemID",sharePlatform);
            }else {
                params.put("shareItemID", id);
            }
            params.put("actionType", "0");
            URLEntity urlEntity = URLManager.getURL("share1002", params);
            LogUtils.logDebugTag(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            CourseShareBean courseShareBean=new CourseShareBean();
                            // An unsuccessful reply becomes an exception and reaches the
                            // observer's onError instead of a bean.
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }

                            JSONObject dataJO = responseEntity.getDataJO();
                            // Missing keys yield empty strings; shareTitle is stored through
                            // setShareTile.
                            String shareTitle = dataJO.optString("shareTitle");
                            String shareDesc = dataJO.optString("shareDesc");
                            String shareUrl = dataJO.optString("shareUrl");
                            String shareIcon = dataJO.optString("shareIcon");
                            String shareChannel = dataJO.optString("shareChannel");

                            courseShareBean.setShareTile(shareTitle);
                            courseShareBean.setShareDesc(shareDesc);
                            courseShareBean.setShareUrl(shareUrl);
                            courseShareBean.setShareIcon(shareIcon);
                            courseShareBean.setShareChannel(shareChannel);

                            // The platform list is fixed here rather than read from the reply, so
                            // every bean offers the same two platforms.
                            courseShareBean.setParams("[\"Wechat\",\"WechatMoments\"]");
                            return courseShareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(paySuccObserver);
        } catch (Exception e) {
            // Only synchronous failures land here; they are logged and not rethrown.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
}
