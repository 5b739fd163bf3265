package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host: one fragment per tab, created by class in the container that
 * setup() names.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
