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
    private Integer collapsedFromHeight;// 折叠前的行高，未折叠时为null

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

    /**
     * Hides the row by setting its height to 0, keeping the height it had before the first collapse.
     * The row must sit directly in a RecyclerView.
     */
    protected void collapseRow() {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (collapsedFromHeight == null) collapsedFromHeight = params.height;
        params.height = 0;
        itemView.setLayoutParams(params);
    }

    /**
     * Gives a collapsed row back the height it had before collapseRow; does nothing otherwise.
     */
    protected void restoreRow() {
        if (collapsedFromHeight != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height = collapsedFromHeight;
            itemView.setLayoutParams(params);
            collapsedFromHeight = null;
        }
    }
}
