/*
 * Shows one tab of the signed-in user's course orders and lets the user act on each order.
 * positionNum, read from the arguments, picks the orderState/orderType filter posted to the
 * "goodsorder1001" endpoint, and LessonOrderFunction turns each response into the rows kept in
 * mList, which the adapter draws. getOrderList reloads or appends whole batches and is started by
 * refresh(), pull-to-refresh and scrolling to the end; ref() re-requests only the order at
 * itemPosition to update or drop that one row after an order action. The isRefresh field is a busy
 * flag that gates every list request, and isCancel/isRef carry the outcome of the detail, pay and
 * cancel flows to the host CourseOrderListActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view;

import com.uber.autodispose.AutoDispose;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.PresentDialogManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.CourseOrderListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.OrderShareManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.LogisticsActivity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.LoadMoreScrollLisenter;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.PayActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;
import app.track.params.BaseOrderParams;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Created through newInstance, then onCreate reads the tab index and allocates mList, onCreateView
 * inflates or reuses the root view, and onActivityCreated calls initView once to wire the adapter,
 * the load-more listener and the pull-to-refresh header before the first load.
 */
public class OrderFragment extends Fragment {

    public final String TAG = OrderFragment.class.getName();
    /**
     * Request code used when the order detail screen is opened; onActivityResult reads
     * isCancel/isRef extras only for results that carry this code.
     */
    public static final int OPEN_LOGIN_PAGE_REQUEST_CODE = 1001;
    /**
     * Offset sent as the "nowPage" request parameter. Load-more sets it to mList.size(), so it
     * counts rows rather than pages: with 20 rows loaded, the next request asks for nowPage 20.
     * Full reloads reset it to 0.
     */
    public int nowPage = 0;
    public CourseOrderListAdapter adapter;
    public RecyclerView mRecyclerView;
    public View mRootView;

    /**
     * Row data for the adapter; the same list object is passed to the CourseOrderListAdapter
     * constructor, so every change here is followed by a notify call or an adapter method.
     */
    public ArrayList<CourseOrderEntity.ListBean> mList;
    /**
     * When true the next successful getOrderList response replaces mList and scrolls to the top;
     * when false the response is appended, as load-more does.
     */
    public boolean isClearList = true;
    /**
     * Tab index 0 to 4 from the "position" argument. Any other value sends neither orderState nor
     * orderType.
     */
    public int positionNum;
    /**
     * Stays true after the first onActivityCreated so initView, and with it the first load, runs
     * only once per instance even when the cached view is shown again.
     */
    public boolean isReCreateView = false;
    /**
     * Busy flag: true when idle. Each list request path sets it false before starting and onNext,
     * onError or the catch block sets it back to true; clicks, load-more, pull-to-refresh and
     * refresh() do nothing while it is false.
     */
    public boolean isRefresh = true;
    public CustomLoadingView loadingView;
    public PtrClassicFrameLayout ptr_frame;
    /**
     * Adapter position of the row last clicked. ref() uses it as the request offset and as the row
     * to replace or remove, and changeStatus() reads the order state at this position.
     */
    public int itemPosition=0;
    /**
     * Set from the detail screen result, before payment, or after a successful cancel; cleared by
     * every new list request. changeStatusList acts only while it is true.
     */
    public boolean isCancel=false;
    public boolean isRef=false;
    /**
     * Created in initView and shared by ref() and getOrderList, so its lessonOrderEntity holds
     * whichever goodsorder1001 response was parsed last.
     */
    public LessonOrderFunction lessonOrderFunction;

