/*
 * Shows a child's favorited cartoons in a horizontal list and lets the user select and delete
 * entries in an edit mode. loadFavorites sends a request when the screen is created. It parses the
 * reply off the main thread into BabyHistoryEntity objects and swaps them into the shared
 * favorites list, which the inner FavAdapter reads on every bind and count. The editing flag and
 * each entity's checked flag are the state shared between the toolbar buttons and the adapter, and
 * each change to them is followed by notifyDataSetChanged so rows redraw. deleteFavorites sends
 * the checked ids and, on success, removes them locally and recomputes the empty state.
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
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import h.v.a.b.e.ScreenUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的动画片
 */
public class BabyFavActivity extends AppCompatActivity {

    /**
     * Holds this instance so anonymous listeners and the inner adapter classes can use the
     * activity as a Context and as the AutoDispose lifecycle owner.
     */
    public BabyFavActivity activity;
    /**
     * 加载数据loading
     */
    public CustomLoadingView loadingView;
    /**
     * Dialog used only around a delete request: shown in onSubscribe, dismissed when a reply
     * arrives and cancelled on error.
     */
    public CustomePorgressDialog progressDialog;
    public ImageButton backBtn;
    public ImageView emptyImage;
    public ImageView emptyIcon;
    public LinearLayout emptyLayout;
    public TextView titleTV;
    public ImageButton deleteButton;
    public ImageButton editButton;
    public Button selectAllButton;
    public Button cancelButton;

    public RecyclerView recyclerView;
    /**
     * Backing list for FavAdapter. It starts empty and is replaced wholesale by the loaded list,
     * so code must read the field each time rather than keep an old reference.
     */
    public List<BabyHistoryEntity> favorites;
    public FavAdapter adapter;

