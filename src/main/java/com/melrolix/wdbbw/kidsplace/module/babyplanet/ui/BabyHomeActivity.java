/*
 * Runs the baby-planet home screen: a full-screen welcome video, a horizontal list of template
 * floors, a row of header images that jump to floors, and the selected baby's avatar, name and
 * age. onCreate binds the views, copies the bundled video to the cache off the main thread, starts
 * the template load and fills the baby switch. Template data lands in dataMap, is flattened into
 * dataSource for the adapter, and rebuilds the header row. When the video ends or fails, the
 * overlay is hidden, the player is released, and an add-baby window is offered to logged-in users
 * with no babies. An AddBabyEvent from EventBus refreshes the baby switch.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.annotation.SuppressLint;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyHomeActivity extends AppCompatActivity {

    public final String TAG = "BabyPlanet";

    public BabyHomeActivity activityContext;

    public RecyclerView recyclerView;

    public RVAdapter adapter;

    /**
     * The list handed to the adapter in onCreate; it is refilled in place by convertDataSource and
     * never reassigned, so the adapter keeps the same list object.
     */
    public List<RVItemEntity> dataSource;

    /**
     * Holds the template floors keyed by string, in the order the loader supplied them;
     * LinkedHashMap keeps that order when it is copied into dataSource.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    /**
     * Created only after the asynchronous asset copy succeeds and set back to null by
     * destoryWelcomeVideo, so every use checks it for null first.
     */
    public TXVodPlayer vodPlayer;

    public TXCloudVideoView welcomeVideo;
    public ImageView welcomeImageView;
    public ImageButton backButton;
    public ImageButton backToTopButton;
    public RelativeLayout welcomeLayout;
    public LinearLayout ipHeaderImageContainer;

    public View switchBgView;
    public ImageView switchJiantouImage;
    public ImageView currentBabyHeaderImage;
    public TextView currentBabyNameText;
    public TextView currentBabyAgeText;
    public List<BabyEntity> babyList;

    /**
     * Static, so the value is shared by all instances of this activity and outlives any one of
     * them; updateBabySwitch replaces it with the first baby each time it runs.
     */
    public static BabyEntity currentBaby;//选中的宝宝

    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, BabyHomeActivity.class);
        activity.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_home);
        activityContext = this;

        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();

        // Registration is matched by unregister in onDestroy; without that call the bus would keep
        // delivering AddBabyEvent to a destroyed activity.
        EventBus.getDefault().register(activityContext);//注册

        ClickUtils.initOnce(activityContext);

        backButton = (ImageButton) findViewById(R.id.baby_home_back_btn);
        ipHeaderImageContainer = (LinearLayout) findViewById(R.id.iplist_header_view_container);
        backToTopButton = (ImageButton) findViewById(R.id.baby_home_back_to_top_btn);
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_video_layout);
        // An empty listener still makes the overlay clickable, so taps on it are consumed and do
        // not reach the list underneath while the welcome video shows.
        welcomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        welcomeImageView = (ImageView) findViewById(R.id.welcome_image_view);
        welcomeVideo = (TXCloudVideoView) findViewById(R.id.welcome_video);
        switchBgView = findViewById(R.id.baby_switch_bg_view);
        switchBgView.setVisibility(View.INVISIBLE);
        switchJiantouImage = (ImageView) findViewById(R.id.baby_home_switch_jiantou_image);
        currentBabyHeaderImage = (ImageView) findViewById(R.id.baby_home_head_avatar);
        currentBabyNameText = (TextView) findViewById(R.id.baby_name_tv);
        currentBabyAgeText = (TextView) findViewById(R.id.baby_age_tv);

        initClickListener();

        recyclerView = (RecyclerView) findViewById(R.id.baby_top_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter must exist before loadTemplateData runs, because its onNext calls
        // adapter.notifyDataSetChanged.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        initWelcomeVideo();
        loadTemplateData();

        updateBabySwitch();
    }

    private void initClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityContext.finish();
            }
        });
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(activityContext);
        destoryWelcomeVideo();
    }

    private void convertDataSource() {
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> item : dataMap.entrySet()) {
            dataSource.add(item.getValue());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both players can already be null here: the player is created asynchronously, and both
        // are cleared once the welcome video has finished.
        if (welcomeVideo != null) {
            welcomeVideo.onPause();
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (welcomeVideo != null) {
            welcomeVideo.onResume();
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ClickUtils.initOnce(activityContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG,requestCode+" "+resultCode+" ");
        // Results are forwarded only while the add-baby window is showing; otherwise the result is
        // just logged and dropped.
        if(babyAddWindow!=null&&babyAddWindow.isShowing()){
            babyAddWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initWelcomeVideo() {
        // The cached copy keeps one fixed name, so the asset is copied once and later launches
        // reuse the file already on disk.
        final File welcomeVideoFile = new File(this.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "welcome_baby_video_01.mp4");
        // The copy runs on the io scheduler and the player is built on the main thread;
        // AutoDispose ends the subscription at ON_DESTROY so the callback cannot build a player
        // for a destroyed activity.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (!welcomeVideoFile.exists()) {//不存在就写到本地
                    InputStream is = getResources().getAssets().open("welcome_baby_video.mp4");
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(welcomeVideoFile));
                    byte[] buffer = new byte[1024];
                    int count = -1;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    is.close();
                    os.close();
                }
                // One item is emitted whether the file was just copied or already existed, so the
                // player starts in both cases.
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
               .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        vodPlayer = new TXVodPlayer(activityContext);
                        vodPlayer.setRenderRotation(0);
                        vodPlayer.setRenderMode(0);
                        vodPlayer.setVodListener(new ITXVodPlayListener() {
                            @Override
                            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                                if (event == 2004) {//开始播放：淡出封面图
                                    // Fades the cover image from fully opaque to transparent over
                                    // 500 ms, then removes it from the layout once the alpha
                                    // reaches 0.
                                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                                    valueAnimator.setDuration(500);
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();
                                            welcomeImageView.setAlpha(value);
                                            if (value == 0f) {
                                                welcomeImageView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    valueAnimator.start();
                                } else if (event == 2006) {//播放结束
                                    hiddenWelcome();
                                } else if (event < 0) {//播放出错
                                    hiddenWelcome();
                                }
                            }

                            @Override
                            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

                            }
                        });
                        vodPlayer.setAutoPlay(true);//自动播放
                        vodPlayer.setLoop(false);//不循环
                        vodPlayer.setPlayerView(welcomeVideo);
                        vodPlayer.startPlay(welcomeVideoFile.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the copy or the player setup skips the video and goes
                        // straight to hiding the overlay.
                        hiddenWelcome();
                    }
                });
    }

    //隐藏欢迎界面
    private void hiddenWelcome() {
        welcomeLayout.setVisibility(View.GONE);

        // Can be reached more than once, from the end event, the error event or the error
        // consumer; the null checks in destoryWelcomeVideo and the isShowing check in
        // showAddBabyWindow make the repeat calls do nothing further.
        destoryWelcomeVideo();
        showAddBabyWindow();
    }

    private void destoryWelcomeVideo() {
        try {
            // The video view is destroyed before the player is stopped, and each field is set to
            // null right after, so the lifecycle methods and later calls skip them.
            if (welcomeVideo != null) {
                welcomeVideo.onDestroy();
                welcomeVideo = null;
            }
            if (vodPlayer != null) {
                vodPlayer.stopPlay(true);
                vodPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void loadTemplateData() {
        // Results arrive through an Observer; only onNext and onError do any work.
        TemplateManager.loadTemplateData(activityContext, "star", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> value) {
                LogUtils.logDebugTag(TAG, "宝宝星球楼层：-onNext " + value.size() + " " + SystemClock.uptimeMillis());
                // Each delivery replaces the whole map rather than merging, so floors missing from
                // the new data disappear.
                dataMap.clear();
                dataMap.putAll(value);

                convertDataSource();
                // Runs after convertDataSource because it scans dataSource and stores dataSource
                // indexes for its click targets.
                findIPListHeaderImage();

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // Only logs the error; dataMap and the list keep whatever the last successful load
                // put there.
                LogUtils.logErrorTag(TAG, "宝宝星球楼层：-onError " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //设置头像列表
    private void findIPListHeaderImage() {
        try {
            // Clearing first keeps repeated onNext deliveries from stacking duplicate header
            // images.
            ipHeaderImageContainer.removeAllViews();
            //宝宝星球楼层pos为7，拿到img
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i).templateName.equals("Baby_Home_IPList")) {
                    // If the floor's item list has fewer than eight entries, the exception is
                    // caught below and the loop stops, keeping only the images added so far.
                    String imgUrl = ((TemplateEntity) dataSource.get(i).realData).getItemList().get(7).getImgSrc();
                    ImageView headerImage = new CircularImage(activityContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ClickUtils.dp2px(activityContext, 35.88f), ClickUtils.dp2px(activityContext, 35.88f));
                    // Every image after the first gets a 25 dp left margin. For example, with
                    // matching floors at positions 2 and 5, two images are added, the second one
                    // indented, and tapping it scrolls the list to position 5.
                    if (ipHeaderImageContainer.getChildCount() >= 1) {
                        params.leftMargin = ClickUtils.dp2px(activityContext, 25f);
                    }
                    headerImage.setLayoutParams(params);
                    headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ipHeaderImageContainer.addView(headerImage);
                    GlideApp.with(activityContext).load(imgUrl).into(headerImage);
                    // The loop index is copied into a final local so the click listener scrolls to
                    // this floor's position in dataSource.
                    final int index = i;
                    headerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerView.smoothScrollToPosition(index);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also read by onActivityResult, which forwards results to it only while it is showing.
     */
    public BabyAddWindow babyAddWindow;

    private void showAddBabyWindow() {
        try {
            // Does not open a second window while one is already visible; a new window is created
            // each time the previous one has closed.
            if (babyAddWindow == null || !babyAddWindow.isShowing()) {
                if (LoginManager.isLogined()) {
                    // A null user entity throws here and ends in the catch block, so no window is
                    // shown in that case.
                    if (UserManager.getUserEntity(LoginManager.getMemberId()).getBabys().size() < 1) {
                        babyAddWindow = new BabyAddWindow(activityContext);
                        babyAddWindow.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBabySwitch() {

        // Runs from onCreate and again on each AddBabyEvent. With a null user or an empty baby
        // list, currentBaby and the header are left as they were.
        if (UserManager.getUserEntity(LoginManager.getMemberId()) != null) {
            babyList = UserManager.getUserEntity(LoginManager.getMemberId()).getBabys();
            if (babyList != null && babyList.size() > 0) {
                currentBaby = babyList.get(0);//宝宝星球逻辑：默认选择第一个
                updateSelectedBabyUI();
                // The switch arrow is shown only when there is more than one baby to choose from.
                if (babyList.size() > 1) {
                    switchJiantouImage.setVisibility(View.VISIBLE);
                } else {
                    switchJiantouImage.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Requires currentBaby to be non-null, which updateBabySwitch ensures before calling it; the
     * same drawable is used while the avatar loads and when it fails.
     */
    private void updateSelectedBabyUI() {
        GlideApp.with(activityContext).load(currentBaby.getBabyHeaderIamgeUrl())
                .placeholder(R.drawable.hp_icon_dformzt_birthday)
                .error(R.drawable.hp_icon_dformzt_birthday)
                .into(currentBabyHeaderImage);
        currentBabyNameText.setText(currentBaby.getBabyName());
        currentBabyAgeText.setText(currentBaby.getBabyAge());
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptAddBabyEvent(AddBabyEvent event) {
        Log.d(TAG, "添加宝宝事件:" + event.getMessage());
        updateBabySwitch();
    }
}
