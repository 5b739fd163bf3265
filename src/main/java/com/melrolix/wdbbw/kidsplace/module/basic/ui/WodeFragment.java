/*
 * Builds the member ("my") page and keeps it in step with login state, member data, store settings
 * and server-side menus. onCreateView inflates the layout once and caches it, then wires the two
 * banner pagers to their lists. onActivityCreated binds throttled click handlers once, and this
 * must follow onCreateView because the handlers use the views found there. Each onResume reloads
 * member info and both banners, checks for a first-login coupon, and reloads menu links and store
 * info when the member id has changed. Click handlers read the state those loads fill in
 * (mUserEntity, the three center URLs, PUBLIC_STORE_ID), and most of them fall back to one-key
 * login when no one is logged in.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.loopj.android.http.NetworkErrorException;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ErweimaEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.FirstLoginEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.WrcashEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.MenuManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSao1Event;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.RechargeActivity;
import com.melrolix.wdbbw.kidsplace.module.shangke.adapter.CourseBannerAdapter;
import com.melrolix.wdbbw.kidsplace.module.shangke.adapter.CoursePageChaneListener;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseBannerEntity;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.melrolix.wdbbw.kidsplace.utils.view.MyBabyLayout;
import com.melrolix.wdbbw.kidsplace.utils.view.MyNestedScrollView;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.dialog.ImageActionDialog;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Tab page that lives inside MainActivity and casts its host to that type. It keeps its inflated
 * view across view recreation, so its fields and listeners outlast a single onCreateView call.
 */
public class WodeFragment extends Fragment {

    /**
     * Set from the shop id of each FanSao1Event received in netWorkChange, and reset to "" when a
     * store lookup fails. loadStoreInfo sends it as idEq, and loadWrsy appends it to URL_H5_DZK
     * for the status-1, no-card case.
     */
    public String PUBLIC_STORE_ID = "";
    /**
     * Assigned by the cast in onCreate, so a host other than MainActivity throws
     * ClassCastException there. Nearly every navigation, dialog and loader here uses it as its
     * Context.
     */
    public MainActivity activityContext;
    public RelativeLayout rlKhfw;//客户服务
    public RelativeLayout rlMyFamily;//我的家庭
    public RelativeLayout rlHelp;//使用帮助
    public RelativeLayout llYigouUrl;
    public RelativeLayout llYiyueUrl;
    public TextView cardText;

    /**
     * Looked up in the host activity's view tree, not in this fragment's layout.
     */
    public FloatLayout mFloatLayout;
    public RelativeLayout cradLayout;
    public RelativeLayout chuzhiLayout;

    public RelativeLayout quanLayout;
    public RelativeLayout llMyFamily;

    public LinearLayout unLoginedInfoLayout;
    public Button btnRecharge;

    public RelativeLayout topCard;


    public final String TAG = "WodeFragment";
    public RelativeLayout titleLayout;
    public RelativeLayout bannerLayout;
    public RelativeLayout bannerLayoutTop;
    public NormalAutoPlayViewPager bannerViewPager;
    public NormalAutoPlayViewPager bannerViewPagerTop;
    public LinearLayout indicatorLayout;
    public LinearLayout indicatorLayoutTop;
    public LinearLayout llTopNavBg;


    public RelativeLayout baobaoGuanLiLayout;
    public TextView tvFamilyInfoUnLogin;//家庭-提示文字
    public TextView tvBabyInfo;//宝宝提示文字
    public LinearLayout baobaoguanLiContainer;

    /**
     * Holds the first inflated layout. onCreateView returns this view instead of inflating again,
     * so every view field below keeps pointing at the same objects for the life of the fragment.
     */
    public View fragmentCacheView;
    /**
     * Turned true after the first onActivityCreated, so the click handlers are bound only once on
     * the cached views.
     */
    public boolean isReCreateView = false;

    /**
     * Null until the first member-info load succeeds. Handlers for family, cards, coins, coupons
     * and courses test it before using its URLs and counts.
     */
    public UserEntity mUserEntity;
    public MyNestedScrollView scrollView;
    public ImageButton setttingButton;//设置
    public ImageButton saoYiSaoButton;//扫一扫
    public ImageButton msgButton;//消息
    public TextView tvWode;//标题-我的
    public ImageView touxiangImage;//个人信息-头像
    public LinearLayout loginedInfoLayout;
    public TextView nameText;//个人信息-昵称
    public TextView subNameText;//个人信息-宝宝信息
    public ImageButton addBabyButton;//个人信息-添加宝宝
    public ImageView erweimaImage;//个人信息-二维码
    public LinearLayout kaLayout;//卡
    public LinearLayout biLayout;//币
    public TextView beiText;
    public TextView biText;
    public TextView kaText;
    public TextView quanText;//券
    /**
     * Loading dialog that loadHuiyuanErweima shows on subscribe and dismisses on result or error.
     * It is cancelable by back press and by an outside touch.
     */
    public CustomePorgressDialog pd;
    /**
     * Created in onCreateView and used by the scan button to request camera permission.
     * requestPermissions replaces it with a new instance.
     */
    public RxPermissions rxPermissions;
    public ImageView ivAddBaby;
    public RelativeLayout mRlVoucherCenter;//领劵中心
    public LinearLayout mLLPopularizeCenter;

    /**
     * Adapter and list for the lower banner. The adapter, the page listener and loadCourseBanner
     * all share this one list object, so it is changed in place with clear and add and never
     * reassigned.
     */
    public CourseBannerAdapter courseBannerAdapter;
    public List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> courseBannerList;

    /**
     * Same sharing rule as the lower banner, applied to the top banner filled by loadGrowupBanner.
     */
    public CourseBannerAdapter courseBannerAdapterTop;
    public List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> courseBannerListTop;

    public CoursePageChaneListener coursePageChaneListener;
    public CoursePageChaneListener coursePageChaneListenerTop;

    /**
     * Member id seen at the previous onResume. The "-1" start value differs from a real id, so the
     * first resume after login loads the menu, refreshes the token and reloads store info.
     */
    public String latestMember = "-1";

    public long currentTime;
    public long lastClickTime = 0L;
    public int clickCount = 0;

    //定位是否已成功过
    public boolean isLocation = false;

    /**
     *
     * 新手首登领取优惠券
     * **/
    public FirstLoginEntity firstLoginEntity;

    /**
     * These three links stay "" until updateMenu finds them in the server menu. Their click
     * handlers do nothing while the link is empty.
     */
    public String helpCenterUrl = "";//帮助中心
    public String popularizeCenterUrl = "";//推广中心
    public String voucherCenterUrl = "";//领券中心

    /**
     * Fragments are recreated by the framework through this no-argument constructor, so any setup
     * belongs in the lifecycle methods.
     */
    public WodeFragment() {
        // Required empty public constructor
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy. The event subscription therefore
     * covers the whole fragment life, including periods when its view is detached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null in onCreate because the fragment is already attached. The
        // cached reference is used later even from async callbacks.
        activityContext = (MainActivity) getActivity();
        EventBus.getDefault().register(this);
        //初始化loadingDialog
        pd = new CustomePorgressDialog(activityContext);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(true);
    }

