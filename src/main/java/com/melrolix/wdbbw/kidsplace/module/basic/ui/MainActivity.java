/*
 * Hosts the app's main screen: a four-tab fragment host with a custom bottom bar, a floating mini
 * audio player, a mini video player, and the startup work of routing pushes, checking for updates,
 * loading remote config and showing popups. onCreate wires things in a fixed order: EventBus and
 * the login-result receiver first, then the tab host, then intent extras that pick a tab and route
 * onward, then network loads and the connectivity receiver. The tab host, the static mFLPlayer and
 * vPlayerMini are shared state touched by lifecycle callbacks, tab clicks and EventBus events.
 * onDestroy undoes the registrations made in onCreate, and onPostResume runs SDK initialisation
 * once per activity instance.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.google.gson.Gson;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomMainDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.FirstLoginEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.event.CoursePointEvent;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CheckUpdateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CoursePointManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginResultManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.StatisticManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameEnv;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicHomeFragment;
import com.melrolix.wdbbw.kidsplace.module.shangke.CourseFragment;
import com.melrolix.wdbbw.kidsplace.module.video.VPlayerMiniLayout;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VPMiniEvent;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioFragment;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.GuideView;
import com.melrolix.wdbbw.kidsplace.utils.view.MyFragmentTabHost;

import app.startup.SdkInitializer;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.dialog.ActionDialog;
import app.dialog.PosterDialog;
import analytics.tracker.Tracker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {
    /**
     * Used as the log tag by the LogUtils calls in the network-loading methods.
     */
    public final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set to this in onCreate; passed as the Context to managers and read from inside anonymous
     * listeners.
     */
    public MainActivity activityContext;
    /**
     * Holds the R.id.ad view, which createAdvertising shows or hides as a mask over the screen.
     */
    public View view;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press is always more than 2000 ms later, so it only shows the toast.
     */
    public long exitTime = 0;//退出时间
    //Tab
    public MyFragmentTabHost mTabHost;
    // 底部导航栏
    public RelativeLayout homeButtonLayout, classButtonLayout, comicButtonLayout, wodeButtonLayout;
    /**
     * bottomNav is styled by NavConfigManager in initTabHost; the other image and text views are
     * the per-tab icon and label pairs.
     */
    public ImageView bottomNav, homeButtonImage, classButtonImage, wodeButtonImage, comicButtonImage;
    public TextView homeButtonText, classButtonText, wodeButtonText, comicButtonText;
    /**
     * Filled in initTabHost in the order home, class, comic, wode (indices 0 to 3), which is not
     * the order of the field declarations above. NavConfigManager.upDateNavUI receives both
     * arrays, so this order must match the tab order.
     */
    public ImageView[] imageViews = new ImageView[4];
    public TextView[] textViews = new TextView[4];
    /**
     * Each tag is both the TabSpec tag and its indicator text; click handlers, gotoTargetTab and
     * the login dialog compare against these exact values.
     */
    public static final String Fragment_Home = "Fragment_Home";
    public static final String Fragment_CLASS = "Fragment_Class";
    public static final String Fragment_Comic = "Fragment_Comic";
    public static final String Fragment_Wode = "Fragment_Wode";
    /**
     * Overwritten from intent extras in onCreate and onNewIntent. getStringExtra returns null when
     * an extra is absent, so these can be null despite the empty-string start values.
     */
    public String fromPush = "";
    public String pushJumpUrl = "";
    public String targetTab = "";
    /**
     * Changes only when the "isRecommend" extra is non-empty: "false" sets it false and any other
     * non-empty text, such as "0", sets it true.
     */
    public boolean isRecommend = true;//是否是首页精选
    //TAB被选中及未选中的字体颜色
    public int selTextColor = 0xffff5300, norTextColor = 0xff999999;

    public SdkInitializer sdkManager;
    public HomeFragment homeFragment;
    public WodeFragment wodeFragment;
    public GameEnv gameEnv;

    /**
     * Static, so the value is shared by every instance. changeTabUI sets it to "p_home", "p_dm" or
     * "p_my"; selecting the class tab leaves the previous value in place.
     */
    public static String sk_page_id = "p_home",//首页
            youhuiquan = null;

    /**
     * Static so that the static closeMiniPlayer can reach it. It holds the view found by the most
     * recent initTabHost call.
     */
    public static FloatLayout mFLPlayer;
    /**
     * Shown or hidden by changeVPlayerMini from EventBus events and resumed in onResume.
     */
    public VPlayerMiniLayout vPlayerMini;


    /**
     * Created and registered in regRecvier; unregistered and set to null in onDestroy.
     */
    public LoginResultManager loginResultManager;

    /**
     * Initialised to an empty string and never reassigned anywhere in this class.
     */
    public String changTabNameString = "";

    /**
     * Guards the cold-launch hand-off in onStart so it runs only on the first onStart of this
     * instance.
     */
    public boolean isHomePageCreated = false;

    /**
     * 是否首次进入MainActivity，默认true
     */
    public boolean isFirstToMainActivity = true;

    /**
     * Order matters here. setContentView must precede every findViewById. initTabHost must run
     * before gotoTargetTab, because that method drives mTabHost. jPluginPlatformInterface is
     * created at the end of onCreate, and onStart, which always follows onCreate, depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        view = findViewById(R.id.ad);
        bottomNav = findViewById(R.id.img_bottom_nav);

        Log.d("FenXiang", "Main-onCreate");
        activityContext = this;
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        // Runs before initTabHost, which asks NavConfigManager to style the bottom bar and its tab
        // icons.
        NavConfigManager.parseNavConfig();

        //注册广播
        regRecvier();

        // For a logged-in user, logs the login success and uploads the push registration ID saved
        // in shared preferences.
        if (LoginManager.isLogined()) {
            AnalyticsUtil.logLoginSuccess("【H5页面埋点loginSuccessLog】", LoginManager.getMemberId());
            //利用极光自定义分析
            String registrationID = App.getSharePreference().getString("registrationID");
            AnalyticsUtil.uploadJiguangId(registrationID);
        }

        ClickUtils.setStatusBarMode(activityContext, true, true);

        // Written as false on every creation of this activity.
        App.getSharePreference().putBoolean("SP_ShowGuidePage", false);
        initTabHost();

        fromPush = getIntent().getStringExtra("push");
        pushJumpUrl = getIntent().getStringExtra("pushJumpUrl");
        targetTab = getIntent().getStringExtra("targetTab");

        // Read only here; onNewIntent does not re-read this extra, so isRecommend keeps its value
        // from creation.
        String recommend = getIntent().getStringExtra("isRecommend");

        if (!TextUtils.isEmpty(recommend)) {
            if (recommend.equals("false")) {
                isRecommend = false;
            } else {
                isRecommend = true;
            }
        }

        //跳转到目标tab
        gotoTargetTab(targetTab);


        //跳转到targetPage
        gotoTargetActivity();

        // TextUtils.isEmpty also returns true for null, so a missing "push" extra skips routing.
        // Only the exact value "push" triggers pushWebRoute.
        if (!TextUtils.isEmpty(fromPush)) {
            if ("push".equals(fromPush)) {
                //web路由 push
                pushWebRoute();
            }
        }

        // Each network-backed load below starts its own request; they do not depend on each
        // other's results.
        CheckUpdateManager.checkUpdate(activityContext);

        loadSysConfig();
        loadAdsDialog();

        // Must exist before onStart and onStop, which forward lifecycle calls to it.
        jPluginPlatformInterface = new JPluginPlatformInterface(this);

        // Registers the connectivity receiver last; onDestroy unregisters it.
        initReceiver();
    }

    private void checkEnvironment() {
    }

    /**
     * Requests the "popup" template group. In onNext, only the WD_POPUP_BANNER_TMP_01 entry is
     * used, and a poster dialog is shown when an image URL is present. Errors are only logged, so
     * a failed request shows nothing.
     */
    public void loadAdsDialog() {
        TemplateManager.loadTemplateData(activityContext, "popup", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> createData) {
                RVItemEntity mImgPopup = createData.get("WD_POPUP_BANNER_TMP_01");
                if (mImgPopup != null) {
                    //弹窗
                    TemplateEntity templateEntity = (TemplateEntity) mImgPopup.realData;
                    List<TemplateItemEntity> mTemplateItemList = templateEntity.getItemList();

                    if (mTemplateItemList != null && mTemplateItemList.size() > 0) {
                        // Each pass overwrites the imgUrl, linkUrl and id fields, so the last item
                        // wins. With items A and B, the poster uses B's image, link and id. With
                        // an empty or null list the fields keep their earlier values, which are
                        // null on a first call.
                        for (int i = 0; i < mTemplateItemList.size(); i++) {
                            imgUrl = mTemplateItemList.get(i).getImgSrc();
                            linkUrl = mTemplateItemList.get(i).getLinkUrl();
                            id = mTemplateItemList.get(i).getId();
                        }
                    }
                    // The dialog is built even when imgUrl is empty, but it is loaded and shown
                    // only when the next check passes.
                    PosterDialog poster = new PosterDialog(MainActivity.this, linkUrl, id);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        poster.loadPoster(imgUrl);
                        if (!poster.isShowing()) {
                            AnalyticsUtil.logPageEnter("首页弹窗旧版", "g_home_dialog");
                            poster.showPoster();
                            // finalLinkUrl is a snapshot taken now and decides whether a click is
                            // logged. The logged id and url are read from the fields at click
                            // time.
                            String finalLinkUrl = linkUrl;
                            poster.setClickListener(new PosterDialog.PosterClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(finalLinkUrl)) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("id", id);
                                        params.put("url", linkUrl);
                                        AnalyticsUtil.logWidgetClick("首页弹窗旧版", "g_home_dialog", "e_home_dialog_enter", AnalyticsUtil.mapToJsonObject(params));
                                    }
                                    // Runs on every click, whether or not the widget-click event
                                    // above was logged.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MainActivity", "首页弹窗：-onError " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Acts only on CONNECTIVITY_ACTION, although initReceiver also subscribes to ethernet and
     * Wi-Fi actions. When there is no active network, or it is not available, a centred toast asks
     * the user to check the connection.
     */
    public BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the broadcast to the Sensors analytics push hook before any handling here.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which the null
                // check routes to the toast branch.
                NetworkInfo netstate = cm.getActiveNetworkInfo();
                //is connected
                if (netstate != null && netstate.isAvailable()) {
                    //connect type
                    String name = netstate.getTypeName();
                    int type = netstate.getType();
                } else {
                    CustomToastManager.showCenterOnlyTextToast(MainActivity.this.activityContext, "亲，请检查您的网络哦");
                }
            }

        }
    };

    /**
     * 初始化广播
     */
    private void initReceiver() {
        // Several actions are added, but netReceiver reacts only to CONNECTIVITY_ACTION and
        // ignores the rest.
        IntentFilter filter = new IntentFilter();  //创建IntentFilter对象
        filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        filter.addAction("android.net.ethernet.STATE_CHANGE");

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //注册Receiver
        registerReceiver(netReceiver, filter);  //注册BroadcastReceiver
    }


    /**
     * Listens for the app's LoginResultManager broadcast. On a store change with isCutStore true,
     * the store data goes straight to the HomeFragment when it is the visible tab. Otherwise
     * homeFragment is only flagged through setBroadcast(true). A false isCutStore does nothing.
     */
    private void regRecvier() {
        loginResultManager = new LoginResultManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melrolix.wdbbw.kidsplace.LoginResultManager");
        registerReceiver(loginResultManager, intentFilter);
        loginResultManager.setOnCutStoreListener(new LoginResultManager.OnCutStoreListener() {
            @Override
            public void onCutStore(boolean isCutStore, String storeName, String storeAddress, String storeLat, String storeLng, String storeCode) {
                if (isCutStore) {

                    // The fragment is looked up by the current tab's tag, so it is the instance
                    // the tab host actually shows.
                    String currentTabTag = mTabHost.getCurrentTabTag();
                    Fragment f = getSupportFragmentManager().findFragmentByTag(currentTabTag);
                    if (f instanceof HomeFragment) {
                        HomeFragment fragment = (HomeFragment) f;
                        fragment.upDateStoreInfo(storeName, storeAddress, storeLat, storeLng, storeCode);
                    } else {
                        // homeFragment is the instance created in initTabHost; the null check
                        // covers a broadcast arriving before that.
                        if (homeFragment != null) {
                            homeFragment.setBroadcast(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the bottom-bar views, sets up the tab host and both mini players, adds four tabs, and
     * installs click listeners. Each listener switches tab only when the target differs from the
     * current one.
     */
    private void initTabHost() {
        homeButtonLayout = findViewById(R.id.home_button_layout);
        classButtonLayout = findViewById(R.id.skkt_button_layout);
        wodeButtonLayout = findViewById(R.id.wode_button_layout);
        comicButtonLayout = findViewById(R.id.comic_button_layout);

        homeButtonImage = findViewById(R.id.home_button_image);
        classButtonImage = findViewById(R.id.skkt_button_image);
        wodeButtonImage = findViewById(R.id.wode_button_image);
        comicButtonImage = findViewById(R.id.comic_button_image);

        homeButtonText = findViewById(R.id.home_button_text);
        classButtonText = findViewById(R.id.skkt_button_text);
        wodeButtonText = findViewById(R.id.wode_button_text);
        comicButtonText = findViewById(R.id.comic_button_text);

        imageViews[0] = homeButtonImage;
        imageViews[1] = classButtonImage;
        imageViews[2] = comicButtonImage;
        imageViews[3] = wodeButtonImage;

        textViews[0] = homeButtonText;
        textViews[1] = classButtonText;
        textViews[2] = comicButtonText;
        textViews[3] = wodeButtonText;

        // Styles the bar with Fragment_Home selected before any tab exists, matching the initial
        // tab chosen further down.
        NavConfigManager.setBottomNavBackground(activityContext, bottomNav);
        NavConfigManager.upDateNavUI(activityContext, imageViews, textViews, Fragment_Home);

        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab; tab fragments are placed in R.id.realtabcontent.
        mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.realtabcontent);
        mFLPlayer = findViewById(R.id.miniPlayer);

        mFLPlayer.init(this);
        mFLPlayer.bindMiniAudioPlayer();
        // The audio mini player starts hidden; showPlayer, called from onResume, decides whether
        // to show it.
        mFLPlayer.hideNotClose();

        vPlayerMini = findViewById(R.id.v_player_mini);
        vPlayerMini.init(this);

        // Only the classes of these instances are passed to addTab below.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (wodeFragment == null) {
            wodeFragment = new WodeFragment();
        }

        // Tabs are added in the same order as the imageViews and textViews arrays: home, class,
        // comic, wode.
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Home).setIndicator(Fragment_Home), homeFragment.getClass(), null);
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_CLASS).setIndicator(Fragment_CLASS), CourseFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Comic).setIndicator(Fragment_Comic), ComicHomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Wode).setIndicator(Fragment_Wode), wodeFragment.getClass(), null);

        /**
         * TabHost  setOnTabChangedListener为TabWidget中的每个控件设置监听，使每个Tab项可以响应用户事件
         */
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {//选项卡改变监听器
            // Receives the new tab's tag and restyles the bottom bar. It also reports the switch
            // to Sensors auto-tracking.
            @Override
            @SensorsDataInstrumented
            public void onTabChanged(String tabId) {
                NavConfigManager.upDateNavUI(activityContext, imageViews, textViews, tabId);
                //使用 Tag ID 可以访问当前正在选中的 Activity、View、或者 Fragment 实例。
                SensorsDataAutoTrackHelper.trackTabHost(tabId);
            }
        });
        // Makes home the starting tab; gotoTargetTab in onCreate may change it afterwards.
        mTabHost.setCurrentTabByTag(Fragment_Home);

        homeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Re-tapping the current tab does nothing except the click tracking. Home, class
                // and wode re-evaluate the mini player after switching; comic does not call
                // showPlayer.
                if (!mTabHost.getCurrentTabTag().equals(Fragment_Home)) {
                    mTabHost.setCurrentTabByTag(Fragment_Home);
                    showPlayer();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        classButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!mTabHost.getCurrentTabTag().equals(Fragment_CLASS)) {
                    mTabHost.setCurrentTabByTag(Fragment_CLASS);
                    showPlayer();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        comicButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!mTabHost.getCurrentTabTag().equals(Fragment_Comic)) {
                    mTabHost.setCurrentTabByTag(Fragment_Comic);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        wodeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!mTabHost.getCurrentTabTag().equals(Fragment_Wode)) {
                    mTabHost.setCurrentTabByTag(Fragment_Wode);
                    // The statistic is recorded only on an actual switch to the wode tab, not on a
                    // re-tap.
                    StatisticManager.recordMaiDian(activityContext, StatisticManager.BBW_APP_WD);
                    showPlayer();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void setupGuideView_1() {
    }

    private void setupGuideView_2() {
    }

    /**
     * Shows a 188 by 88 dp guide image anchored at the left top of the wode button, with a
     * circular highlight of 25 dp radius. Tapping dismisses it and stores SP_ShowMainGuide01 as
     * true.
     */
    private void setupGuideView_3() {
        ImageView guideTip = new ImageView(this);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ClickUtils.dpToPx(activityContext, 188), ClickUtils.dpToPx(activityContext, 88));
        guideTip.setLayoutParams(lp2);
        guideTip.setImageResource(R.drawable.main_guide_wode_black);
        guideTip.setScaleType(ImageView.ScaleType.FIT_XY);
        GuideView.Builder.newInstance(activityContext).setTargetView(wodeButtonLayout).setCustomView(guideTip)
                .setPosition(GuideView.Position.LEFT_TOP)
                .setShape(GuideView.Shape.CIRCULAR).setMaskColor(0xdd000000)
                .setDismissOnClick(true).setOnClickedGuideListener(new GuideView.OnClickedGuideListener() {
            @Override
            public void onClickedGuideView() {
                App.getSharePreference().putBoolean("SP_ShowMainGuide01", true);
            }
        }).setRadius(ClickUtils.dpToPx(activityContext, 25)).setOffset(ClickUtils.dpToPx(activityContext, 25), 5).build().show();
    }

    /**
     * Created at the end of onCreate and forwarded onStart and onStop.
     */
    public JPluginPlatformInterface jPluginPlatformInterface;

    /**
     * On the first onStart of this instance, moves App.tempCL into App.isColdLaunch and clears
     * tempCL. Example: with tempCL true, isColdLaunch becomes true and tempCL false, so a later
     * instance's first onStart sets isColdLaunch to false.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("s_config", "onStart");

        jPluginPlatformInterface.onStart(this);

        if (!isHomePageCreated) {
            App.isColdLaunch = App.tempCL;
            App.tempCL = false;
            isHomePageCreated = true;
            Log.e("ColdApplication", "------------MainActivity----ColdApplication:onStart");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("s_config", "onRestart");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("s_config", "onSaveInstanceState==");
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("s_config", "onRestoreInstanceState==");
    }

    /**
     * Re-evaluates the audio mini player on each resume, because login state or the saved play
     * list may have changed while the screen was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("s_config", "onResume");
        showPlayer();
        vPlayerMini.onMiniResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("s_config", "onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("s_config", "onStop");
        FloatLayout.saveAudioList(null);
        jPluginPlatformInterface.onStop(this);
    }

    /**
     * isFirstToMainActivity is cleared inside firstInitSDK, so this runs once per instance even
     * though onPostResume fires on every resume.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        Log.i("s_config", "onPostResume");

        //首次同意隐私协议初始化sdk
        if (isFirstToMainActivity) {
            firstInitSDK();
        }
    }

    /**
     * Undoes the registrations made in onCreate. Each receiver reference is nulled after
     * unregistering, because unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("s_config", "onDestroy");

        LelinkSourceSDK.getInstance().unBindSdk();

        EventBus.getDefault().unregister(this);
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }

        if (loginResultManager != null) {
            unregisterReceiver(loginResultManager);
            loginResultManager = null;
        }
        // mFLPlayer is static and is checked along with its playback before the player is
        // released.
        if (mFLPlayer != null && mFLPlayer.getmPlayback() != null) {
            mFLPlayer.getmPlayback().releasePlayer();
        }
    }

    /**
     * A fresh back press, with repeat count 0, goes to exit() and skips super, so the default back
     * handling does not run for it. Auto-repeat presses fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An isExitApp extra finishes the activity. Otherwise the same tab-and-route sequence as
     * onCreate runs on the new extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean isExitApp = intent.getBooleanExtra("isExitApp", false);
        if (isExitApp) {
            finish();
        } else {
            // A missing extra becomes null here, and every consumer checks with equals on a
            // literal or with TextUtils.isEmpty.
            fromPush = intent.getStringExtra("push");
            pushJumpUrl = intent.getStringExtra("pushJumpUrl");
            targetTab = intent.getStringExtra("targetTab");

            //跳转到目标tab
            gotoTargetTab(targetTab);

            //跳转到targetPage
            gotoTargetActivity();

            if (!TextUtils.isEmpty(fromPush)) {
                if ("push".equals(fromPush)) {
                    //web路由 push
                    pushWebRoute();
                }
            }

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            App.getSharePreference().getBoolean("SP_ShowMainGuide01");
        }
    }

    /**
     * Runs on the main thread because it changes views. The player is shown only for event code
     * 200 with a non-null play list; any other code, a null list or a null event hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeVPlayerMini(VPMiniEvent event) {
        if (event != null) {
            if (event.getEventCode() == 200 && event.getPlayList() != null) {
                vPlayerMini.setMiniData(event.getPlayList());
                vPlayerMini.setHidden(false);
            } else {
                vPlayerMini.setHidden(true);
            }
        } else {
            vPlayerMini.setHidden(true);
        }
    }

    /**
     * 加载课程红点状态，并通过事件通知更新
     */
    private void loadRedPointState() {
        CoursePointManager.loadCoursePoint(activityContext, new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean hasPoint) {
                EventBus.getDefault().post(new CoursePointEvent(hasPoint.booleanValue()));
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
     * Static entry point; it acts on the view from the latest initTabHost, and the null check
     * covers the case where no instance has set it yet.
     */
    public static void closeMiniPlayer() {
        if (mFLPlayer != null) {
            mFLPlayer.hide(false);
        }
    }

    /**
     * Exiting takes two presses within 2000 ms. Example: a press at 10,000 ms with exitTime 0
     * shows the toast and stores 10,000. A press at 11,500 ms gives a gap of 1500, so the activity
     * finishes and System.exit(0) ends the process. A press at 12,500 ms instead gives 2500 and
     * shows the toast again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CustomToastManager.showCenterOnlyTextToast(activityContext, "再按一次退出童乐园");
            exitTime = System.currentTimeMillis();
        } else {
            activityContext.finish();
            System.exit(0);
        }
    }

    /**
     * 切换底部tab的选中样式并上报点击
     */
    private void changeTabUI(String tabName) {
        App.isColdLaunch = true;
        Map<String, String> params = new HashMap<>();
        String title = "我的";
        String index = "3";
        if (tabName.equals(Fragment_Home)) {
            params.put("name", "首页");
            params.put("index", "0");
            sk_page_id = "p_home";
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131231611));
            homeButtonText.setTextColor(selTextColor);
            classButtonImage.setImageDrawable(getResources().getDrawable(2131231604));
            classButtonText.setTextColor(norTextColor);
            comicButtonImage.setImageDrawable(getResources().getDrawable(2131231606));
            comicButtonText.setTextColor(norTextColor);
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131231616));
            wodeButtonText.setTextColor(norTextColor);
            index = "0";
            title = "首页";
        } else if (tabName.equals(Fragment_CLASS)) {
            params.put("name", "课程");
            params.put("index", "1");
            classButtonImage.setImageDrawable(getResources().getDrawable(2131231605));
            classButtonText.setTextColor(selTextColor);
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131231610));
            homeButtonText.setTextColor(norTextColor);
            comicButtonImage.setImageDrawable(getResources().getDrawable(2131231606));
            comicButtonText.setTextColor(norTextColor);
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131231616));
            wodeButtonText.setTextColor(norTextColor);
            index = "1";
            title = "课程";
        } else if (tabName.equals(Fragment_Comic)) {
            params.put("name", "动漫");
            params.put("index", "3");
            sk_page_id = "p_dm";
            comicButtonImage.setImageDrawable(getResources().getDrawable(2131231607));
            comicButtonText.setTextColor(selTextColor);
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131231610));
            homeButtonText.setTextColor(norTextColor);
            classButtonImage.setImageDrawable(getResources().getDrawable(2131231604));
            classButtonText.setTextColor(norTextColor);
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131231616));
            wodeButtonText.setTextColor(norTextColor);
            title = "动漫";
        } else if (tabName.equals(Fragment_Wode)) {
            params.put("name", "我的");
            params.put("index", "4");
            sk_page_id = "p_my";
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131231617));
            wodeButtonText.setTextColor(selTextColor);
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131231610));
            homeButtonText.setTextColor(norTextColor);
            classButtonImage.setImageDrawable(getResources().getDrawable(2131231604));
            classButtonText.setTextColor(norTextColor);
            comicButtonImage.setImageDrawable(getResources().getDrawable(2131231606));
            comicButtonText.setTextColor(norTextColor);
            index = "4";
        } else {
            title = "";
            index = "";
        }
        AnalyticsUtil.logTabBarClick("全局底部tabbar点击", index, title);
        AnalyticsUtil.logWidgetClick("全局底部tabbar点击", "g_buttom_nav", "e_global_bottom_bar", AnalyticsUtil.mapToJsonObject(params));
    }

    /**
     * Maps external LOCAL-* codes to tab tags. Comparing with equals on the literal means a null
     * or unknown code leaves the current tab unchanged.
     */
    private void gotoTargetTab(String tabName) {

        if ("LOCAL-SYTAB".equals(tabName)) {//首页
            //设置选中首页
            mTabHost.setCurrentTabByTag(Fragment_Home);
        } else if ("LOCAL-SKSY".equals(tabName)) {//课程
            //设置选中课程
            mTabHost.setCurrentTabByTag(Fragment_CLASS);
        } else if ("LOCAL-DongMan".equals(tabName)) {//动漫
            //设置选中动漫
            mTabHost.setCurrentTabByTag(Fragment_Comic);
        } else if ("LOCAL-WDTAB".equals(tabName)) {//我的
            //设置选中我的
            mTabHost.setCurrentTabByTag(Fragment_Wode);
        }

    }

    /**
     * Routes the pending App.externJSON once. The field is cleared only after pushJump returns,
     * and any exception is caught and logged.
     */
    private void gotoTargetActivity() {
        try {
            Log.d("FenXiang", "Main-gotoTargetActivity " + App.externJSON);
            if (!TextUtils.isEmpty(App.externJSON)) {
                new RouterUrlManager(activityContext).pushJump(App.externJSON);
                App.externJSON = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FenXiang", "Main-gotoTargetActivity " + e.getMessage());
        }
    }

    /**
     * 推送路由
     */
    private void pushWebRoute() {

        try {
            Map<String, String> params = new HashMap<>();
            //给一个空的id
            params.put("id", "");
            params.put("url", pushJumpUrl);
            AnalyticsUtil.logWidgetClick("首页通过push唤起app:", "p_push", "e_push_enter", AnalyticsUtil.mapToJsonObject(params));

            if (!TextUtils.isEmpty(pushJumpUrl)) {
                new RouterUrlManager(activityContext).pushJump(pushJumpUrl);
            } else {
                //走默认的
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_AppHome_Notice);
            }

        } catch (Exception e) {
            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_AppHome_Notice);
        }

    }

    /**
     * Written by the Gson map step on a computation thread, then read on the main thread by the
     * subscriber and by loadFisrtDialog.
     */
    public FirstLoginEntity firstLoginEntity;

    /**
     * Shared between loadAdsDialog passes and its poster click listener; they start as null.
     */
    public String imgUrl = null, linkUrl = null, id = null;

    /**
     * Posts the "channelcoupon1001" request on the io scheduler, parses it with Gson on
     * computation, and decides on the main thread. With meta code "200" on a large-screen device
     * it shows the coupon dialog; otherwise it goes straight to the ad flow. The try block covers
     * only building and subscribing to the request.
     */
    public void loadFirstLoginData(Context context, boolean isShowingLoadingView, boolean isShowEmpty) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            URLEntity entity = URLManager.getURL("channelcoupon1001", params);
            LogUtils.logDebugTag(TAG, "小天才首登领券接口解析：" + entity.url + "  参数：" + entity.jsonParams);

            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Function<String, FirstLoginEntity>() {
                        @Override
                        public FirstLoginEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "小天才首登领券接口返回报文：" + s);
                            Gson gson = new Gson();
                            firstLoginEntity = gson.fromJson(s, FirstLoginEntity.class);
                            return firstLoginEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FirstLoginEntity>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void accept(FirstLoginEntity firstLoginEntity) throws Exception {
                            Log.d("MainActivity", "解析成功...." + firstLoginEntity.toString());
                            // equals is called on the returned code, so the response must carry
                            // meta and code for this comparison.
                            if (firstLoginEntity.getMeta().getCode().equals("200") && isPad(activityContext)) {
                                Tracker.getInstance().logPopupShow("", "优惠券领取", "xtc_popup", "欢迎使用童乐园App,首次登录可领取￥" + firstLoginEntity.getMeta().getMessage() + "抵扣券", "", "unlogin");
                                loadFisrtDialog(context, isShowingLoadingView, isShowEmpty);
                            } else {
                                createAdvertising(context, isShowingLoadingView, isShowEmpty);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "小天才首登领券接口请求错误：" + e.getMessage());
        }
    }

    /**
     * 判断是否是平板设备
     *
     * @param context
     * @return true:平板,false:手机
     */
    public static boolean isPad(Context context) {
        // Masks screenLayout down to its size bits and compares with LARGE. Example: LARGE (3) or
        // XLARGE (4) returns true, and NORMAL (2) returns false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The amount text is set only when firstLoginEntity is non-null. Button 1 logs the close,
     * dismisses and continues to the ad flow. Button 2 logs the login choice, switches to the wode
     * tab, opens LoginActivity and dismisses. Any other button id is ignored.
     */
    public void loadFisrtDialog(Context context, boolean isShowingLoadingView, boolean isShowEmpty) {
        ActionDialog firstLoginDialog = ActionDialog.create(MainActivity.this);
        if (firstLoginEntity != null) {
            firstLoginDialog.setMessage("¥" + firstLoginEntity.getMeta().getMessage());
        }
        firstLoginDialog.setActionListener(new ActionDialog.ActionDialogListener() {
            @Override
            public void onActionClick(int buttonId) {
                switch (buttonId) {
                    case 1:
                        if (firstLoginDialog != null && firstLoginDialog.isShowing()) {

                            Tracker.getInstance().logSevenFields("", "优惠券领取", "xtc_popup", "欢迎使用童乐园App,首次登录可领取￥" + firstLoginEntity.getMeta().getMessage() + "抵扣券", "", "unlogin", "关闭");

                            firstLoginDialog.dismiss();
                            createAdvertising(context, isShowingLoadingView, isShowEmpty);
                        }
                        break;
                    case 2:
                        if (firstLoginDialog != null && firstLoginDialog.isShowing()) {
                            Tracker.getInstance().logSevenFields("", "优惠券领取", "xtc_popup", "欢迎使用童乐园App,首次登录可领取￥" + firstLoginEntity.getMeta().getMessage() + "抵扣券", "", "unlogin", "去登录");

                            // The literal is the same text as Fragment_Wode, so this selects the
                            // wode tab.
                            mTabHost.setCurrentTabByTag("Fragment_Wode");

                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);

                            firstLoginDialog.dismiss();
                        }
                        break;
                }
            }
        });
        firstLoginDialog.show();
    }

    /**
     * The listener keeps the ad mask view and the tracker's mask flag in step. show makes the mask
     * visible only when masking is enabled, and dissmis always hides it and clears the flag.
     */
    public void createAdvertising(Context context, boolean isShowingLoadingView, boolean isShowEmpty) {
        CustomMainDialogManager.getHomeADV(context, new CustomMainDialogManager.CustomDialogListener() {
            @Override
            public void dissmis() {
                view.setVisibility(View.GONE);
                Tracker.getInstance().getAdConfig().setMaskShowing(false);
            }

            @Override
            public void show() {
                if (Tracker.getInstance().getAdConfig().isMaskEnabled()) {
                    view.setVisibility(View.VISIBLE);
                    Tracker.getInstance().getAdConfig().setMaskShowing(true);
                } else {
                    Tracker.getInstance().getAdConfig().setMaskShowing(false);
                }
            }
        }, isShowingLoadingView, isShowEmpty);
    }

    /**
     * Posts "sys1001" on io and parses on computation. On success it stores the one-key login
     * switch and the cocos_debugger flag in shared preferences, and the boolean result is true
     * only when show_invite_protocol is "yes". Request errors reach the second Consumer and are
     * logged.
     */
    @SuppressLint("CheckResult")
    public void loadSysConfig() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            URLEntity entity = URLManager.getURL("sys1001", params);
            LogUtils.logDebugTag(TAG, "首页sys接口配置：" + entity.url + "  参数：" + entity.jsonParams);

            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String jsonString) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页sys接口配置返回报文：" + jsonString);
                            boolean result = false;
                            ResponseEntity responseEntity = ResponseManager.parseResponse(jsonString);
                            if (responseEntity.isSuccess()) {
                                String switchInviteProtocol;
                                String switchKeyLogin;
                                JSONObject dataObject = responseEntity.getDataJO();
                                switchInviteProtocol = dataObject.optString("show_invite_protocol");
                                switchKeyLogin = dataObject.optString("onekey_login_protocol");
                                App.getSharePreference().putString("onekey_switch", switchKeyLogin);

                                String showDebuger = dataObject.optString("show_debug");
                                // Only the exact text "true" enables it; "TRUE", "1" or a missing
                                // key, which optString turns into "", all store false.
                                boolean bshowDebuger = !TextUtils.isEmpty(showDebuger) && showDebuger.equals("true");
                                App.getSharePreference().putBoolean("cocos_debugger", bshowDebuger);
                                // optString returns "" for a missing key, so a missing value
                                // simply yields false.
                                if (switchInviteProtocol.equals("yes")) {
                                    result = true;
                                } else {
                                    result = false;
                                }
                            }
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            LogUtils.logErrorTag(TAG, "首页sys配置错误：" + throwable.getMessage());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "首页sys配置请求错误：" + e.getMessage());
        }
    }


    /**
     * Passes the result to every fragment currently held by the support fragment manager,
     * including fragments that did not start the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(getSupportFragmentManager().getFragments() != null){

            if (getSupportFragmentManager().getFragments().size()>0){
                for(Fragment fr:getSupportFragmentManager().getFragments()){
                    fr.onActivityResult(requestCode,resultCode,data);
                }
            }

        }
    }

    /**
     * 是否是首页
     *
     * @return true->主页tab0
     */
    public boolean isIndexFragment() {
        String currentTabTag = mTabHost.getCurrentTabTag();
        if (!TextUtils.isEmpty(currentTabTag)) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(currentTabTag);
            if (f != null && f instanceof HomeFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created during construction on the main thread, so its posts run on the main looper and may
     * touch views.
     */
    public Handler mHandler = new Handler();

    /**
     * For a logged-in user, rebinds the playback if it is missing. The mini player is shown and
     * progress polling starts only when a saved play list exists and AudioFragment.isPaid is
     * false; otherwise it stays hidden. Logged-out users always get it hidden. isPaid is reset at
     * the end, so a true value suppresses only one show.
     */
    private void showPlayer() {

        if (LoginManager.isLogined()) {
            if (mFLPlayer.getmPlayback() == null) {
                mFLPlayer.bindMiniAudioPlayer();
            }
            if (FloatLayout.getSpPlayList() != null && !AudioFragment.isPaid) {
                mFLPlayer.showNotClose();
                mFLPlayer.refreshState();
                mHandler.post(mProgressCallback);
            } else {
                mFLPlayer.hideNotClose();

            }
        } else {
            if (mFLPlayer != null) {
                mFLPlayer.hideNotClose();
            }
        }
        AudioFragment.isPaid = false;
    }

    /**
     * Polls once per second until the playback exists and is playing, then refreshes the player
     * once and stops. Example: paused for three seconds and then playing, it reposts three times
     * and refreshes on the fourth run.
     */
    public Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if (mFLPlayer.getmPlayback() != null && mFLPlayer.getmPlayback().isPlaying()) {
                mFLPlayer.refreshState();
                mHandler.removeCallbacks(mProgressCallback);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Clears the flag first, so a second onPostResume never reaches this. When SP_APP_INIT is
     * false, the SDKs are initialised here with the application context; otherwise it only logs,
     * because App has already initialised them.
     */
    private void firstInitSDK() {
        isFirstToMainActivity = false;
        //是否同意了隐私协议
        boolean isApplicationOnCreateCall = App.getSharePreference().getBoolean("SP_APP_INIT");
        if (!isApplicationOnCreateCall) {
            //MainActivity 首次同意隐私协议初始化sdk
            Log.d("INIT_SDK", "首次同意隐私协议，在MainActivity此处同意后初始化sdk");
            sdkManager = new SdkInitializer(this.getApplicationContext());
            sdkManager.initSdks();
        } else {
            Log.d("INIT_SDK", "已经同意隐私说明，已在Application初始化SDK");
        }
    }

}
