/*
 * Runs the app's home screen: a title bar with search, scan and user header, a tab strip over a
 * ViewPager of child fragments, and a pull-to-refresh frame. The view is inflated once and cached.
 * loadTopTab fills the tabs from the "course1003" cache entry or from the server, and
 * refreshTopTab rebuilds tabEntityList and fragmentList in step, with "推荐" kept at position 0. The
 * first onResume starts a chain: permission request, then location, then store lookup, then either
 * the scan-guide popup or changeBusinessDialog. Later resumes choose an advertising dialog from
 * shared-preference flags, latestMember and the static coldNoLogin counter. Page enter and leave
 * analytics are keyed by switchTab(tabMDString), and EventBus FanSaoEvent posts toggle the scan
 * icon between the onCreate registration and the onDestroy unregistration.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomMainDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.QrCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexViewpagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSao1Event;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSaoEvent;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadTopTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.view.CustomTabLayout;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.search.ui.SearchActivity;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import analytics.tracker.Tracker;



import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class IndexFragment extends Fragment {
    public static final String TAG = "IndexFragment";
    /**
     * Static, so the value outlives any one fragment instance; onPageSelected overwrites it with
     * the name of each newly selected tab.
     */
    public static String changTabNameString = "推荐";//切换tab
    public static String bannerTabNameString = "推荐";
    /**
     * Name of the current tab. switchTab turns it into the analytics page id for enter and leave
     * events, so the initial "推荐" yields "p_home".
     */
    public String tabMDString = "推荐";
    /**
     * Static flag: set true in onResume and false in onPause, so it reflects whether a home
     * fragment is currently resumed.
     */
    public static boolean isShow;
    public ViewPager mVpIndexMain;
    public IndexViewpagerAdapter indexViewpagerAdapter;
    public List<IndexTabEntity> tabEntityList;
    public List<Fragment> fragmentList;
    public MainActivity activityContext;
    public RxPermissions rxPermissions;
    public CacheManager mCache;
    public CustomTabLayout tabLayout;//分类tab
    public ImageView fansao_iv;
    public boolean isNetwork = true;//判断是否有无网络
    /**
     * Position of the selected tab. onActivityCreated resets it to 0, and refreshTopTab leaves it
     * at the last server tab once its loop ends.
     */
    public int typePos;//tab位置
    public String typeId;//tab的id
    /**
     * Static page counter, reset to 1 each time a pull-to-refresh begins.
     */
    public static int pageIndex = 1;
    /**
     * Static counter shared by the dialog logic. It grows by 1 when the scan guide is cancelled,
     * by 1 on each later resume while App.isColdLaunch is true, and by 2 when location permission
     * is refused. onResume shows the one-off advertisement only when it equals exactly 2.
     */
    public static int coldNoLogin=0;
    /**
     * Key prefix for per-tab page numbers; refreshTopTab writes "PAGE_INDEX" + position, for
     * example "PAGE_INDEX1" = 1 for the first server tab.
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";
    public Button bt1, bt2, bt3;//育儿育栽等
    /**
     * Inflated root kept across view re-creation, so onCreateView can return the same view tree
     * with its tabs and listeners instead of building a new one.
     */
    public View fragmentCacheView;

    //title
    public RelativeLayout titleLayout;//title父布局
    public LinearLayout llSearch;
    public PtrClassicFrameLayout ptr_frame;
    /**
     * Set true once refreshTopTab has built the tabs. After that, onActivityCreated skips its
     * setup and the pull-to-refresh handler refuses to start.
     */
    public boolean isReCreateView = false;
    /**
     * Lets refreshTopTab run only once: both loadTopTab paths clear it after their first
     * successful parse, so later loads never rebuild the tab strip.
     */
    public boolean canLoadTopData = true;
    public String SP_PAGE = "LOAD_PAGE";
    /**
     * Member id seen at the end of the previous onResume. onResume and changeBusinessDialog
     * compare it with LoginManager.getMemberId() to detect a login or logout since then.
     */
    public String latestMember = "-1";//登录状态发生改变的标记

    //是否为首次onResume（冷启动）
    public boolean lifeOnlyOnce=true;
    //true走冷启动弹框逻辑,false走热启动弹框逻辑
    public boolean dialogBool;
    //冷启动未登录时的广告只展示一次
    public boolean coldeNoLoginBool=true;

    public int page = 0;//默认page
    /**
     * Guards the location listener so only its first usable callback acts; getLocationInfo resets
     * it before each new request.
     */
    public boolean isLocation = false;       //防止连续定位

    /**
     * Store id used as the "shopId" extra for QrCodeActivity. It is filled by a successful store
     * lookup or by a FanSaoEvent and cleared on lookup failure.
     */
    public String PUBLIC_STORE_ID = "";
    //头部用户信息
    public LinearLayout llHeadInfo;
    public TextView tvBabyName;
    public CircularImage civHead;

    //扫码引导弹框的变量
    public PopupWindow qrCodePw;
    public LinearLayout llGuide;
    public Button btnGuideOpen,btnGuideCannel;
    /**
     * Set by a FanSaoEvent that arms the scan guide. The next onResume shows qrCodePw and clears
     * the flag, so the popup appears once per event.
     */
    public  boolean isReciveQrCodeGuidePage=false;


    /**
     * Builds the full-screen scan-guide popup but does not show it. loadStoreInfo and onResume
     * call showAtLocation later, and both rely on llGuide and qrCodePw existing, which is why
     * onCreateView calls this early.
     */
    private void setQrcodePW(){
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.pw_guide,null);
        llGuide=view.findViewById(R.id.ll_guide);
        int stautsHeight= ClickUtils.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the guide content below the status bar,
        // because the popup is full-screen with clipping disabled.
        llGuide.setPadding(0,stautsHeight,0,0);
        btnGuideOpen=view.findViewById(R.id.btn_open);
        btnGuideCannel=view.findViewById(R.id.btn_cannel);
        btnGuideCannel.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancelling counts toward coldNoLogin and then resumes the dialog flow that was
                // held back while the guide was on screen.
                coldNoLogin++;
                llGuide.setVisibility(View.GONE);
                qrCodePw.dismiss();
                // The guide replaced the business dialog in loadStoreInfo, so this is where that
                // dialog gets its turn; the open button below does not call changeBusinessDialog.
                changeBusinessDialog(dialogBool);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        btnGuideOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                llGuide.setVisibility(View.GONE);
                qrCodePw.dismiss();

                // A missing store name is replaced with "" before it reaches the tracker.
                String shopName= App.getSharePreference().getString("SP_LEYUAN_STORE_NAME");
                if(TextUtils.isEmpty(shopName)){
                    shopName="";
                }
                Tracker.getInstance().trackScanQrCode(PUBLIC_STORE_ID,shopName,"homepage_scan_qr_guide");
                // A logged-in user goes straight to the scan page with the current store id.
                // Otherwise one-key login runs, and only SWITCH_LOGIN leads on to another screen.
                if (LoginManager.isLogined()){
                    Intent intent = new Intent(activityContext, QrCodeActivity.class);
                    intent.putExtra("shopId",PUBLIC_STORE_ID);
                    activityContext.startActivity(intent);
                }else{
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int state) {
                        // SWITCH_LOGIN falls back to the regular login screen. LOGIN_SUCCESS is only logged,
                        // and no scan page is opened after login.
                        if (state == SWITCH_LOGIN) {
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            activityContext.startActivity(intent);
                        } else if (state == LOGIN_SUCCESS) {
                            Log.e("lzh","LOGIN_SUCCESS");
                        }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        qrCodePw=new PopupWindow(getActivity());
        qrCodePw.setContentView(view);
        qrCodePw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        qrCodePw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        qrCodePw.setBackgroundDrawable(new BitmapDrawable());
        qrCodePw.setClippingEnabled(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other host fails this cast. activityContext is used
        // throughout for navigation and dialogs.
        activityContext = (MainActivity) getActivity();
        rxPermissions = new RxPermissions(IndexFragment.this);
        mCache = CacheManager.get(getActivity());
        // Registration here is paired with unregister in onDestroy; it lets netWorkChange receive
        // FanSaoEvent posts.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-entry after the view was destroyed: the cached view is detached from its old parent
        // first, because a View can have only one parent, and then returned unchanged.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        View view = inflater.inflate(R.layout.fragment_index, container, false);

        titleLayout = view.findViewById(R.id.rl_title);
        // Pads the title bar by the status bar height so it sits below the status bar.
        int stautsHeight= ClickUtils.getStatusBarHeight(getContext());
        titleLayout.setPadding(0,stautsHeight,0,0);
        llHeadInfo=view.findViewById(R.id.ll_headInfo);

        setQrcodePW();

        //头像
        civHead=view.findViewById(R.id.civ_head);


        //育儿育栽
        bt1 =(Button) view.findViewById(R.id.bt1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), GrowUpLessonActivity.class);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //超级营养餐
        bt2 =(Button) view.findViewById(R.id.bt2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RecommendMealActivity.class);
                // Sets a static field on the target activity before starting it, handing over the
                // hosting MainActivity.
                RecommendMealActivity.activityContext = (MainActivity) getActivity();
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //健康课堂
        bt3 =(Button) view.findViewById(R.id.bt3);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), HealthClassActivity.class);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //门店编码
        fansao_iv = view.findViewById(R.id.fansao_iv);

        //搜索框布局
        llSearch = view.findViewById(R.id.searchbox);
        tvBabyName=view.findViewById(R.id.tv_baby_name);



        ptr_frame = view.findViewById(R.id.ptr_frame);

        // tab
        tabEntityList = new ArrayList<>();
        tabLayout = (CustomTabLayout) view.findViewById(R.id.tab_layout);
        // Seed tab with an empty id so the strip has a "推荐" entry before any data arrives.
        // refreshTopTab appends server tabs to the strip after this one and does not add it again.
        IndexTabEntity entity = new IndexTabEntity();
        entity.setTypeName("推荐");
        entity.setId("");
        tabEntityList.add(entity);

        typeId = tabEntityList.get(0).getId();
        tabLayout.addTab(tabEntityList.get(0).getTypeName());

        fragmentList = new ArrayList<>();

        mVpIndexMain = view.findViewById(R.id.vp_index_main);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
        mVpIndexMain.setOffscreenPageLimit(0);
        // The adapter starts with an empty fragmentList; refreshTopTab fills it and pushes it back
        // with setFragments.
        indexViewpagerAdapter = new IndexViewpagerAdapter(getChildFragmentManager(), fragmentList);
        mVpIndexMain.setAdapter(indexViewpagerAdapter);
        tabLayout.setupWithViewPager(mVpIndexMain);
        mVpIndexMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


                tabLayout.setCurrentItem(position);
                Log.i("lln", "onclick=" + position);
                typeId = tabEntityList.get(position).getId();
                typePos = position;
                // Each page change resets the shared "LOAD_PAGE" preference to 1.
                App.getSharePreference().putInt(SP_PAGE, 1);
                AnalyticsUtil.logPageLeave("首页离开埋点",switchTab(tabMDString));
                // The selected tab's name is copied into the three tab-name fields and
                // MainActivity.sk_page_id, and is sent as the index/name payload of the top-nav
                // click event.
                if (tabEntityList != null && tabEntityList.size() > 0 && tabEntityList.get(typePos) != null) {
                    Map<String,Object> map = new HashMap<>();
                    map.put("index", position);
                    map.put("name", tabEntityList.get(typePos).getTypeName());
                    String tabString = tabEntityList.get(typePos).getTypeName();
                    Log.d("##########","当前tab滑动到了" +tabString);
                    tabMDString = tabString;
                    changTabNameString = tabString;
                    bannerTabNameString =  tabString;
                    MainActivity.sk_page_id = tabString;
                    AnalyticsUtil.logWidgetClick("首页顶部导航点击","p_home","e_home_top_nav", AnalyticsUtil.mapToJsonObject(map));
                    AnalyticsUtil.logAggregationView("首页顶部导航点击",tabString);
                }
                AnalyticsUtil.logPageEnter("首页进入埋点",switchTab(tabMDString));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //跳转到搜索页面
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
             // Logs the search-box click with no extra properties before opening the search
             // screen.
             AnalyticsUtil.logWidgetClick("首页顶部搜索框点击","p_home","e_home_search",(JSONObject) null);
                Intent intent = new Intent(activityContext, SearchActivity.class);
                activityContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //扫码点击
        fansao_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same login split as the guide's open button, but tracked with the "homepage_top"
                // source.
                if(LoginManager.isLogined()) {
                    String shopName= App.getSharePreference().getString("SP_LEYUAN_STORE_NAME");
                    if(TextUtils.isEmpty(shopName)){
                        shopName="";
                    }
                    Tracker.getInstance().trackScanQrCode(PUBLIC_STORE_ID,shopName,"homepage_top");
                    Intent intent = new Intent(activityContext, QrCodeActivity.class);
                    intent.putExtra("shopId",PUBLIC_STORE_ID);
                    activityContext.startActivity(intent);
                }else{
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int state) {
                            if (state == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //加载顶部tab位置
        loadTopTab();

        fragmentCacheView = view;
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Once tabs exist, the offline check and pull-to-refresh setup are skipped.
        if (isReCreateView) {
            return;
        }
        //设置有无网络
        if (!TCUtils.isNetworkAvailable(getActivity())) {
            tabLayout.setVisibility(View.GONE);
            isNetwork = false;
        }
        typePos = 0;
        handlePullRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The page id is computed from the tab shown last, then used for the final leave event
        // after EventBus and location are shut down.
        String pageId = switchTab(tabMDString);
        EventBus.getDefault().unregister(this);
        LocationManager.stopLocaiton();
        AnalyticsUtil.logPageLeave("首页离开埋点",pageId);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Paired with onResume: the page leave event here matches the enter event logged there for
        // the same tab.
        isShow = false;
        AnalyticsUtil.logPageLeave("首页离开埋点",switchTab(tabMDString));
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        AnalyticsUtil.logAggregationView("首页顶部导航点击",tabMDString);
        isShow = true;
        AnalyticsUtil.logPageEnter("首页进入埋点", switchTab(tabMDString));


        //网络状态改变
        if (TCUtils.isNetworkAvailable(getActivity()) && !isNetwork) {
            isNetwork = true;
            tabLayout.setVisibility(View.VISIBLE);
            loadTopTab();
        }

        //登录状态发生改变
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined())
                LoginManager.refreshToken(activityContext);
        }


        //首次onResume则为冷启动
        if (lifeOnlyOnce) {
            lifeOnlyOnce = false;
            dialogBool=true;
            //标记当前为冷启动弹框
            App.getSharePreference().putBoolean("sp_first_tc_click",false);
            requestPermissions(true);
        }else{
            Log.e("dialog","这就是热启动");
            // Warm path when App.isColdLaunch is false. The advertisement is skipped while the
            // scan guide is visible (llGuide not GONE), and "sp_login_logout" is cleared after it
            // is used.
            if (!App.isColdLaunch){
                //避免与qrCodePW发生冲突
                if(llGuide.getVisibility()==View.GONE){
                    boolean sp_login_logout = App.getSharePreference().getBoolean("sp_login_logout");
                    Log.e("dialog","这里面是真的热启动=="+sp_login_logout);
                    activityContext.createAdvertising(activityContext,sp_login_logout,true);
                    App.getSharePreference().putBoolean("sp_login_logout",false);
                }
            }else{//标记目前是属于冷启动的

                // Counted before the checks below. If nothing else changed, the second such resume
                // brings coldNoLogin from 0 to 2 and shows the one-off advertisement; refused
                // location adds 2 at cold start, which shifts this count.
                coldNoLogin+=1;
                // A login change with a logged-in user re-runs the permission and location chain
                // with dialogBool false, unless an advertisement dialog is already up.
                if(!latestMember.equals(LoginManager.getMemberId())){
                    Log.e("dialog","热启动热气的");
                    if (LoginManager.isLogined()){
                        Log.e("dialog","热启动热气的11111111111");
                        if(!CustomMainDialogManager.isADShow){
                            dialogBool=false;
                            requestPermissions(false);
                        }
                    }
                }else{
                    if(App.getSharePreference().getBoolean("sp_first_tc_click")){
                        activityContext.createAdvertising(activityContext,true,false);
                    }else{
                        Log.e("dialog","热启动热气的2222222222222222");
                        //sp_login_logout为true的话,说明登录状态发生了改变
                        if(App.getSharePreference().getBoolean("sp_login_logout")){
                            Log.e("dialog","热启动热气的3333333333333333333");
                            activityContext.createAdvertising(activityContext,true,false);
                        }else{
                            Log.e("dialog","热启动热气的@@@coldNoLogin:"+coldNoLogin+" coldeNoLoginBool:"+coldeNoLoginBool);
                            if (coldNoLogin==2&&coldeNoLoginBool){//要忽略两次冷启动的次数
                                coldeNoLoginBool=false;
                                activityContext.createAdvertising(activityContext,true,false);
                            }

                        }
                    }
                }

            }
        }
        // Updated only after every comparison above, so the next resume compares against this
        // resume's login state.
        latestMember = LoginManager.getMemberId();
        //刷新头部UI样式
        if(LoginManager.isLogined()){
            Log.e("lzh","更改头部UI");
            llHeadInfo.setVisibility(View.VISIBLE);
            tvBabyName.setText(UserManager.getUserEntity(LoginManager.getMemberId()).getNickName());
            GlideApp.with(activityContext)
                    .load(UserManager.getUserEntity(LoginManager.getMemberId()).getHeaderImageUrl())
                    .placeholder(R.mipmap.ic_default_head).into(civHead);
        }else{
            Log.e("lzh","隐藏头部UI");
            llHeadInfo.setVisibility(View.GONE);

        }

        // Shows a guide armed by netWorkChange, anchored to the window's decor view at the
        // top-left corner.
        if (isReciveQrCodeGuidePage) {
            qrCodePw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0, 0);
            isReciveQrCodeGuidePage = false;
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 改变提示弹框的展示情况
     */
    private void changeBusinessDialog(boolean bool) {
        // true follows the cold-launch rule, where first-login data loads only when "SP_MainYinSi"
        // is set. false follows the warm rule: show the advertisement after a login change to a
        // logged-in user, or when "sp_login_logout" is set, then clear that flag.
        if(bool){
            //冷启动分支
            if (App.getSharePreference().getBoolean("SP_MainYinSi"))
                activityContext.loadFirstLoginData(activityContext,true,true);
        }else{
            //热气分支
            if(!latestMember.equals(LoginManager.getMemberId())){
                //登录状态改变了
                if (LoginManager.isLogined()){
                    activityContext.createAdvertising(activityContext,true,false);
                }
            }else{
                //登录状态没有改变
                if(App.getSharePreference().getBoolean("sp_login_logout")){
                    activityContext.createAdvertising(activityContext,true,false);
                    //需要标记为false
                    App.getSharePreference().putBoolean("sp_login_logout",false);
                }
            }
        }
    }

    /***
     * 加载顶部分类tab
     */

    @SuppressLint("CheckResult")
    private void loadTopTab() {
        // The tabs are stored as a raw string under "course1003"; the server path below writes the
        // same key with CacheControlImpl.CACHE_SECONDS.
        String classificationTabString = mCache.getAsString("course1003");

        // A cached string is used only while CacheControlImpl.isOpenCache is true; otherwise the
        // tabs are fetched from the server.
        if (classificationTabString != null && CacheControlImpl.isOpenCache) {
            List<IndexTabEntity> entityList = loadTopTabManager.analysisTopTabData(classificationTabString);
            // A null parse result leaves the tabs and canLoadTopData untouched, so a later call
            // can still build them.
            if (entityList != null) {
                if (canLoadTopData)
                    refreshTopTab(entityList);
                canLoadTopData=false;
                Log.e(TAG, "拉取首页顶部tab分类缓存成功");
            }
        } else {
            loadTopTabManager.loadTopTabData((AppCompatActivity) getActivity(), mCache, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    // Both network callbacks end the pull-to-refresh animation, since a refresh
                    // begun in handlePullRefresh waits on this load.
                    ptr_frame.refreshComplete();
                    Log.e(TAG, "拉取首页顶部tab分类缓存失败,获取服务器数据");
                    List<IndexTabEntity> topTabEntityList = loadTopTabManager.analysisTopTabData(s);
                    // The raw response is cached before parsing results are applied, so the next
                    // loadTopTab can take the cache path.
                    if (mCache != null) {
                        mCache.put("course1003", s, CacheControlImpl.CACHE_SECONDS);
                    }
                    if (canLoadTopData)
                        refreshTopTab(topTabEntityList);
                    canLoadTopData=false;
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "首页顶部tab分类错误：" + e.getMessage());
                    ptr_frame.refreshComplete();
                }

                @Override
                public void onComplete() {
                }

            });
        }

    }

    /**
     * 刷新首页顶部tab分类
     */
    private void refreshTopTab(List<IndexTabEntity> tabEntityList) {
        if (tabEntityList != null && tabEntityList.size() > 0) {
            this.tabEntityList.clear();
            IndexTabEntity entity = new IndexTabEntity();
            entity.setTypeName("推荐");
            entity.setId("");
            this.tabEntityList.add(entity);

            fragmentList.clear();
            // The recommend fragment receives typeId and typePos as they stand before the loop
            // overwrites them.
            IndexChildRecommendFragment indexChildRecommendFragment = new IndexChildRecommendFragment(typeId,
                    this.tabEntityList, typePos);
            fragmentList.add(indexChildRecommendFragment);

            // i 在循环体内自增，对应 this.tabEntityList 中（含"推荐"）的位置
            for (int i = 0; i < tabEntityList.size(); ) {
                tabLayout.addTab(tabEntityList.get(i).getTypeName());
                this.tabEntityList.add(tabEntityList.get(i));
                // i advances here, so the new tab sits at index i in this.tabEntityList. For
                // server tabs ["语文","数学"], the first pass adds 语文 at index 1 with typePos 1, the
                // second adds 数学 at index 2 with typePos 2, and the loop ends with three
                // fragments.
                typeId= this.tabEntityList.get(++i).getId();
                typePos=i;
                // Each server tab's page counter starts at 1, keyed "PAGE_INDEX" plus its
                // position.
                App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 1);
                String typeName = "";
                // The tab name passed to the classify fragment falls back to "" when the entry has
                // no name.
                if (this.tabEntityList != null && this.typePos >= 0 &&
                        this.tabEntityList.get(this.typePos) != null &&
                        !TextUtils.isEmpty(this.tabEntityList.get(this.typePos).getTypeName())) {
                    typeName = this.tabEntityList.get(this.typePos).getTypeName();
                }

                IndexChildClassifyFragment indexChildClassifyFragment = new IndexChildClassifyFragment(typeId,
                        this.tabEntityList, typePos,typeName);
                fragmentList.add(indexChildClassifyFragment);
            }

            indexViewpagerAdapter.setFragments(fragmentList);
            tabLayout.setVisibility(View.VISIBLE);
            // Marks the tabs as built, which disables later pull-to-refresh and the
            // onActivityCreated setup.
            isReCreateView = true;
        } else {
            // A null or empty server list clears the tab data and hides the strip.
            this.tabEntityList.clear();
            tabLayout.removeAllViews();
            tabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Configures the pull-to-refresh frame. The header's state callbacks are left empty; the real
     * work happens in the PtrHandler below.
     */
    private void handlePullRefresh() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setCallBack(new PtrClassicDefaultHeader.CallBack() {
            @Override
            public void onRefreshPrepare() {

            }

            @Override
            public void onRefreshBegin() {

            }

            @Override
            public void onRefreshReset() {

            }

            @Override
            public void onRefreshComplete() {

            }
        });
        ptr_frame.setResistance(1.7f);
        // A refresh triggers once the header is pulled to 1.2 times its height, with a pull
        // resistance of 1.7.
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        // The frame closes in 200 ms and the header in 500 ms. With setPullToRefresh(false), the
        // refresh starts on release rather than while still pulling.
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is refused once tabs are built; before that it is allowed only when the
                // content is scrolled to its top.
                if (isReCreateView)
                    return false;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // The refresh reloads the top tabs and resets the page counter. Exceptions are
                    // only printed, so a failed start leaves the frame to the callbacks of
                    // loadTopTab.
                    if (isReCreateView)
                        return;
                    loadTopTab();//加载顶部tab
                    pageIndex = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查定位权限是否已授予
     */
    public boolean checkPermissionsIsGranted(FragmentActivity activity) {

        RxPermissions rxPermissions = new RxPermissions(activity);
        //定位权限
        Boolean granted = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        Boolean granted1 = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        LogUtils.logDebugTag(TAG, "checkPermissionsIsGranted--:-WRITE_EXTERNAL_STORAGE-:"
                + rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        return granted || granted1;
    }


    /**
     * 位置权限异步请求
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(Boolean dialogFlag) {
        // RxPermissions emits a single combined result that is true only when all five permissions
        // are granted. A false result is narrowed down with checkPermissionsIsGranted, so location
        // still runs if only the non-location permissions were refused.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e("lzh","accept********");
                        if (aBoolean) {
                            CustomMainDialogManager.logrizhi("权限全部都同意了");
                            getLocationInfo();
                        } else {
                            //只要有一个申请的权限被拒绝就会走这里
                            CustomMainDialogManager.logrizhi("权限有拒绝的");
                            //本次具体是哪个权限被拒绝了呢
                            boolean checkPermissionsIsGranted = checkPermissionsIsGranted(activityContext);
                            if (checkPermissionsIsGranted) {
                                CustomMainDialogManager.logrizhi("定位权限同意了");
                                getLocationInfo();
                            } else {
                                // With location refused, the store id for "tgxz_storeId" is set to
                                // a fixed default and the dialog flow continues at once, with no
                                // store lookup.
                                coldNoLogin+=2;//标记关闭定位
                                CustomMainDialogManager.logrizhi("定位权限没有同意");
                                Log.i("lln", "没开定位");
                                LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                                //标记没有开定位的状态,使用乐园的数据
                                App.getSharePreference().putString("tgxz_storeId", "0043");
                                changeBusinessDialog(dialogFlag);
                            }
                        }
                    }
                });
    }

    /**
     * 定位的监听
     * 定位成功后请求附近门店信息
     */
    private void getLocationInfo() {
        // Cleared so the listener below acts on the first usable callback of this new request.
        isLocation = false;
        LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) { //获取位置成功
                    int errorCode = bdLocation.getLocType();
                    Log.e("lzh", "onReceiveLocation errorCode==" + errorCode);
                    // The listener can fire repeatedly. Only TypeGpsLocation and TypeNetWorkLocation count as a fix;
                    // isLocation lets only the first fix or code 62 stop locating: a fix queries stores,
                    // 62 shows the business dialog. Other codes are ignored.
                    if ((errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) && !isLocation) {//获取定位成功才请求商圈
                        LocationManager.stopLocaiton();

                        double lat = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();
                        // Coordinates are stored as strings in preferences, and the same strings
                        // are sent to the store lookup.
                        App.getSharePreference().putString("SP_Latitude", String.valueOf(lat));
                        App.getSharePreference().putString("SP_Longitude", String.valueOf(longitude));
                        isLocation = true;
                        Log.i("lln", "开定位");
                        LogUtils.logDebugTag(TAG, "首页查询附近门店活动-定位的经纬度：" + lat + " " + longitude);
                        // Cleared before the lookup, so the request's "idEq" is empty and the
                        // result depends only on the coordinates.
                        PUBLIC_STORE_ID = "";
                        //防止多次定位 导致多次弹窗
                        loadStoreInfo(String.valueOf(lat), String.valueOf(longitude));
                    } else if (errorCode == 62 && !isLocation) {
                        //这是用户提前拒绝了定位权限,没有获取到地理位置。
                        LocationManager.stopLocaiton();
                        isLocation = true;
                        changeBusinessDialog(dialogBool);
                    }
                }
            }
        });
    }

    /**
     * 获取门店信息
     */
    private void loadStoreInfo(String latitudeFormap, String longitudeFormap) {
        try {

            Map<String,Object> param = new HashMap<>();
            param.put("idEq", PUBLIC_STORE_ID);
            param.put("storeType", "1");
            param.put("latitude", latitudeFormap);
            param.put("longitude", longitudeFormap);
            // "store1019" selects the endpoint from URLManager; storeType is sent as "1" along
            // with the coordinates.
            URLEntity url = URLManager.getURL("store1019", param);
            LogUtils.logDebugTag("lln", "indexfragment请求门店信息：" + url.url + "  参数：" + url.jsonParams);

            App
                    .getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)

                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(IndexFragment.this, Lifecycle.Event.ON_DESTROY)))

                    .subscribe(new Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            ptr_frame.isRefreshing();
                        }

                        @Override
                        public void onComplete() {
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> value) {
                            // Only the first store is used. A null or empty list changes nothing,
                            // so changeBusinessDialog is not reached on that path.
                            if (value != null && value.size() > 0) {
                                // Other subscribers learn the store's QR-payment flag as the
                                // string "true" or "false".
                                EventBus.getDefault().post(new FanSao1Event(String.valueOf(value.get(0).isOpenedQrCodePayment())));
                                if (value.get(0).isOpenedQrCodePayment()) {  //判断是否开放扫码支付
                                    fansao_iv.setVisibility(View.VISIBLE);
                                    boolean qrcodeGuidePage=App.getSharePreference().getBoolean("SP_QrcodeGuidePage");
                                    // The guide shows once, because the preference is cleared
                                    // before the popup opens. While it is up, the business dialog
                                    // waits for the guide's cancel button instead of running here.
                                    if(qrcodeGuidePage){
                                        Log.e("lzh","弹框走了没");
                                        llGuide.setVisibility(View.VISIBLE);
                                        App.getSharePreference().putBoolean("SP_QrcodeGuidePage",false);
                                        qrCodePw.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
                                    }else{
                                        changeBusinessDialog(dialogBool);
                                    }
                                } else {
                                    fansao_iv.setVisibility(View.GONE);
                                    changeBusinessDialog(dialogBool);
                                }

                                // A store with an empty id leaves PUBLIC_STORE_ID and the stored
                                // store id, name and code as they were.
                                if (!TextUtils.isEmpty(value.get(0).getId())) {
                                    PUBLIC_STORE_ID = value.get(0).getId();
                                    //存储乐园门店ID
                                    App.getSharePreference().putString("leyuan_storeId",PUBLIC_STORE_ID);
                                    App.getSharePreference().putString("leyuan_storeName",value.get(0).getName());
                                    App.getSharePreference().putString("tgxz_storeId", value.get(0).getCode());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the refresh animation ends and the store id stays empty.
                            ptr_frame.refreshComplete();
                            Log.i("lln", "门店信息cuowu");
                            PUBLIC_STORE_ID = "";
                            Log.i("lln", "rx错误==" + e.getMessage());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            if(ptr_frame!=null){
                ptr_frame.refreshComplete();
            }
            PUBLIC_STORE_ID = "";
            Log.i("lln", "错误==" + e.getMessage());
        }
    }


	/**
	 * Only logs the requested index; the page is not changed.
	 */
	public void setTabIndex(int index){
		Log.i("lln", "切换tab==" + index);
	}

    /**
     * Maps a tab name to its analytics page id, for example "英语" to "p_home_english". Any name not
     * listed, including server tabs outside this set, falls back to "p_home".
     */
    private String switchTab(String tabString) {
        String pageId = "p_home";
        switch (tabString) {
            case "推荐":
                pageId = "p_home";
                break;
            case "语文":
                pageId = "p_home_yuwen";
                break;
            case "数学":
                pageId = "p_home_shuxue";
                break;
            case "英语":
                pageId = "p_home_english";
                break;
            case "科学":
                pageId = "p_home_kexue";
                break;
            case "艺术":
                pageId = "p_home_yishu";
                break;
            case "素质":
                pageId = "p_home_suzhi";
                break;
        }
        return pageId;
    }


    /**
     * Delivered on the main thread. It takes the event's shop id as the current store. A "true"
     * message shows the scan icon and, if the guide preference is still set, arms the guide for
     * the next onResume and clears the preference; any other message hides the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(FanSaoEvent messageEvent) {
        PUBLIC_STORE_ID=messageEvent.getShopid();
        Log.d(TAG, messageEvent.getMessage());
        if(messageEvent.getMessage().equals("true")){
            boolean qrcodeGuidePage=App.getSharePreference().getBoolean("SP_QrcodeGuidePage");
            if(qrcodeGuidePage){
                isReciveQrCodeGuidePage=true;
                Log.e("lzh","event弹窗了没");
                llGuide.setVisibility(View.VISIBLE);
                App.getSharePreference().putBoolean("SP_QrcodeGuidePage",false);
            }
            fansao_iv.setVisibility(View.VISIBLE);
        }else{
            fansao_iv.setVisibility(View.GONE);
        }
    }

    /**
     * These overrides only forward lifecycle and visibility changes to the Sensors Data fragment
     * tracker after the normal Fragment handling.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
