package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCPlayerActivity;

/**
 * Opens the short-video player on a list of videos at a position.
 */
public class UGCIntentManager {
    public static void GoToPlayerActivity(Activity activity, PlayerEntity playerEntity) {
        Intent intent = new Intent(activity, UGCPlayerActivity.class);
        intent.putExtra(TCConstants.RECOMMEND_PLAYERENTITY, playerEntity);
        activity.startActivity(intent);
    }
}
