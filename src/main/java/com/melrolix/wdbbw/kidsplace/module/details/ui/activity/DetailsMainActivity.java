/*
 * Shows one course's detail page and routes the user from it to buying, claiming, gifting, group
 * buying, flash-sale reminders or playing the course. The static fields mCorseId, mSourceType and
 * from are set by a start overload before the activity opens. Every resume reads them in
 * loadDetailsData, which replaces the static mDetailsBeans and calls refreshData, and refreshData
 * ends in initPayView. canRefreshData lets the header, tags and tabs be built only on the first
 * load; later loads only refresh the bottom pay bar and the current tab fragment. Taps on the pay
 * bar reach toBuyCourse, freeToPlay or goToCourse, which open payment, the audio or video player,
 * a web page, or a Cocos course package that is checked, downloaded and installed through mRuntime
 * and the listener fields.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.activity;

import io.reactivex.disposables.Disposable;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.game.CocosGame;
import com.cocos.game.CocosGameRuntime;
import com.flyco.tablayout.CommonTabLayout;
import com.liys.view.LineProView;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UpdateInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CheckUpdateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ValvozaWebActivity;
import com.melrolix.wdbbw.kidsplace.module.cocos.CocosPayData;
import com.melrolix.wdbbw.kidsplace.module.cocos.CoreDetail;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameEnv;
import com.melrolix.wdbbw.kidsplace.module.cocos.LoadingViewFactory;
import com.melrolix.wdbbw.kidsplace.module.cocos.SDKLaunchUtil;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.CourseListAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.GroupsBuyListAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.bean.ChapterBean;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseCocosAi;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsGroupFlashBean;
import com.melrolix.wdbbw.kidsplace.module.details.controller.DetailsController;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsGroupFlashListManager;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsObtainCourseManager;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsRemindMeManager;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsResourceManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.dialog.FlashListDialog;
import com.melrolix.wdbbw.kidsplace.module.details.ui.fragment.CatalogueFragment;
import com.melrolix.wdbbw.kidsplace.module.details.ui.fragment.DetailsFragment;
import com.melrolix.wdbbw.kidsplace.module.details.utils.ContantUtils;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CountDownTimerUtils;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.details.view.DrawableCenterTextView;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.video.VPlayerMiniLayout;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VPMiniEvent;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CommentFragment;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.PushXMLYPlayer;
import com.wanda.ijkplayer.utils.NetworkUtils;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.ToastHelper;
import app.ui.util.DisplayUtil;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity keeps its course state in static fields, so opening another course overwrites them.
 * The back handlers restore them from mCorseChapterId and mCourseSourceType before finishing, so
 * the page below reloads its own course when it resumes.
 */
public class DetailsMainActivity extends AppCompatActivity {

    /**
     * Log tag for every Log and LogUtils call in this class.
     */
    public static final String TAG = "DetailsMainActivity";

    //免费领取Free
    public static final String FREE = "free";
    //销售Sale
    public static final String SALE = "sale";
    //体验ty
    public static final String TY = "ty";

    //详情标题
    public TextView mTextViewDeatilsTitle;
    //已有课程数
    public TextView mTextViewCoursePackCount;
    //tag布局
    public LinearLayout mLinearLayoutTags;
    //课程tab
    public CommonTabLayout mTabLayoutSelected;
    //课程列表
    public RecyclerView mRecyclerViewCourseList;
    //课程背景
    public ImageView mImageViewDetailsBackground;
    //课程详情简述
    public TextView mTextViewDeatilsContent;
    //课程包
    public RelativeLayout mRelativeLayoutCoursePack;

    public AppBarLayout mAppBarLayout;
    public RelativeLayout titleLayout;

    //payView用的
    public RelativeLayout mRLMain;
    public TextView mIvTagType;
    //对应布局
    public LinearLayout mLLdetailsPriceTop;
    public LinearLayout mLLdetailsLowPrice;
    public LinearLayout mTVFreePlay;
    public LinearLayout mPresentPayButton;
    public TextView mTVHighPrice;
    public TextView mTVLowPrice;
    public TextView mTVLinePrice;
    public LinearLayout mLLDetailsPrice;
    public TextView mTVDetailsBuy;
    public FloatLayout mFLPlayer;
    public CustomLoadingView loadingView;
    public VPlayerMiniLayout vPlayerMini;
    public LineProView mLPPro;
    //拼团用的布局
    public FrameLayout mFLDetailsFlash;
    public ImageView mIVFlash;
    public LinearLayout mLLDetailsGroup;
    public TextView mTVDetailsPrice;
    public TextView mTVDetailsLinePrice;
    public TextView mTVDetailsFlashLinePrice;
    public TextView mTVGroupPeoples;
    public LinearLayout mLLDetailsFlashingRemind;
    public TextView mTVDetailsFlashingStart;
    public TextView mTVDetailsFlashingRemind;
    public LinearLayout mLLdetailsFlashingTop;
    public LinearLayout mLLDetailsFlashing;
    public TextView mTVDetailsFlashingText;
    public LinearLayout mLLDetailsTime;
    public TextView mTVTimeHour;
    public TextView mTVTimeMiao;
    public TextView mTVTimeMin;
    public LinearLayout mLLDetailsFlash;
    public TextView mTVDetailsFlashText;
    public DrawableCenterTextView mTVdetailsFlashRemind;
    public LinearLayout mLLDetailsFlashPrice;
    public LinearLayout mLLFlashLeft;
    public TextView mTVFlashLeftPrice;
    public TextView mTVFlashLeftText;
    public LinearLayout mLLFlashRight;
    public TextView mTVFlashRightPrice;
    public TextView mTVFlashRightText;
    public RelativeLayout mRLDetailsGroupBuy;
    public TextView mTVDetails_groups_buy_title;
    public RecyclerView mRvGroupsBuy;
    public LinearLayout mLLGroupsBuyMore;
    public LinearLayout mLLCheckAll;
    public TextView mTVInviteFriend;
    public TextView mTVFreeToGet;
    public LinearLayout mLLFreeToInvite;
    public TextView mTVFreeToInviteText;
    public ImageView mIVFreeGetImg;
    public RelativeLayout mRLDetailsView;


    //返回按钮
    public ImageView mBackButton;
    //分享按钮
    public View mShareButton;
    //赠送按钮
    public ImageButton mPresentButton;

    //列表适配器
    public CourseListAdapter courseListAdapter;
    //拼团列表适配器
    public GroupsBuyListAdapter groupsBuyListAdapter;

    /* 1 音频， 2 视频 */
    public static final String TYPE_AUDIO = "1";
    public static final String TYPE_VIDEO = "2";
    public static final String TYPE_AI = "3";
    /**
     * Compared with DetailsBean.getClassName() through bagType. When they match, the page shows
     * the course-pack list and two tabs, its comments use type "3", and buying opens the pack's
     * first course instead of paying.
     */
    public static final String BIG_COURSE_PACK = "8";

    /*---------------------------------------------------------------------------*/

    //中台课程id
    public static String mCorseId;
    //课程资源来源(ai, maxen, xmly)
    public static String mSourceType;
    //来源页面
    public static String from;
    //返回时记录应该回到最小的id courseId(课程包跳转单体用,单体跳转课程包用.)
    public static String mCorseChapterId = "";
    //返回时记录应该回到最小的id sourceType(课程包跳转单体用,单体跳转课程包用.)
    public static String mCourseSourceType = "";
    //课程信息
    public static DetailsBean mDetailsBeans = new DetailsBean();
    //从哪里进去播放条
    public static boolean isFromAU = false;
    //id(判断是否回到跳转到课程详情)
    public static String isToPlayPage="";
    //拼团逻辑使用的缓存字段
    public String planId;
    /**
     * Read from the intent extras in initData and passed to
     * DetailsResourceManager.loadDetailsData. They stay null unless the seven-argument start put
     * both extras.
     */
    public String activityType;

    /**
     * Holds the loaded bean's class name. refreshData and onTabItemSelected set it, and
     * setTagData, onTabItemSelected and toBuyCourse compare it with BIG_COURSE_PACK. setTagData's
     * titles read it each time they are drawn.
     */
    public String bagType;
    /**
     * Next position used by addView. refreshData sets it to 1 when a type-name chip is shown
     * before the labels, so the label views get a left margin and are read from titles at
     * tagOffset minus one.
     */
    public int tagOffset;

    /**
     * tagsBig serves pack pages and pages that are not special columns. tagsSmall adds the
     * catalogue tab for special columns. setTagData indexes these arrays with its loop counter, so
     * its size argument must not exceed the chosen array's length.
     */
    public String[] tagsBig = {"详情", "评论"};
    public String[] tagsSmall = {"详情", "目录", "评论"};

    /**
     * The fragment now shown in details_fl_tabfragment. Later loads update it in place through
     * setData or setIsComment, so reloading does not recreate it.
     */
    public Fragment frag;
    public ChapterBean chapterBean;
    public Boolean canPlayFree;

    /**
     * Filled by setTagData. refreshData calls setTagData only while canRefreshData is true, so the
     * list is built once per activity instance and never cleared.
     */
    public ArrayList<CustomTabEntity> tabBeans = new ArrayList<>();
    public List<String> tagTitles = new ArrayList<>();
    /**
     * Holds the pack's course list. refreshData replaces it with the bean's courseInfoVoList and
     * hands it to courseListAdapter.setCourseList.
     */
    public List<DetailsBean.CourseInfoVoListBean> mCoursePackList = new ArrayList<>();

    //详情选中位置
    public int mPosition = 0;
    //跳转可到位置
    public int upSitePosition = 0;
    //回退到中台大课程位置
    public int chapterUpSitePosition=0;
    /**
     * chapterUpSitePosition and chapterResUpSitePosition give the chapter and the resource inside
     * that chapter where play starts. goToCourse computes them when the bean has no upSite, and
     * goToZhongTaiCourse reads them in that case.
     */
    public int chapterResUpSitePosition =0;

    /**
     * True until the end of the first refreshData. While true, refreshData builds the tabs, header
     * image, title, tags and summary.
     */
    public Boolean canRefreshData = true;
    /**
     * The free-play click sets this to true. goToAICourse then attaches pay data to the course
     * launch, and the xet branches of goToZhongTaiCourse open a trial URL and clear it.
     */
    public Boolean isFreeToPlay=false;   //是否是免费继续
    //跳转播放的时候返回刷新数据用到的
    public int requestCode=100;

    //悬浮窗移动
    public float posX = 0;
    public int posY = 0;
    public float curPosX = 0;
    public float curPosY = 0;
    /**
     * Set to this in onCreate before initView, because the adapters created there receive it.
     */
    public Activity mContext;
    public boolean isUpdate = false;

    /**
     * Created when the activity is built, so its callbacks run on the main looper. It only drives
     * mProgressCallback.
     */
    public Handler mHandler = new Handler();
    public boolean isPermissionAgree = false;

    /**
     * Stays null until CocosGame.initRuntime succeeds. The ai branches of freeToPlay and
     * initPayView check it first, but the mSdkRunListener methods use it directly.
     */
    public CocosGameRuntime mRuntime;
    public CoreDetail mCoreDetail;
    public String mUserID;
    public String mAppID;
    /**
     * Path of the downloaded package, stored by the download listener's onSuccess and read by
     * handleInstallGame to build the install options.
     */
    public String mGamePackagePath;
    public String mCorePath;
    public String mExtend;
    /**
     * Built in initCocosAI by GameEnv.buildAppOptions. It feeds downloadGamePackage and
     * checkGameVersion, and handleInstallGame copies its app id, hash and version keys into the
     * install options.
     */
    public Bundle mPackageInfo;

    /**
     * Created only in the runtime onSuccess callback, together with mSdkRunListener.
     * AIToDownloadCourse and the download listener call it, so a runtime must be set up before a
     * download can start.
     */
    public SDKLaunchUtil mSDKLaucher;
    /**
     * Never assigned in this class, so false is what reaches SDKLaunchUtil.
     */
    public boolean mIsSdkLaunchTest;


    /**
     * onActivityResult sets this for request code 3000 with RESULT_OK. The next refreshData
     * consumes it once by calling toBuyCourse with the regular price, after the reloaded bean is
     * in place.
     */
    public boolean isFromCocos; // 来源于cocos页面的加入购物车行为

    /**
     * Member id seen on the last reloading resume. It starts as "-1", so the first resume compares
     * unequal to a real member id and refreshes the token when the user is logged in.
     */
    public String latestMember = "-1";

