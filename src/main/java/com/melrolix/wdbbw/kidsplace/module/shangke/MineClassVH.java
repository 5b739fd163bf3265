/*
 * Binds a template row that lists the user's courses in a nested vertical RecyclerView, or shows
 * an empty panel. bindData picks one of three states. Logged in with courses: it fills the list
 * and refreshes the adapter. Logged in with no courses: it shows empty images and sets the second
 * image to open the stored URL. Logged out: it clears the list and sets that image to start
 * one-key login. The click listener made in the constructor reads isChoose and xetUrl, which only
 * bindData sets.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MineClassEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.adapter.MineClassAdapter;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.ArrayList;
import java.util.List;

public class MineClassVH extends RVItemViewHolder {
    public ImageView ivEmpty1;
    public ImageView ivEmpty2;
    public LinearLayout llEmpty;
    public RecyclerView rvMineClass;
    public static final String TAG = "MineClassVH";
    public MineClassAdapter adapter;
    /**
     * Passed to the adapter once at construction; it is later cleared and refilled in place, then
     * notifyDataSetChanged is called, and it is never replaced.
     */
    public List<MineClassEntity.CurriculumsBean> list = new ArrayList<>();
    /**
     * True only in the logged-in empty state; it switches the ivEmpty2 click from login to opening
     * xetUrl.
     */
    public boolean isChoose;
    public String xetUrl;
    /**
     * Last object bound.
     */
    public Object realData;

    public MineClassVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        llEmpty = itemView.findViewById(R.id.llEmpty);
        ivEmpty1 = itemView.findViewById(R.id.ivEmpty1);
        ivEmpty2 = itemView.findViewById(R.id.ivEmpty2);
        rvMineClass = itemView.findViewById(R.id.rvMineClass);
        adapter = new MineClassAdapter(list, activityContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMineClass.setLayoutManager(linearLayoutManager);
        rvMineClass.setAdapter(adapter);

        ivEmpty2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the URL only if one has been stored; a logged-in empty state with no URL
                // makes the click do nothing.
                if (isChoose) {
                    if (!TextUtils.isEmpty(xetUrl)) {
                        WebIntentManager.routeURL(activityContext, xetUrl);
                    }
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        adapter.setOnItemClickListener(new MineClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    public void bindData(Object object) {
        try {
            Log.d("dev", ">>>>>>>>>>【MineClassVH】执行bindData");
            // Compared by reference, so only a different object reaches the state logic below.
            if (object == realData) {
                Log.d("dev", ">>>>>>>>>>【MineClassVH】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast below, so if the cast fails, the same object will be skipped
            // on its next bind.
            realData = object;
            if (realData != null) {
                if (LoginManager.isLogined()) {
                    // An object that is not a TemplateEntity throws ClassCastException, which the
                    // outer catch swallows, leaving the views unchanged.
                    MineClassEntity mineClassEntity = ((com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity) object).getMineClassEntities();
                    // A null entity leaves whatever state the views were already in.
                    if (mineClassEntity != null) {
                        if (mineClassEntity.getCurriculums() != null && mineClassEntity.getCurriculums().size() > 0){
                            llEmpty.setVisibility(View.GONE);
                            list.clear();
                            list.addAll(mineClassEntity.getCurriculums());
                            adapter.notifyDataSetChanged();
                        } else {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            Log.i("dev", "登录没数据");
                            ivEmpty1.setImageResource(R.drawable.icon_my_class_empty);
                            ivEmpty2.setImageResource(R.drawable.icon_my_class_brown);
                            llEmpty.setVisibility(View.VISIBLE);
                            isChoose = true;
                            // An empty URL keeps the xetUrl from an earlier bind.
                            if (!TextUtils.isEmpty(mineClassEntity.getXkUrl())){
                                xetUrl = mineClassEntity.getXkUrl();
                            }
                        }
                    }
                }else {
                    Log.i("dev","没登录");
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ivEmpty1.setImageResource(R.drawable.icon_my_class_empty_not_login);
                    ivEmpty2.setImageResource(R.drawable.icon_login);
                    llEmpty.setVisibility(View.VISIBLE);
                    // Makes the ivEmpty2 click start one-key login; xetUrl is kept for a later
                    // logged-in empty state.
                    isChoose = false;
                }
            }
        } catch (Exception e) {

        }

    }
}
