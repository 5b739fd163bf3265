/*
 * Shows at most five entries in a five-column grid and, when one is tapped, logs a tracking event
 * and routes to that entry's store URL. The constructor wires the RecyclerView, adapter and click
 * listener once, and bindData later clears and refills vajraList in place, so the click handler
 * always reads the entries bound most recently.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.HomeVajraDesignAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;

import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class HomeVajraDesignVH extends RVItemViewHolder {
    public static final String TAG = "HomeVajraDesignVH";
    public RecyclerView rvVajra;
    /**
     * Last object passed to bindData, compared by reference to skip repeated binds.
     */
    public Object realData;
    public HomeVajraDesignAdapter adapter;
    public List<VajraDesignEntity> vajraList;


    public HomeVajraDesignVH(Activity context, View itemView) {
        super(context, itemView);
        rvVajra = itemView.findViewById(R.id.rv_vajra);
        vajraList = new ArrayList<>();
        adapter = new HomeVajraDesignAdapter(vajraList, context);
        // Five columns match the five-entry cap in bindData, so all entries fit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);

        rvVajra.setLayoutManager(layoutManager);
        rvVajra.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeVajraDesignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check keeps a click that arrives while the list is empty from calling
                // get on it.
                if(vajraList != null && vajraList.size()>0){
                    String storeH5Url = vajraList.get(position).getStoreH5Url();
                    // A blank URL, or the literal text "null", makes the click do nothing: no
                    // event is logged and no jump happens.
                    if(TextUtils.isEmpty(storeH5Url) || "null".equals(storeH5Url)){

                    }else{
                        // The id and store name become the event label and text, with blank or
                        // "null" values sent as empty strings.
                        String label = vajraList.get(position).getId();
                        String text = vajraList.get(position).getStoreName();
                        if(TextUtils.isEmpty(label) || "null".equals(label)){
                            label = "";
                        }
                        if(TextUtils.isEmpty(text) || "null".equals(text)){
                            text="";
                        }
                        Tracker.getInstance().logEvent("首页","金刚区",0,label,text);

                        new RouterUrlManager(context).pushJump(storeH5Url);
                    }

                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【HomeVajraDesignVH】执行bindData");
            // The check compares references, so a new list with the same contents still refreshes
            // the grid.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【HomeVajraDesignVH】不需要重复刷新内部U，中断");
                return;
            }
            // realData is stored before the emptiness check, so for empty data the grid keeps
            // showing the earlier entries and the same empty list is skipped the next time.
            realData = data;
            if (realData == null || data == null || ((List<VajraDesignEntity>) data).size() <= 0) {
                return;
            }
            vajraList.clear();
            // For example, seven entries keep indexes 0 to 4, so five cells are shown.
            if (((List) data).size() > 5) {
                vajraList.addAll(((List) data).subList(0, 5));
            } else {
                vajraList.addAll((List) data);
            }

            if (vajraList.size() > 5) {
                vajraList.subList(0, 4);
            }

            // Any exception, such as a cast failure when data is not a List, ends the bind without
            // logging.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
        }
    }


}
