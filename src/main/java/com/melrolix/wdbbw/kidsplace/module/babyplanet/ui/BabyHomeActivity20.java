/*
 * Runs a home screen for the logged-in user's babies: a horizontal RecyclerView of template-driven
 * floors, a header showing the selected baby with a switcher popup, entry tiles, and a welcome
 * layer with an optional local welcome video. onCreate binds views, wires clicks, builds the
 * adapter over dataSource, hides the welcome layer, then starts the template load and fills the
 * baby switcher. Both the template load and the video list (fetched again on every resume) write
 * into the insertion-ordered dataMap, and convertDataSource then copies its values into the same
 * dataSource list the adapter holds before the adapter is notified. The static currentBaby is
 * shared between the switcher, its popup callback and the header views. EventBus registration
 * spans onCreate to onDestroy so add-baby events can rebuild the switcher.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCVideoFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMainActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the three entry tiles and the welcome layer share one
 * handler; the back and back-to-top buttons get their own anonymous listeners.
 */
public class BabyHomeActivity20 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this instance and is shared by any other instance; updateBabySwitch
     * sets it to the first baby, the popup replaces it, and updateSelectedBabyUI dereferences it,
     * so it must be non-null before that call.
     */
    public static BabyEntity currentBaby;
    /**
     * Set to this in onCreate and used as the Context and listener target from inner classes.
     */
    public BabyHomeActivity20 activityContext;

    public ImageButton backButton;
    public LinearLayout ipHeaderImageContainer;
    public ImageButton backToTopButton;
    /**
     * Stays empty until loadKxyxData gets a non-empty url; onClick ignores the kxyx tile while it
     * is empty.
     */
    public String kxyxUrl = "";
    public TXCloudVideoView welcomeVideo;
    public RelativeLayout welcomeLayout;
    public ImageView welcomeImageView;
    public RelativeLayout switchLayout;
    public View switchBgView;
    public ImageView switchJiantouImage;
    public ImageView currentBabyHeaderImage;
    public TextView currentBabyNameText;
    public TextView currentBabyAgeText;
    /**
     * Taken from the user entity; the popup builds its list from it by reference comparison
     * against currentBaby.
     */
    public List<BabyEntity> babyList;

    public RecyclerView recyclerView;
    public RVAdapter adapter;
    /**
     * The exact list instance handed to RVAdapter; it is cleared and refilled in place so the
     * adapter's reference stays valid.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Keyed by template name; LinkedHashMap keeps insertion order, which becomes the on-screen
     * floor order, and re-putting an existing key keeps its original position.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    public LinearLayout llYzdh, llBbxc, llKxyy;
    public final String TAG = "BabyPlanet";
    /**
     * Kept so onActivityResult can forward results to it while it is showing.
     */
    public BabyAddWindow babyAddWindow;
    /**
     * Created only inside initWelcomeVideo's success consumer; the lifecycle methods null-check it
     * because it is absent otherwise and nulled on release.
     */
    public TXVodPlayer vodPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_home2);
        activityContext = this;
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        // Needed for acceptAddBabyEvent to receive events; it is matched by unregister in
        // onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(activityContext);
        ClickUtils.initOnce(activityContext);
        backButton = findViewById(R.id.activity_baby_home_back_button);
        ipHeaderImageContainer = findViewById(R.id.activity_baby_home_ip_header_image_container_layout);
        backToTopButton = findViewById(R.id.activity_baby_home_back_to_top_button);
        welcomeLayout = findViewById(R.id.activity_baby_home_welcome_layout);
        welcomeImageView = findViewById(R.id.activity_baby_home_welcome_imageview);
        welcomeVideo = findViewById(R.id.activity_baby_home_welcome_video);
        switchLayout = findViewById(R.id.activity_baby_home_switch_layout);
        switchBgView = findViewById(R.id.activity_baby_home_switch_background_view);
        // The dim background behind the switcher stays hidden until the popup opens and is hidden
        // again when it is dismissed.
        switchBgView.setVisibility(View.INVISIBLE);
        switchJiantouImage = findViewById(R.id.activity_baby_home_switch_jiantou_imageview);
        currentBabyHeaderImage = findViewById(R.id.activity_baby_home_profile_imageview);
        currentBabyNameText = findViewById(R.id.activity_baby_home_profile_name);
        currentBabyAgeText = findViewById(R.id.activity_baby_home_profile_age);

        llYzdh = (LinearLayout) findViewById(R.id.ll_yzdh);
        llBbxc = (LinearLayout) findViewById(R.id.ll_bbxc);
        llKxyy = (LinearLayout) findViewById(R.id.ll_kxyy);


        // Must run after the findViewById calls above, because it dereferences those views.
        initClickListener();

        recyclerView = findViewById(R.id.activity_baby_home_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reads dataSource directly, so later changes only appear after
        // notifyDataSetChanged.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);
        // Hides the welcome layer, releases any player, and may open the add-baby window, all
        // before the template data or the switcher are loaded.
        hiddenWelcome();
        loadTemplateData();
        updateBabySwitch();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(activityContext);

        // Releases the video view and player after super.onDestroy; the rx chains tied to
        // ON_DESTROY are disposed by AutoDispose.
        destoryWelcomeVideo();
    }

    /**
     * Can be called repeatedly because each field is nulled after release; it is reached from both
     * onDestroy and hiddenWelcome, and any exception during release is printed and swallowed.
     */
    private void destoryWelcomeVideo() {
        try {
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

    /**
     * Rebuilds the adapter list from dataMap values in insertion order; for a map {A, B} followed
     * by put(BABY_SHOW), the list becomes [A, B, BABY_SHOW]. Null values are copied as they are.
     */
    private void convertDataSource() {
        this.dataSource.clear();
        Set<Map.Entry<String, RVItemEntity>> set = dataMap.entrySet();
        Iterator<Map.Entry<String, RVItemEntity>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RVItemEntity> entry = iterator.next();
            this.dataSource.add(entry.getValue());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ClickUtils.initOnce(activityContext);
    }

    /**
     * When the user entity exists and has at least one baby, shows the switcher and resets the
     * selection to the first baby; otherwise hides the switcher. With three babies the arrow is
     * shown and a popup handler is attached, while with one baby the arrow is hidden and no
     * handler is attached here. Because the selection is reset, an add-baby event returns the
     * header to the first baby.
     */
    private void updateBabySwitch() {

        if (UserManager.getUserEntity(LoginManager.getMemberId()) != null) {
            babyList = UserManager.getUserEntity(LoginManager.getMemberId()).getBabys();
            if (babyList != null && babyList.size() > 0) {
                switchLayout.setVisibility(View.VISIBLE);
                currentBaby = babyList.get(0);
                updateSelectedBabyUI();
                if (babyList.size() > 1) {
                    switchJiantouImage.setVisibility(View.VISIBLE);
                    switchLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            switchBgView.setVisibility(View.VISIBLE);
                            // Offers every baby except the current one, compared by reference;
                            // with babies [A, B, C] and B selected, the popup lists [A, C].
                            List<BabyEntity> popBabyList = new ArrayList<BabyEntity>();
                            for (BabyEntity entity : babyList) {
                                if (currentBaby != entity) {
                                    popBabyList.add(entity);
                                }
                            }
                            SwitchBabyPopWindow switchBabyPopWindow = new SwitchBabyPopWindow(activityContext);
                            switchBabyPopWindow.setOnSelectBabyListener(new SwitchBabyPopWindow.OnSelectBabyListener() {
                                @Override
                                public void onSelectBaby(BabyEntity babyEntity) {
                                    currentBaby = babyEntity;
                                    updateSelectedBabyUI();
                                }
                            });
                            switchBabyPopWindow.show(v, popBabyList);
                            // The dismiss listener is attached after show and restores the hidden
                            // dim background however the popup closes.
                            switchBabyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    switchBgView.setVisibility(View.INVISIBLE);
                                }
                            });
                            // Each click handler ends with this analytics call so the tap is
                            // recorded after the handler's own work.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    switchJiantouImage.setVisibility(View.GONE);
                }
            } else {
                switchLayout.setVisibility(View.GONE);
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires currentBaby to be non-null; Glide shows the default header drawable while loading
     * and on failure.
     */
    private void updateSelectedBabyUI() {
        GlideApp.with(activityContext).load(currentBaby.getBabyHeaderIamgeUrl()).placeholder(R.drawable.baby_home_profile_default_header_image).error(R.drawable.baby_home_profile_default_header_image).into(currentBabyHeaderImage);
        currentBabyNameText.setText(currentBaby.getBabyName());
        currentBabyAgeText.setText(currentBaby.getBabyAge());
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
        // Runs on every resume, including the first, so the baby-show floor is fetched again each
        // time the screen returns to the foreground.
        loadVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (welcomeVideo != null) {
            welcomeVideo.onPause();
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    /**
     * For each floor whose templateName is "Baby_Home_IPList", adds a 35.88dp circular avatar
     * loaded from the item at index 7 of its item list; tapping it scrolls the RecyclerView to
     * that floor's position. Any exception, for example an item list shorter than eight, stops the
     * loop, while avatars already added stay in place.
     */
    private void findIPListHeaderImage() {
        try {
            // Cleared first so repeated calls do not stack duplicate avatars.
            ipHeaderImageContainer.removeAllViews();
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i).templateName.equals("Baby_Home_IPList")) {
                    final TemplateEntity entity = (TemplateEntity) dataSource.get(i).realData;
                    String imageURL = entity.getItemList().get(7).getImgSrc();
                    final CircularImage circularImage = new CircularImage(activityContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ClickUtils.dp2px(activityContext, 35.88f), ClickUtils.dp2px(activityContext, 35.88f));
                    // Only avatars after the first get the 25dp left gap, so the row starts flush.
                    if (ipHeaderImageContainer.getChildCount() >= 1) {
                        params.leftMargin = ClickUtils.dp2px(activityContext, 25f);
                    }
                    circularImage.setLayoutParams(params);
                    circularImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ipHeaderImageContainer.addView(circularImage);
                    GlideApp.with(activityContext).load(imageURL).into(circularImage);
                    // Final copy of the loop index so the click listener scrolls to the position
                    // this avatar was created for.
                    final int index = i;
                    circularImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            recyclerView.smoothScrollToPosition(index);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClickListener() {
        llYzdh.setOnClickListener(this);
        llBbxc.setOnClickListener(this);
        llKxyy.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                activityContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Position 0 is the first floor in dataSource.
                recyclerView.smoothScrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("BabyPlanet", requestCode + " " + resultCode + " ");
        // Results are forwarded only while the add-baby window is showing; otherwise they are only
        // logged.
        if (babyAddWindow != null && babyAddWindow.isShowing()) {
            babyAddWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies the bundled video into the cache on a computation thread if it is not already there,
     * so later launches reuse the cached file; then, on the main thread, creates the player,
     * attaches it to welcomeVideo and starts playback from that local path. Any error in the copy
     * ends the welcome layer through hiddenWelcome, and AutoDispose disposes the chain at
     * ON_DESTROY.
     */
    private void initWelcomeVideo() {
        final File localCacheVideoFile = new File(getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "welcome_baby_video_01.mp4");
        Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // copy the bundled video from assets into the cache directory once
                if (!localCacheVideoFile.exists()) {
                    InputStream is = BabyHomeActivity20.this.getResources().getAssets().open("welcome_baby_video.mp4");
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(localCacheVideoFile));
                    // read returns -1 at end of stream, and each pass writes only the len bytes
                    // actually read.
                    byte[] byteArray = new byte[1024];
                    int len;
                    while ((len = is.read(byteArray)) != -1) {
                        os.write(byteArray, 0, len);
                    }
                    is.close();
                    os.close();
                }
                // Emits a single placeholder item only to trigger the main-thread consumer once
                // the file is ready.
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeActivity20.this, Lifecycle.Event.ON_DESTROY))).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                vodPlayer = new TXVodPlayer(activityContext);
                vodPlayer.setRenderRotation(0);
                vodPlayer.setRenderMode(0);
                vodPlayer.setVodListener(new ITXVodPlayListener() {
                    @Override
                    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                        if (event == 2004) {
                            // fade out the cover image once playback is under way
                            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
                            // The animator runs from 1 to 0 over 500 ms and applies each value to
                            // the cover image's alpha.
                            animator.setDuration(500);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float alpha = (float) animation.getAnimatedValue();
                                    welcomeImageView.setAlpha(alpha);
                                    // The animator's final frame delivers exactly its end value 0,
                                    // so the image is set to GONE once the fade has finished.
                                    if (alpha == 0) {
                                        welcomeImageView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            animator.start();
                        } else if (event == 2006) {
                            // Event 2006 and any negative event both end the welcome layer through
                            // hiddenWelcome, which also releases this player.
                            hiddenWelcome();
                        } else if (event < 0) {
                            // negative events are player errors
                            hiddenWelcome();
                        }
                    }

                    @Override
                    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

                    }
                });
                // Plays once, with no looping, as soon as startPlay has loaded the file.
                vodPlayer.setAutoPlay(true);
                vodPlayer.setLoop(false);
                vodPlayer.setPlayerView(welcomeVideo);
                vodPlayer.startPlay(localCacheVideoFile.getAbsolutePath());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hiddenWelcome();
            }
        });

    }


    /**
     * Posts keys ["kxyx"] with the given storeId, parses map.kxyx into a list holding at most one
     * {img, url} map, and on the main thread shows the kxyx tile and stores the url when it is
     * non-empty; otherwise the tile is made INVISIBLE, which keeps its space in the layout. Stream
     * errors are only logged and leave the tile's visibility unchanged.
     */
    private void loadKxyxData(String storeId) {
        try {
            //开心游戏传递storeId
            Map<String, Object> paramsMap = new HashMap<>();
            List<String> keys = new ArrayList<>();
            keys.add("kxyx");
            paramsMap.put("keys", keys);
            paramsMap.put("storeId", storeId);
            Log.i("lln", "json==" + JSON.toJSON(paramsMap));
            URLEntity urlEntity = URLManager.getURL("getcircleurl1001", paramsMap);
            LogUtils.logDebugTag(TAG, "加载开心游戏：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The network call runs on the io scheduler, the parsing on computation, and the view
            // updates on the main thread.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<HashMap<String, String>>>() {
                        @Override
                        public List<HashMap<String, String>> apply(String response) throws Exception {
                            Log.i("lln", "开心游戏返回报文：" + response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            List<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
                            // An unsuccessful response yields an empty list, which the consumer
                            // turns into an invisible tile.
                            if (responseEntity.isSuccess()) {
                                // org.json's getJSONObject throws when "map" is missing, which
                                // routes to the error consumer instead of producing an empty list;
                                // optJSONObject on the next line returns null when "kxyx" is
                                // absent or not an object.
                                JSONObject dataObject = responseEntity.getDataJO().getJSONObject("map");
                                if(dataObject != null && dataObject.optJSONObject("kxyx") != null){
                                    JSONObject jsonObject = dataObject.optJSONObject("kxyx") ;
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("img", jsonObject.optString("img"));
                                    hashMap.put("url", jsonObject.optString("url"));
                                    resultData.add(hashMap);
                                }
                            }
                            return resultData;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BabyHomeActivity20.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<HashMap<String, String>>>() {
                        @Override
                        public void accept(List<HashMap<String, String>> hashMaps) throws Exception {
                            if (hashMaps.size() > 0 && !TextUtils.isEmpty(hashMaps.get(0).get("url"))) {
                                llKxyy.setVisibility(View.VISIBLE);
                                kxyxUrl = hashMaps.get(0).get("url");
                                Log.i("lln", "开心游戏url==" + kxyxUrl);
                            } else {
                                llKxyy.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //错误处理
                            Log.i("lln", "rx开心游戏错误==" + throwable.getMessage());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "错误==" + e.getMessage());
        }
    }

    /**
     * Each onNext replaces dataMap wholesale, so a Baby_Home_BABY_SHOW entry inserted earlier by
     * loadVideoList disappears if the new map lacks it and comes back, appended last, on the next
     * resume. The Disposable passed to onSubscribe is not kept.
     */
    private void loadTemplateData() {
        TemplateManager.loadTemplateData(activityContext, "video", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> someData) {
                LogUtils.logDebugTag(TAG, "宝宝星球楼层：-onNext " + someData.size() + " " + SystemClock.uptimeMillis());
                dataMap.clear();
                dataMap.putAll(someData);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On error only a log entry is written, so the list keeps whatever it showed
                // before.
                LogUtils.logErrorTag(TAG, "宝宝星球楼层：-onError " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Fetches the video list, maps it through UGCVideoFunction, and wraps at most the first four
     * results in a Baby_Home_BABY_SHOW floor; seven results give subList(0, 4), which is entries 0
     * to 3, while three results are all kept. An empty or null result leaves dataMap untouched.
     */
    private void loadVideoList() {
        Map<String, Object> params = new HashMap<>();
        params.put("currentIndex", "0");
        params.put("channel", "1");
        try {
            URLEntity urlEntity = URLManager.getURL("ugc1007", params);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new UGCVideoFunction()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(resultData -> {

                if (resultData != null && resultData.size() > 0) {
                    TemplateEntity babyShowTemplateEntity = new TemplateEntity();
                    if (resultData.size() > 4) {
                        babyShowTemplateEntity.setBabyShowEntity(resultData.subList(0, 4));
                    } else {
                        babyShowTemplateEntity.setBabyShowEntity(resultData);
                    }
                    babyShowTemplateEntity.setTempCode("Baby_Home_BABY_SHOW");
                    // put replaces an existing baby-show floor in place or appends a new one after
                    // the template floors.
                    dataMap.put("Baby_Home_BABY_SHOW", new RVItemEntity("Baby_Home_BABY_SHOW", babyShowTemplateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }
            }, (throwable -> {
                // On error the key is mapped to null without rebuilding dataSource or notifying
                // the adapter, so the visible list only changes at the next convertDataSource.
                dataMap.put("Baby_Home_BABY_SHOW", null);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The order is to hide the welcome layout, release the video, then check whether the add-baby
     * window is needed; it is reached from onCreate and from the player's event and error paths.
     */
    private void hiddenWelcome() {
        welcomeLayout.setVisibility(View.GONE);
        destoryWelcomeVideo();
        showAddBabyWindow();
    }

    /**
     * 显示添加宝宝界面
     */
    private void showAddBabyWindow() {
        // Opens the window only when none is showing, the user is logged in, and the user has zero
        // babies; a null user entity or baby list throws inside the try and is swallowed, so no
        // window appears.
        try {
            if (babyAddWindow == null || !babyAddWindow.isShowing()) {
                if (LoginManager.isLogined()) {
                    if (UserManager.getUserEntity(LoginManager.getMemberId()).getBabys().size() < 1) {
                        // A new window is created each time and stored so onActivityResult can
                        // forward results to it.
                        babyAddWindow = new BabyAddWindow(activityContext);
                        babyAddWindow.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN thread mode is needed because updateBabySwitch touches views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptAddBabyEvent(AddBabyEvent addBabyEvent) {
        Log.d("BabyPlanet", "添加宝宝事件:" + addBabyEvent.getMessage());
        // Rebuilding the switcher also resets currentBaby to the first baby in the refreshed list.
        updateBabySwitch();
    }

    /**
     * The yzdh tile opens BabyHomeActivity, the bbxc tile opens UGCMainActivity, and the kxyy tile
     * routes kxyxUrl only once it is set. The welcome layer's id falls through to default, so
     * tapping it is only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yzdh:
                BabyHomeActivity.invoke(activityContext);
                break;

            case R.id.ll_bbxc:
                UGCMainActivity.invoke(activityContext);
                break;

            case R.id.ll_kxyy:
                if (!TextUtils.isEmpty(kxyxUrl)) {
                    WebIntentManager.routeURL(activityContext, kxyxUrl);
                }
                break;
            default:
                break;

        }
        // Runs after the switch for every view registered here, including the welcome layer.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
