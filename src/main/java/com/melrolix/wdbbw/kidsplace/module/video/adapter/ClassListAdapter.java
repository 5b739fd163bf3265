/*
 * An adapter that shows five fixed rows of item_class_list, none of which gets data bound to it.
 * Each row holds its own nested vertical list backed by a ClassChildAdapter, plus an arrow that
 * expands or collapses that nested section with AnimUtil.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.utils.AnimUtil;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class ClassListAdapter extends BaseRecyclerViewAdapter<Object, ClassListAdapter.ViewHolder> {
    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindData(ViewHolder holder, int pos, Object item) {

    }

    @Override
    public int childLayoutId() {
        return R.layout.item_class_list;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five, and onBindData ignores both position and item.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mChildView;
       public ImageView iv_expand;
        public RecyclerView mChildRecycler;
        public ClassChildAdapter mAdapter;
        /**
         * Starts false and is never reset on bind. Holders are recycled, so the expand state
         * belongs to the holder object rather than to a list position.
         */
        private boolean mExpanded;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mChildView = itemView.findViewById(R.id.layout_child);
            // The nested recycler is looked up inside the child container, so collapsing that
            // container also hides the nested list.
            mChildRecycler = mChildView.findViewById(R.id.recycler_class_head_members);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            mChildRecycler.setLayoutManager(manager);
            // Each holder builds its nested adapter once, here in the constructor, and keeps it
            // for every row it is reused for.
            mAdapter = new ClassChildAdapter();
            mChildRecycler.setAdapter(mAdapter);
            iv_expand =itemView.findViewById(R.id.iv_expand);
            iv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This holder's own flag decides whether this tap collapses or expands this row's
                    // child view.
                    if(mExpanded){
                        AnimUtil.collapse(mChildView);
                        mExpanded = false;
                    }else {
                        AnimUtil.expand(mChildView);
                        mExpanded = true;
                    }

                }
            });


        }
    }
}
