/*
 * Keeps the entity being published and a modal progress dialog alive from startUpload to the final
 * callback. It stands between TXUGCPublish and the screen's listener: start and progress pass
 * straight through, but a successful upload result is held back until the ugc1001 save answers.
 * The save reuses the upload's result object, overwriting retCode with -1 and setting descMsg on
 * failure. One manager handles one upload at a time, since a second startUpload replaces both the
 * entity and the dialog reference.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Publishes a short video: uploads the file and cover through TXUGCPublish, then saves the video
 * (title, theme, address, the uploaded file) with the server (ugc1001). The screen's listener hears
 * the start, the progress and the result; retCode 0 only when both steps succeeded.
 */
public class UGCPublishManager implements TXUGCPublishTypeDef.ITXVideoPublishListener {
    public final AppCompatActivity context;
    public final TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    /**
     * The current dialog; dismissal acts on it only while it is showing.
     */
    public ProgressDialog porgressDialog;
    /**
     * Kept so onPublishComplete can read the title, theme, addresses and duration after the
     * upload.
     */
    public UGCVideoEntity entity;

    public UGCPublishManager(AppCompatActivity context, TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must run on the main thread, since it creates and shows a dialog.
     */
    public void startUpload(UGCVideoEntity entity) {
        this.entity = entity;
        porgressDialog = new ProgressDialog(context);
        porgressDialog.setMessage("视频处理中...");
        // Not cancelable, so the user cannot close it mid-upload; only complete closes it.
        porgressDialog.setCancelable(false);
        porgressDialog.show();
        TXUGCPublish publish = new TXUGCPublish(context);
        publish.setListener(this);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        // The video and cover are taken as local file paths. If either is not a file, TXUGCPublish
        // reports ERR_FILE_MISSING through onPublishComplete, which also closes the dialog.
        param.videoPath = entity.getVideoUrl();
        param.coverPath = entity.getVideoCover();
        // TXUGCPublish never calls onPublishStart itself, so it is called here, before
        // publishVideo, so the screen hears the start ahead of any progress or result.
        onPublishStart();
        publish.publishVideo(param);
    }

    public void porgressDialogDissmiss() {
        if (porgressDialog != null && porgressDialog.isShowing()) {
            porgressDialog.dismiss();
        }
    }

    @Override
    public void onPublishStart() {
        listener.onPublishStart();
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        // TXUGCPublish reports progress from the upload thread, so the screen's listener must
        // switch to the main thread before touching views.
        listener.onPublishProgress(uploadBytes, totalBytes);
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // Any nonzero code skips the save and is passed on unchanged. That covers a missing file
        // (-1), no answer (-2) or the upload service's own refusal code.
        if (result.retCode != 0) {
            complete(result);
            return;
        }
        // The server record joins the user's entries with the upload's answer: fileId, videoUrl
        // and videoCover come from the videoId, videoURL and coverURL the upload returned.
        Map<String, Object> params = new HashMap<>();
        params.put("title", entity.getTitle());
        params.put("themeId", entity.getThemeId());
        params.put("videoAddress", entity.getVideoAddress());
        params.put("showAddress", entity.getShowAddress());
        params.put("duration", entity.getDuration());
        params.put("fileId", result.videoId);
        params.put("videoUrl", result.videoURL);
        params.put("videoCover", result.coverURL);
        try {
            URLEntity urlEntity = URLManager.getURL("ugc1001", params);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                        // A rejected save turns an uploaded video into a failure (-1) carrying the
                        // server's message; on success the upload result goes on unchanged with
                        // retCode 0 and its URLs.
                        if (!responseEntity.isSuccess()) {
                            result.retCode = -1;
                            result.descMsg = responseEntity.getMessage();
                        }
                        complete(result);
                    }, throwable -> {
                        // A network or parsing error also becomes -1; its message may be null.
                        result.retCode = -1;
                        result.descMsg = throwable.getMessage();
                        complete(result);
                    });
        } catch (Exception e) {
            // Covers failures thrown while building or starting the save request; this runs on the
            // thread that delivered onPublishComplete.
            result.retCode = -1;
            result.descMsg = e.getMessage();
            complete(result);
        }
    }

    /** Every result closes the dialog (a failed save too), then goes to the screen. */
    private void complete(TXUGCPublishTypeDef.TXPublishResult result) {
        // Dismissing first means the dialog is already gone when the screen reacts, for instance
        // by finishing the activity.
        porgressDialogDissmiss();
        listener.onPublishComplete(result);
    }
}
