/*
 * A bottom popup for choosing a DLNA cast device. showPopupWindow must run first: it builds the
 * views, dims the activity window and arms a 10-second timeout. The caller then feeds discovered
 * devices through notifyDataSetChanged, which drops duplicate ids and switches between the loading
 * spinner, the device list and the "none found" layout. Picking a device reports it through
 * OnCheckDeviceListener and dismisses the popup; any dismissal restores the window alpha and
 * cancels the timeout. deviceList is never cleared, so devices found earlier reappear when the
 * popup is opened again.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.CastScreenListAdapter;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CastScreenWindow implements CastScreenListAdapter.OnItemClickListener {
    public Context mContext;
    public RecyclerView recycler;
    public CastScreenListAdapter mAdapter;
    public PopupWindow mPopupWindow;
    public LinearLayout baby_dlna_none_layout;
    public ProgressBar baby_dlna_loading;
    public Handler mHandler;
    public OnCheckDeviceListener onCheckDeviceListener;
    public List<DLNADeviceEntity> deviceList;
    public   int mScreenHeight;
    /**
     * Runs when the search period ends. It hides the spinner and shows the list if any device
     * arrived, or the empty layout otherwise. Removing callbacks at the end drops any other queued
     * copy so it does not run a second time.
     */
    public Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            baby_dlna_loading.setVisibility(View.GONE);
            if(deviceList == null || deviceList.isEmpty()) {
                recycler.setVisibility(View.GONE);
                baby_dlna_none_layout.setVisibility(View.VISIBLE);
            }else {
                recycler.setVisibility(View.VISIBLE);
                baby_dlna_none_layout.setVisibility(View.GONE);
            }
            mHandler.removeCallbacks(timeOutRunnable);
        }
    };

    /**
     * The context is cast to Activity here and in setWindowAlpa, so it must be an Activity. The
     * screen height is read once and later sizes the popup.
     */
    public CastScreenWindow(Context mContext) {
        this.mContext = mContext;
        mHandler= new Handler();
        Display d = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        d.getSize(outPoint);
        mScreenHeight = outPoint.y;
    }

    private void initView(View v) {
        baby_dlna_loading = (ProgressBar) v.findViewById(R.id.baby_dlna_loading);
        baby_dlna_none_layout = (LinearLayout) v.findViewById(R.id.baby_dlna_none_layout);
        recycler = (RecyclerView) v.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CastScreenListAdapter();
        mAdapter.setOnItemClickListener(this);
        recycler.setAdapter(mAdapter);
        // A call with null arguments adds nothing and only refreshes visibility: spinner if the
        // list is empty, otherwise the devices already found.
        notifyDataSetChanged(null,null);
        baby_dlna_none_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The empty layout is shown only when no device was found, so this refresh swaps
                // it for the spinner before a new search is requested.
                notifyDataSetChanged(null, null);
                if(CastScreenWindow.this.onCheckDeviceListener != null)
                CastScreenWindow.this.onCheckDeviceListener.onSearchDevice();
                mHandler.removeCallbacks(timeOutRunnable);
                // Removing first leaves a single pending timeout, which restarts the 10-second
                // wait from this tap.
                mHandler.postDelayed(timeOutRunnable, 10 * 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void show(View v) {
        // The popup is placed only if it is not already showing, but the dimming and the timer
        // below run on every call.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
        //10秒后显示未找到数据
        mHandler.postDelayed(timeOutRunnable, 10 * 1000);

    }

    /**
     * The listener is told before the popup closes. Dismissing then fires the dismiss listener set
     * in showPopupWindow.
     */
    @Override
    public void OnItemClick(DLNADeviceEntity entity) {
        if(onCheckDeviceListener != null)
            onCheckDeviceListener.onCheckDevice(entity);
        mPopupWindow.dismiss();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A device is added only when both id and name are non-empty, and only if no stored entry has
     * the same id. For example, receiving id "A" twice leaves one entry.
     */
    public void notifyDataSetChanged(String deviceId,String deviceName) {
        if (deviceList == null)
            deviceList=new ArrayList<>();
        if(!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceName)){
            //去重
            boolean isAdd = false;
            for (DLNADeviceEntity entity:deviceList) {
                if(entity.getDeviceId().equals(deviceId)) {
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                DLNADeviceEntity entity = new DLNADeviceEntity();
                entity.setDeviceId(deviceId);
                entity.setDeviceName(deviceName);
                deviceList.add(entity);
            }
        }
        Log.d("搜索投屏设备", deviceList.size() + "");
        // In this branch the spinner's visibility is not touched, so it stays until
        // timeOutRunnable hides it.
        if (deviceList.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            baby_dlna_none_layout.setVisibility(View.GONE);
            mAdapter.replaceAll(deviceList);
        } else {
            // With no devices, both the list and the empty layout are hidden and the spinner shows
            // a search in progress.
            recycler.setVisibility(View.GONE);
            baby_dlna_none_layout.setVisibility(View.GONE);
            baby_dlna_loading.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCheckDeviceListener(OnCheckDeviceListener onCheckDeviceListener) {
        this.onCheckDeviceListener= onCheckDeviceListener;
    }

    /**
     * 自定义回调接口
     */
    public interface OnCheckDeviceListener {
        void onCheckDevice(DLNADeviceEntity deviceEntity);
        void onSearchDevice();
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpa(final boolean isShow) {
        Activity activity = (Activity) mContext;
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator;
        if (isShow) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The attributes are written back on every frame, because changing the alpha field
                // alone has no visible effect.
                layoutParams.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(layoutParams);
            }
        });
        valueAnimator.start();
    }

    public void showPopupWindow() {
        // Popup height is the screen height minus 234dp plus the status bar height. For example,
        // if 234dp comes to 702px and the status bar is 72px, a 1920px screen gives 1920 − 702 +
        // 72 = 1290px.
        int mHeight = mScreenHeight - ClickUtils.dip2px(mContext, 234) + ClickUtils.getStatusBarHeight(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.baby_dlna_select_layout, null);
        initView(v);

        mPopupWindow = new PopupWindow();
        mPopupWindow.setContentView(v);
        //设置显示的宽度
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(mHeight);  // 设置弹出窗体的高度
        // 0x000000 has a zero alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        mPopupWindow.setBackgroundDrawable(dw); // 设置弹出窗体的背景
        mPopupWindow.setFocusable(true); //  设置弹出窗体是否可点击
        mPopupWindow.setOutsideTouchable(false);// 如果设置了true,  点击外部区域, 弹窗就消失了
        mPopupWindow.update();
        mPopupWindow.setAnimationStyle(R.style.takePhotoAnimation);

        // Covers every way the popup closes: it undims the window and stops a pending timeout from
        // touching the views afterwards.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
                mHandler.removeCallbacks(timeOutRunnable);
            }
        });
        show(v);
    }
}
