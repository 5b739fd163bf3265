/*
 * Builds the header row of the early-education screen. It shows the current baby's avatar, name,
 * course package and remaining lessons, a coupon entry, and a left and right action button. The
 * constructor looks up the views and attaches every click handler once. bindData later fills the
 * URL fields, babyList and isHaveBaby, which those handlers read only at click time, so a tap
 * before binding finds empty URLs and does nothing. isHaveBaby decides both the button labels set
 * in bindData and where each button leads, and the two are kept in step. A ZaojiaoBabyPopWindow
 * lists babyList and writes the chosen entry back into the header.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.ZaojiaoBabyPopWindow;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateZJHeadEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ZaojiaoHeadVH extends RVItemViewHolder {

    public final String TAG = ZaojiaoHeadVH.class.getSimpleName();
    public  CircularImage cIv;
    public  TextView babyName;
    public  TextView cousreName;
    public  TextView cousreTime;
    public  TextView couponNum;
    public  ImageView ivCourseArrow;
    public  LinearLayout llBaby;
    public  LinearLayout llCoupon;
    public  LinearLayout llKc;
    public  ImageView ivBabyNameArrow;
    public TextView tvLeftText;
    public TextView tvRightText;
    public ImageView ivLeftImg;
    public ImageView ivRightImg;
    public LinearLayout llLeft;
    public LinearLayout llRight;
    //真实数据对象
    public Object realData;
    /**
     * Entity from the most recent bind that had one. The baby-selection listener reads its photo
     * URL.
     */
    public TemplateZJHeadEntity.StoreAndContractBean headEntity;
    /**
     * These start as null and are set only when bindData receives a non-null head entity. Each
     * click handler checks its URL for emptiness before routing.
     */
    public String photoUrl,czcsUrl,wdkbUrl,yykcUrl,yystUrl;
    /**
     * True only when the bound entity has a non-empty contract list. The left and right buttons
     * use it to choose their target.
     */
    public boolean isHaveBaby;
    public String qlburl;
    /**
     * One map per contract, using the keys baby_img, baby_name, baby_kc and baby_ks. It is filled
     * only when there is more than one contract and stays empty for a single contract.
     */
    public List<HashMap<String,String>> babyList;
    public ZaojiaoBabyPopWindow popWindow;
    public RxPermissions rxPermissions;
    @SuppressLint("CheckResult")
    public ZaojiaoHeadVH(Activity activityContext, View viewItem) {
        super(activityContext, viewItem);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        cIv=viewItem.findViewById(R.id.baby_icon);
        babyName=viewItem.findViewById(R.id.tv_baby_name);
        cousreName=viewItem.findViewById(R.id.tv_course_name);
        cousreTime=viewItem.findViewById(R.id.tv_course_times);
        couponNum=viewItem.findViewById(R.id.tv_coupon_num);
        ivCourseArrow=viewItem.findViewById(R.id.record_arrow);
        llBaby=viewItem.findViewById(R.id.ll_baby);
        llCoupon=viewItem.findViewById(R.id.ll_coupon);
        llKc=viewItem.findViewById(R.id.ll_kc);
        ivBabyNameArrow=viewItem.findViewById(R.id.iv_baby_name_arrow);
        tvLeftText=viewItem.findViewById(R.id.tv_left_text);
        tvRightText=viewItem.findViewById(R.id.tv_rigth_text);
        ivLeftImg=viewItem.findViewById(R.id.iv_left_icon);
        ivRightImg=viewItem.findViewById(R.id.iv_rigth_icon);
        llLeft=viewItem.findViewById(R.id.ll_left);
        llRight=viewItem.findViewById(R.id.ll_right);
        babyList=new ArrayList<>();
        popWindow=new ZaojiaoBabyPopWindow(activityContext);
        // The cast requires the hosting Activity to be a FragmentActivity; any other Activity type
        // throws ClassCastException here, during construction.
        rxPermissions = new RxPermissions((FragmentActivity) activityContext); // where this is an Activity or Fragment instance
       llBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This compares the list itself with each map, which is never the same reference.
                // The copy therefore receives every entry of babyList.
                List<HashMap<String,String>> list=new ArrayList<>();
                for (HashMap<String,String> map:babyList){
                    if (babyList!=map){
                        list.add(map);
                    }
                }
                if (popWindow!=null){
                    // The arrow points down while the popup is open. The dismiss listener below
                    // turns it back up.
                    ivBabyNameArrow.setImageResource(R.mipmap.icon_arrow_down_wdcj);
                    popWindow.show(v,list);

                }
                // Reports the click to Sensors Analytics auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popWindow.setOnSelectBabyListener(new ZaojiaoBabyPopWindow.OnSelectBabyListener() {
            @Override
            public void onSelectBaby(HashMap<String, String> bean) {
                // Only the displayed texts change. isHaveBaby and the URL fields stay as bindData
                // set them.
                babyName.setText(bean.get("baby_name"));

                // The avatar always comes from headEntity's single photo URL, so every baby in the
                // list shows the same image.
                GlideApp.with(activityContext).load(headEntity.getPhotoUrl()).into(cIv);
                cousreName.setText(bean.get("baby_kc"));
                cousreTime.setText(bean.get("baby_ks"));
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivBabyNameArrow.setImageResource(R.mipmap.icon_arrow_up_wdcj);
            }
        });
      // throttleFirst lets through only the first tap in each one-second window. Later taps in
      // that window are dropped.
      RxView.clicks(llCoupon).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!TextUtils.isEmpty(qlburl)){
                    WebIntentManager.routeURL(activityContext, qlburl);
                }
            }
        });
        //我的课包
        RxView.clicks(llKc).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Log.i("lln","我的课包=="+wdkbUrl);
                if (!TextUtils.isEmpty(wdkbUrl)){
                    WebIntentManager.routeURL(activityContext, wdkbUrl);
                }
            }
        });
        // Left button. A user who is not logged in is sent to one-key login. A logged-in user with
        // contracts goes to yykcUrl, labelled 预约课程; without contracts, to czcsUrl, labelled 成长测试.
        RxView.clicks(llLeft).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!LoginManager.isLogined()) {//如果没有登录，先尝试一键登录
                    // Login does not resume the button action afterwards. Only the SWITCH_LOGIN
                    // result opens the full login screen.
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {//结果为SWITCH_LOGIN时进入登录页
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {//如果已经登录，根据是否有宝宝跳转对应页面

                 if (isHaveBaby){
                     if (!TextUtils.isEmpty(yykcUrl)){
                         WebIntentManager.routeURL(activityContext, yykcUrl);
                     }
                 }else{
                     if (!TextUtils.isEmpty(czcsUrl)) {
                         WebIntentManager.routeURL(activityContext, czcsUrl);
                         Log.i("lln","成长测试"+czcsUrl);
                     }
                 }
                }
            }
        });
        // Right button. It applies the same login check as the left button. With contracts, it
        // opens the zxing scanner for quick check-in, labelled 快速签到; without contracts, it opens
        // yystUrl, labelled 免费预约.
        RxView.clicks(llRight).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //快速签到逻辑：先判断是否登录，再判断是否有宝宝

                if (!LoginManager.isLogined()) {//如果没有登录，先尝试一键登录
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {//结果为SWITCH_LOGIN时进入登录页
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {//如果已经登录，先判断是否有宝宝
             if (isHaveBaby){
                 // The camera permission is requested on every tap. The scanner starts only if it
                 // is granted; otherwise a centred text toast asks the user to enable it.
                 rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                     @Override
                     public void accept(Boolean granted) throws Exception {
                         if (granted) {
                             Intent intent=new Intent(activityContext, CaptureActivity.class);
                             activityContext.startActivity(intent);
                         }else{
                             // 没有授权
                             CustomToastManager.showCenterOnlyTextToast(activityContext, "请先开启摄像头权限");
                         }
                     }
                 });
             }else{
                 if (!TextUtils.isEmpty(yystUrl)) {
                     WebIntentManager.routeURL(activityContext, yystUrl);
                 }
             }


                }
            }
        });
    }
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // This is a reference comparison, so rebinding the same object leaves the header
            // untouched.
            if (data == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");

                return;
            } else {
                this.realData = data;
                TemplateEntity model = (TemplateEntity) this.realData;
                headEntity=model.getZjHeadEntity();
                if (headEntity!=null){
                    photoUrl=headEntity.getPhotoUrl();
                    czcsUrl=headEntity.getCzcsUrl();
                    wdkbUrl=headEntity.getWdkbUrl();
                    yykcUrl=headEntity.getYykcUrl();
                    yystUrl=headEntity.getYystUrl();
                    qlburl=headEntity.getQlburl();
                    // A null or empty contract list means the account has no baby, and the
                    // fallback layout in the else branch is used.
                    if (headEntity.getContract()!=null&&headEntity.getContract().size()!=0){
                        llBaby.setVisibility(View.VISIBLE);
                        isHaveBaby=true;
                        babyList.clear();
                        // Example: three contracts give three maps, the arrow is shown, and the
                        // header starts on contract 0. With one contract, the arrow is hidden and
                        // babyList stays empty.
                        if (headEntity.getContract().size()>1){
                            ivBabyNameArrow.setVisibility(View.VISIBLE);
                            for (int i=0;i<headEntity.getContract().size();i++){
                                HashMap<String,String> babySingleMap=new HashMap<>();
                                babySingleMap.put("baby_img",photoUrl);
                                babySingleMap.put("baby_name",headEntity.getContract().get(i).getStu_name());
                                babySingleMap.put("baby_kc",headEntity.getContract().get(i).getPack_name());
                                babySingleMap.put("baby_ks",headEntity.getContract().get(i).getPack_left());
                                babyList.add(babySingleMap);
                            }

                        }else{
                            ivBabyNameArrow.setVisibility(View.GONE);
                        }
                        GlideApp.with(activityContext).load(photoUrl).into(cIv);
                        // The header always shows the first contract after a fresh bind, whatever
                        // was picked in the popup before.
                        babyName.setText(headEntity.getContract().get(0).getStu_name());
                        cousreName.setText(headEntity.getContract().get(0).getPack_name());
                        cousreTime.setText(headEntity.getContract().get(0).getPack_left());
                        // The count is turned into text by string concatenation, so a count of 2
                        // shows as "2张礼券".
                        couponNum.setText(headEntity.getCouponNum()+"张礼券");
                        ivCourseArrow.setVisibility(View.VISIBLE);
                        llCoupon.setVisibility(View.VISIBLE);
                        tvLeftText.setText("预约课程");
                        ivLeftImg.setImageResource(R.mipmap.icon_zjhd);
                        tvRightText.setText("快速签到");
                        ivRightImg.setImageResource(R.mipmap.icon_qd);
                    }else{
                        isHaveBaby=false;
                        // INVISIBLE keeps the baby and coupon areas' space in the layout. The
                        // course arrow uses GONE and collapses.
                        llBaby.setVisibility(View.INVISIBLE);
                        ivCourseArrow.setVisibility(View.GONE);
                        llCoupon.setVisibility(View.INVISIBLE);
                        cousreName.setText("无");
                        cousreTime.setText("0");
                        tvLeftText.setText("成长测试");
                        ivLeftImg.setImageResource(R.mipmap.icon_cztc);
                        tvRightText.setText("免费预约");
                        ivRightImg.setImageResource(R.mipmap.icon_mfyy);
                    }

                }else{
                    // When headEntity is null, the header shows the same no-baby layout, but the
                    // URL fields keep any values from an earlier bind.
                    isHaveBaby=false;
                    llBaby.setVisibility(View.INVISIBLE);
                    ivCourseArrow.setVisibility(View.GONE);
                    llCoupon.setVisibility(View.INVISIBLE);
                    cousreName.setText("无");
                    cousreTime.setText("0");
                    tvLeftText.setText("成长测试");
                    ivLeftImg.setImageResource(R.mipmap.icon_cztc);
                    tvRightText.setText("免费预约");
                    ivRightImg.setImageResource(R.mipmap.icon_mfyy);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
