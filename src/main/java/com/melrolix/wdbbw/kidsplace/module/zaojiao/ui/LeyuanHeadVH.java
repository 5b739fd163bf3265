/*
 * Renders the park page's header card from a TemplateEntity and sends taps on its tiles to login,
 * web pages, the recharge-card screen or the scan-entry screen. bindData copies the store info
 * into the text views and into the fields isVip, cardId, storeName, storeId, state, klbUrl and
 * qlbUrl. It then starts loadImgData, whose network reply sets hyczUrl and the visibility of the
 * passport tile. The click handlers wired in the constructor read those fields when a tap happens,
 * so what they do depends on the last bind and on whether that request has finished. Every tile
 * except the passport tile first requires a logged-in user.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateLYHeadEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 乐园头部holder
 */
public class LeyuanHeadVH extends RVItemViewHolder {
    public final String TAG = LeyuanHeadVH.class.getSimpleName();

    public TextView tvCqCoin;
    public TextView tvDayCoin;
    public TextView tvTqbNum;
    public TextView tvLiquanNum;
    public LinearLayout llLiquan, llVipHuzhao, llCqCoin, llDayCoin, llTqbNum, llSmry, llKscz;
    public TextView tvKjkk;
    public ImageView ivKjkk;

    /**
     * Set only in the VIP branch of bindData. A non-VIP bind or a bind without store info leaves
     * the values from an earlier bind in place.
     */
    public String cardId, storeName, storeId;
    /**
     * Last object passed to bindData. It is compared by reference so a repeat bind of the same
     * object returns early.
     */
    public Object realData;
    /**
     * Derived in bindData from cardNumber > 0, and read by every tile handler except the coupon
     * and passport ones.
     */
    public boolean isVip;//true:是乐园的会员
    /**
     * The scan-entry handler compares it with the exact string "true". Null or any other text
     * shows the not-yet-open dialog instead.
     */
    public String state;//判断是否 open, 若true, 则表示可以展示扫码入园, 否则展示《当前门店暂未开通扫码入园功能，敬请期待！》

    /**
     * Reassigned on every bind that has store info. The three coin tiles open it for VIP users.
     */
    public String klbUrl;//卡列表URL
    public String qlbUrl;//礼券列表URL
    /**
     * Written only by the loadImgData reply, on the main thread. The passport tile does nothing
     * while it is empty.
     */
    public String hyczUrl;//会员护照URL

