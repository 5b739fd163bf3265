/*
 * List cell that shows or hides an empty-state layout based on a Boolean bound to it.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

public class CourseEmptyVH extends RVItemViewHolder {

    public boolean isEmptry = true;

    public LinearLayout llEmpty;

    public CourseEmptyVH(Activity activity, View view) {
        super(activity, view);
        llEmpty = view.findViewById(R.id.ll_empty);
    }

    @Override
    public void bindData(Object o) {
        // True hides llEmpty and false shows it; null or non-Boolean data leaves both the view and
        // isEmptry unchanged.
        if (o != null && o instanceof Boolean) {
            isEmptry = (boolean) o;
            if (isEmptry) {
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
