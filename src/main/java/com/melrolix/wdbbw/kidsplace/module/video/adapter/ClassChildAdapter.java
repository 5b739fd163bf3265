/*
 * A placeholder adapter that always reports six rows of item_class_child and binds nothing to
 * them. Any data items it holds are ignored for both the count and the content.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class ClassChildAdapter extends BaseRecyclerViewAdapter<Object, ClassChildAdapter.ViewHolder> {

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindData(ViewHolder holder, int pos, Object item) {

    }

    @Override
    public int childLayoutId() {
        return R.layout.item_class_child;
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the list shows six identical rows whatever data is supplied.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
