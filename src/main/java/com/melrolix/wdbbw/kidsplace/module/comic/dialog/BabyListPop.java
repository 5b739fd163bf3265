/*
 * A drop-down popup that lists baby entries in a vertical RecyclerView. The constructor inflates
 * the layout and wires in the adapter. show() replaces the adapter's data and anchors the popup
 * under a view. Tapping a row closes the popup and then hands the entity to the optional
 * OnSelectBabyListener.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.BabyAdapter;

import app.analytics.util.ClickUtils;

import java.util.List;

public class BabyListPop extends PopupWindow  implements BabyAdapter.OnItemClickListener {

    public RecyclerView mRecycler;
    public BabyAdapter babyAdapter;
    public OnSelectBabyListener onSelectBabyListener;

    public BabyListPop(Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.pop_baby_list, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The transparent background keeps only the inflated layout visible. Focusable lets the
        // popup take key input.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        mRecycler = view.findViewById(R.id.recycler);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layout);
        babyAdapter = new BabyAdapter();
        // The popup itself receives row taps, so selection always goes through onItemClick below.
        babyAdapter.setOnItemClickListener(this);
        mRecycler.setAdapter(babyAdapter);
    }

    @Override
    public void onItemClick(BabyEntity entity) {
        // The popup is dismissed before the callback, so the listener runs after it has closed.
        // With no listener set, a tap only closes the popup.
        dismiss();
        if(onSelectBabyListener != null)
            onSelectBabyListener.onSelectBaby(entity);
    }

    /**
     * 自定义回调接口
     */
    public interface OnSelectBabyListener {
        void onSelectBaby(BabyEntity entity);
    }

    /**
     * 提供方法，和activity通信
     */
    public void setOnSelectBabyListener(OnSelectBabyListener onSelectBabyListener) {
        this.onSelectBabyListener = onSelectBabyListener;
    }



    public    void show(View anchor, List<BabyEntity> list){
        // The whole list is replaced on every show, so callers must pass the full current list
        // each time.
        babyAdapter.replaceAll(list);
        // The negative y offset is 20dp converted to pixels for the anchor's context, so the popup
        // overlaps the bottom of the anchor by that much.
        this.showAsDropDown(anchor, 0,-ClickUtils.dip2px(anchor.getContext(),20));
    }
}
