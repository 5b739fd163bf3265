package com.melrolix.wdbbw.kidsplace.module.video.utils;

import android.view.View;

/**
 * Expands and collapses a row's child view.
 */
public class AnimUtil {

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
