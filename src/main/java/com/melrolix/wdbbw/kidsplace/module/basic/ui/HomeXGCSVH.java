/*
 * Shows one image that opens a URL when tapped, and only when the bound entity's XingGeCeShiEntity
 * is marked to show and has a non-empty URL. The constructor starts the image hidden, and bindData
 * either reveals it with a click listener or throws so the shared catch hides it again; binding
 * the same object reference twice is skipped.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

public class HomeXGCSVH extends RVItemViewHolder {
    public final String TAG = HomeXGCSVH.class.getSimpleName();
    public ImageView xgcsImage;
    public Object realData;

    public HomeXGCSVH(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        xgcsImage=itemView.findViewById(R.id.iv_xgcspic);
        // Hidden until a bind confirms there is something to show.
        xgcsImage.setVisibility(View.GONE);
    }


    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;
            final TemplateEntity templateEntity = (TemplateEntity) data;
            // Both conditions must hold: a shown entry with an empty URL stays hidden.
            if (templateEntity.getXingGeCeShiEntity().isShow()&&!TextUtils.isEmpty(templateEntity.getXingGeCeShiEntity().getUrl())) {
                xgcsImage.setVisibility(View.VISIBLE);
                xgcsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The URL is read from the captured entity at click time rather than
                        // copied when binding.
                        WebIntentManager.routeURL(activityContext,templateEntity.getXingGeCeShiEntity().getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                // Thrown so the catch below hides the image; the same path handles data that is
                // not a TemplateEntity or an entity without the nested object.
                throw new RuntimeException("不显示");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A listener set by an earlier bind stays attached, but the hidden view cannot be
            // tapped.
            xgcsImage.setVisibility(View.GONE);
        }
    }

}
