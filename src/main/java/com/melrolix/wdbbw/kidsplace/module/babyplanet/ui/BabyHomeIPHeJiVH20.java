/*
 * Shows an IP collection card from a TemplateEntity whose item list holds a main collection tile
 * at position 0 and four smaller collection tiles at positions 1 to 4. Every tile opens
 * BabyIPHeJiActivity with its own id. The constructor looks up the views once, and bindData clears
 * stale tile content, loads images with Glide and attaches click streams throttled to one event
 * per two seconds. The history and favourites buttons check the login state at tap time: when
 * logged in they open BabysHistoryActivity with page 1 or 0, otherwise they go through
 * OneKeyLoginManager. The more button hands off to BabyHomeActivity.invoke. The list must hold at
 * least five items.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;

import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.BabysHistoryActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 *  动画合集
 */
public class BabyHomeIPHeJiVH20 extends RVItemViewHolder {
    public final String TAG = BabyHomeIPHeJiVH20.class.getSimpleName();
    /**
     * Last object bound, compared by identity (==) so that rebinding the same instance does
     * nothing.
     */
    public Object realData;

    public ImageView hejiImage;
    public TextView hejiTitleText;
    public ImageView ivHistory;
    public ImageView ivFav;
    public ImageView ivMore;
    public RelativeLayout hejiLayout;

    public RelativeLayout layout01;
    public ImageView image01;
    public TextView title01;

    public RelativeLayout layout02;
    public ImageView image02;
    public TextView title02;

    public RelativeLayout layout03;
    public ImageView image03;
    public TextView title03;

    public RelativeLayout layout04;
    public ImageView image04;
    public TextView title04;

    /**
     * Looks up the header, the three action buttons and the four tiles by id. An id missing from
     * baseView's layout leaves a null field, and using it later in bindData throws into that
     * method's catch.
     */
    public BabyHomeIPHeJiVH20(Activity activityContext, View baseView) {
        super(activityContext, baseView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        hejiImage = baseView.findViewById(R.id.iv_ip_he_ji);
        hejiTitleText = baseView.findViewById(R.id.tv_ip_he_ji_title);
        ivHistory = baseView.findViewById(R.id.iv_history);
        ivFav = baseView.findViewById(R.id.iv_fav);
        ivMore = baseView.findViewById(R.id.iv_more);
        hejiLayout = baseView.findViewById(R.id.layout05);

        layout01 = baseView.findViewById(R.id.layout01);
        layout02 = baseView.findViewById(R.id.layout02);
        layout03 = baseView.findViewById(R.id.layout03);
        layout04 = baseView.findViewById(R.id.layout04);

        image01 = baseView.findViewById(R.id.v_image01);
        image02= baseView.findViewById(R.id.v_image02);
        image03= baseView.findViewById(R.id.v_image03);
        image04= baseView.findViewById(R.id.v_image04);

        title01= baseView.findViewById(R.id.tv_v_title01);
        title02= baseView.findViewById(R.id.tv_v_title02);
        title03 = baseView.findViewById(R.id.tv_v_title03);
        title04 = baseView.findViewById(R.id.tv_v_title04);
    }

    /**
     * Turns a typed-array resource into its entries' resource ids in order, using -1 for any entry
     * that is not a reference. The array is recycled after copying, since it cannot be read
     * afterwards.
     */
    private int[] getRes(int animationRes) {
        TypedArray m = activityContext.getResources().obtainTypedArray(animationRes);
        int len = m.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = m.getResourceId(i, -1);
        }
        m.recycle();
        return resId;
    }

    /**
     * The Disposables returned by subscribe are not stored, and this annotation suppresses the
     * lint warning about that.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Returning early when the same instance arrives again avoids reloading images and
            // adding more click subscriptions.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }

            // Stored before the cast. Data that is not a TemplateEntity throws ClassCastException,
            // which the outer catch prints.
            realData = data;
            //IP：合集
            List<TemplateItemEntity> item = ((TemplateEntity) realData).getItemList();

            // Empties the four tiles so a recycled holder does not show the previous card's images
            // and titles while the new ones load. The header image is not cleared here and relies
            // on Glide's placeholder instead.
            image01.setImageResource(0);
            image02.setImageResource(0);
            image03.setImageResource(0);
            image04.setImageResource(0);

            title01.setText("");
            title02.setText("");
            title03.setText("");
            title04.setText("");

            // The placeholder and error images are the same drawable, so a failed load looks the
            // same as a pending one.
            GlideApp
                    .with(activityContext)
                    .load(item.get(0).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(hejiImage);

            hejiTitleText.setText(item.get(0).getTitle());

            // The header opens the collection page with item 0's id as "topicId". The two-second
            // throttle makes a double tap start only one activity.
            RxView.clicks(hejiLayout)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            intent.putExtra("topicId", item.get(0).getId());
                            intent.putExtra("resourceType","IP");
                            activityContext.startActivity(intent);
                        }
                    });

            // The small tiles take items 1 to 4 in order, so for example image03 and title03 show
            // item 3.
            GlideApp
                    .with(activityContext)
                    .load(item.get(1).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image01);

            title01.setText(item.get(1).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(2).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image02);

            title02.setText(item.get(2).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(3).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image03);

            title03.setText(item.get(3).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(4).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image04);

            title04.setText(item.get(4).getTitle());

            // Each tile opens the same collection page as the header, but with its own item's id.
            // layout01 sends item 1's id, and layout04 sends item 4's id.
            RxView.clicks(layout01)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            intent.putExtra("topicId", item.get(1).getId());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout02)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            intent.putExtra("topicId", item.get(2).getId());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout03)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            intent.putExtra("topicId", item.get(3).getId());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout04)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            intent.putExtra("topicId", item.get(4).getId());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            // History needs a login. When logged out, only result code SWITCH_LOGIN from oneKeyLogin opens
            // LoginActivity, and the history page is not opened afterwards, so the user must tap
            // again.
            RxView.clicks(ivHistory)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            // Login is checked at tap time, not at bind time, so logging in or out
                            // after binding is respected without rebinding.
                            if (LoginManager.isLogined()) {
                                // The history button opens BabysHistoryActivity on page 1, while
                                // the favourites button below opens the same activity on page 0.
                                BabysHistoryActivity.onLauncher(activityContext, 1);
                            }else {
                                // The result callback starts no activity for any code other than
                                // SWITCH_LOGIN.
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult(){
                                    @Override
                                    public void onResult(int code){
                                        if(code == SWITCH_LOGIN){
                                            Intent intent = new Intent(activityContext, LoginActivity.class);
                                            activityContext.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });

            // Favourites follow the same login rule as history: SWITCH_LOGIN opens LoginActivity, any
            // other code does nothing, and the favourites page is not opened after login.
            RxView.clicks(ivFav)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            if (LoginManager.isLogined()) {
                                // Page 0 of the same activity that history opens on page 1.
                                BabysHistoryActivity.onLauncher(activityContext, 0);
                            }else {
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult(){
                                    @Override
                                    public void onResult(int code){
                                        if(code == SWITCH_LOGIN){
                                            Intent intent = new Intent(activityContext, LoginActivity.class);
                                            activityContext.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });

            // The more button needs neither login nor item data. It only hands activityContext to
            // BabyHomeActivity.invoke.
            RxView.clicks(ivMore)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            BabyHomeActivity.invoke(activityContext);
                        }
                    });

        } catch (Exception ex) {
            // An item list shorter than five, or a bad cast, ends binding at that step. Views
            // bound earlier keep their new content, and the stack trace is printed.
            ex.printStackTrace();
        }
    }
}
