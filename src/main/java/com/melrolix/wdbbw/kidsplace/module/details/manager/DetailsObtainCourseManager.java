/*
 * Posts a course request and emits true to the caller's Observer on the main thread when the reply
 * reports success. Posting runs on an io thread, checking on a computation thread, and AutoDispose
 * ends the subscription at the activity's ON_DESTROY. The outcome is also written to the static
 * status field, which every call shares.
 */
package com.melrolix.wdbbw.kidsplace.module.details.manager;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class DetailsObtainCourseManager {
    public static final String TAG = "DetailsResourceManager";
    /**
     * Written from the computation thread inside the map step, so it reflects whichever request
     * finished last, not a particular course.
     */
    public static Boolean status = false;

    public static void ObtainCourseStaus(AppCompatActivity appCompatActivity, String courseId, Observer<Boolean> observer) {
        // Only building and subscribing are inside this try; a failed reply reaches the observer
        // through onError instead.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);

            URLEntity urlEntity = URLManager.getURL("shangke1003", params);
            LogUtils.logDebugTag(TAG, "课程详情列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (!responseEntity.isSuccess()) {
                                // On failure the observer gets onError, never false; only this
                                // static field records false.
                                status = false;
                                throw new RuntimeException();
                            }
                            responseEntity.getDataJO();
                            status = true;
                            // Only true is ever emitted through onNext.
                            return status;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(appCompatActivity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "课程详情列表：" + e.getMessage());
        }
    }
}
