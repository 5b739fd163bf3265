/*
 * A ProgressBar that the players show while media loads and hide afterwards. It only toggles
 * visibility, so the spinner's look comes from the attributes given to it.
 */
package com.melrolix.wdbbw.kidsplace.module.video.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The players' loading indicator: showLoading() shows it, dissMiss() hides it.
 */
public class VideoOrAudioLoadingView extends ProgressBar {

    public VideoOrAudioLoadingView(Context context) {
        super(context);
    }

    public VideoOrAudioLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void dissMiss() {
        // GONE rather than INVISIBLE, so the hidden bar takes up no space in the layout.
        setVisibility(GONE);
    }
}
