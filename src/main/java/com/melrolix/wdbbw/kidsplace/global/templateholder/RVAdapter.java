/*
 * Turns a list of RVItemEntity into RecyclerView rows. For each position, the entry's templateName
 * is mapped to a view type by the RVItemViewHolderFactory obtained for the activity. That same
 * factory then creates the holder for that type, and onBindViewHolder hands the entry's realData
 * to the holder. The list is held by reference, and setDataSource only swaps that reference
 * without notifying RecyclerView.
 */
package com.melrolix.wdbbw.kidsplace.global.templateholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVItemViewHolder> {

    public List<RVItemEntity> dataSource;
    public Activity activityContext;
    public OnItemClickListener listener;

    public RVAdapter(Activity activity, List<RVItemEntity> dataSource) {
        this.activityContext = activity;
        this.dataSource = dataSource;
    }

    @Override
    public RVItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVItemViewHolderFactory.getFactory(activityContext).createViewHolderByViewType(activityContext,parent,viewType);
    }

    @Override
    public void onBindViewHolder(RVItemViewHolder holder, int position) {
        // A null entry is left unbound, so the holder keeps whatever it showed before.
        if(dataSource.get(position)==null){
            return;
        }
        holder.bindData(dataSource.get(position).realData);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(dataSource.get(position)==null){
            // -1 is the view type a null entry gets, and onCreateViewHolder passes it to the
            // factory like any other type.
            return -1;
        }
        return RVItemViewHolderFactory.getFactory(activityContext).getViewTypeByTemplate(dataSource.get(position).templateName);
    }
    public void setDataSource(List<RVItemEntity> dataSource) {
        this.dataSource = dataSource;
    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemListener(OnItemClickListener l){
        this.listener = l;
    }
}
