/*
 * Requests a gift-sharing card for a purchased course from the coursegive1001 endpoint and opens
 * the share flow with it. GetDataToPresent supplies a default message when none is given, then
 * subscribes an observer that acts only on success by passing the bean to
 * CourseRouterPresent.invokeShare. ObtainCourseStaus sends the request on an I/O thread, parses on
 * a computation thread, and delivers on the main thread, disposed at the activity's ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.utils.CourseRouterPresent;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PresentShareManager {

    /**
     * Tag written on every debug and error log line in this class.
     */
    public static final String TAG = "PresentShareManager";

    /**
     * Entry point for sharing a gift. TextUtils.isEmpty treats both null and "" as empty, so
     * either falls back to the fixed default message. The observer ignores onError and onComplete,
     * so a failed request leads to no share and no callback.
     */
    public static void GetDataToPresent(AppCompatActivity context, String orderId, String courseId, String give_content) {
        ObtainCourseStaus(context, orderId, courseId, TextUtils.isEmpty(give_content)?"收下这份礼物，愿宝宝与更多新知不期而遇！":give_content, new Observer<CourseShareBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseShareBean courseDetailBean) {
                // Runs on the main thread because of the observeOn in ObtainCourseStaus. Title,
                // description and icon are passed both inside the bean and as separate arguments.
                CourseRouterPresent.invokeShare(context, courseDetailBean, courseDetailBean.getShareTile(), courseDetailBean.getShareDesc(), courseDetailBean.getShareIcon());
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
     * Posts the gift request for the logged-in member and emits one CourseShareBean whose
     * description is give_content itself rather than a server field. Setup failures are logged and
     * never reach observer; failures inside the stream go to observer.onError.
     */
    public static void ObtainCourseStaus(AppCompatActivity context, String orderId, String courseId, String give_content, Observer<CourseShareBean> observer) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The buyer id is read from the login state when the request is built, so it reflects
            // the member signed in at call time.
            map.put("buyersUid", LoginManager.getMemberId());
            map.put("orderId", orderId);
            map.put("courseId", courseId);
            map.put("giveContent", give_content);
            URLEntity courseDetailURL = URLManager.getURL("coursegive1001", map);

            LogUtils.logDebugTag(TAG, "分享：" + courseDetailURL.url + "  参数：" + courseDetailURL.jsonParams);

            App.getAsyncHttpClient().rxPost(courseDetailURL.url, courseDetailURL.jsonParams)//发起请求
                    .subscribeOn(Schedulers.io())//设置事件产生的线程
                    .observeOn(Schedulers.computation())//设置事件接收的线程
                    .map(new io.reactivex.functions.Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);

                            // An unsuccessful reply throws below, ending the stream with onError
                            // instead of emitting a bean.
                            ResponseEntity response = ResponseManager.parseResponse(s);
                            CourseShareBean shareBean = new CourseShareBean();
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                String shareTile = json.optString("shareTitle");
                                String shareUrl = json.optString("shareUrl");
                                String shareIcon = json.optString("shareIcon");

                                shareBean.setShareTile(shareTile);
                                shareBean.setShareDesc(give_content);
                                shareBean.setShareUrl(shareUrl);
                                // Unlike the order shares, the icon here comes from the server
                                // reply.
                                shareBean.setShareIcon(shareIcon);
                                // This array lists two channels, where the order shares list only
                                // Wechat.
                                shareBean.setParams("[\"Wechat\",\"WechatMoments\"]");
                            } else {
                                throw new RuntimeException();
                            }
                            return shareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
}
