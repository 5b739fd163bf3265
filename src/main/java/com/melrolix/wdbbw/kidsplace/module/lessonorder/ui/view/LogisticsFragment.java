/*
 * Shows the delivery details for one order: a product image, name, carrier line, parcel state and
 * a card listing tracking rows. Either newInstance overload packs the arguments, and onCreate
 * reads them back, so hdOrderId, orderNo, courseId, pageNum and shopId are set before onCreateView
 * calls initView. initView wires the RecyclerView to mList through LogisticsAdapter and then calls
 * getLogistics. getLogistics posts the "zhongtai3008" request off the main thread, maps the
 * response with LogisticsFunction, and fills the views and mList on the main thread. The remaining
 * lifecycle overrides only forward events to FragmentTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.LogisticsAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsFunction;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 物流信息
 */
public class LogisticsFragment extends Fragment {
    public static final String TAG = "LogisticsFragment";
    public ImageView ivImg;
    public TextView tvName, tvCompanyName, tvState;
    public RecyclerView rvLogistics;
    public CardView cvLogistics;
    /**
     * Copied from the arguments Bundle in onCreate; they stay null, or 0 for pageNum, when no
     * arguments were set.
     */
    public String hdOrderId, orderNo, courseId, shopId;
    public int pageNum;
    /**
     * Backing list shared with mAdapter. onNext changes it in place and then notifies the adapter,
     * so it must stay the instance the adapter was built with.
     */
    public List<LogisticsEntity.LogisticsListBean> mList;
    public LogisticsAdapter mAdapter;

