// Stand-in for hgDendi's expandable RecyclerView adapter
// (com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter, no served artifact):
// a RecyclerView adapter over groups that each show their children below them while expanded;
// tapping an expandable group folds or unfolds it.
package com.hgdendi.expandablerecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Flattens groups into adapter rows: each group row is followed by its children while its bean is
 * in the expanded set. Every count, type and bind walks all the groups again, so positions follow
 * the set as it changes. A tap on an expandable group row adds it to or removes it from the set,
 * reports the inserted or removed child range, and then tells the holder.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /** A group's children. */
    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /** Called when a tap folds (false) or unfolds (true) this group. */
        public abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    private final Set<GroupBean> expanded = new HashSet<>();

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpanding);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    private boolean isGroupExpanding(GroupBean groupBean) {
        return expanded.contains(groupBean);
    }

    public boolean expandGroup(GroupBean groupBean) {
        if (!groupBean.isExpandable() || !expanded.add(groupBean)) {
            return false;
        }
        int position = adapterPosition(getGroupIndex(groupBean));
        notifyItemRangeInserted(position + 1, groupBean.getChildCount());
        return true;
    }

    private boolean foldGroup(GroupBean groupBean) {
        if (!expanded.remove(groupBean)) {
            return false;
        }
        int position = adapterPosition(getGroupIndex(groupBean));
        notifyItemRangeRemoved(position + 1, groupBean.getChildCount());
        return true;
    }

    public int getGroupIndex(GroupBean groupBean) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (groupBean.equals(getGroupItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private int rowsOf(int groupIndex) {
        GroupBean group = getGroupItem(groupIndex);
        return 1 + (isGroupExpanding(group) ? group.getChildCount() : 0);
    }

    private int adapterPosition(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += rowsOf(i);
        }
        return position;
    }

    /** {group index, child index or -1 for the group row} */
    private int[] locate(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = rowsOf(i);
            if (position < rows) {
                return new int[]{i, position - 1};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOf(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, 0) : onCreateChildViewHolder(parent, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        final GroupBean group = getGroupItem(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(at[1]));
            return;
        }
        final GroupViewHolder groupHolder = (GroupViewHolder) holder;
        onBindGroupViewHolder(groupHolder, group, isGroupExpanding(group));
        holder.itemView.setOnClickListener(v -> {
            if (!group.isExpandable()) {
                return;
            }
            boolean expanding = !isGroupExpanding(group);
            if (expanding) {
                expandGroup(group);
            } else {
                foldGroup(group);
            }
            groupHolder.onExpandStatusChanged(this, expanding);
        });
    }
}
