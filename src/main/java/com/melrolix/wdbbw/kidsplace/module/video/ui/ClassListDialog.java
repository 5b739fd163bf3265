/*
 * Shows a list in a dialog pinned to the bottom of the screen, as wide as the screen and half as
 * tall, filled by a ClassListAdapter. The panel slides up when its view is created and slides down
 * before it is dismissed. Either the back key or a touch that reaches the window's decor view
 * starts the slide-down. The isClick flag makes sure only one slide-down runs at a time, and
 * dismiss() is called when that animation ends. The lifecycle overrides pass each event on to the
 * analytics tracking helper.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.ClassListAdapter;

import app.analytics.util.ClickUtils;

/**
 *课程列表弹框
 *
 *
 */
public class ClassListDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. Both slide animations run on it, so the list moves together
     * with it.
     */
    public View mView;
    public RecyclerView mRecyclerView;
    /**
     * Decor view of the dialog's window, set in initDialogView. touchOutShowDialog attaches its
     * listener to this view, so initDialogView has to run first.
     */
    public View mDecorView;

    public Animation mIntoSlide, mOutSlide;

    public ClassListAdapter mAdapter;
    /**
     * True from the start of the slide-down until its end callback. While it is set, dimissDialog
     * ignores further requests, so repeated taps or back presses start only one out-animation.
     */
    public boolean isClick = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_class_list_dialog, container, false);
        // initView builds the list and initDialogView sizes the window and sets mDecorView.
        // onViewCreated then relies on both being done.
        initView();
        initDialogView();
        return mView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();

        // The dismissal hooks are attached after the slide-in has started. touchOutShowDialog
        // depends on mDecorView having been set during onCreateView.
        touchOutShowDialog();
        getFocus();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void getFocus() {
        // The root view must be focusable and focused to receive key events. Only then can its key
        // listener see the back key before the dialog's default back handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 监听到返回按钮点击事件

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                        && getDialog().isShowing()) {
                    dimissDialog();//返回true
                    return true;
                }
                return false;
            }

        });
    }

    private void initView() {

        mRecyclerView = mView.findViewById(R.id.recyclerview);

        // Uses a vertical linear layout, one row per adapter item.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new ClassListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
            // View.setBackground needs API 16, hence the version check.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half of the screen height as ClickUtils measures it with the status bar included. For
        // example, a measured 1920 px gives a window 960 px tall, anchored to the bottom edge.
        attr.height = ClickUtils.getScreenHeight(getActivity(), ClickUtils.SizeType.ContentAndStatusbar)/2;
        window.setAttributes(attr);
        // Clears the decor view's default padding so the content reaches the window edges.
        mDecorView.setPadding(0, 0, 0, 0);
    }

    /**
     * 点击旁边空白处弹框消失
     */
    public void touchOutShowDialog() {
        // Returning true consumes every touch that reaches this listener. Only ACTION_UP starts
        // the dismissal, so a tap triggers it once.
        mDecorView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dimissDialog();
            }
            return true;
        });
    }

    public void dimissDialog(){
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The Y delta runs from 1f to 0 relative to the view's own height, so the panel starts one
        // full height below its place and rises into it over 200 ms. Fill-after keeps it at the
        // final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(200);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-in: the Y delta goes from 0 to one own height, so the panel
        // sinks out of sight. Fill-after keeps it hidden until dismiss() removes the dialog.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(200);
        // 使填充设置生效
        mOutSlide.setFillEnabled(true);
        // 控制动画结束后是否保持动画最后的状态
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before dismissing so a dialog shown again can be dismissed
                // again.
                isClick = false;
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
