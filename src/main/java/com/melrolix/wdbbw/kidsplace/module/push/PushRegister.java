/*
 * Turns push on or off for the current user by telling the server and then updating the JPush
 * alias. Each method first writes the choice under "OpenPUSH" in shared preferences, then posts
 * the saved "registrationID" to a server endpoint looked up by key. Only a response that parses as
 * success sets the alias to the member id, when turning on, or deletes it, when turning off. The
 * request runs on the IO scheduler and its result is handled on the main thread. The subscription
 * is disposed when the given LifecycleOwner reaches ON_DESTROY, and no alias change happens after
 * that.
 */
package com.melrolix.wdbbw.kidsplace.module.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PushRegister {
    public static String TAG = "PushRegister";

    /**
     * 打开app推送
     */
    public static void registerPUSHService(Context context) {

        try {
            final SharePreferenceUtil sharePreferenceUtil = App.getSharePreference();
            // The flag is written before any request, so it keeps the new value even when the
            // lookup, the request or the server fails.
            sharePreferenceUtil.putBoolean("OpenPUSH", true);
            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("plateforme", "android");
            // This is the id PushMessageReceiver.onRegister saved, so it is sent only if that
            // callback has already run with a non-empty id.
            urlParams.put("registrationId", sharePreferenceUtil.getString("registrationID"));

            // URLManager turns the key and params into the url and the jsonParams that are posted
            // below.
            URLEntity urlEntity = URLManager.getURL("message1006", urlParams);
            Log.d(TAG, "message1006 URL:" + urlEntity.url);

            // context is cast to LifecycleOwner. A context of another type throws ClassCastException, which
            // is caught below, so no request is sent.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String jsonStr) throws Exception {
                            Log.d(TAG, "message1006 报文：" + jsonStr);
                            try {
                                // A response that does not parse as success, or an exception while
                                // parsing or setting the alias, leaves the alias unchanged. The
                                // exception is only printed.
                                if (ResponseManager.parseResponse(jsonStr).isSuccess()) {
                                    //设置别名
                                    JPushInterface.setAlias(context, 0, LoginManager.getMemberId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network and request failures end here and are only logged. OpenPUSH
                            // keeps the value already written.
                            Log.e(TAG, "message1006 Error：" + throwable.getMessage());
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "message1006 获取错误：" + e.getMessage());
        }

    }

    /**
     * Does the same steps as registerPUSHService, but writes OpenPUSH as false, posts to
     * message1007 and, on success, deletes the JPush alias instead of setting it.
     */
    public static void unRegisterPUSHService(Context context) {

        try {

            final SharePreferenceUtil sharePreferenceUtil = App.getSharePreference();
            sharePreferenceUtil.putBoolean("OpenPUSH", false);
            Map<String, Object> urlParams = new HashMap<>();
            urlParams.put("plateforme", "android");
            urlParams.put("registrationId", sharePreferenceUtil.getString("registrationID"));


            URLEntity urlEntity = URLManager.getURL("message1007", urlParams);
            Log.d(TAG, "URL:" + urlEntity.url);

            // Here too context must be a LifecycleOwner. Otherwise the cast throws, and the outer
            // catch logs it without sending anything.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String jsonStr) throws Exception {
                            Log.d(TAG, "message1007 报文：" + jsonStr);
                            try {
                                if (ResponseManager.parseResponse(jsonStr).isSuccess()) {
                                    //删除别名
                                    JPushInterface.deleteAlias(context, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "message1007 Error：" + throwable.getMessage());
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "message1007 获取错误：" + e.getMessage());
        }

    }
}
