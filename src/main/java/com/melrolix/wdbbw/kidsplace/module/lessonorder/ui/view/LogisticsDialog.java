/*
 * Dialog that pages through an order's logistics records, with one dot per page under the pager.
 * onCreateView inflates the layout and links the ViewPager to an adapter backed by fragmentList,
 * which starts empty. getLogistics asks the server for the page count, then adds one
 * LogisticsFragment per page, numbered from 1, and one dot per page, so the pager and dots fill
 * only after that reply. onStart sizes and places the window each time the dialog starts.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.FmPagerAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsDialog extends DialogFragment {

    public static final String TAG = "LogisticsDialog";

    public ImageView ivClose;
    public ViewPager vpLogistics;
    public LinearLayout llPoint;
    /**
     * Shared with fmPagerAdapter: pages are added to this list and then announced with
     * notifyDataSetChanged.
     */
    public List<Fragment> fragmentList;
    public FmPagerAdapter fmPagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LogisticsDialogStyle);
        View view = inflater.inflate(R.layout.dialog_logistics, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        vpLogistics = (ViewPager) view.findViewById(R.id.vp_logistics);
        llPoint = (LinearLayout) view.findViewById(R.id.ll_point);

        fragmentList = new ArrayList<>();
        // The child fragment manager makes the page fragments children of this dialog, so they are
        // torn down with it.
        fmPagerAdapter = new FmPagerAdapter(fragmentList, getChildFragmentManager());
        vpLogistics.setAdapter(fmPagerAdapter);

        setListener();
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tracking runs after dismiss, still with the tapped view.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        vpLogistics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by index: all are turned off, then the one at the
                // selected position is turned on.
                if (llPoint.getChildCount() > 0) {
                    for (int i = 0; i < llPoint.getChildCount(); i++) {
                        ((ImageView) llPoint.getChildAt(i)).setImageResource(R.drawable.fold_off);
                    }
                    ((ImageView) llPoint.getChildAt(position)).setImageResource(R.drawable.fold_on);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A fully transparent background, so only the inflated layout is seen.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Moves the window 100 pixels on y from where its gravity places it.
        lp.y = 100;
        window.setAttributes(lp);

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window gets 80% of screen width and 76% of height. Example: a 1080×1920 screen
            // gives 864×1459, since 1920×0.76 = 1459.2 is cut to 1459.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.76));
        }
    }

    /**
     * Must be called after onCreateView, since it fills fragmentList and llPoint. The subscription
     * is disposed when the dialog's view is destroyed, so closing the dialog drops a late answer.
     */
    public void getLogistics(final Context mContext, final String hdOrderId, final String orderNo, final String courseId, String pageNum) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("hdOrderId", hdOrderId);
            params.put("orderNo", orderNo);
            params.put("courseId", courseId);
            // pageNum goes to the server as a string.
            params.put("pageNum", pageNum);
            params.put("shopId", "9999999");

            URLEntity urlEntity = URLManager.getURL("zhongtai3008", params);
            Log.d(TAG, "zhongtai3008 URL:" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new LogisticsFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<LogisticsEntity>() {


                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LogisticsEntity value)
                        {

                            // The count is a numeric string. For "3" the loop adds pages 1, 2 and
                            // 3 and three dots, with only the first dot on.
                            int count = Integer.parseInt(value.getCount());
                            // The dot row is rebuilt from scratch on each reply.
                            llPoint.removeAllViews();
                            //每一页对应一个指示点
                            for (int i = 0; i < count; i++) {
                                // Pages are numbered from 1, while dots and pager positions count
                                // from 0.
                                fragmentList.add(LogisticsFragment.newInstance(hdOrderId, orderNo, courseId, i + 1));
                                ImageView point = new ImageView(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = ClickUtils.dpToPx(getActivity(), 6.0f);
                                point.setLayoutParams(params);
                                if (i == 0) {
                                    point.setImageResource(R.drawable.fold_on);
                                } else {
                                    point.setImageResource(R.drawable.fold_off);
                                }
                                // Adding at index i keeps dot i in line with pager position i,
                                // which onPageSelected relies on.
                                llPoint.addView(point, i);
                            }
                            // The adapter learns of the new fragments only here, so the pager
                            // stays empty until a reply arrives.
                            fmPagerAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request is only logged, and the dialog stays open with an
                            // empty pager.
                            Log.d(TAG, "zhongtai3008 onError:" + e.getMessage());

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while building or subscribing the request are logged, and nothing is
            // added to the pager.
            Log.e(TAG, "zhongtai3008 获取错误：" + e.getMessage());
        }

    }

    /**
     * Each annotated lifecycle override calls super first, then passes the event to the analytics
     * tracking helper.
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
