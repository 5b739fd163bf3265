/*
 * Builds the settings screen: a server-driven menu list in a RecyclerView above fixed rows for
 * screen casting, about, agreements, cache clearing, update check, account log-off, environment
 * switching, a push toggle and logout. onCreate binds every view, starts the asynchronous menu
 * load and sets row visibility from the publish flag and the login state before wiring the click
 * listeners. loadMenuData flattens the returned groups into dataSource, which SettingAdapter reads
 * by position. Logout goes through a confirmation dialog into logout(), which runs the same local
 * cleanup whether the server call succeeds, fails or throws, and then finishes the activity.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEnvironmentConfig;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UpdateInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CheckUpdateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.MenuManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.push.PushRegister;
import com.melrolix.wdbbw.kidsplace.module.shangke.manager.CourseRecordManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.IPlayback;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;

import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingActivity extends AppCompatActivity{

    public static final String TAG = "SettingActivity";

    /**
     * Set to this in onCreate and used as the Context by every listener and async callback below,
     * so it is null until onCreate runs.
     */
    public SettingActivity activityContext;
    public RelativeLayout titleLayout;

    public RecyclerView recyclerView;
    public SettingAdapter adapter;

    /**
     * Flat list of menu entries, written by loadMenuData and read by SettingAdapter; it starts
     * empty, so the list shows no rows until the menu request delivers.
     */
    public List<MenuEntity> dataSource;

    public ToggleButton noticeToggleButton;

    public ImageButton backButton;
    public LinearLayout llCut;


    /**
     * Progress dialog shown while the logout request is in flight; created in onCreate before any
     * listener can call logout().
     */
    public CustomePorgressDialog pd;

    public LinearLayout logoutLayout;
    public LinearLayout dlnaLayout;
    public LinearLayout checkUpdateLayout;
    public LinearLayout aboutUsLayout;
    public LinearLayout xieYiLayout;
    public LinearLayout clearCacheLayout;
    public TextView cacheText;

    /**
     * Cleared during logout together with the stored login state.
     */
    public CacheManager mCache;
    public SharePreferenceUtil sp;


    public TextView tvSize;
    public TextView tvInfo;
    public StringBuffer stringBuffer;

    public LinearLayout logOffLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activityContext = this;
        mCache = CacheManager.get(this);
        sp = App.getSharePreference();
        ClickUtils.setTranslucentStatus(activityContext,true,true);


        pd = new CustomePorgressDialog(activityContext);

        titleLayout = (RelativeLayout) findViewById(R.id.activity_setting_rly_title);
        // The status bar is made translucent just above, so content draws beneath it; top padding
        // equal to the status bar height keeps the title row below it.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext),0,  0);

        tvSize = (TextView) findViewById(R.id.tv_size);
        tvInfo = (TextView) findViewById(R.id.tv_info);


        // dataSource must exist before the adapter is attached, because getItemCount reads its
        // size as soon as the RecyclerView lays out.
        dataSource = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.activity_setting_list);
        adapter = new SettingAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Called after the adapter is attached so the result callback can notify it; rows appear
        // only once the observer's onNext runs.
        loadMenuData();

        backButton = (ImageButton) findViewById(R.id.activity_setting_img_btn_back);
        noticeToggleButton = (ToggleButton) findViewById(R.id.activity_setting_tb_opendapush);
        logoutLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_logout);
        dlnaLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_dlna);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_update);
        logOffLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_cancellation);
        aboutUsLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_aboutus);
        xieYiLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_xieyi);
        clearCacheLayout = (LinearLayout) findViewById(R.id.activity_setting_llt_clear_catche);
        cacheText = (TextView) findViewById(R.id.activity_setting_tv_cache_size);
        llCut = findViewById(R.id.activity_setting_llt_cut);


        //非发布环境才显示切换环境按钮
        if(!URLEnvironmentConfig.isForPublish()){
            llCut.setVisibility(View.VISIBLE);
        }else{
            llCut.setVisibility(View.GONE);
        }


        // Login state is read once here in onCreate; the logout and log-off rows follow only the
        // state at creation time.
        if(LoginManager.isLogined()){
            logoutLayout.setVisibility(View.VISIBLE);
            logOffLayout.setVisibility(View.VISIBLE);
        }else{
            logoutLayout.setVisibility(View.GONE);
            logOffLayout.setVisibility(View.GONE);
        }

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                activityContext.finish();
                // Each listener calls trackViewOnClick after its action so the analytics SDK
                // records the click.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //投屏设置
        dlnaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                WebIntentManager.routeURL(activityContext,URLManager.URL_H5_DLNA);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //关于我们
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                WebIntentManager.routeURL(activityContext,URLManager.URL_H5_AboutUS);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //清空缓存
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears three stores in turn (image cache, web view cache, course play records),
                // then re-reads the size so the label shows the value after clearing.
                DeviceHelper.clearImageCache();

                // A WebView instance is created only to reach its clearCache call; it is never
                // added to the layout.
                WebView webView = new WebView(activityContext);
                webView.clearCache(true);

                //清空播放记录
                new CourseRecordManager(SettingActivity.this).clearRecord();

                CustomToastManager.showCenterOnlyTextToast(activityContext, "已清空");
                cacheText.setText(DeviceHelper.getCacheSize());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Initial cache size label; after this only the clear-cache click refreshes it.
        cacheText.setText(DeviceHelper.getCacheSize());


        //检测更新
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                    checkUpdate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //注销
        logOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,LogOffActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //环境切换
        llCut.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CutEnvironmentActivity.invoke(SettingActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //补充协议
        xieYiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, XieyiListActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //开启通知的开关设置开始
        noticeToggleButton.setChecked(App.getSharePreference().getBoolean("OpenPUSH"));
        noticeToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    // The new state is stored first, even for a logged-out user, then read back:
                    // on and logged in registers push, off and logged in unregisters, and logged
                    // out only shows a login prompt while the switch and the stored flag keep the
                    // new value.
                    App.getSharePreference().putBoolean("OpenPUSH",isChecked);

                    if (App.getSharePreference().getBoolean("OpenPUSH")) {
                        if (LoginManager.isLogined()){
                            PushRegister.registerPUSHService(activityContext);
                        }else{
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"请先登录");
                        }
                    }else{
                        if (LoginManager.isLogined()){
                            PushRegister.unRegisterPUSHService(activityContext);
                        }else{
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"请先登录");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from storage or push calls are only printed; the switch keeps its
                    // new position.
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //开启通知的开关设置结束

        //退出登录按钮
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only ok() leads to logout(); cancel() is empty, so dismissing the dialog changes
                // nothing.
                CustomDialogManager.show(activityContext, CustomDialogManager.QUEREN, "提示", "是否退出登录？","","取消","确定",new CustomDialogManager.DialogListener(){

                    @Override
                    public void ok() {
                        logout();
                    }

                    @Override
                    public void cancel() {

                    }

                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // The float overload of setTextSize uses sp units, so this is 10sp.
        tvInfo.setTextSize(10);

        tvInfo.setText(stringBuffer);
    }


    /**
     * Requests the menu list for key "menu1002". On each onNext dataSource is replaced by every
     * entry of every group in order, e.g. groups [A, B] and [C] give rows A, B, C. onError is
     * empty, so a failed load leaves the previous rows (none on first load).
     */
    private void loadMenuData() {
        MenuManager.loadWodeMenuList(activityContext, "menu1002",new Observer<List<MenuGroupEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MenuGroupEntity> menuGroupEntityList) {
                // Clearing first makes a repeated emission replace the rows instead of appending
                // duplicates.
                dataSource.clear();
                for(MenuGroupEntity menuGroupEntity : menuGroupEntityList){

                    for(MenuEntity menuEntity : menuGroupEntity.getMenuList()){
                        dataSource.add(menuEntity);
                    }
                }
                // A full refresh is used because the whole list may have changed.
                adapter.notifyDataSetChanged();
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
     * Reads dataSource directly, so row count and content always follow that field; each row shows
     * a title and icon and opens the entry's link on click.
     */
    public class SettingAdapter extends RecyclerView.Adapter<SettingViewHodler> {
        @NonNull
        @Override
        public SettingViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with the parent but attachToRoot false gives the row correct layout params
            // while leaving attachment to the RecyclerView.
            View view = activityContext.getLayoutInflater().inflate(R.layout.activity_setting_item_cell, viewGroup,false);

            return new SettingViewHodler(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SettingViewHodler settingViewHodler, int i) {
            final MenuEntity menuEntity = dataSource.get(i);

            settingViewHodler.titleText.setText(menuEntity.getMenuTitle());

            // The default picture shows while loading and also when the icon load fails.
            GlideApp.with(activityContext)
                    .load(menuEntity.getMenuImgUrl())
                    .error(R.mipmap.pic_default)
                    .placeholder(R.mipmap.pic_default)
                    .into(settingViewHodler.iconImage);

            // Only the last row hides its divider; the else branch is needed because holders are
            // recycled, e.g. with 5 entries a holder that hid its line at position 4 and is reused
            // for position 2 must show it again.
            if(i == dataSource.size() -1){
                settingViewHodler.bottomLine.setVisibility(View.GONE);
            }else{
                settingViewHodler.bottomLine.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so it captures the entry for the current
            // position, not the one the holder showed before.
            settingViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A logged-in user, or an entry that needs no login, goes straight to the
                    // entry's link. Otherwise one-key login runs, and only SWITCH_LOGIN opens
                    // LoginActivity.
                    if(menuEntity.isMenuReuqestLogin()){
                        if(!LoginManager.isLogined()){
                            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int resultCode) {
                                    if (resultCode == SWITCH_LOGIN) {
                                        Intent intent = new Intent(activityContext,LoginActivity.class);
                                        activityContext.startActivity(intent);
                                    }
                                }
                            });
                        }else{
                            WebIntentManager.routeURL(activityContext, menuEntity.getMenuLinkUrl());
                        }
                    }else{
                        WebIntentManager.routeURL(activityContext, menuEntity.getMenuLinkUrl());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes straight from dataSource, so it is 0 until loadMenuData fills it.
            return dataSource.size();
        }
    }



        /**
         * Holds the icon, title and divider views of one row, looked up once per inflated row
         * rather than on every bind.
         */
        public class SettingViewHodler extends RecyclerView.ViewHolder {
            public ImageView iconImage;
            public TextView titleText;
            public View bottomLine;

            public SettingViewHodler(@NonNull View itemView) {
                super(itemView);
                iconImage = (ImageView) itemView.findViewById(R.id.activity_setting_item_cell_ing_icon);
                titleText = (TextView) itemView.findViewById(R.id.activity_setting_item_cell_txt_title);
                bottomLine = itemView.findViewById(R.id.activity_setting_item_cell_bottom_line);
            }
        }


    /**
     * Asks CheckUpdateManager for update info and shows either an upgrade dialog or a toast.
     */
    private void checkUpdate(){
        CheckUpdateManager.checkUpdate(activityContext,new Observer<UpdateInfoEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final UpdateInfoEntity updateInfoEntity) {

                // The dialog appears only for a non-null entity that requests an update; a null
                // entity or no update falls through to the no-new-version toast.
                if( updateInfoEntity != null && updateInfoEntity.isRequestUpdate()){
                    CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, updateInfoEntity.getAltTitle(), updateInfoEntity.getAltContent(),"","","立即升级", new CustomDialogManager.DialogListener() {

                        @Override
                        public void ok() {
                            // The download URL from the same update info is handed to
                            // CheckUpdateManager.updateVersion.
                            CheckUpdateManager.updateVersion(activityContext,updateInfoEntity.getDownloadUrl());
                        }

                        @Override
                        public void cancel() {

                        }

                    },updateInfoEntity.isEnforceUpdate() ? View.GONE : View.VISIBLE);
                }else {
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "没有新版本");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed check shows the same toast as having no update.
                CustomToastManager.showCenterOnlyTextToast(activityContext,"没有新版本");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Starts the logout request. Whether onNext, onError or a thrown exception ends it, the same
     * cleanup runs in the same order: stored login info, the Ximalaya token if one is held, the
     * cache, push registration, the login flag, the stored mini audio and video lists, the
     * floating player, then finish(). onComplete is empty, so in the callback path the cleanup
     * depends on onNext or onError being delivered.
     */
    private void logout() {
        try {
            LoginManager.logout(activityContext, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The progress dialog opens when the request is subscribed and is dismissed
                    // first in every outcome.
                    pd.show();
                }

                @Override
                public void onNext(String value) {
                    pd.dismiss();
                    LoginManager.removeAllLoginInfo();
                    //清除自己的和喜马拉雅的
                    if (AccessTokenManager.getInstanse().getAccessToken() != null) {
                        AccessTokenKeeper.clear(SettingActivity.this);
                    }
                    mCache.clear();
                    PushRegister.unRegisterPUSHService(activityContext);
                    sp.putBoolean("sp_login_logout", false);
                    sp.remove("sp_mini_audio_list");
                    sp.remove("sp_mini_video_list");
                    // FloatLayout.mPlayback is a static player shared across screens; releasing it
                    // stops playback that belongs to the logged-out user.
                    IPlayback mPlayback = FloatLayout.mPlayback;
                    if (mPlayback != null)
                        mPlayback.releasePlayer();
                    activityContext.finish();
                }

                @Override
                public void onError(Throwable e) {
                    // The error path repeats the full cleanup, so the user is logged out locally
                    // even when the server call fails.
                    pd.dismiss();
                    LoginManager.removeAllLoginInfo();
                    if (AccessTokenManager.getInstanse().getAccessToken() != null) {
                        AccessTokenKeeper.clear(SettingActivity.this);
                    }
                    mCache.clear();
                    PushRegister.unRegisterPUSHService(activityContext);
                    sp.putBoolean("sp_login_logout", false);
                    sp.remove("sp_mini_audio_list");
                    sp.remove("sp_mini_video_list");
                    IPlayback mPlayback = FloatLayout.mPlayback;
                    if (mPlayback != null)
                        mPlayback.releasePlayer();
                    activityContext.finish();
                }

                @Override
                public void onComplete() {

                }
            });
        }catch (Exception e){
            // An exception thrown synchronously by LoginManager.logout gets the same cleanup as
            // the callbacks.
            e.printStackTrace();
            pd.dismiss();
            LoginManager.removeAllLoginInfo();
            if (AccessTokenManager.getInstanse().getAccessToken() != null) {
                AccessTokenKeeper.clear(SettingActivity.this);
            }
            mCache.clear();
            PushRegister.unRegisterPUSHService(activityContext);
            sp.putBoolean("sp_login_logout", false);
            sp.remove("sp_mini_audio_list");
            sp.remove("sp_mini_video_list");


            IPlayback mPlayback = FloatLayout.mPlayback;
            if (mPlayback != null)
            mPlayback.releasePlayer();
            activityContext.finish();
        }

    }
}