    /**
     * Must run after onCreate has copied the arguments, because the request at its end reads those
     * fields. It is called from onCreateView, so the views it binds exist before any response
     * arrives.
     */
    private void initView(View contentView) {
        ivImg = contentView.findViewById(R.id.iv_img);
        tvName = contentView.findViewById(R.id.tv_name);
        tvCompanyName = contentView.findViewById(R.id.tv_company_name);
        tvState = contentView.findViewById(R.id.tv_state);
        rvLogistics = contentView.findViewById(R.id.rv_logistics);
        cvLogistics = contentView.findViewById(R.id.cv_logistics);
        mList = new ArrayList<LogisticsEntity.LogisticsListBean>();
        mAdapter = new LogisticsAdapter(getActivity(), mList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLogistics.setLayoutManager(manager);
        rvLogistics.setAdapter(mAdapter);

        //zhongtai3008
        getLogistics(getActivity(), hdOrderId, orderNo, courseId, pageNum, shopId);
    }


    /**
     * Uses the same keys as the five-argument overload, but shopId is always the fixed string
     * written below.
     */
    public static LogisticsFragment newInstance(String hdOrderId, String orderNo, String courseId, int i) {
        LogisticsFragment fragment = new LogisticsFragment();
        Bundle args = new Bundle();
        args.putString("hdOrderId", hdOrderId);
        args.putString("orderNo", orderNo);
        args.putString("courseId", courseId);
        args.putInt("pageNum", i);
        args.putString("shopId", "9999999");
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 接口zhongtai3008
     */
    public void getLogistics(Context activityContext, String hdOrderId, String orderNo, String courseId, int pageNum, String shopId) {
        // The catch covers building and subscribing only, e.g. when the fragment has no view and
        // getViewLifecycleOwner() below throws. Failures of the request itself go to onError
        // instead.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("hdOrderId", hdOrderId);
            map.put("orderNo", orderNo);
            map.put("courseId", courseId);
            // pageNum is sent as a string, so 2 becomes "2"; the other values go in as given.
            map.put("pageNum", pageNum + "");
            map.put("shopId", shopId);
            // URLManager.getURL turns the key and parameter map into the target URL and the JSON
            // body that rxPost sends below.
            URLEntity urlEntity = URLManager.getURL("zhongtai3008", map);
            Log.d(TAG, "zhongtai3008 URL:" + urlEntity.url);

            // The network call runs on the io scheduler, LogisticsFunction parses on computation,
            // and the view updates run on the main thread. AutoDispose ends the subscription at
            // the view lifecycle's ON_DESTROY, so later emissions are not delivered to views that
            // have been torn down.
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
                        public void onNext(LogisticsEntity entity) {
                            Log.d(TAG, "zhongtai3008 onNext: " + entity.toString());

                            if (entity != null) {
                                GlideApp.with(getActivity())
                                        .load(entity.getSmallImg())
                                        .placeholder(R.drawable.product_default)
                                        .into(ivImg);
                                tvName.setText(entity.getName());
                                // Builds the carrier line from company name and tracking number:
                                // "SF" and "123" give "SF  123", only "123" gives "123", and only
                                // "SF" gives "SF  " with two trailing spaces.
                                StringBuffer buffer = new StringBuffer();
                                String number = entity.getNumber();
                                String companyName = entity.getCompanyName();
                                if (!TextUtils.isEmpty(entity.getCompanyName())) {
                                    buffer.append(companyName);
                                    buffer.append("  ");
                                }
                                if (!TextUtils.isEmpty(entity.getNumber())) {
                                    buffer.append(number);
                                }

                                tvCompanyName.setText(buffer.toString());
                                tvState.setText(entity.getParcelState());
                                // When a consignee is present, a first row holds the address. It
                                // joins province, city, district and street with no separator
                                // after the 【收货地址】 label, and is flagged with setAds(true) and an
                                // empty time.
                                if (entity.getConsignee() != null) {
                                    LogisticsEntity.LogisticsListBean logisticsBean = new LogisticsEntity.LogisticsListBean();
                                    logisticsBean.setContext("【收货地址】 " + entity.getConsignee().getProvince() + entity.getConsignee().getCity() + entity.getConsignee().getDistrict() + entity.getConsignee().getStreet());
                                    logisticsBean.setAds(true);
                                    logisticsBean.setTime("");
                                    mList.add(logisticsBean);
                                }
                                // When tracking rows exist, they are appended after the address
                                // row and the card is shown.
                                if (entity.getLogisticsList() != null && entity.getLogisticsList().size() > 0) {
                                    mList.addAll(entity.getLogisticsList());
                                    mAdapter.notifyDataSetChanged();
                                    cvLogistics.setVisibility(View.VISIBLE);
                                } else {
                                    // With no tracking rows, clearing the list also drops the
                                    // address row just added, and the card is hidden, so a
                                    // consignee alone shows nothing.
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    cvLogistics.setVisibility(View.GONE);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "zhongtai3008 onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
          } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "zhongtai3008 获取错误：" + e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when setArguments was never called; the fields then keep their
        // defaults.
        Bundle args = getArguments();
        if (args != null) {
            hdOrderId = args.getString("hdOrderId");
            orderNo = args.getString("orderNo");
            courseId = args.getString("courseId");
            pageNum = args.getInt("pageNum");
            shopId = args.getString("shopId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView starts the request at once, so each new view of this fragment sends its own
        // zhongtai3008 request.
        View contentView = inflater.inflate(R.layout.fragment_logistics, null);
        initView(contentView);

        return contentView;
    }

    /**
     * Overload that lets the caller choose shopId; both overloads must use the keys that onCreate
     * reads.
     */
    public static LogisticsFragment newInstance(String hdOrderId, String orderNo, String courseId, int i, String shopId) {
        LogisticsFragment fragment = new LogisticsFragment();
        Bundle args = new Bundle();
        args.putString("hdOrderId", hdOrderId);
        args.putString("orderNo", orderNo);
        args.putString("courseId", courseId);
        args.putInt("pageNum", i);
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This and the overrides below call super first and then report the event to
     * FragmentTrackHelper for page tracking; they change no state of this fragment.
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
