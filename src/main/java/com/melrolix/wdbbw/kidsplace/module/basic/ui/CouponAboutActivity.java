/*
 * Runs a single coupon-claim request on launch and shows the result in a dialog, finishing itself
 * once that dialog is closed. onCreate builds the dialog, sends the intent's "type" extra as acId
 * through loadClassTabData, and fills and shows the dialog only for a successful response with
 * code "200". Other responses and request errors open CaptureErrorLayoutActivity. loadClassTabData
 * runs the request off the main thread, delivers the result on the main thread and stops delivery
 * when the passed activity is destroyed.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.CouponDialog;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONException;

/**
 * 优惠券页-活动推广
 */

public class CouponAboutActivity extends AppCompatActivity {

    public static final String TAG = "CouponAboutActivity";
    public CustomLoadingView customLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // Every button callback and the dismiss callback below finish the activity, so it only
        // lives as long as the dialog.
        CouponDialog couponDialog  = new CouponDialog(new CouponDialog.btHowToDo() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void iKnow() {
                finish();
            }

            @Override
            public void iSee() {
                finish();
            }
        });

        couponDialog.setOnCommentDismissListener(new CouponDialog.OnCommentDisMissListener() {
            @Override
            public void onCommentDismiss() {
                finish();
            }
        });

        // The acId comes from the "type" intent extra; if that extra is missing, null is put in
        // the request parameters.
        loadClassTabData(this, "smlq1001", getIntent().getStringExtra("type"), new Observer<String>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(String s) {
                ResponseEntity re = ResponseManager.parseResponse(s);
                // Both the parsed success flag and a code of exactly "200" are required before the
                // dialog is filled.
                if (re.isSuccess() && re.getCode().equals("200")) {
                    try {
                        // A missing key throws JSONException, which is only printed: the dialog is
                        // not shown and the activity stays open.
                        String sss=re.getDataJO().getString("couponUrl");

                        couponDialog.setTextH5Url(sss);
                        couponDialog.setTextSt( re.getDataJO().getString("code"));
                        couponDialog.setMesage(re.getDataJO().getString("message"));
                        couponDialog.show(getSupportFragmentManager(),"couponDialog");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike onError, this path opens the error page without finishing this
                    // activity.
                    goErrorTipActivity();
                }
            }

            // Failures are logged, the error page is opened and this activity is finished.
            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "扫码领取：-onError "+e.getMessage() );
                goErrorTipActivity();
                finish();
            }

            @Override
            public void onComplete() {
            }
        });

        // Results are delivered through the main-thread scheduler, so they arrive after onCreate
        // returns and this view is already found.
        customLoadingView = findViewById(R.id.id_loading);
        customLoadingView.setVisibility(View.INVISIBLE);
    }



    /**
     * Posts {acId} to the URL entry named by urlentry and passes the raw response string to
     * mSubscriber on the main thread. If building or sending the request throws here, the error is
     * logged and mSubscriber is never called.
     */
    public static void loadClassTabData(final AppCompatActivity activity, String urlentry,String acId, Observer<String> mSubscriber) {
        try {
            Map<String, Object> paras = new HashMap<>();
            paras.put("acId",acId);
            URLEntity urle = URLManager.getURL(urlentry,paras);
            LogUtils.logDebugTag(TAG, "领取优惠券接口：" + urle.url + "  参数：" + urle.jsonParams);
            // The network call runs on the io scheduler, the response is logged on the computation
            // scheduler, and the result is then moved to the main thread for UI work.
            App.getAsyncHttpClient().rxPost(urle.url, urle.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, String>() {
                        @Override
                        public String apply(String responseJO) throws Exception {
                            LogUtils.logDebugTag(TAG, "分领取优惠券接口报文：" + responseJO);
                            return responseJO;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activity, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(mSubscriber);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "领取优惠券接口错误：" + e.getMessage());
        }
    }
    /**
     * Opens the error page on top of this activity; callers decide whether to finish it.
     */
    private void goErrorTipActivity() {
        Intent intent = new Intent(this, CaptureErrorLayoutActivity.class);
        startActivity(intent);
    }
}
