/*
 * Supplies an empty footer row for a RecyclerView of type RVItemViewHolder; it builds no views of
 * its own and its bindData ignores the entity, only logging the constructor and bind calls.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

/*
    BABY底部空白VH
*/
public class BabyFooterSpaceVH extends RVItemViewHolder {


    public final String TAG = BabyFooterSpaceVH.class.getSimpleName();

    public BabyFooterSpaceVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
    }

    @Override
    public void bindData(Object entity) {
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
    }
}
