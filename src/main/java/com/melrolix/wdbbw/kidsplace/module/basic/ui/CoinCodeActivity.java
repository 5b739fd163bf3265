/*
 * Shows one scannable code for a store, chosen by the code_type extra. Type 1 fetches a QR image
 * from the server and keeps re-fetching it on a timer, while type 2 draws the passed value locally
 * as a Code 128 barcode. Callers start the page through invoke, which packs the three extras that
 * onCreate reads back. For type 1, loadCoinErweima makes the first request through
 * loadHuiyuanErweima, and only a successful result starts refreshErweimaImage, whose ticks call
 * loadHuiyuanErweima again and replace the image in llCode. The latest result is kept in
 * erweimaEntity; onDestroy disposes the timer, and each request is bound to the ON_DESTROY
 * lifecycle event.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.NetworkErrorException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ErweimaEntity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 刷币码与条形码展示页
 */

public class CoinCodeActivity extends AppCompatActivity {
    public RelativeLayout titleLayout;

    public LinearLayout llCode;
    public TextView tvTitle;
    public TextView tvStoreName;

    public TextView tvTxmCode;

    public TextView tvCodeInfo;

    public TextView tvRefreshInfo;

    public LinearLayout llimgTop;

    public LinearLayout llCoin;

    public ImageView imageView;
    /**
     * Latest successful server result. refreshErweimaImage checks it before starting the timer, so
     * it must be set before that call.
     */
    public ErweimaEntity erweimaEntity;


    //1:扫码游玩 2:条形码
    public int codeType;
    /**
     * Value passed in by the caller. For type 1 it is sent as the card_qr_code request parameter
     * on every fetch; for type 2 it is encoded straight into the barcode and printed under it.
     */
    public String codeEWM;
    //店铺名称
    public String storeName;
    /**
     * Handle of the periodic refresh started in refreshErweimaImage. It stays null when the first
     * fetch fails, which onDestroy allows for.
     */
    public Disposable intervalDisposable;