    /**
     * Looks up the views and attaches a throttled click stream to seven tiles. The Disposables
     * returned by subscribe are not kept, which is what the suppressed CheckResult lint check
     * would flag.
     */
    @SuppressLint("CheckResult")
    public LeyuanHeadVH( final Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        tvCqCoin = (TextView) itemView.findViewById(R.id.tv_cq_coin);
        tvDayCoin = (TextView) itemView.findViewById(R.id.tv_day_coin);
        tvTqbNum = (TextView) itemView.findViewById(R.id.tv_tqb_num);
        tvLiquanNum = (TextView) itemView.findViewById(R.id.tv_liquan_num);

        llLiquan = (LinearLayout) itemView.findViewById(R.id.ll_liquan);
        llVipHuzhao = (LinearLayout) itemView.findViewById(R.id.ll_vip_huzhao);
        llCqCoin = (LinearLayout) itemView.findViewById(R.id.ll_cq_coin);
        llDayCoin = (LinearLayout) itemView.findViewById(R.id.ll_day_coin);
        llTqbNum = (LinearLayout) itemView.findViewById(R.id.ll_tqb_num);
        llSmry = (LinearLayout) itemView.findViewById(R.id.ll_smry);
        llKscz = (LinearLayout) itemView.findViewById(R.id.ll_kscz);
        tvKjkk = (TextView) itemView.findViewById(R.id.tv_kjkk);
        ivKjkk = (ImageView) itemView.findViewById(R.id.iv_kjkk);

        // throttleFirst passes the first tap and drops any further taps for one second, so a
        // double tap opens one page. For this coin tile, a logged-out user goes to one-key login,
        // a VIP user opens klbUrl, and anyone else is offered card opening or recharge.
        RxView.clicks(llCqCoin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                // Login guard shared by six of the seven tiles. The tap is consumed by the login
                // flow and is not replayed after login succeeds.
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            // Only a one-key-login result of SWITCH_LOGIN falls back to the regular
                            // LoginActivity. Any other result starts nothing from this holder.
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        // A VIP whose store info had no card-list URL gets only a log line; no
                        // page opens.
                        if (!TextUtils.isEmpty(klbUrl)) {
                            WebIntentManager.routeURL(activityContext, klbUrl);
                        } else {
                            Log.i("lln", "url==空");
                        }
                    } else {
                        // A non-empty "card_count" preference leads to the two-choice dialog. An
                        // empty or absent value sends the user straight to the card page.
                        String cardCount = App.getSharePreference().getString("card_count");
                        if (!TextUtils.isEmpty(cardCount)) {
                            CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "提示", "您暂无当前门店的储币卡，新开本店卡还是充值其他门店卡", "", "用已有的卡", "新开本店卡", new CustomDialogManager.DialogListener() {
                                @Override
                                public void cancel() {
                                    // The dialog's cancel callback opens the recharge-card screen
                                    // with the storeId and storeName fields. Those fields are set
                                    // only by a VIP bind, so here they may be null or belong to an
                                    // earlier store.
                                    invoke(activityContext, storeId, storeName);
                                }

                                @Override
                                public void ok() {
                                    // Builds the page URL from the store id saved under
                                    // "leyuan_storeId", not from the storeId field, so the two
                                    // sources can differ.
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                }
                            });
                        } else {
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                        }
                    }
                }
            }
        });


        // Same flow as the llCqCoin handler above. A change there needs the same change here and
        // in the llTqbNum and llKscz handlers.
        RxView.clicks(llDayCoin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        if (!TextUtils.isEmpty(klbUrl)) {
                            WebIntentManager.routeURL(activityContext, klbUrl);
                        } else {
                            Log.i("lln", "url==空");
                        }
                    } else {
                        String cardCount = App.getSharePreference().getString("card_count");
                        if (!TextUtils.isEmpty(cardCount)) {
                            CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "提示", "您暂无当前门店的储币卡，新开本店卡还是充值其他门店卡", "", "用已有的卡", "新开本店卡", new CustomDialogManager.DialogListener() {
                                @Override
                                public void cancel() {
                                    invoke(activityContext, storeId, storeName);
                                }

                                @Override
                                public void ok() {
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                }
                            });
                        } else {
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                        }
                    }
                }
            }
        });
        // Third copy of the coin-tile flow: login guard, then klbUrl for VIP users, or the
        // card-count dialog or card page for everyone else.
        RxView.clicks(llTqbNum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        if (!TextUtils.isEmpty(klbUrl)) {
                            WebIntentManager.routeURL(activityContext, klbUrl);
                        } else {
                            Log.i("lln", "url==空");
                        }
                    } else {
                        String cardCount = App.getSharePreference().getString("card_count");
                        if (!TextUtils.isEmpty(cardCount)) {
                            CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "提示", "您暂无当前门店的储币卡，新开本店卡还是充值其他门店卡", "", "用已有的卡", "新开本店卡", new CustomDialogManager.DialogListener() {
                                @Override
                                public void cancel() {
                                    invoke(activityContext, storeId, storeName);
                                }

                                @Override
                                public void ok() {
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                }
                            });
                        } else {
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                        }
                    }
                }
            }
        });
        // Coupon tile. It has no VIP check: any logged-in user opens qlbUrl, and an empty URL only
        // logs.
        RxView.clicks(llLiquan).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(qlbUrl)) {
                        WebIntentManager.routeURL(activityContext, qlbUrl);
                    } else {
                        Log.i("lln", "url==空");
                    }
                }
            }
        });
        // Scan-entry tile. A VIP user needs both cardId and storeName before anything happens. A
        // non-VIP user is sent to the card page for the stored store id.
        RxView.clicks(llSmry).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        // If either value is empty, the tap does nothing and shows no message.
                        if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(storeName)) {
                            if ("true".equals(state)) {
                                // Opens the code screen only when state is exactly "true". The
                                // last argument, 1, is passed through as is.
                                CoinCodeActivity.invoke(activityContext, cardId, storeName, 1);
                            } else {
                                // Passing a null listener means the single button only closes the
                                // dialog.
                                CustomDialogManager.show(activityContext, CustomDialogManager.QUEREN, "提示", "当前门店暂未开通扫码入园功能，敬请期待！", "", "", "好的", null);
                            }
                        }
                    } else {
                        // Logs the preference value before use, because the URL is simply
                        // URL_H5_DZK followed by that string.
                        String sp = App.getSharePreference().getString("leyuan_storeId");
                        Log.i("lln", "sp==" + sp);
                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + sp);
                    }
                }
            }
        });
        // Quick-recharge tile. Unlike the coin tiles, a VIP user goes straight to the
        // recharge-card screen without the dialog.
        RxView.clicks(llKscz).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined() == false) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        invoke(activityContext, storeId, storeName);
                    } else {
                        String cardCount = App.getSharePreference().getString("card_count");
                        if (!TextUtils.isEmpty(cardCount)) {
                            CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "提示", "您暂无当前门店的储币卡，新开本店卡还是充值其他门店卡", "", "用已有的卡", "新开本店卡", new CustomDialogManager.DialogListener() {
                                @Override
                                public void cancel() {
                                    invoke(activityContext, storeId, storeName);
                                }

                                @Override
                                public void ok() {
                                    WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                                }
                            });
                        } else {
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                        }
                    }
                }
            }
        });
        // Passport tile. It has no login check, and it ignores taps until a loadImgData reply has
        // set hyczUrl.
        RxView.clicks(llVipHuzhao).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!TextUtils.isEmpty(hyczUrl)) {
                    WebIntentManager.routeURL(activityContext, hyczUrl);
                }
            }
        });
    }

    /**
     * 打开充值卡页面
     */
    private void invoke(Context context, String storeId, String storeName) {
        // Passes storeId under the extra key "storeCode", together with storeName and the fixed
        // page id "p_ly".
        Intent intent1 = new Intent(context, RechargeCardActivity.class);
        intent1.putExtra("storeCode", storeId);
        intent1.putExtra("storeName", storeName);
        intent1.putExtra("page_id", "p_ly");
        context.startActivity(intent1);
    }

    /**
     * 加载会员护照数据
     */
    private void loadImgData(String from) {
        try {
            // Request body shape: {"keys":["hyhz"],"storeId":from}. The single key asks only for
            // the passport entry.
            Map request = new HashMap();
            List keys = new ArrayList();
            keys.add("hyhz");
            request.put("keys", keys);
            request.put("storeId", from);
            Log.i("lln", "json==" + JSON.toJSON(request));
            final URLEntity url = URLManager.getURL("getcircleurl1001", request);

            LogUtils.logDebugTag(TAG, "加载会员护照：" + url.url + "  参数：" + url.jsonParams);
            // The POST runs on the io scheduler, parsing runs on computation, and the view updates
            // run on the main thread. AutoDispose ends the stream at the activity's ON_DESTROY.
            // The cast requires the activity to be a LifecycleOwner; if it is not, the catch below
            // logs the ClassCastException.
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<HashMap<String, String>>>() {

                        @Override
                        public List<HashMap<String, String>> apply(String s) throws Exception {
                            Log.i("lln", "会员护照返回报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            List<HashMap<String, String>> hzlist = new ArrayList<HashMap<String, String>>();
                            if (responseEntity.isSuccess()) {//代表成功了
                                JSONObject responseJO = responseEntity.getDataJO();
                                JSONObject mapJO = responseJO.getJSONObject("map");


                                // optJSONObject returns null instead of throwing, so a missing
                                // "hyhz" leaves the list empty.
                                if (mapJO != null && mapJO.optJSONObject("hyhz") != null) {
                                    JSONObject hzJO = mapJO.optJSONObject("hyhz");
                                    HashMap<String, String> hz = new HashMap<String, String>();
                                    hz.put("img", hzJO.optString("img"));
                                    hz.put("url", hzJO.optString("url"));
                                    hzlist.add(hz);
                                }
                            }
                            return hzlist;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<HashMap<String, String>>>() {
                        @Override
                        public void accept(List<HashMap<String, String>> hzImgList) throws Exception {
                            // One entry shows the tile and stores its URL. No entry makes the tile
                            // INVISIBLE, which keeps its layout space but leaves hyczUrl at its
                            // earlier value.
                            if (hzImgList.size() > 0) {
                                llVipHuzhao.setVisibility(View.VISIBLE);
                                hyczUrl = hzImgList.get(0).get("url");
                                Log.i("lln", "会员护照url==" + hyczUrl);
                            } else {
                                llVipHuzhao.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure, the tile's visibility and hyczUrl stay as they were
                            // before this request.
                            Log.i("lln", "rx早教图片错误==" + throwable.getMessage());
                        }
                    });

        } catch (Exception e) {
            // Catches failures that happen while the request is being built or subscribed, not
            // errors in the stream itself.
            e.printStackTrace();
            Log.i("lln", "错误==" + e.getMessage());
        }
    }

    @Override
    public void bindData(Object rawData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");

            // 检查刷新必要性
            if (rawData == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast. For an object that is not a TemplateEntity, the cast throws
            // into the catch, and later binds of that same object return early.
            realData = rawData;

            // 真实数据
            TemplateEntity realData = (TemplateEntity) rawData;


            TemplateLYHeadEntity lyHeadEntity = realData.getLyHeadEntity();
            // A null head entity or null store info falls through to the placeholder branch.
            if (lyHeadEntity != null && lyHeadEntity.getStoreInfo() != null) {
                // Any cardNumber above zero marks the user as a member. For example, 0 shows "--"
                // placeholders and the quick-open icon.
                if (lyHeadEntity.getStoreInfo().getCardNumber() > 0) {// 会员
                    isVip = true;
                    tvCqCoin.setText("" + lyHeadEntity.getStoreInfo().getCardCount());

                    tvDayCoin.setText("" + lyHeadEntity.getStoreInfo().getCurrencyCount());

                    // The last character of the string gets a 10dp size. For example, a taoCount
                    // of 3 gives "3次", and the span covers index 1 to 2, which is just the unit
                    // character.
                    SpannableStringBuilder ssb3 = new SpannableStringBuilder(lyHeadEntity.getStoreInfo().getTaoCount() + "次");
                    ssb3.setSpan(new AbsoluteSizeSpan(ClickUtils.dipToPx(activityContext, 10f)), ssb3.length() - 1, ssb3.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTqbNum.setText(ssb3);

                    // For members, the shortcut tile becomes scan entry, which the llSmry handler
                    // checks through isVip and state.
                    ivKjkk.setImageResource(R.drawable.icon_sm);
                    tvKjkk.setText("扫码入园");
                    cardId = lyHeadEntity.getStoreInfo().getCardId();
                    storeName = lyHeadEntity.getStoreInfo().getStoreName();
                    storeId = lyHeadEntity.getStoreInfo().getStoreId();
                    state = lyHeadEntity.getStoreInfo().getState();
                } else {//非会员
                    // Placeholders only. cardId, storeName, storeId and state are not cleared.
                    isVip = false;
                    tvCqCoin.setText("--");
                    tvDayCoin.setText("--");
                    tvTqbNum.setText("--");

                    ivKjkk.setImageResource(R.drawable.icon_kjkk);
                    tvKjkk.setText("快捷开卡");
                }
                // Both member and non-member binds show the coupon tile and refresh both list
                // URLs.
                llLiquan.setVisibility(View.VISIBLE);
                tvLiquanNum.setText(lyHeadEntity.getStoreInfo().getCouponNum() + "张礼券");
                klbUrl = lyHeadEntity.getStoreInfo().getKlbUrl();
                qlbUrl = lyHeadEntity.getStoreInfo().getQlbUrl();
                Log.i("lln", "卡列表==" + klbUrl + "---券列表" + qlbUrl);
                // Starts one network request per bind. If binds happen quickly, replies can arrive
                // out of order, and the last one to arrive decides hyczUrl and the tile's
                // visibility.
                loadImgData(lyHeadEntity.getStoreInfo().getStoreId());
            } else {
                // Placeholder state. isVip, klbUrl, qlbUrl and hyczUrl keep whatever an earlier
                // bind set.
                tvCqCoin.setText("--");
                tvDayCoin.setText("--");
                tvTqbNum.setText("--");
                tvLiquanNum.setText("");
                llLiquan.setVisibility(View.INVISIBLE);

                llVipHuzhao.setVisibility(View.INVISIBLE);
                ivKjkk.setImageResource(R.drawable.icon_kjkk);
                tvKjkk.setText("快捷开卡");
            }
        } catch (Exception e) {
            // Any exception is only printed, so the views can be left partly updated.
            e.printStackTrace();
        }
    }
}
