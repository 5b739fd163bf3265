package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of the course order list, one per order status tab; they page like the playground order list's.
 */
public class OrderTabLayoutAdapter extends TabLayoutAdapter {

    public OrderTabLayoutAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
