/*
 * Asks the server whether a newer app version exists and, if so, shows an upgrade dialog whose
 * button opens the download page in a browser. The two-argument checkUpdate posts the request and
 * parses the reply into an UpdateInfoEntity. It hands that entity to an observer on the main
 * thread, tied to the activity until ON_DESTROY. The one-argument form supplies an observer that
 * builds the dialog, and its upgrade button calls updateVersion; for an enforced update it also
 * finishes the activity.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import analytics.tracker.Tracker;

import app.analytics.util.LogUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UpdateInfoEntity;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用 检测版本
 */
public class CheckUpdateManager {
    public static final String TAG = "CheckUpdateManager";

    /**
     * The Activity must really be an AppCompatActivity, or the cast throws ClassCastException. The
     * built-in observer ignores subscription, errors and completion, so a failed request or a
     * non-success reply shows nothing.
     */
    public static void checkUpdate(Activity activityContext) {
        checkUpdate(((AppCompatActivity) activityContext), new Observer<UpdateInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final UpdateInfoEntity updateInfoEntity) {
                // The parser in the two-argument checkUpdate sets requestUpdate to true on every
                // entity it builds, so any successful reply passes this test.
                if (updateInfoEntity != null && updateInfoEntity.isRequestUpdate()) {
                    //强制更新
                    if (updateInfoEntity.isEnforceUpdate()) {
                        // Enforced update: the title and content come straight from the server
                        // reply, the upgrade label is the only button text given, and the cancel
                        // callback does nothing.
                        CustomDialogManager.show(
                                activityContext,
                                CustomDialogManager.SUCCESS,
                                updateInfoEntity.getAltTitle(),
                                updateInfoEntity.getAltContent(),
                                "",
                                "",
                                "立即升级",
                                new CustomDialogManager.DialogListener() {
                                    @Override
                                    public void ok() {
                                        // Records the click with the dialog text and download URL
                                        // before the browser is launched and the activity is
                                        // finished.
                                        Tracker.getInstance().trackClick("", updateInfoEntity.getAltTitle(), "update_popup", updateInfoEntity.getAltContent(), updateInfoEntity.getDownloadUrl(), "立即升级");//点击升级按钮

                                        updateVersion(((AppCompatActivity) activityContext), updateInfoEntity.getDownloadUrl());

                                        // Closes this screen once the download page has been
                                        // launched; the optional branch below leaves it open.
                                        activityContext.finish();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                },
                                View.GONE,
                                updateInfoEntity.getDownloadUrl());
                    } else {//普通更新
                        // Optional update: the same dialog and tracking, but the activity stays
                        // open after the tap. Its close icon shows; the enforced one hides it.
                        CustomDialogManager.show(
                                activityContext,
                                CustomDialogManager.SUCCESS,
                                updateInfoEntity.getAltTitle(),
                                updateInfoEntity.getAltContent(),
                                "",
                                "",
                                "立即升级",
                                new CustomDialogManager.DialogListener() {
                                    @Override
                                    public void ok() {
                                        Tracker.getInstance().trackClick("", updateInfoEntity.getAltTitle(), "update_popup", updateInfoEntity.getAltContent(), updateInfoEntity.getDownloadUrl(), "立即升级");//点击升级按钮

                                        updateVersion(((AppCompatActivity) activityContext), updateInfoEntity.getDownloadUrl());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                },
                                View.VISIBLE,
                                updateInfoEntity.getDownloadUrl());
                    }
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
     * 检测版本更新
     */
    public static void checkUpdate(AppCompatActivity activityContext, Observer<UpdateInfoEntity> observer) {
        // An exception while building the request, for example from reading preferences or
        // URLManager.getURL, is caught here and only printed, and the observer then gets no
        // callback at all. Failures after subscribing reach the observer's onError instead.
        try {
            Map<String, Object> params = new HashMap<>();
            // Sends the value stored in shared preferences under registrationID as the
            // push_jiguang_id parameter.
            params.put("push_jiguang_id", App.getSharePreference().getString("registrationID"));

            URLEntity url = URLManager.getURL("version1001", params);

            // 请求
            LogUtils.logDebugTag(TAG, "版本升级请求入参：" + url.url + "  参数：" + url.jsonParams);
            // The POST runs on an IO thread, parsing runs on a computation thread, and results
            // reach the observer on the main thread, where the dialog code runs. AutoDispose
            // disposes the chain when the activity reaches ON_DESTROY, so a late reply is not
            // delivered to a destroyed activity.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams, 1, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, UpdateInfoEntity>() {
                        @Override
                        public UpdateInfoEntity apply(String s) throws Exception {
                            //解析数据
                            LogUtils.logDebugTag(TAG, "版本升级请求报文：" + s);

                            ResponseEntity response = ResponseManager.parseResponse(s);

                            // A non-success reply becomes a RuntimeException carrying the server
                            // message and ends in the observer's onError. A missing version object
                            // or field makes getJSONObject or getString throw JSONException, which
                            // takes the same path.
                            if (response.isSuccess()) {
                                JSONObject versionJO = response.getDataJO().getJSONObject("version");
                                UpdateInfoEntity updateInfoEntity = new UpdateInfoEntity();
                                updateInfoEntity.setRequestUpdate(true);
                                //是否强制更新
                                updateInfoEntity.setEnforceUpdate("Y".equals(versionJO.getString("enforceUpdate")));
                                updateInfoEntity.setAltTitle(versionJO.getString("altTitle"));
                                updateInfoEntity.setAltContent(versionJO.getString("altContent"));
                                updateInfoEntity.setDownloadUrl(versionJO.getString("downloadUrl"));
                                return updateInfoEntity;
                            } else {
                                throw new RuntimeException(response.getMessage());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入 版本更新
     */
    public static void updateVersion(AppCompatActivity activityContext, String mUrl) {
        // Tries the stock browser first by naming its component. If that activity is absent,
        // startActivity throws ActivityNotFoundException, and the catch falls back to a plain
        // ACTION_VIEW intent that lets the system pick a handler for the URL.
        try {
            //指定action(ACTION_VIEW)
            Intent intent = new Intent();
            // This action string is the value of Intent.ACTION_VIEW, the same action the fallback
            // uses.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            //明确指定系统自带的浏览器打开
            intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
            activityContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //失败时用系统的方法打开Web页面执行更新操作
            Uri uri = Uri.parse(mUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activityContext.startActivity(it);
        }
    }
}
