/*
 * Shows the score card for a picture-book read-along step and lets the learner replay their own
 * recordings one after another. runActivity puts the step and a status JSON into the intent, and
 * initLocalParams parses them back. initView then averages the recorded scores, picks a medal from
 * the star count, and plays a local sound with a bounce animation. playClick starts from the first
 * recording or toggles pause. onMediaPlayCallback chains on to each following recording as one
 * completes. replayStop and onPause release the player and reset the play icon.
 */
package cn.obvevo.aicourse.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataPicBook;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;

import java.util.List;

/**
 * 绘本朗读打卡
 */

public class PicBookShareActivity extends BaseCustomActivity implements MediaPlayerUtil.IMediaPlayCallback {

    /**
     * The step is serialized under "data" and the status JSON is passed through unchanged under
     * "sub"; initLocalParams reads back exactly these two keys. The activity is started for a
     * result with request code 204.
     */
    public static void runActivity(AiBaseActivity activity, CustomStep step, String subJson) {
        Intent i = new Intent(activity, PicBookShareActivity.class);
        i.putExtra("data", GsonUtil.toJson(step));
        i.putExtra("sub", subJson);
        activity.startActivityForResult(i, 204);

        // Passing 0 for both animations switches off the enter and exit transition.
        activity.overridePendingTransition(0, 0);
    }

    public ImageView coverView;
    public TextView contentView;
    public TextView scoreView;
    public ImageView labelView;
    public ImageView playView;

    /**
     * Parsed from currentStep.data; only coverUrl is read here. status comes from the "sub" extra
     * and supplies both the scores and the recording URLs.
     */
    public StepDataPicBook data;
    public StudyRecordStatus status;
    //录音成绩内容
    public List<StepDataPicBook.PicBookItem> recordList;
    /**
     * Index into status.scoreList of the recording held by audioPlayer; playClick and replayStop
     * set it back to 0.
     */
    public int currentPlayingIndex = 0;
    /**
     * A null audioPlayer means no replay session, which makes playClick start over from the first
     * recording instead of toggling pause.
     */
    public MediaPlayer audioPlayer;

