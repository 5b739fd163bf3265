/*
 * Shows each TeacherTagEntity as a checkbox labelled with its tag name, checked and coloured from
 * the entity's isbChos flag. Toggling a checkbox recolours its text and writes the new state back
 * into that entity. The selection therefore lives in the list passed to the constructor. Each
 * change is also reported to SensorsDataAutoTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.index.entity.TeacherTagEntity;

import java.util.List;

public class CoatchGridAdapter extends RecyclerView.Adapter<CoatchGridAdapter.GridViewHolder> {
    public Context context;
    /**
     * The same list is read for binding and written by the checkbox listener, so a caller holding
     * it sees every toggle.
     */
    public List<TeacherTagEntity> tagEntityList;

    public CoatchGridAdapter(Context context, List<TeacherTagEntity> tagEntityList) {
        this.context = context;
        this.tagEntityList = tagEntityList;
    }

    @Override
    public int getItemCount() {
        return tagEntityList.size();
    }

    @NonNull
    @Override
    public CoatchGridAdapter.GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493161, parent, false);
        return new GridViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final CoatchGridAdapter.GridViewHolder holder, int position) {

        // detach the previous item's listener so setChecked does not write into it
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(tagEntityList.get(position).isbChos());
        // Colour is also set here from the stored flag. setChecked runs with no listener attached,
        // so the listener's recolouring does not happen during a bind.
        if(tagEntityList.get(position).isbChos()){
            holder.checkBox.setTextColor(context.getResources().getColor(2131099894));
        }else{
            holder.checkBox.setTextColor(context.getResources().getColor(2131099843));
        }
        holder.checkBox.setText(tagEntityList.get(position).getTagName());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The colour mirrors the bind step above: one colour resource for checked, the
                // other for unchecked.
                if(isChecked){
                    holder.checkBox.setTextColor(context.getResources().getColor(2131099894));
                }else{
                    holder.checkBox.setTextColor(context.getResources().getColor(2131099843));
                }
                // Writes to the entity at the position captured when this listener was created
                // during the bind.
                tagEntityList.get(position).setbChos(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public GridViewHolder(@NonNull View itemView) {

            super(itemView);
            // One checkbox per cell carries both the tag text and the selection state.
            checkBox = itemView.findViewById(R.id.checkbox);

        }
    }
}
