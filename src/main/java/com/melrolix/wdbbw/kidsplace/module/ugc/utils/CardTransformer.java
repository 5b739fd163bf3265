package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Card carousel look for a ViewPager: the current card is full size, its neighbours shrink (to
 * MIN_SCALE one page away) so they show smaller beside it.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
