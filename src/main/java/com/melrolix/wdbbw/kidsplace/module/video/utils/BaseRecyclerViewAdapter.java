/*
 * A base RecyclerView adapter that keeps its items in one list. onCreateViewHolder inflates
 * childLayoutId() and passes the row view to createViewHolder. onBindViewHolder passes the holder,
 * the position and that position's item to onBindData. Every add, replace and remove method ends
 * with notifyDataSetChanged, so the whole list redraws after each change.
 */
package com.melrolix.wdbbw.kidsplace.module.video.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter of the player screens: holds the items, inflates childLayoutId() for each row and
 * hands the item to onBindData.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The only store of items. getItemCount and onBindViewHolder both read it, so it must stay in
     * step with what was last announced to the RecyclerView.
     */
    protected List<T> mListObject = new ArrayList<>();

    public abstract int childLayoutId();

    public abstract VH createViewHolder(View itemView);

    public abstract void onBindData(VH holder, int position, T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params come from the
        // parent, while the RecyclerView attaches the view itself.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(childLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The position comes from the RecyclerView, so it lies within the list size last reported
        // by getItemCount.
        onBindData(holder, position, mListObject.get(position));
    }

    @Override
    public int getItemCount() {
        return mListObject.size();
    }

    public void replaceAll(Collection<T> elements) {
        mListObject.clear();
        // Copies the elements instead of keeping the collection. A null collection leaves the
        // adapter empty.
        if (elements != null) {
            mListObject.addAll(elements);
        }
        notifyDataSetChanged();
    }

    public void addAllLast(Collection<T> elements) {
        if (elements != null) {
            mListObject.addAll(elements);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // List.remove takes out only the first entry equal to the item. Nothing changes when there
        // is none, but the list still redraws.
        mListObject.remove(item);
        notifyDataSetChanged();
    }

    public void removeAllItem(Collection<T> items) {
        // Unlike remove, removeAll takes out every entry equal to any of the given items,
        // duplicates included.
        mListObject.removeAll(items);
        notifyDataSetChanged();
    }

    public List<T> getAllItem() {
        // Returns the live list. Changes made through it skip notifyDataSetChanged unless the
        // caller calls it.
        return mListObject;
    }
}
