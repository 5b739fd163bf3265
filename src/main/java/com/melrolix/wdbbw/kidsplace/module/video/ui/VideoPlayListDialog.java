/*
 * A dialog listing tracks. The list and its parallel flags can be given before or after the view
 * is built. onCreateView passes both to VideoPlayListAdapter. When the adapter reports a row
 * click, the position and the whole list go to the ClickCallBack, and the dialog then closes.
 * Which rows report a click is up to the adapter.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.VideoPlayListAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio player's track list: a bottom list of the tracks with the playing one marked. A tap on
 * a playable track goes to the callback with the list; the adapter handles the unpaid ones.
 */
public class VideoPlayListDialog extends DialogFragment {

    public RecyclerView mRecyclerView;
    public VideoPlayListAdapter mAdapter;
    /**
     * Given to the adapter when the view is built and to the callback on each click.
     */
    public List<VideoEntity> mList = new ArrayList<>();
    /**
     * One flag per entry of mList, passed to the adapter next to it. The two lists have to stay in
     * step.
     */
    public List<Boolean> mClicks = new ArrayList<>();
    public ClickCallBack callback;

    public void setCallback(ClickCallBack callback) {
        this.callback = callback;
    }

    /**
     * Before the view exists this only stores the lists for onCreateView. Afterwards it also
     * refreshes the adapter.
     */
    public void setData(List<VideoEntity> list, List<Boolean> isClicks) {
        mList = list;
        mClicks = isClicks;
        if (mAdapter != null) {
            mAdapter.setVideoList(list, isClicks);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list_dialog, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built from whatever the fields hold now, so data set earlier through
        // setData shows at once.
        mAdapter = new VideoPlayListAdapter(mList, getContext(), mClicks, null);
        mAdapter.setOnItemClickListener(new VideoPlayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                if (callback != null) {
                    // Sends the position along with the dialog's current list, so the receiver
                    // gets the list that the position belongs to.
                    callback.onItemClick(pos, mList);
                }
                // The dialog closes after every reported click, even when no callback is set.
                dismiss();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    public interface ClickCallBack {
        void onItemClick(int position, List<VideoEntity> list);
    }
}
