/*
 * Shows a top banner over a three-button radio group and a ViewPager with three
 * InnerGoClassFragment pages, built once in onCreateView and reused after that. initView wires the
 * views and pages, and initData sizes the banner and then fetches template data. Each item in that
 * data adds one entry to the banner image list and one to a parallel advert list, which is used
 * when a banner is clicked. The radio group and the pager keep each other in step, and
 * pull-to-refresh reloads both the banner and the current page. onCreate must run before initView,
 * because the tab setup reads activityContext.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.view.GlideImageLoader;
import com.youth.banner.Banner;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GoClassFragment extends Fragment {
    public CacheManager mCache;
    /**
     * Set in onCreate by casting getActivity() to MainActivity, so any other host activity throws
     * ClassCastException.
     */
    public MainActivity activityContext;

    public SmartRefreshLayout refreshLayout;

    /**
     * Buttons map to ids and tab positions as follows: rbtnNearly is rbtnLearned at tab 0, rbtnBuy
     * is rbtnBought at tab 1, and rbtnRecord is rbtnLearning at tab 2.
     */
    public RadioGroup rG;
    public RadioButton rbtnRecord;
    public RadioButton rbtnBuy;
    public RadioButton rbtnNearly;
    /**
     * One bottom indicator drawable, moved from button to button; setDrawableBottom does nothing
     * while it is null.
     */
    public Drawable drawableSel;
    public Resources res;

    /**
     * Copied onto each parsed TemplateEntity; nothing in this class writes it, so here it keeps
     * its default 0.
     */
    public int typePos;
    /**
     * Selected tab index from 0 to 2, written only by the radio listener.
     */
    public int tabPos;

    public Banner mBanner;
    /**
     * Filled in step with bannerAdvertiseList from the same item list, so banner position i always
     * matches advert i in the click handler.
     */
    public List<String> bannerImgUrls;
    public List<TemplateItemEntity> bannerAdvertiseList;
    public RelativeLayout bannerLayout;
    /**
     * The first non-empty load starts the banner with setImages().start(); later loads only call
     * update.
     */
    public boolean isFirst = true;
    public ViewPager vP;
    /**
     * Page list where list index, pager position and tab position are the same number.
     */
    public ArrayList<Fragment> mFs;
    public GoClassAdapter vpAdapter;

    /**
     * Serves the fixed page list; FragmentPagerAdapter keeps the created fragments in the child
     * FragmentManager, so getItem is asked for a position only when no fragment exists there yet.
     */
    public class GoClassAdapter extends FragmentPagerAdapter {
        public List<Fragment> mList;

        public GoClassAdapter(FragmentManager m, List<Fragment> list) {
            super(m);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }
    }

    /**
     * Together these make the first inflated view and its listeners last for the fragment's whole
     * lifetime; later view creations reuse them.
     */
    public boolean isReCreateView = false;
    public View fragmentCacheView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs again each time the view is recreated; the cached view already
        // has its refresh listener, so setup is skipped.
        if(isReCreateView){
            return;
        }
        isReCreateView = true;
        handlePullRefresh();
    }

    //RefreshLayout
    private void handlePullRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the banner, then resets the visible page to pageIndex 0 in refresh mode
                // so that it reloads from its first page. The cast holds because initView adds
                // only InnerGoClassFragment instances. The refresh spinner is stopped by the
                // banner request's onError or onComplete.
                loadData();
                int currentItem = vP.getCurrentItem();
                if(mFs != null && mFs.size()>0){
                    InnerGoClassFragment f = (InnerGoClassFragment) mFs.get(currentItem);
                    f.pageIndex = 0;
                    f.isRefresh = true;
                    f.loadData();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = (MainActivity) getActivity();
        mCache = CacheManager.get(activityContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to a new container (Android throws
        // IllegalStateException), so the cached view is detached first. Inflation, initView and
        // initData run only on the first call.
        if (fragmentCacheView != null) {
            ViewGroup vp = (ViewGroup) fragmentCacheView.getParent();
            if (vp != null) {
                vp.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        View view = inflater.inflate(R.layout.fragment_go_class, container, false);

        // initView must come first: setBanner uses bannerLayout and mBanner, and the load callback
        // fills the lists created there.
        initView(view);
        initData();

        fragmentCacheView = view;
        return view;
    }

    private void initData() {
        setBanner();
        loadData();
    }

    private void loadData() {
        // Always passes an empty key; loadTemplateData also maps null to "" before the request.
        String tabKey = "";
        loadTemplateData(tabKey);
    }

    private void loadTemplateData(String tabKey) {
        tabKey = TextUtils.isEmpty(tabKey) ? "" : tabKey;
        LoadBannerManager.loadClassTabData((AppCompatActivity) getActivity(), "index_new", tabKey, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String t) {

                // If parsing returns null or an empty item list, the banner area is hidden and its
                // old lists are left untouched.
                TemplateEntity t1 = LoadBannerManager.parseIndex3Data("index_new", t);
                if (t1 != null) {
                    t1.setTypePos(typePos);
                    if (t1.getItemList() != null && t1.getItemList().size() > 0) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        // Both lists are cleared before refilling so that earlier items do not
                        // stay behind and the two lists keep the same positions.
                        bannerImgUrls.clear();
                        bannerAdvertiseList.clear();
                        bannerAdvertiseList.addAll(t1.getItemList());
                        for (int i = 0; i < t1.getItemList().size(); i++) {
                            bannerImgUrls.add(t1.getItemList().get(i).getImgSrc());
                        }
                        if (isFirst) {
                            mBanner.setImages(bannerImgUrls).start();
                            isFirst = false;
                        } else {
                            mBanner.update(bannerImgUrls);
                        }
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // onNext never ends the refresh, so the spinner stops only when the stream errors
                // or completes.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onComplete() {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);

        mBanner = view.findViewById(R.id.mBanner);
        bannerLayout = view.findViewById(R.id.bannerLayout);

        initSecondaryTab(view);

        vP = view.findViewById(R.id.vP_class);
        bannerImgUrls = new ArrayList<>();
        bannerAdvertiseList = new ArrayList<>();
        mFs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            InnerGoClassFragment f = new InnerGoClassFragment(i + 1);
            mFs.add(f);
        }
        vpAdapter = new GoClassAdapter(getChildFragmentManager(), mFs);
        vP.setAdapter(vpAdapter);

        // With three pages and a limit of 2, every page is within two steps of the current one, so
        // all three stay alive and keep their loaded state.
        vP.setOffscreenPageLimit(2);
        vP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checking the button fires the radio listener below, whose setCurrentItem then
                // targets the page already on screen.
                switch (i) {
                    case 0:
                        rG.check(R.id.rbtnLearned);
                        break;
                    case 1:
                        rG.check(R.id.rbtnBought);
                        break;
                    case 2:
                        rG.check(R.id.rbtnLearning);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initSecondaryTab(View rootView) {
        rG = rootView.findViewById(R.id.rG_secondary_nav);
        rbtnNearly = rootView.findViewById(R.id.rbtnLearned);
        rbtnBuy = rootView.findViewById(R.id.rbtnBought);
        rbtnRecord = rootView.findViewById(R.id.rbtnLearning);

        res = activityContext.getResources();
        // setCompoundDrawables draws using the drawable's own bounds, so bounds are set here
        // first; without them the indicator has no size.
        drawableSel = res.getDrawable(R.drawable.btn_secondary_nav_05);
        drawableSel.setBounds(0, 0, (int) activityContext.getResources().getDimension(R.dimen.size_52x),
                (int) activityContext.getResources().getDimension(R.dimen.size_8x));
        // Initial styling matches tab 0, the pager's starting page.
        rbtnNearly.setCompoundDrawables(null, null, null, drawableSel);
        rbtnBuy.setCompoundDrawables(null, null, null, null);
        rbtnRecord.setCompoundDrawables(null, null, null, null);

        // TextView.setTextSize(float) takes sp, so the pixel dimensions are converted back to sp.
        // The selected tab uses textsize_26x and the others use textsize_24x.
        rbtnNearly.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_26x)));
        rbtnBuy.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
        rbtnRecord.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));


        rG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records tabPos, moves the indicator and text size, then moves the
                // pager. An id not listed here changes nothing but is still tracked.
                switch (checkedId) {
                    case R.id.rbtnBought:
                        tabPos = 1;
                        setDrawableBottom(tabPos);
                        vP.setCurrentItem(tabPos);
                        break;
                    case R.id.rbtnLearned:
                        tabPos = 0;
                        setDrawableBottom(tabPos);
                        vP.setCurrentItem(tabPos);
                        break;
                    case R.id.rbtnLearning:
                        tabPos = 2;
                        setDrawableBottom(tabPos);
                        vP.setCurrentItem(tabPos);
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

    }

    /**
     * 切换标签时更换选中UI
     *
     * @param flag 选中的标签位置
     */
    private void setDrawableBottom(int flag) {
        // A flag outside 0 to 2 leaves the styling as it is.
        if (drawableSel != null) {
            if (flag == 0) {
                rbtnNearly.setCompoundDrawables(null, null, null, drawableSel);
                rbtnBuy.setCompoundDrawables(null, null, null, null);
                rbtnRecord.setCompoundDrawables(null, null, null, null);
                rbtnNearly.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_26x)));
                rbtnBuy.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
                rbtnRecord.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
            } else if (flag == 1) {
                rbtnBuy.setCompoundDrawables(null, null, null, drawableSel);
                rbtnNearly.setCompoundDrawables(null, null, null, null);
                rbtnRecord.setCompoundDrawables(null, null, null, null);
                rbtnBuy.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_26x)));
                rbtnNearly.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
                rbtnRecord.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
            } else if (flag == 2) {
                rbtnRecord.setCompoundDrawables(null, null, null, drawableSel);
                rbtnBuy.setCompoundDrawables(null, null, null, null);
                rbtnNearly.setCompoundDrawables(null, null, null, null);
                rbtnRecord.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_26x)));
                rbtnBuy.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
                rbtnNearly.setTextSize(DisplayUtil.px2sp(activityContext,activityContext.getResources().getDimension(R.dimen.textsize_24x)));
            }
        }

    }

    private void setBanner() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int w = dm.widthPixels;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.size_24x);
        // The banner takes the screen width minus both side margins, and its height is that width
        // divided by 2.38, cut to an int. For example, a 1080 px screen with a 36 px margin gives
        // w = 1008 and h = 1008 / 2.38 ≈ 423.5, which becomes 423. The LinearLayout.LayoutParams
        // type means the parent must be a LinearLayout.
        w = w - margin * 2;
        Double h = w / 2.38;
        param.width = w;
        param.height = h.intValue();
        param.rightMargin = margin;
        param.leftMargin = margin;
        param.gravity = Gravity.CENTER;
        bannerLayout.setLayoutParams(param);

        // The rounded outline with a 30 px radius takes effect only together with
        // setClipToOutline(true) below, which clips the banner images to it.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);

        // GlideImageLoader turns each URL in bannerImgUrls into the image shown.
        mBanner.setBannerStyle(1).setImageLoader(new GlideImageLoader());
        mBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override

            public void OnBannerClick(int position) {
                // A logged-out user is sent to one-key login instead of the link. SWITCH_LOGIN
                // opens LoginActivity.
                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                } else {
                    // position indexes bannerAdvertiseList, which is kept in step with the image
                    // URLs; an advert with an empty link does nothing on click.
                    if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0) {
                        if (!TextUtils.isEmpty(bannerAdvertiseList.get(position).getLinkUrl())) {
                            new RouterUrlManager(activityContext).pushJump(bannerAdvertiseList.get(position).getLinkUrl());
                        }
                    }
                }

            }
        });
    }

    /**
     * This and the hooks below call super first and then pass the lifecycle event to the Sensors
     * analytics helper.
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
