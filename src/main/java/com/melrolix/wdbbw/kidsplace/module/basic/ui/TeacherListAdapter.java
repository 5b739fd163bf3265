/*
 * RecyclerView adapter that renders a list of Store1023Entity as teacher rows with name, title
 * name, specialty and a circular avatar. The constructor keeps the given list reference, so
 * changes the caller makes to it show once the adapter is notified. onCreateViewHolder inflates
 * item_teacher into a ViewHolder that caches the four views, and onBindViewHolder fills them for
 * each position; the stored context is used only for Glide image loads.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.Store1023Entity;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> {

    public List<Store1023Entity> list;
    public Context context;
    public TeacherListAdapter(List<Store1023Entity> list, Context context) {
        this.list = list;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // All three text fields are set on every bind, so a recycled holder never keeps text from
        // an earlier row.
        viewHolder.tvName.setText(list.get(position).getUsername());
        viewHolder.teacherTitleName.setText(list.get(position).getTeacherTitleName());
        viewHolder.specialty.setText(list.get(position).getSpecialty());
        String headUrl = list.get(position).getHeadUrl();
        // An empty URL or the literal text "null" counts as no avatar, and the default head icon is shown.
        if(!TextUtils.isEmpty(headUrl) && !"null".equals(headUrl)){
            GlideApp.with(context).load(list.get(position).getHeadUrl()).placeholder(R.mipmap.zaojiao_icon_head).into(viewHolder.cIv);
        } else {
            // Clearing cancels any Glide request still pending on this recycled view; without it
            // an earlier avatar load could finish later and replace the default icon.
            GlideApp.with(context).clear(viewHolder.cIv);
            viewHolder.cIv.setImageResource(R.mipmap.zaojiao_icon_head);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and attachToRoot false so the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_teacher, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's name, title, specialty and avatar views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public CircularImage cIv;
        public TextView teacherTitleName;
        public TextView specialty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_teacher_tv_name);
            teacherTitleName = (TextView) itemView.findViewById(R.id.item_teacher_title_name);
            specialty = (TextView) itemView.findViewById(R.id.item_teacher_specialty);
            cIv = (CircularImage) itemView.findViewById(R.id.item_teacher_civ_icon);
        }
    }
}
