/*
 * Shows short videos in a vertically swiped pager, one page per entry of mList, where every page
 * that the adapter builds gets its own TXVodPlayer, recorded as a PlayerInfo keyed by list index.
 * When a swipe settles, the page transformer takes the settled page's player as mTXVodPlayer and
 * resumes it. The lifecycle, hidden-state and phone-call paths then pause, resume or mute only
 * that current player. In feed mode, getVideoList pages data from the server by offset and
 * supports pull-to-refresh. When a PlayerEntity argument is present, the list comes from that
 * entity and all loading and refreshing is turned off.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.app.Activity;
import android.app.Service;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.SharePopupWindowUtils;
import com.melrolix.wdbbw.kidsplace.global.ShareManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.NetworkChangeEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCCollectMamager;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCVideoFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import app.analytics.util.DeviceHelper;
import app.analytics.util.result.ActivityResultHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * UGC视频播放列表，支持竖向滑动切换
 */
public class UGCVideoListFragment extends Fragment implements ITXVodPlayListener {

    /**
     * Hosts one page per entry of mList. It is set to null in onDestroy, so it is only usable
     * between onActivityCreated and onDestroy.
     */
    public VerticalViewPager mVerticalViewPager;
    /**
     * Replaced by a new instance in onActivityCreated and again whenever a load lands on an empty
     * list. Always go through this field rather than keeping a reference to an older adapter.
     */
    public MyPagerAdapter mPagerAdapter;

    /**
     * Backing data for the adapter, whose getCount reads its size directly. getVideoList clears
     * and appends to it in place. In player modes it is whatever PlayerEntity.getList() returned.
     */
    public List<UGCVideoEntity> mList;
    /**
     * Index of the selected page. onPageSelected updates it, and transformPage uses it to find the
     * PlayerInfo to play. In player modes its start value comes from the PlayerEntity.
     */
    public int mCurrentPosition;


    /**
     * Not a player of its own but the player of the page now on screen. transformPage swaps it to
     * that page's PlayerInfo player, and every pause/resume path acts on it. It stays null until
     * the first page settles.
     */
    public TXVodPlayer mTXVodPlayer;
    /**
     * First bound to the view in the fragment layout, then rebound by transformPage to the video
     * view of the page on screen.
     */
    public TXCloudVideoView mTXCloudVideoView;
    public ImageView mIvCover;
    public RelativeLayout playLayout;
    public ImageView playImage;
    public CustomePorgressDialog porgressDialog;
    public PlayerEntity playerEntity;//跳转播放器时传入的数据
    /**
     * Root view inflated on the first onCreateView and returned again on later calls, so the
     * pager, its pages and their players survive view recreation.
     */
    public View cacheView;
    /**
     * If either flag is set, the fragment runs in fixed-list mode: no network loading, no
     * pull-to-refresh and no non-WiFi toast.
     */
    public boolean isPlayer,isPlayList;//是否是播放器,是否是播放列表
    /**
     * Guards the one-time setup in onActivityCreated.
     */
    public boolean isCreated;
    /**
     * Guards the one-time setup in onCreate. Among other things, it keeps EventBus registration
     * from happening twice on the same instance, which EventBus rejects.
     */
    public boolean onCreate;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public UGCCollectMamager collectMamager;
    public boolean dialogIsShow;
    public boolean wifiTipClicked;
    /**
     * Captured once in onCreate and then used for Glide, toasts, the telephony service, the share
     * popup and every TXVodPlayer the adapter builds.
     */
    public Activity activityContext;
    public CustomLoadingView loadingView;

