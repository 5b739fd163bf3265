/*
 * Shows the drawing a learner finished in a custom-course step and lets them move on, redraw or
 * share it. runActivity packs the step and a draw status as JSON extras, and initLocalParams reads
 * them back into currentStep and status, which initView then uses to pick the picture. The
 * next-step and redraw buttons both end the step as done through gotoNextStep and differ only in
 * the action they pass. Sharing opens a ShareDialog whose choice comes back through
 * onShareDialogCallback, which works from a bitmap of drawImageView rather than the image URL.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyDrawStatus;
import cn.obvevo.aicourse.ui.dialog.ShareDialog;
import cn.obvevo.aicourse.ui.util.ImageHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.ImageUtil;
import cn.obvevo.aicourse.util.PicassoUtil;
import cn.obvevo.aicourse.util.ShareUtil;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CustomDrawShareActivity extends BaseCustomActivity implements ShareDialog.OnShareDialogCallback {

    public ImageView drawImageView;
    public View nextStepBtn;

    public StudyDrawStatus status;

    public Bitmap sharingBitmap = null;

    /**
     * Starts this screen for a result with request code 204 and no transition animation.
     * currentStep is sent as JSON, and subData must be JSON that initLocalParams can parse as a
     * StudyDrawStatus.
     */
    public static void runActivity(Activity activity, CustomStep currentStep, String subData){
        Intent intent = new Intent(activity, CustomDrawShareActivity.class);
        intent.putExtra("data", GsonUtil.toJson(currentStep));
        intent.putExtra("sub",subData);
        activity.startActivityForResult(intent, 204);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_share;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        // initView reads status with no null check, so the sub extra must hold a parsable draw
        // status.
        status = GsonUtil.fromJson(intent.getStringExtra("sub"),StudyDrawStatus.class);
    }

    @Override
    public void initView() {
        super.initView();
        //1秒后显示下一步
        nextStepBtn.setVisibility(View.GONE);
        // The Handler is created on the UI thread, so the delayed Runnable also runs there and may
        // change the button's visibility.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextStepBtn.setVisibility(View.VISIBLE);
            }
        },1000);

        //优先显示最后一张图片
        String imageUrl = status.lastUrl;
        // Falls back to firstUrl when lastUrl is null or empty. ic_default_cover is passed to
        // PicassoUtil as the default image.
        if(Strings.isNullOrEmpty(imageUrl)){
            imageUrl = status.firstUrl;
        }
        PicassoUtil.loadImage(this,drawImageView,imageUrl,R.mipmap.ic_default_cover);

        //显示用户名称
        TextView nameView = (TextView) findViewById(R.id.draw_share_name);
        // When the display name is null or empty, a fixed fallback text is shown in its place.
        if(Strings.isNullOrEmpty(AiCourseContext.getInstance().getUserShowName())){
            nameView.setText("小朋友你");
        }else {
            nameView.setText(AiCourseContext.getInstance().getUserShowName());
        }
    }

    //下一步按钮
    public void clickNextStep(){
        // Same call as resetDraw except for the second argument, ACTION_NEXT here and
        // ACTION_REPLAY_FROM_SHARE there.
        this.gotoNextStep(CustomStudyStatus.STATUS_DONE,ACTION_NEXT, buildStudyStatusData(true));
    }

    //我要重画
    public void resetDraw(){
        this.gotoNextStep(CustomStudyStatus.STATUS_DONE,ACTION_REPLAY_FROM_SHARE, buildStudyStatusData(true));
    }

    //分享作品
    public void shareImage(){
        new ShareDialog(this,false,this).show();
    }

    @Override
    public void onShareDialogCallback(int index) {
        // Cases 0 and 1 differ only in the first argument passed to sharePicToWechat. Each returns
        // with a toast when getWxApi() is null, and only otherwise calls starSync for this section
        // and step. Case 2 saves the view bitmap through ImageHelper and reports the result by
        // toast. Any other index does nothing.
        switch (index){
            case 0:
                if(AiCourseContext.getInstance().getWxApi() == null){
                    showToast("应用未开启微信分享");
                    return;
                }
                AiHttpHelper.starSync(4002,currentStep.sectionId,currentStep.stepId,-1);
                ShareUtil.sharePicToWechat(1, ImageUtil.getViewBitmap(drawImageView));
                break;
            case 1:
                if(AiCourseContext.getInstance().getWxApi() == null){
                    showToast("应用未开启微信分享");
                    return;
                }
                AiHttpHelper.starSync(4002,currentStep.sectionId,currentStep.stepId,-1);
                ShareUtil.sharePicToWechat(2, ImageUtil.getViewBitmap(drawImageView));
                break;
            //保存到本地
            case 2:
                // The bitmap is taken from drawImageView as it is currently drawn, not fetched
                // again from the image URL.
                final Bitmap bitmap = ImageUtil.getViewBitmap(drawImageView);
                try {
                    ImageHelper.saveBitmap(this,bitmap);
                    showToast("保存成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
                break;
        }
    }

    /**
     * Closes without asking for confirmation: the caller receives RESULT_CANCELED and the activity
     * finishes.
     */
    @Override
    public void showCloseActivityAskDialog() {
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Fetches picPath on a new thread and stores the decoded image in sharingBitmap. A malformed
     * URL leaves url null, so no connection is made. An IOException is only printed and leaves
     * sharingBitmap unchanged. If the data cannot be decoded, decodeStream sets sharingBitmap to
     * null.
     */
    public void downloadBitmap(final String picPath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                URL url = null;
                try {
                    url = new URL(picPath);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if(url!=null){
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection)url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        sharingBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