    /**
     * The extra keys written here must match the ones onCreate reads. Any codeType other than 1 or
     * 2 leaves the page with no code and no title text, only the back button.
     */
    public static void invoke(Context context, String codeEWM, String storeName, int codeType) {
        Intent intent = new Intent(context, CoinCodeActivity.class);
        intent.putExtra("card_qr_code", codeEWM);
        intent.putExtra("store_name", storeName);
        intent.putExtra("code_type", codeType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_code);
        ClickUtils.setStatusBar(this, true, true);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvStoreName = (TextView) findViewById(R.id.tv_storeName);
        tvTxmCode = (TextView) findViewById(R.id.tv_txm_code);
        tvCodeInfo = (TextView) findViewById(R.id.tv_code_info);
        tvRefreshInfo = (TextView) findViewById(R.id.tv_refresh_info);
        llimgTop = (LinearLayout) findViewById(R.id.ll_img_top);
        llCoin = (LinearLayout) findViewById(R.id.ll_coin);
        imageView = (ImageView) findViewById(R.id.iv_ic);

        codeEWM = getIntent().getStringExtra("card_qr_code");
        storeName = getIntent().getStringExtra("store_name");
        // -1 is the fallback when the extra is missing, and it matches neither branch below.
        codeType = getIntent().getIntExtra("code_type", -1);

        // With no store name, the label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(storeName)) {
            tvStoreName.setText("使用门店:" + storeName);
        }
        if (codeType==1) {
            tvTxmCode.setVisibility(View.GONE);
            tvRefreshInfo.setVisibility(View.VISIBLE);
            tvCodeInfo.setText("将二维码对准闸机扫描口刷码入园");
            llCoin.setBackgroundResource(R.drawable.scan_top_code_bg);
            tvStoreName.setBackgroundResource(R.drawable.code_divider);
            tvTitle.setText("我的刷币码");
            imageView.setImageResource(R.drawable.brush_currency);
            // Only the type 1 branch contacts the server, and the image appears once the first
            // response arrives.
            loadCoinErweima();
        } else if (codeType==2) {
            tvTitle.setText("条形码");
            tvTxmCode.setText(codeEWM);
            tvTxmCode.setVisibility(View.VISIBLE);
            tvRefreshInfo.setVisibility(View.INVISIBLE);
            tvCodeInfo.setText("将条形码出示给收银台工作人员");
            llCoin.setBackgroundResource(R.drawable.scan_top_txm_bg);
            tvStoreName.setBackgroundResource(R.drawable.txm_divider);
            imageView.setImageResource(R.drawable.txm_code);

            // This local view shadows the imageView field, so the header icon set just above is
            // left alone; the new view holds the barcode.
            ImageView imageView = new ImageView(this);
            // The bitmap is generated at 600x200 pixels, the same 3:1 ratio as this 300x100 dp
            // box, and FIT_XY stretches it to fill the box exactly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ClickUtils.dp2px(this, 300.0F), ClickUtils.dp2px(this, 100.0F));
            layoutParams.topMargin = ClickUtils.dp2px(this, 30.0F);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // An empty or null value skips bitmap creation, but the empty view is still added,
            // which keeps the layout spacing.
            if (!TextUtils.isEmpty(codeEWM)) {
                imageView.setImageBitmap(app.analytics.util.BarcodeUtil.createCode128Bitmap(codeEWM, 600, 200));
            }
            llCode.addView(imageView);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Does nothing when no code was passed, so no request is made and no timer starts.
     */
    private void loadCoinErweima() {
        if (!TextUtils.isEmpty(codeEWM)) {
            //每次加载二维码都需要，加载上个页面传下来的code码，进行二维码加载
            loadHuiyuanErweima(this, new Observer<ErweimaEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ErweimaEntity erweimaEntity) {
                    if (erweimaEntity != null) {
                        // Stored before refreshErweimaImage runs, because that method reads this
                        // field to decide whether to start the timer.
                        CoinCodeActivity.this.erweimaEntity = erweimaEntity;
                        ImageView imageView = new ImageView(CoinCodeActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ClickUtils.dp2px(CoinCodeActivity.this,  200.0F), ClickUtils.dp2px(CoinCodeActivity.this,  200.0F));
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(erweimaEntity.getBitmap());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Clearing first keeps at most one code image in the container.
                        llCode.removeAllViews();
                        llCode.addView(imageView);
                        int interval = 1;
                        try {
                            // refresh_time is read as seconds and shown in whole minutes by
                            // integer division: "120" gives 2, "90" gives 1 and "30" gives 0. A
                            // null or non-numeric value throws, is caught, and the label keeps the
                            // default of 1.
                            interval = Integer.parseInt(erweimaEntity.getRefreshInterval())/60;
                        } catch (Exception e) {
                            Log.e("lln","游玩码刷新时间错误");
                        }
                        tvRefreshInfo.setText("每"+interval+"分钟刷新一次");
                        //启动刷新二维码
                        refreshErweimaImage();

                    } else {
                        CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, CoinCodeActivity.this.getResources().getString(R.string.message_network_error));
                    }
                }
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                    Log.e("lln","刷新二维码错误："+error.getMessage());
                    // Network failures get the generic message. Any other error, including the
                    // RuntimeException thrown for a non-success response, shows its own message
                    // text.
                    if (error instanceof NetworkErrorException) {
                        CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, CoinCodeActivity.this.getResources().getString(R.string.message_network_error));
                    } else {
                        CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, "" + error.getMessage());
                    }

                }
                @Override
                public void onComplete() {

                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void refreshErweimaImage() {
        try {
            if (erweimaEntity != null && !TextUtils.isEmpty(erweimaEntity.getRefreshInterval())) {
                // Ticks come every 20 seconds, whatever refresh_time says; refresh_time only
                // decides whether the timer starts and feeds the label. Ticks are delivered on the
                // main thread, and each one starts a fresh request.
                intervalDisposable=Observable.interval(20L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                loadHuiyuanErweima(CoinCodeActivity.this, new Observer<ErweimaEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ErweimaEntity erweimaEntity) {
                                        // Same handling as the first load, except that it never
                                        // starts another timer, so the number of ticks does not
                                        // grow.
                                        if (erweimaEntity != null) {
                                            CoinCodeActivity.this.erweimaEntity = erweimaEntity;
                                            ImageView imageView = new ImageView(CoinCodeActivity.this);
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ClickUtils.dp2px(CoinCodeActivity.this,  200.0F), ClickUtils.dp2px(CoinCodeActivity.this,  200.0F));
                                            imageView.setLayoutParams(layoutParams);
                                            imageView.setImageBitmap(erweimaEntity.getBitmap());
                                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            llCode.removeAllViews();
                                            llCode.addView(imageView);
                                            int interval = 1;
                                            try {
                                                interval = Integer.parseInt(erweimaEntity.getRefreshInterval())/60;
                                            } catch (Exception e) {
                                                Log.e("lln","游玩码刷新时间错误");
                                            }
                                            tvRefreshInfo.setText("每"+interval+"分钟刷新一次");
                                        } else {
                                            CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, CoinCodeActivity.this.getResources().getString(R.string.message_network_error));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        error.printStackTrace();
                                        Log.e("lln","刷新二维码错误："+error.getMessage());
                                        if (error instanceof NetworkErrorException) {

                                            CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, CoinCodeActivity.this.getResources().getString(R.string.message_network_error));

                                        } else {

                                            CustomToastManager.showCenterOnlyTextToast(CoinCodeActivity.this, ""+error.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            // Errors from the timer stream end it without a toast and without a
                            // restart.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        } catch (Exception e) {
            // Catches only failures while the subscription is being set up; later errors go to the
            // error consumer above.
            e.printStackTrace();
            Log.e("lln","刷新二维码错误："+e.getMessage());
        }
    }
    /**
     * 会员二维码 加载
     */
    public void loadHuiyuanErweima(final AppCompatActivity activity, final Observer<ErweimaEntity> observer) {
        // Builds the request from codeEWM under the URLManager key, posts it, maps the reply into
        // an ErweimaEntity and hands it to the observer. Exceptions thrown while building the
        // chain are shown as a toast and do not reach the observer.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("card_qr_code", codeEWM);
            final URLEntity urlEntity = URLManager.getURL("mywealth1005", params);
           Log.d("lln", "刷新二维码请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The post is subscribed on the IO scheduler, but observeOn(mainThread) comes before
            // map. As a result, parsing and QR bitmap creation run on the main thread.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new io.reactivex.functions.Function<String, ErweimaEntity>() {
                        @Override
                        public ErweimaEntity apply(String responseStr) throws Exception {
                            Log.d("lln", "刷新二维码报文：" + responseStr);
                            ErweimaEntity erweimaEntity = new ErweimaEntity();
                            ResponseEntity response = ResponseManager.parseResponse(responseStr);
                            // A success response must carry both qr_code and refresh_time. If
                            // either key is missing, getString throws and the error reaches the
                            // observer's onError.
                            if (response.isSuccess()) {
                                JSONObject jsonObject =  response.getDataJO();
                                String qr_code=jsonObject.getString("qr_code");
                                String refresh_time=jsonObject.getString("refresh_time");
                               final Bitmap bitmap = app.analytics.util.DeviceHelper.createLogoQrCode(qr_code);
                                erweimaEntity.setText(qr_code);
                                erweimaEntity.setRefreshInterval(refresh_time);
                                erweimaEntity.setBitmap(bitmap);
                            }else {
                                // Turning a non-success reply into an exception sends the server's
                                // message to the observer's onError toast.
                                throw new RuntimeException("" + response.getMessage());
                            }
                            return erweimaEntity;
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activity, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("lln", "刷新二维码错误："+ e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activity, e.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出activity时停止刷新
        if (intervalDisposable!=null&&!intervalDisposable.isDisposed()){
            // AutoDispose ends each request's subscription at ON_DESTROY, but the interval timer
            // is not bound to the lifecycle, so it is disposed here. The null check covers pages
            // where the first fetch never succeeded.
            intervalDisposable.dispose();
        }
    }
}
