/*
 * Shows a centered, paged list of group-buy entries for one course, fetched ten at a time through
 * DetailsGroupFlashListManager and appended into a single accumulated list that the adapter
 * renders. The caller must pass the course through setDetailsData before showing, because
 * onCreateView reads it back from the fragment arguments. onCreateView then sets up the window,
 * binds the views and adapter, attaches listeners and requests the first page. Each load-more pull
 * requests the next page, and tapping an entry hands that group's id to
 * DetailsMainActivity.toBuyCourse. The lifecycle overrides at the end only forward events to the
 * analytics tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.GroupsBuyListAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsGroupFlashBean;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsGroupFlashListManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FlashListDialog extends DialogFragment {

    public static final String TAG = "FlashListDialog";

    public ImageView mIVFlashClose;

    public LinearLayout mLLdetailsFlashNoGroups;

    public TextView mTVDetailsGroupsBuyTitle;

    public RecyclerView mRVGroupsbuy;

    public SmartRefreshLayout mListSearch;

    /**
     * Built in initView around dataGroupList itself, so the adapter and this fragment share one
     * list instance.
     */
    public GroupsBuyListAdapter groupsBuyListAdapter;

    public Context mContext;

    public DetailsBean mDetailsBean; //传递过来的参数

    /**
     * Holds only the latest page; it is the same list object the response returned, so countdown
     * edits made through it also reach the items copied into dataGroupList.
     */
    public List<DetailsGroupFlashBean.DataListBean> dataList;//api返回的数据集合

    public List<DetailsGroupFlashBean.DataListBean> dataGroupList=new ArrayList<>();//累计加载的数据集合

    /**
     * Zero-based index of the next page to request; it advances only after a non-empty page
     * arrives.
     */
    public int  page=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_details_flash_list, container);
        // Reads the bean stored under TAG by setDetailsData; if that method was never called,
        // getArguments() has nothing to return and this line fails.
        mDetailsBean = (DetailsBean) getArguments().getSerializable(TAG);
        // Order matters: initListener needs the views and adapter that initView creates, and the
        // first load must come after the views exist because its callback updates them.
        initDialog();
        initView(view);
        initListener();
        loadGroupListData();
        return view;
    }

    private void initDialog() {
        mContext = getActivity();
        //设置弹窗出现的位置
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        // The no-title feature is requested here, while the fragment's view has not yet been
        // installed as the dialog content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own background define the visible
        // dialog shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initListener() {
        //点击关闭按钮的事件
        mIVFlashClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //上拉加载
        mListSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadGroupListData();
            }
        });
        //item点击事件
        groupsBuyListAdapter.setOnItemClickListener(new GroupsBuyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This cast assumes the host is DetailsMainActivity; any other host activity
                // throws ClassCastException on the first tap.
                DetailsMainActivity mainActivity = (DetailsMainActivity) getActivity();
                // Guards taps that arrive while nothing is loaded; the position indexes the same
                // list the adapter shows.
                if (dataGroupList != null && dataGroupList.size() > 0) {
                    // Passes the course's activity price, the fixed type "2" and the tapped
                    // group's id.
                    mainActivity.toBuyCourse(mDetailsBean.getActivityPrice(), "2", dataGroupList.get(position).getId());
                }
            }
        });
    }

    private void initView(View view) {
        mIVFlashClose = (ImageView) view.findViewById(R.id.iv_flash_close);
        mRVGroupsbuy = (RecyclerView) view.findViewById(R.id.rv_groups_buy);
        mListSearch= (SmartRefreshLayout) view.findViewById(R.id.list_dialog_search);
        mLLdetailsFlashNoGroups = (LinearLayout) view.findViewById(R.id.ll_details_flash_no_groups);
        mTVDetailsGroupsBuyTitle = (TextView) view.findViewById(R.id.tv_details_groups_buy_title);
        //设置RecyclerView列表的布局管理
        LinearLayoutManager mRVManager = new LinearLayoutManager(mContext);
        mRVManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRVGroupsbuy.setLayoutManager(mRVManager);
        //配置适配器
        groupsBuyListAdapter = new GroupsBuyListAdapter(dataGroupList,mContext);
        mRVGroupsbuy.setAdapter(groupsBuyListAdapter);
        mTVDetailsGroupsBuyTitle.setText(mDetailsBean.getName());
        // Resets paging so every newly created view starts again from page 0; pull-to-refresh is
        // disabled so the list only grows by appending pages.
        page=0;
        mListSearch.setEnableLoadMore(true);
        mListSearch.setEnableRefresh(false);
    }

    private void loadGroupListData(){
        // Requests page `page` with a page size of "10" for the course code; the context must be
        // an AppCompatActivity for this cast to succeed.
        DetailsGroupFlashListManager.ObtainGroupFlashListData((AppCompatActivity) mContext,
                mDetailsBean.getCode(), String.valueOf(page),"10", new Observer<DetailsGroupFlashBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DetailsGroupFlashBean bean) {
                        // A non-empty page is appended and the counter advances, e.g. page 0
                        // returning 10 entries leaves 10 items and page = 1, so the next pull asks
                        // for page 1.
                        if (bean.getDataList()!=null&&bean.getDataList().size()>0) {
                            testData(bean);
                            // The group number from the course details goes to the adapter along
                            // with the list.
                            groupsBuyListAdapter.setNewData(dataGroupList,mDetailsBean.getGroupNo());
                            page++;
                            mListSearch.finishLoadMore();
                        } else {
                            // An empty page with earlier results keeps the list visible (the end
                            // was reached); an empty first page swaps in the no-groups view
                            // instead.
                            if (dataGroupList != null && dataGroupList.size() > 0) {
                                mLLdetailsFlashNoGroups.setVisibility(View.GONE);
                                mListSearch.setVisibility(View.VISIBLE);
                            } else {
                                mLLdetailsFlashNoGroups.setVisibility(View.VISIBLE);
                                mListSearch.setVisibility(View.GONE);
                            }
                            mListSearch.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports the pull as failed; page is unchanged, so the next pull requests
                        // the same page again.
                        mListSearch.finishLoadMore(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 宽度为屏宽的90%，高度不超过屏高时使用固定高度
            int height =(int) mContext.getResources().getDimension(R.dimen.px_360);;
            if(dm.heightPixels<height){
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), height);
            }
        }
    }

    /**
     * The framework recreates fragments through this no-argument constructor. setDetailsData keeps
     * the details in the fragment's arguments, so a recreated dialog has them too.
     */
    public FlashListDialog() {
    }

    //设置详情数据
    public void setDetailsData(DetailsBean detailsBean) {
        // The bean is also put in the arguments, and onCreateView reads it from there, so the view
        // works after the fragment is recreated.
        mDetailsBean = detailsBean;
        Bundle arguments = new Bundle();
        arguments.putSerializable(TAG, detailsBean);
        setArguments(arguments);
    }

    private void testData(DetailsGroupFlashBean bean) {
        dataList=bean.getDataList();
        if (dataList != null && dataList.size() > 0) {
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (int i=0;i<dataList.size();i++){
               int  countdown=dataList.get(i).getCountdown();
                // Negative countdowns are clamped before display: -5 becomes 0, while 30 stays 30.
                dataList.get(i).setTotalTime(countdown>0?countdown:0L);
            }
            // Appends rather than replaces, so dataGroupList keeps every page loaded so far.
            dataGroupList.addAll(bean.getDataList());
        }
    }

    /**
     * This and the following overrides call the superclass first, then report the same lifecycle
     * event to FragmentTrackHelper.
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
