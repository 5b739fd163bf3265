/*
 * A non-cancelable dialog fragment warning that no baby exists, with a close button and an add
 * button. The add button closes this dialog and opens AddBabyDialog through the same fragment
 * manager. onCreateView inflates the layout and calls initDialogView, which places the window near
 * the top, makes the decor transparent with side padding, and swallows the back key. The lifecycle
 * overrides call super first and then report to the analytics helper.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;

import app.analytics.util.ClickUtils;

/**
 * 漫画详情页-》没有宝宝的弹窗
 */

public class NoBabyWarnDialog extends DialogFragment {

    public View rootView;
    public View mDecorView;
    public AddBabyDialog mAddBabyDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_no_baby_warn, container, false);
        // Uses getDialog(), which DialogFragment has already created by the time onCreateView
        // runs.
        initDialogView();
        //close
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This dialog closes before AddBabyDialog is shown under the tag "AddBaby". The
                // new instance is kept in mAddBabyDialog.
                dismiss();
                mAddBabyDialog=new AddBabyDialog();
                mAddBabyDialog.show(getFragmentManager(),"AddBaby");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initDialogView() {
        int  widthScreen,heightScreen;
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are in raw pixels and give the screen height used for the vertical offset.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
        mDecorView = getDialog().getWindow().getDecorView();
        if(android.os.Build.VERSION.SDK_INT >= 16 ) {
            // setBackground needs API 16. On older versions the decor keeps its default
            // background.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is pushed down by a quarter of the screen height from the top. For example,
        // 1920px gives y = 480.
        wlp.y = (int) (heightScreen*(1-0.75f));
        window.setAttributes(wlp);
        // Besides turning off cancel, the key listener below returns true for the back key on both
        // press and release, so back never closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        // The window is full width, so 33dp of padding on each side of the decor insets the
        // content from the screen edges.
        mDecorView.setPadding(ClickUtils.dip2px(getActivity(),33),0,ClickUtils.dip2px(getActivity(),33),0);
    }

    /**
     * Makes the fragment's view take focus and dismiss the dialog on a back-key release while it
     * is showing. It needs getView(), so it only works after onCreateView.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getDialog().isShowing()) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }
    //点击外部消失
    public void touchOutShowDialog() {
        // Every finger-up on the decor view dismisses the dialog, and returning true consumes all
        // touches the decor receives. mDecorView is set in initDialogView, so this must be called
        // after onCreateView.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        dismiss();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls super first, then reports the hidden state to the analytics helper, as the other
        // overridden lifecycle methods below also do.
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
