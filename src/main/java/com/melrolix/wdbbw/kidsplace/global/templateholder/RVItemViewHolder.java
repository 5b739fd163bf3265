package com.melrolix.wdbbw.kidsplace.global.templateholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for template holders. rootView is the same view passed to super as itemView.
 */
abstract public class RVItemViewHolder extends RecyclerView.ViewHolder {

    public Activity activityContext;
    public View rootView;

    public RVItemViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activityContext = activity;
        this.rootView = itemView;
    }

    /**
     * Receives the row's realData, which may itself be null.
     */
    abstract public void bindData(Object data);

    public View getRootView() {
        return rootView;
    }
}
