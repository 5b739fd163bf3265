/*
 * Lists group-buy groups, each with a live countdown, member avatars and how many people are still
 * needed. One Timer task ticks every second on a background thread. It takes one second off each
 * group's remaining time and posts a message to a main-looper Handler. That Handler either redraws
 * only the countdown text, by passing a payload to the partial bind, or removes the row once its
 * group has expired and tells OnItemTimeOverListener. The list is locked on its own monitor,
 * because both the timer thread and the main thread touch it. setNewData and setNewDataAndClear
 * stop the old timer before they change the list, then start a new one.
 */
package com.melrolix.wdbbw.kidsplace.module.details.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsGroupFlashBean;
import com.melrolix.wdbbw.kidsplace.module.details.utils.TimeUtils;
import com.melrolix.wdbbw.kidsplace.utils.view.CircleImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一元购所有团列表adapter viewtype type1 这是我的一元购 type0 其他用户一元购
 */
public class GroupsBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType gives every row the same one of these two types, chosen by whether groupNo
     * is empty.
     */
    public static final int TYPE_NOGROUP = 0;
    public static final int TYPE_MINE = 1;
    public Context mContext;
    /**
     * This is the lock object; the timer's pass over the list and every add, clear or remove hold
     * its monitor.
     */
    public List<DetailsGroupFlashBean.DataListBean> mList;
    public OnItemClickListener onItemClickListener;
    public OnItemTimeOverListener onItemTimeOverListener;
    public static final String TAG = "GroupsBuyListAdapter";
    /**
     * Runs on the main looper, so all adapter notifications happen on the UI thread even though
     * the timer posts from its own thread.
     */
    public Handler mHandler;
    public Timer mTimer;
    /**
     * Only the latest task is kept; destroy cancels it before a replacement is scheduled.
     */
    public MyTask myTask;
    /**
     * Empty means other users' groups are shown; any other value switches every row to the "mine"
     * layout.
     */
    public String groupNo;

    /**
     * Rebuilds the avatar strip only when the group has members; with a null or empty member list
     * the container keeps whatever views it already held.
     */
    private void addUserHeadImg(LinearLayout mLLDetailsHead, int position) {
        if (mList.get(position).getPersons() != null && mList.get(position).getPersons().size() > 0) {
            mLLDetailsHead.removeAllViews();
            // Adds one slot more than there are members; with 2 members the loop adds two member
            // avatars and then one fixed image.
            for (int i = 0; i < (mList.get(position).getPersons().size() + 1); i++) {
                final CircleImageView imageView = new CircleImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                // One dimension resource sets both width and height, so every slot is square. Only
                // the first slot has no left margin.
                lp.height = (int) mContext.getResources().getDimension(2131165552);
                lp.width = (int) mContext.getResources().getDimension(2131165552);
                if (i > 0) {
                    lp.leftMargin = (int) mContext.getResources().getDimension(2131165706);
                }
                imageView.setLayoutParams(lp);
                // The extra last slot always shows the fixed drawable resource, never a photo.
                if (i >= mList.get(position).getPersons().size()) {
                    Glide.with(imageView).asBitmap().load(2131231454).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            imageView.setImageDrawable(drawable);
                        }
                    });
                } else {
                    String icon = mList.get(position).getPersons().get(i).getPhoto();
                    if (icon != null && !icon.equals("")) {
                        new RequestOptions().placeholder(2131231455)
                            .error(2131231455)
                            .fallback(2131231455);
                        // Member photos are cropped to a circle; members with a null or empty
                        // photo get a fixed drawable instead.
                        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                        Glide.with(imageView).asBitmap().load(icon).apply(options).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    } else {
                        Glide.with(imageView).asBitmap().load(2131231455).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(resource);
                                imageView.setImageDrawable(drawable);
                            }
                        });
                    }
                }
                mLLDetailsHead.addView(imageView);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only the two known types come from getItemViewType, so the null return is reached only
        // for any other type value.
        switch (i) {
            case TYPE_MINE:
                //这是我的团  道布局
                View viewMine =
                    LayoutInflater.from(viewGroup.getContext())
                        .inflate(2131493092, viewGroup, false);
                return new ViewHolderMine(viewMine);
            case TYPE_NOGROUP:
                //这是其他用户的团布局
                View view =
                    LayoutInflater.from(viewGroup.getContext())
                        .inflate(2131493091, viewGroup, false);
                return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_MINE:
                DetailsGroupFlashBean.DataListBean bean1 = mList.get(position);
                // The milliseconds are split into hours, minutes and seconds. For 3725000 ms,
                // HH=1, mm=(3725000-3600000)/60000=2 and ss=(125000-120000)/1000=5, and each part
                // goes through TimeUtils.unitFormat.
                int HH1 = (int) (bean1.getTotalTime() / (60 * 60 * 1000));
                int mm1 = (int) ((bean1.getTotalTime() - HH1 * 60 * 60 * 1000)
                    / (60 * 1000));
                int ss1 = (int) ((bean1.getTotalTime() - HH1 * 60 * 60 * 1000 - mm1 * 60 * 1000) / 1000);
                ViewHolderMine viewHolderMine = (ViewHolderMine) holder;
                viewHolderMine.mTVDetailsTimeMine.setText("剩余 " + TimeUtils.unitFormat(HH1) + ":" + TimeUtils.unitFormat(mm1) + ":" + TimeUtils.unitFormat(ss1));
                break;
            case TYPE_NOGROUP:
                DetailsGroupFlashBean.DataListBean bean = mList.get(position);
                int HH = (int) (bean.getTotalTime() / (60 * 60 * 1000));
                int mm = (int) ((bean.getTotalTime() - HH * 60 * 60 * 1000)
                    / (60 * 1000));
                int ss = (int) ((bean.getTotalTime() - HH * 60 * 60 * 1000 - mm * 60 * 1000) / 1000);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mTVTotalTime.setText("剩余 " + TimeUtils.unitFormat(HH) + ":" + TimeUtils.unitFormat(mm) + ":" + TimeUtils.unitFormat(ss));
                break;
        }
    }

    /**
     * Appends to the current rows rather than replacing them, then restarts the countdown.
     */
    public void setNewData(@NonNull List<DetailsGroupFlashBean.DataListBean> mData, String groupNo) {
        this.groupNo = groupNo;
        // The old task is stopped first, so no tick can read the list while it grows.
        destroy();
        synchronized (mList) {
            mList.addAll(mData);
        }
        notifyDataSetChanged();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        myTask = new MyTask();
        // The first tick comes one second after scheduling and then one every second. A Timer
        // cannot be reused after cancel, and destroy sets the field to null, so a new Timer is
        // always created here.
        mTimer.schedule(myTask, 1000, 1000);
    }

    /**
     * Same as setNewData, but the old rows are replaced.
     */
    public void setNewDataAndClear(@NonNull List<DetailsGroupFlashBean.DataListBean> mData, String groupNo) {
        this.groupNo = groupNo;
        destroy();
        // Pending removal messages hold indices into the old contents, so they are dropped before
        // the list is cleared. destroy only drops update messages.
        mHandler.removeMessages(0);
        synchronized (mList) {
            mList.clear();
            mList.addAll(mData);
        }
        notifyDataSetChanged();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        myTask = new MyTask();
        mTimer.schedule(myTask, 1000, 1000);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemTimeOverListener(OnItemTimeOverListener onItemTimeOverListener) {
        this.onItemTimeOverListener = onItemTimeOverListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_MINE:
                //这是我的一元购
                DetailsGroupFlashBean.DataListBean bean1 = mList.get(position);
                int HH1 = (int) (bean1.getTotalTime() / (60 * 60 * 1000));
                int mm1 = (int) ((bean1.getTotalTime() - HH1 * 60 * 60 * 1000)
                    / (60 * 1000));
                int ss1 = (int) ((bean1.getTotalTime() - HH1 * 60 * 60 * 1000 - mm1 * 60 * 1000) / 1000);
                ViewHolderMine viewHolderMine = (ViewHolderMine) holder;
                viewHolderMine.mTVDetailsTimeMine.setText("剩余 " + TimeUtils.unitFormat(HH1) + ":" + TimeUtils.unitFormat(mm1) + ":" + TimeUtils.unitFormat(ss1));
                // When no one is missing, the needed-people text view is not set here.
                int needPeople1 = mList.get(position).getGroupPersonQty() - mList.get(position).getJoinedPersonQty();
                if (needPeople1 > 0) {
                    String text1 = "还差" + needPeople1 + "人拼成";
                    SpannableString spannableString1 = new SpannableString(text1);
                    // Indices 2 to 3 are coloured: for "还差3人拼成" that is "3人"; for a two-digit
                    // count it is just the two digits.
                    spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B4B")), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((ViewHolderMine) holder).mNeedPeopleText.setText(spannableString1);
                }
                addUserHeadImg(((ViewHolderMine) holder).mLLDetailsHeadMine, position);
                break;
            case TYPE_NOGROUP:
                //这是其他人的团
                DetailsGroupFlashBean.DataListBean bean = mList.get(position);
                final int HH = (int) (bean.getTotalTime() / (60 * 60 * 1000));
                int mm = (int) ((bean.getTotalTime() - HH * 60 * 60 * 1000)
                    / (60 * 1000));
                int ss = (int) ((bean.getTotalTime() - HH * 60 * 60 * 1000 - mm * 60 * 1000) / 1000);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mTVTotalTime.setText("剩余 " + TimeUtils.unitFormat(HH) + ":" + TimeUtils.unitFormat(mm) + ":" + TimeUtils.unitFormat(ss));
                // The bind-time position is captured, which is why rows after a removed one are
                // rebound in the Handler.
                viewHolder.mTVToBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                int needPeople = mList.get(position).getGroupPersonQty() - mList.get(position).getJoinedPersonQty();
                if (needPeople > 0) {
                    String text = "还差" + needPeople + "人拼成";
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B4B")), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((ViewHolder) holder).mTVNeedPeopleText.setText(spannableString);
                }
                ViewHolder itemHolder = (ViewHolder) holder;
                itemHolder.mTVDetailsCourseTitle.setText(mList.get(position).getUserName());
                // The divider is hidden on the last row only.
                if (position >= mList.size() - 1) {
                    ((ViewHolder) holder).mVIDeailsLine.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).mVIDeailsLine.setVisibility(View.VISIBLE);
                }
                addUserHeadImg(itemHolder.mLLDetailsHead, position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * groupNo is dereferenced here, so one of the setNewData methods must have run before the list
     * is laid out.
     */
    @Override
    public int getItemViewType(int position) {
        if (groupNo.isEmpty()) {
            return TYPE_NOGROUP;
        } else {
            return TYPE_MINE;
        }
    }

    /**
     * Looks up the same view IDs as ViewHolder for the avatar strip, the countdown and the
     * needed-people text.
     */
    public class ViewHolderMine extends RecyclerView.ViewHolder {
        public TextView mNeedPeopleText;
        public TextView mTVDetailsTimeMine;
        public LinearLayout mLLDetailsHeadMine;

        public ViewHolderMine(@NonNull View itemView) {
            super(itemView);
            mLLDetailsHeadMine = itemView.findViewById(2131297148);
            mTVDetailsTimeMine = itemView.findViewById(2131296626);
            mNeedPeopleText = itemView.findViewById(2131296625);
        }
    }

    /**
     * Adds the buy button, the user name and the divider to the views that ViewHolderMine finds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTVNeedPeopleText;
        public TextView mTVDetailsCourseTitle;
        public TextView mTVToBuy;
        public View mVIDeailsLine;
        public TextView mTVTotalTime;
        public LinearLayout mLLDetailsHead;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLLDetailsHead = itemView.findViewById(2131297148);
            mTVTotalTime = itemView.findViewById(2131296626);
            mTVToBuy = itemView.findViewById(2131298081);
            mTVNeedPeopleText = itemView.findViewById(2131296625);
            mTVDetailsCourseTitle = itemView.findViewById(2131296624);
            mVIDeailsLine = itemView.findViewById(2131298466);
        }
    }

    /**
     * Each run is one tick on the Timer thread. It holds the list's lock while it updates every
     * bean and sends one message per row.
     */
    public class MyTask extends TimerTask {

        @Override
        public void run() {
            synchronized (mList) {
            if (mList.isEmpty()) {
                return;
            }
            int size = mList.size();
            int offset = 0;
            for (int i = 0; i < size; i++) {
                DetailsGroupFlashBean.DataListBean bean = mList.get(i);

                // One second is taken off each tick, and the time is clamped at 0; a row with 500
                // ms left is set to 0 and treated as expired.
                long count = bean.getTotalTime() - 1000;
                if (count <= 0) {
                    bean.setTotalTime(0);
                } else {
                    bean.setTotalTime(count);
                }
                if (bean.getTotalTime() == 0) {
                    // 前面已到期的条目会被移除，位置需减去已移除的数量
                    Message msg = mHandler.obtainMessage(0);
                    // The Handler removes expired rows in order, so each later index must drop by
                    // the number already queued for removal. If rows 0 and 2 expire in the same
                    // tick, the messages carry 0 and then 1; by the time index 1 is removed, the
                    // old row 2 has moved there.
                    msg.arg1 = i - offset++;
                    msg.arg2 = (int) bean.getTotalTime();
                    mHandler.sendMessage(msg);
                } else {
                    // Message 1 asks the Handler for a countdown-only redraw of row i.
                    Message msg1 = mHandler.obtainMessage(1);
                    msg1.arg1 = i;
                    mHandler.sendMessage(msg1);
                }

            }
            }

        }
    }

    /**
     * The list argument is not kept; mList is always a fresh ArrayList owned by the adapter and
     * filled only through the setNewData methods.
     */
    public GroupsBuyListAdapter(List<DetailsGroupFlashBean.DataListBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mList = new ArrayList<>();
        // 0：倒计时结束，移除该条；1：刷新剩余时间
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // This payload sends the rebind to the three-argument onBindViewHolder,
                        // which only updates the time text.
                        notifyItemChanged(msg.arg1, "update-time");
                        break;
                    case 0:
                        synchronized (mList) {
                            // The removal holds the same lock as the timer tick, so a tick never
                            // sees the list halfway through a change.
                            mList.remove(msg.arg1);
                        }
                        notifyItemRemoved(msg.arg1);
                        // Rows after the removed one are rebound so that their captured click
                        // positions and the last-row divider match their new positions.
                        if (msg.arg1 != mList.size()) {
                            notifyItemRangeChanged(msg.arg1, getItemCount());
                        }
                        // This is called without a null check, so setOnItemTimeOverListener must
                        // be called before any group can expire.
                        onItemTimeOverListener.onItemTimeOver();
                        break;
                }
            }
        };
    }

    /**
     * Stops the countdown: it drops pending update messages and cancels both the Timer and the
     * task. Pending removal messages are kept.
     */
    public void destroy() {
        mHandler.removeMessages(1);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (myTask != null) {
            myTask.cancel();
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the bind-time position of the row whose buy button was clicked.
         */
        void onItemClick(int position);
    }

    public interface OnItemTimeOverListener {
        /**
         * Called once for each expired row, after that row has been removed and the adapter
         * notified.
         */
        void onItemTimeOver();
    }

}
