/*
 * Binds one store card for either the growth park or the early-education section, using only the
 * first StoreEntity in the TemplateEntity's growUp list. bindData fills the name, image, hours,
 * phone, address, distance and up to three tag chips. It then chooses the section title, subtitle,
 * header image and the type field from the store's business value. type links bindData to the
 * more-row handler set up in the constructor: 1 opens StoreActivity with store_type 乐园, 2 with 早教,
 * and any other value opens it with no store_type extra. A tap on the card routes the first
 * store's URL through WebIntentManager.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.store.StoreActivity;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 乐园-》 成长乐园以及早教机构
 */
public class GrowuoLeyuanVH extends RVItemViewHolder {

    public String TAG=GrowuoLeyuanVH.class.getSimpleName();
    /**
     * 0 until bindData sees a business of 乐园 (1) or 早教 (2); the more-row handler reads it when
     * clicked, so it follows the latest bind.
     */
    public int type;
    public TextView titleText,subTitleText;
    public Object realData;
    public LinearLayout llMoreContent;
    @SuppressLint("CheckResult")
    public GrowuoLeyuanVH(Activity holderContext, View itemView) {
        super(holderContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】执行构造函数");
        // Stores the Activity again so the click handlers below start activities from it.
        this.activityContext=holderContext;
        titleText=  itemView.findViewById(R.id.title_name);
        subTitleText= itemView.findViewById(R.id.des);
        llMoreContent=  itemView.findViewById(R.id.ll_more_content);
        //拿到box
        rlItemView=itemView.findViewById(R.id.rl_item_view);
        mImage=itemView.findViewById(R.id.image);
        mImageTop=itemView.findViewById(R.id.iv_image_top);
        mTitle=itemView.findViewById(R.id.title);
        mTime=itemView.findViewById(R.id.time);
        mPhone=itemView.findViewById(R.id.phone);
        mLocation=itemView.findViewById(R.id.location);
        mDistance=itemView.findViewById(R.id.distance);
        mLeft=itemView.findViewById(R.id.left);
        mLeftTitle=itemView.findViewById(R.id.left_title);
        mCenter=itemView.findViewById(R.id.center);
        mCenterTitle=itemView.findViewById(R.id.center_title);
        mRight=itemView.findViewById(R.id.right);
        mRightTitle=itemView.findViewById(R.id.right_title);
        // Registered once here; it reads type only when clicked, so rebinding does not need to set
        // it up again.
        RxView.clicks(llMoreContent).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(activityContext,StoreActivity.class);
                if (type==1){
                    intent.putExtra("store_type","乐园");
                }else if (type==2){
                    intent.putExtra("store_type","早教");

                }
                activityContext.startActivity(intent);
            }
        });
    }
    /**
     * Declared below the constructor, but every one of these fields is looked up there before
     * bindData can run.
     */
    public RelativeLayout rlItemView;
    public ImageView mImage;
    public ImageView mImageTop;
    public TextView mTitle;
    public TextView mTime;
    public TextView mPhone;
    public TextView mLocation;
    public TextView mDistance;
    public RelativeLayout mLeft;
    public TextView mLeftTitle;
    public RelativeLayout mCenter;
    public TextView mCenterTitle;
    public RelativeLayout mRight;
    public TextView mRightTitle;



    @Override
    @SuppressLint("CheckResult")
    public void bindData(Object realData) {
        Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】执行bindData");
        try {
            //1.判断当前数据与之前是否有变化
            if (realData==this.realData) {
                Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            this.realData=realData;
            //2.转换数据格式
            final List<StoreEntity> mList  = ((TemplateEntity) realData).getGrowUpEntity();
            // Only the first store is used; an empty list or null tags throws, and the catch logs
            // it and leaves the card partly bound.
            List<String> allList = mList.get(0).getTags();
            // Chip count follows tag count: 0 hides all three, 1 shows left, 2 shows left and
            // centre, 3 shows all three; with more than 3 tags no branch runs and the chips keep
            // their previous state.
            if (allList.size()==0){
                mLeft.setVisibility(View.GONE);
                mCenter.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
            }else if (allList.size()==1){
                mLeft.setVisibility(View.VISIBLE);
                mCenter.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                mLeftTitle.setText(allList.get(0));
            }else if (allList.size()==2){
                mLeft.setVisibility(View.VISIBLE);
                mCenter.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.GONE);
                mLeftTitle.setText(allList.get(0));
                mCenterTitle.setText(allList.get(1));
            }else if (allList.size()==3){
                mLeft.setVisibility(View.VISIBLE);
                mCenter.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
                mLeftTitle.setText(allList.get(0));
                mCenterTitle.setText(allList.get(1));
                mRightTitle.setText(allList.get(2));
            }
            mTitle.setText(mList.get(0).getName());
            // Uses the same drawable id as both the placeholder and the error image.
            GlideApp.with(activityContext).load(mList.get(0).getImage()).placeholder(2131231423).error(2131231423).into(mImage);
            mTime.setText(mList.get(0).getBusinessHour());
            mPhone.setText(mList.get(0).getPhoneNumber());
            mLocation.setText(mList.get(0).getLocation().getAddress());
            // Distance gets km appended, so 1.2 shows as 1.2km; a null or empty value hides the
            // view.
            final String distance = mList.get(0).getDistance();
            Log.i("lln","成长乐园距离=="+distance);
            if (!TextUtils.isEmpty(distance)){
                mDistance.setText(distance+"km");
                mDistance.setVisibility(View.VISIBLE);
            }else {
                mDistance.setVisibility(View.GONE);
            }
            // Business must match exactly; any other value leaves the title, subtitle, header
            // image and type as the previous bind set them.
            if (mList.get(0).getBusiness().equals("乐园")){
                titleText.setText("成长乐园");
                subTitleText.setText("走出趣，离快乐更近一点~");
                type=1;
                Glide.with(activityContext).load(R.drawable.gzly).into(mImageTop);
            }else if (mList.get(0).getBusiness().equals("早教")){
                titleText.setText("益智早教");
                subTitleText.setText("上早教有用吗？去了就知道！");
                type=2;
                Glide.with(activityContext).load(R.drawable.yzzj).into(mImageTop);
            }
            // A new click subscription is added each time new data is bound; the final mList is
            // captured, so the handler opens this bind's first store URL.
            RxView.clicks(rlItemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    WebIntentManager.routeURL(activityContext,mList.get(0).getStoreUrl());
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
