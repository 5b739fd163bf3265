/*
 * Shows the signed-in member's store cards as a horizontal pager of cards, each with a payment QR
 * code that reloads itself when a countdown ends. onCreate builds the views and adapter, then
 * fetches the card list. When that list arrives, it picks the starting card and, if the caller
 * asked for it, opens a WebSocket. The socket and the pager are tied together by isAuth,
 * isSocketConnect and isPageSel: the current card is sent as a bindCard message either from the
 * auth acknowledgement or from onPageSelected, depending on which happens first. Socket pushes
 * about coin top-ups or too few coins open result web pages.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.loopj.android.http.NetworkErrorException;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.adapter.ScalableCardHelper;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ErweimaEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.event.isocket.SendAuth;
import com.melrolix.wdbbw.kidsplace.module.basic.event.isocket.SendBindCard;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.QrCodeCardEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.QrCodeFunction;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;

import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to ScalableCardHelper as the page-change listener, so onPageSelected
 * runs whenever the pager settles on a card.
 */
public class QrCodeActivity extends AppCompatActivity implements ScalableCardHelper.OnPageChangeListener{
    public Context context;
    public ImageView back_button;
    public RecyclerView codePagerRc;
    /**
     * Backs the adapter directly, because PagerRvAdapter keeps this same list instance; adding to
     * it and calling notifyDataSetChanged is how new cards appear.
     */
    public ArrayList<QrCodeCardEntity.DataBean.CardInfosBean> cardList;
    public PagerRvAdapter pagerRvAdapter;
    /**
     * Index into cardList of the card shown first; it is set from the fetched list when a
     * passed-in card_id matches, and afterwards by each page selection.
     */
    public int selectPosition = 0; //默认选择第一项
    /**
     * Current store and card values; they are sent in bindCard messages and used to build web
     * routes, so they must follow the selected page. qrCode starts unset and is filled either from
     * the first card (when no card_id was passed) or by onPageSelected.
     */
    public String shopId = "", shopName = "", qrCode, card_id;
    public RxPermissions rxPermissions;
    public RelativeLayout xiaofei_rl, chongzhi_rl, mingxi_rl, family_rl, titleLayout;
    public UserEntity mUserEntity;
    public CustomLoadingView loading_view;

    public LinearLayout menu_li;
    /**
     * Becomes true only after an auth_ack with success and code "200"; onPageSelected sends
     * bindCard only while this is true.
     */
    public boolean isAuth = false;
    /**
     * Set once onPageSelected has sent a bindCard itself, so the auth_ack handler skips its own
     * first bind and does not send a duplicate.
     */
    public boolean isPageSel = false;
    /**
     * Starts at -1 so the first page selection always passes the position-changed check; repeated
     * selection of the same page then skips the coin dialog and the rebind.
     */
    public int lastPostion = -1;
    public int repeat = 0;

    /**
     * Kept so onDestroy can close the socket; it is assigned only when the connect callback
     * succeeds.
     */
    public WebSocket mWebSocket;
    public NfcAdapter nfcAdapter;
    /**
     * Handle to the pending connection; sends go through get(), and onDestroy cancels it in case
     * the connection never completed.
     */
    public Future<WebSocket> webSocketFuture;
    public NfcManager nfcManager;

    /**
     * isOpenSocket comes from the launching intent and turns on the socket flow and the
     * coin-shortage dialog; isSocketConnect records whether the connect callback succeeded.
     */
    public boolean isOpenSocket, isSocketConnect;

