/*
 * Fetches one page of group entries for a goods code and delivers it as a DetailsGroupFlashBean to
 * the caller's Observer on the main thread. The request is posted on an io thread, the reply is
 * checked and decoded with Gson on a computation thread, and the subscription is disposed when the
 * given activity reaches ON_DESTROY. A reply marked unsuccessful becomes a RuntimeException and so
 * reaches observer.onError.
 */
package com.melrolix.wdbbw.kidsplace.module.details.manager;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsGroupFlashBean;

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

public class DetailsGroupFlashListManager {
    public static final String TAG = "DetailsGroupFlashListMa";

    public static void ObtainGroupFlashListData(AppCompatActivity appCompatActivity, String goodsId
            , String page, String pageSize, Observer<DetailsGroupFlashBean> observer) {
        // The try covers only building and subscribing the request; failures after subscribe
        // arrive through the stream, not this catch.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("fetchSharePersonQty", "-1");
            params.put("goodsInputCodeEq", goodsId);
            params.put("idEq", "");
            params.put("storeIdEq", "9999999");
            params.put("page", page);
            params.put("pageSize", pageSize);
            // memberId is read from LoginManager when the request is built, so it reflects whoever
            // is logged in at call time.
            params.put("memberId", LoginManager.getMemberId());
            URLEntity urlEntity = URLManager.getURL("sharegroup1001", params);
            LogUtils.logDebugTag(TAG, "获取拼团列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, DetailsGroupFlashBean>() {
                        @Override
                        public DetailsGroupFlashBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "获取拼团列表：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (!responseEntity.isSuccess()) {
                                // Thrown without a message; observer.onError receives it, so
                                // callers can't tell a server failure from a parse error by its
                                // message.
                                throw new RuntimeException();
                            }
                            // A new Gson is built per reply, and only the data object is decoded,
                            // not the outer envelope.
                            return new Gson().fromJson(responseEntity.getDataJO().toString(), DetailsGroupFlashBean.class);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(appCompatActivity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "获取拼团列表：" + e.getMessage());
        }
    }
}
