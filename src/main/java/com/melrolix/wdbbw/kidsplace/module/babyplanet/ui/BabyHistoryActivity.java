/*
 * Shows the current baby's play history as a horizontal list, read from the ObjectBox store and
 * filtered by the logged-in member and the baby, in record-time order. onCreate wires up the views
 * and buttons, and onResume runs loadHistory, so the list is read again each time the screen comes
 * back to the front. An edit-mode flag is shared between the activity and its adapter. In browse
 * mode a row tap launches the player; in edit mode rows show check boxes instead. The header
 * buttons switch the mode, check every row, or pass the checked rows to the box and reload. Check
 * state is stored on the entities themselves, so it is lost whenever loadHistory replaces the
 * list.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.utils.ScreenUtils;

import io.objectbox.query.QueryBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

public class BabyHistoryActivity extends AppCompatActivity {
    private BabyHistoryActivity activity;
    /**
     * Box opened when the activity is constructed, from the shared store; the history query and
     * the per-row b call in the delete handler both go through it.
     */
    Box<BabyHistoryEntity> historyBox = ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class);
    private ImageButton backButton;
    private ImageButton editButton;
    private ImageButton deleteButton;
    private Button cancelButton;
    private Button selectAllButton;
    private TextView titleText;
    /**
     * Replaced as a whole by loadHistory. The adapter and all click handlers read it through
     * getHistoryList, so they see the latest query result rather than the empty list created in
     * onCreate.
     */
    private List<BabyHistoryEntity> historyList;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    CustomLoadingView loadingView;
    /**
     * Read by the adapter on every bind. When true, rows show check boxes and row clicks are
     * removed; when false, check boxes are hidden and rows open the player.
     */
    private boolean editMode = false;
    private LinearLayout bottomBar;
    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the screen returns, so the list includes plays
        // recorded elsewhere; it uses the baby held statically by BabyHomeActivity20.
        super.onResume();
        //在页面启动时将宝宝的播放历史记录加载进来
        loadHistory(BabyHomeActivity20.currentBaby);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_history);
        activity = this;
        loadingView = findViewById(R.id.loadingView);
        loadingView.startLoading();
        ImageView back1 = findViewById(R.id.history_bg);
        bottomBar = findViewById(R.id.bottombar);
        // The screen starts in browse mode: only the edit button shows, and the bottom bar and
        // edit-mode controls stay hidden until edit is pressed.
        bottomBar.setVisibility(View.GONE);
        backButton = findViewById(R.id.back);

        titleText = findViewById(R.id.title);
        deleteButton = findViewById(R.id.delete);
        editButton = findViewById(R.id.edit);
        selectAllButton = findViewById(R.id.allselect);
        cancelButton = findViewById(R.id.cancel);
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        RadioGroup group = findViewById(R.id.historions);
        // Stays empty until onResume loads data, so the adapter reports zero items if a layout
        // pass happens first.
        historyList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new HistoryAdapter();;
        // Rows scroll sideways; the per-row widths set in onBindViewHolder decide how many fit on
        // screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the edit button for cancel, select-all and delete, then
                // rebinds every row so the check boxes appear and row clicks are cleared.
                getTitleText().setText("删除播放记录");
                setEditMode(true);
                getEditButton().setVisibility(View.GONE);
                getCancelButton().setVisibility(View.VISIBLE);
                getSelectAllButton().setVisibility(View.VISIBLE);
                getDeleteButton().setVisibility(View.VISIBLE);
                getAdapter().notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode also unchecks every entity, so the next visit to edit mode
                // starts with nothing selected.
                getTitleText().setText("播放记录");

                setEditMode(false);
                getEditButton().setVisibility(View.VISIBLE);
                getCancelButton().setVisibility(View.GONE);
                getSelectAllButton().setVisibility(View.GONE);
                getDeleteButton().setVisibility(View.GONE);
                if(getHistoryList() != null  && getHistoryList().size() > 0){
                    for (BabyHistoryEntity entity : getHistoryList()) {
                        entity.setChecked(false);
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the entity flags are set here; the rebind makes them visible because
                // onBindViewHolder copies isChecked into each check box.
                if(getHistoryList() != null  && getHistoryList().size() > 0){
                    for (BabyHistoryEntity entity : getHistoryList()) {
                        entity.setChecked(true);
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked entity is handed to the box's b method. loadHistory then queries
                // the store again, so the list, item count and button states follow what is
                // stored.
                if(getHistoryList() != null && getHistoryList().size() > 0){
                    for (BabyHistoryEntity entity : getHistoryList()) {
                        if(entity.isChecked()){
                            getHistoryBox().b(entity);
                        }
                    }
                    //重新读取数据库并刷新页面
                    loadHistory(BabyHomeActivity20.currentBaby);
                }
            }
        });


    }

    /**
     * Static entry point that lets code holding this activity force a reload for a given baby; it
     * forwards to the private overload.
     */
    public static void loadHistory(BabyHistoryActivity activity, BabyEntity babyEntity){
        activity.loadHistory(babyEntity);
    }


    /**
     * The baby must be non-null: toString is called in the first log line, outside the try block.
     * Rows must match both the member id from LoginManager and this baby's id, and ObjectBox's
     * order sorts them by ascending recordTime by default.
     */
    private void loadHistory(BabyEntity babyEntity) {
        Log.i("lln", "babyEntity=="+babyEntity.toString());
        try{
            QueryBuilder<BabyHistoryEntity> historyBuilder = historyBox.query();
            historyBuilder.equal(BabyHistoryEntity_.memberId, LoginManager.getMemberId());
            historyBuilder.equal(BabyHistoryEntity_.babyId, babyEntity.getBabyId());
            historyBuilder.order(BabyHistoryEntity_.recordTime);
            historyList = historyBuilder.build().find();
            Log.i("lln", "历史dataSize=="+historyList.size());
            //将数据库中的历史记录显示到界面中
            adapter.notifyDataSetChanged();

            // With no rows, all edit controls are hidden; otherwise the else branch changes only
            // the edit button and leaves the other buttons as they were.
            if(historyList.size() <= 0){
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }else{
                editButton.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Any failure in the query or in the UI update is only printed, and the screen keeps
            // whatever state it had reached.
            e.printStackTrace();
        }

    }




    /**
     * Reads historyList through getHistoryList and keeps no copy of it, so notifyDataSetChanged
     * after the field is replaced is enough to show new data.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder>{

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_baby_history, parent, false);
            HistoryViewHolder viewHolder = new HistoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            BabyHistoryEntity entity = getHistoryList().get(position);
            // Bestv rows are 128dp wide and all other resource types are 251dp. The width is set
            // on every bind because a recycled holder may still carry the other type's width.
            if("Bestv".equals(entity.getResourceType())){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
                layoutParams.width = ScreenUtils.dp2px(getActivity(), 128.0F);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.titleText.setText(entity.getTitle());
                try{
                    Log.d("CESHI", "百分比：" + entity.getLastPlayTime() + " " + entity.getDuration());
                    // Progress is lastPlayTime divided by duration, shown as a whole percentage.
                    // For example, 100 and 300 give 33.33, which is formatted with no fraction
                    // digits as 33. A zero duration, or a play time past the duration, shows 0%,
                    // and any exception falls back to the episode number alone.
                    if(entity.getDuration() >= entity.getLastPlayTime() && entity.getDuration() != 0){
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(0);
                        String result = numberFormat.format(((float) entity.getLastPlayTime() / (float) entity.getDuration()) * 100);
                        holder.progressText.setText("第"+entity.getEpisode()+"集观看至"+result+"%");
                    }else{
                        holder.progressText.setText("第"+entity.getEpisode()+"集观看至0%");
                    }
                }catch (Exception e){
                    holder.progressText.setText("第"+entity.getEpisode()+"集");
                }
            }else{
                // The non-Bestv branch applies the same progress-text rules, using the wider
                // layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
                layoutParams.width = ScreenUtils.dp2px(getActivity(), 251.0F);
                holder.itemLayout.setLayoutParams(layoutParams);
                holder.titleText.setText(entity.getTitle());
                try{
                    Log.i("lln", "百分比："+entity.getLastPlayTime()+" "+entity.getDuration());
                    if(entity.getDuration() >= entity.getLastPlayTime() && entity.getDuration() != 0){
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(0);
                        String result = numberFormat.format(((float) entity.getLastPlayTime() / (float) entity.getDuration()) * 100);
                        Log.i("lln", "观看至"+result);
                        holder.progressText.setText("第"+entity.getEpisode()+"集观看至"+result+"%");
                    }else{
                        holder.progressText.setText("第"+entity.getEpisode()+"集观看至0%");
                    }
                }catch (Exception e){
                    holder.progressText.setText("第"+entity.getEpisode()+"集");
                }
            }



            // The cover shows the same default drawable while loading and when loading fails.
            GlideApp.with(getActivity()).load(entity.getImageUrl()).placeholder(R.drawable.image_defaut_h).error(R.drawable.image_defaut_h).into(holder.coverImage);
            // The listener is replaced before the setChecked call below. That way, on a recycled
            // holder, the resulting change event reaches this position's entity and not the one
            // bound before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    entity.setChecked(isChecked);
                }
            });

            // In edit mode the row click is removed, so a tap only toggles the check box.
            if(isEditMode()){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(entity.isChecked());
                holder.itemView.setOnClickListener(null);

            }else{
                holder.checkBox.setVisibility(View.GONE);
                // A browse-mode tap opens BabyPlayerActivity for this record. vid and fdncode are
                // sent only when the entity type is "1"; from is set to history, and the saved
                // play time goes under historyLastPlayTime.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), BabyPlayerActivity.class);
                        intent.putExtra("topicItemId", entity.getTopicItemId());
                        if("1".equals(entity.getType())){
                            intent.putExtra("vid", entity.getVid());
                            intent.putExtra("fdncode", entity.getFdnCode());
                        }
                        intent.putExtra("resourceType", entity.getResourceType());
                        intent.putExtra("jujiImage", entity.getImageUrl());
                        intent.putExtra("from", "history");
                        intent.putExtra("historyLastPlayTime", entity.getLastPlayTime());
                        getActivity().startActivity(intent);
                    }
                });
            }




        }

        @Override
        public int getItemCount() {

            // Reads the current list on each call, so the count follows any list replaced by
            // loadHistory.
            return getHistoryList().size();
        }
    }

    /**
     * Holds the row views, looked up once per inflated item layout. The progress text is made
     * visible here, and only its text changes on each bind.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView coverImage;
        private TextView titleText;
        private RelativeLayout itemLayout;
        private TextView progressText;



        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            coverImage = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.item_title);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            progressText = itemView.findViewById(R.id.progress);
            progressText.setVisibility(View.VISIBLE);

        }
    }


    public BabyHistoryActivity getActivity(){
        return activity;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Returns the value it stores, so a caller can use the new mode directly.
     */
    public boolean setEditMode(boolean editMode){
        this.editMode = editMode;
        return editMode;
    }

    public ImageButton getEditButton() {
        return editButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getSelectAllButton() {
        return selectAllButton;
    }

    public ImageButton getDeleteButton() {
        return deleteButton;
    }

    public HistoryAdapter getAdapter() {
        return adapter;
    }

    public List<BabyHistoryEntity> getHistoryList() {
        return historyList;
    }

    public Box<BabyHistoryEntity> getHistoryBox() {
        return historyBox;
    }
    /**
     * Full-screen mode is applied again on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ScreenUtils.applyFullScreen(activity);
    }
}
