/*
 * Shows a coupon-claimed dialog with a message, an optional OK button, a cancel button and a close
 * icon. The host sets the message, the type code and the URL through the setters, and callbacks
 * through the constructor and setOnCommentDismissListener. onCreateView then builds the view,
 * wires the three throttled click streams and uses the type code to show or hide the OK button.
 * Close and cancel dismiss the dialog before calling their btHowToDo callback, while OK routes to
 * h5Url and leaves the dialog open. Every dismissal, however it happens, reaches
 * onCommentDisMissListener through onDismiss.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 领取成功弹框
 */

@SuppressLint("ValidFragment")
public class CouponDialog extends DialogFragment {


    public TextView textView;
    /**
     * Default text for tv_message. It is read only in onCreateView, so setMesage must be called
     * before the view is built for a new message to show.
     */
    public String setMes = "恭喜您，领取成功！\n请前往示例APP-我的-优惠券查看";
    public TextView cancle;
    public TextView tv_ok;
    public ImageView image_close;
    /**
     * Read when OK is clicked rather than when the view is built, so setTextH5Url can still be
     * called while the dialog is showing.
     */
    public String h5Url;
    /**
     * The default "2" matches no case in the onCreateView switch, so tv_ok keeps whatever
     * visibility the layout gives it.
     */
    public String typeText = "2";
    public CouponDialog.OnCommentDisMissListener onCommentDisMissListener;
    /**
     * Set only by the one-argument constructor. When the system recreates the fragment it uses the
     * no-argument constructor, so this is null then and every click handler skips its callback.
     */
    public btHowToDo btHowToDo;
    public CouponDialog() {
    }

    @SuppressLint("ValidFragment")
    public CouponDialog(btHowToDo btHowToDo) {
        this.btHowToDo = btHowToDo;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, so the NoBackGroundDialog
        // theme and the no-title style apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoBackGroundDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.coupon_dialog_layout, container, false);
        textView = thisView.findViewById(R.id.tv_message);
        textView.setText(setMes);
        cancle = thisView.findViewById(R.id.cancel);
        tv_ok = thisView.findViewById(R.id.tv_ok);
        image_close = thisView.findViewById(R.id.image_close);
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap dismisses once and calls close() once.
        RxView.clicks(image_close)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (btHowToDo != null){
                            btHowToDo.close();
                        }

                    }
                });
        // OK does not dismiss. It calls iSee() and then hands h5Url to the router, so the dialog
        // stays open under whatever screen the router opens.
        RxView.clicks(tv_ok)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (btHowToDo != null){
                            btHowToDo.iSee();
                        }
                        new RouterUrlManager(getActivity()).pushJump(h5Url);
                    }
                });
        // Cancel dismisses first and then calls iKnow(). The dismissal also triggers onDismiss, so
        // the dismiss listener runs as well.
        RxView.clicks(cancle)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        if (btHowToDo != null){
                            btHowToDo.iKnow();
                        }
                    }
                });
        // For example, "1001", "1003" and "1005" hide tv_ok, while "1004" and "200" show it.
        // "1002" and any unlisted code leave it as the layout sets it.
        switch (typeText){
            case "1001" :
                tv_ok.setVisibility(View.GONE);
                break;
            case "1002" :
                break;
            case "1003" :

                tv_ok.setVisibility(View.GONE);

                break;
            case "1004" :
                tv_ok.setVisibility(View.VISIBLE);

                break;
            case "1005" :
                tv_ok.setVisibility(View.GONE);

                break;
            case "200" :
                tv_ok.setVisibility(View.VISIBLE);
                break;

        }
        return thisView;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onCommentDisMissListener != null) {
            onCommentDisMissListener.onCommentDismiss();
        }
    }

    public void setMesage(String setMes) {
        this.setMes = setMes;
    }

    public void setTextH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setTextSt(String typeText){
        this.typeText = typeText;
    }

    /**
     * These lifecycle overrides only pass each event to the analytics tracking helper after the
     * normal fragment handling.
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

    public interface OnCommentDisMissListener {
        void onCommentDismiss();
    }

    public void setOnCommentDismissListener(CouponDialog.OnCommentDisMissListener onCommentDisMissListener) {
        this.onCommentDisMissListener = onCommentDisMissListener;
    }
    /**
     * Callbacks for the three buttons: iSee for OK, iKnow for cancel and close for the close icon.
     */
    public interface btHowToDo {
        void iSee();
        void iKnow();
        void close();
    }
}
