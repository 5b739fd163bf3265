/*
 * Sends tracking events to the statistics endpoint. Each BBW_APP_ field holds an event name to
 * pass to recordMaiDian. recordMaiDian builds the request parameters from that name and fires a
 * GET request whose result is ignored.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StatisticManager {

    /**
     * Each event-name value matches its field name.
     */
    public static String BBW_APP_SY = "BBW_APP_SY";
    public static String BBW_APP_DD = "BBW_APP_DD";
    public static String BBW_APP_WJCB = "BBW_APP_WJCB";
    public static String BBW_APP_WD = "BBW_APP_WD";
    public static String BBW_APP_QKXQ = "BBW_APP_QKXQ";
    public static String BBW_APP_WZSJ = "BBW_APP_WZSJ";
    public static String BBW_APP_FX = "BBW_APP_FX";
    public static String BBW_APP_YHLM = "BBW_APP_YHLM";

    /**
     * 统计接口
     */
    public static void recordMaiDian(AppCompatActivity activity, String maiDianName) {
        // The request is tied to the activity's ON_DESTROY, so it is disposed if the activity is
        // destroyed first. Responses and stream errors are both ignored, and the catch block
        // handles only exceptions thrown while building or subscribing the request.
        try {
            Map<String, Object> params = new HashMap<>();
            // The event name is placed inside the target parameter, and ref carries a fixed value
            // alongside it.
            params.put("target", "http://www." + maiDianName + ".com");
            params.put("ref", "http://www.proto.com");
            LogUtils.logDebugTag("StatisticManager", "埋点：" + maiDianName);
            App.getAsyncHttpClient().rxGet(URLManager.URL_MaiDian, params,
                    1, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                            .from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
