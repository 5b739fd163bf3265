/*
 * Shows a user's videos in a RecyclerView, with each entity's type picking either a draft-box row
 * or a video tile. Video tiles show a select marker while edit mode is on and pass taps to the
 * listener given through setOnItemListener. Draft rows can be edited in the publish screen,
 * deleted from the local ObjectBox store after a confirm dialog, previewed in the player, or
 * uploaded at once through the UGCPublishManager built in the constructor. deleteVideo collects
 * the ids of selected entries, asks for confirmation and posts them to one of two server requests;
 * on success the selected entries leave the shared list. The two update overloads replace the list
 * or switch edit mode, and both redraw every row.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity_;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.TXUGCPublishTypeDef;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCPublishManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCPublishActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.ItemView;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import app.analytics.util.LogUtils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TCMyVideoAdapter extends RecyclerView.Adapter<TCMyVideoAdapter.RootHolder> {
    /**
     * Backing list for every row, the selection flags and both delete paths; update(ArrayList)
     * swaps in the caller's own list object rather than a copy, and the draft preview hands this
     * same list to the player.
     */
    public ArrayList<UGCVideoEntity> list = new ArrayList();
    public ItemView.OnMyVIdeoItemCick mOnClickListener;
    /**
     * Only video tiles read this flag; draft rows look the same in both modes.
     */
    public boolean isEdit;
    public AppCompatActivity mContext;
    /**
     * Built with the same listener the caller passes in, so upload progress from the publish
     * button goes to that caller.
     */
    public UGCPublishManager publishManager;
    /**
     * Covers the server delete requests; the publish flow dismisses its own dialog through
     * progressDialogDismiss instead.
     */
    public CustomePorgressDialog porgressDialog;
    public TXUGCPublishTypeDef.ITXVideoPublishListener publishListener;

    public TCMyVideoAdapter(AppCompatActivity mContext, TXUGCPublishTypeDef.ITXVideoPublishListener itxVideoPublishListener) {
        this.mContext = mContext;
        publishManager = new UGCPublishManager(mContext, itxVideoPublishListener);
        porgressDialog = new CustomePorgressDialog(mContext, true);
        this.publishListener = itxVideoPublishListener;
    }

    @Override
    @NonNull
    public RootHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the entity's getMyType, so a value of 2 gives a draft row and
        // any other value, including 0, gives a video tile.
        if (viewType == 2) {
            View view = View.inflate(parent.getContext(), R.layout.ugc_item_drafbox, null);
            return new DrafHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.ugc_item_myvideo, null);
            return new PhotoHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getMyType();
    }

    @Override
    public void onBindViewHolder(@NonNull RootHolder holder, int position) {
        final UGCVideoEntity entity = list.get(position);
        // Branches on the holder's class, so the row kind follows whatever onCreateViewHolder
        // built for this view type.
        if (holder instanceof PhotoHolder) {
            final PhotoHolder holder1 = (PhotoHolder) holder;
            GlideApp.with(mContext).load(entity.getVideoCover()).placeholder(R.drawable.no_pic).error(R.drawable.no_pic).into(holder1.ugcItemMyvideoCover);
            // The duration is cast to int before formatting, so a value above Integer.MAX_VALUE
            // would wrap to a wrong time.
            holder1.ugcItemMyvideoDurention.setText(TCUtils.millsecondToMinuteSecond(((int) entity.getDuration())));
            // In edit mode a selected tile is dimmed to 0.6 alpha and an unselected one stays at
            // 1.0. Outside edit mode the marker is hidden and alpha is reset, because a recycled
            // holder may still carry the dimmed state.
            if (isEdit) {
                if (entity.isSelect()) {
                    holder1.ugcItemMyvideoSlect.setVisibility(View.VISIBLE);
                    holder1.ugcItemMyvideoSlect.setImageResource(R.drawable.ugc_current);
                    holder1.itemView.setAlpha(0.6f);
                } else {
                    holder1.ugcItemMyvideoSlect.setVisibility(View.VISIBLE);
                    holder1.ugcItemMyvideoSlect.setImageResource(R.drawable.ugc_unselected);
                    holder1.itemView.setAlpha(1.0f);
                }
            } else {
                holder1.ugcItemMyvideoSlect.setVisibility(View.GONE);
                holder1.itemView.setAlpha(1.0f);
            }
            // The listener is read when the tap happens, so setOnItemListener must be called
            // before any tile can be tapped; otherwise the call throws a NullPointerException.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; it stays valid only because
                    // every list change below calls notifyDataSetChanged and rebinds all rows.
                    mOnClickListener.onClick(entity, position);
                }
            });
        }
        if ((holder) instanceof DrafHolder) {
            DrafHolder holder1 = (DrafHolder) holder;
            holder1.ugcDrafboxTitle.setText(entity.getTitle());
            holder1.ugcItemDrafboxDuration.setText(TCUtils.millsecondToMinuteSecond(((int) entity.getDuration())));
            Glide.with(mContext).load(entity.getVideoCover()).into(holder1.ugcItemDrafboxCover);

            // Opens the publish screen with the draft's local video path, duration, title and
            // theme, so the user can edit and resubmit the draft.
            holder1.ugcDrafboxEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UGCPublishActivity.class);
                    intent.putExtra(TCConstants.VIDEO_EDITER_PATH, entity.getVideoUrl());
                    intent.putExtra(TCConstants.VIDEO_DURATION, entity.getDuration());
                    intent.putExtra(TCConstants.VIDEO_CONTENT, entity.getTitle());
                    intent.putExtra(TCConstants.VIDEO_THEME, entity.getThemeId());
                    mContext.startActivity(intent);
                }
            });
            holder1.ugcDrafboxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only from ok(); cancel leaves the draft untouched.
                    CustomDialogManager.show(mContext, CustomDialogManager.SUCCESS, "", "删除后将无法找回，确认删除该记录吗？", "", "取消", "确认", new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            deleteDraftBox(entity);
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
            });
            // The local PlayerEntity shadows the row entity; the player receives the whole list
            // with this row's index and player type 0, so it can page through the other entries.
            holder1.ugcItemDrafboxCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击草稿箱封面
                    PlayerEntity entity = new PlayerEntity();
                    entity.setPosition(position);
                    entity.setPlayerType(0);
                    entity.setList(list);
                    UGCIntentManager.GoToPlayerActivity(mContext, entity);
                }
            });
            // The entity is posted on the EventBus before the upload starts, so subscribers see it
            // even if startUpload fails.
            holder1.ugcDrafboxPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //立即发布
                    EventBus.getDefault().post(entity);
                    publishManager.startUpload(entity);
                }
            });
        }

    }

    /**
     * Closes the publish manager's dialog, not the porgressDialog used for deletes.
     */
    public void progressDialogDismiss() {
        publishManager.porgressDialogDissmiss();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public UGCVideoEntity getItem(int position) {
        return list.get(position);
    }

    public void setOnItemListener(ItemView.OnMyVIdeoItemCick onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Removes the first stored draft whose videoUrl equals the row's, then drops the entity from
     * the list. Any exception is only printed, and if the store step throws, the list is left as
     * it was, because list.remove comes after it.
     */
    public void deleteDraftBox(UGCVideoEntity info) {
        try {
            Box<DraftEntity> box = ObjectBox.getBoxStore().boxFor(DraftEntity.class);
            QueryBuilder<DraftEntity> builder = box.query();
            builder.equal(DraftEntity_.videoUrl, info.getVideoUrl());
            box.remove(builder.build().findFirst());
            list.remove(info);
            // A full redraw, not notifyItemRemoved, so the positions captured by the click
            // listeners of the remaining rows are rebound.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only entries whose select flag is set are sent; isPub picks the endpoint once the user
     * confirms.
     */
    public void deleteVideo(final boolean isPub) {
        //1006删除发布的视频，1008删除点赞的视频
        final List<String> ja = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UGCVideoEntity entity = list.get(i);
            if (entity.isSelect()) {
                ja.add(entity.getId());
            }
        }
        // With nothing selected the user gets a toast and no dialog or request is made.
        if (ja.size() == 0) {
            CustomToastManager.showCenterOnlyTextToast(mContext, "请选择您需要删除的视频！");
        } else {
            CustomDialogManager.show(mContext, CustomDialogManager.SUCCESS, "", "确认删除视频吗？", "", "取消", "确认", new CustomDialogManager.DialogListener() {
                @Override
                public void ok() {
                    if (isPub) {
                        getDataUgc1006(ja);
                    } else {
                        getDataLike1008(ja);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Sends the selected ids under "itemval" with favtype "4". Success needs both isSuccess() and
     * a "data" field in the payload other than "0"; a "0" is shown as a failure.
     */
    private void getDataLike1008(List<String> ja) {
        porgressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("favtype", "4");
        map.put("itemval", ja);
        try {
            URLEntity entity = URLManager.getURL("like1008", map);
            // The request runs on the io scheduler and its result comes back on the main thread.
            // AutoDispose drops the subscription when the activity reaches ON_DESTROY, so neither
            // callback touches a destroyed screen.
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(mContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        porgressDialog.dismiss();
                        ResponseEntity entity1 = ResponseManager.parseResponse(response);
                        if (entity1.isSuccess() && !"0".equals(entity1.getDataJO().optString("data"))) {
                            // Removal goes by the select flags at the time the response arrives,
                            // not by the ids that were sent, and the iterator is used so entries
                            // can be dropped while walking the list.
                            Iterator<UGCVideoEntity> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().isSelect()) {
                                    iterator.remove();
                                }
                            }
                            notifyDataSetChanged();
                            CustomToastManager.showCenterOnlyTextToast(mContext, "删除成功！");
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
                        }
                    }, throwable -> {
                        porgressDialog.dismiss();
                        LogUtils.logDebug(throwable.getMessage());
                        CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
                    });
        } catch (Exception e) {
            porgressDialog.dismiss();
            LogUtils.logDebug(e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
        }
    }

    /**
     * Sends the selected ids under "list"; unlike the like request, a successful response is
     * enough and no data field is checked.
     */
    private void getDataUgc1006(List<String> ja) {
        porgressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("list", ja);
        try {
            URLEntity entity = URLManager.getURL("ugc1006", map);
            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(mContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        porgressDialog.dismiss();
                        ResponseEntity entity1 = ResponseManager.parseResponse(response);
                        if (entity1.isSuccess()) {
                            Iterator<UGCVideoEntity> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().isSelect()) {
                                    iterator.remove();
                                }
                            }
                            notifyDataSetChanged();
                            CustomToastManager.showCenterOnlyTextToast(mContext, "删除成功！");
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
                        }
                    }, throwable -> {
                        porgressDialog.dismiss();
                        LogUtils.logDebug(throwable.getMessage());
                        CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
                    });
        } catch (Exception e) {
            porgressDialog.dismiss();
            LogUtils.logDebug(e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(mContext, "删除失败！");
        }

    }

    /**
     * Keeps the given list object itself, so later changes made by the caller show up on the next
     * redraw.
     */
    public void update(ArrayList<UGCVideoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so each tile's marker and alpha follow the new mode.
     */
    public void update(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Common holder type, so onCreateViewHolder can return either row kind.
     */
    public class RootHolder extends RecyclerView.ViewHolder {

        public RootHolder(View itemView) {
            super(itemView);
        }
    }

    public class PhotoHolder extends RootHolder {
        /**
         * Hides the base class itemView. It holds the inner LinearLayout found by id, and that
         * layout, not the row root, gets the alpha and the click listener.
         */
        public LinearLayout itemView;
        public ImageView ugcItemMyvideoCover;
        public ImageView ugcItemMyvideoSlect;
        public TextView ugcItemMyvideoDurention;

        public PhotoHolder(View itemView) {
            super(itemView);
            ugcItemMyvideoCover = itemView.findViewById(R.id.ugc_item_myvideo_cover);
            ugcItemMyvideoSlect = itemView.findViewById(R.id.ugc_item_myvideo_slect);
            ugcItemMyvideoDurention = itemView.findViewById(R.id.ugc_item_myvideo_durention);
            this.itemView = itemView.findViewById(R.id.ugc_item_myvideo_itemview);
        }
    }

    public class DateHolder extends RootHolder {
        public TextView timeText;

        public DateHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.ugc_date);
        }
    }

    public class DrafHolder extends RootHolder {
        /**
         * Hides the base class itemView but points to the same root view passed to the
         * constructor.
         */
        public View itemView;
        public ImageView ugcItemDrafboxCover;
        public TextView ugcItemDrafboxDuration;
        public TextView ugcDrafboxTitle;
        public ImageView ugcDrafboxDelete;
        public ImageView ugcDrafboxEdit;
        public TextView ugcDrafboxPublish;

        public DrafHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ugcItemDrafboxCover = itemView.findViewById(R.id.ugc_item_drafbox_cover);
            ugcItemDrafboxDuration = itemView.findViewById(R.id.ugc_item_drafbox_duration);
            ugcDrafboxTitle = itemView.findViewById(R.id.ugc_drafbox_title);
            ugcDrafboxDelete = itemView.findViewById(R.id.ugc_drafbox_delete);
            ugcDrafboxEdit = itemView.findViewById(R.id.ugc_drafbox_edit);
            ugcDrafboxPublish = itemView.findViewById(R.id.ugc_drafbox_publish);
        }
    }

}
