/*
 * Shows the audio player screen for one course PlayList and routes the user back out of it. The
 * launcher overloads store where the launch came from in the static fields isHomeCom, isPush and
 * comeContext, and pass the PlayList as the "resource" extra. onCreate reads that extra, fills the
 * header and adds an AudioFragment into R.id.container. Back presses, the back key and the header
 * clicks save the list through that fragment and finish, and for home or push launches they reopen
 * DetailsMainActivity for the course. The overridden finish tells the fragment how it is closing
 * before the activity goes away.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.ContantUtils;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AudioActivity extends AppCompatActivity implements View.OnClickListener {
    public PlayList playList;
    public TextView tv_price;
    public TextView tv_title;
    public TextView tv_classhour;
    public ImageView iv_logo;
    public AudioFragment audioFragment;
    public CommentFragment commentFragment;

    /**
     * Static, so shared by every instance and overwritten by each launcher call; finish and the
     * click handlers read the values from the latest launch.
     */
    public static boolean isPush = false;
    public static String isHomeCom = "";          //是否是首页路过

    /**
     * Holds the launching Activity; finish checks its type to choose the argument for
     * audioFragment.onFinish.
     */
    public static Activity comeContext;
    public CardView card_is_bug;

    /**
     * Clears isHomeCom and isPush, and records the launching Activity in comeContext.
     */
    public static void launcher(Activity activity, PlayList fileResource, int requestCode) {
        launcher(activity, fileResource, requestCode, false);
    }

    /**
     * No isHomeCom extra is added here, so initData later sets isHomeCom to null, which every
     * "yes".equals check treats as not coming from home.
     */
    public static void launcher(Activity activity, PlayList fileResource, int requestCode, boolean isPushTo) {
        isHomeCom = "";
        isPush = isPushTo;
        comeContext = activity;
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("resource", fileResource);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launcher(Activity activity, PlayList fileResource, int requestCode, String isCom) {
        isHomeCom = "";
        isHomeCom = isCom;
        isPush = false;
        comeContext = activity;
        Intent intent = new Intent(activity, AudioActivity.class);
        intent.putExtra("resource", fileResource);
        // The extra is needed as well as the static value because initData overwrites isHomeCom
        // from the intent.
        intent.putExtra("isHomeCom", isCom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // onFinish gets true only for a push launch whose launcher was neither MainActivity nor
        // DetailsMainActivity; every other case passes false. audioFragment must already exist,
        // which initView provides.
        if (isPush) {
            if (comeContext instanceof MainActivity || comeContext instanceof DetailsMainActivity) {
                audioFragment.onFinish(false);
            } else {
                audioFragment.onFinish(true);
            }
        } else {
            audioFragment.onFinish(false);
        }

        // Runs on every path through this finish; onFinish() further down skips this whole method.
        audioFragment.showFloatView();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result whatever its requestCode, so each fragment
        // has to filter on the code itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment activeFragment : getSupportFragmentManager().getFragments()) {
                activeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A home launch returns to DetailsMainActivity for the course instead of only closing, and
        // with a null playList that branch does nothing; super.onBackPressed still runs afterwards
        // in both cases.
        if ("yes".equals(isHomeCom)) {
            if (playList != null) {
                finish();
                ContantUtils.isClickPlayView = false;
                DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), true, "");
            }
        } else {
            ContantUtils.isClickPlayView = false;
            finish();
        }
        super.onBackPressed();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Saves the list before any branch, for every click including the buy button, so it is
        // stored before any finish below.
        audioFragment.saveAudioList(playList);
        if (v.getId() == R.id.activity_back) {
            if ("yes".equals(isHomeCom)) {
                if (playList != null) {
                    finish();
                    ContantUtils.isClickPlayView = false;
                    DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), true, "");
                }
            } else {
                ContantUtils.isClickPlayView = false;
                finish();
            }

        } else if (v.getId() == R.id.tv_gouke) {
            toBuyCourse();
        } else if (v.getId() == R.id.tv_more1) {
            // With a push or home launch and a non-null playList, the page closes and
            // DetailsMainActivity reopens; otherwise it only closes. isClickPlayView ends up true
            // for push and plain launches and false for home launches. A null playList on a push
            // or home launch leaves the page open.
            if (isPush) {
                if (playList != null) {
                    finish();
                    ContantUtils.isClickPlayView = true;
                    DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), true, "");
                }

            } else {
                if ("yes".equals(isHomeCom)) {
                    //首页过来的
                    if (playList != null) {
                        finish();
                        ContantUtils.isClickPlayView = false;
                        DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), true, "");
                    }
                } else {
                    //非首页过来的
                    ContantUtils.isClickPlayView = true;
                    finish();
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView because initView reads playList.
        Player.getInstance().closePostVpMini();
        initData();
        initView();

    }

    /**
     * Calls the base finish directly, bypassing the override above, so audioFragment.onFinish and
     * showFloatView are not run.
     */
    public void onFinish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super.onKeyDown: the list is saved, finish
        // runs and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            audioFragment.saveAudioList(playList);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the home-origin flag is cleared; playList keeps the course loaded in onCreate
        // because the new intent is not read.
        isHomeCom = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-enter event on every resume, including returns from payment or details; type
        // and course_source both carry the source type, and total_duration carries
        // getNumOfSongs().
        if (playList != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("course_id", playList.getCourseId());
            map.put("course_name", playList.getCourseName());
            map.put("type", playList.getSourceType()); // 课程来源
            map.put("course_source", playList.getSourceType()); // 课程来源
            map.put("course_class_index", playList.getPlayingIndex());
            map.put("course_class_name", playList.getCourseName());
            map.put("total_duration", playList.getNumOfSongs());
            AnalyticsUtil.logPageEnterWithParams("中台音频AudioActivty", "p_play_xq_audio", AnalyticsUtil.mapToJsonObject(map));
        }

    }

    public void onShowComment(String courseID, boolean canBuy) {
        // A new CommentFragment is built on every call but is attached only when the container is
        // empty or holds another course. Example: calls with A, A, B add A, skip the second call,
        // then replace A with B. The existing fragment is cast to CommentFragment, so the
        // container must hold only those.
        commentFragment = CommentFragment.newInstance(courseID, "2", canBuy);
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.root_view_comment);
        if (f == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.in_right_to_left, 0);
            ft.add(R.id.root_view_comment, commentFragment);
            // commitAllowingStateLoss lets this run after state has been saved without throwing,
            // but the change may then be missing from the saved state.
            ft.commitAllowingStateLoss();
        } else {
            if (courseID.equals(((CommentFragment) f).getCourseId())) {
            } else {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.in_right_to_left, 0);
                ft.replace(R.id.root_view_comment, commentFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        audioFragment.saveAudioList(playList);
    }

    public void onUpComment(String courseID, String isBuy, String price, String is_buy) {
        boolean canBuy;
        // canBuy is true when either purchase flag is "1" or the price rounds to 0.00; for example
        // price "0" formats to "0.00" and grants it. Price must parse as a decimal, because this
        // equalsPrice has no "null" or empty-text check like BuryingPointModel's.
        if ("1".equals(isBuy) || equalsPrice(price, "0.00") || "1".equals(is_buy)) {
            canBuy = true;
        } else {
            canBuy = false;
        }

        onShowComment(courseID, canBuy);
    }

    private void initData() {
        playList = (PlayList) getIntent().getSerializableExtra("resource");
        isHomeCom = getIntent().getStringExtra("isHomeCom");
    }

    private void initView() {
        setContentView(R.layout.activity_audio_aty);
        View title_view = findViewById(R.id.status_bar_view);
        // The spacer view is resized to the status bar height reported by ClickUtils so the header
        // sits below it.
        ClickUtils.setStatusBar(this, true, true);
        int statusHeight = ClickUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        title_view.setLayoutParams(linearParams);
        tv_price = findViewById(R.id.tv_gouke);
        tv_title = findViewById(R.id.tv_coursename);
        tv_classhour = findViewById(R.id.tv_classhours);
        iv_logo = findViewById(R.id.iv_logo);
        card_is_bug = findViewById(R.id.card_is_bug);
        findViewById(R.id.tv_gouke).setOnClickListener(this);
        findViewById(R.id.tv_more1).setOnClickListener(this);

        if (playList != null) {
            tv_title.setText(playList.getCourseName());
            tv_classhour.setText("共" + playList.getSongs().size() + "课节");

            GlideApp.with(this)
                    .load(playList.getCourseImg())
                    .placeholder(R.drawable.bbw_audio_report_default_head)
                    .into(iv_logo);

//           判断  SellType  是1是免费，否  判断课程是否锁住，Y是 不免费，锁住了。  N是不免费，没锁住。
            if ("1".equals(playList.getSellType()) || equalsPrice(playList.getPrice(), "0.00")) {
//                免费课
                card_is_bug.setVisibility(View.GONE);
            } else {
                // For a paid course the buy card stays hidden when getIsAudition() is "N" and is
                // shown for any other value, including null.
                if ("N".equals(playList.getIsAudition())) {
//                    不免费也没锁住课程
                    card_is_bug.setVisibility(View.GONE);
                } else {
//                    锁住课程
                    card_is_bug.setVisibility(View.VISIBLE);
                    // Both branches set the same label; only a line price that is the text "null"
                    // or empty also centers it.
                    if (TextUtils.equals(playList.getLinePrice(), "null") || TextUtils.equals(playList.getLinePrice(), "")) {

                        tv_price.setGravity(Gravity.CENTER);
                        tv_price.setText("立即购买");
                    } else {
                        tv_price.setText("立即购买");
                    }

                }

            }
        }

        // The fragment is added with a plain commit during onCreate, before any state is saved.
        audioFragment = audioFragment.newInstance(playList);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, audioFragment)
                .commit();

        findViewById(R.id.activity_back).setOnClickListener(this);

    }

    private boolean equalsPrice(String salePrice, String targetPrice) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String saPrice = decimalFormat.format(new BigDecimal(salePrice));
        String taPrice = decimalFormat.format(new BigDecimal(targetPrice));
        return saPrice.equals(taPrice);
    }

    /**
     * 去课程订单列表
     */
    private void goToCourseOrder() {
        Intent intent = new Intent(this, CourseOrderListActivity.class);
        startActivity(intent);
    }

    /**
     * 去购买课程
     */
    public void toBuyCourse() {
        // Nothing happens for free courses (sell type "1" or price 0.00). A pending unpaid order
        // (getIsSubmitOrder() "Y") brings up a dialog whose confirm opens the order list;
        // otherwise payment opens with the course fields and page id p_play_xq_audio. playList
        // must be non-null here.
        if (!TextUtils.equals(playList.getSellType(), "1") && !equalsPrice(playList.getPrice(), "0.00")) {
//            弹框提示 是否去结算
            if (TextUtils.equals(playList.getIsSubmitOrder(), "Y")) {
                CustomDialogManager.show(this, CustomDialogManager.TIPS, "", "你有存在未付款的订单，请尽快去付款!", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        goToCourseOrder();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                ConfirmPaymentActivity.startConfirmPaymentActivity(this, playList.getPayType(), playList.getPrice(), playList.getCode(), playList.getSummary(), playList.getIsTeachingAids(), playList.getCourseId(), playList.getCourseName(), playList.getCourseImg(), false, "p_play_xq_audio", "", "", false);
            }
        }
    }
}
