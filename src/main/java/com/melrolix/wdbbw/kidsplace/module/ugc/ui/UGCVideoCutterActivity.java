package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

/**
 * Previews the local video picked in UGCVideoChoseActivity and hands it back for publishing: the
 * result carries the video path (VIDEO_EDITER_PATH) and its length in ms (VIDEO_DURATION: the one
 * the list handed on, else read from the file). The vendor's trimming editor can't be had, so the
 * whole video is used.
 */
public class UGCVideoCutterActivity extends AppCompatActivity {
    public String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_video_cutter);
        videoPath = getIntent().getStringExtra(TCConstants.VIDEO_EDITER_PATH);
        VideoView videoView = findViewById(R.id.video_view);
        if (videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(TCConstants.VIDEO_EDITER_PATH, videoPath);
            long duration = getIntent().getLongExtra(TCConstants.VIDEO_DURATION, 0);
            data.putExtra(TCConstants.VIDEO_DURATION, duration > 0 ? duration : readDuration(videoPath));
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 3000L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