    /**
     * Feed mode: with no arguments, onCreate leaves both mode flags false, so the list is loaded
     * from the server.
     */
    public static UGCVideoListFragment newInstance() {
        return new UGCVideoListFragment();
    }
    /**
     * Stores the entity under RECOMMEND_PLAYERENTITY. onCreate reads it back to switch into player
     * or play-list mode and to take the list and start position.
     */
    public static UGCVideoListFragment newInstance(PlayerEntity entity) {
        UGCVideoListFragment fragment = new UGCVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TCConstants.RECOMMEND_PLAYERENTITY,entity);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!onCreate){
            onCreate = true;
            activityContext = getActivity();
            mList = new ArrayList<>();
            Bundle bundle= getArguments();
            if(bundle!=null){
                playerEntity = bundle.getParcelable(TCConstants.RECOMMEND_PLAYERENTITY);
                if(playerEntity!=null){
                    // Player type 0 turns on isPlayer. That mode also hides the collect, share,
                    // author and address views on every page in instantiateItem.
                    if(playerEntity.getPlayerType()==0){
                        isPlayer=true;
                    }
                    if(1==playerEntity.getPlayerType()){
                        isPlayList=true;
                    }
                    isPlayList=true;
                    // The pager starts on this entity's position within this list.
                    // onActivityCreated applies it through setCurrentItem after the adapter is
                    // attached.
                    mList = playerEntity.getList();
                    mCurrentPosition = playerEntity.getPosition();
                }
            }else{
                mList = new ArrayList<>();
            }
            mPagerAdapter = new MyPagerAdapter();
            collectMamager = new UGCCollectMamager(this);
            porgressDialog = new CustomePorgressDialog(activityContext, true);
            EventBus.getDefault().register(this);
            // The toast appears only in feed mode, and only when DeviceHelper.getNetType does not
            // return exactly the string "Wifi".
            if(!isPlayer&&!isPlayList){
                if(!"Wifi".equals(DeviceHelper.getNetType(activityContext))){
                    CustomToastManager.showCenterOnlyTextToast(activityContext,"当前为非WiFi 环境，请注意流量消耗");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same view, so the view lookups below also run
        // only once.
        if(cacheView == null){
            View view = inflater.inflate(R.layout.fragment_ugc_video_list, container, false);
            mVerticalViewPager = (VerticalViewPager) view.findViewById(R.id.mhp_vp);
            mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.video_view); // 视频画面
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            loadingView=(CustomLoadingView)view.findViewById(R.id.video_ui_loading);
            // Pull-to-refresh reloads from the server, which fixed-list modes never do, so the
            // gesture is turned off.
            if(isPlayer||isPlayList){
                mSwipeRefreshLayout.setEnabled(false);
            }
            cacheView = view;
        }
        return cacheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!isCreated){
            //异步获取视频列表
            getVideoList(true,true);
            isCreated = true;
            // Registers the call-state listener before any player exists. transformPage later
            // points the listener at each current player.
            initPhoneListener();//监听来电变化
            // Keeps two pages alive on each side of the current one. Each page instantiated starts
            // its own TXVodPlayer, so this limit bounds how many players exist at once.
            mVerticalViewPager.setOffscreenPageLimit(2);
            mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if(!isPlayer&&!isPlayList){
                        // In feed mode, once scrolling stops on the last page,
                        // notifyDataSetChanged lets the pager pick up items a load has appended
                        // since.
                        if (state == 0 && ((mCurrentPosition+1) == mList.size())){
                            mPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void onPageSelected(int position) {
                    // At this moment mTXVodPlayer is still the outgoing page's player. It is
                    // rewound and paused here, and the incoming page's player is resumed later by
                    // transformPage once the page settles.
                    mCurrentPosition = position;
                    if (mTXVodPlayer != null) {
                        // 滑动回来重头开始播放
                        mTXVodPlayer.seek(0);
                        mTXVodPlayer.pause();
                        if (playImage!=null)
                            playImage.setVisibility(View.GONE);
                    }
                    if (isPlayer||isPlayList) {
                        mSwipeRefreshLayout.setEnabled(false);
                    } else {
                        // Pull-to-refresh is allowed only on the first page. Elsewhere a downward
                        // drag must scroll the pager instead of refreshing.
                        if(position==0){
                            mSwipeRefreshLayout.setEnabled(true);
                        }else{
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                        // 到达最后第二条数据的时候开始加载
                        if (position + 2 == mList.size()) {
                            getVideoList(false,false);
                        }
                    }
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) { }
            });
            mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    // Offset 0.0 means the page exactly fills the pager, which happens once a
                    // swipe has settled. This can fire more than once for the same page, so every
                    // step here must be safe to repeat.
                    if (position == 0.0f) {
                        ViewGroup linearLayout = (ViewGroup) view;
                        mIvCover = (ImageView) linearLayout.findViewById(R.id.mhp_item_cover);
                        mTXCloudVideoView = (TXCloudVideoView) linearLayout.findViewById(R.id.video_view); // 视频画面
                        playLayout = (RelativeLayout) linearLayout.findViewById(R.id.hiv_play_prv);
                        playImage = (ImageView) linearLayout.findViewById(R.id.iv_play);

                        //找到当前位置对应的播放器实例并恢复播放
                        PlayerInfo firstPlayer = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                        if (firstPlayer != null) {
                            mTXVodPlayer = firstPlayer.txVodPlayer;
                            // The phone listener holds only a weak reference to one player, so it
                            // is pointed at each new current player to keep muting on calls
                            // working.
                            if (mPhoneListener instanceof TXPhoneStateListener) {
                                ((TXPhoneStateListener) mPhoneListener).mPlayer = new WeakReference<TXVodPlayer>(mTXVodPlayer);
                            }
                            txVodPlayResume();
                        }
                        // Installed again every time a page settles. The listener reads
                        // mTXVodPlayer and playImage when clicked, so it always toggles the
                        // current page.
                        playLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (mTXVodPlayer.isPlaying()) {
                                    mTXVodPlayer.pause();
                                    playImage.setVisibility(View.VISIBLE);
                                } else {
                                    mTXVodPlayer.resume();
                                    playImage.setVisibility(View.GONE);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                }
            });
            // A fresh adapter is attached before setCurrentItem, so the start position from the
            // PlayerEntity applies to the new pages.
            mPagerAdapter = new MyPagerAdapter();
            mVerticalViewPager.setAdapter(mPagerAdapter);
            mVerticalViewPager.setCurrentItem(mCurrentPosition);
            mSwipeRefreshLayout.setColorSchemeColors(0xffffba00, 0xffffba00);
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(0xffffffff);
            // Pull-to-refresh asks for index 0 and replaces the list. Unlike the first load, it
            // does not show the full-screen loading view.
            mSwipeRefreshLayout.setOnRefreshListener(
                    () -> {
                        getVideoList(false,true);
                    }
            );
        }
    }
    //获取视频列表数据
    private void getVideoList(boolean isAddLoadingView,boolean isScrollTop) {
            if (!isPlayer&&!isPlayList){
                Map<String,Object> params=new HashMap<>();
                if(isScrollTop){//下拉刷新
                    params.put("currentIndex", "0");
                }else{
                    params.put("currentIndex", ""+mList.size());
                }
                params.put("channel","1");
                try{
                    if(isAddLoadingView){
                        loadingView.showLoading();
                    }
                    URLEntity urlEntity = URLManager.getURL("ugc1002",params);
                    // The request runs on io and is parsed by UGCVideoFunction on computation, and
                    // the views are updated on the main thread. AutoDispose disposes the
                    // subscription at ON_DESTROY, so neither callback touches views after the
                    // fragment is destroyed.
                    App.getAsyncHttpClient().rxPost(urlEntity.url,urlEntity.jsonParams)
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                            .map(new UGCVideoFunction())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UGCVideoListFragment.this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(
                                    resultList->{
                                        loadingView.hideLoading();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // Clears only when the refresh actually returned items, so
                                        // an empty or useless refresh keeps the videos already
                                        // shown.
                                        if(isScrollTop&& resultList.size()>0){
                                            mList.clear();
                                        }

                                        // An empty list means a first load or a refresh that just
                                        // cleared it. A new adapter is attached because
                                        // notifyDataSetChanged on a PagerAdapter keeps existing
                                        // pages by default, which would leave old videos on
                                        // screen. For example, a refresh returning 5 items clears
                                        // the list, adds 5 and rebuilds all pages.
                                        if(mList.size()==0){
                                            mList.addAll(resultList);
                                            mPagerAdapter = new MyPagerAdapter();
                                            mVerticalViewPager.setAdapter(mPagerAdapter);
                                            if (mList.size() == 0) {
                                                loadingView.showImageWithText(R.drawable.no_data_default,"记录每个成长瞬间，留住宝宝美好回忆");
                                            }
                                        }else{
                                            // Appending only raises getCount, so existing pages
                                            // and their players are kept and the new pages are
                                            // built as the user scrolls to them.
                                            mList.addAll(resultList);
                                            mPagerAdapter.notifyDataSetChanged();
                                        }
                                    },throwable -> {
                                        if(isAddLoadingView) {
                                            loadingView.showImageWithText(R.drawable.no_data_default,"记录每个成长瞬间，留住宝宝美好回忆");
                                        }
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                            );
                }catch (Exception e){
                    // Handles exceptions thrown synchronously while building the URL or starting
                    // the request, in the same way as the asynchronous failure path.
                    if(isAddLoadingView){
                        loadingView.showImageWithText(R.drawable.no_data_default,"记录每个成长瞬间，留住宝宝美好回忆");
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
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
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//隐藏
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onPause();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.pause();
                playImage.setVisibility(View.VISIBLE);
            }
        } else {//显示
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
                if (playImage != null) {
                    playImage.setVisibility(View.GONE);
                }
            }
            if (mTXVodPlayer != null) {
                txVodPlayResume();
            }
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                txVodPlayResume();
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }
    /**
     * Resumes the current player and hides the play icon. Any exception is printed and swallowed,
     * so a failed resume leaves the UI as it was.
     */
    private void txVodPlayResume(){
        try{
            mTXVodPlayer.resume();
            playImage.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        mPagerAdapter.onDestroy();
        stopPlay(true);
        mTXVodPlayer = null;
        mVerticalViewPager = null;
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) activityContext.getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * 停止点播
     **/
    public void stopPlay(boolean result) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(result);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player,int event, Bundle param) {
        if (event == 2009){
            // 视频宽高
            player.setRenderRotation(0);
        } else if (event == 2006) {
            // restartPlay acts on mTXVodPlayer, the current page's player, not on the player
            // passed in.
            restartPlay();
        } else if (event == 2003) {
            // Marks that player as begun, so a later event 2004 from it also hides the cover. The
            // cover hidden is mIvCover, the one on the page now on screen.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null ) {
                playerInfo.isBegin = true;
                mIvCover.setVisibility(View.GONE);
            }
        } else if(event == 2013){
            // Resumes only when the reporting player is the current one, so offscreen pages that
            // finish loading stay paused.
            if(mTXVodPlayer == player){
                txVodPlayResume();
            }
        } else if (event == 2004) {
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (playerInfo != null && playerInfo.isBegin) {
                mIvCover.setVisibility(View.GONE);
            }
        }else if (event <0  ){
            // Negative events from players other than the current one are dropped. For the current
            // player the switch has no cases, so nothing further happens.
            if (mTXVodPlayer != player) {
                return;
            }
            switch (event){
                default:
                    break;
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(NetworkChangeEvent event){
    }

    //手机来电监听
    private void initPhoneListener() {
        if (mPhoneListener == null) {
            // The listener keeps the player passed here, which may still be null at this point.
            // transformPage points it at each new current player.
            mPhoneListener = new TXPhoneStateListener(mTXVodPlayer);
        }
        TelephonyManager tm = (TelephonyManager) activityContext.getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Kept in a field so onDestroy can unregister it with LISTEN_NONE and transformPage can swap
     * its player.
     */
    public PhoneStateListener mPhoneListener = null;
    /**
     * A static nested class, so it holds no reference to the fragment. It reaches the player only
     * through a WeakReference, which does not keep a dropped player alive.
     */
    public static class TXPhoneStateListener extends PhoneStateListener {
        public WeakReference<TXVodPlayer> mPlayer;
        public TXPhoneStateListener(TXVodPlayer player) {
            mPlayer = new WeakReference<TXVodPlayer>(player);
        }
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXVodPlayer player = mPlayer.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //挂断
                    if (player != null) player.setMute(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    if (player != null) player.setMute(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    if (player != null) player.setMute(true);
                    break;
            }
        }
    }

    //取消和添加收藏
    private void getCollect(UGCVideoEntity entityJson){
        collectMamager.getUGCCollect(entityJson, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(String s) {
                if(TextUtils.isEmpty(entityJson.getFavId())){
                    entityJson.setFavId(s);
                }else{
                    entityJson.setFavId("");
                }
                mPagerAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable e) { }
            @Override
            public void onComplete() { }
        });

    }
  //列表界面分享功能
    private void getShare1001(UGCVideoEntity entity){

        Map<String, Object> map = new HashMap<>();
        try {
            porgressDialog.show();
            map.put("shareType", "video");
            map.put("shareItemID", "videoUrl="+entity.getVideoUrl());
            map.put("actionType", "openVideo");
            map.put("currUrl", "LOCAL-BF-UGC-MAIN");
            URLEntity urlEntity = URLManager.getURL("share1001", map);

            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(response -> {
                                ShareEntity shareEntity=new ShareEntity();
                                ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                                if(responseEntity.isSuccess()) {
                                    JSONObject dataJsonObject = responseEntity.getDataJO();
                                    String title="";
                                    String thumb="";
                                    if(TextUtils.isEmpty(entity.getTitle())){
                                        title=dataJsonObject.optString("shareTitle");
                                    }else{
                                        title=entity.getTitle();
                                    }
                                    if(TextUtils.isEmpty(entity.getVideoCover())){
                                        thumb=dataJsonObject.optString("shareIcon");
                                    }else{
                                        thumb=entity.getVideoCover();
                                    }
                                    shareEntity.setUrl(dataJsonObject.optString("shareUrl"));
                                    shareEntity.setText(dataJsonObject.optString("shareDesc"));
                                    shareEntity.setTitle(title);
                                    shareEntity.setImageUrl(thumb);
                                } else {
                                    // The exception thrown inside map reaches the error consumer
                                    // on the main thread, which shows the server message as a
                                    // toast and dismisses the dialog.
                                    throw new Exception(responseEntity.getMessage());
                                }
                                return shareEntity;
                            }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UGCVideoListFragment.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(shareEntity -> {
                                porgressDialog.dismiss();
                                // A new ShareManager is built for each click, using the view that
                                // was clicked, so one popup can share to several targets.
                                SharePopupWindowUtils.getSharePopupWindow(activityContext, new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        ShareManager shareManager = new ShareManager(activityContext, shareEntity);
                                        shareManager.toShare(view);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                            }
                            , throwable -> {
                                CustomToastManager.showCenterOnlyTextToast(activityContext,throwable.getMessage());
                                porgressDialog.dismiss();
                            }
                    );
        }catch(Exception e){
            CustomToastManager.showCenterOnlyTextToast(activityContext,e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * getCount mirrors mList. Each page built gets its own TXVodPlayer, tracked in playerInfoList
     * under the page's list index. destroyItem stops and forgets those players when the pager
     * drops the page.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            destroyPlayerInfo(position);//destroy掉已经不关注的player
            container.removeView((View) object);
        }
        /**
         * Loops until no entry matches, so every PlayerInfo with that index is stopped and
         * removed. For example, if a page was built twice before being destroyed, both players go.
         */
        public void destroyPlayerInfo(int position) {
            while (true){
                PlayerInfo playerInfo = findPlayerInfo(position);
                if (playerInfo == null) break;
                playerInfo.txVodPlayer.stopPlay(true);
                playerInfoList.remove(playerInfo);
            }
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int myPosition = position;
            final UGCVideoEntity entity = mList.get(myPosition);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vertical_pager, null);
            view.setId(myPosition);
            ImageView mCover    = (ImageView) view.findViewById(R.id.mhp_item_cover);
            ImageView txt_praise    = (ImageView) view.findViewById(R.id.ugc_recommend_item_praise);
            ImageView share    = (ImageView) view.findViewById(R.id.ugc_recommend_item_share);
            CircularImage memberimg = (CircularImage)view.findViewById(R.id.ugc_recommend_item_member_img);
            TextView membername = (TextView) view.findViewById(R.id.ugc_recommend_item_member_name);
            LinearLayout videoaddressLayout = (LinearLayout)view.findViewById(R.id.ugc_recommend_item_videoaddress_layout);
            TextView videoaddress = (TextView) view.findViewById(R.id.ugc_recommend_item_videoaddress);
            TextView title     = (TextView) view.findViewById(R.id.ugc_recommend_item_title);
            View rule     = view.findViewById(R.id.ugc_recommend_item_rule);
            membername.setText(entity.getMemberName());
            title.setText(entity.getTitle());
            // The address row is hidden when the address is empty or equals that exact placeholder
            // text.
            if(TextUtils.isEmpty(entity.getVideoAddress())||"暂无地址".equals(entity.getVideoAddress())){
                videoaddressLayout.setVisibility(View.GONE);
            }else{
                videoaddress.setText(entity.getVideoAddress());
                videoaddressLayout.setVisibility(View.VISIBLE);
            }
            GlideApp.with(activityContext).load(entity.getVideoCover())
                    .error(R.drawable.header_error).into(mCover);
            if(TextUtils.isEmpty(entity.getMemberImg())){
                GlideApp.with(activityContext).load(entity.getMemberImg()).placeholder(R.drawable.default_avatar_66).error(R.drawable.default_avatar_66).into(memberimg);
            }else{
                GlideApp.with(activityContext).load(entity.getMemberImg()).placeholder(R.drawable.shareicon_codeerror).error(R.drawable.shareicon_codeerror).into(memberimg);
            }
            // A non-empty favId means the video is already collected, so the filled icon is shown.
            if(!TextUtils.isEmpty(entity.getFavId())){
                txt_praise.setImageResource(R.drawable.icon_watch_collect);
            }else{
                txt_praise.setImageResource(R.drawable.icon_watch_uncollect);
            }
            //播放器统一去除收藏和分享和标题说明
            if(isPlayer){
                txt_praise.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                memberimg.setVisibility(View.GONE);
                membername.setVisibility(View.GONE);
                videoaddress.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                videoaddressLayout.setVisibility(View.GONE);

                rule.setVisibility(View.GONE);
            }
            //用一门登陆实现收藏
            txt_praise.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            Log.i("UGCVideoList","entity.getFavId()=="+entity.getFavId());
                            // The icon flips at once, before the request returns, based on favId
                            // as it was before the toggle. For example, with favId "" the
                            // collected icon appears now, and getCollect's onNext later stores the
                            // returned id.
                            if(LoginManager.isLogined()){
                                getCollect(entity);
                                if(!TextUtils.isEmpty(entity.getFavId())){
                                    txt_praise.setImageResource(R.drawable.icon_watch_uncollect);
                                }else{
                                    txt_praise.setImageResource(R.drawable.icon_watch_collect);
                                }
                            }else{
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                    @Override
                                    public void onResult(int type) {
                                        // SWITCH_LOGIN opens the full login screen and retries after it
                                        // returns. LOGIN_SUCCESS retries at once. Both retry only if the
                                        // user is now logged in.
                                        if(type==SWITCH_LOGIN){
                                            new ActivityResultHelper(activityContext).start(LoginActivity.class,(result, data) -> {
                                                if(LoginManager.isLogined()){
                                                    getCollect(entity);
                                                    if(!TextUtils.isEmpty(entity.getFavId())){
                                                        txt_praise.setImageResource(R.drawable.icon_watch_uncollect);
                                                    }else{
                                                        txt_praise.setImageResource(R.drawable.icon_watch_collect);
                                                    }
                                                }
                                            });
                                        }else if(type==LOGIN_SUCCESS){
                                            if(LoginManager.isLogined()){
                                                getCollect(entity);
                                                if(!TextUtils.isEmpty(entity.getFavId())){
                                                    txt_praise.setImageResource(R.drawable.icon_watch_uncollect);
                                                }else{
                                                    txt_praise.setImageResource(R.drawable.icon_watch_collect);
                                                }
                                            }
                                        }

                                    }
                                });
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }
            );
            // Each page keeps its own video view. The player is bound to it before startPlay so
            // that frames render into this page.
            TXCloudVideoView playerView = (TXCloudVideoView) view.findViewById(R.id.video_view); // 视频画面
            //获取播放信息实例
            PlayerInfo playerInfo = instantiatePlayerInfo(myPosition);
            //设置播放信息
            playerInfo.playerView = playerView;
            //绑定播放信息
            playerInfo.txVodPlayer.setPlayerView(playerInfo.playerView);
            //开启播放
            playerInfo.txVodPlayer.startPlay(playerInfo.playURL);
            //分享弹窗
            share.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            getShare1001(entity);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }
            );
            container.addView(view);
            return view;
        }

        /**
         * Linear search that returns the first entry with this list index, or null if the page has
         * no player yet or has been destroyed.
         */
        public PlayerInfo findPlayerInfo(int position) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.pos == position) {
                    return playerInfo;
                }
            }
            return null;
        }
        /**
         * Matches by object identity. onPlayEvent uses it to find which page a callback came from.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.txVodPlayer == player) {
                    return playerInfo;
                }
            }
            return null;
        }
        //这个方法用来生成item对应在player链表（playerInfoList）里面的txvodplayer实例并放入List
        public PlayerInfo instantiatePlayerInfo(int position) {
            PlayerInfo info = new PlayerInfo();

            //构造TXVodPlayer
            TXVodPlayer mPlayer = new TXVodPlayer(activityContext);
            mPlayer.setRenderRotation(0);
            //设置画面显示老黑边
            mPlayer.setRenderMode(1);
            // 点播事件更新
            mPlayer.setVodListener(UGCVideoListFragment.this);
            // 设置 PlayConfig 相关参数
            TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
            mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath()+"/BBW/videoCache");
            mPlayConfig.setMaxCacheItems(10);
            mPlayer.setConfig(mPlayConfig);
            // Autoplay is off so that only the settled page plays. Offscreen pages load but wait
            // for transformPage to resume them.
            mPlayer.setAutoPlay(false);
            // Looping makes a video restart on its own at the end, and no completion handling is
            // needed.
            mPlayer.setLoop(true);
            info.playURL = mList.get(position).getVideoUrl();
            //信息注入
            info.txVodPlayer = mPlayer;
            info.pos = position;
            playerInfoList.add(info);
            return info;
        }

        /**
         * Stops every tracked player and empties the list. The fragment's onDestroy calls this
         * before stopping its current player.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }
    }
    //播放信息实体
    public class PlayerInfo {
        public int pos;
        public String playURL;
        public TXCloudVideoView playerView;
        public TXVodPlayer txVodPlayer;
        public boolean isBegin;   // 是否已经开始播放，用于记录是否需要隐藏“onPlayBegin”之前的预览
        public int reviewstatus;//视频审核状态
    }
}
