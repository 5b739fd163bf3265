/*
 * FrameLayout container for a web view. Its constructors chain to the three-argument form, using
 * null attributes and a -1 style attribute when fewer arguments are given. Its setters take a
 * loading or error layout resource or view.
 */
package com.valvoza.shop.webcore.uicontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebParentLayout extends FrameLayout {
    public WebParentLayout(@NonNull Context context) {
        this(context, null);
    }

    public WebParentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr rather than 0.
        this(context, attrs,-1);
    }

    public WebParentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ResourceType lint check is suppressed for this method's layout-resource parameter.
     */
    @SuppressLint("ResourceType")
    public void setLoadLayoutRes(@LayoutRes int layoutRes) {

    }

    public void setErrorLayoutRes(@LayoutRes int layoutRes) {

    }

    public void setLoadView(View view) {

    }

    public void setErrorView(View view) {

    }
}
