/*
 * Runs a timed drawing step. The step arrives as JSON, and the user draws over a demo picture with
 * one of twelve pen colours, one of three sizes or a white eraser; the result is then saved,
 * uploaded and recorded in the step status. initLocalParams must run before initView, which reads
 * the parsed data, starts the countdown and wires the pen, size and touch handlers. Pen state
 * lives in currentColorIndex, currentPenView and isCleaning, and the click handlers and the touch
 * callback all read it. Once saveAndUpload runs, both a successful and a failed upload call
 * gotoNextStep with STATUS_DONE, and completeDraw does the same when requestAuth returns false.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataDraw;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyDrawStatus;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;
import cn.obvevo.aicourse.ui.dialog.ConfirmDialog;
import cn.obvevo.aicourse.ui.util.ImageHelper;
import cn.obvevo.aicourse.ui.widget.doodle.DoodleView;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;
import cn.jzvd.Jzvd;

import com.google.common.base.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.squareup.picasso.Callback;

import java.io.File;
import java.util.List;

public class CustomDrawActivity extends BaseCustomActivity {
    /**
     * Pen colours as hex strings for Color.parseColor. Index i must match PEN_IDS[i], because both
     * arrays are read with the same currentColorIndex.
     */
    public static final String COLOR_VALUES[] = new String[] {
            "#F6CF3D",
            "#F8AF35",
            "#ED7D4D",
            "#D5484C",
            "#B539A7",
            "#7430A7",
            "#412AAB",
            "#1C54E1",
            "#34A6FF",
            "#409082",
            "#5DC54F",
            "#B7E849"
    };
    /**
     * Stroke widths in dp, which dip2px converts before they reach the doodle view. Indexes 0 to 2
     * match the small, middle and big size cards in sizeView.
     */
    public static final int PEN_SIZE[] = new int[] {
            8,
            20,
            30
    };
    /**
     * Pen images, one per colour. initPens creates one view per entry and stores its position as
     * the tag that later indexes COLOR_VALUES.
     */
    public static final int PEN_IDS[] = new int[] {
            R.mipmap.colour1,
            R.mipmap.colour2,
            R.mipmap.colour3,
            R.mipmap.colour4,
            R.mipmap.colour5,
            R.mipmap.colour6,
            R.mipmap.colour7,
            R.mipmap.colour8,
            R.mipmap.colour9,
            R.mipmap.colour10,
            R.mipmap.colour11,
            R.mipmap.colour12
    };
    public DoodleView doodleView;
    public View doodleLayout;
    public ImageView demoImageView;
    public ImageView earserView;
    public TextView drawTitleView;
    public TextView countDownText;
    public LinearLayout penLayout;
    public ImageView movingPenImageView;
    public View videoLayout;
    public CardView[] sizeView;
    public View[] sizeTagView;

    /**
     * Parsed from the step's data JSON in initLocalParams; it supplies the title, the demo picture
     * and an optional video.
     */
    public StepDataDraw data;
    /**
     * Never null after initLocalParams; uploads fill its firstUrl and lastUrl, and
     * buildStudyStatusData serializes it.
     */
    public StudyDrawStatus status;
    /**
     * The raised pen view, or null while the eraser is active, so the next pen click has no pen to
     * lower.
     */
    public View currentPenView = null;
    /**
     * Both indexes stay -1 until initView sets the defaults; initPens relies on currentColorIndex
     * already being set.
     */
    public int currentColorIndex = -1;

    public int currentSizeIndex = -1;

    /**
     * True while the eraser is chosen. It selects the smaller vertical offset for the floating
     * image, and any pen click clears it.
     */
    public boolean isCleaning = false;

    /**
     * Seconds left. A setting of zero disables the timer, and the runnable decrements before it
     * displays, so a setting of 90 shows 01:29 on the first tick.
     */
    public int countDownTime;

    /**
     * Serializes the step into the "data" extra that initLocalParams parses back, then starts the
     * activity with request code 201 and no transition animation.
     */
    public static void runActivity(AiBaseActivity activity, CustomStep step) {
        Intent intent = new Intent(activity, CustomDrawActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // The step JSON carries its payload and its status as nested JSON strings, so each one is
        // parsed separately.
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        data = GsonUtil.fromJson(currentStep.data, StepDataDraw.class);
        if (currentStep.status != null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyDrawStatus.class);
        }
        // Falls back to an empty status when none was stored or the stored JSON parsed to null, so
        // later code can write URLs without a null check.
        if (status == null) {
            status = new StudyDrawStatus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_draw;
    }

    @Override
    public void initView() {
        super.initView();
        jzvdStd = (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        initVideoView(false);
        countDownTime = AiCourseContext.getInstance().getSetting().getDrawCountDown();
        // A zero countdown hides the timer layout and never posts the runnable; onResume also
        // skips it, because it only posts while time is left.
        if (countDownTime == 0) {
            findViewById(R.id.draw_count_down_layout).setVisibility(View.GONE);
        } else {
            handler.post(countDownRunnable);
        }
        if (data.video == null) {
            findViewById(R.id.draw_video_layout).setVisibility(View.GONE);
        }
        // Hand the demo image and its screen position to the doodle view once it is laid out
        demoImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int loc[] = new int[2];
                demoImageView.getLocationOnScreen(loc);
                demoImageView.setDrawingCacheEnabled(true);
                doodleView.setDemoBitmap(demoImageView.getDrawingCache(false), loc);
                // Removing the listener makes this a one-shot hook, and returning false cancels
                // only that one drawing pass.
                demoImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // When the real picture loads, the doodle view gets a fresh drawing cache and screen
        // position, replacing whatever was captured at the first pre-draw; on error nothing is
        // updated.
        PicassoUtil.loadImage(this, demoImageView, data.drawPic, R.mipmap.ic_default_cover, new Callback() {
            @Override
            public void onSuccess() {
                final int loc[] = new int[2];
                demoImageView.getLocationOnScreen(loc);
                demoImageView.setDrawingCacheEnabled(true);
                doodleView.setDemoBitmap(demoImageView.getDrawingCache(false), loc);
            }

            @Override
            public void onError() {
            }
        });
        // Defaults are size index 1 (20dp) and colour index 2 (#ED7D4D). They must be set before
        // initPens, which raises the pen at currentColorIndex.
        currentSizeIndex = 1;
        currentColorIndex = 2;
        drawTitleView.setText(data.drawTitle);
        doodleView.setSize(dip2px(PEN_SIZE[currentSizeIndex]));
        doodleView.setColor(Color.parseColor(COLOR_VALUES[currentColorIndex]));
        movingPenImageView.setImageResource(PEN_IDS[currentColorIndex]);
        // 250 degrees tilts the pen image; clickEraser sets rotation 0, and pen clicks restore
        // 250.
        movingPenImageView.setRotation(250);
        // The floating pen image follows the finger while drawing
        doodleView.setCallback(new DoodleView.IDoodleViewCallback() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down brings the floating image to the top of its parent and shows it,
                        // and up hides it again.
                        movingPenImageView.getParent().bringChildToFront(movingPenImageView);
                        movingPenImageView.setVisibility(View.VISIBLE);
                        movingPenImageView.bringToFront();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        movingPenImageView.setX(event.getRawX());
                        // Move places the image at the raw screen touch point, lifted 76dp for a
                        // pen or 60dp for the eraser so it sits above the finger. With density 2,
                        // a pen touch at y=500 puts the image at 500 - 152 = 348.
                        movingPenImageView.setY(event.getRawY() - dip2px(isCleaning ? 60 : 76));
                        movingPenImageView.bringToFront();
                        break;
                    case MotionEvent.ACTION_UP:
                        movingPenImageView.setVisibility(View.GONE);
                        movingPenImageView.bringToFront();
                        break;
                }
            }
        });
        // The size cards take the pen colour so they preview the current stroke.
        for (CardView cardView : sizeView) {
            cardView.setCardBackgroundColor(Color.parseColor(COLOR_VALUES[currentColorIndex]));
        }
        initPens();
        for (int i = 0; i < sizeView.length; i++) {
            // The tag holds the index into PEN_SIZE and sizeTagView; only the marker of the
            // clicked size stays visible.
            sizeView[i].setTag(i);
            sizeView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    currentSizeIndex = (int) v.getTag();
                    doodleView.setSize(dip2px(PEN_SIZE[currentSizeIndex]));
                    for (int j = 0; j < sizeTagView.length; j++) {
                        sizeTagView[j].setVisibility(j == currentSizeIndex ? View.VISIBLE : View.INVISIBLE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 28dp is 73.5 and becomes 74 rather than 73.
     */
    private int dip2px(float dpValue){
        final float scale = getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Builds one 28x89dp pen view with 8dp side margins for each PEN_IDS entry. Unselected pens
     * are pushed 16dp down, so the selected one stands raised above the row.
     */
    private void initPens() {
        int index = 0;
        for (int id : PEN_IDS) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (28 * getResources().getDisplayMetrics().density),
                    (int) (89 * getResources().getDisplayMetrics().density));
            params.setMargins((int) (8 * getResources().getDisplayMetrics().density), 0,
                    (int) (8 * getResources().getDisplayMetrics().density), 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(id);
            if (index == currentColorIndex) {
                imageView.setTranslationY(0);
                currentPenView = imageView;
            } else {
                imageView.setTranslationY(16 * getResources().getDisplayMetrics().density);
            }
            imageView.setTag(index);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Any pen click leaves eraser mode, and clicking the pen that is already
                    // raised changes nothing else.
                    isCleaning = false;
                    if (currentPenView == v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Lowers the previous pen, unless the eraser has already cleared it.
                    if (currentPenView != null) {
                        currentPenView.setTranslationY(dip2px(16));
                    }
                    v.setTranslationY(0);
                    // Switches the colour everywhere it shows: the eraser icon returns to normal,
                    // and the size cards and stroke colour change. The floating image gets back
                    // the pen rotation and size that the eraser changed.
                    currentColorIndex = (int) v.getTag();
                    earserView.setImageResource(R.mipmap.draw_eraser);
                    for (CardView cardView : sizeView) {
                        cardView.setCardBackgroundColor(Color.parseColor(COLOR_VALUES[currentColorIndex]));
                    }
                    doodleView.setColor(Color.parseColor(COLOR_VALUES[currentColorIndex]));
                    currentPenView = v;
                    movingPenImageView.setImageResource(PEN_IDS[currentColorIndex]);
                    movingPenImageView.setRotation(250);
                    movingPenImageView.getLayoutParams().width = dip2px(28);
                    movingPenImageView.getLayoutParams().height = dip2px(89);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            penLayout.addView(imageView);
            index++;
        }
    }

    /**
     * Only the upload URLs kept in status are saved; isCancel does not change the result.
     */
    @Override
    public String buildStudyStatusData(boolean isCancel) {
        return GsonUtil.toJson(status);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video and stops the countdown while the screen is in the background;
        // exceptions here are swallowed.
        try {
            Jzvd.goOnPlayOnPause();
            handler.removeCallbacks(countDownRunnable);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first leaves only one chain of ticks even if one was still queued; a timer that
        // already reached zero is not restarted here.
        handler.removeCallbacks(countDownRunnable);
        if (countDownTime > 0) {
            handler.post(countDownRunnable);
        }
    }

    public void clickEraser() {
        isCleaning = true;
        movingPenImageView.setRotation(0);
        movingPenImageView.getLayoutParams().width = dip2px(116);
        movingPenImageView.getLayoutParams().height = dip2px(64);
        movingPenImageView.setImageResource(R.mipmap.draw_eraser_c);
        earserView.setImageResource(R.mipmap.draw_eraser_c);
        doodleView.setColor(Color.WHITE);
        if (currentPenView != null) {
            currentPenView.setTranslationY(dip2px(16));
            currentPenView = null;
        }
    }

    /**
     * Ticks once a second through the handler, showing MM:SS and turning red at five seconds or
     * less; 125 seconds shows 02:05. At zero it stops and asks in a non-cancelable dialog: yes
     * calls completeDraw, and no grants 60 more seconds, so the next tick shows 00:59.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            if (countDownTime > 0) {
                countDownText.setTextColor(getResources().getColor(countDownTime <= 5 ? R.color.red : android.R.color.white));
                countDownText.setText(String.format("%02d:%02d", countDownTime / 60, countDownTime % 60));
                handler.postDelayed(countDownRunnable, 1000);
            } else {
                countDownText.setTextColor(getResources().getColor(android.R.color.white));
                countDownText.setText("00:00");
                handler.removeCallbacks(countDownRunnable);
                ConfirmDialog.IConfirmCallback callback = new ConfirmDialog.IConfirmCallback() {
                    @Override
                    public void onConfirm(boolean isYes) {
                        if (isYes) {
                            completeDraw();
                        } else {
                            countDownTime = 60;
                            handler.post(countDownRunnable);
                        }
                    }
                };
                ConfirmDialog dialog = new ConfirmDialog(CustomDrawActivity.this, "时间到啦，小朋友的作品完成的怎么样啦？",
                        "提交作品", "再画一会", callback);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };

    public void videoLayoutClick() {

    }

    @Override
    public void onAutoComplete() {
        super.onAutoComplete();
        closeVideo();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at a back press, for example to leave full screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void resetDraw() {
        doodleView.reset();
    }

    public void completeDraw() {
        // 113 is the request code of the storage permission needed to save the drawing
        if (ImageHelper.requestAuth(this, 113)) {
            saveAndUpload();
        } else {
            showToast("您禁用了存储权限，无法保存您的作品");
            // Without storage access the drawing is not saved, but the step is still marked done
            // with the existing status.
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
        }
    }

    /**
     * saveBitmap combines the doodle with the demo picture's drawing cache and returns a file
     * path. That file is uploaded and, after a successful upload, deleted.
     */
    private void saveAndUpload() {
        demoImageView.setDrawingCacheEnabled(true);
        final String filePath = doodleView.saveBitmap(doodleView, demoImageView.getDrawingCache(true));
        showLoading("正在上传");
        AiHttpHelper.uploadFile("image", new IHttpUploadCallback() {
            @Override
            public void onUploadResult(boolean isOk, final List<ImageInfo> images) {
                // Both branches switch to the UI thread before touching the loading dialog, toasts
                // or navigation.
                if (isOk && images != null && !images.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The first successful upload fills firstUrl and every later one
                                // overwrites lastUrl, so at most two URLs are kept.
                                if (Strings.isNullOrEmpty(status.firstUrl)) {
                                    status.firstUrl = images.get(0).url;
                                } else {
                                    status.lastUrl = images.get(0).url;
                                }
                                gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
                            }
                        });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showToast("作品上传失败");
                            // A failed upload still completes the step, keeping whatever URLs
                            // status already holds.
                            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
                        }
                    });
                }
            }
        }, new File(filePath));
    }

    public void playVideo() {
        // Hides the doodle area while the video layout is shown on top; closeVideo reverses this.
        doodleLayout.setVisibility(View.INVISIBLE);
        initVideo(data.video, true);
        playVideo(data.video, jzvdStd);
        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.bringToFront();
    }

    public void closeVideo() {
        try {
            Jzvd.goOnPlayOnPause();
        }catch (Exception e) {

        }
        doodleLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for the storage request either resumes saving or shows a toast without moving
        // on to the next step.
        if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                saveAndUpload();
            } else {
                showToast("保存涂鸦，需要您同意所申请的权限");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
