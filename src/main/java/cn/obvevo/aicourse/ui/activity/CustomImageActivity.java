/*
 * Shows an image step. The step arrives as JSON; its data gives a cover image and an optional
 * audio URL, and its comment is shown as text. When there is audio, it plays at once under a
 * spinning icon, and tapping the icon pauses or restarts it. The player is paused in onPause,
 * resumed in onResume and released in onDestroy. The right button reports the step done with the
 * continue action and closes the screen.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataImage;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片展示
 */
public class CustomImageActivity extends BaseCustomActivity {
   
    public StepDataImage data;
    public View pfAudio;
    /**
     * Null until startAudio creates a player, and null again after releaseAudio; every use checks
     * for null first.
     */
    public MediaPlayer audioPlayer;

    public static void runActivity(AiBaseActivity sourceActivity, CustomStep currentStep) {
        Intent intent = new Intent(sourceActivity, CustomImageActivity.class);
        intent.putExtra("data", GsonUtil.toJson(currentStep));
        sourceActivity.startActivityForResult(intent, 201);
        sourceActivity.overridePendingTransition(0, 0); //禁用Activity切换动画
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_image;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        data = GsonUtil.fromJson(currentStep.data, StepDataImage.class);
    }

    @Override
    public void initView() {
        super.initView();

        pfAudio = findViewById(R.id.pf_image_audio);
        // With no audio, both audio views are removed and no player or click listener is created,
        // so audioPlayer stays null.
        if (Strings.isNullOrEmpty(data.audioUrl)) {
            pfAudio.setVisibility(View.GONE);
            findViewById(R.id.pf_image_audio_2).setVisibility(View.GONE);
        } else {
              Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
                pfAudio.startAnimation(rotationAnimation);

                pfAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A playing player is paused and the spin stops. Otherwise startAudio
                        // builds a new player, so a restart plays the audio from the beginning.
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            stopAudio();
                            pfAudio.clearAnimation();
                        } else {
                            startAudio();
                            pfAudio.startAnimation(AnimationUtils.loadAnimation(CustomImageActivity.this, R.anim.rotation));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            startAudio();
        }

        TextView tvText = (TextView)findViewById(R.id.pf_text);
        // INVISIBLE rather than GONE keeps the text's space in the layout.
        if (Strings.isNullOrEmpty(currentStep.comment)) {
            tvText.setVisibility(View.INVISIBLE);
        } else {
            tvText.setText(currentStep.comment);
        }

        PicassoUtil.loadImage(this, (ImageView) findViewById(R.id.pf_image), data.coverUrl, R.mipmap.ic_default_cover);
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes null as the status data and then closes this screen itself.
                gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, null);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a player paused by onPause or by the icon; the isPlaying check skips one that is
        // already running.
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            audioPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAudio();
    }

    private void startAudio() {
        if (!Strings.isNullOrEmpty(data.audioUrl)) {
            // Any earlier player is released before a new one is made, so only one player exists
            // at a time.
            releaseAudio();
            audioPlayer = MediaPlayerUtil.create(this, 0, data.audioUrl, false, new MediaPlayerUtil.IMediaPlayCallback() {
                @Override
                public void onMediaPlayCallback(final MediaPlayer mp, int resId, String url, boolean completed, boolean error) {
                    // At the end of the clip the player is paused and the icon stops spinning; a
                    // later tap then builds a fresh player.
                    if (completed) {
                        stopAudio();
                        pfAudio.clearAnimation();
                    }
                }
            });
            if (audioPlayer != null) {
                audioPlayer.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        releaseAudio();
        super.onDestroy();
    }

    private void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    //关闭声音
    private void stopAudio() {
        // Pausing rather than releasing keeps the player for onResume; any exception from pause is
        // ignored.
        try{
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

}
