/*
 * Shows one activity banner as a recycler row. The constructor looks up the image view once.
 * bindData takes a TemplateEntity, loads the image address of the first entry in its item list
 * into that view, and gives the whole row a click listener.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;

import java.util.List;

public class BabyHomeActivityVH extends RVItemViewHolder {
    public final String TAG = BabyHomeActivityVH.class.getSimpleName();
    /**
     * Last object bound. bindData compares it by reference, so binding the same instance again
     * skips the reload.
     */
    public Object realData;

    public ImageView activityImage;

    public BabyHomeActivityVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        activityImage = itemView.findViewById(R.id.imageView180);
    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = realData;
            // A realData that is not a TemplateEntity throws here and is caught below, and the
            // image is left unchanged.
            TemplateEntity entity = (TemplateEntity) realData;
            List<TemplateItemEntity> itemList = entity.getItemList();
            // Only the first item is shown. An empty list makes get(0) throw before the image
            // request, so the old image stays.
            TemplateItemEntity templateItemEntity = itemList.get(0);
            // ic_default shows while the image loads and again if the load fails.
            GlideApp.with(activityContext).load(templateItemEntity.getImgSrc()).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(activityImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
