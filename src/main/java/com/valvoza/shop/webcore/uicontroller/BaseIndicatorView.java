/*
 * Abstract FrameLayout base that lets indicator views act as an IndicatorController. It offers
 * only the two inflation constructors.
 */
package com.valvoza.shop.webcore.uicontroller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.web.agent.core.indicator.IndicatorController;

public abstract class BaseIndicatorView extends FrameLayout implements IndicatorController {
    public BaseIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Discards the value; a subclass has to override this for progress to have any visible effect.
     */
    public void setProgress(int newProgress) {

    }
}
