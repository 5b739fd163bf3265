/*
 * Fetches banner data for the class page by posting the parameters built for one URL key, and
 * hands the raw response string to the caller's observer. The request runs on the io scheduler, a
 * logging step runs on the computation scheduler, and delivery happens on the main thread, so the
 * observer can update views directly. The subscription is bound to the activity and disposed when
 * it reaches ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.manager;

import io.reactivex.functions.Function;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class GoClassManager {
    public static final String TAG = "GoClassManager";

    public static void loadGoClassBannerData(final AppCompatActivity activity, Observer<String> observer) {
        try {
            // Any exception thrown while building the URL or the chain is caught below and only
            // logged, and the observer then gets no callback; errors raised during the request
            // itself reach the observer's onError instead.
            URLEntity urlEntity = URLManager.getURL("flagshipstore1001", new HashMap<>());
            LogUtils.logDebugTag(TAG, "旗舰店金刚区：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // Request on background schedulers, log the response, deliver on the main thread, dispose on destroy
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页旗舰店金刚区返回报文：" + s);
                            // Returns the response unchanged; this step only logs it.
                            return s;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页旗舰店金刚区错误：" + e.getMessage());
        }
    }
}
