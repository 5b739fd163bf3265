/*
 * Shows the user's activity orders in a pull-to-refresh list filtered by a status tab, with paging
 * as the page scrolls, and lets each order be opened, paid, signed in, reviewed, shared or
 * cancelled. Every load goes through getData1008. It posts the status filter, a paging offset and
 * the stored latitude and longitude, maps the response to entities off the main thread, then
 * replaces or extends mList and refreshes the adapter on the main thread. The tab listener, the
 * scroll listener, the pull-to-refresh handler and onRestart each call it with their own offset
 * and flag settings. The shared flags isClearList and isClearLoading carry the replace-or-append
 * and spinner choices into the response callbacks. Cancelling goes through getData2001, which
 * reloads the list on success.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ActiveOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.ActiveOrderFunction;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/****
 * 活动订单
 */
public class ActiveOrderActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Inner adapter and listener classes use this outer reference because their own "this" is the
     * listener. It is also cast to LifecycleOwner for AutoDispose, which works because
     * AppCompatActivity implements that interface.
     */
    public final Activity activityContext = this;

    public final String TAG = "ActiveOrderActivity";

    public ActiveHolder mActiveHolder;

    public RecyclerView mRecyclerView;

    public ArrayList<ActiveOrderEntity> mList;

    public RadioGroup mRadioG;

    public NestedScrollView mHome;

    public PtrClassicFrameLayout ptr_frame;

    public RelativeLayout mRelative;

    public CustomLoadingView loadingView;

    /**
     * Status filter sent with every list request: "0" for the all tab, "5" for the comment tab and
     * "4" for the sign-in tab, as set in onCheckedChanged. Refresh, load-more, onRestart and the
     * post-cancel reload all reuse the value last chosen.
     */
    public String status = "0";

    /**
     * Paging offset last requested: 0 for a first page, or mList.size() after a load-more.
     * onRestart tests it for 0 to pick which reload to send.
     */
    public int currentIndex = 0;

    /**
     * Tab indicator images; onCheckedChanged keeps exactly one of the three visible.
     */
    public ImageView mAllImg;

    public ImageView mSigninImg;

    public ImageView mCommentImg;


    /**
     * Shown only while mList has at least one order, hidden for an empty result.
     */
    public RelativeLayout mBottomTitle;

    /**
     * isClearList decides whether the next response replaces mList or is appended to it.
     * isClearLoading decides whether the full-screen loading view is shown. Both are set to false
     * before a load-more or pull-to-refresh request, and onNext and onError set them back to true
     * after each response.
     */
    public boolean isClearList = true, isClearLoading = true;

    public boolean isData = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order);

        //修复沉浸模式
        ClickUtils.setStatusBar(this, true,false);
        findViewById(R.id.title_bar).setPadding(0, ClickUtils.getStatusBarHeight(this),0,0);

        // initControl has to run before the first request, because it creates mList, the adapter,
        // loadingView and ptr_frame, all of which the response callbacks touch.
        initControl();
        status = "0";
        getData1008(status, currentIndex,"false");
    }

    /**
     * Runs when the user returns from another screen, such as a web page opened from a row. With
     * offset 0 it reloads the first page. Otherwise it sends the current list length with isAll
     * "true"; after two pages of 10, currentIndex is 10 and the request uses offset 20. Both flags
     * are true here, so the response replaces mList.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (currentIndex == 0) {
            getData1008(status, currentIndex,"false");
        } else {
            getData1008(status, mList.size(),"true");
        }
    }

    /**
     * mList has to exist before the adapter is attached, because getItemCount reads mList.size()
     * as soon as the RecyclerView lays out.
     */
    private void activeRecycler() {
        mList = new ArrayList<ActiveOrderEntity>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        mActiveHolder=new ActiveHolder();
        mRecyclerView.setAdapter(mActiveHolder);
    }


    /**
     * Adapter that reads the activity's mList directly and holds no copy, so whoever changes mList
     * must call notifyDataSetChanged afterwards, as onNext does. The private constructor leaves
     * creation to the activity.
     */
    public class ActiveHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ActiveHolder() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(activityContext).inflate(R.layout.active_item, parent, false);
            return new MyHolder(inflate);

        }

        /**
         * Caches the views of one active_item row so binding does not repeat findViewById lookups.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            public final ImageView mImage;
            public final TextView mTypeText;
            public final TextView mName;
            public final TextView mStoreName;
            public final TextView mDistance;
            public final TextView mTime;
            public final TextView mPrice;
            public final TextView mStatus;
            public final RelativeLayout mCancel;
            public final RelativeLayout mComment;
            public final RelativeLayout mPay;
            public final RelativeLayout mSignin;
            public final RelativeLayout rlShare;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.active_item_image);
                mTypeText = itemView.findViewById(R.id.active_item_typetext);
                mName = itemView.findViewById(R.id.active_item_name);
                mStoreName = itemView.findViewById(R.id.active_item_storename);
                mDistance = itemView.findViewById(R.id.active_item_distance);
                mTime = itemView.findViewById(R.id.active_item_time);
                mPrice = itemView.findViewById(R.id.active_item_price);
                mStatus = itemView.findViewById(R.id.active_item_status);
                mCancel = itemView.findViewById(R.id.active_item_cancel);
                mComment = itemView.findViewById(R.id.active_item_comment);
                mPay = itemView.findViewById(R.id.active_item_pay);
                mSignin = itemView.findViewById(R.id.active_item_signin);
                rlShare = itemView.findViewById(R.id.rl_share);
            }
        }

        /**
         * Holders are recycled, so all four action buttons and the distance view are hidden first.
         * The branches below then reveal only what this order needs; without the reset, a button
         * shown for an earlier order would stay on the reused row.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myholder = (MyHolder) holder;

            myholder.mCancel.setVisibility(View.GONE);
            myholder.mPay.setVisibility(View.GONE);
            myholder.mSignin.setVisibility(View.GONE);
            myholder.mComment.setVisibility(View.GONE);
            myholder.mDistance.setVisibility(View.GONE);

            // Tapping anywhere on the row routes to the order's detail URL through
            // WebIntentManager.
            myholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    WebIntentManager.routeURL(activityContext, mList.get(position).getGoDetail());
                }
            });


            GlideApp.with(activityContext).load(mList.get(position).getImageUrl())
                    .placeholder(R.mipmap.defult)//图片加载出来前，显示的图片
                    .error(R.mipmap.defult)//图片加载失败后，显示的图片
                    .into(myholder.mImage);

            // Business type "0" is labelled 早教 and "1" is labelled 乐园; any other value clears the
            // label. Since equals is called on the returned value, getBusinessType must not return
            // null.
            if (mList.get(position).getBusinessType().equals("0")) {

                myholder.mTypeText.setText("早教");
            } else if (mList.get(position).getBusinessType().equals("1")) {
                myholder.mTypeText.setText("乐园");
            } else {
                myholder.mTypeText.setText("");
            }

            myholder.mName.setText(mList.get(position).getActivityName());
            myholder.mStoreName.setText(mList.get(position).getStoreInfo().getStoreName());

            myholder.mTime.setText(mList.get(position).getBusinessTime());

            // The share entry is INVISIBLE rather than GONE when hdType is not "1", so it keeps
            // its space in the layout. The constant-first equals also tolerates a null hdType.
            if ("1".equals(mList.get(position).getHdType())) {
                myholder.rlShare.setVisibility(View.VISIBLE);
            } else {
                myholder.rlShare.setVisibility(View.INVISIBLE);
            }
            myholder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump is skipped both for an empty URL and for the literal text "null".
                    if (!TextUtils.isEmpty(mList.get(position).getHdActivityJump()) && !("null".equals(mList.get(position).getHdActivityJump()))) {
                        WebIntentManager.routeURL(activityContext, mList.get(position).getHdActivityJump());
                    }


                }
            });


            // Mode "0" always shows 免费. Mode "1" shows 免费 when the price text is exactly "0",
            // "0.0" or "0.00", and otherwise shows the yen sign before the raw text, so "12.5"
            // becomes "¥12.5".
            if (mList.get(position).getMode().equals("0")) {
                myholder.mPrice.setText("免费");
            } else if (mList.get(position).getMode().equals("1")) {
                if (mList.get(position).getPrice().equals("0.0") || mList.get(position).getPrice().equals("0") || mList.get(position).getPrice().equals("0.00")) {
                    myholder.mPrice.setText("免费");
                } else {
                    myholder.mPrice.setText("\u00A5" + mList.get(position).getPrice());
                }
            }

            // Activity phase label: "1" is 进行中, "2" is 即将开始 and "3" is 已结束.
            if (mList.get(position).getActivityStatus().equals("1")) {
                myholder.mStatus.setText("进行中");
            } else if (mList.get(position).getActivityStatus().equals("2")) {
                myholder.mStatus.setText("即将开始");
            } else if (mList.get(position).getActivityStatus().equals("3")) {
                myholder.mStatus.setText("已结束");
            }

            // This local status is the order's own state and hides the activity's filter field of
            // the same name. "1" reveals pay, which opens getGoPay. "2" and "4" reveal sign-in,
            // which shows the verification code in ActiveDialog. "5" reveals comment, which opens
            // getGoReview. "6" replaces the phase label with 已取消, and "3" and "7" reveal nothing.
            String status=mList.get(position).getStatus();
            if (status.equals("1")) {
                myholder.mPay.setVisibility(View.VISIBLE);
                myholder.mPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            WebIntentManager.routeURL(activityContext,mList.get(position).getGoPay());
                    }
                });

            } else if (status.equals("2")) {
                myholder.mSignin.setVisibility(View.VISIBLE);
                myholder.mSignin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveDialog.show(activityContext, mList.get(position).getVerificationCode());
                    }
                });
            } else if (status.equals("3")) {

            } else if (status.equals("4")) {
                myholder.mSignin.setVisibility(View.VISIBLE);
                myholder.mCancel.setVisibility(View.GONE);
                myholder.mSignin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveDialog.show(activityContext, mList.get(position).getVerificationCode());
                    }
                });
            } else if (status.equals("5")) {
                myholder.mComment.setVisibility(View.VISIBLE);
                myholder.mCancel.setVisibility(View.GONE);
                myholder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebIntentManager.routeURL(activityContext,mList.get(position).getGoReview());
                    }
                });
            } else if (status.equals("6")) {
                    myholder.mStatus.setText("已取消");
                    myholder.mCancel.setVisibility(View.GONE);
            } else if (status.equals("7")) {
                myholder.mCancel.setVisibility(View.GONE);
            }


            // The timeout check runs after the status branches, so it decides cancel visibility
            // last. With isTimeOut "0" the cancel button is shown even where a branch above set it
            // to GONE.
            String isTimeOut=mList.get(position).getIsTimeOut();
            if (isTimeOut.equals("0")) {
                myholder.mCancel.setVisibility(View.VISIBLE);
                myholder.mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason picker is anchored on mRelative. The reason name picked there
                        // is sent to getData2001 together with this row's order fields.
                        ActivePopWindow popWindow = new ActivePopWindow(activityContext);
                        popWindow.show(mRelative);
                        popWindow.setOnItemClickListener(new ActivePopWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(String name) {
                                getData2001(mList.get(position).getOrderId(),mList.get(position).getHdStoreId(),mList.get(position).getMode(),mList.get(position).getHdorderId(),name);
                            }
                        });
                    }
                });
            } else if (isTimeOut.equals("1")) {

            }

        }

        @Override
        public int getItemCount() {
            // The count follows mList directly, so it is 0 for an empty list.
            return mList.size();
        }
    }


    private void initControl() {

        mBottomTitle = findViewById(R.id.bottom_title);

        mRelative = findViewById(R.id.active_order_relative);

        mHome = findViewById(R.id.home);

        loadingView = findViewById(R.id.custom_loading_view);

        mRadioG = findViewById(R.id.active_radiogroup);

        mRadioG.setOnCheckedChangeListener(this);

        // mRecyclerView must be found before activeRecycler runs, because that method sets its
        // layout manager and adapter.
        mRecyclerView = findViewById(R.id.active_order_rec);
        activeRecycler();

        // When the NestedScrollView reaches its load-more point, both flags are set to false so
        // the response is appended without the full-screen spinner. The offset is set to the
        // current length; with 10 rows shown, the request asks from 10, and 10 more results would
        // give 20 rows.
        LoadMoreScrollLisenter mScrollView = new LoadMoreScrollLisenter();
        mScrollView.getScrollViewLoadMore(mHome);
        mScrollView.onScrollListener(new LoadMoreScrollLisenter.OnScrollListener() {
            @Override
            public void onScrollListener() {

                    isClearList=false;
                    isClearLoading=false;

                    currentIndex = mList.size();
                    getData1008(status, currentIndex,"false");
            }
        });


        // With setPullToRefresh(false), refresh starts when the finger is released rather than
        // during the pull. The ratio of 1.2 means the pull must exceed 1.2 header heights, and the
        // header stays visible until refreshComplete is called in onNext or onError.
        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.store_ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    isClearLoading=false;


                    currentIndex=0;

                    getData1008(status, currentIndex,"false");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mAllImg = findViewById(R.id.all_img);
        mSigninImg = findViewById(R.id.signin_img);
        mCommentImg = findViewById(R.id.comment_img);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Sets the checked RadioButton in bold and every other RadioButton in the group to normal
     * weight. Children of any other type are skipped.
     */
    public void initRadioButtonStyle(int checkedId) {
        for (int i = 0; i < mRadioG.getChildCount(); i++) {
            if (mRadioG.getChildAt(i) instanceof RadioButton) {
                if (mRadioG.getChildAt(i).getId() == checkedId) {
                    ((RadioButton) mRadioG.getChildAt(i)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    ((RadioButton) mRadioG.getChildAt(i)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        }
    }


    /**
     * Each tab sets its status filter, resets the offset to 0, reloads and shows its own indicator
     * image. The flags are normally true here, so the spinner shows and the result replaces the
     * list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.all_radio:
                initRadioButtonStyle(checkedId);
                status = "0";
                currentIndex = 0;

                getData1008(status, currentIndex,"false");
                mAllImg.setVisibility(View.VISIBLE);
                mSigninImg.setVisibility(View.GONE);
                mCommentImg.setVisibility(View.GONE);
                break;
            case R.id.comment_radio:
                initRadioButtonStyle(checkedId);
                status = "5";
                currentIndex = 0;
                getData1008(status, currentIndex,"false");


                mAllImg.setVisibility(View.GONE);
                mSigninImg.setVisibility(View.GONE);
                mCommentImg.setVisibility(View.VISIBLE);
                break;
            case R.id.signin_radio:
                initRadioButtonStyle(checkedId);
                status = "4";
                currentIndex = 0;
                getData1008(status, currentIndex,"false");


                mAllImg.setVisibility(View.GONE);
                mSigninImg.setVisibility(View.VISIBLE);
                mCommentImg.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * The parameters hide the fields of the same name, so the values passed in are what is sent.
     * URLManager turns the map into a URL and JSON body. The post runs on the io scheduler,
     * ActiveOrderFunction parses on the computation scheduler, and the callbacks run on the main
     * thread. AutoDispose ends the subscription at ON_DESTROY, so no callback touches views after
     * the activity is destroyed.
     */
    private void getData1008(String status, int currentIndex,String isAll) {
        try {
            Map<String, Object> StoreJson = new HashMap<>();
            StoreJson.put("currentIndex", currentIndex);
            StoreJson.put("status", status);
            StoreJson.put("latitude", App.getSharePreference().getString("SP_Latitude"));
            StoreJson.put("longitude",App.getSharePreference().getString("SP_Longitude"));
            StoreJson.put("isAll", isAll);

            URLEntity urlEntity = URLManager.getURL("activity1008", StoreJson);
            Log.d(TAG, "activity1008 URL:" + urlEntity.url + "  " + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new ActiveOrderFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<ActiveOrderEntity>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                            // The spinner is skipped for load-more and pull-to-refresh, which
                            // clear this flag before calling.
                            if(isClearLoading) {
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<ActiveOrderEntity> activeList) {
                            Log.d(TAG, "activity1008 onNext: " + activeList.size());
                            // The list is cleared only for replacing loads. Both flags are then
                            // reset to true, so the next request replaces the list by default. For
                            // example, a load-more over 10 rows that returns 10 entries skips the
                            // clear and leaves 20 rows.
                            if(isClearList) {
                                mList.clear();
                            }
                            isClearLoading=true;
                            isClearList=true;
                            mList.addAll(activeList);

                            // A non-empty list shows the bottom title and hides the loading view.
                            // An empty one hides the title and shows the empty-state image with
                            // text instead.
                            if (mList.size() > 0) {
                                mBottomTitle.setVisibility(View.VISIBLE);
                                loadingView.hideLoading();
                            } else {
                                mBottomTitle.setVisibility(View.GONE);
                                loadingView.showImageWithText(R.mipmap.broken, "暂无活动订单～");
                            }


                            mActiveHolder.notifyDataSetChanged();
                            ptr_frame.refreshComplete();//下拉结束
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The header is closed and both flags are restored, so a failed
                            // load-more does not leave the next request appending. The error view
                            // is shown only when no rows are displayed; otherwise the rows already
                            // shown stay visible.
                            ptr_frame.refreshComplete();//下拉结束
                            isClearLoading=true;
                            isClearList=true;
                            Log.e(TAG, "activity1008 onError:" + e.getMessage());
                            if(mList.size()<=0) {
                                loadingView.showImageWithText(R.mipmap.icon_home_loading_error, "网络飞到外星球，请稍后再试吧！");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "activity1008 获取错误：" + e.getMessage());
        }
    }

    /**
     * Only mode, reason and orderNo are sent, with orderNo taken from orderId. The full-screen
     * loading view is shown at once and hidden in both the success and the error consumer.
     */
    private void getData2001(String orderId, String hdStoreId, String mode, String hdOderId,String reason) {
        try {
            loadingView.showLoading();
            Map<String, Object> StoreJson = new HashMap<>();
            StoreJson.put("mode", mode);
            StoreJson.put("reason", reason);
            StoreJson.put("orderNo", orderId);

            URLEntity urlEntity = URLManager.getURL("order1018", StoreJson);
            Log.d(TAG, "activity2001 URL:" + urlEntity.url);
            Log.d(TAG, "activity2001 URL:" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {
                            Log.d(TAG, "activity2001 报文" + response);
                            loadingView.hideLoading();
                            try {
                                // On success the list is reloaded in the same way as onRestart's
                                // non-zero path, using the current length and isAll "true". Both
                                // flags are true, so the spinner shows and the response replaces
                                // mList; the toast follows. An exception thrown while parsing is
                                // only printed, and no toast is shown.
                                if (ResponseManager.parseResponse(response).isSuccess()) {
                                    //取消成功
                                    getData1008(status, mList.size(),"true");
                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "取消成功");
                                } else {
                                    //取消失败
                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "取消失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A network failure hides the loading view and shows a 网络异常 toast,
                            // leaving the list as it was.
                            loadingView.hideLoading();
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "网络异常");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "activity2001 获取错误：" + e.getMessage());
        }
    }

}