    /**
     * Binds every click handler. throttleFirst(1, SECONDS) lets only the first click in each
     * one-second window through, so taps at 0 ms and 400 ms open one page, while a tap at 1200 ms
     * opens another.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a second call, for example after the view was detached and reattached, the cached
        // views still carry the listeners from the first call, so binding is skipped.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;

        // 设置
        RxView.clicks(setttingButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Logs the widget click before navigating, so the event is recorded even if the
                // settings screen fails to open.
                AnalyticsUtil.logWidgetClick("我的-右上角设置左上角消息", "p_my", "e_my_setting", (JSONObject) null);
                Intent intent = new Intent(activityContext, SettingActivity.class);
                activityContext.startActivity(intent);
            }
        });

        // 扫一扫
        RxView.clicks(saoYiSaoButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Scanning requires a login. A logged-out tap starts one-key login and never asks
                // for the camera.
                if (LoginManager.isLogined()) {
                    // requestEach emits one Permission result for each requested name, so with
                    // only CAMERA listed this lambda runs once per tap.
                    rxPermissions.requestEach(Manifest.permission.CAMERA)
                            .subscribe(permission -> {
                        // Granted opens the scanner. When shouldShowRequestPermissionRationale is
                        // true, nothing happens and the next tap asks again.
                        if (permission.granted) {
                            Intent intent = new Intent(activityContext, ScanActivity.class);
                            activityContext.startActivity(intent);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        } else {
                            // Reached when the permission is denied and Android reports no
                            // rationale, which is the case after the user chose not to be asked
                            // again. The dialog can only point to system settings; it cannot
                            // re-request.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("已为“童趣乐园”关闭拍照权限");
                            builder.setMessage("您可以在“设置”中为此App打开拍照权限");
                            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reports the button press to the analytics auto-track helper
                                    // after the dialog is dismissed.
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                            builder.create().show();
                        }
                    });
                } else {
                    // Only SWITCH_LOGIN falls back to the full LoginActivity; any other result leaves
                    // the page as it is.
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
        //消息
        RxView.clicks(msgButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the notice page with no login check, so it works for guests too.
                AnalyticsUtil.logWidgetClick("首页-我的-左上角消息", "p_my", "e_my_msg", (JSONObject) null);
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_AppHome_Notice);
            }
        });

        // 使用帮助
        RxView.clicks(rlHelp).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的点击使用帮助", "p_my", "e_my_help", (JSONObject) null);

                // helpCenterUrl is filled asynchronously by updateMenu. A tap before the menu has
                // loaded, or when the menu has no help entry, only logs the click.
                if (!TextUtils.isEmpty(helpCenterUrl)){

                    WebIntentManager.routeURL(activityContext, helpCenterUrl);
                }
            }
        });

        // 客户服务
        RxView.clicks(rlKhfw).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的点击客户服务", "p_my", "e_my_custom_service", (JSONObject) null);

                // No login check. The customer screen is started through the fragment's own
                // startActivity rather than through the host activity.
                Intent intent = new Intent(activityContext, CustomerActivity.class);
                startActivity(intent);
            }
        });

        //未登录情况
        RxView.clicks(unLoginedInfoLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The guest header is visible only while logged out (see updateUserInfo), so this
                // handler always starts one-key login.
                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                    @Override public void onResult(int result) {
                        if (result == SWITCH_LOGIN) {
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            activityContext.startActivity(intent);
                        } else if (result == LOGIN_SUCCESS) {
                            // LOGIN_SUCCESS refreshes the header here, so it shows the new login
                            // without waiting for the next onResume.
                            updateUserInfo();
                        }
                    }
                });
            }
        });

        //已登录情况
        RxView.clicks(loginedInfoLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The logged-in header is made visible only after member data arrives, so this
                // path is reached only with a loaded profile.
                Intent intent = new Intent(activityContext, UpdateUserInfoActivity.class);
                activityContext.startActivity(intent);
            }
        });

        //点击头像
        RxView.clicks(touxiangImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The avatar serves both states: logged in, it opens profile editing; otherwise it
                // starts one-key login.
                if (LoginManager.isLogined()) {

                    Intent intent = new Intent(activityContext, UpdateUserInfoActivity.class);
                    activityContext.startActivity(intent);
                } else {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            } else{

                                // Any result other than SWITCH_LOGIN checks for the first-login coupon
                                // instead of opening a login page.
                                loadFirstLoginData();
                            }
                        }
                    });
                }
            }
        });

        //点击商户二维码
        RxView.clicks(erweimaImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The store QR path needs a login. Logged-in users go through loadWrsy, which
                // decides between the QR screen and a web page from the store status.
                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // TextUtils.isEmpty treats null as empty, so a missing store name becomes ""
                    // before it reaches the tracker.
                    String storeName = App.getSharePreference().getString("leyuan_storeName");
                    if (TextUtils.isEmpty(storeName)){
                        storeName = "";
                    }
                    // The store entry is logged before loadWrsy runs. loadWrsy returns at once for
                    // an empty store id, so the event is still recorded when there is no saved
                    // store.
                    Tracker.getInstance()
                            .logStoreEntry(App.getSharePreference().getString("leyuan_storeId"), storeName, "wode_top");
                    loadWrsy(App.getSharePreference().getString("leyuan_storeId"));

                }
            }
        });

        //点击宝宝管理
        RxView.clicks(baobaoguanLiContainer).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // No login check is needed here: updateUserInfo hides this container for guests,
                // so only logged-in users can tap it.
                AnalyticsUtil.logWidgetClick("我的点击我的宝宝", "p_my", "e_my_baby", (JSONObject) null);

                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Wode_Baobaoguanli);
            }
        });

        //我的家庭
        RxView.clicks(rlMyFamily).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Logged in with at least one baby in the cached profile goes to the family page.
                // A null mUserEntity, meaning member info not loaded yet, or an empty baby list
                // goes to the add-baby page instead.
                AnalyticsUtil.logWidgetClick("我的家庭", "p_my", "e_my_family", (JSONObject) null);

                //已登录情况
                if (LoginManager.isLogined()) {

                    //已添加宝宝
                    if (mUserEntity != null && mUserEntity.getBabys().size() != 0) {

                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_FAMILY);
                    } else {

                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Wode_Tianjiabaobao);
                    }
                } else {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        //添加宝宝
        RxView.clicks(addBabyButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Always goes straight to the add-baby page. updateUserInfo keeps this button GONE
                // in every branch it sets.
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Wode_Tianjiabaobao);
            }
        });

        //添加宝宝
        RxView.clicks(ivAddBaby).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The second add-baby entry. updateUserInfo hides it once three or more babies
                // exist and for guests.
                AnalyticsUtil.logWidgetClick("我的添加宝宝",  "p_my", "e_my_add_baby", (JSONObject) null);

                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Wode_Tianjiabaobao);
            }
        });

        scrollView.setOnScrollChangedListener(new MyNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int i, int i1, int i2, int i3) {

            }
        });

        //卡
        RxView.clicks(kaLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Card tile. With a card count that is neither empty nor "0", it opens the
                // profile's card URL. Otherwise, including a null mUserEntity, it opens URL_H5_DZK
                // with the saved store id appended. For example, ka "2" opens getKaUrl(), and ka
                // "0" with store "S1" opens URL_H5_DZK + "S1".
                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getKa())
                            && !mUserEntity.getKa().equals("0")) {

                        WebIntentManager.routeURL(activityContext, mUserEntity.getKaUrl());
                    } else {

                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString(
                                "leyuan_storeId"));
                    }
                }
            }
        });

        //币
        RxView.clicks(biLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Coin tile. It uses the same card-count test from getKa() as the card tile, so
                // the coin URL opens only when the card count is non-empty and not "0"; otherwise
                // the store page opens.
                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getKa())
                            && !mUserEntity.getKa().equals("0")) {

                        WebIntentManager.routeURL(activityContext, mUserEntity.getBiUrl());
                    } else {

                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString(
                                "leyuan_storeId"));
                    }
                }
            }
        });

        //券
        RxView.clicks(quanLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的点击优惠券",  "p_my", "e_my_yhq", (JSONObject) null);

                // Coupon tile. Logged out, it starts one-key login. Logged in, it needs a loaded
                // profile; with mUserEntity still null the tap does nothing.
                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    if (mUserEntity != null ) {

                        String urlQuan = mUserEntity.getQuanUrl();

                        // Links containing "myCoupon" get a from=my query added, so ".../myCoupon"
                        // becomes ".../myCoupon?from=my". Other coupon links open unchanged.
                        // loadFirstLoginDiaLog uses the same rule.
                        if(urlQuan.indexOf("myCoupon")!=-1){
                            //优惠券链接
                            WebIntentManager.routeURL(activityContext, urlQuan + "?from=my");
                        }else{
                            WebIntentManager.routeURL(activityContext, urlQuan);
                        }
                    }
                }
            }
        });

        //卡包
        RxView.clicks(cradLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Card-pack tile. It logs a resource click, then follows exactly the same
                // card-count rule as the card tile above.
                AnalyticsUtil.logResourceClick("我的", "我的-卡包", 0, "", "");

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getKa())
                            && !mUserEntity.getKa().equals("0")) {

                        WebIntentManager.routeURL(activityContext, mUserEntity.getKaUrl());
                    } else {

                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + App.getSharePreference().getString(
                                "leyuan_storeId"));
                    }
                }
            }
        });

        RxView.clicks(btnRecharge).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // The recharge button logs two analytics events: a widget click and a recharge
                // click.
                AnalyticsUtil.logWidgetClick("游乐账户充值按钮", "p_my", "e_my_ly_recharge", (JSONObject) null);

                AnalyticsUtil.logRechargeClick("我的", "我的账户", "充值", "", "", "");

                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // Passes the saved store code and name from shared preferences, plus the page
                    // id, to the recharge-card screen. Either value may be missing if no store has
                    // been saved.
                    Intent intent = new Intent(getActivity(), RechargeCardActivity.class);

                    // 取门店信息
                    String storeCode = App.getSharePreference().getString("leyuan_storeId");
                    String storeName =  App.getSharePreference().getString("leyuan_storeName");

                    intent.putExtra("storeCode", storeCode);
                    intent.putExtra("storeName", storeName);
                    //页面ID

                    intent.putExtra("page_id", "p_my");

                    getActivity().startActivity(intent);
                }
            }
        });


        //储值
        RxView.clicks(chuzhiLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的储值充值",  "p_my", "e_my_android_recharge", (JSONObject) null);

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // The balance URL only gates the tap. It must be non-empty, but
                    // RechargeActivity is started with fixed arguments and not with this URL.
                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getBalanceUrl())) {

                        RechargeActivity.startRechargeActivity(activityContext, "p_my", "", "", "");
                    }
                }
            }
        });


        //家庭信息
        RxView.clicks(tvFamilyInfoUnLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Reacts only for guests. updateUserInfo hides this text once logged in, so the
                // logged-in case does nothing.
                if (!LoginManager.isLogined()) {


                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        //点击已购买课程跳转
        RxView.clicks(llYigouUrl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的点击已购按钮",  "p_my", "e_my_purcharsed", (JSONObject) null);

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // Purchased-courses link from the member profile. It needs a loaded profile
                    // and a non-empty URL; otherwise the tap only logs.
                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getYigouUrl())) {

                        WebIntentManager.routeURL(getActivity(), mUserEntity.getYigouUrl());
                    }
                }
            }
        });

        //点击已约课程跳转
        RxView.clicks(llYiyueUrl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                AnalyticsUtil.logWidgetClick("我的点击已约课程按钮",  "p_my", "e_my_purcharsed", (JSONObject) null);

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // Booked-courses link. It uses the same rule as purchased courses, reading
                    // getAppointUrl instead.
                    if (mUserEntity != null && !TextUtils.isEmpty(mUserEntity.getAppointUrl())) {

                        WebIntentManager.routeURL(getActivity(), mUserEntity.getAppointUrl());
                    }
                }
            }
        });

        //点击推广中心
        RxView.clicks(mLLPopularizeCenter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // The link comes from the "常用工具" menu group. The tgxz store id falls back to
                    // the fixed code that requestPermissions also writes. For example, link "U",
                    // no tgxz id and store "S1" give "U?storeCode=0043&storeId=S1".
                    if (!TextUtils.isEmpty(popularizeCenterUrl)) {

                        String tgxz_store_id = App.getSharePreference().getString("tgxz_storeId");
                        String store_Id = App.getSharePreference().getString("leyuan_storeId");
                        if(TextUtils.isEmpty(tgxz_store_id)){
                            tgxz_store_id = "0043";
                        }

                        WebIntentManager.routeURL(activityContext, popularizeCenterUrl + "?storeCode=" + tgxz_store_id + "&storeId="+store_Id);
                    }
                }
            }
        });

        //点击领券中心
        RxView.clicks(mRlVoucherCenter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                if (!LoginManager.isLogined()) {

                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {

                    // Adds only the saved store id: link "U" with store "S1" opens "U?storeId=S1".
                    // The link is filled by updateMenu from the "常用工具" group.
                    if (!TextUtils.isEmpty(voucherCenterUrl)) {

                        String store_Id = App.getSharePreference().getString("leyuan_storeId");

                        WebIntentManager.routeURL(activityContext, voucherCenterUrl+ "?storeId="+store_Id);
                    }
                }
            }
        });

    }

    /**
     * Loads the top banner for the saved store id. Request errors are logged and the banner
     * keeps its previous state, unless its list was already emptied, in which case it is hidden.
     */
    @SuppressLint("CheckResult") private void loadGrowupBanner() {

        // Read on every call, so the banner follows the most recently saved store.
        String store_Id = App.getSharePreference().getString("leyuan_storeId");

        try {

            Map<String, Object> map = new HashMap<>();

            // navType selects this page's top banner slot. navCode is a fixed id sent the same way
            // by the lower banner request.
            map.put("navType", "WD_KIDS_MY_FAMILY_T");
            map.put("navCode", "21782967-5d18-11e9-a14b-6c92bf5ca5fa");
            map.put("storeId", store_Id);

            // URLManager turns the service name and parameter map into the endpoint URL and JSON
            // body. A failure there lands in the outer catch, not in the Rx error callback.
            URLEntity entity = URLManager.getURL("nav1001", map);

            LogUtils.logDebugTag(TAG, "海星成长护照banner接口解析：" + entity.url + "  参数：" + entity.jsonParams);

            // The network call runs on the IO scheduler, Gson parsing on the computation
            // scheduler, and the list and view updates on the main thread, where the adapter must
            // be touched.
            App.getAsyncHttpClient()
                    .rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, CourseBannerEntity>() {
                        @Override
                        public CourseBannerEntity apply(String response) throws Exception {
                            Log.d(TAG, "海星成长护照banner解析返回报文.." + response);
                            // Parsing errors thrown here travel down the chain to the error
                            // consumer below.
                            return new Gson().fromJson(response, CourseBannerEntity.class);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseBannerEntity>() {
                @Override
                public void accept(CourseBannerEntity entity) throws Exception {
                    // entity.toString() runs before the null check that follows.
                    Log.d(TAG, "海星成长护照Banner解析成功..." + entity.toString());
                    //刷新UI

                    courseBannerListTop.clear();

                    // The list is emptied first, so a response that passes no check leaves an
                    // empty list and the banner is hidden after the if block. A valid but empty
                    // reply therefore clears an old banner.
                    if (entity != null && entity.getData()!=null && entity.getData().getMsg()!=null
                            && entity.getData().getMsg().getKids_banner()!=null && entity.getData().getMsg().getKids_banner().size()>0) {

                        List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> kidsBannerBeans = entity.getData().getMsg().getKids_banner();

                        // Only the first image group of the first banner entry decides whether
                        // anything is shown.
                        if (kidsBannerBeans.get(0).getDataList().get(0).getImages()!=null && entity.getData().getMsg().getKids_banner().get(0).getDataList().get(0).getImages().size()>0){

                            List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> kidsBannerBeanList = entity.getData().getMsg().getKids_banner();

                            // The layout is made visible before the list is refilled. The
                            // notifyDataSetChanged call just below tells the pager the list has
                            // changed.
                            bannerLayoutTop.setVisibility(View.VISIBLE);

                            // Unlike the lower banner, looping here is chosen by the size of the
                            // first entry's dataList. With more than one item, the list becomes
                            // [last, all entries..., first]. For entries [a, b] that gives [b, a,
                            // b, a], and setCurrentItem(1) starts on a.
                            if (kidsBannerBeanList.get(0).getDataList().size() > 1){

                                courseBannerListTop.add(kidsBannerBeanList.get(kidsBannerBeanList.size() - 1));
                                courseBannerListTop.addAll(kidsBannerBeanList);
                                courseBannerListTop.add(kidsBannerBeanList.get(0));
                                courseBannerAdapterTop.notifyDataSetChanged();
                                // Index 1 is the first real entry once the padding copy sits at
                                // index 0.
                                bannerViewPagerTop.setCurrentItem(1);
                            }else if (kidsBannerBeanList.get(0).getDataList().size() == 1){
                                // A single item is added without padding copies, so the pager has
                                // one page and stays at index 0.
                                courseBannerListTop.addAll(kidsBannerBeanList);
                            }
                            courseBannerAdapterTop.notifyDataSetChanged();

                            //创建指示器

                            if (kidsBannerBeanList.size() > 1) {
                                //只有当Banner图数量大于1时才添加指示器
                                indicatorLayoutTop.removeAllViews();
                                // One dot for each padded list position. Dot 1 starts selected,
                                // and the padding dots at both ends are INVISIBLE rather than
                                // GONE. For [b, a, b, a], four dots are added and the two middle
                                // ones show.
                                for (int i = 0; i < courseBannerListTop.size(); i++) {
                                    ImageView imageView = new ImageView(activityContext);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // 5dp of left margin, converted to pixels for this screen's
                                    // density.
                                    params.leftMargin = ClickUtils.dpToPx(activityContext, 5);
                                    imageView.setLayoutParams(params);
                                    if (i == 1) {
                                        imageView.setImageResource(R.drawable.banner_now_point_selector);
                                    } else {
                                        imageView.setImageResource(R.drawable.banner_point_selector);
                                    }
                                    if (i == 0 || i == courseBannerListTop.size() - 1) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                    // Dots are added in list order, so dot i lines up with pager
                                    // position i for the page listener built in onCreateView.
                                    indicatorLayoutTop.addView(imageView, i);
                                }
                            }
                            // The return skips the hide call below, which handles every case that
                            // did not produce a displayable banner.
                            return;
                        }
                    }
                    //Banner为空时隐藏
                    bannerLayoutTop.setVisibility(View.GONE);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // If the list was refilled by an earlier success, it still holds that data
                    // here, because only the success path clears it.
                    LogUtils.logErrorTag(TAG, "海星成长护照banner解析错误：" + throwable.getMessage());
                    courseBannerAdapterTop.notifyDataSetChanged();
                    if (courseBannerListTop.isEmpty()) {
                        bannerLayoutTop.setVisibility(View.GONE);
                    }
                }
            });

        } catch (Exception e) {
            // Catches only synchronous errors from building the request. Network and parsing
            // errors go to the error consumer above.
            LogUtils.logErrorTag(TAG, "海星成长护照banner解析错误：" + e.getMessage());
        }
    }

    /**
     * Loads the lower banner for the saved store id. Request errors are logged and the banner
     * keeps its previous state, unless its list was already emptied, in which case it is hidden.
     */
    @SuppressLint("CheckResult")
    private void loadCourseBanner() {

        // Same flow as loadGrowupBanner, with the WD_KIDS_BANNER1 slot, the lower pager and its
        // own list, adapter and dots.
        String store_Id = App.getSharePreference().getString("leyuan_storeId");

        try {

            Map<String, Object> map = new HashMap<>();

            map.put("navType", "WD_KIDS_BANNER1");
            map.put("navCode", "21782967-5d18-11e9-a14b-6c92bf5ca5fa");
            map.put("storeId", store_Id);

            URLEntity entity = URLManager.getURL("nav1001", map);

            LogUtils.logDebugTag(TAG, "上课页banner接口解析：" + entity.url + "  参数：" + entity.jsonParams);

            // Network on IO, Gson parse on computation, UI changes on the main thread, in the same
            // order as the top banner.
            App.getAsyncHttpClient()
                    .rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, CourseBannerEntity>() {
                        @Override
                        public CourseBannerEntity apply(String response) throws Exception {
                            Log.d(TAG, "上课页banner解析返回报文.." + response);
                            return new Gson().fromJson(response, CourseBannerEntity.class);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseBannerEntity>() {
                @Override
                public void accept(CourseBannerEntity entity) throws Exception {
                    Log.d(TAG, "上课页Banner解析成功..." + entity.toString());
                    //刷新UI

                    courseBannerList.clear();

                    if (entity != null && entity.getData()!=null && entity.getData().getMsg()!=null
                            && entity.getData().getMsg().getKids_banner()!=null && entity.getData().getMsg().getKids_banner().size()>0) {

                        List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> kidsBannerBeans = entity.getData().getMsg().getKids_banner();

                        // Whether to show the banner is decided only by the images of the first
                        // entry's first data item.
                        if (kidsBannerBeans.get(0).getDataList().get(0).getImages()!=null && entity.getData().getMsg().getKids_banner().get(0).getDataList().get(0).getImages().size()>0){

                            List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> kidsBannerBeanList = entity.getData().getMsg().getKids_banner();

                            bannerLayout.setVisibility(View.VISIBLE);

                            // Here the number of banner entries decides looping, unlike the top
                            // banner. Three entries [a, b, c] become [c, a, b, c, a], and the
                            // pager starts at index 1 on a.
                            if (kidsBannerBeanList.size() > 1){

                                courseBannerList.add(kidsBannerBeanList.get(kidsBannerBeanList.size() - 1));
                                courseBannerList.addAll(kidsBannerBeanList);
                                courseBannerList.add(kidsBannerBeanList.get(0));
                                courseBannerAdapter.notifyDataSetChanged();
                                // Moves to the first real entry. The duplicates at each end belong
                                // to the looping layout.
                                bannerViewPager.setCurrentItem(1);
                            }else if (kidsBannerBeanList.size() == 1){
                                // One entry shows as a single static page with no padding and no
                                // dots.
                                courseBannerList.addAll(kidsBannerBeanList);
                            }
                            courseBannerAdapter.notifyDataSetChanged();

                            //创建指示器

                            if (kidsBannerBeanList.size() > 1) {
                                //只有当Banner图数量大于1时才添加指示器
                                indicatorLayout.removeAllViews();
                                // One dot per padded position with both ends invisible. Five
                                // positions therefore show three dots, matching the three real
                                // entries.
                                for (int i = 0; i < courseBannerList.size(); i++) {
                                    ImageView imageView = new ImageView(activityContext);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.leftMargin = ClickUtils.dpToPx(activityContext, 5);
                                    imageView.setLayoutParams(params);
                                    if (i == 1) {
                                        imageView.setImageResource(R.drawable.banner_now_point_selector);
                                    } else {
                                        imageView.setImageResource(R.drawable.banner_point_selector);
                                    }
                                    if (i == 0 || i == courseBannerList.size() - 1) {
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                    indicatorLayout.addView(imageView, i);
                                }
                            }
                            return;
                        }
                    }
                    //Banner为空时隐藏
                    bannerLayout.setVisibility(View.GONE);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.logErrorTag(TAG, "上课页banner解析错误：" + throwable.getMessage());
                    // The adapter is notified so the pager redraws from whatever the list still
                    // holds. The layout is hidden only when nothing is left.
                    courseBannerAdapter.notifyDataSetChanged();
                    if (courseBannerList.isEmpty()) {
                        bannerLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Reached only when building the URL or starting the request throws. In that case the
            // banner keeps its current content.
            LogUtils.logErrorTag(TAG, "上课页banner解析错误：" + e.getMessage());
        }
    }

    /**
     * Called on every view creation. Only the first call inflates. Later calls reuse the cached
     * view so that the fields, listeners and banner state set earlier remain valid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //如果先前已加载过则使用缓存的view,避免每次onCreateView被调用，重建布局
        if (fragmentCacheView != null) {
            // A View can have only one parent. The cached view may still be attached to the
            // previous container, and returning it without detaching would throw
            // IllegalStateException when the framework adds it again.
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }

            return fragmentCacheView;
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wode, container, false);

        topCard = view.findViewById(R.id.top_mycard);
        llTopNavBg = view.findViewById(R.id.ll_top_nav_bg);
        // The top navigation background is applied through NavConfigManager, keyed by
        // "Fragment_Wode".
        NavConfigManager.setTopNavBackground(getActivity(), llTopNavBg, "Fragment_Wode");

        titleLayout = view.findViewById(R.id.rl_title);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        titleLayout.setPadding(0,ClickUtils.getStatusBarHeight(getContext()),0,0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The top card sits 44dp below the status bar and is centered horizontally. This replaces
        // its layout parameters from XML.
        layoutParams.topMargin = ClickUtils.getStatusBarHeight(activityContext) + ClickUtils.dpToPx(activityContext, 44);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topCard.setLayoutParams(layoutParams);

        // Searched in the host activity's view hierarchy, so the result depends on MainActivity's
        // layout, not fragment_wode.
        mFloatLayout = getActivity().findViewById(R.id.float_layout);

        setttingButton = view.findViewById(R.id.imageButton5);
        saoYiSaoButton = view.findViewById(R.id.imageButton3);
        msgButton = view.findViewById(R.id.imageButton2);
        tvWode = view.findViewById(R.id.textView9);
        scrollView = view.findViewById(R.id.scrollView);
        touxiangImage = view.findViewById(R.id.imageview_head);
        loginedInfoLayout = view.findViewById(R.id.linear_right_info);
        nameText = view.findViewById(R.id.textview_name);
        subNameText = view.findViewById(R.id.textview_baby);
        addBabyButton = view.findViewById(R.id.imageButton_addbaby);
        erweimaImage = view.findViewById(R.id.img_erweima);
        kaLayout = view.findViewById(R.id.ll_ka);
        biLayout = view.findViewById(R.id.ll_bi);
        quanLayout = view.findViewById(R.id.ll_quan);
        btnRecharge = view.findViewById(R.id.btn_recharge);

        llYigouUrl = view.findViewById(R.id.ll_yigou_url);
        llYiyueUrl = view.findViewById(R.id.ll_yiyue_url);
        rlHelp = view.findViewById(R.id.rl_help);
        rlKhfw = view.findViewById(R.id.rl_khfw);
        kaText = view.findViewById(R.id.textview_ka);
        biText = view.findViewById(R.id.textview_bi);
        beiText = view.findViewById(R.id.textview_bei);
        quanText = view.findViewById(R.id.textview_quan);
        unLoginedInfoLayout = view.findViewById(R.id.ll_login_or_not);
        baobaoGuanLiLayout = view.findViewById(R.id.rl_baobaoguanli);
        rlMyFamily = view.findViewById(R.id.rl_my_family);
        tvFamilyInfoUnLogin = view.findViewById(R.id.tv_family_info_unlogin);
        tvBabyInfo = view.findViewById(R.id.tv_baby_info);
        ivAddBaby = view.findViewById(R.id.iv_add_baby);
        baobaoguanLiContainer = view.findViewById(R.id.linear_containers);

        mLLPopularizeCenter = view.findViewById(R.id.ll_popularize_center);
        mRlVoucherCenter = view.findViewById(R.id.rl_voucher_center);

        cradLayout = view.findViewById(R.id.ll_card);
        cardText = view.findViewById(R.id.tv_card);
        chuzhiLayout = view.findViewById(R.id.ll_chuzhi);

        // The banner lists are created once here, before the listeners and adapters that receive
        // these same instances. Creating new lists later would leave those consumers reading the
        // old ones.
        courseBannerList = new ArrayList<>();
        courseBannerListTop = new ArrayList<>();

        bannerLayout = view.findViewById(R.id.rl_banner);
        bannerViewPager = view.findViewById(R.id.pager_banner);
        indicatorLayout = view.findViewById(R.id.xdots);

        bannerLayoutTop = view.findViewById(R.id.rl_banner_top);
        bannerViewPagerTop = view.findViewById(R.id.pager_banner_top);
        indicatorLayoutTop = view.findViewById(R.id.xdots_top);

        // The page listener gets the dots, the pager and the shared list, so it can follow the
        // list contents that loadCourseBanner writes.
        coursePageChaneListener = new CoursePageChaneListener(indicatorLayout, bannerViewPager, courseBannerList, 2);
        bannerViewPager.addOnPageChangeListener(coursePageChaneListener);

        coursePageChaneListenerTop = new CoursePageChaneListener(indicatorLayoutTop, bannerViewPagerTop, courseBannerListTop, 3);
        bannerViewPagerTop.addOnPageChangeListener(coursePageChaneListenerTop);

        courseBannerAdapter = new CourseBannerAdapter(courseBannerList, activityContext, 2);
        bannerViewPager.setAdapter(courseBannerAdapter);

        courseBannerAdapterTop = new CourseBannerAdapter(courseBannerListTop, activityContext, 3);
        bannerViewPagerTop.setAdapter(courseBannerAdapterTop);

        // Cached only after every field is bound, so the early-return path above always finds a
        // fully wired view.
        this.fragmentCacheView = view;
        // RxPermissions is built on this fragment for the camera request in onActivityCreated.
        rxPermissions = new RxPermissions(WodeFragment.this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed fragment and keep delivering FanSao1Event to it.
        EventBus.getDefault().unregister(this);

        // A page-leave event is logged here as well as in onPause, so a destroy that follows a
        // pause records it twice.
        AnalyticsUtil.logPageLeave("首页列表点击我的", "p_my");

    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Pause and resume log page leave and page enter under the same name and page id, which
        // brackets each visit.
        AnalyticsUtil.logPageLeave("首页列表点击我的", "p_my");
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Reloads the visible data on every resume, so changes made on pages opened from here show
        // up on return.
        super.onResume();
        AnalyticsUtil.logPageEnter("首页列表点击我的", "p_my");
        // updateUserInfo runs first, so the header is reset to placeholders before the slower
        // banner and menu loads start.
        updateUserInfo();

        loadCourseBanner();

        loadGrowupBanner();

        // The banner loads above are asynchronous, so this reports the banner list from an earlier
        // load; on the first resume the list is still empty and nothing is logged.
        isShowBanner();

        //登陆成功之后请求
        String sp_memberid = LoginManager.getMemberId();
        String mobile = LoginManager.getMobile();
        String sp_accessToken = LoginManager.getAccessToken();

        // All three login values must be present. While they are, every resume requests the
        // first-login coupon check, and a "201" reply shows the popup again.
        if (!TextUtils.isEmpty(sp_memberid) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(sp_accessToken)) {

            loadFirstLoginData();
        }

        // 新登录用户或登出
        if(!latestMember.equals(LoginManager.getMemberId())){
            updateMenu();

            if (LoginManager.isLogined()) {// 刷新token
                LoginManager.refreshToken(activityContext);

                //重新加载门店信息，判断二维码显示
                String lat = App.getSharePreference().getString("SP_Latitude");
                String log = App.getSharePreference().getString("SP_Longitude");
                // Uses the last saved coordinates, which requestPermissions writes after its first
                // location fix; before that both values may be missing.
                loadStoreInfo(lat, log);
            }
        }
        // Recorded after the comparison above, so the reloads run once per change of member, not
        // on every resume.
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }


    /**
     * Logged in, it resets the header to placeholders and then fills it asynchronously. Logged
     * out, it shows the guest layout at once. The else branch cannot be used to redraw after a
     * login; only the logged-in branch loads member data.
     */
    public void updateUserInfo() {

        if (LoginManager.isLogined()) {// 已登陆，刷新界面
            //隐藏游客提示
            unLoginedInfoLayout.setVisibility(View.GONE);
            // Both header layouts stay hidden until member data arrives, which avoids showing
            // stale profile text from a previous account.
            loginedInfoLayout.setVisibility(View.GONE);
            //默认头像
            touxiangImage.setImageResource(R.drawable.wode_tx);
            ivAddBaby.setVisibility(View.VISIBLE);
            tvFamilyInfoUnLogin.setVisibility(View.GONE);
            baobaoguanLiContainer.setVisibility(View.VISIBLE);

            // "-" placeholders remain for any count the server sends back empty, since the setters
            // below skip empty values.
            kaText.setText("-");
            biText.setText("-");
            beiText.setText("-");
            quanText.setText("-");
            cardText.setText("-");

            // Old baby views are cleared before the request, so a failed load leaves an empty row
            // instead of the previous account's babies.
            baobaoguanLiContainer.removeAllViews();

            UserManager.loadUserMemberInfo(activityContext, new Observer<UserEntity>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UserEntity userInfo) {

                    Log.d(TAG, "UserManager onNext-更新会员UI信息");

                    // 更新会员界面的信息
                    if (userInfo != null) {

                        // The cached profile is what later clicks read for URLs, counts and baby
                        // state.
                        mUserEntity = userInfo;

                        unLoginedInfoLayout.setVisibility(View.GONE);
                        loginedInfoLayout.setVisibility(View.VISIBLE);

                        // The default avatar stays as placeholder while Glide loads the header
                        // image.
                        GlideApp.with(activityContext)
                                .load(userInfo.getHeaderImageUrl())
                                .placeholder(R.drawable.wode_tx)
                                .into(touxiangImage);

                        // TextUtils.isEmpty also covers a null nickname, in which case the mobile
                        // number is shown.
                        if (TextUtils.isEmpty(userInfo.getNickName())) {

                            nameText.setText(userInfo.getMobile());
                        } else {
                            nameText.setText(userInfo.getNickName());
                        }

                        // getBabys() is expected to be non-null here. Any baby hides the "add
                        // baby" hint text.
                        if (userInfo.getBabys().size() > 0) {

                            subNameText.setVisibility(View.GONE);
                            addBabyButton.setVisibility(View.GONE);
                            subNameText.setText(userInfo.getBabyDesc());
                            tvBabyInfo.setVisibility(View.GONE);
                            baobaoguanLiContainer.removeAllViews();

                                //最多3个
                                if (userInfo.getBabys().size() >= 3){

                                    ivAddBaby.setVisibility(View.GONE);
                                }else {

                                    ivAddBaby.setVisibility(View.VISIBLE);
                                }

                                // Walks from the last baby backward and keeps only the last three
                                // indices, inserting each at position 0. With five babies, i = 4,
                                // 3, 2 are added, and the row ends up in list order 2, 3, 4.
                                for (int i = userInfo.getBabys().size() - 1; i >= 0; i--) {
                                    if (i >= userInfo.getBabys().size() - 3) {
                                        MyBabyLayout layout = new MyBabyLayout(activityContext);

                                        layout.setBabyName(userInfo.getBabys().get(i).getBabyName());
                                        layout.setBabyAge(userInfo.getBabys().get(i).getBabyAge());
                                        layout.setBabyPic(userInfo.getBabys().get(i).getBabyHeaderIamgeUrl());

                                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                        // 10dp of right spacing between baby views, converted to
                                        // pixels.
                                        linearLayoutParams.rightMargin = ClickUtils.dpToPx(activityContext, 10);

                                        layout.setLayoutParams(linearLayoutParams);

                                        baobaoguanLiContainer.addView(layout, 0);
                                    }
                                }

                        } else {

                            subNameText.setVisibility(View.GONE);
                            addBabyButton.setVisibility(View.GONE);
                            //宝宝信息提示
                            tvBabyInfo.setVisibility(View.VISIBLE);
                        }

                        // A non-empty card count is saved to shared preferences under "card_count"
                        // and shown on both the card and card-pack tiles.
                        if (!TextUtils.isEmpty(userInfo.getKa())) {

                            App.getSharePreference().putString("card_count", userInfo.getKa());
                            kaText.setText(userInfo.getKa());
                            cardText.setText(userInfo.getKa());
                        }

                        if (!TextUtils.isEmpty(userInfo.getBi())) {

                            biText.setText(userInfo.getBi());
                        }

                        if (!TextUtils.isEmpty(userInfo.getQuan())) {

                            quanText.setText(userInfo.getQuan());
                        }

                        if (!TextUtils.isEmpty(userInfo.getBalanceNum())) {
                            beiText.setText(userInfo.getBalanceNum());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                    // The raw error message is shown to the user in a long toast. The header stays
                    // on its placeholders.
                    Log.e("WodeFragment", "查询会员信息错误：" + e.getMessage());
                    Toast.makeText(activityContext, "查询会员信息错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {//未登陆，显示未登陆界面，这个界面不能用于刷新登陆后的界面时使用

            // Guest state: guest prompt, guest avatar, "-" counts and the family hint. The baby
            // row is both cleared and hidden.
            unLoginedInfoLayout.setVisibility(View.VISIBLE);
            loginedInfoLayout.setVisibility(View.GONE);
            touxiangImage.setImageResource(R.drawable.wode_unlogin);
            ivAddBaby.setVisibility(View.GONE);
            baobaoguanLiContainer.removeAllViews();
            baobaoguanLiContainer.setVisibility(View.GONE);

            kaText.setText("-");
            biText.setText("-");
            beiText.setText("-");
            quanText.setText("-");
            cardText.setText("-");

            tvBabyInfo.setVisibility(View.GONE);
            tvFamilyInfoUnLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the loading dialog while the member QR image is fetched, then opens it in
     * WodeErWeiMaWindow. A null result is reported as a timeout.
     */
    private void loadHuiyuanErweima() {

        UserManager.loadHuiyuanErweima(activityContext, new Observer<ErweimaEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                pd.show();
            }

            @Override
            public void onNext(ErweimaEntity bitmap) {
                // Dismissed first on every path, so the dialog never stays over the popup or the
                // toast.
                pd.dismiss();

                if (bitmap != null) {

                    WodeErWeiMaWindow wodeErWeiMaWindow = new WodeErWeiMaWindow(activityContext);
                    wodeErWeiMaWindow.show(bitmap);
                } else {
                    CustomToastManager.showCenterOnlyTextToast(activityContext, activityContext.getResources().getString(R.string.request_timeout));
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e("WodeFragment", "刷新二维码错误：" + e.getMessage());
                pd.dismiss();

                // Network errors get the generic timeout text. Other errors show their message,
                // and the + "" turns a null message into the text "null" instead of throwing.
                if (e instanceof NetworkErrorException) {

                    CustomToastManager.showCenterOnlyTextToast(activityContext, activityContext.getResources().getString(R.string.request_timeout));
                } else {
                    CustomToastManager.showCenterOnlyTextToast(activityContext, e.getMessage() + "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 请求权限Rxpermiss
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {

        // A new RxPermissions replaces the one made in onCreateView. Both are bound to this
        // fragment.
        rxPermissions = new RxPermissions(WodeFragment.this);

        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        Log.e("xyz", "accept");
                        // requestEach emits four results, one per name. Both location entries
                        // start location updates. The two storage entries take the else branch, so
                        // each call writes the fallback tgxz_storeId.
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Log.e("xyz", "granted");
                            LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                    if (bdLocation != null) {
                                        int locType = bdLocation.getLocType();
                                        //判断locType是TypeGpsLocation或TypeNetWorkLocation并且没有定位成功过再停止定位
                                        if ((locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) && !isLocation) {
                                            //停止定位
                                            LocationManager.stopLocaiton();
                                            //拿到经纬度数据
                                            double lat = bdLocation.getLatitude();
                                            double lon = bdLocation.getLongitude();
                                            //持久化保存到SharedPreferences
                                            App.getSharePreference().putString("SP_Latitude", String.valueOf(lat));
                                            App.getSharePreference().putString("SP_Longitude", String.valueOf(lon));
                                            isLocation = true;
                                            Log.i("abc","开定位");
                                            LogUtils.logDebugTag(TAG, "首页查询附近门店活动-定位的经纬度：" + lat+ " " + lon);
                                        }
                                    }
                                }
                            });
                        }else {
                            Log.i("abc","没开定位");
                            LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                            // The same fixed fallback code that the popularize-center click uses
                            // when no tgxz_storeId is saved.
                            App.getSharePreference().putString("tgxz_storeId", "0043");
                        }
                    }
                });
    }

    private void updateMenu() {

        // Fills helpCenterUrl, popularizeCenterUrl and voucherCenterUrl from the server menu.
        // Groups and entries are matched by exact title text, so renaming a title on the server
        // leaves the matching link unchanged.
        MenuManager.loadWodeMenuList(activityContext, "menu1001", new Observer<List<MenuGroupEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logDebugTag(TAG, "读取个人中心导航菜单-onSubscribe");
            }

            @Override
            public void onNext(List<MenuGroupEntity> groupEntities) {
                LogUtils.logDebugTag(TAG, "读取个人中心导航菜单-onNext");
                // A reply with one group or none is ignored entirely, and the three links keep
                // their earlier values.
                if (groupEntities != null && groupEntities.size() > 1) {
                    //遍历每一组菜单，取出需要的链接
                    for (int i = 0; i < groupEntities.size(); i++) {
                        if (groupEntities.get(i).getMenuList() != null && groupEntities.get(i).getMenuList().size() > 0) {

                            // The other-items group supplies only the help center link. The three
                            // other titles it tests for assign nothing.
                            if (groupEntities.get(i).getGroupTitle().equals("其他")) {

                                for (int j = 0; j < groupEntities.get(i).getMenuList().size(); j++) {

                                    MenuEntity menuEntityOther = groupEntities.get(i).getMenuList().get(j);

                                    if (menuEntityOther.getMenuTitle().equals("帮助中心")) {

                                        helpCenterUrl = menuEntityOther.getMenuLinkUrl();
                                    } else if (menuEntityOther.getMenuTitle().equals("用户反馈")) {

                                    } else if (menuEntityOther.getMenuTitle().equals("在线客服")){

                                    } else if (menuEntityOther.getMenuTitle().equals("客服热线")){

                                    }

                                }
                            } else if (groupEntities.get(i).getGroupTitle().equals("常用工具")){

                                // The tools group supplies the popularize and voucher links. A
                                // missing entry leaves the previous link in place rather than
                                // clearing it.
                                for (int j = 0; j < groupEntities.get(i).getMenuList().size(); j++) {

                                    MenuEntity menuEntityOther = groupEntities.get(i).getMenuList().get(j);


                                    if (menuEntityOther.getMenuTitle().equals("推广中心")) {

                                        popularizeCenterUrl = menuEntityOther.getMenuLinkUrl();
                                    }

                                    if (menuEntityOther.getMenuTitle().equals("领券中心")){

                                        voucherCenterUrl = menuEntityOther.getMenuLinkUrl();
                                    }
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logErrorTag(TAG, "读取个人中心导航菜单-onError：" + e.getMessage());
            }

            @Override
            public void onComplete() {
                LogUtils.logDebugTag(TAG, "读取个人中心导航菜单-onComplete");
            }
        });
    }


    /**
     * Looks up the current store and shows the QR icon only when that store has QR-code payment
     * enabled.
     */
    @SuppressLint("CheckResult")
    private void loadStoreInfo(String lat, String lon) {

        try {

            Map<String, Object> mapShopId = new HashMap<>();
            // idEq carries PUBLIC_STORE_ID, which is "" until a FanSao1Event has set it.
            mapShopId.put("idEq", PUBLIC_STORE_ID);
            mapShopId.put("storeType", "1");
            mapShopId.put("latitude", lat);
            mapShopId.put("longitude", lon);
            URLEntity urlEntityStoreId = URLManager.getURL("store1019", mapShopId);
            LogUtils.logDebugTag("abc", "indexfragment请求门店信息：" + urlEntityStoreId.url + "  参数：" + urlEntityStoreId.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntityStoreId.url, urlEntityStoreId.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> storeEntities) {
                            // An empty or null list changes nothing, and the QR icon keeps its
                            // current visibility.
                            if (storeEntities != null && storeEntities.size() > 0) {
                                // The QR flag of the first store is posted as "true" or "false".
                                // This fragment is registered too, so netWorkChange also receives
                                // this event and updates PUBLIC_STORE_ID and the icon.
                                EventBus.getDefault().post(new FanSao1Event(String.valueOf(storeEntities.get(0).isOpenedQrCodePayment())));
                                if (storeEntities.get(0).isOpenedQrCodePayment()) {
                                    erweimaImage.setVisibility(View.VISIBLE);
                                } else {
                                    erweimaImage.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("abc", "门店信息cuowu");
                            // Clearing the id means the next lookup sends an empty idEq.
                            PUBLIC_STORE_ID = "";
                            Log.i("abc", "rx错误==" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            PUBLIC_STORE_ID = "";
            Log.i("abc", "错误==" + e.getMessage());
        }
    }

    /**
     * 首页-点击二维码，根据门店Id查询状态后跳转
     *
     * @param storeId 门店id
     */
    private void loadWrsy(final String storeId) {

        // Without a saved store there is nothing to look up, so the QR tap ends silently.
        if (TextUtils.isEmpty(storeId)) return;

        Map<String, Object> map = new HashMap<>();
        map.put("storeId", storeId);

        try {

            // Uses the V1 service version of wrcashier1005 with the store id as the only
            // parameter.
            URLEntity entity = URLManager.getURL("wrcashier1005", URLManager.SERVICE_VERSION_V1, map);
            LogUtils.logDebugTag(TAG, "首页-点击二维码：" + entity.url + "  参数：" + entity.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, WrcashEntity>() {
                        @Override
                        public WrcashEntity apply(String response) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页-点击二维码返回报文：" + response);
                            ResponseEntity resEntity = ResponseManager.parseResponse(response);
                            //判断code和success字段
                            if (resEntity.getCode().equals("200") && resEntity.isSuccess()) {
                                JSONObject dataJO = resEntity.getDataJO();
                                if (dataJO != null) {
                                    WrcashEntity wrcashEntity = new WrcashEntity();
                                    wrcashEntity.setStatus(dataJO.optString("status"));
                                    wrcashEntity.setUflag(dataJO.optString("uflag"));
                                    wrcashEntity.setStoreWrsyStatus(dataJO.optString("storeWrsyStatus"));
                                    // haveCard becomes true when myStoreCardLists contains a
                                    // myCardInfo object and false when it does not. Without
                                    // myStoreCardLists, it keeps the entity's default value.
                                    JSONObject jsonObject = dataJO.optJSONObject("myStoreCardLists");
                                    if (jsonObject != null) {
                                        JSONObject thecard = jsonObject.optJSONObject("myCardInfo");
                                        if (thecard != null) {
                                            wrcashEntity.setHaveCard(true);
                                        } else {
                                            wrcashEntity.setHaveCard(false);
                                        }
                                    }
                                    return wrcashEntity;
                                }
                            }
                            return null;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<WrcashEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(WrcashEntity wrcashEntity) {
                            // Status "0" with a card opens the QR screen with isOpenSocket=true.
                            // Without a card it pushes the receptionNew page for this store id.
                            // Statuses other than "0" and "1" do nothing.
                            if ("0".equals(wrcashEntity.getStoreWrsyStatus())) {
                                if (wrcashEntity.isHaveCard()) {//有卡
                                    Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                                    intent.putExtra("isOpenSocket", true);
                                    intent.putExtra("shopId", storeId);
                                    getActivity().startActivity(intent);
                                } else {//无卡
                                    RouterUrlManager manager = new RouterUrlManager(getActivity());
                                    manager.pushJump(URLManager.URL_H5_COMSUME+"receptionNew?storeId="+storeId);
                                }
                            } else if ("1".equals(wrcashEntity.getStoreWrsyStatus())) {
                                // Status "1" opens the QR screen without the socket flag. Without
                                // a card, it builds the store URL from PUBLIC_STORE_ID rather than
                                // from the storeId argument.
                                if (wrcashEntity.haveCard) {//有卡
                                    Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                                    intent.putExtra("shopId", storeId);
                                    getActivity().startActivity(intent);
                                } else {//无卡
                                    RouterUrlManager manager = new RouterUrlManager(getActivity());
                                    manager.pushJump(URLManager.URL_H5_DZK + PUBLIC_STORE_ID);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "首页-点击二维码错误："+ e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页-点击二维码异常：" + e.getMessage());
        }
    }

    /**
     * Runs on the main thread because ThreadMode.MAIN is set, which allows it to change view
     * visibility directly. Any FanSao1Event, including the ones loadStoreInfo posts, overwrites
     * PUBLIC_STORE_ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(FanSao1Event event) {
        PUBLIC_STORE_ID = event.getShopid();
        Log.d(TAG, event.getMessage());
        // Only the exact text "true" shows the QR icon; any other message hides it.
        if (event.getMessage().equals("true")) {
            erweimaImage.setVisibility(View.VISIBLE);
        } else {
            erweimaImage.setVisibility(View.GONE);
        }
    }

    /**
     *
     *
     * 请求有没有首登领券接口
     * **/
    public  void loadFirstLoginData(){

        // Asks whether the current account has a first-login coupon and shows the coupon popup
        // when it does.
        try {

            Map<String, Object> map = new HashMap<>();

            // The request has no parameters of its own; it relies on whatever URLManager adds.
            URLEntity entity = URLManager.getURL("channelcoupon1001", map);

            LogUtils.logDebugTag(TAG, "小天才首登领券接口解析：" + entity.url + "  参数：" + entity.jsonParams);

            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, FirstLoginEntity>() {
                        @Override
                        public FirstLoginEntity apply(String response) throws Exception {
                            LogUtils.logDebugTag(TAG, "小天才首登领券接口返回报文：" + response);

                            // Also stores the parsed reply in the field, on the computation
                            // thread, before it reaches the main thread.
                            firstLoginEntity = new Gson().fromJson(response, FirstLoginEntity.class);
                            return firstLoginEntity;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FirstLoginEntity>() {
                @SuppressLint("CheckResult") @Override
                public void accept(FirstLoginEntity firstLoginEntity) throws Exception {
                    // firstLoginEntity.toString() runs before the null test below. A parsing error
                    // reaches this subscribe call, which has no error consumer.
                    Log.d(TAG, "解析成功...." + firstLoginEntity.toString());

                    //刷新UI
                    if (firstLoginEntity != null && firstLoginEntity.getMeta().getCode().equals("201") && firstLoginEntity.getData() !=null && firstLoginEntity.getData().getTicketActivityFirstVO()!= null) {

                        // The popup appears only when meta code is "201" and the data and its
                        // first-login VO are present. The hint text is shown as the price and
                        // activityImage supplies the popup image.
                        String ticketPrice = firstLoginEntity.getData().getTicketActivityFirstVO().getFirstLoginHint();
                        String drawTicketType = firstLoginEntity.getData().getTicketActivityFirstVO().getActivityImage();
                        // The popup-show event is logged before the dialog opens, with the price
                        // embedded in the tracked text.
                        Tracker.getInstance().logPopupShow("", "优惠券领取", "xtc_popup", "恭喜您，获得￥"+ticketPrice+"抵扣券", "", "login");
                        loadFirstLoginDiaLog(ticketPrice,drawTicketType);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "小天才首登领券接口请求错误：" + e.getMessage());
        }

    }


    //展示首登弹窗
    public void loadFirstLoginDiaLog(String ticketPrice,String drawTicketType){
        // Action 1 closes the popup. Action 2 opens the coupon page using the same myCoupon rule
        // as the coupon tile, then closes the popup. Both actions log a popup-click event first.
        final ImageActionDialog firstLoginDialog = ImageActionDialog.create(activityContext);
        firstLoginDialog.setMessage("¥"+ ticketPrice);
        firstLoginDialog.setImage(drawTicketType);
        firstLoginDialog.setActionListener(new ImageActionDialog.ImageActionDialogListener() {
            @Override
            public void onActionClick(int which) {
                switch (which) {
                    case 1:
                        // The isShowing check keeps a repeated tap on an already dismissed dialog
                        // from logging the close click again.
                        if (firstLoginDialog!=null && firstLoginDialog.isShowing()){
                            Tracker.getInstance().logPopupClick("", "优惠券领取", "xtc_popup", "恭喜您，获得￥"+ticketPrice+"抵扣券", "", "login","关闭");
                            firstLoginDialog.dismiss();
                        }
                        break;
                    case 2:
                        if (firstLoginDialog!=null && firstLoginDialog.isShowing()) {
                            // Without a loaded profile, "go and see" closes the popup without
                            // navigating or logging.
                            if (mUserEntity!=null ) {

                                String urlQuan = mUserEntity.getQuanUrl();
                                Tracker.getInstance().logPopupClick("", "优惠券领取", "xtc_popup", "恭喜您，获得￥"+ticketPrice+"抵扣券", "", "login","我知道了，去看看");
                                if (urlQuan.indexOf("myCoupon") != -1) {
                                    //优惠券链接
                                    WebIntentManager.routeURL(activityContext,urlQuan + "?from=my");
                                } else {
                                    WebIntentManager.routeURL(activityContext, urlQuan);
                                }
                            }
                            firstLoginDialog.dismiss();
                        }
                        break;
                }
            }
        });
        // A new dialog is created on every call, so repeated coupon checks can stack popups.
        firstLoginDialog.show();

    }

    /**
     * Logs a banner-view event for each image that has show info. It reads the images of the first
     * data item of courseBannerList.get(0); when the list is padded for looping, that entry is the
     * last real banner. For example, [b, a, b, a] reports b's images.
     */
    public void isShowBanner(){

        if (courseBannerList!=null && courseBannerList.size()>0) {

            List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean.ImagesBean> kidsBannerBeans = courseBannerList.get(0).getDataList().get(0).getImages();

            for (int i = 0; i < kidsBannerBeans.size();i++){

                String bannerId = kidsBannerBeans.get(i).getId();

                String image = kidsBannerBeans.get(i).getTitle();

                String pointCode = kidsBannerBeans.get(i).getPointCode();

                ItemShowInfo itemShowInfo = kidsBannerBeans.get(i).getItemShowInfo();

                // Images without ItemShowInfo are skipped, because the tracker needs its analytics
                // parameters.
                if (itemShowInfo!=null){

                    Tracker.getInstance().logBannerView("我的页bnner", pointCode, bannerId, image,itemShowInfo.getmSensorParams());
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This and the two overrides below forward visibility and view-creation changes to the
        // analytics auto-track helper. That lets page views be counted for a tab that is shown and
        // hidden rather than paused.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint is reported to the same tracking helper, for hosts that signal
        // visibility this way.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
