/*
 * Requests an SDK access token for the logged-in member, sending the member id and the app's own
 * access token, and hands the result to an Observer on the main thread. The reply is parsed on a
 * computation thread into a one-element list holding the token and its expiry. The subscription is
 * disposed when the activity reaches ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.XMLYEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * @Description: 喜马拉雅登录工具类
 */

public class XMLYLoginManager {

    public static final String TAG = "XMLYLoginManager";

    /**
     * Errors reach the caller in two ways. A non-success reply throws a RuntimeException with no
     * message inside map, and this arrives at onError. Exceptions while building the request are
     * caught below and only logged, so the observer gets no callback.
     */
    public static void loginXMLYSDK(final AppCompatActivity activity, Observer<List<XMLYEntity>> observer) {

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("memberId", LoginManager.getMemberId());
            params.put("token", LoginManager.getAccessToken());

            URLEntity url = URLManager.getURL("ximalayalogin1001", params);
            // Parameters and response carry access tokens, so only the URL is logged
            LogUtils.logDebugTag(TAG, "喜马拉雅sdk请求：" + url.url);
            // Parsing moves to the computation scheduler; the second observeOn brings the result
            // back to the main thread.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function<String, List<XMLYEntity>>() {
                @Override
                public List<XMLYEntity> apply(String s) throws Exception {
                    LogUtils.logDebugTag(TAG, "喜马拉雅sdk请求完成");

                    List<XMLYEntity> list = new ArrayList<>();

                    ResponseEntity response = ResponseManager.parseResponse(s);
                    if (response.isSuccess()) {
                        JSONObject data = response.getDataJO();

                        XMLYEntity entity = new XMLYEntity();
                        // optString and optLong never throw on a missing key. An absent token
                        // becomes an empty string and an absent expires_in becomes 0, and the
                        // reply still counts as a success.
                        String token = data.optString("access_token");
                        long expiresIn = data.optLong("expires_in");
                        entity.setToken(token);
                        entity.setExpiresIn(expiresIn);
                        list.add(entity);
                    } else {
                        throw new RuntimeException();
                    }
                    return list;
                }
            }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "喜马拉雅sdk请求：" + e.getMessage());
        }
    }
}
