/*
 * Builds a four-column menu from a TemplateEntity, showing the first item of each group that has
 * items, and opens a tapped cell's link through WebIntentManager. The constructor wires the grid,
 * adapter and click listener once. bindData then rebuilds itemEntityList in place from the bound
 * entity, so clicks resolve against the last successful bind.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexMenuAdapter;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单VH
 */
public class IndexMenuVH extends RVItemViewHolder {
    public static final String TAG = "IndexMenuVH";
    public RecyclerView rvMenu;
    /**
     * Last object passed to bindData, compared by reference to skip repeated binds.
     */
    public Object realData;
    public IndexMenuAdapter menuAdapter;
    public List<TemplateItemEntity> itemEntityList;

    public IndexMenuVH(Activity context, View itemView) {
        super(context, itemView);
        rvMenu = itemView.findViewById(R.id.rv_menu);
        itemEntityList = new ArrayList<>();
        menuAdapter = new IndexMenuAdapter(itemEntityList, context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new IndexMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes itemEntityList, which holds one item per non-empty group, in
                // group order.
                String linkUrl = itemEntityList.get(position).getLinkUrl();
                WebIntentManager.routeURL(context,linkUrl);

            }
        });
    }

    @Override
    public void bindData(Object data) {
        try{
            Log.d(TAG, ">>>>>>>>>>【IndexMenuVH】执行bindData");
            // Only the same object reference is skipped, so a new entity with identical groups
            // rebuilds the menu.
            if(data==realData){
                Log.d(TAG, ">>>>>>>>>>【IndexMenuVH】不需要重复刷新内部U，中断");
                return;
            }
            // realData is set before the cast, so if a non-TemplateEntity fails below, binding
            // that same object again returns early.
            realData = data;
            // Null data skips the rebuild but still notifies the adapter, so the items from the
            // earlier bind stay on screen.
            if(realData!=null){
                TemplateEntity entity = (TemplateEntity)realData;
                itemEntityList.clear();
                // A null or empty group list leaves the list cleared, so the grid shows no cells.
                if(entity.getGroupList()!=null&&entity.getGroupList().size()>0){
                    List<TemplateGroupEntity> groupList = entity.getGroupList();
                    for (int i = 0; i < groupList.size(); i++) {
                        // Only the first item of each non-empty group is shown. For example, three
                        // non-empty groups give three menu cells.
                        if (groupList.get(i).getItemList().isEmpty()) {
                            continue;
                        }
                        itemEntityList.add(groupList.get(i).getItemList().get(0));
                    }

                }

            }
            // The adapter is notified after every bind that gets this far, whether or not the list
            // changed.
            menuAdapter.notifyDataSetChanged();
        }catch (Exception e){
            // Failures are printed, and the menu keeps whatever the list held when the exception
            // was thrown.
            e.printStackTrace();
        }

    }
}