    /**
     * The index is stored under "position" and read back in onCreate; without arguments
     * positionNum keeps its default of 0.
     */
    public static OrderFragment newInstance(int positionNum) {
        Bundle args = new Bundle();
        args.putInt("position", positionNum);
        OrderFragment f = new OrderFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Refreshes the single row at itemPosition by requesting the list with the offset set to
     * itemPosition and comparing the first returned order with that row. Example: after acting on
     * row 4 the request uses nowPage 4; if the first result has the same orderNo as mList[4] it
     * replaces that row, and if it differs the row is removed because the order no longer belongs
     * to this tab. An empty result removes the row, or reloads everything when the total count
     * equals itemPosition + 1, i.e. the row was the last one.
     */
    private void ref()
    {
        try {
            if (loadingView != null) {
                loadingView.showLoadingWithColor(getContext().getResources().getColor(R.color.colorFF9603));
            }
            Log.d("mmm当前所点击的list下标是:",itemPosition+"");
            Log.d("mmm当前所点击的视图是:",(itemPosition+1)+"");
            // mList.get throws when itemPosition is out of range; the outer catch then resets
            // isRefresh and hides the spinner without sending a request.
            Log.d("mmm当前所点击的list标题是:",mList.get(itemPosition).getName()+"");

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("phone", LoginManager.getMemberId());
            // Unlike getOrderList this sends the clicked row's position, not the nowPage field, so
            // the response starts at that order.
            paramMap.put("nowPage", itemPosition);
            // Same tab-to-filter mapping as getOrderList; both must be changed together or the
            // single-row refresh will compare rows from a different filter.
            if (positionNum == 0) {
                paramMap.put("orderState", "0");
                paramMap.put("orderType", "");
            } else if (positionNum == 1) {
                paramMap.put("orderState", "3");
                paramMap.put("orderType", "");
            } else if (positionNum == 2) {
                paramMap.put("orderState", "8");
                paramMap.put("orderType", "GROUP");
            } else if (positionNum == 3) {
                paramMap.put("orderState", "1");
                paramMap.put("orderType", "NORMAL,GROUP");
            } else if (positionNum == 4) {
                paramMap.put("orderState", "");
                paramMap.put("orderType", "GIVE,DRAW");
            }
            URLEntity urlEntity = URLManager.getURL("goodsorder1001", paramMap);
            Log.d(TAG, "goodsorder1001请求参数:" + urlEntity.toString());
            Log.d(TAG, "goodsorder1001URL:" + urlEntity.url);
            // The post runs on the IO scheduler, LessonOrderFunction parses on the computation
            // scheduler, and the observer runs on the main thread where the adapter is touched;
            // AutoDispose ends the subscription at the activity's ON_DESTROY.
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(lessonOrderFunction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<CourseOrderEntity.ListBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "order1011onError:" + e.getMessage());
                            // A failed single-row refresh leaves the list as it was; only the busy
                            // flag and the spinner are reset.
                            isRefresh = true;
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<CourseOrderEntity.ListBean> list) {
                            Log.d(TAG, "goodsorder1001URL onNext: " + list.size());
                            // Reset before the branches below because several of them call
                            // refresh(), which only starts a request while isRefresh is true.
                            isRefresh=true;
                            if(list.size()>0)
                            {
                                CourseOrderEntity.ListBean newCourseOrderEntity=list.get(0);
                                // Only a first result with a non-empty orderState is compared;
                                // otherwise nothing in the list changes before the return.
                                if(!ToolUtil.isEmpty(newCourseOrderEntity.getOrderState()))
                                {
                                    CourseOrderEntity.ListBean listBean=mList.get(itemPosition);
                                    if(listBean!=null){
                                        // Same order number: replace the item, otherwise drop it from the list
                                        String oldOrderNo=listBean.getOrderNo();
                                        // A row or a result without an order number cannot be
                                        // matched, so the branches below fall back to a full
                                        // reload.
                                        if(!ToolUtil.isEmpty(oldOrderNo))//旧的列表数据
                                        {
                                            String newOrderNo=newCourseOrderEntity.getOrderNo();
                                            if(!ToolUtil.isEmpty(newOrderNo))//从后台重新请求数据后的数据
                                            {
                                                if(newOrderNo.equals(oldOrderNo)) {
                                                    mList.set(itemPosition, newCourseOrderEntity);
                                                    // Redraws just the replaced row instead of the whole
                                                    // list.
                                                    adapter.notifyItemRangeChanged(itemPosition, 1);
                                                }else{
                                                    adapter.remove(itemPosition);
                                                }
                                                Log.d("mmm当前所改变的是mList:第",itemPosition+"个数据");
                                                Log.d("mmm当前所取后台返回的名称是:",list.get(0).getName()+"");
                                                // After the row was replaced or removed, an empty
                                                // list switches the loading view to the empty-state
                                                // image instead of hiding it.
                                                if(mList.size()>0)
                                                {
                                                    if (loadingView != null) {
                                                        loadingView.hideLoading();
                                                    }
                                                }else{
                                                    if (loadingView != null) {
                                                        loadingView.showImageWithText(R.drawable.pic_dd, "暂无课程订单～");
                                                    }
                                                }
                                            }else{
                                                refresh();
                                            }
                                        }else{
                                            refresh();
                                        }
                                    }
                                }
                                return;

                            }else {

                                if(lessonOrderFunction.lessonOrderEntity!=null)
                                {
                                    // getCount() is parsed as the total number of orders in this
                                    // tab. Example: count "5" with itemPosition 4 means the
                                    // acted-on row was the last one, so an empty page triggers a
                                    // full reload; with count "8" the row is simply removed.
                                    if(Integer.parseInt(lessonOrderFunction.lessonOrderEntity.getCount())==itemPosition+1)
                                    {
                                        refresh();
                                    }else{
                                        adapter.remove(itemPosition);
                                        if(mList.size()>0)
                                        {
                                            if (loadingView != null) {
                                                loadingView.hideLoading();
                                            }
                                        }else{
                                            if (loadingView != null) {
                                                loadingView.showImageWithText(R.drawable.pic_dd, "暂无课程订单～");
                                            }
                                        }
                                    }
                                }else{
                                    // No parsed entity is available to judge the total, so the
                                    // whole list is reloaded.
                                    refresh();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            isRefresh = true;
            Log.d(TAG, "goodsorder1001URL 获取错误：" + e.getMessage());
            if (loadingView != null) {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * The parameter shadows the field: the parameter chooses between refreshing only the clicked
     * row (true, via ref) and a full reload with the spinner (false), while this.isRefresh is the
     * busy flag. Nothing happens unless an action set isCancel and no request is running; all
     * three flags are cleared first so the request starts from a clean state. Exceptions are
     * ignored.
     */
    public void changeStatusList(boolean isRefresh){
        try{
            if (isCancel&&this.isRefresh) {
                this.isRefresh = false;
                isCancel = false;
                isRef = false;
                if (isRefresh) {
                    Log.d("当前是:"+positionNum+"页", ",onActivityResult当前进行了刷新！！");
                    ref();
                } else {
                    isClearList = true;
                    nowPage = 0;
                    getOrderList(true);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Tells the host CourseOrderListActivity about the last action. isCancel is passed through
     * only when the clicked row's stored state is "3", the state for which the pay and cancel
     * branches run; any other state passes false. isRef is passed as is. Exceptions, including a
     * host that is not that activity, are ignored.
     */
    public void changeStatus(){
        try{
            if (isCancel) {
                if(mList!=null&&mList.size()>0) {
                    CourseOrderEntity.ListBean newCourseOrderEntity=mList.get(itemPosition);
                    if(newCourseOrderEntity!=null) {
                        String oldOrderState=newCourseOrderEntity.getOrderState();
                        Log.d("当前是:"+positionNum+"页",",onActivityResult当前点击的旧数据orderState是:" + oldOrderState);
                        if (oldOrderState.equals("3")) {
                            ((CourseOrderListActivity) getActivity()).changeIsCancel(isCancel,isRef);
                        }else{
                            ((CourseOrderListActivity) getActivity()).changeIsCancel(false,isRef);
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    @SuppressLint("NonConstantResourceId")
    private void initView() {
        // WrapContentLinearLayoutManager is used as the list's layout manager.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
         adapter = new CourseOrderListAdapter(mList);
        // Child clicks are ignored while a list request runs. Each accepted click clears isCancel
        // and records the position in itemPosition so a later result from the detail, pay or
        // cancel flow refers to this row. Any exception in the handler is ignored.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                if (isRefresh) {
                    this.isCancel=false;
                    itemPosition = position;
                    Map<String,String> data=null;
                    switch (view.getId()) {
                        case 2131297235: // tvJump
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(position) != null) {
                                    data=new HashMap<>();
                                    data.put("course_id",mList.get(position).getCourseId());
                                    data.put("course_name",mList.get(position).getName());
                                    // Logs an analytics click event with the row's course id and
                                    // name before opening the detail screen.
                                    AnalyticsUtil.logWidgetClick("去订单页面","p_buy_course_pay_succ","e_buy_course_watch", AnalyticsUtil.mapToJsonObject(data));

                                    Intent intent = new Intent(getContext(), CourseOrderDetailActivity.class);
                                    intent.putExtra("orderNo", mList.get(position).getOrderNo());
                                    intent.putExtra("courseId", mList.get(position).getCourseId());
                                    // Opened for a result so onActivityResult can receive isCancel
                                    // and isRef for this row.
                                    startActivityForResult(intent, OPEN_LOGIN_PAGE_REQUEST_CODE);
                                }
                            }

                            break;
                        case 2131298296: // tvPay
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(position) != null) {
                                    // For orders in state "1", an order marked isGiveFriends "Y"
                                    // with isHaveGift "N" opens the present dialog, an order not
                                    // marked "Y" opens the course through goToCourse, and a "Y"
                                    // order that already has a gift does nothing.
                                    if ("1".equals(mList.get(position).getOrderState())) {
                                        if(TextUtils.equals(mList.get(position).getIsGiveFriends(), "Y")){
                                            if(TextUtils.equals(mList.get(position).getIsHaveGift(),"N")){
                                                PresentDialogManager.show((AppCompatActivity) getContext(),mList.get(position).getHdOrderId(),mList.get(position).getCourseId(), new PresentDialogManager.DialogListener() {
                                                    @Override
                                                    public void ok(String inputData) {

                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                });
                                            }
                                        }else{
                                            //跳转去看课
                                            goToCourse(mList.get(position));
                                        }
                                    } else if ("3".equals(mList.get(position).getOrderState())) {
                                        //去支付
                                        isCancel=true;
                                        isRef=true;
                                        changeStatus();

                                        // Fills the payment fields from the row. Without a coupon
                                        // the name becomes "no_coupon" and the amount "0", which
                                        // parses to a discountAmount of 0.0.
                                        is_use_discount=mList.get(position).getExpandExtra().isHaveCoupon();
                                        if (is_use_discount) {
                                            //使用了优惠券
                                            couponAmtName=mList.get(position).getExpandExtra().getCouponName();
                                            couponAmt=String.valueOf(mList.get(position).getExpandExtra().getCouponPrice());
                                        } else {
                                            is_use_discount=false;
                                            couponAmtName="no_coupon";
                                            couponAmt="0";
                                        }
                                        amount=mList.get(position).getOriginalPrice();
                                        remainAmount=mList.get(position).getPrice();

                                        BaseOrderParams orderParams=new BaseOrderParams();
                                        orderParams.itemType="course";
                                        orderParams.itemId=mList.get(position).getCourseId();
                                        orderParams.title=mList.get(position).getName();
                                        orderParams.orderId=mList.get(position).getOrderId();
                                        // Prices are stored as strings; a value that does not
                                        // parse throws NumberFormatException, the listener's catch
                                        // swallows it and the payment screen is not opened.
                                        orderParams.orderAmount=Double.parseDouble(amount);
                                        orderParams.orderActualAmount=Double.parseDouble(remainAmount);
                                        orderParams.useDiscount=is_use_discount;
                                        orderParams.discountName=couponAmtName;
                                        orderParams.discountAmount=Double.parseDouble(couponAmt);

                                        AnalyticsUtil.logPayClick("点击确认支付",orderParams);


                                        // The two calls differ only in the seventh argument, which
                                        // is true when the order is marked isGiveFriends "Y".
                                        if(TextUtils.equals(mList.get(position).getIsGiveFriends(), "Y")){
                                            PayActivity.startPayActivity(getActivity(), mList.get(position).getHdOrderId(), mList.get(position).getCourseId(),mList.get(position).getPayType(),false,true, true, "", mList.get(position).getName(), mList.get(position).getLinePrice(), mList.get(position).getCourseId(), "",amount, remainAmount, couponAmtName,couponAmt,is_use_discount,false);
                                        }else{
                                            PayActivity.startPayActivity(getActivity(), mList.get(position).getHdOrderId(), mList.get(position).getCourseId(), mList.get(position).getPayType(),false,true, false, "", mList.get(position).getName(), mList.get(position).getLinePrice(), mList.get(position).getCourseId(), "",amount, remainAmount, couponAmtName,couponAmt,is_use_discount,false);
                                        }


                                    }
                                }
                            }
                            break;

                        case 2131298227: // tvCancelOrder
                            //取消订单
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(position) != null) {
                                    // The confirmation dialog is offered only for orders in state
                                    // "3".
                                    if ("3".equals(mList.get(position).getOrderState())) {
                                        CustomDialogManager.show((Activity) getContext(), CustomDialogManager.QUEREN, "", "确认取消订单吗？", "", "确认取消", "我再想想", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void ok() {
                                                // This callback only clears isCancel; the cancel
                                                // request is sent from the cancel() callback below.
                                                isCancel = false;

                                            }

                                            @Override
                                            public void cancel() {
                                                isRef = false;
                                                // The row is looked up again when the callback runs,
                                                // so it uses the order at that position at the
                                                // moment of the tap in the dialog.
                                                cancelOrder(mList.get(position).getHdOrderId());

                                            }
                                        });

                                    }
                                }
                            }
                            break;
                        case 2131298237: // tvLogistics
                            //查看物流
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(position) != null) {
                                    // Opens the logistics screen with the row's order ids and
                                    // course id.
                                    LogisticsActivity.invoke(getActivity(),mList.get(position).getHdOrderId(),mList.get(position).getOrderNo(),mList.get(position).getCourseId());
                                }
                            }
                            break;

                        case 2131298602: // tvGroupInvite
                            // Sharing runs only when DeviceHelper.isWeixinInstalled() is true and
                            // the row has group info; the share data is fetched by
                            // OrderShareManager and handed to CourseRouter.handleShare on the
                            // "Wechat" channel. Errors from the fetch are ignored.
                            if (DeviceHelper.isWeixinInstalled()) {

                                if (mList != null && mList.size() > 0) {
                                    CourseOrderEntity.ListBean courseOrder = mList.get(position);
                                    if (courseOrder != null) {
                                        if (courseOrder.getGroupInfo() != null) {
                                            OrderShareManager.ObtainOrderShare((AppCompatActivity) getContext(), courseOrder, new Observer<CourseShareBean>() {
                                                @Override
                                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                                }

                                                @Override
                                                public void onNext(CourseShareBean shareBean) {

                                                    CourseRouter.handleShare(getActivity(), "Wechat", shareBean.getShareTile(),
                                                            shareBean.getShareDesc(),
                                                            shareBean.getShareUrl(),
                                                            shareBean.getShareIcon());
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
                                }

                            } else {
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "未安装微信客户端，无法进行微信好友邀请");
                            }
                            break;
                    }
                }
            }catch (Exception e)
            {

            }

        });
        // Stable ids let the RecyclerView keep item views matched to rows across notify calls;
        // this relies on the adapter supplying the ids.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        // Must be created before refresh() at the end of this method, since every list request
        // maps its response through this function.
        lessonOrderFunction=new LessonOrderFunction();

        LoadMoreScrollLisenter loadMoreScrollLisenter=new LoadMoreScrollLisenter();
        loadMoreScrollLisenter.getRecyclerViewLoadMore(mRecyclerView);
        // Loads the next batch when the list is scrolled to its end, no request is running and the
        // total count from the last response differs from the rows held. Example: count "25" with
        // 20 rows sets nowPage to 20 and appends the result; with 25 rows nothing is requested.
        // Before any response has been parsed there is no count, so nothing happens.
        loadMoreScrollLisenter.onRecyclerListener(new LoadMoreScrollLisenter.OnRecyclerListener() {
            @Override
            public void onRecyclerListener() {
                if (isRefresh) {
                    if (lessonOrderFunction.lessonOrderEntity != null) {
                        if (Integer.parseInt(lessonOrderFunction.lessonOrderEntity.getCount()) != mList.size()) {
                            isRefresh = false;
                            isClearList = false;
                            isCancel = false;
                            isRef = false;
                            nowPage=mList.size();
                            getOrderList(true);
                        }
                    }


                }
            }
        });

        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // Pull-to-refresh is configured to start only when the header is released, and the header
        // stays visible until refreshComplete() is called in getOrderList.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The pull header already shows progress, so this full reload passes false and
                // skips the loading view spinner.
                if (isRefresh) {
                    isRefresh = false;
                    isCancel = false;
                    isRef = false;
                    isClearList = true;
                    nowPage = 0;
                    getOrderList(false);
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list content can no longer scroll up, i.e. it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // First load for this tab; it runs because isRefresh starts out true.
        refresh();
    }

    /**
     * Payment values filled in the payment click branch and passed both to the analytics event and
     * to PayActivity.
     */
    public String amount;
    public String remainAmount;
    public boolean is_use_discount;
    public String couponAmtName;
    public String couponAmt;

    /**
     * Opens the course of a paid order according to its sourceType: "ai" and any unknown type open
     * DetailsMainActivity with the course id, "maxen" goes through CourseRouter.invokeMaxen with
     * the course id, and "xmly" goes through CourseRouter.invokeXmly with the SKU id. A null row
     * or any other exception is logged and nothing opens.
     */
    private void goToCourse(CourseOrderEntity.ListBean listBean){
        try{
            String sourceType=listBean.getSourceType();
            String courseid=listBean.getCourseId();
            String skuId=listBean.getSkuId();
            String courseH5Url=listBean.getCourseH5Url();
            String courseIcon= listBean.getSmallImg();
            String courseResclId="";
            String courseResclUrl="";
            String courseResclName="";
            String courseResclVersion="";
            if(listBean.getCourseResources()!=null) {
                courseResclId = listBean.getCourseResources().getId();
                courseResclUrl = listBean.getCourseResources().getUrl();
                courseResclName = listBean.getCourseResources().getName();
                courseResclVersion = listBean.getCourseResources().getVersion();
            }

            if(TextUtils.equals("ai",sourceType))
            {
                //跳转AI播放页
                LogUtils.logErrorTag(TAG,"跳转ai播放页");
                DetailsMainActivity.start(getActivity(),courseid,sourceType,"");
            }else  if(TextUtils.equals("maxen",sourceType))
            {
                //跳转maxen播放页
                LogUtils.logErrorTag(TAG,"跳转maxen播放页");
                CourseRouter.invokeMaxen(getActivity(),courseid);
            }else if(TextUtils.equals("xmly",sourceType)){
                //跳转xmly播放页
                LogUtils.logErrorTag(TAG,"跳转xmly播放页");
                CourseRouter.invokeXmly((AppCompatActivity) getContext(),skuId,0);
            }else {
                DetailsMainActivity.start(getActivity(),courseid,sourceType,"");
            }
        }catch (Exception e){
            Log.d(TAG,"goToCourse获取错误："+e.getMessage());
        }

    }


    /**
     * 取消课程订单
     */
    final void cancelOrder(String orderNo) {
        try{
            if (loadingView != null) {
                loadingView.showLoadingWithColor(getContext().getResources().getColor(R.color.colorFF9603));
            }
            Map<String, Object> paramMap=new HashMap<>();
            paramMap.put("order_no",orderNo);
            paramMap.put("shop_id","9999999");
            paramMap.put("reason","");
            URLEntity urlEntity= URLManager.getURL("goodsorder1002",paramMap);
            Log.d(TAG,"goodsorder1002 URL:"+urlEntity.url);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getContext(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response->{
                        Log.d(TAG,"goodsorder1002 报文"+response);
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        try {
                            // Parsing is inside its own try so a malformed body still clears
                            // isCancel instead of reaching the error callback.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            if (responseEntity.isSuccess()) {
                                this.isCancel=true;
                                this.isRef=false;
                                changeStatus();
                                changeStatusList(true);
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "取消成功");
                            } else {
                                this.isCancel=false;
                                CustomToastManager.showCenterOnlyTextToast(getContext(), "取消失败");
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            this.isCancel=false;
                        }
                    },throwable -> {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }
                        CustomToastManager.showCenterOnlyTextToast(getContext(), "网络异常");
                        this.isCancel=false;
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG,"goodsorder1002 获取错误："+e.getMessage());
            this.isCancel=false;
        }
    }



    /**
     * Loads one batch of orders for this tab starting at the nowPage offset and either replaces or
     * appends to mList depending on isClearList. showLoading is false for pull-to-refresh, where
     * the header shows progress instead. The caller must set isRefresh false beforehand; both
     * callbacks and the catch block set it back to true.
     */
    private void getOrderList(boolean showLoading) {
        try {
            if (loadingView != null&&showLoading) {
                loadingView.showLoadingWithColor(getContext().getResources().getColor(R.color.colorFF9603));
            }
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("phone", LoginManager.getMemberId());
            paramMap.put("nowPage", nowPage);
            if (positionNum == 0) {
                paramMap.put("orderState", "0");
                paramMap.put("orderType", "");
            } else if (positionNum == 1) {
                paramMap.put("orderState", "3");
                paramMap.put("orderType", "");
            } else if (positionNum == 2) {
                paramMap.put("orderState", "8");
                paramMap.put("orderType", "GROUP");
            } else if (positionNum == 3) {
                paramMap.put("orderState", "1");
                paramMap.put("orderType", "NORMAL,GROUP");
            } else if (positionNum == 4) {
                paramMap.put("orderState", "");
                paramMap.put("orderType", "GIVE,DRAW");
            }
            URLEntity urlEntity = URLManager.getURL("goodsorder1001", paramMap);
            Log.d(TAG, "goodsorder1001请求参数:" + urlEntity.toString());
            Log.d(TAG, "goodsorder1001URL:" + urlEntity.url);

            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(lessonOrderFunction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<CourseOrderEntity.ListBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "order1011onError:" + e.getMessage());
                            isRefresh = true;
                            // Closes the pull header on failure too, otherwise it would stay open.
                            ptr_frame.refreshComplete();
                            // On failure existing rows stay visible; the no-network image appears
                            // only when there is nothing to show.
                            if(mList.size()>0)
                            {
                                if (loadingView != null) {
                                    loadingView.hideLoading();
                                }
                            }else{
                                if (loadingView != null) {
                                    loadingView.showImageWithText(R.drawable.pic_nonetwork, "网络飞到外星球，请稍后再试吧！");
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<CourseOrderEntity.ListBean> list) {
                            Log.d(TAG, "goodsorder1001URL onNext: " + list.size());
                            // Clearing happens here, after the response arrives, so the old rows
                            // stay on screen during the request.
                            if (isClearList) {
                                mList.clear();
                                mRecyclerView.scrollToPosition(0);
                            }
                            if (list.size() > 0) {
                                mList.addAll(list);
                            }

                            // The whole list is redrawn because rows may have been both cleared
                            // and added.
                            adapter.notifyDataSetChanged();
                            ptr_frame.refreshComplete();
                            isRefresh = true;
                            if(mList.size()>0)
                            {
                                if (loadingView != null) {
                                    loadingView.hideLoading();
                                }
                            }else{
                                if (loadingView != null) {
                                    loadingView.showImageWithText(R.drawable.pic_dd, "暂无课程订单～");
                                }
                            }
                            Log.d(TAG,"mmm当前list的总数之和:"+mList.size());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            isRefresh = true;
            Log.d(TAG, "goodsorder1001URL 获取错误：" + e.getMessage());
            if (loadingView != null) {
                loadingView.hideLoading();
            }
        }
    }

    /**
     * mList is allocated here, once per instance, so it survives view recreation and exists before
     * initView hands it to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            positionNum = getArguments().getInt("position");
            Log.d("mmm2", "position " + positionNum);
        }
        mList = new ArrayList<>();
    }

    /**
     * Maps a raw goodsorder1001 response to the list of order rows. A response that is not
     * successful throws an exception carrying the server message, which the Rx chain delivers to
     * the observer's onError. On success the data object is parsed with Gson into
     * lessonOrderEntity, kept for its count, and its rows are copied into a new list. The field is
     * written on the computation thread and read on the main thread by the load-more listener and
     * ref().
     */
    public static class LessonOrderFunction implements Function<String, ArrayList<CourseOrderEntity.ListBean>> {
        public final String TAG = "LessonOrderFunction";
        public CourseOrderEntity lessonOrderEntity;

        /**
         * The private constructor is reachable from the enclosing fragment, which creates the one
         * instance in initView.
         */
        private LessonOrderFunction() {
        }

        @Override
        public ArrayList<CourseOrderEntity.ListBean> apply(String responseMsg) throws Exception {
            Log.d(TAG, "goodsorder1001 报文" + responseMsg
            );
            ArrayList<CourseOrderEntity.ListBean> courseOrderList=new ArrayList<>();
            try {
                ResponseEntity responseEntity = ResponseManager.parseResponse(responseMsg);
                if (responseEntity.isSuccess()) {
                    JSONObject jsonObject = responseEntity.getDataJO();
                    lessonOrderEntity=new Gson().fromJson(jsonObject.toString(), CourseOrderEntity.class);
                    // A null list in the parsed entity throws here; the catch below rethrows it so
                    // the request ends in onError.
                    courseOrderList.addAll(lessonOrderEntity.getList());
                } else {
                    Log.d(TAG, "goodsorder1001 解析错误:" + responseEntity.getMessage());
                    throw new Exception(responseEntity.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "goodsorder1001 错误:" + e.getMessage());
                throw e;

            }
            return courseOrderList;
        }
    }

    /**
     * Returns the cached root when one exists, first detaching it from its old parent because a
     * View can have only one parent; the view lookups below run only on the first inflation.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_online_company_sale_page_list, container, false);

        loadingView=mRootView.findViewById(R.id.customLoadingView);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        ptr_frame = mRootView.findViewById(R.id.ptr_frame);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards initView against running again when the fragment's view is shown again with the
        // cached root.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;
        initView();
    }

    //重写onActivityResult方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and other request codes leave the flags untouched.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == OPEN_LOGIN_PAGE_REQUEST_CODE) {
            // The detail screen reports through these extras whether the order changed; when
            // isCancel is true the host activity is told right away through changeStatus.
            isCancel = data.getBooleanExtra("isCancel", false);
            Log.d("当前是:"+positionNum+"页", ",onActivityResult当前请求的isCancel数据是否需要刷新:" + isCancel);
            isRef = data.getBooleanExtra("isRef", false);
            Log.d("当前是:"+positionNum+"页", ",onActivityResult当前请求的isRef数据是做了什么操作:" + isCancel);
            if(isCancel){
                changeStatus();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Log.d("eee", "onResume" + positionNum);
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Public entry for a full reload with the loading spinner from offset 0; it does nothing while
     * another list request is running.
     */
    public void refresh() {
        if (isRefresh) {
            isRefresh = false;
            isCancel = false;
            isRef = false;
            isClearList = true;
            nowPage = 0;
            getOrderList(true);
        }
    }

    /**
     * Scrolls the list back to its first row.
     */
    public void scrollToPosition() {
        mRecyclerView.scrollToPosition(0);
    }
}
