/*
 * A two-row tab bar: a RadioGroup holds the first row and a four-column RecyclerView grid holds a
 * second row of tabs. Callers must call init first, which inflates the layout, creates the lists
 * and adapter, and wires the listeners. setTabData then rebuilds both rows from a list, inserting
 * a teacher-intro tab with code "-111" when there are more than three tabs. Radio button ids
 * double as indexes into tabList, so checking a first-row button looks up its tab by id and
 * reports it through OnTabClickListener. Grid clicks update the adapter's selection and are
 * reported separately.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ReserveTab;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ReserveTabLayout extends RelativeLayout {

    public static final String TAG = "ReserveTabLayout";
    public Context context;
    public View inflate;
    public RadioGroup rG;
    public RecyclerView rVLine2;
    public ReserveTabAdapter tabLine2Adapter;
    public List<ReserveTab> tabList;
    public List<ReserveTab> tabLine2List;
    public OnTabClickListener onTabClickListener;
    /**
     * Margins are in dp and are converted to pixels with ClickUtils.dpToPx when first-row buttons
     * get margins.
     */
    public final int rightMargin=50;
    public final int leftMargin=14;

    public ReserveTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }




    public ReserveTabLayout(Context context) {
        super(context);
    }

    /**
     * Must run before setTabData or setTabLine1Check, because the lists, views and adapter those
     * methods use are created here.
     */
    public void init(Context context){
        Log.d(TAG, "INIT执行");
        this.context =context;
        inflate = LayoutInflater.from(context).inflate(R.layout.reserve_tab_line, this);
        initView(inflate);
        initData();
        setListener();
    }

    public void setTabData(List<ReserveTab> tabList){
        // The incoming list is copied into tabList, so the teacher tab inserted below changes only
        // this layout's copy.
        this.tabList.clear();
        this.tabList.addAll(tabList);
        this.tabLine2List.clear();
        // Both rows are cleared before rebuilding, so calling this again replaces the tabs instead
        // of adding to them.
        rG.removeAllViews();
        if (this.tabList!=null&&this.tabList.size()>0){
            // More than three tabs are split over two rows, and the listener is told with
            // onTabScrool(true). Three or fewer stay in one row, reported with onTabScrool(false).
            if (this.tabList.size()>3){
                //大于3分为两行
               if (onTabClickListener!=null){
                   onTabClickListener.onTabScrool(true);
               }
                rVLine2.setVisibility(VISIBLE);
                //第一个tab编码为"000"时，老师介绍插在它后面，这两个放第一行
                if ("000".equals(this.tabList.get(0).getTabCode())){
                    insertTab(this.tabList, 1, "-111", "老师介绍");
                    for (int i = 0; i < 2; i++) {
                        RadioButton radioButton = (RadioButton)RadioGroup.inflate(context, R.layout.reserve_radio_button, null);
                        radioButton.setText(this.tabList.get(i).getTabName());
                        // The id equals the tab's index in tabList, which onCheckedChanged relies
                        // on to look the tab up.
                        radioButton.setId(i);
                        if (i==0){
                            radioButton.setChecked(true);
                        }
                        RadioGroup.LayoutParams lp =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin= ClickUtils.dpToPx(context,leftMargin);
                        lp.rightMargin= ClickUtils.dpToPx(context,rightMargin);
                        radioButton.setLayoutParams(lp);
                        rG.addView(radioButton);
                    }
                    for (int i = 2; i < this.tabList.size(); i++) {
                        tabLine2List.add(this.tabList.get(i));
                        if (i==2){
                            // The grid's first item is marked selected as soon as the grid has at
                            // least one item.
                            tabLine2Adapter.setSelectPos(0);
                        }
                    }
                    tabLine2Adapter.notifyDataSetChanged();
                }else {
                    // Otherwise the teacher tab is put first and becomes the only first-row
                    // button; every original tab moves to the grid.
                    insertTab(this.tabList, 0, "-111", "老师介绍");
                    RadioButton radioButton0 = (RadioButton)RadioGroup.inflate(context, R.layout.reserve_radio_button, null);
                    radioButton0.setText(this.tabList.get(0).getTabName());
                    // insertTab set this tab's position to 0, so its id is 0 and matches its index
                    // in tabList.
                    radioButton0.setId(this.tabList.get(0).getTabPos());
                    radioButton0.setChecked(true);
                    RadioGroup.LayoutParams lp =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                    lp.leftMargin=ClickUtils.dpToPx(context,leftMargin);
                    lp.rightMargin=ClickUtils.dpToPx(context,rightMargin);
                    radioButton0.setLayoutParams(lp);
                    rG.addView(radioButton0);
                    for (int i = 1; i < this.tabList.size(); i++) {
                        tabLine2List.add(this.tabList.get(i));
                        if (i==1){
                            tabLine2Adapter.setSelectPos(0);
                        }
                    }
                    tabLine2Adapter.notifyDataSetChanged();
                }
            }else {
               //不超过3个在一行
                if (onTabClickListener!=null){
                    onTabClickListener.onTabScrool(false);
                }
                rVLine2.setVisibility(GONE);
                for (int i = 0; i < this.tabList.size(); i++) {
                    RadioButton radioButton = (RadioButton)RadioGroup.inflate(context, R.layout.reserve_radio_button, null);
                    radioButton.setText(this.tabList.get(i).getTabName());
                    radioButton.setId(i);
                    if (i==0){
                        radioButton.setChecked(true);
                    }
                    // Fewer than three tabs keep fixed margins. Exactly three get weight 1.0 each
                    // and no margins, so spare width is shared evenly.
                    if (this.tabList.size()<3){
                        RadioGroup.LayoutParams lp =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin= ClickUtils.dpToPx(context,leftMargin);
                        lp.rightMargin=ClickUtils.dpToPx(context,rightMargin);
                        radioButton.setLayoutParams(lp);
                    }else {
                        RadioGroup.LayoutParams lp =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT,1.0f);
                        radioButton.setLayoutParams(lp);
                    }
                    rG.addView(radioButton);
                }
            }
        }
    }


    /**
     * Adds a tab with the given code and name at pos, shifting later tabs up by one, and stores
     * pos as its tabPos.
     */
    private void insertTab(List<ReserveTab> list,int pos,String tabCode,String tabName){
        ReserveTab reserveTab = new ReserveTab();
        reserveTab.setTabPos(pos);
        reserveTab.setTabCode(tabCode);
        reserveTab.setTabName(tabName);
        list.add(pos,reserveTab);
    }


    private void initView(View view){
        rG = view.findViewById(R.id.rg_reserve_tab);
        rVLine2 = view.findViewById(R.id.rv_reserve_tab_line_2);
    }

    private void initData(){
        tabList = new ArrayList<>();
        tabLine2List = new ArrayList<>();
        tabLine2Adapter = new ReserveTabAdapter(tabLine2List);
        // Four columns, so second-row tabs wrap after every fourth item.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(context,4);
        rVLine2.setLayoutManager(gridLayoutManager);
        rVLine2.setAdapter(tabLine2Adapter);
    }





    private void setListener(){
        rG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d(TAG,"第一行ID=="+checkedId);
                // In two-row mode tabList has at least five entries after the insertion, so the
                // grid is shown first and then hidden again if the checked tab has code "000".
                if (tabList.size()>3){
                    rVLine2.setVisibility(VISIBLE);
                }
                // checkedId is used directly as an index into tabList, so it must be one of the
                // ids assigned in setTabData.
                if ("000".equals(tabList.get(checkedId).getTabCode())){
                    rVLine2.setVisibility(GONE);
                }else {
                    // Choosing the teacher tab resets the grid selection to its first item.
                    if ("-111".equals(tabList.get(checkedId).getTabCode())){
                        //老师介绍
                        tabLine2Adapter.setSelectPos(0);
                        tabLine2Adapter.notifyDataSetChanged();
                    }
                }
                if (onTabClickListener!=null){
                    onTabClickListener.onTabLineClick(tabList.get(checkedId));
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        tabLine2Adapter.setOnItemClickListener(new ReserveTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ReserveTab reserveTab) {
                // The adapter only stores the position, so notifyDataSetChanged is needed to
                // rebind the rows and redraw the checked state.
                tabLine2Adapter.setSelectPos(pos);
                tabLine2Adapter.notifyDataSetChanged();
                if (onTabClickListener!=null){
                    onTabClickListener.onTabLine2Click(reserveTab);
                }
            }
        });
    }

    /**
     * Checking a button fires onCheckedChanged, so checkId must be one of the ids assigned in
     * setTabData, which are indexes into tabList.
     */
    public void setTabLine1Check(int checkId){
        rG.check(checkId);

    }

    public void setOnTabClickListener(OnTabClickListener listener){
        this.onTabClickListener=listener;
    }

    public interface OnTabClickListener{
        void onTabLineClick(ReserveTab reserveTab);
        void onTabLine2Click(ReserveTab reserveTab);
        /**
         * Receives true when the tabs are split over two rows and false when they fit in one.
         */
        void onTabScrool(boolean isScrool);
    }

    public static class ReserveTabAdapter extends RecyclerView.Adapter<ReserveTabAdapter.ViewHolder> {

        public List<ReserveTab> mTabList;
        /**
         * Position of the checked grid item; onBindViewHolder checks only the holder at this
         * position.
         */
        public int selectPos = 0;
        public OnItemClickListener onItemClickListener;

        public ReserveTabAdapter(List<ReserveTab> tabList) {
            this.mTabList = tabList;
        }

        public interface OnItemClickListener{
            void onItemClick(int pos,ReserveTab tab);
        }

        public int getSelectPos() {
            return selectPos;
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            this.onItemClickListener=listener;
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public RadioButton rbtnTab;
            public View vLineHolder;

            public ViewHolder(@NonNull View view) {
                super(view);
                rbtnTab = view.findViewById(R.id.rbtn_tab);
                vLineHolder = view.findViewById(R.id.v_line_holder);
            }
        }

        @NonNull
        @Override
        public ReserveTabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reserve_tab_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReserveTabAdapter.ViewHolder holder, int position) {
            holder.rbtnTab.setText(mTabList.get(position).getTabName());
            // Recycled holders may still be checked from an earlier bind, so each one is unchecked
            // before the selected one is checked again.
            holder.rbtnTab.setChecked(false);
            if (selectPos==position){
                holder.rbtnTab.setChecked(true);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (onItemClickListener!=null){
                        // The position passed to the listener comes from the view's tag, which is
                        // set at the end of each bind. The tab comes from the captured position.
                        // Both hold the same bind position.
                        onItemClickListener.onItemClick((Integer)holder.itemView.getTag(),mTabList.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mTabList.size();
        }
    }


}