    /**
     * True while delete mode is on. FavAdapter reads it in onBindViewHolder to show checkboxes and
     * clear row click handlers, so a change takes effect only after the adapter is notified.
     */
    public boolean editing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_planet_fav_layout);

        activity = this;

        progressDialog = new CustomePorgressDialog(activity);
        loadingView = findViewById(R.id.baby_fav_loading);
        backBtn = findViewById(R.id.history_back);
        emptyImage = findViewById(R.id.baby_history_empty_icon);
        emptyIcon = findViewById(R.id.history_empty_icon);
        // The empty layout and icon start hidden so nothing shows before the first load decides
        // the state through updateEmptyState.
        emptyIcon.setVisibility(View.GONE);
        emptyLayout = findViewById(R.id.history_empty_fram);
        emptyLayout.setVisibility(View.GONE);
        titleTV = findViewById(R.id.baby_history_title);
        titleTV.setText("喜欢的动画");

        deleteButton = findViewById(R.id.history_delete_id);
        editButton = findViewById(R.id.history_delete);
        selectAllButton = findViewById(R.id.history_select_all);
        cancelButton = findViewById(R.id.cancel_select);

        // All edit controls start hidden; the edit button appears only once updateEmptyState sees
        // at least one favorite.
        editButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        RadioGroup chaseTypeRB = findViewById(R.id.chase_type_type_RB);

        favorites = new ArrayList<>();
        recyclerView = findViewById(R.id.baby_fav_recycler);
        adapter = new FavAdapter();
        // Horizontal, non-reversed layout; each row's width is set per item in onBindViewHolder.
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Both the back button and the empty-state button simply close this screen.
        emptyLayout.findViewById(R.id.go_baby_planet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Entering edit mode swaps the edit button for cancel, select all and delete, then rebinds
        // every row so the checkboxes appear.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleTV.setText("删除喜欢的动画");
                editing = true;
                editButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalMode();
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every entity checked and rebinds; with an empty list nothing is touched.
                if (favorites != null && favorites.size() > 0){
                    for (BabyHistoryEntity entity : favorites){
                        entity.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of checked entries in list order; for example, checking the
                // rows with ids a and c sends [a, c]. With none checked, the tap only leaves edit
                // mode and no request is made.
                if (favorites != null && favorites.size() > 0){
                    List<String> list = new ArrayList<>();
                    for (BabyHistoryEntity entity : favorites){
                        if (entity.isChecked()){
                            list.add(entity.getId());
                        }
                    }
                    if (list.size() == 0){
                        showNormalMode();
                    }else {
                        deleteFavorites(list);
                    }
                }
            }
        });

        // Runs after all views and listeners exist, because its callbacks touch loadingView, the
        // adapter and the empty-state views.
        loadFavorites();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called on every focus gain and loss, not only the first.
        ScreenUtils.adjustWindow(activity);
    }

    /**
     * Restores the normal-mode title and buttons and clears every checked flag, so a later edit
     * session starts with nothing selected; the rebind is skipped when the list is empty.
     */
    public final void showNormalMode(){
        titleTV.setText("喜欢的动画");
        editing = false;
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        if (favorites != null && favorites.size() > 0){
            for (BabyHistoryEntity entity : favorites){
                entity.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadFavorites(){
        try {
            Map<String, Object> map = new HashMap<>();
            // Parameters go into a map that URLManager turns into a URL and JSON body under the
            // given key. Any exception while building or sending is caught below, so nothing loads
            // and the loading view is never shown.
            map.put("favtype", "2");
            map.put("currentIndex", "0");
            map.put("childId", BabyHomeActivity20.currentChild.getId());
            URLEntity url = URLManager.getURL("like1005", map);
            Log.d("BabyFavActivity", "查询收藏的动画片参数：" + url.jsonParams.toString());
            // The network call runs on the io scheduler, parsing runs on computation, and the
            // result arrives on the main thread where views may be touched. AutoDispose disposes
            // the subscription at ON_DESTROY, so no callback runs against a destroyed activity.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map((Function<String, List<BabyHistoryEntity>>) s -> {
                        Log.d("BabyFavActivity", "查询收藏的动画片：" + s);
                        List<BabyHistoryEntity> list = new ArrayList<>();
                        ResponseEntity response = ResponseManager.parseResponse(s);
                        // A non-success reply yields an empty list rather than an error, so onNext
                        // then shows the empty state.
                        if (response.isSuccess()){
                            JSONArray array = response.getDataJO().getJSONArray("list");
                            // 倒序加入列表
                            for (int i = array.length() - 1; i > -1; i--) {
                                // For a server array [A, B, C], i runs 2, 1, 0, so the list
                                // becomes [C, B, A].
                                JSONObject object = array.getJSONObject(i);
                                BabyHistoryEntity entity = new BabyHistoryEntity();
                                entity.setImageUrl(object.optString("viewimg"));
                                entity.setId(object.optString("id"));
                                entity.setTitle(object.optString("title"));
                                entity.setTopicItemId(object.optString("topicItemId"));
                                // Every loaded entry gets video type "0", which later decides both
                                // the row width and whether the player intent carries vid and
                                // fdncode.
                                entity.setVideoType("0");
                                // type is read with getString, unlike the optString calls above,
                                // so a missing key throws a JSONException, which map turns into
                                // onError for the whole load. "0" maps to Bestv and any other
                                // value to IP.
                                if ("0".equalsIgnoreCase(object.getString("type"))){
                                    entity.setResourceType("Bestv");
                                }else {
                                    entity.setResourceType("IP");
                                }
                                list.add(entity);
                            }
                        }
                        return list;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<List<BabyHistoryEntity>>() {
                        @Override
                        public void onNext(List<BabyHistoryEntity> entities) {
                            Log.d("BabyFavActivity", "查询收藏的动画片 onNext：" + entities.size());
                            // Hides the spinner, replaces the list and then recomputes the empty
                            // state, which also reveals the edit button when there are entries.
                            loadingView.hideLoading();
                            favorites = entities;
                            adapter.notifyDataSetChanged();
                            updateEmptyState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("BabyFavActivity", "查询收藏的动画片 onError：" + e.getMessage());
                            // Only the spinner is hidden; favorites and the empty views stay as
                            // they were, so after a failed first load the list is empty and the
                            // empty layout is still hidden.
                            loadingView.hideLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d("BabyFavActivity", "查询收藏的动画片 onSubscribe");
                            // onSubscribe runs before the request goes out, so the spinner covers
                            // the whole request.
                            loadingView.showLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateEmptyState(){
        // Empty list: show the empty layout and icon and hide every edit control, including those
        // of an active edit session. Non-empty: hide the empty views, set the history picture and
        // show the edit button, while the other edit controls keep their current visibility.
        if (favorites.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            emptyIcon.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.history_pic);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    public final void deleteFavorites(final List<String> ids){
        Map<String, Object> map = new HashMap<>();
        map.put("favtype", "2");
        map.put("childId", BabyHomeActivity20.currentChild.getId());
        map.put("itemval", com.alibaba.fastjson.JSON.a(ids));
        // The parameter map is built outside this try, so an exception while reading the child id
        // propagates to the delete click handler rather than being logged here.
        try {
            URLEntity url = URLManager.getURL("like1008", map);
            Log.d("BabyFavActivity", "删除收藏的动画片-入参：" + url.jsonParams.toString());
            // Only the network step runs on io; the reply is handled on the main thread because it
            // edits favorites and views.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onNext(String s) {
                            Log.d("BabyFavActivity", "删除收藏的动画片-onNext：" + s);
                            progressDialog.dismiss();
                            ResponseEntity entity = ResponseManager.parseResponse(s);
                            // Each requested id removes the first entry with that id, found by a
                            // fresh iterator scan, and ids not in the list are ignored; for
                            // example, ids [a, c] on list [a, b, c] leave [b]. Edit mode is not
                            // left here, and remaining entries keep their checked flags.
                            if (entity.isSuccess()){
                                CustomToastManager.showCenterOnlyTextToast(activity, "删除成功");
                                for (String id : ids){
                                    Iterator<BabyHistoryEntity> iterator = favorites.iterator();
                                    while (iterator.hasNext()){
                                        if (iterator.next().getId().equals(id)){
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                updateEmptyState();
                            }else {
                                // A failed reply leaves the list untouched and shows the server's
                                // message.
                                CustomToastManager.showCenterOnlyTextToast(activity, entity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("BabyFavActivity", "删除收藏的动画片-onError：" + e.getMessage());
                            // Network errors cancel the dialog and show a fixed message; nothing
                            // is removed locally.
                            progressDialog.cancel();
                            CustomToastManager.showCenterOnlyTextToast(activity, "网络飞到外星球，请稍后再试");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d("BabyFavActivity", "删除收藏的动画片-onSubscribe");
                            progressDialog.setMessage("正在删除...");
                            // Shown from onSubscribe so it covers the request until onNext or
                            // onError closes it.
                            progressDialog.show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }

    /**
     * Holds the views of one history_edit_item row; the subtitle view is hidden for every row on
     * this screen.
     */
    public class FavViewHolder extends RecyclerView.ViewHolder{

        public CheckBox checkBox;
        public ImageView thumbnailView;
        public TextView titleView;
        public RelativeLayout container;
        public TextView subtitleView;

        public FavViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.history_checkBox);
            thumbnailView = itemView.findViewById(R.id.history_image_group);
            titleView = itemView.findViewById(R.id.history_episode_group);
            container = itemView.findViewById(R.id.history_container);
            subtitleView = itemView.findViewById(R.id.history_vip_group);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds rows by reading the activity's favorites and editing fields directly, so it must be
     * notified after either one changes.
     */
    public class FavAdapter extends RecyclerView.Adapter<FavViewHolder>{

        @Override
        public void onBindViewHolder(@NonNull FavViewHolder holder, int position) {
            BabyHistoryEntity entity = favorites.get(position);
            // Video type "1" rows get a 251dp-wide container and an episode suffix on the title,
            // while any other type gets 128dp and the bare title. The cast requires the
            // container's parent in the row layout to be a LinearLayout.
            if (entity.getVideoType().equals("1")){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
                params.width = ScreenUtils.dpToPx(activity, 251f);
                holder.container.setLayoutParams(params);

                holder.titleView.setText(entity.getTitle() + "第" + entity.getEpisode() + "集");
            }else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
                params.width = ScreenUtils.dpToPx(activity, 128f);
                holder.container.setLayoutParams(params);

                holder.titleView.setText(entity.getTitle());
            }
            GlideApp.with(activity).load(entity.getImageUrl()).placeholder(R.drawable.pic_default_1_1_1).error(R.drawable.pic_default_1_1_1).into(holder.thumbnailView);
            // The listener is replaced before setChecked below, so on a recycled holder the new
            // checked state is written into this row's entity rather than the one bound before. It
            // also keeps the entity in sync with the user's taps.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    entity.setChecked(isChecked);
                }
            });
            if (editing){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(entity.isChecked());
                // In edit mode the row click handler is cleared so a tap does not open the player,
                // and the checkbox shows the entity's stored state.
                holder.itemView.setOnClickListener(null);
            }else {
                holder.checkBox.setVisibility(View.GONE);
                // In normal mode a tap opens BabyPlayerActivity for this entity; vid and fdncode
                // are added only for video type "1".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, BabyPlayerActivity.class);
                        intent.putExtra("topicItemId", entity.getTopicItemId());
                        if ("1".equals(entity.getVideoType())){
                            intent.putExtra("vid", entity.getVid());
                            intent.putExtra("fdncode", entity.getFdnCode());
                        }
                        intent.putExtra("resourceType", entity.getResourceType());
                        intent.putExtra("jujiImage", entity.getImageUrl());
                        activity.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so a list replaced in onNext is picked up.
            return favorites.size();
        }

        @NonNull
        @Override
        public FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against parent without attaching, so RecyclerView adds the view itself
            // while the row gets layout params made for that parent.
            View inflate = activity.getLayoutInflater().inflate(R.layout.history_edit_item, parent, false);
            return new FavViewHolder(inflate);
        }
    }
}