    public static final String TAG = "QrCodeActivity";
    //刷新二维码订阅
    public Disposable intervalDisposable;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before getDatayWealth1001, because the request
        // shows loading_view right away and its result fills the adapter created in initView.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.wd_qrcode_page);
        ClickUtils.setStatusBar(this,true,true);
        initView();
        // The cached user entity decides whether the family entry is shown, and also supplies the
        // nickname shown on each card; it may be null, and later code checks for that.
        mUserEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        if(mUserEntity != null){
            if("1".equals(mUserEntity.getIsJoinFamily())){
                family_rl.setVisibility(View.VISIBLE);
            }
        }
        // shopId limits the card-list request to one store when present; card_id picks which
        // fetched card is shown first.
        shopId = getIntent().getStringExtra("shopId");
        card_id = getIntent().getStringExtra("card_id");
        isOpenSocket = getIntent().getBooleanExtra("isOpenSocket",false);
        getDatayWealth1001();
        rxPermissions = new RxPermissions(this);
        // Each storage permission is requested separately; the result consumer is empty, so the
        // screen behaves the same whether they are granted or refused.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                    }
                });
        setListener(); //点击事件

        // Reader mode is only turned on when the device has an enabled NFC adapter;
        // FLAG_READER_SKIP_NDEF_CHECK makes the system hand over tags without probing for NDEF
        // content.
        nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        if (nfcManager != null) {
            nfcAdapter = nfcManager.getDefaultAdapter();
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                final int READER_FLAGS = NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
                nfcAdapter.enableReaderMode(this, new NfcAdapter.ReaderCallback() {
                    @Override
                    public void onTagDiscovered(Tag tag) {
                        // Discovered tags are only logged; nothing on the screen reacts to them.
                        String tagIdString = tag.getTechList().toString() + "--tagid==" + tag.getId();
                        Log.d("lzh", "tag==" + tagIdString );
                    }
                }, READER_FLAGS, null);

            }
        }
        Tracker.getInstance().logPage("反扫码页面");
    }

    /**
     * Sets brightness for this window only, mapping a 0–255 value onto the 0.0–1.0 scale that
     * screenBrightness uses.
     */
    private void setAppScreenBrightness(int birghtness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: 250 / 255.0f ≈ 0.98, which is close to full brightness so the code scans well.
        float f = birghtness / 255.0f;
        layoutParams.screenBrightness = f;
        window.setAttributes(layoutParams);
    }

    @SuppressLint("CheckResult")
    private void setListener() {
        // Brightness is raised here, so it happens as part of wiring the listeners during
        // onCreate. Each click stream below uses throttleFirst(1 s), so further taps within a
        // second of the first are dropped.
        setAppScreenBrightness(250);

        //关闭
        RxView.clicks(back_button).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
        //消费记录
        RxView.clicks(xiaofei_rl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a login, the one-key login flow is started instead of opening
                        // any record page.
                        if (!LoginManager.isLogined()) {
                            OneKeyLoginManager.getInstance().oneKeyLogin(QrCodeActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int result) {
                                    // A one-key login result of SWITCH_LOGIN falls back to LoginActivity.
                                    // Other results open nothing here.
                                    if (result == SWITCH_LOGIN) {
                                        Intent intent = new Intent(QrCodeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }else{
                            // With at least one card, the member's BI page opens for the current
                            // card_id. Otherwise the electronic-card page opens for the store id
                            // saved in shared preferences.
                            if (cardList != null && cardList.size() != 0) {
                                // The user entity is read again here instead of using mUserEntity,
                                // so it reflects whatever is cached at click time.
                                String biUrl = UserManager.getUserEntity(LoginManager.getMemberId()).getBiUrl();
                                Log.d("消费记录", "accept: "+biUrl);
                                Tracker.getInstance().trackEvent("反扫码页面_android", card_id, card_id, "消费记录", null);
                                WebIntentManager.routeURL(QrCodeActivity.this, biUrl + "?leaguerCode=" + card_id);
                            } else {
                                WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
                            }
                        }
                    }
                });
        //立即充值
        RxView.clicks(chongzhi_rl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        Tracker.getInstance().trackEvent("反扫码页面_android", card_id, card_id, "立即充值", null);
                        // Without the socket flow, the native recharge screen receives the current
                        // store code and name. With the socket flow, the web reception page opens
                        // for the same store.
                        if (!isOpenSocket) {
                            Intent intent = new Intent(QrCodeActivity.this, RechargeCardActivity.class);
                            intent.putExtra("storeCode", shopId);
                            intent.putExtra("storeName", shopName);
                            startActivity(intent);
                        } else {
                            WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_COMSUME + "receptionNew?storeId=" + shopId);
                        }

                    }
                });
        //查看明细
        RxView.clicks(mingxi_rl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Card details need a login, just like consumption records; once logged
                        // in, the card page gets both the card id and the store id as query
                        // parameters.
                        if (!LoginManager.isLogined()) {
                            OneKeyLoginManager.getInstance().oneKeyLogin(QrCodeActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int result) {
                                    if (result == SWITCH_LOGIN) {
                                        Intent intent = new Intent(QrCodeActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_MYCARD + "?id=" + card_id + "&store=" + shopId);
                        }
                    }
                });
        //我的家庭
        RxView.clicks(family_rl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The family page opens only when the user entity exists and lists at
                        // least one baby; otherwise the tap is ignored.
                        if(mUserEntity == null || mUserEntity.getBabys().size() == 0){
                            return;
                        }
                        Tracker.getInstance().trackEvent("反扫码页面_android", card_id, card_id, "我的家庭", null);
                        WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_FAMILY);
                    }
                });
    }

    //初始化控件
    private void initView() {
        loading_view = (CustomLoadingView) findViewById(R.id.loading_view);
        back_button = findViewById(R.id.back_button);
        codePagerRc = findViewById(R.id.code_pager_rc);
        titleLayout = findViewById(R.id.title_layout);
        // Top padding equal to the status-bar height keeps the title below the status bar, which
        // setStatusBar in onCreate leaves overlapping the layout.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        xiaofei_rl = findViewById(R.id.xiaofei_rl);
        chongzhi_rl = findViewById(R.id.chongzhi_rl);
        mingxi_rl = findViewById(R.id.mingxi_rl);
        family_rl = findViewById(R.id.family_rl);
        menu_li = findViewById(R.id.menu_li);
        //菜单宽度与卡片宽度一致
        int cardItemMargin = (int) getResources().getDimension(R.dimen.qrcode_card_margin);
        // Menu width is the screen width minus the card margin on both sides, the same formula
        // PagerViewHoder uses for each card. Example: 1080 px screen with a 40 px margin gives
        // 1000 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth() - (cardItemMargin * 2),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        menu_li.setLayoutParams(layoutParams);
        //数据处理
        cardList = new ArrayList<>();
        // The adapter is built over the still-empty cardList, so the pager shows nothing until the
        // card request adds entries.
        initRvAdapter();

    }

    private void initRvAdapter() {
        // Horizontal, non-reversed layout; ScalableCardHelper then turns the RecyclerView into a
        // paging card view and reports settled pages to this activity.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        codePagerRc.setLayoutManager(linearLayoutManager);
        //设置适配器
        pagerRvAdapter=new PagerRvAdapter(cardList);
        codePagerRc.setAdapter(pagerRvAdapter);

        ScalableCardHelper scalableCardHelper=new ScalableCardHelper(this);
        scalableCardHelper.attachToRecyclerView(codePagerRc);
        // At this point selectPosition is still its default 0 and the list is empty; the scroll to
        // the real card happens again after the fetch.
        codePagerRc.scrollToPosition(selectPosition);
    }

    //刷新余币二维码
    @SuppressLint("CheckResult")
    private void refreshErweimaImage(final String code, int s) {
        // Cancels any earlier refresh loop before starting a new one, so only one interval
        // subscription ever runs through intervalDisposable.
        try {
            if (intervalDisposable != null) {
                intervalDisposable.dispose();
            }
            // Observable.interval waits s seconds before its first tick, then ticks every s
            // seconds; each tick asks the server for the QR code again.
            intervalDisposable = Observable.interval(s, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public void accept(Long tick) throws Exception {
                                       // The refreshed entity is only checked for null and logged;
                                       // no view is updated from this loop.
                                       loadHuiyuanErweima(QrCodeActivity.this , code, new Observer<ErweimaEntity>() {
                                           @Override
                                           public void onSubscribe(Disposable d) {

                                           }

                                           @Override
                                           public void onNext(ErweimaEntity erweimaEntity) {
                                               if (erweimaEntity == null) {
                                                   CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this, getResources().getString(R.string.app_exception));
                                                   return;
                                               }
                                               Log.d(TAG, "刷新控件刷新控件刷新控件刷新控件");
                                               Log.d(TAG, "onNext: 倒计时");
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               e.printStackTrace();
                                               Log.d(TAG, "刷新二维码错误：" + e.getMessage());
                                               // A network failure shows the generic app error
                                               // text; any other error shows its own message.
                                               if(e instanceof NetworkErrorException){
                                                   CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this, getResources().getString(R.string.app_exception));
                                               }else {
                                                   CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this,""+e.getMessage() );
                                               }
                                           }

                                           @Override
                                           public void onComplete() {

                                           }
                                       });

                                   }
                               }
                            , new Consumer<Throwable>() {
                                // Errors from the interval stream itself are swallowed, so the
                                // loop simply stops without telling the user.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            }

                    );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "刷新二维码错误：" + e.getMessage());
        }
    }

    /**
     * 网络请求-我的会员卡列表
     */
    private void getDatayWealth1001() {
        // Loading is shown before the request and hidden in the success and failure handlers, as
        // well as in the catch block for errors raised while building the request.
        loading_view.showLoading();
        Map<String, Object> map = new HashMap<>();
        // The store filter is sent only when a non-empty shopId was passed in; the phone number is
        // always sent.
        if (shopId != null && !shopId.isEmpty()) {
            map.put("shopId", shopId);
        }
        map.put("regPhone", LoginManager.getMobile());
        try {
            // The service key selects the endpoint and how parameters are encoded. The call sits
            // inside try because building the URL or posting can throw before any stream exists.
            URLEntity urlEntity = URLManager.getURL("mywealth1001", map);
            Log.i("lln", "url===" + urlEntity.url + "---" + urlEntity.jsonParams);
            // The network call runs on the io scheduler, QrCodeFunction parses the response on the
            // computation scheduler, and the handlers run on the main thread. AutoDispose drops
            // the result if the activity reaches ON_DESTROY first.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new QrCodeFunction()).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<QrCodeCardEntity.DataBean.CardInfosBean>>() {
                        @Override
                        public void accept(List<QrCodeCardEntity.DataBean.CardInfosBean> strings) throws Exception {
                            // Results are appended to cardList without clearing it, so this
                            // request is meant to run once per activity instance.
                            loading_view.hideLoading();
                            if (strings != null) {
                                for (int i = 0; i < strings.size(); i++) {
                                    // Only cards whose status is 0 are kept. selectPosition is
                                    // measured against the filtered list. Example: statuses [0, 1,
                                    // 0] with card_id matching the third card keep two cards, and
                                    // selectPosition becomes 1.
                                    if(strings.get(i).getStatus() == 0){
                                        cardList.add(strings.get(i));
                                        if(card_id != null && !card_id.isEmpty()){
                                            if(card_id.equals(strings.get(i).getCard_id())){
                                                selectPosition = cardList.size() - 1;
                                            }
                                        }
                                    }
                                }
                            }
                            // shopId and shopName always come from the selected card. card_id and
                            // qrCode are filled from the first card only when no card_id was
                            // passed in, in which case no match happened and selectPosition is
                            // still 0.
                            if (cardList.size() > 0) {
                                //取card_id打开的卡，没有则取第一个卡
                                shopId = cardList.get(selectPosition).getStore_code();
                                if(card_id == null || card_id.isEmpty()){
                                    card_id = cardList.get(0).getCard_id();
                                    qrCode = cardList.get(0).getCard_qr_code();
                                }
                                Log.d(TAG,card_id );
                                shopName = cardList.get(selectPosition).getStore_name();
                                // Redraw first, then scroll, so the target position exists in the
                                // adapter when scrollToPosition runs.
                                pagerRvAdapter.notifyDataSetChanged();
                                codePagerRc.scrollToPosition(selectPosition);
                                Log.d(TAG,"准备初始化socket");

                                // The socket opens only after cards exist, because its bind
                                // messages carry the current card and store values.
                                if(isOpenSocket){
                                    initSocket();
                                }

                            } else {
                                //没有卡时添加一个未开卡的占位项
                                QrCodeCardEntity.DataBean.CardInfosBean cardInfosBean = new QrCodeCardEntity.DataBean.CardInfosBean();
                                cardInfosBean.setCard_id("null");
                                cardList.add(cardInfosBean);
                                pagerRvAdapter.notifyDataSetChanged();

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the loading view switches to the network-error image, and
                            // the error message is shown as a toast.
                            LogUtils.logDebug(throwable.getMessage());
                            loading_view.showImage(R.drawable.wd_icon_net_error);
                            loading_view.hideLoading();
                            CustomToastManager.showCenterOnlyTextToast(context, throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            loading_view.showImage(R.drawable.wd_icon_net_error);
            loading_view.hideLoading();
        }
    }

    //加载二维码，倒计时结束后重新加载
    private void loadCoinErweima(final String codeEWM, final int selPos, final ImageView ivEwm, final TextView tvTimeDown) {
        // The image's tag records which code it is currently meant to show, so a late response for
        // another code can be recognised and dropped.
        ivEwm.setTag(codeEWM);
        // The countdown text view's tag holds the running timer; it is cancelled before any new
        // load so a rebound view never has two timers refreshing it.
        if (tvTimeDown.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tvTimeDown.getTag()).cancel();
        }
        // An empty code, such as the "null" placeholder card with no QR code, stops here after the
        // old timer has been cancelled, so no request is made.
        if (TextUtils.isEmpty(codeEWM)) {
            return;
        }
        // loadCoinErweima and loadHuiyuanErweima form a loop. Each successful load starts a timer,
        // and when the timer finishes it calls loadCoinErweima again with the same code.
        loadHuiyuanErweima(QrCodeActivity.this , codeEWM, new Observer<ErweimaEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ErweimaEntity erweimaEntity) {
                // If the holder was rebound to a different card while the request was in flight,
                // the image tag no longer equals this code and the result is ignored.
                if (!codeEWM.equals(ivEwm.getTag())) {
                    return;
                }
                if (erweimaEntity == null) {
                    CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this, getResources().getString(R.string.app_exception));
                    return;
                }
                // 60 seconds is used only when the entity's refresh interval is empty; otherwise
                // the server value is parsed as whole seconds.
                int refreshInterval = 60;
                if(! TextUtils.isEmpty(erweimaEntity.getRefreshInterval())){
                    refreshInterval = Integer.parseInt(erweimaEntity.getRefreshInterval());
                }
                Log.d(TAG , "倒计时多少秒执行刷新" + refreshInterval);
                ivEwm.setImageBitmap(erweimaEntity.getBitmap());
                if (tvTimeDown.getTag() instanceof CountDownTimer) {
                    ((CountDownTimer) tvTimeDown.getTag()).cancel();
                }
                // Example: with refreshInterval 30, the timer lasts 30000 ms and ticks every 1000
                // ms, so the label counts down from about 30 to 1 seconds before onFinish reloads
                // the code.
                CountDownTimer countDownTimer = new CountDownTimer(refreshInterval * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvTimeDown.setText((millisUntilFinished / 1000) + "秒后自动刷新");
                    }

                    @Override
                    public void onFinish() {
                        loadCoinErweima(codeEWM, selPos, ivEwm,tvTimeDown);
                    }
                };
                // Storing the timer on the view, not in a field, ties each timer to its own card
                // view; several visible cards can count down at once.
                tvTimeDown.setTag(countDownTimer);
                countDownTimer.start();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.d("QrCodeActivity", "刷新二维码错误：" + e.getMessage());
                // Same error split as the interval loop: network errors show the generic app error
                // text, and other errors show their own message.
                if(e instanceof NetworkErrorException){
                    CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this, getResources().getString(R.string.app_exception));
                }else {
                    CustomToastManager.showCenterOnlyTextToast(QrCodeActivity.this,""+e.getMessage() );
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Connects asynchronously with the library's default client. The callback runs off the main
     * thread once the handshake succeeds or fails.
     */
    private void initSocket() {
        Log.d("QrCodeActivity","socketUrl==wss://socket.example:8443");
        webSocketFuture = AsyncHttpClient.getDefaultInstance().websocket("wss://socket.example:8443", null, new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, final WebSocket webSocket) {
                // On failure only isSocketConnect is cleared and the error logged; no retry is
                // made, so bindCard is never sent for this activity.
                if (ex != null) {
                    isSocketConnect = false;
                    ex.printStackTrace();
                    Log.d("QrCodeActivity","onCompleted 错误==" + ex.getMessage());
                    return;
                } else {
                    mWebSocket = webSocket;
                    isSocketConnect = true;
                    // The first message after connecting is auth, carrying member id, access
                    // token, phone and device identity; the server replies with auth_ack, which
                    // the string callback below handles.
                    webSocket.send(new SendAuth("auth", LoginManager.getMemberId()
                            , LoginManager.getAccessToken(), LoginManager.getMobile(), DeviceHelper.getDeviceBrand(), DeviceHelper.getDeviceId()).parse());


                    // The close, data, writable, ping and pong callbacks only log; all protocol
                    // handling happens in the string callback.
                    webSocket.setClosedCallback(new CompletedCallback() {
                        @Override
                        public void onCompleted(Exception ex) {
                            Log.d("QrCodeActivity","setClosedCallback==" + (ex!= null? ex.getMessage() : "ex==null"));
                        }
                    });
                    webSocket.setDataCallback(new DataCallback() {
                        @Override
                        public void onDataAvailable(DataEmitter emitter, ByteBufferList byteBufferList) {
                            Log.d("QrCodeActivity","onDataAvailable==" + byteBufferList);
                        }
                    });
                    webSocket.setWriteableCallback(new WritableCallback() {
                        @Override
                        public void onWriteable() {
                            Log.d("QrCodeActivity","onDataAvailable==");
                        }
                    });
                    webSocket.setPingCallback(new WebSocket.PingCallback() {
                        @Override
                        public void onPingReceived(String s) {
                            Log.d("QrCodeActivity","onPingReceived==" + s);
                        }
                    });
                    webSocket.setPongCallback(new WebSocket.PongCallback() {
                        @Override
                        public void onPongReceived(String s) {
                            Log.d("QrCodeActivity","onPongReceived==" + s);
                        }
                    });
                    // Handles text frames. Only strings starting with "{" are parsed as JSON, and
                    // other frames are only logged.
                    webSocket.setStringCallback(new WebSocket.StringCallback() {
                        @Override
                        public void onStringAvailable(String sendStr) {
                            Log.d("QrCodeActivity","onStringAvailable==" + sendStr);

                            if (!TextUtils.isEmpty(sendStr)) {
                                if(sendStr.startsWith("{")){
                                    try {
                                        JSONObject jsonObject = new JSONObject(sendStr);
                                        String msgType = jsonObject.optString("msgType");
                                        String code = jsonObject.optString("code");
                                        // Messages are dispatched on msgType; a missing field
                                        // (optString gives "") or the literal "null" is ignored.
                                        if(!TextUtils.isEmpty(msgType) && !"null".equals(msgType)){
                                            if("auth_ack".equals(msgType)){
                                                boolean authSuccess = jsonObject.optBoolean("success");
                                                // Authentication counts only when success is true
                                                // and code is the string "200"; any other auth_ack
                                                // clears isAuth, which stops later bindCard sends
                                                // from onPageSelected.
                                                if(authSuccess && "200".equals(code)){
                                                    isAuth = true;
                                                    // Covers the case where the card list and first page
                                                    // selection finished before auth completed:
                                                    // onPageSelected could not bind then, so the first
                                                    // bind is sent here for the current card.
                                                    if(!isPageSel){
                                                        Log.d("QrCodeActivity","onPageSelcet已经执行，但是socket数据未回来,所以第一次走这里绑卡==" + isPageSel);
                                                        try {
                                                            // get() returns the connected socket, since this
                                                            // callback only runs after the connect succeeded;
                                                            // both checked exceptions from get() are only
                                                            // logged.
                                                            webSocketFuture.get().send(new SendBindCard("bindCard", card_id
                                                                    , qrCode,shopId, shopName, LoginManager.getMobile(), DeviceHelper.getDeviceBrand(), DeviceHelper.getDeviceId()).parse());
                                                        } catch (ExecutionException e) {
                                                            e.printStackTrace();
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }else{
                                                    isAuth = false;
                                                }
                                            } else if("bindCard_ack".equals(msgType)){
                                                // A bindCard_ack with code "200" triggers nothing;
                                                // other codes are ignored too.
                                                if("200".equals(code)){
                                                    //绑卡成功，暂不处理
                                                }
                                            } else if("LeaguerValueAddLog_ack".equals(msgType)){
                                                // A coin top-up push opens the web success page.
                                                // Each field falls back to the current shop, card or
                                                // store-name value when the message leaves it out,
                                                // and createAt falls back to an empty string.
                                                String storeId = jsonObject.optString("businessCode", shopId);
                                                String cardId = jsonObject.optString("cardId", card_id);
                                                String businessName = jsonObject.optString("businessName", shopName);
                                                String createAt = jsonObject.optString("createAt", "");
                                                WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_COMSUME + "success?shopId=" + storeId + "&cardNum=" + cardId + "&store_name=" + businessName+"&createAt="+createAt);
                                            }
                                            else if("lackofcoin_ack".equals(msgType)){//余币不足
                                                // A shortage push opens the web failure page with
                                                // the needed coin count. needCoins is empty when
                                                // absent, while store and card values fall back to
                                                // the current selection.
                                                String storeId = jsonObject.optString("storeId", shopId);
                                                String cardId = jsonObject.optString("cardId", card_id);
                                                String storeName = jsonObject.optString("storeName", shopName);
                                                String needCoins = jsonObject.optString("needCoins");
                                                WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_COMSUME + "faild?shopId=" + storeId  + "&cardNum=" + cardId + "&store_name=" + storeName+"&coin=" + needCoins);

                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reader mode is switched off when the activity stops, so tags are no longer delivered to
        // it while it is not visible.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            //对应于前台应用获取NFC Tag需在页面关闭时，停止监测
            nfcAdapter.disableReaderMode(this);
        }
    }

    @Override
    public void onDestroy() {
        // The refresh loop, the socket and the pending connection are released before
        // super.onDestroy. The request chains that use AutoDispose end on their own at ON_DESTROY.
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }
        if (mWebSocket != null) {
            mWebSocket.close();
        }
        // Cancelling the future covers a connection that was still pending, when mWebSocket is
        // still null.
        if (webSocketFuture != null) {
            webSocketFuture.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void onPageSelected(int position) {
        Log.d(TAG,"onPageSelected==" + position);

        // Every selection, even of the same page, updates the current store, card and QR values
        // and logs a tracking event; only the steps below are limited to real changes of position.
        selectPosition = position;
        //更新当前选中卡片的门店和卡信息
        shopId = cardList.get(position).getStore_code();
        shopName = cardList.get(position).getStore_name();
        card_id = cardList.get(position).getCard_id();
        qrCode = cardList.get(position).getCard_qr_code();
        Tracker.getInstance().trackEvent(shopName, card_id, card_id, shopName, null);
        if (lastPostion != position) {
            lastPostion = position;
            // The coin check runs only in the socket flow. Example: easy coin 3 plus day coin 2 is
            // 5, which is below a required total of 10, so the recharge prompt is shown.
            if (isOpenSocket) {

                if (cardList != null && cardList.size() > 0
                        && cardList.get(position) != null
                        && (cardList.get(position).getEasy_coin() + cardList.get(position).getDay_coin())
                        < cardList.get(position).getEqTotalCoinNum()) {
                    CustomDialogManager.show(QrCodeActivity.this, CustomDialogManager.SUCCESS,
                            "温馨提示", "您当前余币不足" + cardList.get(position).getEqTotalCoinNum() + "币，建议及时充值", "",
                            "", "立即充值", new CustomDialogManager.DialogListener() {
                                @Override
                                public void ok() {

                                    // The dialog's position is captured when it is shown, so the
                                    // logged amount belongs to the card that raised the prompt
                                    // even if the page changed since.
                                    Tracker.getInstance().trackAction(shopName, "lackofcoin","android", "余币不足{" + cardList.get(position).getEqTotalCoinNum() + "}","");
                                    if (!isOpenSocket) {
                                        Intent intent = new Intent(QrCodeActivity.this, RechargeCardActivity.class);
                                        intent.putExtra("storeCode", shopId);
                                        intent.putExtra("storeName", shopName);
                                        startActivity(intent);
                                    } else {
                                        WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_COMSUME + "machineNew?storeId=" + shopId);
                                    }
                                    // The activity finishes after starting the recharge route, so
                                    // the member comes back to a fresh card screen.
                                    finish();
                                }

                                @Override
                                public void cancel() {

                                }
                            }, View.VISIBLE);
                }
            }

            // bindCard is sent from here only when the socket is connected and auth has been
            // acknowledged. Setting isPageSel first stops the auth_ack handler from sending its
            // own first bind.
            if (isOpenSocket && isSocketConnect && isAuth) {
                //表示选择卡片执行完成，并且socket已经成功
                isPageSel = true;
                Log.d("QrCodeActivity","onPageSelected已执行,并且socket数据已回来，所以不必走socket的绑卡==" + isPageSel);

                try {
                    // Each new page selection rebinds the socket to the newly selected card, store
                    // and QR code.
                    webSocketFuture.get().send(new SendBindCard("bindCard", card_id
                            , qrCode,shopId, shopName, LoginManager.getMobile(), DeviceHelper.getDeviceBrand(), DeviceHelper.getDeviceId()).parse());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //加载二维码
    public void loadHuiyuanErweima(AppCompatActivity activity,String code, Observer<ErweimaEntity> observer) {
        // Posts the card's QR code to the refresh endpoint and delivers one ErweimaEntity or an
        // error to the caller's observer; the subscription is tied to the given activity's
        // ON_DESTROY.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("card_qr_code", code);
            URLEntity urlEntity = URLManager.getURL("mywealth1005", map);
            Log.d("lln", "刷新二维码请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // subscribeOn(io) runs the post in the background, but observeOn(mainThread) comes
            // before map, so parsing and QR bitmap creation run on the main thread.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<String, ErweimaEntity>() {
                        @Override
                        public ErweimaEntity apply(String s) throws Exception {
                            Log.d("lln", "刷新二维码报文：" + s);
                            ErweimaEntity erweimaEntity = new ErweimaEntity();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A failed response is turned into a RuntimeException carrying the
                            // server message, so it reaches observer.onError instead of onNext.
                            if (responseEntity.isSuccess()) {
                                JSONObject data = responseEntity.getDataJO();
                                String qr_code = data.getString("qr_code");
                                // optInt gives 0 when refresh_time is missing, so the interval
                                // string here is "0" rather than empty.
                                String refresh_time = data.optInt("refresh_time") + "";
                                Bitmap bitmap = DeviceHelper.createLogoQrCode(qr_code);
                                erweimaEntity.setText(qr_code);
                                erweimaEntity.setRefreshInterval(refresh_time);
                                erweimaEntity.setBitmap(bitmap);
                            } else {
                                throw new RuntimeException(responseEntity.getMessage() + "");
                            }
                            return erweimaEntity;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            // Only errors thrown while building the request land here and are shown as a toast;
            // errors after subscribing go to the observer.
            e.printStackTrace();
            Log.e("lln", "刷新二维码错误：" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activity, e.getMessage());
        }
    }


    /**
     * Inner class so each bind can call loadCoinErweima and read mUserEntity, shopId and the
     * activity's resources.
     */
    public class PagerRvAdapter extends RecyclerView.Adapter<PagerRvAdapter.PagerViewHoder> {
        /**
         * The same list object as the activity's cardList, so the adapter never copies data.
         */
        public List<QrCodeCardEntity.DataBean.CardInfosBean> list;
        /**
         * Holds the most recently created holder; nothing here reads it back.
         */
        public PagerViewHoder pagerViewHoder;
        /**
         * isShow and select_position together decide which card shows the hint panel instead of
         * its code; showTishi sets them and know_tv clears isShow.
         */
        public boolean isShow = false;
        public int select_position;

        public PagerRvAdapter(List<QrCodeCardEntity.DataBean.CardInfosBean> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public PagerViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A new holder is inflated each time the RecyclerView asks for one; reuse between
            // positions is left to the RecyclerView.
            pagerViewHoder = new PagerViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wd_qrcode_pager_item_one, parent, false));
            return pagerViewHoder;
        }

        @Override
        public void onBindViewHolder(@NonNull final PagerViewHoder holder, int position) {
            // adapterPosition is captured for the click listener below, which compares it with
            // select_position when the hint is dismissed.
            final int adapterPosition = holder.getAdapterPosition();
            // The "null" placeholder card shows the open-a-card panel and hides the code panel;
            // any real card does the reverse.
            if(list.get(position).getCard_id().equals("null")){
                holder.weikaika_li.setVisibility(View.VISIBLE);
                holder.code_li.setVisibility(View.GONE);
            }else{
                holder.weikaika_li.setVisibility(View.GONE);
                holder.code_li.setVisibility(View.VISIBLE);
            }
            // The cached bitmap on the card entity is shown at once, and loadCoinErweima then
            // fetches a fresh code and starts its countdown.
            holder.erweima_image.setImageBitmap(list.get(position).getEwmBitmap());
            loadCoinErweima(list.get(position).getCard_qr_code(), position, holder.erweima_image, holder.tvCountDown);
            // The hint panel replaces the code panel only on the card chosen by showTishi while
            // isShow is true.
            if (adapterPosition == select_position && isShow) {
                holder.tishi_li.setVisibility(View.VISIBLE);
                holder.code_li.setVisibility(View.GONE);
            }
            holder.weikaika_li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open-a-card link uses the activity's current shopId, which follows the
                    // selected page, not this item's store.
                    WebIntentManager.routeURL(QrCodeActivity.this, URLManager.URL_H5_DZK + shopId);
                }
            });
            holder.know_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShow is cleared first, so the check below only tests whether this holder
                    // is the hinted card before its code panel is restored and the list redrawn.
                    isShow = false;
                    if (select_position == adapterPosition && !isShow) {
                        holder.tishi_li.setVisibility(View.GONE);
                        holder.code_li.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                }
            });
            // The member's nickname follows the card number in brackets; without a user entity or
            // nickname, the brackets stay empty.
            String nickName = "";
            if(mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getNickName())){
                nickName = mUserEntity.getNickName();
            }
            // The card number line is skipped for the placeholder and for cards with an empty id.
            if(!TextUtils.isEmpty(list.get(position).getCard_id()) && !"null".equals(list.get(position).getCard_id())){
                holder.card_id_tv.setText(list.get(position).getCard_id()+"("+(nickName)+")");
            }
            holder.store_name_tv.setText(list.get(position).getStore_name());
            // Long-term coins, day coins and inactive amount are shown as plain numbers from the
            // card entity.
            holder.tvLongTimeCoin.setText("" + list.get(position).getEasy_coin());
            holder.tvDayCoin.setText("" + list.get(position).getDay_coin());
            holder.tvInactive.setText("" + list.get(position).getUnActiveRemainAmount());
        }

        @Override
        public void onBindViewHolder(@NonNull PagerViewHoder holder, int position, @NonNull List<Object> payloads) {
            // The base implementation ignores payloads and forwards to the two-argument
            // onBindViewHolder, so every partial update is a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        }

        /**
         * Marks one card to show the hint panel, then redraws all items so onBindViewHolder
         * applies the change.
         */
        private void showTishi(int position) {
            this.select_position = position;
            isShow = true;
            notifyDataSetChanged();
        }


        /**
         * Holds the views of one card page: the code, hint and open-a-card panels, the QR image,
         * the text fields and the countdown label.
         */
        public class PagerViewHoder extends RecyclerView.ViewHolder {
            public LinearLayout item_layout, code_li, weikaika_li, tishi_li;
            public TextView card_id_tv, tvLongTimeCoin, tvDayCoin, tvInactive, know_tv, store_name_tv, tvCountDown;//卡号、长期币、日币、未激活、知道了、门店名、倒计时
            public ImageView erweima_image;

            public PagerViewHoder(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(R.id.item_view);
                int cardMargin = (int) getResources().getDimension(R.dimen.qrcode_card_margin);
                // Each card is the screen width minus the card margin on both sides, matching the
                // menu width set in initView, so the menu lines up under the centred card.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() - (cardMargin * 2), ViewGroup.LayoutParams.WRAP_CONTENT));
                code_li = itemView.findViewById(R.id.code_li);
                weikaika_li = itemView.findViewById(R.id.weikaika_li);
                tishi_li = itemView.findViewById(R.id.tishi_li);

                erweima_image = (ImageView) itemView.findViewById(R.id.erweima_image);
                card_id_tv = itemView.findViewById(R.id.card_id_tv);
                tvLongTimeCoin = itemView.findViewById(R.id.ecoin_tv);
                tvDayCoin = itemView.findViewById(R.id.day_coin_tv);
                tvInactive = itemView.findViewById(R.id.kcb_tv);
                know_tv = itemView.findViewById(R.id.know_tv);
                store_name_tv = itemView.findViewById(R.id.store_name_tv);
                tvCountDown = itemView.findViewById(R.id.timeDown_tv);
            }
        }
    }

}
