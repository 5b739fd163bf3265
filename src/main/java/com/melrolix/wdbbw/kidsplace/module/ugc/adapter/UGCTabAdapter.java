/*
 * Horizontal tab strip adapter: it binds one text tab per flag entity's theme name and highlights
 * the tab at currentPosition with white bold text and the pressed background, while the other tabs
 * are grey. A tap reports the tab's position and its horizontal centre in window coordinates to
 * the listener, then moves the highlight through upddate, which rebinds every tab. update swaps
 * the list but keeps currentPosition, so a shorter new list can leave no tab highlighted.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;

import java.util.List;

public class UGCTabAdapter extends RecyclerView.Adapter<UGCTabAdapter.TextViewHolder> {

    public List<UGCFlagEntity> list;
    public TextAdapterClickListener listener;
    /**
     * Set only when the selected tab is bound, so it refers to whichever view last showed the
     * selection.
     */
    public TextView textView;
    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is selected before any tap.
     */
    public int  currentPosition=0;

    public UGCTabAdapter(List<UGCFlagEntity> list) {
        this.list=list;
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public void setClickListener(TextAdapterClickListener listener){
        this.listener=listener;
    }

    public  void  update(List<UGCFlagEntity> list){
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * RecyclerView.NO_POSITION, which getAdapterPosition returns for an unbound holder, leaves the
     * selection unchanged. Any other value rebinds every tab to move the highlight.
     */
    public void upddate(int currentPosition){
        if (currentPosition==RecyclerView.NO_POSITION){
            return;
        }
        this.currentPosition=currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final TextViewHolder holder, int position) {
        UGCFlagEntity ugcFlagEntity = list.get(position);
        holder.textView.setText(ugcFlagEntity.getThemeName());
        if (position==currentPosition){//说明是当前选中的
            textView = holder.textView;
            textView.setTextColor(Color.WHITE);
            holder.textView.setBackgroundResource(R.drawable.shape_ugc_themetab_bg_pre);
            holder.textView.getPaint().setFakeBoldText(true);
        }else {
            holder.textView.setTextColor(0xff666666);
            holder.textView.setBackgroundResource(R.drawable.shape_ugc_themetab_bg_nor);
            holder.textView.getPaint().setFakeBoldText(false);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener!=null){
                    // Half the tab width added to its left edge gives its centre: a tab at x=100
                    // that is 80px wide reports 140.
                    int width = v.getWidth()/2;

                    int [] location=new int[2];
                    v.getLocationInWindow(location);
                    // The listener runs before upddate, so currentPosition still holds the
                    // previous tab during the callback.
                    listener.onClick(holder.getAdapterPosition(),location[0]+width);
                }
                // Runs even when no listener is set, so the highlight moves either way.
                upddate(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_themetext_item,parent,false);
        return new TextViewHolder(view);
    }

    public   class  TextViewHolder extends RecyclerView.ViewHolder {

        public TextView  textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView= itemView.findViewById(R.id.themetab_text);
        }
    }

    public interface  TextAdapterClickListener{
        void  onClick(int posittion,int x);
    }
}
