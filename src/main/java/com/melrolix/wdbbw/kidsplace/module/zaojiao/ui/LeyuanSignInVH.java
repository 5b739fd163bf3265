/*
 * Holds the sign-in card's image and text views and remembers the last bound object; bindData
 * casts it to TemplateEntity but writes nothing to either view.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import java.util.List;

/**
 * 乐园签到holder
 */
public class LeyuanSignInVH extends RVItemViewHolder {
    public final String TAG = LeyuanSignInVH.class.getSimpleName();

    public CircularImage cIWaitSignIn;
    public TextView tvContent;
    public Object realData;

    public List<TemplateGroupEntity> groupList;

    public LeyuanSignInVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        cIWaitSignIn = (CircularImage) itemView.findViewById(R.id.ci_wait_sign_in);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    /**
     * Returns early when the same object is bound again, compared by reference.
     */
    @Override
    public void bindData(Object rawData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");

            // 检查刷新必要性
            if (rawData == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast, so an object that is not a TemplateEntity is still
            // remembered even though the cast then throws into the catch.
            realData = rawData;

            // 真实数据
            TemplateEntity realData = (TemplateEntity) rawData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