    @Override
    public void initLocalParams(Intent i) {
        super.initLocalParams(i);
        // currentStep has to be parsed first, because data is parsed from its data string.
        currentStep = GsonUtil.fromJson(i.getStringExtra("data"), CustomStep.class);
        data = GsonUtil.fromJson(currentStep.data, StepDataPicBook.class);
        status = GsonUtil.fromJson(i.getStringExtra("sub"), StudyRecordStatus.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_book_share;
    }

    @Override
    public void initView() {
        super.initView();
        PicassoUtil.loadImage(this, coverView, data.coverUrl, R.mipmap.video_default_bg);

        // Integer mean of each entry's overall score, truncated: scores 90 and 85 give 175 / 2 =
        // 87. A missing or empty list skips the division and shows 0.
        int score = 0;
        if (status != null && status.scoreList != null && !status.scoreList.isEmpty()) {
            for (StudyRecordStatus.RecordScore s : status.scoreList) {
                score += s.overall;
            }
            score = score / status.scoreList.size();
        }
        // A positive user id puts the user's show name in front of the sentence; otherwise the
        // sentence stands on its own.
        if (AiCourseContext.getInstance().getUserId() > 0) {
            contentView.setText(AiCourseContext.getInstance().getUserShowName() + "在绘本跟读中取得的成绩为");
        } else {
            contentView.setText("绘本跟读中取得的成绩为");
        }
        scoreView.setText(score + "分");

        // A star count of 3 or 2 picks the matching medal; any other value, including 0 or 1,
        // falls through to medal_1.
        int stars = CustomRecordActivity.calcStarCount(score);
        switch (stars) {
            case 3:
                labelView.setImageResource(R.mipmap.medal_3);
                break;
            case 2:
                labelView.setImageResource(R.mipmap.medal_2);
                break;
            default:
                labelView.setImageResource(R.mipmap.medal_1);
                break;
        }

        // Posted to the handler, so the sound and the animation run after initView has returned
        // rather than inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                playLocalAudio(R.raw.record_done);
                YoYo.with(Techniques.BounceIn).duration(2000).repeat(0).playOn(labelView);
            }
        });
    }

    /**
     * 重新录音
     */
    public void onResetClick() {
        // Both buttons send the same status built with true. Only the second argument differs:
        // ACTION_REPLAY_FROM_SHARE here, ACTION_NEXT for the next step.
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_REPLAY_FROM_SHARE, buildStudyStatusData(true));
    }

    public void clickNextStep() {
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_NEXT, buildStudyStatusData(true));
    }

    /**
     * With no player, replay starts at index 0. With a player, the tap toggles between pause and
     * resume, and the icon shows the action the next tap will take.
     */
    public void playClick() {
        if (this.audioPlayer == null) {
            //从头开始回放
            currentPlayingIndex = 0;
            String url = status.scoreList.get(currentPlayingIndex).fileUrl;
            if (Strings.isNullOrEmpty(url)) {
                showToast("录音走丢了，重新练习一下吧~");
                // A missing first file is reported as a completed track, so onMediaPlayCallback
                // moves on to index 1. A one-entry list then stops at once, and a longer list
                // plays on from its second recording.
                onMediaPlayCallback(null, 0, null, false, true);
            } else {
                // The activity passes itself as the callback, so completion and errors arrive in
                // onMediaPlayCallback. If create returns null, audioPlayer stays null and the next
                // tap tries again from the start.
                this.audioPlayer = MediaPlayerUtil.create(this, 0, url, false, this);
                if (this.audioPlayer != null) {
                    audioPlayer.start();
                    playView.setImageResource(R.mipmap.picbook_share_pause);
                } else {
                    playView.setImageResource(R.mipmap.picbook_share_play);
                }
            }
        } else {
            if (audioPlayer.isPlaying()) {
                playView.setImageResource(R.mipmap.picbook_share_play);
                audioPlayer.pause();
            } else {
                playView.setImageResource(R.mipmap.picbook_share_pause);
                audioPlayer.start();
            }
        }
    }

    /**
     * Releasing and nulling the player, together with resetting the index, makes the next
     * playClick start a fresh replay from the first recording.
     */
    private void replayStop() {
        this.currentPlayingIndex = 0;
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
        this.audioPlayer = null;
        playView.setImageResource(R.mipmap.picbook_share_play);
    }

    /**
     * Plays the bundled record_done sound. It is kept apart from audioPlayer so that onPause can
     * stop it too; it is created with no callback, so its completion is never reported.
     */
    public MediaPlayer localPlayer;

    private void playLocalAudio(int res) {
        localPlayer = MediaPlayerUtil.create(this, res, null, false, null);
        if (localPlayer != null) {
            localPlayer.start();
        }
    }

    @Override
    public void onPause() {
        // Both players are stopped, released and nulled, so a tap after resuming starts from the
        // first recording. Exceptions from stop or release are swallowed, so the icon reset below
        // still runs.
        super.onPause();
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
            if (localPlayer != null) {
                localPlayer.stop();
                localPlayer.release();
                localPlayer = null;
            }
        } catch (Exception e) {

        }
        playView.setImageResource(R.mipmap.picbook_share_play);
    }

    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete, boolean isError) {
        // Finishing recording i moves on to i + 1. With three recordings, finishing index 2 makes
        // the index 3, which equals the list size and stops the replay. The toast shows index + 1,
        // so a missing URL at index 1 reads as page 2.
        if (complete) {
            currentPlayingIndex++;
            if (currentPlayingIndex == status.scoreList.size()) {
                replayStop();
            } else {
                String url2 = status.scoreList.get(currentPlayingIndex).fileUrl;
                if (Strings.isNullOrEmpty(url2)) {
                    showToast(String.format("第%d页的录音走丢了，重新练习一下吧~", currentPlayingIndex + 1));
                    replayStop();
                } else {
                    this.audioPlayer = MediaPlayerUtil.create(this, 0, url2, false, this);
                    if (this.audioPlayer != null) {
                        audioPlayer.start();
                    } else {
                        replayStop();
                    }
                }
            }
        } else {
            // Callbacks that are neither complete nor an error are ignored; an error ends the
            // whole replay.
            if (isError) {
                replayStop();
            }
        }
    }
}
