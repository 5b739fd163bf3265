/*
 * Shows three tabs (recommend, theme, all), each backed by its own fragment in one shared
 * container, and switches between them by hiding and showing fragments while restyling the tab
 * text, the status bar and the two icons. On creation it builds or reuses the fragments, wires the
 * click listeners, sets up two horizontal category strips and requests each strip's category list
 * from the network, using a per-flag cache if the request fails. A loaded list goes both to the
 * strip adapter and to the matching fragment's pager, and the "all" list is also posted as a
 * sticky EventBus event. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy. Scroll events it receives slide the tab bar out or back in, using two animations
 * guarded by isAnimating.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.MapCacheBox;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.UGCTabAdapter;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.MainBehaviorEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCFlagFunction;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.result.ActivityResultHelper;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频主类
 */


public class UGCMainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds this activity. Listeners and Rx callbacks use it as the Context and as the lifecycle
     * owner for AutoDispose.
     */
    public UGCMainActivity context;
    public ImageView mBackImage, mMineImage, mRecordImage;
    public RelativeLayout titleLayout;
    public LinearLayout tabLayout;

    public RecyclerView themeRecyclerView;
    public RecyclerView allRecyclerView;

    public TextView recommendText;
    public TextView themeText;
    public TextView allText;
    /**
     * These two flags select the request and the UI branch in getFlagList, and they also serve as
     * the MapCacheBox keys for the cached responses.
     */
    public final String THEMEFLAG = "ugc_zhuti";
    public final String ALLFLAG = "ugc_quanbu";
    /**
     * Start empty and are handed to the strip adapters; fetched data reaches the strips through
     * adapter update calls.
     */
    public List<UGCFlagEntity> themeList;
    public List<UGCFlagEntity> allList;
    public UGCTabAdapter themeAdapter, allAdapter;
    public UGCVideoListFragment recommendFragment;
    public UGCThemeFragment themeFragment;
    public UGCAllFragment allFragment;

    /**
     * Set true when either animation starts and false when it ends, so getScrollDy does not start
     * a second animation while one is running.
     */
    public boolean isAnimating;//是否正在执行动画

    /**
     * popOutAnime hides the tab bar and sets it GONE when it ends; popInAnime sets it VISIBLE when
     * it starts and slides it in.
     */
    public Animation popOutAnime;
    public Animation popInAnime;


    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, UGCMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.ugc_main_activity);
        // The recommend tab is shown first, so the status bar starts in its mode; the theme and
        // all tabs switch to (true, true) in onClick.
        ClickUtils.setStatusBarMode(context, false, true);

        // Registered here and unregistered in onDestroy, so getScrollDy receives MainBehaviorEvent
        // only while the activity is alive.
        EventBus.getDefault().register(context);

        mBackImage = findViewById(R.id.ugc_main_activity_back);

        mMineImage = findViewById(R.id.ugc_main_activity_mine);
        mRecordImage = findViewById(R.id.ugc_main_activity_record);
        recommendText = findViewById(R.id.ugc_main_activity_recommend);
        themeText = findViewById(R.id.ugc_main_activity_theme);
        allText = findViewById(R.id.ugc_main_activity_all);
        themeRecyclerView = findViewById(R.id.ugc_create_activity_recyclerview);
        allRecyclerView = findViewById(R.id.ugc_all_activity_recyclerview);
        titleLayout = findViewById(R.id.ugc_main_activity_top_layout);
        tabLayout = findViewById(R.id.ugc_main_activity_tabs);


        // Top padding equal to the status bar height keeps the title row below the status bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context), 0, 0);


        // The starting look matches the recommend tab: its text is bold and opaque white, and the
        // other two tabs use white at 0x88 alpha.
        TextPaint paint = recommendText.getPaint();

        paint.setFakeBoldText(true);
        recommendText.setTextColor(0xffffffff);
        themeText.setTextColor(0x88ffffff);
        allText.setTextColor(0x88ffffff);
        // Uses the same tags as the add calls below, so the FragmentManager finds the fragments it
        // restored after recreation.
        recommendFragment = (UGCVideoListFragment) getSupportFragmentManager().findFragmentByTag("ugc_recommend");
        themeFragment = (UGCThemeFragment) getSupportFragmentManager().findFragmentByTag("ugc_theme");
        allFragment = (UGCAllFragment) getSupportFragmentManager().findFragmentByTag("ugc_all");
        if (recommendFragment != null && themeFragment != null && allFragment != null) {
            // Fragments restored from saved state are reused and reset to the recommend tab.
            getSupportFragmentManager().beginTransaction().hide(themeFragment).hide(allFragment).show(recommendFragment).commit();
        } else {
        // All three fragments share one container and only recommend is shown, so switching tabs
        // is a hide/show without recreating any fragment.
        recommendFragment = UGCVideoListFragment.newInstance();
        themeFragment = UGCThemeFragment.newInstance();
        allFragment = UGCAllFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ugc_main_activity_support_fragment, themeFragment, "ugc_theme")
                .hide(themeFragment)
                .add(R.id.ugc_main_activity_support_fragment, allFragment, "ugc_all")
                .hide(allFragment)
                .add(R.id.ugc_main_activity_support_fragment, recommendFragment, "ugc_recommend")
                .show(recommendFragment)
                .commit();
        }
        mBackImage.setOnClickListener(this);
        recommendText.setOnClickListener(this);
        themeText.setOnClickListener(this);
        mRecordImage.setOnClickListener(context);
        mMineImage.setOnClickListener(context);
        allText.setOnClickListener(this);
        // Both init calls start network requests whose callbacks use themeFragment and
        // allFragment, so those must already be assigned above.
        initThemeTitleView();
        initAllTitleView();

        /*******************动画显示*******************/
        popOutAnime = AnimationUtils.loadAnimation(context, R.anim.ugc_pop_out);
        // fillAfter keeps each animation's end state on the tab bar after it finishes, instead of
        // snapping back.
        popInAnime = AnimationUtils.loadAnimation(context, R.anim.ugc_pop_in);
        popInAnime.setFillAfter(true);
        popOutAnime.setFillAfter(true);
        popOutAnime.setFillBefore(false);
        popOutAnime.setFillEnabled(true);
        // The bar is set GONE at the end so that getScrollDy sees it as hidden and can later play
        // popInAnime.
        popOutAnime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                tabLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popInAnime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                // VISIBLE is set at the start so the bar can be seen while it slides in.
                tabLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Chooses the endpoint by flag: THEMEFLAG gives ugc1004, ALLFLAG gives ugc1003, and any other
     * flag also gives ugc1004. It posts the request (with the arguments 3 and 200), parses the
     * body with UGCFlagFunction and hands the list to the matching strip and fragment. Failures
     * inside the stream are only logged, and exceptions thrown while building the request are
     * caught below.
     */
    private void getFlagList(String flag) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            URLEntity url;
            if (THEMEFLAG.equals(flag)) {
                url = URLManager.getURL("ugc1004", params);
            } else if (ALLFLAG.equals(flag)) {
                url = URLManager.getURL("ugc1003", params);
            } else {
                url = URLManager.getURL("ugc1004", params);
            }
            AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY));
            // Network result is cached per flag; the cached copy is served as fallback
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams, 3, 200)
                    .doOnNext((Consumer<String>) context -> {
                                MapCacheBox.put(flag, context);
                            }
                    ).onErrorResumeNext(Observable.create((ObservableOnSubscribe<String>) emitter -> {
                emitter.onNext(MapCacheBox.get(flag));
                emitter.onComplete();
            })).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .map(new UGCFlagFunction())
                    .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(context -> {
                        // An empty parsed list leaves the strip and the pager unchanged.
                        if (context.size() > 0) {

                            if (THEMEFLAG.equals(flag)) {
                                themeAdapter.update(context);
                                themeFragment.updatePager(context);
                            } else if (ALLFLAG.equals(flag)) {
                                allAdapter.update(context);
                                allFragment.updatePager(context);

                                UGCFlagEvent ugcFlagEvent = new UGCFlagEvent("将全部分类传递到发布页面");
                                ugcFlagEvent.setList(context);
                                // A sticky post keeps the latest list available to subscribers
                                // that register after this point.
                                EventBus.getDefault().postSticky(ugcFlagEvent);

                            }
                        }
                    }, throwable -> LogUtils.logDebug(throwable.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAllTitleView() {
        allList = new ArrayList<UGCFlagEntity>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        allRecyclerView.setLayoutManager(layoutManager);
        allAdapter = new UGCTabAdapter(allList);
        allRecyclerView.setAdapter(allAdapter);
        // Scrolls the strip by the second callback value minus half the screen width, then opens
        // the same page in the fragment. Example: on a 1080 px screen, dsWidth is 540; a value of
        // 800 scrolls 260 px right, and a value of 300 scrolls 240 px left.
        allAdapter.setClickListener((position, width) -> {
            int x = width;
            int dsWidth = ClickUtils.getScreenWidth(context) / 2;
            int xv = x - dsWidth;
            allRecyclerView.smoothScrollBy(xv, 0);
            allFragment.setPagerFragment(position);
        });
        // The strip stays empty until the asynchronous callback delivers data.
        getFlagList(ALLFLAG);
    }

    private void initThemeTitleView() {
        themeList = new ArrayList<UGCFlagEntity>();
        themeAdapter = new UGCTabAdapter(themeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themeRecyclerView.setLayoutManager(layoutManager);
        themeRecyclerView.setAdapter(themeAdapter);
        // Uses the same centring arithmetic as the all strip, applied to the theme strip and
        // themeFragment.
        themeAdapter.setClickListener((position, width) -> {

            int x = width;
            int dsWidth = ClickUtils.getScreenWidth(context) / 2;
            int xv = x - dsWidth;
            themeRecyclerView.smoothScrollBy(xv, 0);
            themeFragment.setPagerFragment(position);

        });
        getFlagList(THEMEFLAG);
    }


    /**
     * A pos of -1 is ignored. Any other position is marked in the adapter and the strip scrolls to
     * it.
     */
    public void updateAllRecylerView(int pos) {
        if (pos == -1) {
            return;
        }
        allAdapter.upddate(pos);
        allRecyclerView.smoothScrollToPosition(pos);
    }

    /**
     * Same as updateAllRecylerView, but for the theme strip.
     */
    public void updateThemeRecylerView(int pos) {
        if (pos == -1) {
            return;
        }
        themeAdapter.upddate(pos);
        themeRecyclerView.smoothScrollToPosition(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // All three paints are fetched up front because each tab branch sets bold on one tab and
        // clears it on the other two.
        TextPaint recommendPaint = recommendText.getPaint();
        TextPaint themePaint = themeText.getPaint();
        TextPaint allPaint = allText.getPaint();
        switch (v.getId()) {
            case R.id.ugc_main_activity_back:
                context.finish();
                break;
            // The all tab uses dark text, grey icons and status bar mode (true, true), shows
            // allFragment, and leaves only the all strip visible.
            case R.id.ugc_main_activity_all:

                recommendText.setTextColor(0xff666666);
                themeText.setTextColor(0xff666666);
                allText.setTextColor(0xff333333);
                recommendPaint.setFakeBoldText(false);
                themePaint.setFakeBoldText(false);
                allPaint.setFakeBoldText(true);
                ClickUtils.setStatusBarMode(context, true, true);
                mRecordImage.setImageResource(R.drawable.ugc_record_gray_icon);
                mMineImage.setImageResource(R.drawable.ugc_mine_gray_icon);
                getSupportFragmentManager().beginTransaction().hide(recommendFragment).hide(themeFragment).show(allFragment).commit();
                themeRecyclerView.setVisibility(View.GONE);
                allRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.ugc_main_activity_mine:
                // When logged in, my videos opens directly, and the break inside the if ends the
                // case there.
                if (LoginManager.isLogined()){
                    Intent i = new Intent(context, UGCMyVideoActivity.class);
                    startActivity(i);
                    break;
                }
                // When not logged in, a one-key login is tried and its result is handled
                // asynchronously in onResult.
                OneKeyLoginManager.getInstance().oneKeyLogin(context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                    @Override
                    public void onResult(int resultCode) {
                        // SWITCH_LOGIN goes through the login screen and opens my videos only if
                        // the user is logged in afterwards. LOGIN_SUCCESS also opens only when logged in.
                        // Any other code does nothing.
                        if (resultCode == SWITCH_LOGIN) {
                            //跳转到登录界面
                            new ActivityResultHelper(context).start(LoginActivity.class, (requestCode, data) -> {
                                // Login state is checked again because the user may leave the
                                // login screen without logging in.
                                if (LoginManager.isLogined()) {
                                    Intent i = new Intent(context, UGCMyVideoActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else if (resultCode == LOGIN_SUCCESS) {
                            if (LoginManager.isLogined()) {
                                //跳转到我的视频界面
                                Intent i = new Intent(context, UGCMyVideoActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                });
                break;
            // Restores the styling set in onCreate and hides both strips, because the recommend
            // tab has no category strip.
            case R.id.ugc_main_activity_recommend:
                recommendText.setTextColor(0xffffffff);
                themeText.setTextColor(0x88ffffff);
                allText.setTextColor(0x88ffffff);
                recommendPaint.setFakeBoldText(true);
                themePaint.setFakeBoldText(false);
                allPaint.setFakeBoldText(false);
                themeRecyclerView.setVisibility(View.GONE);
                allRecyclerView.setVisibility(View.GONE);
                mRecordImage.setImageResource(2131232209);
                mMineImage.setImageResource(R.drawable.ugc_mine_gray_icon);
                ClickUtils.setStatusBarMode(context, false, true);
                getSupportFragmentManager().beginTransaction().hide(themeFragment).hide(allFragment).show(recommendFragment).commit();
                break;
            case R.id.ugc_main_activity_record:
                // Recording opens without any login check.
                Intent ugcIntent = new Intent(UGCMainActivity.this, UGCRecordActivity.class);
                startActivity(ugcIntent);
                break;

            // Mirrors the all tab, but shows themeFragment and only the theme strip.
            case R.id.ugc_main_activity_theme:
                recommendText.setTextColor(0xff666666);
                themeText.setTextColor(0xff333333);
                allText.setTextColor(0xff666666);
                recommendPaint.setFakeBoldText(false);
                themePaint.setFakeBoldText(true);
                allPaint.setFakeBoldText(false);
                mRecordImage.setImageResource(R.drawable.ugc_record_gray_icon);
                mMineImage.setImageResource(R.drawable.ugc_mine_gray_icon);
                ClickUtils.setStatusBarMode(context, true, true);
                getSupportFragmentManager().beginTransaction().hide(recommendFragment).hide(allFragment).show(themeFragment).commit();
                themeRecyclerView.setVisibility(View.VISIBLE);
                allRecyclerView.setVisibility(View.GONE);
                break;
        }
        // Each click, from every branch, reaches this analytics call after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Hides the bar when it is visible and dy > 10, and shows it when it is GONE and dy < -1; any
     * dy from -1 to 10 does nothing. Example: dy 15 while visible pops it out, and dy -5 while
     * gone pops it in. Visibility is read once, so one event triggers at most one animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScrollDy(MainBehaviorEvent event) {
        int scrollY = event.getDy();
        int visible = tabLayout.getVisibility();
        if (visible == View.VISIBLE) {
            if (scrollY > 10) {
                if (!isAnimating) {
                    tabLayout.startAnimation(popOutAnime);
                }
            }
        }
        if (visible == View.GONE) {
            if (scrollY < -1) {
                if (!isAnimating) {
                    tabLayout.startAnimation(popInAnime);
                }
            }
        }
    }


}
