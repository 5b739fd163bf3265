/*
 * Shows a horizontal strip of user videos in a recycler row, with three shortcut icons. The icons
 * open the recording screen, the liked list (behind a login check) and UGCMainActivity. The
 * constructor wires the icons and the nested adapter once. bindData copies the TemplateEntity's
 * video list into the list field. The adapter reads that field for the item count and each cover,
 * and a tap on a cover passes it to the player along with the tapped index.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMainActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMyVideoActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCRecordActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.result.ActivityResultHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class BabyHomeBabyShowVH extends RVItemViewHolder {
    public final String TAG = BabyHomeBabyShowVH.class.getSimpleName();
    /**
     * Last object bound. It is compared by reference so that rebinding the same instance returns
     * early.
     */
    public Object realData;

    public ImageView ivPaishe;
    public ImageView ivLike;
    public ImageView ivMore;
    public RecyclerView rvBabyShow;
    /**
     * Filled in place by bindData and read by InnerAdapter. A cover tap hands this same reference
     * to the PlayerEntity.
     */
    public ArrayList<UGCVideoEntity> list;
    public InnerAdapter adapter;


    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe below is not
     * kept.
     */
    @SuppressLint("CheckResult")
    public BabyHomeBabyShowVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        list = new ArrayList<>();
        ivPaishe = itemView.findViewById(R.id.imageView187);
        ivLike = itemView.findViewById(R.id.imageView184);
        ivMore = itemView.findViewById(R.id.imageView185);
        rvBabyShow = itemView.findViewById(R.id.recyclerView4);
        adapter = new InnerAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(activityContext);
        // Horizontal, so the video covers scroll sideways inside this single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBabyShow.setLayoutManager(manager);
        rvBabyShow.setAdapter(adapter);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap starts the screen once.
        RxView.clicks(ivPaishe).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(activityContext, UGCRecordActivity.class);
                activityContext.startActivity(intent);
            }
        });
        RxView.clicks(ivLike).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // When already logged in, the liked list opens at once. Otherwise the one-key
                // login runs and its callback decides what happens.
                if (LoginManager.isLogined()) {
                    Intent intent = new Intent(activityContext, UGCMyVideoActivity.class);
                    intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_MYLIKE);
                    activityContext.startActivity(intent);
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            switch (result) {
                                // SWITCH_LOGIN falls back to the login screen. The liked list opens on
                                // return only if the user is then logged in, whatever the result
                                // code.
                                case SWITCH_LOGIN:
                                    new ActivityResultHelper(activityContext).startForResult(LoginActivity.class, (resultCode, data) -> {
                                        {
                                            if (LoginManager.isLogined()) {
                                                Intent intent = new Intent(activityContext, UGCMyVideoActivity.class);
                                                intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_MYLIKE);
                                                activityContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    break;
                                // LOGIN_SUCCESS opens the list only if login state was actually set.
                                // Any other result does nothing.
                                case LOGIN_SUCCESS:
                                    if (LoginManager.isLogined()) {
                                        Intent intent = new Intent(activityContext, UGCMyVideoActivity.class);
                                        intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_MYLIKE);
                                        activityContext.startActivity(intent);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // Unlike the like icon, this shortcut has no login check.
        RxView.clicks(ivMore).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                UGCMainActivity.invoke(activityContext);
            }
        });
    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Reference check: the same TemplateEntity bound twice leaves the strip as it is.
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = realData;
            TemplateEntity entity = (TemplateEntity) realData;

            List<UGCVideoEntity> babyShowEntity = entity.getBabyShowEntity();
            // The list is cleared and refilled rather than replaced, so the adapter keeps reading
            // the same object. A null video list throws from addAll after the clear and is caught
            // below, before the adapter is notified.
            list.clear();
            list.addAll(babyShowEntity);
            // The adapter holds no data of its own, so this full refresh is what redraws the strip
            // after each new bind.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the enclosing holder's list field. It uses the holder's activityContext for
     * inflating rows and for starting the player.
     */
    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = activityContext.getLayoutInflater().inflate(R.layout.item_baby_show_baby, parent, false);
            return new InnerViewHolder(view);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(InnerViewHolder holder, int position) {
            try {
                // list.get throws if the position is out of range. The catch below logs it, and
                // the row keeps its previous cover.
                GlideApp.with(activityContext).load(list.get(position).getVideoCover()).into(holder.ivPic);
                // Same one-second throttle as the icons, so a double tap opens the player once.
                RxView.clicks(holder.itemView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PlayerEntity entity = new PlayerEntity();
                        entity.setPlayerType(1);
                        // getAdapterPosition is read when the tap happens, not when the row was
                        // bound, so the index follows the row's current place in the list.
                        entity.setPosition(holder.getAdapterPosition());
                        // The player gets every video plus the tapped index. For example, tapping
                        // the third cover sends position 2 along with the whole list.
                        entity.setList(list);
                        UGCIntentManager.GoToPlayerActivity(activityContext, entity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Row holder for a single cover image.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.imageView);
        }
    }
}
