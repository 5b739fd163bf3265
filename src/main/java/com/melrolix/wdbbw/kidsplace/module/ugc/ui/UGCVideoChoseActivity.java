/*
 * Lists the device's local videos in a three-column grid and lets the user pick one to trim. The
 * list is read on a background HandlerThread through TCVideoEditerMgr and passed to mMainHandler,
 * which fills the adapter and shows a placeholder when nothing was found. Tapping an item checks
 * that the video can be read and that the file exists, then opens UGCVideoCutterActivity; on
 * RESULT_OK it returns that activity's result intent to its own caller and finishes. onDestroy
 * stops the background thread.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.TCVideoEditerListAdapter;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.TCVideoFileEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.ItemView;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCVideoEditerMgr;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.ClickUtils;
import app.toolkit.common.base.util.result.ActivityResult;
import app.toolkit.common.base.util.result.ActivityResultRequest;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * 本地视频选择页面
 */
public class UGCVideoChoseActivity extends AppCompatActivity {
    public CustomLoadingView loadingView;

    public static final int VIDEO_SPAN_COUNT = 4;
    public ImageView mBack;
    public RecyclerView mRecyclerView;


    /**
     * Background thread that runs the video query, so it does not block the main thread.
     */
    public HandlerThread mHandlerThread;
    public Handler mHandler;

    // 相册所有音频视频的集合
    public ArrayList<TCVideoFileEntity> mTCVideoFileEntityList;
    public TCVideoEditerMgr mTCVideoEditerMgr;

    public TCVideoEditerListAdapter mAdapter;

    public final static int TYPE_SINGLE_CHOOSE = 0;
    public final static int TYPE_MULTI_CHOOSE = 1;

    public AppCompatActivity context;
    public RelativeLayout titleLayout;

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the main
     * thread and may touch the adapter and views.
     */
    @SuppressLint("HandlerLeak")
    public Handler mMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj holds the list that the background task built in onCreate.
            ArrayList<TCVideoFileEntity> videos = (ArrayList<TCVideoFileEntity>) msg.obj;
            mAdapter.addAll(videos);

            // An empty result shows the placeholder image instead of the list.
            if (videos.size() == 0) {
                loadingView.showImage(R.drawable.placehold);
            } else {
                loadingView.hideLoading();
            }
        }
    };

    public ItemView.OnItemCick onItemClickListener = new ItemView.OnItemCick() {
        @Override
        public void onClick(TCVideoFileEntity fileInfo) {
            doSelect(fileInfo);
        }
    };


    /**
     * Rejects damaged or missing files with a toast before opening the cutter with the file's path
     * and its stored duration.
     */
    private void doSelect(TCVideoFileEntity entity) {
        if (isVideoDamaged(entity)) {
            Toast.makeText(context, "视频已损坏", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(entity.getFilePath());
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent videoCutterIntent = new Intent(context, UGCVideoCutterActivity.class);
        videoCutterIntent.putExtra(TCConstants.VIDEO_EDITER_PATH, entity.getFilePath());
        videoCutterIntent.putExtra(TCConstants.VIDEO_DURATION, entity.getDuration());
        // ActivityResultRequest starts the cutter and emits its result, and AutoDispose drops the
        // subscription at ON_DESTROY. A result other than RESULT_OK, or an error, leaves this
        // screen open.
        new ActivityResultRequest(context).to(videoCutterIntent)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<ActivityResult>() {
                    @Override
                    public void accept(ActivityResult activityResult) throws Exception {
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            // Passes the cutter's result intent straight back to whoever opened
                            // this screen.
                            setResult(Activity.RESULT_OK, activityResult.getIntent());
                            context.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Only items with a stored duration of 0 are probed. Such a file counts as damaged if
     * MediaMetadataRetriever cannot open it, reports no duration, or reports a duration of 0.
     * Items with a non-zero stored duration are accepted without probing.
     */
    private boolean isVideoDamaged(TCVideoFileEntity fileInfo) {
        //系统媒体类对于损坏文件的duration=0，如果有这种情况的文件在查询时根据duration识别出来
        if (fileInfo.getDuration() == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(fileInfo.getFilePath());
            } catch (Exception e) {
                return true;
            }
            String timeStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(timeStr))
                return true;

            int videoDuration = Integer.valueOf(timeStr);
            if (videoDuration == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        context = this;
        ClickUtils.setStatusBar(context, true, true);
        mTCVideoEditerMgr=TCVideoEditerMgr.getInstance(this);
        mRecyclerView = findViewById(R.id.activity_video_list_recyclerView);
        // The grid shows three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        titleLayout = findViewById(R.id.video_chose_title);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context), 0, 0);
        mBack = findViewById(R.id.activity_video_choose_back);
        mAdapter = new TCVideoEditerListAdapter(this);
        mAdapter.setOnItemListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        // Handler on the background thread's looper; work posted to it runs off the main thread.
        mHandler = new Handler(mHandlerThread.getLooper());
        loadingView = findViewById(R.id.loading_layout);
        // 在后台线程读取视频列表，再交给主线程显示
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                ArrayList<TCVideoFileEntity> videos = mTCVideoEditerMgr.getAllVideo();
                Message mainMsg = new Message();
                mainMsg.obj = videos;
                mMainHandler.sendMessage(mainMsg);
            }
        });
        // Closes the picker without a result and reports the click to analytics.
        mBack.setOnClickListener(view -> {
            context.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }


    @Override
    public void onDestroy() {
        // Stops the loader thread's looper before the activity is torn down; posts that have not
        // run yet are dropped.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        super.onDestroy();
    }
}