    /**
     * Obtained from CountDownTimerUtils in openCountDownTime. onDestroy cancels it, and its own
     * finish callback cancels it too.
     */
    public CountDownTimerUtils countDownTimer;
    /**
     * Remaining activity time taken from the bean's countDown and used as the timer's
     * millisInFuture, so it is in milliseconds.
     */
    public long groupResidueTime;
    /**
     * Polls once a second until the mini player's playback reports playing, then refreshes the
     * player state once and stops. showPlayer removes it before posting so only one copy runs, and
     * onDestroy removes it.
     */
    public Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            // A null playback also counts as not playing, so polling keeps going until the bound
            // service provides one.
            if (mFLPlayer.getmPlayback()!=null&&mFLPlayer.getmPlayback().isPlaying()) {
                mFLPlayer.refreshState();
                // Clears any other pending post of this runnable so the polling ends.
                mHandler.removeCallbacks(mProgressCallback);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Runs once in onCreate. The extras only exist when the seven-argument start was used with a
     * plan id and activity type that are non-empty and not "null".
     */
    private void initData(){
        Intent intent = getIntent();
        planId = intent.getStringExtra("planId");
        activityType = intent.getStringExtra("activityType");
    }

    /**
     * Fills the flash-sale bar for activityType "1". When remindMe is "2" the sale is running: the
     * price button reads "立即秒杀" and the countdown starts. Otherwise the split bar shows the
     * activity price on the left as not started and the regular price on the right as a single
     * purchase.
     */
    private void initFlashPayView() {
        mLLDetailsFlashing.setVisibility(View.GONE);
        mIVFlash.setImageResource(R.mipmap.details_flash_icon);
        initGroupFlashPrice(mDetailsBeans.getActivityPrice(), R.dimen.px_36, mTVDetailsPrice);
        mLLDetailsGroup.setVisibility(View.GONE);
        mTVDetailsFlashLinePrice.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags, so strike-through and anti-aliasing are the only
        // flags left on this view.
        mTVDetailsFlashLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTVDetailsFlashLinePrice.setText("¥" + mDetailsBeans.getPrice());
        // For activityType "1", refreshGroupRemindButtonState ignores this argument and reads the
        // bean's remindMe itself.
        refreshGroupRemindButtonState(mDetailsBeans.getRemindMe());
        mTVDetailsFlashText.setText(mDetailsBeans.getShowTime());

        if (!mDetailsBeans.getRemindMe().equals("2")) {
            String price = mDetailsBeans.getActivityPrice();
            String linePrice = mDetailsBeans.getPrice();
            mLLDetailsPrice.setVisibility(View.GONE);
            mLLDetailsFlashPrice.setVisibility(View.VISIBLE);
            initGroupFlashPrice(price, R.dimen.px_36, mTVFlashLeftPrice);
            mTVFlashLeftText.setText("秒杀活动未开始");
            initGroupFlashPrice(linePrice, R.dimen.px_36, mTVFlashRightPrice);
            mTVFlashRightText.setText("单独购买");
        } else {
            mLLDetailsFlashing.setVisibility(View.VISIBLE);
            mLLDetailsPrice.setVisibility(View.VISIBLE);
            mLLDetailsFlashPrice.setVisibility(View.GONE);
            mTVDetailsBuy.setText("立即秒杀");
            mTVDetailsFlashingText.setText("限时秒杀中");
            openCountDownTime();
        }
    }

    /**
     * Shows the group-buy list only while the activity runs (remindMe "2") and the bean has at
     * least one group. An empty groupNo means the user is in no group, so the title invites
     * joining and shows "view all". Otherwise the title shows the user's own group with an invite
     * button. Then it fetches page "0" with size "2".
     */
    private void initGroupFlashList() {
        if (mDetailsBeans.getRemindMe().equals("2")&&mDetailsBeans.getGroups() != null && mDetailsBeans.getGroups().size() > 0) {
            mRLDetailsGroupBuy.setVisibility(View.VISIBLE);
            if (mDetailsBeans.getGroupNo().isEmpty()) {
                mTVDetails_groups_buy_title.setText("这些人刚刚拼团成功，可参与拼团");
                mLLCheckAll.setVisibility(View.VISIBLE);
                mTVInviteFriend.setVisibility(View.GONE);
            } else {
                mTVDetails_groups_buy_title.setText("我正在进行中的拼团");
                mLLCheckAll.setVisibility(View.GONE);
                mTVInviteFriend.setVisibility(View.VISIBLE);
            }
            refreshGroupFlashListData("0", "2");
        } else {
            mRLDetailsGroupBuy.setVisibility(View.GONE);
        }
    }

    public List<DetailsGroupFlashBean.DataListBean> dataGroupList = new ArrayList<>();//拼团列表

    /**
     * Errors and completion are ignored, so a failed request leaves the adapter's previous rows in
     * place.
     */
    private void refreshGroupFlashListData(String pageIndex, String pageSize) {
        DetailsGroupFlashListManager.ObtainGroupFlashListData((AppCompatActivity) mContext, mDetailsBeans.getCode(), pageIndex, pageSize, new Observer<DetailsGroupFlashBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DetailsGroupFlashBean detailsGroupFlashBean) {
                // Replaces the list reference. The group item click listener reads dataGroupList
                // by position, so it must be the same list the adapter was just given.
                dataGroupList = detailsGroupFlashBean.getDataList();
                if (dataGroupList != null && dataGroupList.size() > 0) {
                    for (int i = 0; i < dataGroupList.size(); i++) {
                        long residueTime = dataGroupList.get(i).getCountdown();
                        // Negative countdowns are clamped to zero before the adapter sees them:
                        // -500 becomes 0, while 90000 stays 90000.
                        dataGroupList.get(i).setTotalTime(residueTime <= 0 ? 0 : residueTime);
                    }
                }
                groupsBuyListAdapter.setNewDataAndClear(dataGroupList, mDetailsBeans.getGroupNo());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Fills the group-buy bar for activityType "0". The header shows the activity price, an "N人团"
     * size (3 gives "3人团") and a struck regular price. Before the start, the left button shows the
     * activity price as not started and the right one the regular price. While running, the left
     * button is the regular single purchase, and the right one opens a new group at the activity
     * price, or shows "邀请好友" when the user already has a group.
     */
    private void initGroupFlashPayView() {
        mIVFlash.setImageResource(R.mipmap.details_group_flash_icon);
        initGroupFlashPrice(mDetailsBeans.getActivityPrice(), R.dimen.px_36, mTVDetailsPrice);
        mLLDetailsGroup.setVisibility(View.VISIBLE);
        mTVDetailsFlashLinePrice.setVisibility(View.GONE);
        mTVGroupPeoples.setText(mDetailsBeans.getGroupPersonQty() + "人团");
        mTVDetailsLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTVDetailsLinePrice.setText("¥" + mDetailsBeans.getPrice());
        mLLDetailsFlashing.setVisibility(View.VISIBLE);
        mLLDetailsFlashingRemind.setVisibility(View.VISIBLE);
        mLLdetailsFlashingTop.setVisibility(View.GONE);
        mTVDetailsFlashingStart.setText(mDetailsBeans.getShowTime());

        // A remindMe of "2" (running) leaves the remind button as it is, since that row is hidden
        // in the running branch below.
        if(mDetailsBeans.getRemindMe().equals("0")){
            refreshGroupRemindButtonState("0");
        }else if(mDetailsBeans.getRemindMe().equals("1")){
            refreshGroupRemindButtonState("1");
        }
        mLLDetailsPrice.setVisibility(View.GONE);
        mLLDetailsFlashPrice.setVisibility(View.VISIBLE);
        String left;
        String right;
        // This default is only kept on the running path. The not-started path overwrites it.
        String leftTextBottom = "单独购买";
        String rightTextBottom;
        if (!mDetailsBeans.getRemindMe().equals("2")) {
            left = mDetailsBeans.getActivityPrice();
            right = mDetailsBeans.getPrice();
            leftTextBottom = "拼团活动未开始";
            rightTextBottom = "单独购买";
        }else {
            mLLDetailsFlashingRemind.setVisibility(View.GONE);
            mLLdetailsFlashingTop.setVisibility(View.VISIBLE);
            left = mDetailsBeans.getPrice();
            openCountDownTime();
            if (mDetailsBeans.getGroupNo().equals("")) {
                right = mDetailsBeans.getActivityPrice();
                mTVDetailsFlashingText.setText("限时拼团中");
                rightTextBottom = "我要开团";
            } else {
                rightTextBottom = "完成我的拼团";
                right = "邀请好友";
            }
        }
        initGroupFlashPrice(left, R.dimen.px_36, mTVFlashLeftPrice);
        mTVFlashLeftText.setText(leftTextBottom);
        // "邀请好友" marks the invite case. Both right texts are then plain text at px_32 converted to
        // sp, not the "¥" price span. The right button's click handler checks groupNo on its own.
        if (right.equals("邀请好友")){
            mTVFlashRightPrice.setTextSize(DisplayUtil.px2sp(mContext,getResources().getDimension(R.dimen.px_32)));
            mTVFlashRightPrice.setText(right);
            mTVFlashRightText.setTextSize(DisplayUtil.px2sp(mContext,getResources().getDimension(R.dimen.px_32)));
            mTVFlashRightText.setText(rightTextBottom);
        }else {
            mTVFlashRightText.setText(rightTextBottom);
            initGroupFlashPrice(right, R.dimen.px_36, mTVFlashRightPrice);
        }
    }

    /**
     * Shows the timer row, but starts a timer only when activityTime is non-empty and countDown is
     * above zero. Each tick writes the hour, minute and second strings. On finish it cancels and
     * reloads the details, so the page moves to the activity's next state without user action.
     */
    private void openCountDownTime() {
        mLLDetailsTime.setVisibility(View.VISIBLE);
        if (!mDetailsBeans.getActivityTime().isEmpty()) {
            groupResidueTime = 0;
            SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            groupResidueTime = mDetailsBeans.getCountDown();
            if (groupResidueTime > 0) {
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.setCountDownInterval(1000)
                        .setMillisInFuture(groupResidueTime)
                        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                            @Override
                            public void onTick(long l, String hour, String minute, String second) {
                                mTVTimeHour.setText(hour);
                                mTVTimeMin.setText(minute);
                                mTVTimeMiao.setText(second);
                            }
                        })
                        .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                            @Override
                            public void onFinish() {
                                countDownTimer.cancel();
                                loadDetailsData();
                            }
                        })
                        .start();
            }
        }
    }


    /**
     * Prefixes "¥" and sizes only that first character to the given dimension, leaving the digits
     * at the view's own size. For example, "9.90" becomes "¥9.90" with the span over index 0 to 1.
     * A null value shows as "¥null".
     */
    private void initGroupFlashPrice(String value, int fontSize, TextView view) {
        // The parameter arrives as a dimension resource id and is replaced here by its pixel size.
        fontSize = (int) this.getResources().getDimension(fontSize);
        SpannableString spannableString = new SpannableString("¥" + value);
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);
    }

    /**
     * initView must run before initListener, because the listeners attach to the adapters and
     * views it creates. The first data load happens in onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_main);
        mContext = this;
        // Registered here and unregistered in onDestroy, so changeVPlayerMini receives events for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        ContantUtils.isReversal = false;

        initView();

        initData();

        initListener();
    }

    private void initListener() {
        // Before opening the tapped course, the pack's id and source type are saved into the
        // static back pair. Then a new instance of this activity is started, and start overwrites
        // mCorseId and mSourceType.
        courseListAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDetailsBeans.getCourseInfoVoList() != null){
                    mCorseChapterId = mCorseId;                         // 课程包的id
                    mCourseSourceType = mSourceType;                    // 课程包的sourceType

                    start(DetailsMainActivity.this,
                            mDetailsBeans.getCourseInfoVoList().get(position).getId(),
                            mDetailsBeans.getCourseInfoVoList().get(position).getSourceType(), "p_course_xq");
                }
            }
        });
        mTabLayoutSelected.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                onTabItemSelected(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Logs the page leave with the course id, falling back to the saved pack id, then restores
        // the statics from the back pair. The detail page below resumes with its own course,
        // because onResume reloads from mCorseId.
        mBackButton.setOnClickListener(v -> {
            Map map = new HashMap();
            map.put("from", from);
            if(!ToolUtil.isEmpty(mCorseId)){
                map.put("course_id", mCorseId);
            }else{
                map.put("course_id", mCorseChapterId);
            }
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logPageLeaveWithParams("课程详情首页埋点","p_course_xq",apiObject);
            mCorseId=mCorseChapterId;
            mSourceType=mCourseSourceType;
            finish();
        });
        mShareButton.setOnClickListener(v -> {
            shareDetails("detail-kczt");

            Map map = new HashMap();
            map.put("course_id", mCorseId);
            if (mDetailsBeans != null) {
                map.put("course_name", mDetailsBeans.getName());
                map.put("course_price", mDetailsBeans.getPrice());
            }
            map.put("course_source", mSourceType);
            map.put("share_type", "wx");
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logWidgetClick("分享埋点", "p_course_xq", "e_course_xq_share", apiObject);

        });
        // The main buy button picks the price and withGroup code. A running flash sale
        // (activityType "1" with remindMe "2") sends the activity price with "3". activityType "3"
        // sends the activity price with "4". Everything else, including group-buy pages, sends the
        // regular price with an empty code.
        mLLDetailsPrice.setOnClickListener(v -> {
            if(mDetailsBeans.getActivityType().equals("1")&&mDetailsBeans.getRemindMe().equals("2")){
                toBuyCourse(mDetailsBeans.getActivityPrice(), "3", "");
            }else if(mDetailsBeans.getActivityType().equals("3")){
                toBuyCourse(mDetailsBeans.getActivityPrice(), "4", "");
            }else {
                toBuyCourse(mDetailsBeans.getPrice(), "", "");
            }
        });
        mTVFreePlay.setOnClickListener(v -> {
            // The flag is set before freeToPlay runs so goToAICourse and the xet branches see it.
            // It is cleared only in those xet branches.
            isFreeToPlay = true;
            freeToPlay();

            Map map = new HashMap();
            map.put("course_id", mCorseId);
            if (mDetailsBeans != null) {
                map.put("course_name", mDetailsBeans.getName());
                map.put("course_price", mDetailsBeans.getPrice());
            }
            map.put("course_source", mSourceType);
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logWidgetClick("免费体验埋点", "p_course_xq", "e_course_xq_free_learn", apiObject);
        });

        mPresentButton.setOnClickListener(v -> {
            goToPayPresent();
        });
        mPresentPayButton.setOnClickListener(v -> {
            goToPayPresent();
        });
        mLLGroupsBuyMore.setOnClickListener(v -> {
                // IsUserLogin also returns false for a fast repeated tap, so the dialog opens at
                // most once for a double tap.
                if (IsUserLogin()){
                    FlashListDialog dialog = new FlashListDialog();
                    dialog.setDetailsData(mDetailsBeans);
                    dialog.showNow(getSupportFragmentManager(),"");
                }
        });
        groupsBuyListAdapter.setOnItemClickListener(new GroupsBuyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Joins the tapped group at the activity price with withGroup "2" and that group's
                // id. This relies on dataGroupList matching the adapter's positions.
                toBuyCourse(mDetailsBeans.getActivityPrice(), "2", dataGroupList.get(position).getId());
            }
        });
        mTVdetailsFlashRemind.setOnClickListener(v -> {
                if (IsUserLogin()){
                    loadRemindMe();
                }
        });
        mTVDetailsFlashingRemind.setOnClickListener(v -> {
            if (IsUserLogin()){
                loadRemindMe();
            }
        });
        // Before the activity starts this only shows a toast. While it runs, it buys at the
        // regular price with no group.
        mLLFlashLeft.setOnClickListener(v -> {
                if (!mDetailsBeans.getRemindMe().equals("2")){
                    Toast.makeText(mContext,"活动暂未开始,请耐心等待~",Toast.LENGTH_SHORT).show();
                }else {
                    toBuyCourse(mDetailsBeans.getPrice(), "", "");
                }
        });
        // Before the start, the right button buys at the regular price. While running, a user with
        // a groupNo shares the group, and anyone else opens a new group at the activity price with
        // withGroup "1".
        mLLFlashRight.setOnClickListener(v -> {
                if (!mDetailsBeans.getRemindMe().equals("2")){
                    toBuyCourse(mDetailsBeans.getPrice(), "", "");
                }else {
                    if (!mDetailsBeans.getGroupNo().isEmpty()){
                        shareDetails("course_group_share");
                    }else {
                        toBuyCourse(mDetailsBeans.getActivityPrice(), "1", "");
                    }
                }
        });
        groupsBuyListAdapter.setOnItemTimeOverListener(new GroupsBuyListAdapter.OnItemTimeOverListener() {
            @Override
            public void onItemTimeOver() {
                // When a group's countdown runs out, the whole group area is rebuilt and page "0"
                // is fetched again.
                initGroupFlashList();
            }
        });
        mTVInviteFriend.setOnClickListener(v -> {
            shareDetails("course_group_share");
        });
        mTVFreeToGet.setOnClickListener(v -> {
                if (IsUserLogin()){
                    WebIntentManager.routeURL(mContext, mDetailsBeans.getJumpUrl());
                }
        });
    }

    /**
     * Logs the tab click with a one-based index (position 0 is sent as "1") and swaps the tab
     * fragment. Position 0 shows the details text. Position 1 shows the catalogue for a special
     * column that is not a pack, and comments otherwise. Position 2 shows comments. Any other
     * position leaves frag null and skips the transaction.
     */
    private void onTabItemSelected(int position) {
        Map map = new HashMap();
        //tab第几个选项被点击
        map.put("index", String.valueOf(position+1));
        //tab名字
        map.put("name", tabBeans.get(position).getTabTitle());
        //课程ID
        map.put("course_id", mCorseId);
        if (mDetailsBeans != null) {
            //课程名称
            map.put("course_name", mDetailsBeans.getName());
            //课程价格
            map.put("course_price", mDetailsBeans.getPrice());
        }
        //课程来源类型
        map.put("course_source", mSourceType);
        JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
        AnalyticsUtil.logWidgetClick("标签点击埋点", "p_course_xq", "e_course_xq_tab", apiObject);

        mPosition = position;
        frag = null;
        switch (position) {
            case 0:
                frag = new DetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("courseContent", mDetailsBeans.getContent());
                //设置Fragment Arguments
                frag.setArguments(bundle);
                break;
            case 1:
                // This test matches the one setTagData uses to choose tagsSmall, so the catalogue
                // appears only when the middle tab title is the catalogue.
                if (TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")&&!TextUtils.equals(bagType, BIG_COURSE_PACK)){
                    frag = new CatalogueFragment();
                    ((CatalogueFragment)frag).setmDetailsBean(mDetailsBeans);
                }else {
                    Boolean isComment = freeToComment();
                    // bagType is refreshed from the current bean so packs get comment type "3" and
                    // other courses get TYPE_AUDIO.
                    bagType = mDetailsBeans.getClassName();
                    if (TextUtils.equals(bagType, BIG_COURSE_PACK)) {
                        frag = CommentFragment.newInstance(mDetailsBeans.getId(), "3", isComment);
                    } else {
                        frag = CommentFragment.newInstance(mDetailsBeans.getId(), TYPE_AUDIO, isComment);
                    }
                }
                break;
            case 2:
                Boolean isComment = freeToComment();
                bagType = mDetailsBeans.getClassName();
                if (TextUtils.equals(bagType, BIG_COURSE_PACK)) {
                    frag = CommentFragment.newInstance(mDetailsBeans.getId(), "3", isComment);
                } else {
                    frag = CommentFragment.newInstance(mDetailsBeans.getId(), TYPE_AUDIO, isComment);
                }
                break;
        }
        if (frag != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.details_fl_tabfragment, frag).commit();
        }
    }

    //设置标签数据
    private void setTagData(int size) {
        for (int i = 0; i < size; i++) {
            int finalI = i;
            CustomTabEntity tabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    if(TextUtils.equals(bagType, "8")||!TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")){
                        return tagsBig[finalI];
                    } else return tagsSmall[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            tabBeans.add(tabEntity);
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only event code 200 with a play list fills and
     * shows the mini player; a null event or any other event hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeVPlayerMini(VPMiniEvent event) {
        if (event!=null&&event.getEventCode()==200&&event.getPlayList() != null) {
            vPlayerMini.setMiniData(event.getPlayList());
            vPlayerMini.setHidden(false);
        } else {
            vPlayerMini.setHidden(true);
        }
    }

    /**
     * Returns "" only when the shared bean is null, which loadDetailsData can cause if the request
     * delivers null.
     */
    public String getBIgType() {
        if (mDetailsBeans != null) {
            return mDetailsBeans.getClassName();
        }
        return "";
    }

    //微信分享
    private void shareDetails(String type) {
        String users = "";
        if (mDetailsBeans.getGroups() != null && mDetailsBeans.getGroups().size() > 0) {
            users = String.valueOf(Integer.valueOf(mDetailsBeans.getGroupPersonQty()) - Integer.valueOf(mDetailsBeans.getGroups().get(0).getJoinedPersonQty()));
        } else {
            users = "0";
        }
        String price;
        if (type.equals("course_group_share")) {
            price = mDetailsBeans.getActivityPrice();
        } else {
            price = mDetailsBeans.getPrice();
        }
        CourseRouter.invokeShareNew((AppCompatActivity) mContext, mDetailsBeans.getParams(), type, mDetailsBeans.getParams1(), mDetailsBeans.getName(),
                mDetailsBeans.getSummary(), mDetailsBeans.getSmallImg(), users, price, mDetailsBeans.getName());
    }

    //判断购买方式
    public void toBuyCourse(String value, String withGroup, String groupNo) {
        if(IsUserLogin()){
            if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                if (TextUtils.equals(bagType, BIG_COURSE_PACK)){
                    start(DetailsMainActivity.this,
                            mDetailsBeans.getCourseInfoVoList().get(0).getId(),
                            mDetailsBeans.getCourseInfoVoList().get(0).getSourceType(), "P_COURSE_XQ");
                }else {
                    // Chooses the action from the buy button's current text, which initPayView,
                    // paidUIChange and the package listeners set. Texts such as "立即购买" or a
                    // download percentage match neither branch, so tapping them here does nothing.
                    if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "下载课程") || TextUtils.equals(mTVDetailsBuy.getText().toString(), "重新下载")||TextUtils.equals(mTVDetailsBuy.getText().toString(), "更新课程")) {
                        AIToDownloadCourse(true);
                    } else if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "去上课")) {
                        goToCourse(SALE);
                    }
                }
            } else if (equalsPrice(mDetailsBeans.getPrice(), "0.00")) {
                if (TextUtils.equals(mDetailsBeans.getIsDrow(), "Y")) {
                    if (mDetailsBeans != null){
                        AnalyticsUtil.logClickReceive(mDetailsBeans.getName(),"course",
                                mDetailsBeans.getId(),
                                mDetailsBeans.getSourceType());
                    }
                    loadCanPlayFree();
                } else {
                    if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "下载课程") || TextUtils.equals(mTVDetailsBuy.getText().toString(), "重新下载")) {
                        AIToDownloadCourse(true);
                    } else if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "去上课")) {
                        goToCourse(FREE);
                    }
                }
            } else {
                Map map = new HashMap();
                map.put("course_id", mCorseId);
                if (mDetailsBeans != null) {
                    map.put("course_name", mDetailsBeans.getName());
                    map.put("course_price", mDetailsBeans.getPrice());
                }
                map.put("course_source", mSourceType);
                JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
                AnalyticsUtil.logWidgetClick("购买埋点", "p_course_xq", "e_course_xq_buy", apiObject);
                if (mDetailsBeans != null && !TextUtils.isEmpty(mDetailsBeans.getId())
                        && !TextUtils.isEmpty(mDetailsBeans.getName())
                        && !TextUtils.isEmpty(mDetailsBeans.getPrice())) {
                    AnalyticsUtil.logQuickBuyClick("点击立即购买",
                            "course", mDetailsBeans.getId(),
                            mDetailsBeans.getName(),
                            Double.parseDouble(mDetailsBeans.getPrice()));
                }

                if (TextUtils.equals(mDetailsBeans.getIsSubmitOrder(), "Y")) {
                    CustomDialogManager.show(this, CustomDialogManager.TIPS, "", "你有存在未付款的订单，请尽快去付款!", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            goToCourseOrder();
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                } else if (!mDetailsBeans.getGroupNo().equals("null") && !mDetailsBeans.getGroupNo().equals("")) {
                    CustomDialogManager.show(this, CustomDialogManager.TIPS, "", "此商品您有正在拼团中的订单", "", "我知道了", "查看正在拼团的订单", new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                           goToCourseOrder();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    CustomDialogManager.setOKTextSize(DisplayUtil.px2sp(DetailsMainActivity.this.mContext,getResources().getDimension(R.dimen.px_30)));

                } else {
                    // The false after the image means an ordinary purchase. goToPayPresent passes
                    // true here for a gift order.
                    ConfirmPaymentActivity.startConfirmPaymentActivity(
                            this,
                            mDetailsBeans.getPayType(),
                            value,
                            mDetailsBeans.getCode(),
                            mDetailsBeans.getSummary(),
                            mDetailsBeans.getIsTeachingAids(),
                            mDetailsBeans.getId(),
                            mDetailsBeans.getName(),
                            mDetailsBeans.getSmallImg(),
                            false,
                            "p_course_xq",
                            withGroup,
                            groupNo,
                            false
                    );
                }
            }
        }
    }

    //查询是否是免费了
    private void loadCanPlayFree(){
        DetailsObtainCourseManager.ObtainCourseStaus(DetailsMainActivity.this, mDetailsBeans.getId() ,new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                loadDetailsData();
                ToastHelper.show(mContext, "领取成功", 0);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.show(mContext, "领取失败，请等会再试哦～", 0);
                LogUtils.logErrorTag(TAG, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //判断用户是否可评论
    private Boolean freeToComment() {
        if (LoginManager.isLogined()) {
            if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                return true;
            } else {
                if (equalsPrice(mDetailsBeans.getPrice(), "0.00")&&!TextUtils.equals(mDetailsBeans.getIsDrow(), "Y")) {
                    return true;
                }
            }
        }
        return false;
    }

    //免费体验
    private void freeToPlay() {
        if (LoginManager.isLogined()) {
            if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                goToCourse(SALE);
            } else {
                if (equalsPrice(mDetailsBeans.getPrice(), "0.00")) {
                    if (!TextUtils.equals(mDetailsBeans.getIsDrow(), "Y")) {
                        if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "下载课程") || TextUtils.equals(mTVDetailsBuy.getText().toString(), "重新下载")) {
                            AIToDownloadCourse(true);
                        } else if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "去上课")) {
                            goToCourse(FREE);
                        }
                    }

                } else {
                    if (TextUtils.equals(mDetailsBeans.getIsAudition(), "Y")) {
                        if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "下载课程") || TextUtils.equals(mTVDetailsBuy.getText().toString(), "重新下载") || TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
                            if (TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
                                if (mRuntime != null) {
                                    // Installed packages are found under
                                    // files/app/<app_id>/<version_code>. An existing app folder
                                    // without the version folder downloads with isUpdate false,
                                    // and a missing app folder downloads with isUpdate true.
                                    // Nothing happens while mRuntime is still null.
                                    File appFile = new File(getFilesDir(), "app/" + mDetailsBeans.getCourseJump().getApp_id());
                                    if (appFile.exists()) {
                                        File versionFile = new File(appFile, mDetailsBeans.getCourseJump().getVersion_code());
                                        if (versionFile.exists()) {
                                            goToCourse(TY);  // 去上课
                                        }else {
                                            AIToDownloadCourse(false);
                                        }
                                    }else {
                                        AIToDownloadCourse(true);
                                    }
                                }
                            }
                        } else if (TextUtils.equals(mTVDetailsBuy.getText().toString(), "去上课") || TextUtils.equals(mDetailsBeans.getIsAudition(), "Y")) {
                            goToCourse(TY);
                        }
                    } else {
                        Toast.makeText(mContext, "请购买课程", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            OneKeyLoginManager.getInstance().oneKeyLogin(this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int resultCode) {
                    // Only the SWITCH_LOGIN result opens LoginActivity; other results are not
                    // handled here.
                    if (resultCode == SWITCH_LOGIN) {
                        Intent intent = new Intent(DetailsMainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    //申请权限后下载AI课程
    private void AIToDownloadCourse(boolean isUpdate) {
        // The download starts only from the permission callback. The flag set there makes the
        // onResume after a permission dialog skip its reload. isUpdate is stored for the download analytics (0 when true, 1
        // when false). On Wi-Fi the download starts at once. On mobile data it waits for
        // confirmation, and with no network it only shows a toast. mSDKLaucher must already be set
        // by initCocosAI.
        new RxPermissions(DetailsMainActivity.this)
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    isPermissionAgree = true;
                    // The version gate runs first, so an app below the configured version shows
                    // the update dialog and never starts the download.
                    if (!appVersionNeedDown()) {
                        checkUpdate();
                    } else {
                        this.isUpdate = isUpdate;
                        if (mDetailsBeans != null) {
                            AnalyticsUtil.logAiCourseDownloadStart(mDetailsBeans.getName(), mDetailsBeans.getId(), isUpdate ? 0 : 1);
                        }
                        if (NetworkUtils.isWifiConnected(mContext)) {
                            mSDKLaucher.handleGameDownLoad();
                        } else if (NetworkUtils.getMobileDataState(mContext, null)) {
                            CustomDialogManager.show(this, CustomDialogManager.TIPS, "", "此课程的课程包已更新，您当前正在使用数据流量访问,请确认是否更新课程包。", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                                @Override
                                public void ok() {
                                    mSDKLaucher.handleGameDownLoad();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            ToastHelper.show(mContext, "请开启网络连接", 0);
                        }
                    }
                    // This body runs whether or not permission.granted is true; the result is only
                    // logged.
                    Log.i("cxw","权限名称:"+permission.name+",申请结果:"+permission.granted);
                });
    }

    /**
     * Returns true only for a logged-in user on a click that is not too fast. A fast click returns
     * false without any login prompt. When one-key login reports SWITCH_LOGIN, the regular login screen
     * opens.
     */
    private boolean IsUserLogin(){
        if (!ClickUtils.isFastClick()) {
            if(LoginManager.isLogined()){
                return true;
            }else {
                OneKeyLoginManager.getInstance().oneKeyLogin(this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == SWITCH_LOGIN) {
                            Intent intent = new Intent(DetailsMainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
        return false;
    }

    //跳正式课程
    private void goToCourse(String type) {
        if (TextUtils.equals("null", mDetailsBeans.getUpSite() )|| TextUtils.equals("", mDetailsBeans.getUpSite())) {
            upSitePosition = 0;
            chapterUpSitePosition=0;
            chapterResUpSitePosition =0;
            if (!TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                if (TextUtils.equals(mDetailsBeans.getSellType(), "0")) {
                    if (TextUtils.equals(mDetailsBeans.getChapterState(), "1")) {

                        if (mDetailsBeans.getChapterInfoVoList() != null && mDetailsBeans.getChapterInfoVoList().size() > 0) {
                            // The label lets the inner loop exit both loops once a playable
                            // resource is found.
                            chapterLoop:
                            for (int i = 0; i < mDetailsBeans.getChapterInfoVoList().size(); i++) {
                                if (mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size() > 0) {
                                    for (int j = 0; j < mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                                        if (TextUtils.equals(mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j).getState(), "1")) {
                                            upSitePosition += j;
                                            chapterResUpSitePosition = j;
                                            // chapterUpSitePosition was reset to zero above, so
                                            // this stores i. For example, chapter sizes 3 and 2
                                            // with the first state "1" at chapter 1, resource 0
                                            // give upSitePosition 3 and chapter 1, resource 0.
                                            chapterUpSitePosition = i+chapterUpSitePosition;
                                            break chapterLoop;
                                        }
                                    }
                                    // A chapter with no playable resource adds its whole size, so
                                    // the flattened index skips past it. Chapters with empty lists
                                    // add nothing.
                                    upSitePosition += mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                                }
                            }
                        }
                    } else if (TextUtils.equals(mDetailsBeans.getChapterState(), "2")) {
                        if (mDetailsBeans.getResourceInfoVoList() != null && mDetailsBeans.getResourceInfoVoList().size() > 0) {
                            for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                                if (TextUtils.equals(mDetailsBeans.getResourceInfoVoList().get(i).getState(), "1")) {
                                    upSitePosition += i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            chapterUpSitePosition=0;
            upSitePosition = 0;
            // "c_r" becomes the sum of the sizes of the chapters before c, plus r. For example,
            // "2_1" with sizes 3 and 4 gives 8. A split that does not give two parts leaves both
            // values at 0, and non-numeric parts throw NumberFormatException.
            String[] splits = mDetailsBeans.getUpSite().split("_");
            if (splits != null && splits.length == 2) {
                if (Integer.valueOf(splits[0]) != 0) {
                    for (int i = 0; i < Integer.valueOf(splits[0]); i++) {
                        if (mDetailsBeans.getChapterInfoVoList() != null && mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList() != null && mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size() != 0) {
                            upSitePosition += mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size();
                        }
                    }
                    chapterUpSitePosition = Integer.valueOf(splits[0]);
                    upSitePosition += Integer.valueOf(splits[1]);
                } else {
                    upSitePosition += Integer.valueOf(splits[1]);
                }
            }
        }

        // ai courses request permissions and open through goToAICourse, which applies the version
        // gate. maxen closes the mini player and calls goToMaxen. xmly needs a skuId other than
        // "null" and opens at upSitePosition. Every other source goes to goToZhongTaiCourse.
        if (TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
            LogUtils.logErrorTag(TAG, "跳转ai播放页");
            closeMiniPlayer();
            new RxPermissions(DetailsMainActivity.this)
                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        isPermissionAgree = true;
                        goToAICourse();
                        Log.i("cxw","权限名称:"+permission.name+",申请结果:"+permission.granted);
                    });
        } else if (TextUtils.equals(mDetailsBeans.getSourceType(), "maxen")) {
            LogUtils.logErrorTag(TAG, "跳转maxen播放页");
            closeMiniPlayer();
            goToMaxen();
        } else if (TextUtils.equals(mDetailsBeans.getSourceType(), "xmly")) {
            LogUtils.logErrorTag(TAG, "跳转xmly播放页");
            if(!TextUtils.equals(mDetailsBeans.getCourseJump().getSkuId(), "null")){
                closeMiniPlayer();
                PushXMLYPlayer.loginXMLYSDK(this,null,mDetailsBeans.getCourseJump().getSkuId(),mDetailsBeans.getName(),"",upSitePosition,true,0);
            }
        } else {
            goToZhongTaiCourse();
        }
    }

    //跳转到上课列表
    private void goToCourseOrder(){
        startActivity(new Intent(DetailsMainActivity.this, CourseOrderListActivity.class));
    }

    //转赠
    private void goToPayPresent(){
        if (!ClickUtils.isFastClick()) {
            Map map = new HashMap();
            map.put("course_id", mCorseId);
            map.put("course_name", mDetailsBeans.getName());
            map.put("course_price", mDetailsBeans.getPrice());
            map.put("course_source", mSourceType);
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logWidgetClick("转赠","p_course_xq","e_course_xq_present_friends",apiObject);
            if (LoginManager.isLogined()) {
                if (TextUtils.equals(mDetailsBeans.getIsPresentOrder(), "Y")) {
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
                    ConfirmPaymentActivity.startConfirmPaymentActivity(
                            this,
                            mDetailsBeans.getPayType(),
                            mDetailsBeans.getPrice(),
                            mDetailsBeans.getCode(),
                            mDetailsBeans.getSummary(),
                            mDetailsBeans.getIsTeachingAids(),
                            mDetailsBeans.getId(),
                            mDetailsBeans.getName(),
                            mDetailsBeans.getSmallImg(),
                            true,
                            "p_course_xq",
                            "","",
                            false
                    );
                }
            } else {
                OneKeyLoginManager.getInstance().oneKeyLogin(this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == SWITCH_LOGIN) {
                            Intent intent = new Intent(DetailsMainActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    //跳转AI页面
    private void goToAICourse() {
        if (!appVersionNeedDown()){
            checkUpdate();
        }else {
            CourseCocosAi courseCocosAi = new CourseCocosAi();
            courseCocosAi.setApp_id(mDetailsBeans.getCourseJump().getApp_id());
            courseCocosAi.setCourseH5Url(mDetailsBeans.getCourseJump().getCourseH5Url());
            courseCocosAi.setDownload_url(mDetailsBeans.getCourseJump().getDownload());
            courseCocosAi.setHash(mDetailsBeans.getCourseJump().getHash());
            courseCocosAi.setName(mDetailsBeans.getCourseJump().getName());
            courseCocosAi.setOrientation(mDetailsBeans.getCourseJump().getMode());
            courseCocosAi.setSmallImg(mDetailsBeans.getCourseJump().getSmallImg());
            courseCocosAi.setVersion_code(mDetailsBeans.getCourseJump().getVersion_code());
            courseCocosAi.setCourseId(mCorseId);
            if (isFreeToPlay) { // 为免费体验,需要传付费信息过去
                CocosPayData mCocosPayData = new CocosPayData();
                mCocosPayData.setPayType(mDetailsBeans.getPayType());
                mCocosPayData.setPrice(mDetailsBeans.getPrice());
                mCocosPayData.setCode(mDetailsBeans.getCode());
                mCocosPayData.setSummary(mDetailsBeans.getSummary());
                mCocosPayData.setIsTeachingAids(mDetailsBeans.getIsTeachingAids());
                mCocosPayData.setCourseId(mDetailsBeans.getId());
                mCocosPayData.setCourseName(mDetailsBeans.getName());
                mCocosPayData.setCourseImg(mDetailsBeans.getSmallImg());
                mCocosPayData.setPresent(false);
                mCocosPayData.setPage_id("p_course_xq");
                mCocosPayData.setWithGroup("");
                mCocosPayData.setGroupNo("");
                courseCocosAi.setPayData(mCocosPayData);
            }
            if (mDetailsBeans != null) {
                AnalyticsUtil.logGoToClass(mDetailsBeans.getName(), mDetailsBeans.getId());
            }
            CourseRouter.invokeCocosAI(this, courseCocosAi);
        }
    }

    /**
     * Compares the fixed "4.5.2" with a three-part config part by part and returns true when 4.5.2
     * is equal or newer. For example, config "4.3.0" gives true at the second part, "4.6.0" gives
     * false, and "4.5.2" gives true. An empty, "null" or non-three-part config returns false, and
     * every caller treats false by showing the update dialog.
     */
    private boolean appVersionNeedDown(){
        String appVersionConfig = mDetailsBeans.getCourseJump().getVersionConfig();
        if (appVersionConfig.equals("null")||appVersionConfig.equals("")){
            return false;
        }else {
            String versionConfig[] = appVersionConfig.split("\\.");
            String currentVersionName = "4.5.2";
            String currentV[] = currentVersionName.split("\\.");
            if (versionConfig.length == 3){   //版本号只有三位需要判断
                for (int i = 0; i < versionConfig.length; i++) {
                    if(Integer.valueOf(currentV[i]) > Integer.valueOf(versionConfig[i])){
                        return true;
                    }else if(Integer.valueOf(currentV[i]) == Integer.valueOf(versionConfig[i])){
                        if (i == 2){   //三位都相等时返回true
                            return true;
                        }
                    }else if(Integer.valueOf(currentV[i]) < Integer.valueOf(versionConfig[i])){  //当前版本小于配置里的版本返回false
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog has only an OK button. OK asks CheckUpdateManager for update info and starts
     * updateVersion with its download URL; errors there are ignored.
     */
    private void checkUpdate() {
        CustomDialogManager.show(mContext, CustomDialogManager.SUCCESS, "", "app版本过低,请前往应用市场更新乐园app",
                "", "", "确定",
                new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        CheckUpdateManager.checkUpdate((AppCompatActivity) mContext, new Observer<UpdateInfoEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(UpdateInfoEntity updateInfoEntity) {
                                CheckUpdateManager.updateVersion((AppCompatActivity) mContext, updateInfoEntity.getDownloadUrl());
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    //跳转中台课程
    private void goToZhongTaiCourse() {
        LogUtils.logErrorTag(TAG, "跳转中台播放页");

        PlayList playList = packageBeanToCourse();

        if (TextUtils.equals(mDetailsBeans.getChapterState(), "1")) { //大章节
            if (TextUtils.equals("null", mDetailsBeans.getUpSite() ) || TextUtils.equals("", mDetailsBeans.getUpSite()) ) { //没有最后一次播放信息
                if (mDetailsBeans.getChapterInfoVoList() != null && mDetailsBeans.getChapterInfoVoList().size() > 0) {
                    // These positions come from goToCourse, which must run first; it does, because
                    // this method is only reached from there.
                    DetailsBean.ChapterInfoVoListBean chapterBean = mDetailsBeans.getChapterInfoVoList().get(chapterUpSitePosition);
                    String resourcesType = chapterBean.getResourceInfoVoList().get(chapterResUpSitePosition).getResourcesType();
                    String state = chapterBean.getResourceInfoVoList().get(chapterResUpSitePosition).getState();
                    if (TextUtils.equals(mDetailsBeans.getSellType(), "0")) {
                        if (TextUtils.equals(state, "1")) {
                            goToVideoOrAudio(playList, resourcesType);
                        }
                    } else if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                        goToVideoOrAudio(playList, resourcesType);
                    }
                }
            } else if (mDetailsBeans.getChapterInfoVoList() != null && mDetailsBeans.getChapterInfoVoList().size() > 0) {   //有最后一次的播放信息
                String[] splits = mDetailsBeans.getUpSite().split("_");
                if (splits != null && splits.length == 2) {
                    DetailsBean.ChapterInfoVoListBean chapterBean = mDetailsBeans.getChapterInfoVoList().get(Integer.valueOf(splits[0]));
                    String resourcesType = chapterBean.getResourceInfoVoList().get(Integer.valueOf(splits[1])).getResourcesType();
                    String state = chapterBean.getResourceInfoVoList().get(Integer.valueOf(splits[1])).getState();
                    if (TextUtils.equals(mDetailsBeans.getSellType(), "0")) {
                        if (TextUtils.equals(state, "1")) {
                            goToVideoOrAudio(playList, resourcesType);
                        }
                    } else if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                        goToVideoOrAudio(playList, resourcesType);
                    }
                }
            }
        } else if (TextUtils.equals(mDetailsBeans.getChapterState(), "2")) {
            if (TextUtils.equals("null", mDetailsBeans.getUpSite()) || TextUtils.equals("", mDetailsBeans.getUpSite())) { //没有最后一次播放信息
                if (mDetailsBeans.getResourceInfoVoList() != null && mDetailsBeans.getResourceInfoVoList().size() > 0) {
                    String resourcesType = mDetailsBeans.getResourceInfoVoList().get(upSitePosition).getResourcesType();
                    String state = mDetailsBeans.getResourceInfoVoList().get(upSitePosition).getState();
                    if (TextUtils.equals(mDetailsBeans.getSellType(), "0")) {
                        if (TextUtils.equals(state, "1")) {
                            // xet courses open in a web page instead of the player. Free play
                            // opens the trial URL of the first resource with state "1" and clears
                            // the flag; otherwise the course's xetUrl opens.
                            if (TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
                                if (isFreeToPlay) {
                                    for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                                        if (TextUtils.equals(mDetailsBeans.getResourceInfoVoList().get(i).getState(), "1")) {
                                            isFreeToPlay = false;
                                            ValvozaWebActivity.invoke(this, mDetailsBeans.getResourceInfoVoList().get(i).getAuditionUrl());
                                            break;
                                        }
                                    }
                                } else {
                                    ValvozaWebActivity.invoke(this, mDetailsBeans.getCourseJump().getXetUrl());
                                }
                            } else {
                                goToVideoOrAudio(playList, resourcesType);
                            }
                        }
                    } else if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                        if (TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
                            if (isFreeToPlay) {
                                for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                                    if (TextUtils.equals(mDetailsBeans.getResourceInfoVoList().get(i).getState(), "1")) {
                                        isFreeToPlay = false;
                                        ValvozaWebActivity.invoke(this, mDetailsBeans.getResourceInfoVoList().get(i).getAuditionUrl());
                                        break;
                                    }
                                }
                            } else {
                                ValvozaWebActivity.invoke(this, mDetailsBeans.getCourseJump().getXetUrl());
                            }
                        } else {
                            goToVideoOrAudio(playList, resourcesType);
                        }
                    }
                }
            } else { //有最后一次的播放信息
                String[] splits = mDetailsBeans.getUpSite().split("_");
                if (splits != null && splits.length == 2) {
                    if (mDetailsBeans.getResourceInfoVoList() != null && mDetailsBeans.getResourceInfoVoList().size() > 0) {
                        String resourcesType = mDetailsBeans.getResourceInfoVoList().get(Integer.valueOf(splits[1])).getResourcesType();
                        String state = mDetailsBeans.getResourceInfoVoList().get(Integer.valueOf(splits[1])).getState();
                        if (TextUtils.equals(mDetailsBeans.getSellType(), "0")) {
                            if (TextUtils.equals(state, "1")) {
                                if (TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
                                    if (isFreeToPlay) {
                                        for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                                            if (TextUtils.equals(mDetailsBeans.getResourceInfoVoList().get(i).getState(), "1")) {
                                                isFreeToPlay = false;
                                                ValvozaWebActivity.invoke(this, mDetailsBeans.getResourceInfoVoList().get(i).getAuditionUrl());
                                                break;
                                            }
                                        }
                                    } else {
                                        ValvozaWebActivity.invoke(this, mDetailsBeans.getCourseJump().getXetUrl());
                                    }
                                } else {
                                    goToVideoOrAudio(playList, resourcesType);
                                }
                            }
                        } else if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                            if (TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
                                if (isFreeToPlay) {
                                    for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                                        if (TextUtils.equals(mDetailsBeans.getResourceInfoVoList().get(i).getState(), "1")) {
                                            isFreeToPlay = false;
                                            ValvozaWebActivity.invoke(this, mDetailsBeans.getResourceInfoVoList().get(i).getAuditionUrl());
                                            break;
                                        }
                                    }
                                } else {
                                    ValvozaWebActivity.invoke(this, mDetailsBeans.getCourseJump().getXetUrl());
                                }
                            } else {
                                goToVideoOrAudio(playList, resourcesType);
                            }
                        }
                    }
                }
            }
        }
    }

    //中台课程
    private void goToVideoOrAudio(PlayList playList, String resourcesType) {
        if (TextUtils.equals(resourcesType, "1")) {
            AudioActivity.launcher(this, playList, requestCode);
        } else if (TextUtils.equals(resourcesType, "2")) {
            closeMiniPlayer();
            CourseVideoPlayActivity.invokePlayActivity(DetailsMainActivity.this, playList);
        }
    }

    //Maxen课程
    private void goToMaxen() {
    }

    private void closeMiniPlayer(){
        if (mFLPlayer != null) {
            mFLPlayer.hide(false);
        }
    }

    private void _prepareGameError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /***********************cocos***************************************/
    private void initCocosAI() {
        if (mDetailsBeans.getCourseJump() != null) {
            if (!appVersionNeedDown()){
                checkUpdate();
            }else {
                mUserID = LoginManager.getMemberId();
                mAppID = mDetailsBeans.getCourseJump().getApp_id();
                String downLoadUrl = mDetailsBeans.getCourseJump().getDownload();
                String hash = mDetailsBeans.getCourseJump().getHash();
                String version = mDetailsBeans.getCourseJump().getVersion_code();
                Log.i("lln", "version==" + version);
                mExtend = mDetailsBeans.getCourseJump().getName();
                mPackageInfo = GameEnv.buildAppOptions(mAppID,version
                        , downLoadUrl,hash);
                CocosGame.initRuntime(this, mUserID, GameEnv.buildRuntimeOptions(this), new CocosGameRuntime.RuntimeInitializeListener() {
                    @Override
                    public void onFailure(Throwable th) {
                        Log.e(TAG, "initRuntime onFailure:", th);
                    }

                    @Override
                    public void onSuccess(CocosGameRuntime runtime) {
                        mRuntime = runtime;
                        mSDKLaucher = new SDKLaunchUtil(mSdkRunListener, mIsSdkLaunchTest);
                        Log.d(TAG, "initRuntime onSuccess");
                        if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
                            initPayView();
                        }
                    }
                });
            }
        }

    }

    //整理播放列表数据
    private ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> changeData() {
        ArrayList<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> resultInfoVoLists = new ArrayList<>();
        if (TextUtils.equals("1", mDetailsBeans.getChapterState())){   //大章节
            for (int i = 0; i < mDetailsBeans.getChapterInfoVoList().size(); i++) {
                for (int j = 0; j < mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().size(); j++) {
                    resultInfoVoLists.add(mDetailsBeans.getChapterInfoVoList().get(i).getResourceInfoVoList().get(j));
                }
            }
        }else {
            if (mDetailsBeans.getResourceInfoVoList() != null){
                for (int i = 0; i < mDetailsBeans.getResourceInfoVoList().size(); i++) {
                    DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean mResourceInfoVoListBean
                            = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
                    mResourceInfoVoListBean.setTencentId(mDetailsBeans.getResourceInfoVoList().get(i).getTencentId());
                    mResourceInfoVoListBean.setId(mDetailsBeans.getResourceInfoVoList().get(i).getId());
                    mResourceInfoVoListBean.setResourseName(mDetailsBeans.getResourceInfoVoList().get(i).getResourseName());
                    mResourceInfoVoListBean.setState(mDetailsBeans.getResourceInfoVoList().get(i).getState());
                    mResourceInfoVoListBean.setImgUrl(mDetailsBeans.getResourceInfoVoList().get(i).getImgUrl());
                    mResourceInfoVoListBean.setResourcesType(mDetailsBeans.getResourceInfoVoList().get(i).getResourcesType());
                    mResourceInfoVoListBean.setResourcesUrl(mDetailsBeans.getResourceInfoVoList().get(i).getResourcesUrl());
                    mResourceInfoVoListBean.setCurrentPlay(mDetailsBeans.getResourceInfoVoList().get(i).getCurrentPlay());
                    mResourceInfoVoListBean.setImgState(mDetailsBeans.getResourceInfoVoList().get(i).getImgState());
                    mResourceInfoVoListBean.setTotalTime(mDetailsBeans.getResourceInfoVoList().get(i).getTotalTime());
                    mResourceInfoVoListBean.setViceTitle(mDetailsBeans.getResourceInfoVoList().get(i).getViceTitle());
                    resultInfoVoLists.add(mResourceInfoVoListBean);
                }
            }
        }
        return resultInfoVoLists;
    }


    //获取Course
    private PlayList packageBeanToCourse() {
        PlayList playList = new PlayList();
        playList.setSourceType(mDetailsBeans.getSourceType());
        playList.setCourseImg(mDetailsBeans.getSmallImg());
        playList.setCourseName(mDetailsBeans.getName());
        playList.setCourseId(mDetailsBeans.getId());
        playList.setPlayingIndex(upSitePosition);
        playList.setSongs(changeData());
        playList.setActivityType(mDetailsBeans.getActivityType());
        playList.setIsAudition(mDetailsBeans.getIsAudition());
        playList.setPrice(mDetailsBeans.getPrice());
        playList.setLinePrice(mDetailsBeans.getLinePrice());
        playList.setCode(mDetailsBeans.getCode());
        playList.setIsSubmitOrder(mDetailsBeans.getIsSubmitOrder());
        playList.setSellType(mDetailsBeans.getSellType());
        playList.setSummary(mDetailsBeans.getSummary());
        playList.setPayType(mDetailsBeans.getPayType());
        playList.setIsTeachingAids(mDetailsBeans.getIsTeachingAids());
        playList.setIsDrow(mDetailsBeans.getIsDrow());
        return playList;
    }

    /**
     * Progress hides free play, shows the progress bar and locks the buy button. Failure turns the
     * button into "重新下载", which the click paths map to a download with isUpdate true. Success
     * stores the path and starts the install. Both outcomes are logged with the saved isUpdate
     * flag.
     */
    public final CocosGameRuntime.PackageDownloadListener mGamePackageDownloadListener
            = new CocosGameRuntime.PackageDownloadListener() {
        @Override
        public void onDownloadProgress(long downloadBytes, long totalBytes) {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadProgress");
            mTVFreePlay.setVisibility(View.GONE);
            float result = (float) downloadBytes / totalBytes;
            BigDecimal bigDecimal = new BigDecimal(result);
            // The ratio is rounded to two places and shown as a whole percent. For example, 512 of
            // 1024 bytes gives 0.50, shown as "下载中(50%)". totalBytes must be above zero, since a
            // zero total gives NaN or infinity, which the BigDecimal constructor rejects. The buy
            // button stays unclickable until the download fails or the install ends.
            String percent = "下载中(" + (int) (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100.0) + "%)";
            mLPPro.setVisibility(View.VISIBLE);
            mLPPro.setMaxProgress(totalBytes);
            mLPPro.setProgress(downloadBytes);
            mLLDetailsPrice.setClickable(false);
            mTVDetailsBuy.setText(percent);
        }

        @Override
        public void onDownloadRetry(int retryTime) {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadRetry: " + retryTime);
        }

        @Override
        public void onDownloadStart() {
            Log.d(TAG, "mGamePackageDownloadListener.onDownloadStart");
        }

        @Override
        public void onFailure(Throwable th) {
            mLPPro.setVisibility(View.GONE);
            Log.e(TAG, "mGamePackageDownloadListener.onFailure:", th);
            // The failure format string receives the Throwable itself, so its toString text ends
            // up in the toast and the log message.
            String message = String.format(Locale.US, getString(R.string.failure_download_format),
                    th);
            _prepareGameError(message);
            paidUIChange("重新下载");
            mLLDetailsPrice.setClickable(true);
            if(mDetailsBeans != null){
                AnalyticsUtil.logAiCourseDownloadResult(mDetailsBeans.getName(),mDetailsBeans.getId(),isUpdate ? 0 : 1,false,message);
            }
        }

        @Override
        public void onSuccess(String filePath) {
            Log.d(TAG, "mGamePackageDownloadListener.onSuccess");
            mLPPro.setVisibility(View.GONE);
            mGamePackagePath = filePath;
            //开始安装游戏
            mSDKLaucher.handleInstallGame();
            if(mDetailsBeans != null){
                AnalyticsUtil.logAiCourseDownloadResult(mDetailsBeans.getName(),mDetailsBeans.getId(),isUpdate ? 0 : 1,true,"");
            }
        }
    };

    /**
     * The button stays locked through the install. Success unlocks it, labels it "去上课" and opens
     * the course at once through goToAICourse. For a paid, unbought course with a trial, it first
     * shows free play and relabels the button "立即购买". Failure only shows a toast and unlocks the
     * button.
     */
    public final CocosGameRuntime.PackageInstallListener mGamePackageInstallListener
            = new CocosGameRuntime.PackageInstallListener() {
        @Override
        public void onFailure(Throwable th) {
            Log.e(TAG, "mGamePackageInstallListener.onFailure:", th);
            String message = String.format(Locale.US, getString(R.string.failure_install_format),
                    th);
            _prepareGameError(message);
            mLLDetailsPrice.setClickable(true);
        }

        @Override
        public void onInstallStart() {
            mTVDetailsBuy.setText("正在安装...");
            Log.d(TAG, "mGamePackageInstallListener.onInstallStart");
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageInstallListener.onSuccess");
            mLLDetailsPrice.setBackgroundResource(R.mipmap.shape_tag_vplay_bg);
            mLLDetailsPrice.setClickable(true); // 恢复button
            mTVFreePlay.setVisibility(View.GONE);
            mTVDetailsBuy.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            mTVDetailsBuy.setText("去上课");
            // Special columns from any source other than xet hide the whole buy area, since their
            // lessons open from the catalogue tab.
            if (TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")&&!TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
                mTVDetailsBuy.setVisibility(View.GONE);
                mLLDetailsPrice.setVisibility(View.GONE);
                mPresentPayButton.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(mDetailsBeans.getIsPresentCourse(), "Y")) {
                    mPresentPayButton.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.equals(mDetailsBeans.getSellType(), "1") && !equalsPrice(mDetailsBeans.getPrice(), "0.00")) {
                if (TextUtils.equals(mDetailsBeans.getIsAudition(), "Y")) {
                    mTVFreePlay.setVisibility(View.VISIBLE);
                    mTVDetailsBuy.setText("立即购买");
                } else {
                    mTVFreePlay.setVisibility(View.GONE);
                }
            }
            goToAICourse();  // 主动跳转
        }
    };

    /**
     * Used when no app folder exists yet. A failed check labels the button "下载课程", and success
     * labels it "去上课".
     */
    public final CocosGameRuntime.PackageCheckVersionListener mGamePackageCheckListener
            = new CocosGameRuntime.PackageCheckVersionListener() {
        @Override
        public void onCheckVersionStart(Bundle args) {
            Log.d(TAG, "mGamePackageCheckListener.onCheckVersionStart");
        }

        @Override
        public void onFailure(Throwable th) {
            Log.e(TAG, "mGamePackageCheckListener.onFailure:", th);
            paidUIChange("下载课程");
        }

        @Override
        public void onSuccess() {
            Log.d(TAG, "mGamePackageCheckListener.onSuccess");
            paidUIChange("去上课");
        }
    };

    /**
     * The bridge handed to SDKLaunchUtil. Only cancel, game download, game install and
     * setLaunchTest do anything; the other callbacks are empty. Download and install use mRuntime
     * directly, so they need a completed runtime init.
     */
    public LoadingViewFactory.SDKTestLaunchListener mSdkRunListener
            = new LoadingViewFactory.SDKTestLaunchListener() {
        @Override
        public void handleCancelCorePackageRequest() {
            mRuntime.cancelCorePackageRequest();
        }

        @Override
        public void handleCancelGamePackageRequest() {
            mRuntime.cancelGamePackageRequest();
        }

        @Override
        public void handleCheckCoreVersion() {
        }

        @Override
        public void handleCheckGameVersion() {
        }

        @Override
        public void handleCoreDownLoad() {
        }

        @Override
        public void handleGameDownLoad() {
            mRuntime.downloadGamePackage(mPackageInfo, mGamePackageDownloadListener);
        }

        @Override
        public void handleInstallCore() {
        }

        @Override
        public void handleInstallGame() {
            // The install options take the app id, hash and version that were packed into
            // mPackageInfo, plus mExtend and the path from the download.
            Bundle options = new Bundle();
            options.putString("rt_game_package_app_id",
                    mPackageInfo.getString("rt_game_package_app_id"));
            options.putString("rt_game_package_extend_data", mExtend);
            options.putString("rt_game_package_hash",
                    mPackageInfo.getString("rt_game_package_hash"));
            options.putString("rt_game_package_path",
                    mGamePackagePath);
            options.putString("rt_game_package_version",
                    mPackageInfo.getString("rt_game_package_version"));
            mRuntime.installGamePackage(options, mGamePackageInstallListener);
        }

        @Override
        public void handleInstallSubpackage(String installPath) {
        }

        @Override
        public void handleRunGame() {
        }

        @Override
        public void handleUninstallCore() {
        }

        @Override
        public void handleUninstallGame() {
        }

        @Override
        public void setLaunchTest(boolean isLaunchTest) {
            mSDKLaucher.setLaunchTest(isLaunchTest);
        }
    };

    /**
     * Turns the bar into one centred button with the given label and hides free play and the price
     * row. Special columns not from xet hide the buy area. Otherwise the gift button is shown when
     * the course allows gifts, and it is not hidden when gifts are not allowed.
     */
    private void paidUIChange(String value){
        mTVFreePlay.setVisibility(View.GONE);
        mLLdetailsPriceTop.setVisibility(View.GONE);
        mTVDetailsBuy.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        mTVDetailsBuy.setText(value);
        if (TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")&&!TextUtils.equals(mDetailsBeans.getSourceType(), "xet")) {
            mTVDetailsBuy.setVisibility(View.GONE);
            mLLDetailsPrice.setVisibility(View.GONE);
            mPresentPayButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(mDetailsBeans.getIsPresentCourse(), "Y")) {
                mPresentPayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds every view and builds both lists. Both adapters receive the list objects held in the
     * fields. The floating player is initialised, bound to its service and hidden until showPlayer
     * runs on resume.
     */
    private void initView() {
        loadingView = findViewById(R.id.loading_view);
        loadingView.setWhiteBackgroundColor(Color.WHITE);
        loadingView.setElevation(20);
        mTabLayoutSelected = findViewById(R.id.details_tl_tab);
        mLinearLayoutTags = findViewById(R.id.details_ll_tags);
        mRecyclerViewCourseList = findViewById(R.id.di_rv_course_list);
        mImageViewDetailsBackground = findViewById(R.id.details_iv_background);
        mTextViewDeatilsTitle = findViewById(R.id.tv_details_title);
        mTextViewDeatilsContent = findViewById(R.id.tv_details_content);

        mRelativeLayoutCoursePack = findViewById(R.id.rl_course_pack);
        mTextViewCoursePackCount = findViewById(R.id.tv_course_pack_count);

        mBackButton = findViewById(R.id.iv_details_top_back_button);
        mShareButton = findViewById(R.id.details_iv_share);
        mAppBarLayout = findViewById(R.id.details_appbarlayout);
        mPresentButton = findViewById(R.id.details_imbt_present);
        mPresentPayButton = findViewById(R.id.details_present_button);
        mIvTagType = findViewById(R.id.iv_tag_type);
        mFLPlayer = findViewById(R.id.fl_player);
        mFLPlayer.init(this);
        mFLPlayer.bindMiniAudioPlayer();    // 绑定服务
        mFLPlayer.hideNotClose();

        // Gives the floating player the play list that FloatLayout has saved, so the list survives
        // between pages.
        mFLPlayer.setPlayList(FloatLayout.getSpPlayList());
        vPlayerMini = findViewById(R.id.vplayer_mini_layout);
        vPlayerMini.init(DetailsMainActivity.this);

        //第一次加载的view
        mTVHighPrice = findViewById(R.id.details_tv_price_hight);
        mTVLowPrice = findViewById(R.id.details_tv_price_title);
        mTVFreePlay = findViewById(R.id.details_tv_free_play);
        mLLdetailsPriceTop = findViewById(R.id.details_ll_price_top);
        mLLdetailsLowPrice = findViewById(R.id.details_ll_price_title);
        mTVLinePrice = findViewById(R.id.details_tv_line_price);
        mLLDetailsPrice = findViewById(R.id.details_ll_price);
        mTVDetailsBuy = findViewById(R.id.details_tv_right);

        /* 课程包列表*/
        LinearLayoutManager layoutCourseListManager = new LinearLayoutManager(this);
        layoutCourseListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewCourseList.setLayoutManager(layoutCourseListManager);
        courseListAdapter = new CourseListAdapter(mCoursePackList, mContext);
        //给RecyclerView设置适配器
        mRecyclerViewCourseList.setAdapter(courseListAdapter);
        /*------------------------------------------------------*/

        //拼团控件
        mLPPro = findViewById(R.id.details_lp_pro_lose);
        mFLDetailsFlash = findViewById(R.id.details_fl_flash);
        mIVFlash = findViewById(R.id.details_flash_iv);
        mLLDetailsGroup = findViewById(R.id.details_ll_group);
        mTVDetailsPrice = findViewById(R.id.details_tv_flash_price);
        mTVDetailsLinePrice = findViewById(R.id.details_tv_flash_line_price);
        mTVDetailsFlashLinePrice = findViewById(R.id.details_tv_flash_one_line_price);
        mTVGroupPeoples = findViewById(R.id.details_tv_flash_group_people);
        mLLDetailsFlashing = findViewById(R.id.details_ll_flashing);
        mLLDetailsFlashingRemind = findViewById(R.id.details_ll_flashing_remind);
        mTVDetailsFlashingStart = findViewById(R.id.details_tv_flash_start);
        mTVDetailsFlashingRemind = findViewById(R.id.details_tv_remind_flash_order);
        mLLdetailsFlashingTop = findViewById(R.id.details_ll_flashing_top);
        mTVDetailsFlashingText = findViewById(R.id.details_tv_active_state_text);
        mLLDetailsTime = findViewById(R.id.details_ll_time);
        mTVTimeHour = findViewById(R.id.details_tv_time_hour);
        mTVTimeMin = findViewById(R.id.details_tv_time_min);
        mTVTimeMiao = findViewById(R.id.details_tv_time_miao);
        mLLDetailsFlash = findViewById(R.id.details_ll_flash);
        mTVDetailsFlashText = findViewById(R.id.details_tv_flash_text);
        mTVdetailsFlashRemind = findViewById(R.id.details_tv_remind_set);
        mLLDetailsFlashPrice = findViewById(R.id.details_ll_flash_price);
        mLLFlashLeft = findViewById(R.id.details_ll_flashing_left);
        mTVFlashLeftPrice = findViewById(R.id.details_tv_flash_left_price);
        mTVFlashLeftText = findViewById(R.id.details_tv_flash_left_text);
        mLLFlashRight = findViewById(R.id.details_ll_flashing_right);
        mTVFlashRightPrice = findViewById(R.id.details_tv_flash_right_price);
        mTVFlashRightText = findViewById(R.id.details_tv_flash_right_text);
        mRLDetailsGroupBuy = findViewById(R.id.details_rl_group_buy);
        mTVDetails_groups_buy_title = findViewById(R.id.details_groups_buy_title);
        mRvGroupsBuy = findViewById(R.id.details_rv_list);
        mLLGroupsBuyMore = findViewById(R.id.details_ll_flash_more);
        mLLCheckAll = findViewById(R.id.details_ll_check_all);
        mTVInviteFriend = findViewById(R.id.details_tv_invite_friend);
        mTVFreeToGet = findViewById(R.id.details_tv_to_get);
        mRLDetailsView = findViewById(R.id.details_rl_view);
        mLLFreeToInvite = findViewById(R.id.details_ll_free_to_invite);
        mTVFreeToInviteText = findViewById(R.id.details_tv_free_invite_text);
        mIVFreeGetImg = findViewById(R.id.details_iv_free_get_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvGroupsBuy.setLayoutManager(layoutManager);
        groupsBuyListAdapter = new GroupsBuyListAdapter(dataGroupList, mContext);
        mRvGroupsBuy.setAdapter(groupsBuyListAdapter);
    }

    /**
     * Clears the group, flash and free-get areas, then sets the bar from the state. Bought ai
     * courses check the installed package, and other bought courses show "去上课". Free courses show
     * a claim button or are treated as bought. Paid courses show the group-buy bar (activityType
     * "0"), the flash-sale bar ("1"), or the regular price with an optional coupon. The free-play
     * and gift buttons are then set.
     */
    private void initPayView() {
        mRLDetailsGroupBuy.setVisibility(View.GONE);
        mFLDetailsFlash.setVisibility(View.GONE);
        mLLDetailsFlashPrice.setVisibility(View.GONE);
        mTVFreeToGet.setVisibility(View.GONE);
        if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {
            if (TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
                if (mRuntime != null) {
                    File appFile = new File(getFilesDir(), "app/" + mDetailsBeans.getCourseJump().getApp_id());
                    if (appFile.exists()) {
                        File versionFile = new File(appFile, mDetailsBeans.getCourseJump().getVersion_code());
                        if (versionFile.exists()) {
                            paidUIChange("去上课");
                        }else {
                            paidUIChange("更新课程");
                        }
                    }else {
                        Log.i("lln","不存在=="+appFile.getAbsolutePath());
                        // The version check runs only when the app folder is missing. Its listener
                        // sets the button label asynchronously.
                        mRuntime.checkGameVersion(mPackageInfo, mGamePackageCheckListener);
                    }
                }
            } else {
                paidUIChange("去上课");
            }
        } else {

            if (equalsPrice(mDetailsBeans.getPrice(), "0.00")) {
                if (TextUtils.equals(mDetailsBeans.getIsDrow(), "Y")){   // 1.如果后台配置为需要领取后才能免费使用 2.未领取 3.不能看
                    mTVFreePlay.setVisibility(View.GONE);
                    mLLdetailsPriceTop.setVisibility(View.GONE);
                    mTVDetailsBuy.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    mTVDetailsBuy.setText("免费领取");
                }else {
                    // Changes the shared bean so that freeToComment, freeToPlay and toBuyCourse
                    // take their bought branches until the next load replaces it.
                    mDetailsBeans.setSellType("1");  // 免费课程按已购买处理
                    mTVFreePlay.setVisibility(View.GONE);
                    mLLdetailsPriceTop.setVisibility(View.GONE);
                    mTVDetailsBuy.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    mTVDetailsBuy.setText("去上课");

                    if (TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y") && !TextUtils.equals(mDetailsBeans.getSourceType(), "xet")){
                        mTVDetailsBuy.setVisibility(View.GONE);
                        mLLDetailsPrice.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
                        if (mRuntime != null) {
                            mRuntime.checkGameVersion(mPackageInfo, mGamePackageCheckListener);
                        }
                    }
                }
            } else {
                if (mDetailsBeans.getActivityType().equals("0")) {
                    mLLdetailsPriceTop.setVisibility(View.GONE);
                    mFLDetailsFlash.setVisibility(View.VISIBLE);
                    initGroupFlashPayView();
                    initGroupFlashList();
                }else if(mDetailsBeans.getActivityType().equals("1")){
                    mLLdetailsPriceTop.setVisibility(View.GONE);
                    mFLDetailsFlash.setVisibility(View.VISIBLE);
                    initFlashPayView();
                } else {
                    mTVDetailsBuy.setText("立即购买");
                    if (TextUtils.equals(mDetailsBeans.getPrice(), "null") || TextUtils.equals(mDetailsBeans.getPrice(), "")) {
                        mLLdetailsPriceTop.setVisibility(View.GONE);
                    } else {
                        mLLdetailsPriceTop.setVisibility(View.VISIBLE);
                        String price = "";
                        String pastPric = "";
                        if (mDetailsBeans.getActivityType().equals("3")){
                            price = mDetailsBeans.getActivityPrice();
                            pastPric = mDetailsBeans.getPrice();
                        }else {
                            price = mDetailsBeans.getPrice();
                            pastPric = mDetailsBeans.getLinePrice();
                        }

                        // The "¥" gets px_44, the characters from index 1 up to the last three are
                        // bold, and the last three get px_38. For example, "99.00" becomes
                        // "¥99.00", with "99" bold and ".00" smaller. The price needs at least
                        // three characters for these span ranges to be valid.
                        int lengthHilight = ("¥" + price).length();
                        SpannableString spannableStringHilight = new SpannableString("¥" + price);
                        spannableStringHilight.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.px_44)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringHilight.setSpan(new StyleSpan(Typeface.BOLD),1 ,lengthHilight-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableStringHilight.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.px_38)), lengthHilight-3, lengthHilight, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mTVHighPrice.setText(spannableStringHilight);

                        // Without a coupon, the struck line price is shown if there is one. With a
                        // coupon, the coupon price replaces it in the low-price row.
                        if (TextUtils.equals(mDetailsBeans.getCourseCoupon(), "null") || TextUtils.equals(mDetailsBeans.getCourseCoupon(), "")) {
                            if (TextUtils.equals(pastPric, "null") || TextUtils.equals(pastPric, "")) {
                                mTVLinePrice.setVisibility(View.GONE);
                            } else {
                                mTVLinePrice.setVisibility(View.VISIBLE);
                                mLLdetailsLowPrice.setVisibility(View.GONE);
                                mTVLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                mTVLinePrice.setText("¥" + pastPric);
                            }
                        } else {
                            mTVLinePrice.setVisibility(View.GONE);
                            mLLdetailsLowPrice.setVisibility(View.VISIBLE);
                            // A coupon of digits only keeps one size after the "¥". Otherwise the
                            // decimals and their dot get px_38: "¥19.90" gives 2 decimals, so the
                            // span runs over ".90".
                            boolean itemIsNum = isNumeric(mDetailsBeans.getCourseCoupon());
                            String priceStr = "¥" + mDetailsBeans.getCourseCoupon();
                            Spannable span = new SpannableString(priceStr);
                            int s = priceStr.indexOf("¥");
                            int e = s + 1;
                            span.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.px_44)), s,  e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new StyleSpan(Typeface.BOLD), 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (!itemIsNum) {
                                int length = PointLaterLength(priceStr);
                                span.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.px_38)), priceStr.length() - (length + 1), priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mTVLowPrice.setText(span);

                        }

                        if (mDetailsBeans.getActivityType().equals("3")){
                            // activityType "3" needs the title's position, so it waits for layout.
                            // It pads the details view by the title's top, shows the free-get
                            // button and the inviter's name when there is one, then removes itself
                            // so it runs once.
                            mLLdetailsPriceTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int height = 0;
                                    height += mTextViewDeatilsTitle.getTop();
                                    mRLDetailsView.setPadding(0,height,0,0);

                                    if (!mDetailsBeans.getSharePeopleName().isEmpty()&&!mDetailsBeans.getSharePeopleName().equals("null")) {
                                        mLLFreeToInvite.setVisibility(View.VISIBLE);
                                        mTVFreeToInviteText.setText(mDetailsBeans.getSharePeopleName());
                                    }
                                    mTVFreeToGet.setVisibility(View.VISIBLE);
                                    mIVFreeGetImg.setVisibility(View.VISIBLE);
                                    mLLdetailsPriceTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        }else {
                            mTVFreeToGet.setVisibility(View.GONE);
                            mLLFreeToInvite.setVisibility(View.GONE);
                            mIVFreeGetImg.setVisibility(View.GONE);
                        }
                    }
                }
                if (TextUtils.equals(mDetailsBeans.getIsAudition(), "Y")) {
                    mTVFreePlay.setVisibility(View.VISIBLE);
                } else {
                    mTVFreePlay.setVisibility(View.GONE);
                }
                if (TextUtils.equals(mDetailsBeans.getIsPresentCourse(), "Y")) {
                    mPresentPayButton.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /**
     * The whole string must match [0-9]*, so "12" and "" give true and "1.2" gives false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the character count after the first dot: "¥19.90" gives 2, and "" gives 0. A
     * non-empty value must contain a dot, or values[1] is out of range.
     */
    private int PointLaterLength(String value){
        if(value.isEmpty()){
           return 0;
        }else {
            String values[] = value.split("\\.");
            return values[1].length();
        }
    }

    /**
     * Appends one styled tag per title, counting tagOffset up. With a type chip (tagOffset 1 on
     * entry) and three titles, the loop runs for offsets 1 to 3, reads titles 0 to 2, gives every
     * tag a margin and leaves tagOffset at 4. Without a chip, only tags after the first get a
     * margin.
     */
    public void addView(LinearLayout container, List<String> titles) {
        int tagViewSize = titles.size();
        boolean hasType = false;
        if (this.tagOffset > 0) {
            tagViewSize = titles.size() + this.tagOffset;
            hasType = true;
        }
        while (this.tagOffset < tagViewSize) {
            TextView tagView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) getResources().getDimension(R.dimen.px_52);
            if (hasType) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.px_10), 0, 0, 0);
            } else if (this.tagOffset > 0) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.px_10), 0, 0, 0);
            }
            tagView.setLayoutParams(layoutParams);
            tagView.setTextSize(DisplayUtil.px2sp(this, getResources().getDimension(R.dimen.px_32)));
            tagView.setGravity(Gravity.CENTER);
            tagView.setIncludeFontPadding(false);
            tagView.setTextColor(getResources().getColor(R.color.color_6D7278));
            int index = this.tagOffset;
            if (hasType) {
                index--;
            }
            tagView.setText(titles.get(index));
            tagView.setBackground(getResources().getDrawable(R.mipmap.round_f7f9fa_bg));
            tagView.setPadding((int) getResources().getDimension(R.dimen.px_13), 0, (int) getResources().getDimension(R.dimen.px_13), 0);
            if (container != null) {
                container.addView(tagView);
            }
            this.tagOffset++;
        }
    }

    /**
     * For group buys ("0") it styles the remind button from the argument, where "0" means not yet
     * reminded. For flash sales ("1") it styles the other remind button from the bean's remindMe,
     * and "2" leaves it unchanged. Other activity types change nothing.
     */
    private void refreshGroupRemindButtonState(String remindState) {
        switch (mDetailsBeans.getActivityType()) {
            case "0":
                if (remindState.equals("0")) {
                    mTVDetailsFlashingRemind.setBackgroundResource(R.mipmap.details_flash_remind);
                    mTVDetailsFlashingRemind.setText("提醒我");
                    mTVDetailsFlashingRemind.setTextColor(getResources().getColor(R.color.ff4337));
                } else {
                    mTVDetailsFlashingRemind.setBackgroundResource(R.mipmap.details_flash_cancel_remind);
                    mTVDetailsFlashingRemind.setText("取消提醒");
                    mTVDetailsFlashingRemind.setTextColor(getResources().getColor(R.color.details_remind_cancel));
                }
                break;
            case "1":
                if (mDetailsBeans.getRemindMe().equals("0")) {
                    mLLDetailsFlash.setVisibility(View.VISIBLE);
                    mTVdetailsFlashRemind.setText("提醒我");
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.details_flash_remind_down);
                    DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(mContext, R.color.ff4337));
                    mTVdetailsFlashRemind.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mTVdetailsFlashRemind.setTextColor(getResources().getColor(R.color.ff4337));
                    mTVdetailsFlashRemind.setBackgroundResource(R.mipmap.order_state_no_select);
                } else if (mDetailsBeans.getRemindMe().equals("1")) {
                    mLLDetailsFlash.setVisibility(View.VISIBLE);
                    mTVdetailsFlashRemind.setText("取消提醒");
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.details_flash_remind_down);
                    DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(mContext, R.color.color_2279F3));
                    mTVdetailsFlashRemind.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mTVdetailsFlashRemind.setTextColor(getResources().getColor(R.color.color_2279F3));
                    mTVdetailsFlashRemind.setBackgroundResource(R.mipmap.details_flash_remind_selected);
                }
                break;
        }
    }

    /**
     * Toggles the reminder only before the activity starts. The bean is flipped first ("0" becomes
     * "1" and back), so the request carries the new state and onNext reads it. An error leaves the
     * flipped value in the bean without redrawing the button.
     */
    private void loadRemindMe() {
        if(!mDetailsBeans.getRemindMe().equals("2")){
            String state = "";
            if (mDetailsBeans.getRemindMe().equals("0")) {
                state = "1";
            } else {
                state = "0";
            }
            mDetailsBeans.setRemindMe(state);
            DetailsRemindMeManager.RemindMeData((AppCompatActivity) mContext, mDetailsBeans.getName(), mDetailsBeans.getId(), mDetailsBeans.getSourceType(), mDetailsBeans.getActivityTime(),
                    mDetailsBeans.getPlanId(), mDetailsBeans.getActivityType(), mDetailsBeans.getCode(), mDetailsBeans.getRemindMe(), new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            if (mDetailsBeans.getRemindMe().equals("1")) {
                                if (mDetailsBeans.getActivityType().equals("0")){
                                    ToastHelper.show(mContext, mDetailsBeans.getName() + "的开团提醒设置成功,将在活动开始10分钟前给你发送通知.", 0);
                                }else {
                                    ToastHelper.show(mContext, mDetailsBeans.getName() + "的秒杀提醒设置成功,将在活动开始10分钟前给你发送通知.", 0);
                                }
                                refreshGroupRemindButtonState("1");
                            } else {
                                ToastHelper.show(mContext, "您已取消活动提醒，活动开始前将不再给您推送通知～", 0);
                                refreshGroupRemindButtonState("0");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


    }


    /**
     * Loads with the static id and source type plus this instance's plan extras, and shows the
     * loading view on subscribe. A non-null result replaces the shared bean, logs the view with
     * the parsed price, calls refreshData and hides the loading view. Errors show the error image
     * and leave the loading view in its error state.
     */
    private void loadDetailsData() {
        DetailsResourceManager.loadDetailsData(this, mCorseId, mSourceType, false, planId, activityType, new Observer<DetailsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadingView.showLoading();
            }

            @Override
            public void onNext(DetailsBean detailsBean) {
                mDetailsBeans = detailsBean;
                if (mDetailsBeans != null) {
                    if (!TextUtils.isEmpty(mDetailsBeans.getName()) && !TextUtils.isEmpty(mDetailsBeans.getPrice()) && !"null".equals(mDetailsBeans.getPrice())){
                        double price = Double.parseDouble(mDetailsBeans.getPrice());
                        AnalyticsUtil.logDetailView("课程详情首页进入埋点",
                                "course",
                                mCorseId,
                                mDetailsBeans.getName(),
                                price);
                    }
                    refreshData();
                    loadingView.hideLoading();
                    // refreshData has already cleared canRefreshData by now, so this update also
                    // runs on the first load, on the fragment just created.
                    if (!canRefreshData && frag instanceof CatalogueFragment){
                        ((CatalogueFragment)frag).setData(mDetailsBeans);
                    }
                    if (!canRefreshData && frag instanceof CommentFragment){
                        Boolean isComment = freeToComment();
                        ((CommentFragment) frag).setIsComment(isComment);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingView.showImageWithText(R.mipmap.error_img, "网络飞到外星球，请稍后再试吧！");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void refreshData() {
        // A flag set elsewhere selects the catalogue position once and is cleared here.
        if (ContantUtils.isClickPlayView){
            mPosition = 1;
            ContantUtils.isClickPlayView = false;
        }
        if (!equalsPrice(mDetailsBeans.getPrice(), "0.00")&&TextUtils.equals(mDetailsBeans.getIsPresentCourse(), "Y")){
            mPresentButton.setVisibility(View.VISIBLE);
        }
        // The runtime is prepared only for logged-in users, so for a logged-out user the ai
        // branches that need mRuntime do nothing.
        if (TextUtils.equals(mDetailsBeans.getSourceType(), "ai")) {
            if (LoginManager.isLogined()){
                initCocosAI();
            }
        }
        // The first child of the app bar is set to scroll with the content.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bagType = mDetailsBeans.getClassName();
        if (canRefreshData) {

            // A logged-in special column opens on the catalogue when the course is bought, or when
            // it is free and needs no claim.
            if (LoginManager.isLogined() && TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")){
                if (TextUtils.equals(mDetailsBeans.getSellType(), "1")) {      // 1.登录后 2.专栏 3.单独购买
                    mPosition = 1;              // 默认选中目录
                }else {
                    if (equalsPrice(mDetailsBeans.getPrice(), "0.00")&&!TextUtils.equals(mDetailsBeans.getIsDrow(), "Y")) { // 1.登录后 2.专栏 3.非单独购买 4.非免费领取 即为免费体验情况
                        mPosition = 1;              // 默认选中目录
                    }
                }

            }

            if (TextUtils.equals(bagType, BIG_COURSE_PACK)){
                setTagData(2);
                mRelativeLayoutCoursePack.setVisibility(View.VISIBLE);
                mTextViewCoursePackCount.setText(mDetailsBeans.getCourseNumber()+"个课程，共"+mDetailsBeans.getCourseCount()+"课节");

                mCoursePackList = mDetailsBeans.getCourseInfoVoList();
                courseListAdapter.setCourseList(mCoursePackList);
            }else {
                if (TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")){
                    setTagData(3);
                }else {
                    setTagData(2);
                }
                mRelativeLayoutCoursePack.setVisibility(View.GONE);
            }
            mTabLayoutSelected.setTabData(tabBeans);
            //用户是专栏并且指定位置是目录的时候
            if (mPosition == 1&&TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")&&!TextUtils.equals(bagType, BIG_COURSE_PACK)){
                mTabLayoutSelected.setCurrentTab(mPosition);
                onTabItemSelected(mPosition);
            } else {
                mTabLayoutSelected.setCurrentTab(0);
                onTabItemSelected(0);
            }
            GlideApp.with(this).load(mDetailsBeans.getBigImg()).into(mImageViewDetailsBackground);
            mTextViewDeatilsTitle.setText(mDetailsBeans.getName());
            // Resetting to 0 before the chip test makes addView start from the first label.
            tagOffset = 0;
            if (TextUtils.equals(mDetailsBeans.getTypeName(), "") || TextUtils.equals(mDetailsBeans.getTypeName(), "null")) {
                tagOffset = 0;
                mIvTagType.setVisibility(View.GONE);
            } else {
                tagOffset = 1;
                mIvTagType.setVisibility(View.VISIBLE);
                mIvTagType.setText(mDetailsBeans.getTypeName());
            }
            if (mDetailsBeans.getLabel() != null) {
                int size = mDetailsBeans.getLabel().size();

                if (size != 0) {
                    for (int j = 0; j < size; j++) {
                        tagTitles.add(mDetailsBeans.getLabel().get(j).getLabel_name());
                    }
                    addView(mLinearLayoutTags, tagTitles);
                }

            }
            if (mDetailsBeans.getSummary().equals("null") || mDetailsBeans.getSummary().equals("")) {
                mTextViewDeatilsContent.setVisibility(View.GONE);
            } else {
                mTextViewDeatilsContent.setVisibility(View.VISIBLE);
                mTextViewDeatilsContent.setText(mDetailsBeans.getSummary());
            }


        }else {
            // Later loads rebuild the catalogue tab only when it is the selected one, so the page
            // stays on the tab the user picked.
            if (mPosition == 1&&TextUtils.equals(mDetailsBeans.getIsSpecialColumn(), "Y")&&!TextUtils.equals(bagType, BIG_COURSE_PACK)){
                mTabLayoutSelected.setCurrentTab(mPosition);
                onTabItemSelected(mPosition);
            }

        }
        initPayView();
        canRefreshData = false;

        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        // canDrag returning true lets the user drag the app bar directly.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
        // Continues a purchase started from the Cocos course once fresh details are loaded.
        if (isFromCocos) {
            isFromCocos = false;
            toBuyCourse(mDetailsBeans.getPrice(),"","");
        }
    }

    /**
     * Formats both prices to two decimals and compares the text. For example, "0" and "0.00" both
     * become "0.00", which gives true. An empty or "null" price gives false, and a non-numeric one
     * throws NumberFormatException from BigDecimal.
     */
    private boolean equalsPrice(String price, String price1){
        if(TextUtils.isEmpty(price)||"null".equals(price)){
            return  false;
        }else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            BigDecimal bg = new BigDecimal(price);
            BigDecimal bg1 = new BigDecimal(price1);
            String value = decimalFormat.format(bg);
            String value1 = decimalFormat.format(bg1);
            return value.equals(value1);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A permission result also triggers a resume. The permission callbacks set
        // isPermissionAgree, so the resume after a permission dialog skips the reload. onPause
        // clears the flag, so other resumes reload.
        if(!isPermissionAgree){
            mFLPlayer.setmContext(DetailsMainActivity.this);
            vPlayerMini.setmContext(DetailsMainActivity.this);
            Map map = new HashMap();
            map.put("from", from);
            if(!ToolUtil.isEmpty(mCorseId)){
                map.put("course_id", mCorseId);
            }else{
                map.put("course_id", mCorseChapterId);
            }
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logPageEnterWithParams("课程详情首页进入埋点","p_course_xq",apiObject);
            showPlayer();
            vPlayerMini.onMiniResume();
            // A different member id since the last reloading resume, including the first resume
            // with "-1", refreshes the token when the user is logged in.
            if (!latestMember.equals(LoginManager.getMemberId())) {
                Log.i("lln", "登录状态发生改变");
                if (LoginManager.isLogined()) {
                    LoginManager.refreshToken(this);
                }
            }
            latestMember = LoginManager.getMemberId();
            // Reloads on each qualifying resume, so returning from payment, a player or a child
            // detail page shows the current state.
            loadDetailsData();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        isPermissionAgree = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        FloatLayout.saveAudioList(null);
    }

    /**
     * Logged-in users get the service re-bound if needed. With a saved play list the floating
     * player is shown and the progress poll restarts; without one it is hidden. Logged-out users
     * have it hidden.
     */
    private void showPlayer(){
        if (LoginManager.isLogined()){
            if (mFLPlayer.getmPlayback() == null) {
                mFLPlayer.bindMiniAudioPlayer();
            }
            if (FloatLayout.getSpPlayList() != null){
                mFLPlayer.showNotClose();
                mFLPlayer.refreshState();
                // Removing first makes sure repeated resumes never run two polls at once.
                mHandler.removeCallbacks(mProgressCallback);
                mHandler.post(mProgressCallback);
            }else {
                mFLPlayer.hideNotClose();
            }
        }else {
            if (mFLPlayer != null){
                mFLPlayer.hideNotClose();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscription from onCreate and stops the poll and the timer, so
        // no callback reaches the destroyed views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mProgressCallback);
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Start activity
     **/
    public static void start(Activity activity, String id, String sourceType, String from) {
        // The statics are set before startActivity because the new instance reads them in its
        // first onResume. isClickPlayView is cleared so the default tab follows the usual rules.
        isFromAU =false;
        mCorseId = id;
        mSourceType = sourceType;
        DetailsMainActivity.from = from;
        ContantUtils.isClickPlayView = false;
        activity.startActivity(new Intent(activity, DetailsMainActivity.class));
    }

    /**
     * Start activity in the function of summary
     **/
    public static void start(Activity activity, String id, String sourceType, String from, String planId, String activityType, String isToPlayPage) {
        isFromAU =false;
        DetailsMainActivity.isToPlayPage = isToPlayPage;
        // "yes" skips this screen: DetailsController receives the id, source type and plan values,
        // and the flag is reset to "". Otherwise the plan extras are added only when both are
        // non-empty and not "null".
        if(DetailsMainActivity.isToPlayPage != null && DetailsMainActivity.isToPlayPage.equals("yes")){//直接跳转下载
            DetailsController detailsController = new DetailsController();
            detailsController.loadDetailsData(activity,id, sourceType,planId,activityType);
            DetailsMainActivity.isToPlayPage = "";
        }else {
            Intent intent = new Intent(activity, DetailsMainActivity.class);
            if (!TextUtils.isEmpty(planId) && !planId.equals("null") && !TextUtils.isEmpty(activityType)&& !activityType.equals("null")) {
                intent.putExtra("planId", planId);
                intent.putExtra("activityType", activityType);
            }
            mCorseId = id;
            mSourceType = sourceType;
            DetailsMainActivity.from = from;
            activity.startActivity(intent);
        }
    }
    public static void start(Activity activity, String id, String sourceType, boolean isFromAU,String from) {
        DetailsMainActivity.isFromAU =false;
        // The second assignment wins, so isFromAU ends up as the argument.
        DetailsMainActivity.isFromAU =isFromAU;
        mCorseId = id;
        mSourceType = sourceType;
        DetailsMainActivity.from = from;
        activity.startActivity(new Intent(activity, DetailsMainActivity.class));
    }
    /**
     * Unlike the four-argument overload, isToPlayPage comes before from. The "yes" path passes
     * empty plan values to DetailsController.
     */
    public static void start(Activity activity, String id, String sourceType, String isToPlayPage,String from) {
        isFromAU =false;
       DetailsMainActivity.isToPlayPage = isToPlayPage;
        if(DetailsMainActivity.isToPlayPage != null && DetailsMainActivity.isToPlayPage.equals("yes")){//直接跳转下载
            DetailsController detailsController = new DetailsController();
            detailsController.loadDetailsData(activity,id, sourceType,"","");
            DetailsMainActivity.isToPlayPage = "";
        }else{
            mCorseId = id;
            mSourceType = sourceType;
            DetailsMainActivity.from = from;
            activity.startActivity(new Intent(activity, DetailsMainActivity.class));
        }
    }

    private void setStatusBarLayout() {
    }

    /**
     * Request code 3000 with RESULT_OK sets isFromCocos for the next load. Every result is then
     * forwarded to all attached fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 3000 && RESULT_OK == resultCode) {
            isFromCocos = true;
        }
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button: it logs the leave, restores the static id and
        // source type from the saved pair, finishes, and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Map map = new HashMap();
            map.put("from", from);
            if(!ToolUtil.isEmpty(mCorseId)){
                map.put("course_id", mCorseId);
            }else{
                map.put("course_id", mCorseChapterId);
            }
            JSONObject apiObject = AnalyticsUtil.mapToJsonObject(map);
            AnalyticsUtil.logPageLeaveWithParams("课程详情首页离开埋点:","p_course_xq",apiObject);
            mCorseId=mCorseChapterId;
            mSourceType=mCourseSourceType;
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
