/*
 * Shows a horizontally scrolling screen with one featured video cover and a row of episode items,
 * both fetched through VideoResourceManager.loadBestvList. When the featured video has a usable id
 * and code, its cover and title are shown. On Wi-Fi playback starts at once; otherwise a play
 * button waits for a tap. Starting playback always runs the same chain: checkNetwork, then
 * checkMobileData (Wi-Fi or the stored mobileDataAllowed consent), then initPlayer (which
 * initialises the player library first if needed), then setupPlayer, which builds a
 * VideoViewShell, binds gestures and calls startPlayback. Every stage reuses the one errorLayout
 * and retryButton, replacing the button's listener so that it reruns the stage that failed.
 * Tapping a list item opens BabyPlayerActivity with that item's ids.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.utils.view.CommonHorizontalScrollView;

import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyJuJiEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.manager.VideoResourceManager;
import app.analytics.util.DeviceHelper;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * All views are kept in fields so the anonymous listeners and the private getters at the end can
 * reach them. Views are bound in onCreate, while player stays null until setupPlayer runs.
 */
public class BesTvHomeActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the Context for Glide, the layout manager, the player
     * and the item intents.
     */
    public BesTvHomeActivity hostActivity;
    public CustomLoadingView loadingView;
    public CommonHorizontalScrollView scrollView;
    public ImageButton backButton;//返回按钮
    public RelativeLayout loadingGifLayout; //加载指示器layout
    public ImageView loadingGifView; //加载指示器view
    public RelativeLayout coverLayout;
    public LinearLayout playButtonLayout;
    public ImageView coverImage;
    public TextView titleText;
    public RecyclerView recyclerView;
    public VideoListAdapter videoAdapter;
    public List<BabyJuJiEntity> videoList;

    public RelativeLayout playerContainer;//播放器容器
    /**
     * Stays null until setupPlayer runs, so the lifecycle methods and click handlers null-check
     * it. It is replaced by a new instance each time setupPlayer runs again, for example after a
     * refresh from the playback error overlay.
     */
    public VideoViewShell player;
    public ScreenGestureController gestureController;
    public VideoViewListener playerListener;


    public LinearLayout errorLayout;
    public TextView errorText;
    public Button retryButton;

    //当前正在播放的视频信息。
    public BabyVideoEntity currentVideo;

    /**
     * Only the "继续" button in checkMobileData sets this, and only to true. Once set it stays true
     * for the life of the activity, so later checks on mobile data go straight on to initPlayer.
     */
    public boolean mobileDataAllowed = false; //允许流量播放。


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_tv_home);
        hostActivity = this;
        Handler handler = new Handler();
        backButton = (ImageButton) this.findViewById(R.id.back_btn);
        loadingView = (CustomLoadingView) this.findViewById(R.id.loading_view);
        scrollView = (CommonHorizontalScrollView) this.findViewById(R.id.content_scroll_view);
        coverLayout = (RelativeLayout) this.findViewById(R.id.cover_layout);
        CardView coverContainer = (CardView) this.findViewById(R.id.cover_container);
        playButtonLayout = (LinearLayout) this.findViewById(R.id.play_btn_layout);
        coverImage = (ImageView)this.findViewById(R.id.cover_img);
        titleText = (TextView) this.findViewById(R.id.cover_title);
        playerContainer = (RelativeLayout)this.findViewById(R.id.player_container);

        //异常提示图层
        errorLayout = (LinearLayout)this.findViewById(R.id.error_layout);
        // Starts hidden. It is shown later by checkNetwork, checkMobileData, a failed
        // player-library init, or the player's onError callback.
        errorLayout.setVisibility(View.GONE);
        errorText = (TextView)this.findViewById(R.id.error_text);
        retryButton = (Button)this.findViewById(R.id.retry_btn);

        //加载指示器图层
        loadingGifLayout = (RelativeLayout)this.findViewById(R.id.loading_gif_layout);
        loadingGifView = (ImageView)this.findViewById(R.id.loading_img);

        gestureController = (ScreenGestureController)this.findViewById(R.id.full_screen_gesture_controller);
        // Gestures start disabled. setupGestures later binds the controller to the player but does
        // not change this flag.
        gestureController.setGestureEnabled(false);

        //视频列表
        recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        // Starts empty, so getItemCount returns 0 until onNext replaces the list.
        videoList = new ArrayList<>();

        videoAdapter = new VideoListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);


        // Cover area starts hidden and blank; onNext shows it only for a featured video that
        // passes its id and code check.
        coverLayout.setVisibility(View.GONE);
        titleText.setText("");
        coverImage.setImageResource(0);


        //点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BesTvHomeActivity.this.getHostActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The overlay consumes taps, so while it is visible, touches do not reach the cover or
        // list behind it.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //捕获点击事件
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same as the error overlay: while buffering is shown, taps stop here.
        loadingGifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //捕获点击事件
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The button is hidden first. A paused player is resumed in place. Otherwise (no
                // player yet, or any other state) the network check chain runs, and it ends in
                // setupPlayer.
                getPlayButtonLayout().setVisibility(View.GONE);
                if(getPlayer()!=null && getPlayer().IsPaused()){
                    getPlayer().play();
                }else{
                    triggerNetworkCheck();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //监听横向滚动手势以便超出屏幕时候隐藏大窗口时自动暂停并显示播放按钮
        scrollView.setOnScrollChangeListener(new CommonHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the horizontal offset reaches the dp width converted by ClickUtils.dpToPx,
                // a playing video is paused and the play button shown. Scrolling back does not
                // resume it; that needs a tap on the play button.
                if(scrollX>=ClickUtils.dpToPx(getHostActivity(),368.68f)){
                    if(getPlayer()!=null && getPlayer().IsPlaying()){
                        getPlayer().pause();
                        getPlayButtonLayout().setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Runs last, after every view and the adapter exist, because its callbacks write to them.
        loadVideoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //回收播放器资源
        if(player!=null){player.release();}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the player. The player's own onPaused callback then shows the play
        // button.
        if(player!=null){player.onPause();}

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume; playback itself continues only when the user taps the play button.
        if(player!=null){player.onResume();}

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system UI again on every focus change, for example after returning from
        // BabyPlayerActivity.
        DeviceHelper.hideSystemUi(hostActivity);
    }

    /**
     * 更新播放器缓冲效果
     * @param isVisible 是否显示动画,true-是,false-否
     */
    public final void updateLoadingGif(boolean isVisible){
        // Called from the player's buffer start and end callbacks. Showing loads the GIF into
        // loadingGifView through Glide each time; hiding clears the image so the animation stops.
        if(isVisible){
            getLoadingGifLayout().setVisibility(View.VISIBLE);
            GlideApp.with(getHostActivity()).asGif().load(R.drawable.loading_gif).into(getLoadingGifView());
        }else{
            getLoadingGifLayout().setVisibility(View.GONE);
            //停止 Gif 动画
            getLoadingGifView().setImageResource(0);
        }
    }


    public final void loadVideoList(){
        // onSubscribe shows the full-screen loading view, onNext and onError hide it, and
        // onComplete only logs.
        VideoResourceManager.loadBestvList(hostActivity, new Observer<Object[]>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.d("BesTvHomeActivity","查询百视通视频列表-onSubscribe");
                getLoadingView().showLoading();
            }
            @Override
            public void onNext(@NonNull Object[] data) {
                Log.d("BesTvHomeActivity","查询百视通视频列表错误-onNext");
                getLoadingView().hideLoading();
                // onNext expects an array of at least two elements: index 0 is the featured
                // BabyVideoEntity and index 1 is the list for the recycler. Either slot may be null or
                // of another type, and that slot is then ignored.
                if(data[0]!=null && data[0] instanceof BabyVideoEntity){
                    BabyVideoEntity lastestVideo = (BabyVideoEntity)data[0];
                    // A featured video counts as playable only when both the id and the FDN code
                    // are non-empty and are not the literal text "null" in any case, so "NULL" is
                    // rejected as well. A rejected video leaves the cover hidden and playback
                    // never starts.
                    if(!TextUtils.isEmpty(lastestVideo.getVId()) && !(lastestVideo.getVId().equalsIgnoreCase("null")) && !TextUtils.isEmpty(lastestVideo.getVFdnCode()) && !(lastestVideo.getVFdnCode().equalsIgnoreCase("null"))){
                        setCurrentVideo(lastestVideo);
                        getCoverLayout().setVisibility(View.VISIBLE);
                        //使用 glide 加载图片
                        GlideApp.with(getHostActivity())
                                .load(getCurrentVideo().getVImg())
                                .placeholder(R.drawable.bg_default_small_1) // 设置占位图
                                .error(R.drawable.bg_default_small_1) // 设置错误图
                                .into(getCoverImage());

                        getTitleText().setText(getCurrentVideo().getVTitle());
                        //如果是 wifi 则自动播放视频
                        if(DeviceHelper.isNetConnected()){ //网络可用
                            if("wifi".equalsIgnoreCase(DeviceHelper.getNetType(getHostActivity()))){
                                getPlayButtonLayout().setVisibility(View.GONE);
                                triggerNetworkCheck();
                            }else{
                                //显示播放按钮,点击跟 wifi 效果一样.
                                getPlayButtonLayout().setVisibility(View.VISIBLE);
                            }

                        }else{
                            getPlayButtonLayout().setVisibility(View.VISIBLE);
                        }

                    }else{
                        getCoverLayout().setVisibility(View.GONE);
                    }
                }else{
                    getCoverLayout().setVisibility(View.GONE);
                }

                //视频列表
                if(data[1]!=null && data[1] instanceof List){
                    setVideoList((List<BabyJuJiEntity>)data[1]);
                    getVideoAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                Log.e("BesTvHomeActivity","查询百视通视频列表-onError:"+e.getMessage());
                //隐藏加载动画
                getLoadingView().hideLoading();
            }

            @Override
            public void onComplete() {
                Log.d("BesTvHomeActivity","查询百视通视频列表-onComplete");
            }
        });
    }

    /**
     * 创建并设置播放器
     */
    public final void setupPlayer() {
        // The callbacks drive the overlays: buffer start and end toggle the GIF, completion
        // replays, an error shows the refresh overlay, and onPaused shows the play button. The
        // advertising callbacks do nothing.
        playerListener = new VideoViewListener() {
            @Override
            public void onCompletion() {
                // replayVideo calls startPlayback again with the same currentVideo, so the
                // featured video loops for as long as this player exists.
                Log.d("BesTvHomeActivity","onCompletion 视频播到末尾");
                //重新播放
                replayVideo();
            }

            @Override
            public void onBufferStart() {
                Log.d("BesTvHomeActivity","onBufferStart 视频缓冲开始");
                // 显示缓冲动画
                setLoadingGifVisible(true);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                Log.d("BesTvHomeActivity","onBufferingUpdate 当缓存进度有更新时 "+percent);
            }

            @Override
            public void onBufferEnd() {
                Log.d("BesTvHomeActivity","onBufferEnd 视频缓冲结束");
                // 隐藏缓冲动画
                setLoadingGifVisible(false);
            }

            @Override
            public boolean onError(int what, int extra, String msg) {
                Log.d("BesTvHomeActivity","onError 视频播放错误："+what +" " +extra +"  "+msg);
                // 显示错误提示
                getErrorLayout().setVisibility(View.VISIBLE);
                // The message includes the player's what and extra codes, for example "(1-2)" when
                // the player reports what 1 and extra 2.
                getErrorText().setText("视频播放出错啦("+what+"-"+extra+")，您可尝试刷新");
                getRetryButton().setText("刷新");
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //刷新.
                        getPlayerContainer().removeView(getPlayer());
                        getPlayer().release();
                        initPlayer();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return false;
            }

            @Override
            public void onPaused() {
                Log.d("BesTvHomeActivity","onPaused 视频自动暂停(由于事先锁屏或按了 home 键,返回 app 后会触发该回调)");
                // Showing the button here matters because the play-button handler sees IsPaused
                // and calls play(), which resumes this player instead of building a new one.
                getPlayButtonLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onSeekComplete() {
                Log.d("BesTvHomeActivity","onSeekComplete 拖动进度完成");
            }

            @Override
            public void onAdCountDown(int seconds) {
            }

            @Override
            public void onAdBegin() {
            }

            @Override
            public void onAdEnd() {
            }

            @Override
            public void onCloseBtnShow() {
            }

            @Override
            public boolean onNetStreamingReport(int speed) {
                return false;
            }

            @Override
            public void onPauseAdClick() {
            }

            @Override
            public void onPausingAdCloseButtonClick() {
            }

            @Override
            public void onPausingAdShow(boolean isShow) {
            }

            @Override
            public void onPositiveVideoPlay() {
                Log.d("BesTvHomeActivity","onPositiveVideoPlay");
            }
            @Override
            public void onPrepared(long duration, int videoWidth, int videoHeight) {
                Log.d("BesTvHomeActivity","onPrepared 视频准备完成，可以开始播放："+duration +" " +videoWidth +"  "+videoHeight);
            }

            @Override
            public void onPlayerClick() {
                //播放器被点击（非广告区域）
                Log.d("BesTvHomeActivity","onPrepared 播放器被点击(非广告区域)");
            }
            @Override
            public void onPreAdClick() {
            }
            @Override
            public void onVideoRateOver(){
                Log.d("BesTvHomeActivity","onVideoRateOver 切换码率结束");
            }
        };

        //创建播放器
        player = new VideoViewShell(hostActivity);
        player.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Index 0 puts the player first in the container's child order, so it is drawn beneath the
        // container's existing children.
        playerContainer.addView(player,0);
        player.initActivity(hostActivity);
        player.setPlayerEventListner(playerListener);
        player.SetVideoLayout(1,0.0f);
        player.SetAdCountDownCallbackEnable(false);

        // 绑定手势控制器
        setupGestures();
        // 开始播放
        startPlayback();
    }

    /**
     * 初始化绑定手势
     */
    public final void setupGestures() {
        // 设置手势回调
        ScreenGestureController.PlayerCallback callback = new ScreenGestureController.PlayerCallback() {
        };
        // The callback overrides no methods. The controller receives the current player instance,
        // so a later setupPlayer call binds it again to the new player.
        gestureController.bindPlayer(player, callback);
    }

    public final void startPlayback() {
        // Does nothing until both the featured video and the player exist. It passes the id and
        // FDN code that onNext already checked.
        if(currentVideo!=null && player!=null){
            player.StartPlay(currentVideo.getVId(),currentVideo.getVFdnCode());
        }
    }

    /**
     * 重新播放(刷新)
     */
    private void replayVideo(){
        if(player!=null){ startPlayback(); }
    }


    /**
     * 判断网络是否可用
     */
    public final void checkNetwork() {
        // First stage of the chain. When there is no network, the overlay's button reruns this
        // same check.
        if (DeviceHelper.isNetConnected()) {
            errorLayout.setVisibility(View.GONE);
            checkMobileData();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText("亲，没有联网啊...");
            retryButton.setText("重试");
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    triggerNetworkCheck();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public final void checkMobileData(){
        // getNetType is compared with "wifi" ignoring case. On any other type without consent, the
        // "继续" button stores consent and reruns this check, which then passes on to initPlayer.
        if (DeviceHelper.getNetType(hostActivity).equalsIgnoreCase("wifi") || mobileDataAllowed) {
            errorLayout.setVisibility(View.GONE);
            initPlayer();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText("当前是流量环境, 继续播放会消耗流量, 是否继续播放?");
            retryButton.setText("继续");
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    setMobileDataAllowed(true);
                    triggerMobileCheck();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public final void initPlayer(){
        // If the player library is already initialised, setupPlayer runs at once. Otherwise the
        // library is initialised first and setupPlayer runs from onInitComplete.
        if (VideoViewShell.IsInitializedComplete()) {
            //动画由播放器的 OnBufferStart 进行设置.
            errorLayout.setVisibility(View.GONE);
            triggerSetupPlayer();
        }else{
            // The library is initialised with the application context, which outlives this
            // activity. A failed init shows the refresh overlay, and its button calls initPlayer
            // again, which retries the init.
            VideoViewShell.InitShellApplicationContext(getApplicationContext(), new InitShellApplicationContextListener() {
                @Override
                public void onInitComplete() {
                    Log.d("BesTvHomeActivity","onInitComplete 百视通播放器初始化成功");
                    triggerSetupPlayer();
                }
                @Override
                public void onInitFailed() {
                    Log.e("BesTvHomeActivity","onInitFailed 百视通播放器初始化Failed");
                    //显示异常
                    getErrorLayout().setVisibility(View.VISIBLE);
                    getErrorText().setText("视频播放出错啦，您可尝试刷新");
                    getRetryButton().setText("刷新");
                    getRetryButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            //刷新.
                            initPlayer();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
        }
    }


    /**
     * Used by the player listener's buffer callbacks to reach updateLoadingGif.
     */
    private void setLoadingGifVisible(boolean visible){
        updateLoadingGif(visible);
    }

    /**
     * Every call reads the list through getVideoList, so after setVideoList swaps the list,
     * notifyDataSetChanged is enough to refresh the rows.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public VideoListAdapter() {

        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout attributes are not
            // applied; the RecyclerView supplies default layout params instead.
            View itemView = getHostActivity().getLayoutInflater().inflate(R.layout.video_list_item_layout,null);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // A recycled holder still shows its previous item, so the image and title are cleared
            // before Glide loads the new thumbnail.
            ItemViewHolder.getThumbnail(holder).setImageResource(0);
            ItemViewHolder.getTitle(holder).setText("");
            // The position indexes the list used by getItemCount, so it is in range as long as the
            // list is only swapped before notifyDataSetChanged.
            final BabyJuJiEntity videoItem = (BabyJuJiEntity) getVideoList().get(position);
            //加载图片
            GlideApp.with(BesTvHomeActivity.this.getHostActivity())
                    .load(videoItem.getJuJiImg())
                    .placeholder(R.drawable.bg_default_small_1) // 设置占位图
                    .error(R.drawable.bg_default_small_1) // 设置错误图
                    .into(ItemViewHolder.getThumbnail(holder));

            ItemViewHolder.getTitle(holder).setText(videoItem.getJuJiTitle());

            // A new listener is set on each bind and captures this row's videoItem, so a recycled
            // row opens the item it shows now. resourceType is always "Bestv" for rows from this
            // screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //跳到播放页.
                    Intent startIntent = new Intent(getHostActivity(), BabyPlayerActivity.class);
                    startIntent.putExtra("topicItemId",videoItem.getTopicItemId());
                    startIntent.putExtra("vid",videoItem.getJuJiId());
                    startIntent.putExtra("fdncode",videoItem.getFdnCode());
                    startIntent.putExtra("resourceType", "Bestv");
                    startIntent.putExtra("jujiImage", videoItem.getJuJiImg());
                    getHostActivity().startActivity(startIntent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return getVideoList().size();
        }
    }

    /**
     * Looks up the thumbnail and title views once per inflated row, so binding does not search the
     * view tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumb);
            title = (TextView) itemView.findViewById(R.id.text_title);
        }

        /**
         * Static accessors that the adapter uses instead of reading the fields directly.
         */
        public static ImageView getThumbnail(ItemViewHolder holder) {
            return holder.thumbnail;
        }

        public static TextView getTitle(ItemViewHolder holder) {
            return holder.title;
        }
    }

    //region====================================SETTERS|GETTERS====================================
    private List setVideoList(List videoList){
        this.videoList = videoList;
        return videoList;
    }

    private List getVideoList(){
        return videoList;
    }

    private BesTvHomeActivity getHostActivity(){
        return hostActivity;
    }

    private TextView getTitleText() {return titleText;}

    private VideoListAdapter getVideoAdapter(){
        return videoAdapter;
    }

    private RelativeLayout getPlayerContainer() {return playerContainer;}

    private VideoViewShell getPlayer() {return player;}

    private boolean setMobileDataAllowed(boolean mobileDataAllowed){
        // Returns the value that was just assigned; the caller ignores it.
        return (this.mobileDataAllowed=mobileDataAllowed);
    }

    /**
     * This wrapper and the two below only forward to setupPlayer, checkNetwork and
     * checkMobileData, and the anonymous listeners call them through these wrappers.
     */
    private void triggerSetupPlayer(){
        setupPlayer();
    }

    private void triggerNetworkCheck(){
        checkNetwork();
    }

    private void triggerMobileCheck(){
        checkMobileData();
    }

    private BabyVideoEntity getCurrentVideo() {return currentVideo;}

    /**
     * Returns the assigned video; onNext ignores the result and reads it back through
     * getCurrentVideo.
     */
    private BabyVideoEntity setCurrentVideo(BabyVideoEntity currentVideo) {return this.currentVideo=currentVideo;}

    private CustomLoadingView getLoadingView() {return loadingView;}

    private RelativeLayout getLoadingGifLayout() {return loadingGifLayout;}

    private ImageView getLoadingGifView() {return loadingGifView;}

    private RelativeLayout getCoverLayout() {return coverLayout;}

    private LinearLayout getPlayButtonLayout() {return playButtonLayout;}

    private ImageView getCoverImage() {return coverImage;}

    private LinearLayout getErrorLayout() {return errorLayout;}

    private TextView getErrorText() {return errorText;}

    private Button getRetryButton() {return retryButton;}

    //endregion====================================SETTERS|GETTERS====================================
}
