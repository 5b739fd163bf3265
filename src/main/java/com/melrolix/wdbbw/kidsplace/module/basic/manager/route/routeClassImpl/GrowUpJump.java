/*
 * Opens GrowUpLessonActivity after storing the calling activity in that class's static
 * activityContext field.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.GrowUpLessonActivity;

public class GrowUpJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        //成长课
        Intent intent = new Intent();
        intent.setClass(activity, GrowUpLessonActivity.class);
        // The cast requires the caller to be a MainActivity and throws ClassCastException
        // otherwise. The field is set before startActivity so that it is already filled when the
        // new screen starts.
        GrowUpLessonActivity.activityContext = (MainActivity) activity;
        activity.startActivity(intent);
    }
}
