/*
 * Comic home screen: a template-driven module list loaded through TemplateManager with
 * pull-to-refresh, under a header that reflects login and baby state. onUserBabyState returns one
 * of three states (not logged in, logged in with babies, logged in without babies) and redraws the
 * header to match. mBabyStates stores that state, and onClick uses it to route taps to one-key
 * login, the add-baby dialog, the baby switcher or the history screen. The state is recomputed
 * when the view is built, after member info reloads on resume, after a switch in the baby popup,
 * and on AddBabyEvent received through EventBus.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.AddBabyEvent;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.dialog.BabyListPop;
import com.melrolix.wdbbw.kidsplace.module.comic.dialog.NoBabyWarnDialog;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicHomeFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ComicHomeFragment";

    //未登录
    public static final int UserUnLogin = 1;
    //有宝宝
    public static final int UserMoreBaby = 0;
    //登录但无宝宝
    public static final int UserNoBaby = 2;



    /**
     * Static, so the selection is shared by every instance of this fragment and outlives a
     * recreated view. onUserBabyState re-matches it against the fresh baby list or clears it.
     */
    public static BabyEntity currentBaby;//当前选中的宝宝
    public int mBabyStates;//当前用户宝宝的状态 0：有宝宝，1：未登录，2：登录但无宝宝

    /**
     * The adapter is built with this same list object, so convertDataSource clears and refills it
     * in place rather than assigning a new list.
     */
    public List<RVItemEntity> dataSource = new ArrayList<>();
    //RecyclerView
    public SmartRefreshLayout refreshLayout;
    public RecyclerView mRecyclerView;
    public RVAdapter mAdapter;

    public ImageView iv_nodate;
    public FrameLayout layout_main;


    public LinearLayout llTopNavBg;
    public RelativeLayout rlTopNav;

    public NestedScrollView scrollview;

    //头部
    public ConstraintLayout layout_heard;
    public CircularImage ivAvater;
    public TextView tv_baby_age;
    public TextView tv_baby_name;
    public ImageView iv_baby_set;
    public ImageView iv_favorites;
    public ImageView tv_history;


    /**
     * Created lazily and then reused by both the header tap and the baby popup's "Add" entry.
     */
    public NoBabyWarnDialog mNoBabyDialog;//提示添加宝宝弹窗


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView. EventBus rejects a second
        // registration of the same subscriber, so the two calls must stay matched per view.
        View view = inflater.inflate(R.layout.fragment_comic_home, container, false);
        EventBus.getDefault().register(this);
        initData();
        initView(view);
        return view;
    }

    private void initData() {

    }

    /**
     * The header views must be found before onUserBabyState runs, because it writes to them. The
     * template load comes last and fills the adapter set up above.
     */
    private void initView(View view) {
        iv_nodate = view.findViewById(R.id.iv_nodate);
        layout_main = view.findViewById(R.id.layout_main);

        llTopNavBg = view.findViewById(R.id.ll_topnav_bg);
        rlTopNav = view.findViewById(R.id.rl_topnav);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        scrollview = view.findViewById(R.id.scrollview);

        mRecyclerView = view.findViewById(R.id.mian_recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RVAdapter(getActivity(), dataSource);
        mRecyclerView.setAdapter(mAdapter);

        ivAvater = view.findViewById(R.id.iv_avater);
        tv_baby_age = view.findViewById(R.id.tv_baby_age);
        tv_baby_name = view.findViewById(R.id.tv_baby_name);
        iv_baby_set = view.findViewById(R.id.iv_baby_set);

        iv_favorites = view.findViewById(R.id.iv_favorites);
        iv_favorites.setOnClickListener(this);

        tv_history = view.findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);

        layout_heard = view.findViewById(R.id.layout_heard);
        layout_heard.setOnClickListener(this);



        // A pull refreshes only the template modules, not the baby header. Every path of the
        // observer ends with finishRefresh, so the spinner stops on success, on an empty result
        // and on error.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadTemplateData());

        //查询用户信息（宝宝状态）
        mBabyStates = onUserBabyState();
        //设置顶部导航
        setTopNav();
        //查询模块数据组成信息
        loadTemplateData();


    }

    /**
     * Requests the "star" template with an empty second argument. An empty result shows the
     * no-data image but leaves any earlier items in dataSource on screen. An error only stops the
     * refresh.
     */
    private void loadTemplateData() {
        TemplateManager.loadTemplateData((AppCompatActivity) getActivity(), "star", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> result) {
                if (result.isEmpty()) {
                    iv_nodate.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();
                } else {
                    iv_nodate.setVisibility(View.GONE);
                    convertDataSource(result);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();

                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 转换数据源
     *
     * @param result
     */
    private void convertDataSource(LinkedHashMap<String, RVItemEntity> result) {
        // Clearing first makes a refresh replace the module list instead of appending to it. The
        // LinkedHashMap iterates in insertion order, so modules display in the order the map holds
        // them, and the keys are discarded.
        dataSource.clear();
        Set<?> entrySet = result.entrySet();
        Iterator<?> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            RVItemEntity value = (RVItemEntity) entry.getValue();
            dataSource.add(value);
        }
    }

    /**
     * This does nothing unless the state has babies. It builds the popup list with the current
     * baby moved to the front and the others kept in their original order. Example: babies A, B, C
     * with B current gives B, A, C. With no current baby, the order is unchanged.
     */
    private void onBabySwitch() {
        if (mBabyStates == UserUnLogin || mBabyStates == UserNoBaby) return;
        //弹出切换小孩快捷菜单
        UserEntity userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        List<BabyEntity> babys = userEntity.getBabys();
        List<BabyEntity> babyEntities = new ArrayList<>();
        for (BabyEntity baby : babys) {
            if (currentBaby != null) {
                if (currentBaby.getBabyId().equals(baby.getBabyId())) {
                    babyEntities.add(0, baby);
                    continue;
                }
                babyEntities.add(baby);
            } else {
                babyEntities.add(baby);
            }
        }

        BabyListPop pop = new BabyListPop(getActivity());
        pop.setOnSelectBabyListener(new BabyListPop.OnSelectBabyListener() {
            @Override
            public void onSelectBaby(BabyEntity baby) {
                // An entry whose id is "Add" opens the add-baby dialog instead of being treated as
                // a baby to switch to.
                if ("Add".equals(baby.getBabyId())) {
                    //添加宝宝
                    if (mNoBabyDialog == null)
                        mNoBabyDialog = new NoBabyWarnDialog();
                    mNoBabyDialog.show(getFragmentManager(), "NoBaby");
                } else {
                    // A different baby is stored as currentBaby. onUserBabyState then re-matches
                    // it by id against the stored user's list and redraws the avatar, name and
                    // age.
                    if (!currentBaby.getBabyId().equals(baby.getBabyId())) {
                        //选择一个更换的baby
                        currentBaby = baby;
                        //更新UI 宝宝头像
                        mBabyStates = onUserBabyState();
                    }
                }
            }
        });
        // The popup is anchored to the header view that was tapped.
        pop.show(layout_heard, babyEntities);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }





    /**
     * 初始化用户状态
     */
    private int onUserBabyState() {
        // A logged-out user has the selection cleared and the header hidden, so the header's click
        // route for UserUnLogin can only be reached by the other buttons.
        if (!LoginManager.isLogined()) {
            //未登陆
            currentBaby = null;
            layout_heard.setVisibility(View.GONE);
            ivAvater.setImageResource(R.drawable.child_ic);
            return UserUnLogin;
        }
        UserEntity userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        if ((userEntity != null && userEntity.getBabys() != null && !userEntity.getBabys().isEmpty())) {//登陆-有宝宝
            List<BabyEntity> babys = userEntity.getBabys();

            // If no baby in the fresh list has the same id, the selection is dropped.
            if (currentBaby != null) {
                // Matching by id swaps in the fresh object, so an edited name, age or avatar shows
                // up. Example: a stale currentBaby "b2" with list [b1, b2] becomes the fresh b2.
                // With list [b1, b3] it becomes null, and then b1 is chosen below.
                BabyEntity matched = null;
                for (BabyEntity b : babys) {
                    if (b.getBabyId().equals(currentBaby.getBabyId())) {
                        matched = b;
                        break;
                    }
                }
                currentBaby = matched;
            }
            if (currentBaby == null) {
                // With no previous selection, or one no longer in the list, the first baby in the
                // list becomes current.
                currentBaby = babys.get(0);
            }


            tv_baby_age.setVisibility(View.VISIBLE);
            layout_heard.setVisibility(View.VISIBLE);
            iv_baby_set.setVisibility(View.VISIBLE);
            // The default head drawable shows while the avatar loads and when loading fails.
            GlideApp.with(getActivity())
                    .load(currentBaby.getBabyHeaderIamgeUrl())
                    .placeholder(R.drawable.head)
                    .error(R.drawable.head)
                    .into(ivAvater);
            tv_baby_name.setText(currentBaby.getBabyName());
            tv_baby_age.setText(currentBaby.getBabyAge());

            return UserMoreBaby;
        } else {//登陆-无宝宝
            // The header stays visible with "添加宝宝" text and the add-baby avatar, so tapping it
            // opens NoBabyWarnDialog through onClick.
            currentBaby = null;
            layout_heard.setVisibility(View.VISIBLE);
            tv_baby_name.setText("添加宝宝");
            iv_baby_set.setVisibility(View.GONE);
            tv_baby_age.setVisibility(View.GONE);
            ivAvater.setImageResource(R.drawable.tianjiabaobao);
            return UserNoBaby;
        }
    }

    /**
     * The background is sized to the full screen width with a width-to-height ratio of 1.94.
     * Example: a width of 1080px gives 1080 / 1.94 ≈ 556.7, which intValue truncates to 556px. The
     * nav row's top margin is set to ClickUtils.getNavigationBarHeight.
     */
    private void setTopNav() {
        //设置背景
        NavConfigManager.setTopNavBackground(getActivity(), llTopNavBg, "Fragment_Comic");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        Double height = width / 1.94;
        layoutParams.width = width;
        layoutParams.height = height.intValue();
        llTopNavBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlTopNav.getLayoutParams();
        layoutParams1.topMargin = ClickUtils.getNavigationBarHeight(getActivity());

        rlTopNav.setLayoutParams(layoutParams1);


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The three buttons check mBabyStates as last computed, which onResume refreshes only
        // while the user is logged in.
        switch (view.getId()) {
            case R.id.layout_heard:
                // A logged-out tap starts one-key login. On success, onLoadUserInfo recomputes the
                // state, so the next tap follows the logged-in branches.
                if (mBabyStates == UserUnLogin) {
                    //未登陆
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            // SWITCH_LOGIN opens the full LoginActivity and LOGIN_SUCCESS reloads member info so the
                            // header updates. Any other value does nothing.
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else if (result == LOGIN_SUCCESS) {
                                onLoadUserInfo();
                            }
                        }
                    });
                } else if (mBabyStates == UserNoBaby) {
                    //登陆了但是没有宝宝
                    if (mNoBabyDialog == null)
                        mNoBabyDialog = new NoBabyWarnDialog();
                    mNoBabyDialog.show(getFragmentManager(), "NoBaby");
                } else {
                    //有宝宝
                    onBabySwitch();
                }
                break;
            // Favorites and history both open BabysHistoryActivity, with 0 and 1 respectively. The
            // only check is login, so a logged-in user without babies also reaches that screen.
            case R.id.iv_favorites:
                if (mBabyStates == UserUnLogin) {
                    //未登陆
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            // Only SWITCH_LOGIN is handled here. Other values do nothing.
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    BabysHistoryActivity.onLauncher(getActivity(), 0);
                }
                break;
            case R.id.tv_history:
                if (mBabyStates == UserUnLogin) {
                    //未登陆
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    BabysHistoryActivity.onLauncher(getActivity(), 1);
                }
                break;
        }
        // The click is tracked after whichever branch ran, including for an id that matches no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 事件监听
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptAddBabyEvent(AddBabyEvent event) {
        //刷新用户宝宝状态
        mBabyStates = onUserBabyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //页面离开统计
        AnalyticsUtil.logPageLeave("动漫首页","p_dm");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //页面离开统计
        AnalyticsUtil.logPageLeave("动漫首页","p_dm");
        // Undoes the registration made in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * When logged out this returns at once, so resuming leaves the header in the state computed
     * earlier. Otherwise it reloads member info, and a non-null result triggers onUserBabyState.
     * That method reads the user through UserManager.getUserEntity rather than from result. Errors
     * are only logged.
     */
    public void onLoadUserInfo() {
        if (!LoginManager.isLogined()) {
            return;
        }

        UserManager.loadUserMemberInfo(((AppCompatActivity) getActivity()), new Observer<UserEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserEntity result) {
                Log.d(TAG, "UserManager onNext-更新会员UI信息");

                if (result != null) {
                    mBabyStates = onUserBabyState();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "查询会员信息错误：" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        //页面进入统计
        AnalyticsUtil.logPageEnter("动漫首页","p_dm");
        // 登录或添加宝宝后 刷新 头部UI
        onLoadUserInfo();
        // Sensors auto-tracking is told about the resume after the page-enter log and the user
        // info reload have been started.
        FragmentTrackHelper.trackFragmentResume(this);

    }

    /**
     * This and the lifecycle overrides below only forward to FragmentTrackHelper so Sensors can
     * track fragment visibility and view creation.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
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
