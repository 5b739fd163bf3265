/*
 * Fills the home-page shortcut grid from VajraDesignEntity items, showing each item's store name
 * and icon image. Two store names are replaced by different display labels. Taps are throttled
 * with RxBinding, and only the first tap in each one-second window reports the row's tagged
 * position to the listener.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 首页金刚位适配器
 */
public class HomeVajraDesignAdapter extends RecyclerView.Adapter<HomeVajraDesignAdapter.ViewHolder> {

    public List<VajraDesignEntity> list;
    public Context context;
    public HomeVajraDesignAdapter.OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself. The list must be non-null for getItemCount and binding.
     */
    public HomeVajraDesignAdapter(List<VajraDesignEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(HomeVajraDesignAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    @NonNull
    @Override
    public HomeVajraDesignAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, while image loading uses the context passed to the
        // constructor.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lay_jingang, viewGroup, false);

        return new HomeVajraDesignAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVajraDesignAdapter.ViewHolder viewHolder, int i) {

        // Sets the store name first, then the checks below may overwrite it. "成长课" displays as
        // "成长园地" and "体能课" as "体能园地"; any other name is shown unchanged.
        viewHolder.tvName.setText(list.get(i).getStoreName());
        //特殊处理
        if ("成长课".equals(list.get(i).getStoreName()))
            viewHolder.tvName.setText("成长园地");
        if ("体能课".equals(list.get(i).getStoreName()))
            viewHolder.tvName.setText("体能园地");

        GlideApp.with(context).load(list.get(i).getImageUrl()).placeholder(R.mipmap.d5).into(viewHolder.ivIcon);

        // The consumer reads this tag when the tap is emitted, so the position it reports is the
        // one from the latest bind.
        viewHolder.itemView.setTag(i);
        // throttleFirst passes a tap and then drops taps for one second. For example, taps at 0 s,
        // 0.4 s and 1.2 s forward the first and third.
        RxView.clicks(viewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (null != onItemClickListener)
                    onItemClickListener.onItemClick((Integer) viewHolder.itemView.getTag());
            }
        });

    }

    /**
     * Holds the icon and name views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);

        }
    }
}
