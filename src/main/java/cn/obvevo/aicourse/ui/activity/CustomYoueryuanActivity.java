/*
 * Plays a step's video and, when it ends, switches to an upload panel where the learner picks,
 * crops and uploads one image. The picker dialog is created on tap, and its result comes back
 * through onActivityResult. A successful upload shows the image and stores its URL and upload time
 * in the inherited status. A stored URL is shown again whenever the video ends. The next-step
 * button finishes the step as done with that status.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;
import cn.obvevo.aicourse.ui.util.ImagePickerHelper;
import cn.obvevo.aicourse.ui.util.TimeUtil;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.ogh.library.photos.TakePhotoDialog;

import com.ogh.library.photos.PhotoResultCallback;

import java.io.File;
import java.util.List;

public class CustomYoueryuanActivity extends CustomVideoActivity {
    public ImageView uploadedView;

    public TakePhotoDialog takePhotoDialog;

    /**
     * Uses the same extras as the other custom pages except the star flag; the step is passed as
     * JSON under "data".
     */
    public static void runActivity(AiBaseActivity activity, CustomStep currentStep, boolean shouldAutoComplete) {
        Intent intent = new Intent(activity, CustomYoueryuanActivity.class);
        intent.putExtra("data", GsonUtil.toJson(currentStep));
        intent.putExtra("flag", shouldAutoComplete);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no picker there is nothing to route, and this early return also skips
        // super.onActivityResult.
        if(takePhotoDialog == null) {
            return;
        }

        takePhotoDialog.onActivityResult(requestCode, resultCode, data, new PhotoResultCallback() {
            @Override
            public void onResult(File file, String src) {
                // A null file means nothing was chosen, so only a toast is shown.
                if(file != null) {
                    showLoading("正在上传图片...");
                    AiHttpHelper.uploadFile("image", new IHttpUploadCallback() {
                        @Override
                        public void onUploadResult(boolean success, List<ImageInfo> infos) {
                            // Success requires a non-empty result list, and only the first entry's
                            // URL is used.
                            if(success && infos != null && !infos.isEmpty()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The UI and status changes are made on the UI thread, and
                                        // the star sync goes out with the step's section and step
                                        // ids.
                                        AiHttpHelper.starSync(4003, currentStep.sectionId, currentStep.stepId, -1);
                                        dismissLoading();
                                        uploadedView.setVisibility(View.VISIBLE);
                                        findViewById(R.id.youeryuan_add).setVisibility(View.GONE);
                                        findViewById(R.id.youeryuan_add_text).setVisibility(View.GONE);
                                        PicassoUtil.loadImage(CustomYoueryuanActivity.this, uploadedView, infos.get(0).url, R.mipmap.ic_default_cover);
                                        status.imageUrl = infos.get(0).url;
                                        status.uploadTime = TimeUtil.getCurrentTime();

                                    }
                                });
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        showToast("上传图片失败");
                                    }
                                });
                            }
                        }
                    }, file);
                }
                else {
                    showToast("未选择图片");
                }
            }
        });

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_youeryuan;
    }

    public void uploadImage() {
        // Keeps the dialog so onActivityResult can pass the picker's result back to it.
        takePhotoDialog = ImagePickerHelper.selectSingleImageWithCrop(this, false);
    }

    public void clickNextStep() {
        // Finishes the step as done with the status built for a finished session.
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this page as the player's callback receiver.
        jzvdStd.setCallback(this);
    }

    /**
     * Does not call super, so this override replaces the video page's own completion handling with
     * the upload panel. A stored image URL brings back the uploaded state.
     */
    @Override
    public void onAutoComplete() {
        findViewById(R.id.video_view_layout).setVisibility(View.GONE);
        findViewById(R.id.upload_layout).setVisibility(View.VISIBLE);
        if(!Strings.isNullOrEmpty(status.imageUrl)){

            uploadedView.setVisibility(View.VISIBLE);
            findViewById(R.id.youeryuan_add).setVisibility(View.GONE);
            findViewById(R.id.youeryuan_add_text).setVisibility(View.GONE);
            PicassoUtil.loadImage(CustomYoueryuanActivity.this, uploadedView, status.imageUrl, R.mipmap.ic_default_cover);
        }
    }
}
