/*
 * Shows one portfolio piece out of a list passed as JSON, opening at the index in "flag" with the
 * course level in "tag". The piece's data gives a picture, a background and, for type 3, audio
 * under a spinning icon; the level and type pick the title image. The left and right buttons open
 * the neighbouring piece in a new screen and finish this one, so paging does not stack screens.
 * Any exception while building the view closes the screen.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.obvevo.aicourse.model.CustomPortfolio;
import cn.obvevo.aicourse.model.PFData;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 作品展示
 */
public class CustomPFActivity extends BaseCustomActivity {

    public ImageView titleImage;

    public PFData data;
    public List<CustomPortfolio> pfList;
    public View pfAudio;
    /**
     * Index into pfList of the piece on show; defaults to 0 when "flag" is absent.
     */
    public int currentIndex;
    /**
     * Defaults to 1; level 3 hides the title image.
     */
    public int courseLevel;
    public MediaPlayer audioPlayer;

    /**
     * Sends the whole list, not one piece, so the next screen can keep paging; request code 202
     * sets this result apart from the step screens' 201.
     */
    public static void runActivity(AiBaseActivity sourceActivity, List<CustomPortfolio> stepArray, int position, int courseLevel) {
        Intent intent = new Intent(sourceActivity, CustomPFActivity.class);
        intent.putExtra("data", GsonUtil.toJson(stepArray));
        intent.putExtra("flag", position);
        intent.putExtra("tag", courseLevel);
        sourceActivity.startActivityForResult(intent, 202);
        sourceActivity.overridePendingTransition(0, 0); //禁用Activity切换动画
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_pf;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentIndex = intent.getIntExtra("flag", 0);
        courseLevel = intent.getIntExtra("tag", 1);
        // An anonymous TypeToken subclass captures List<CustomPortfolio> as a Type, so Gson
        // decodes the JSON array into portfolio objects rather than raw maps.
        pfList = GsonUtil.fromJson(intent.getStringExtra("data"), new TypeToken<List<CustomPortfolio>>() {}.getType());
    }

    @Override
    public void initView() {
        super.initView();
        try {
            pfAudio = findViewById(R.id.pf_image_audio);

            titleImage = (ImageView) findViewById(R.id.pf_title_img);
            data = GsonUtil.fromJson(pfList.get(currentIndex).data, PFData.class);

            // Only type 3 gets audio; every other type hides both audio views and never creates a
            // player.
            if (pfList.get(currentIndex).pfType == 3) {
                Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
                pfAudio.startAnimation(rotationAnimation);
                startAudio();
            } else {
                findViewById(R.id.pf_image_audio_2).setVisibility(View.GONE);
                pfAudio.setVisibility(View.GONE);
            }

            PicassoUtil.loadImage(this, (ImageView) findViewById(R.id.pf_image), data.picUrl, R.mipmap.ic_default_cover);
            PicassoUtil.loadImage(this, (ImageView) findViewById(R.id.pf_container), data.backUrl, R.mipmap.pf_bj);

            if (courseLevel == 3) {
                titleImage.setVisibility(View.GONE);
            } else {
                titleImage.setImageResource(getPFTitleImage(pfList.get(currentIndex).pfType));
            }
            // The first piece hides the left button and the last hides the right. With a single
            // piece only the left one is hidden, and a right click at the last index just
            // finishes.
            if (currentIndex == 0) {
                findViewById(R.id.btn_left).setVisibility(View.GONE);
            } else if (currentIndex == pfList.size() - 1) {
                findViewById(R.id.btn_right).setVisibility(View.GONE);
            }
            findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickLeft();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickRight();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Maps types 1 to 5 to their title images; any other type, such as 7, falls back to the type 1
     * image.
     */
    public int getPFTitleImage(int pfType) {
        switch (pfType) {
            case 1:
                return R.mipmap.pf_extend_1;
            case 2:
                return R.mipmap.pf_word_2;
            case 3:
                return R.mipmap.pf_song_3;
            case 4:
                return R.mipmap.pf_brain_4;
            case 5:
                return R.mipmap.pf_draw_5;
        }
        return R.mipmap.pf_extend_1;
    }

    public void clickLeft() {
        // Already at the first piece, so nothing is opened and the screen stays.
        if (currentIndex == 0) {
            return;
        }
        int nextIndex = currentIndex - 1;
        int type = pfList.get(nextIndex).pfType;
        // Types 2 and 7 are shown by PFWordCardActivity. The list, index and level go along so
        // paging can continue from there.
        if (type == 2 || type == 7) {
            PFWordCardActivity.runActivity(this, pfList, nextIndex, courseLevel);
        } else {
            runActivity(this, pfList, nextIndex, courseLevel);
        }
        finish();
    }

    public void clickRight() {
        if (currentIndex == pfList.size() - 1) {
            finish();
        } else {
            int nextIndex = currentIndex + 1;
            int type = pfList.get(nextIndex).pfType;
            if (type == 2 || type == 7) {
                PFWordCardActivity.runActivity(this, pfList, nextIndex, courseLevel);
            } else {
                runActivity(this, pfList, nextIndex, courseLevel);
            }

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPlayer != null && !audioPlayer.isPlaying()) {
            audioPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    public void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    private void startAudio() {
        // Called only from initView, so there is no earlier player to release. With an empty URL
        // nothing plays, while the icon still spins.
        if (!Strings.isNullOrEmpty(data.audioUrl)) {
            audioPlayer = MediaPlayerUtil.create(this, 0, data.audioUrl, true, new MediaPlayerUtil.IMediaPlayCallback() {
                @Override
                public void onMediaPlayCallback(final MediaPlayer mp, int resId, String url, boolean completed, boolean error) {

                }
            });
            if (audioPlayer != null) {
                audioPlayer.start();
            } else {
                stopAudio();
            }
        }
    }

    //关闭声音
    private void stopAudio() {
        // Pausing rather than releasing keeps the player for onResume; exceptions from pause are
        // ignored.
        try{
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

}
