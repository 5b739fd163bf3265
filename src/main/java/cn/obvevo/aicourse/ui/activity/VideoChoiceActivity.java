/*
 * Shows one video-choice step: it plays a question reading and a video, and the learner then taps
 * the option images that match the answers. initLocalParams decodes the step from the launching
 * intent, and initView builds the video, the four option slots and the robot head from that data.
 * Each option click checks the answer list, plays a feedback sound and slides a judging robot in
 * and out. The last correct pick opens the star dialog and then the study-done dialog. All sound
 * goes through one shared MediaPlayer, and it plays only while the isAvaliable flag is true,
 * between onResume and onPause.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataVideoChoice;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.ui.dialog.StarDialog;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

public class VideoChoiceActivity extends BaseCustomActivity implements MediaPlayerUtil.IMediaPlayCallback {

    public StepDataVideoChoice data;

    public View videoLayout;
    public View videoContainer;

    public ImageView englishBtn;

    public ImageView chineseBtn;

    //视频封面图
    public ImageView videoCoverView;
    //判读机器人
    public ImageView judgeRobot;
    public GifImageView robotHead;
    //选项背景
    public View[] optionBoards;
    //选项
    public ImageView[] optionViews;

    /**
     * Count correct and wrong picks; rightTime is compared with the number of answers to detect
     * completion, and wrongTime feeds the star count.
     */
    public int rightTime=0;
    public int wrongTime=0;

    /**
     * True only between onResume and onPause; both audio methods return without playing while it
     * is false.
     */
    public boolean isAvaliable=false;
    public View.OnClickListener onOptionClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The tag is the slot index 0 to 3 set in initView, so it also indexes optionBoards
            // and optionViews below.
            Integer tag= (Integer) v.getTag();
            //答错
            boolean right=false;
            // An option is right if its index appears anywhere in data.answer, so several options
            // can be correct and each must be found.
            for (int i = 0,len=data.answer.length; i < len; i++) {
                if(tag==data.answer[i]){
                    right=true;
                    break;
                }
            }

            showJudgeRobot(right);
            if(!right){
                wrongTime++;
                playLocalAudio(R.raw.wrong);
            }else {
                // Hiding the picked board and image stops that option from being chosen again, so
                // rightTime counts distinct answers; with answer {0,2}, picking 0 and then 2 makes
                // rightTime 2 and opens the star dialog.
                optionBoards[tag].setVisibility(View.INVISIBLE);
                optionViews[tag].setVisibility(View.INVISIBLE);
                rightTime++;

                //播放回答正确的音频
                playLocalAudio(R.raw.right);

                //判断问题是否都答对
                if(rightTime==data.answer.length){
                    //显示星星
                    StarDialog starDialog = new StarDialog(VideoChoiceActivity.this,3, CustomGameActivity.calcStarCount(wrongTime), new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            //显示学习完成对话框
                            showStudyDoneDialog();
                        }
                    });
                    starDialog.show();
                }
            }
        }
    };

    /**
     * One player serves both question readings and feedback sounds; every new sound first stops
     * and releases the previous one through stopAudio.
     */
    public MediaPlayer audioPlayer;

    /**
     * The cover and the play button share this: it resumes study through the base class and
     * reveals the video container that initView hid.
     */
    public View.OnClickListener onVideoPlayListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            continueStudy();
            videoContainer.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_choice;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // The review flag that runActivity sends under "tag" becomes showStar, defaulting to true
        // when the extra is absent.
        showStar=intent.getBooleanExtra("tag",true);
        // The step arrives as JSON, and its own data string is parsed a second time into the
        // video-choice model.
        currentStep=GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        data=GsonUtil.fromJson(currentStep.data, StepDataVideoChoice.class);
    }

    @Override
    public void initView() {
        super.initView();


        jzvdStd= (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        initVideoView(false);

        videoCoverView.setOnClickListener(onVideoPlayListener);
        findViewById(R.id.video_choice_play).setOnClickListener(onVideoPlayListener);

        PicassoUtil.loadImage(this,videoCoverView, data.videoCover, R.mipmap.ic_default_cover);

        //初始化选项
        int optionSize=data.choices.length;
        // The layout has four fixed slots; slots at or beyond choices.length are GONE, so two
        // choices show slots 0 and 1 and hide 2 and 3, and choices past the fourth are never
        // shown.
        for(int i=0;i<4;i++){
            optionBoards[i].setTag(i);
            optionBoards[i].setOnClickListener(onOptionClickListener);
            if(i<optionSize){
                optionBoards[i].setVisibility(View.VISIBLE);
                optionViews[i].setVisibility(View.VISIBLE);
                PicassoUtil.loadImage(this,optionViews[i],data.choices[i],R.mipmap.ic_default_cover);
            }else {
                optionBoards[i].setVisibility(View.GONE);
                optionViews[i].setVisibility(View.GONE);
            }
        }

        //loadfail 时显示第一个图片
        try{
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.raw.robot_head);
            robotHead.setImageDrawable(gifDrawable);
        }catch (Exception e){
            robotHead.setImageResource(R.mipmap.video_choice_head);
        }
        // The video is prepared here but stays hidden until the cover or play button is tapped.
        initVideo(data.video,false);
        videoContainer.setVisibility(View.GONE);

        //提问
        handler.post(new Runnable() {
            @Override
            public void run() {
                playQuestionAudio(null);
            }
        });
    }

    /**
     * Reverse of onVideoPlayListener: pauses study and hides the video container again.
     */
    public void closeVideo(){
        pauseStudy();
        videoContainer.setVisibility(View.GONE);
    }

    public void onClickEnglish(){
        playQuestionAudio("english");
    }

    public void onClickChinese(){
        playQuestionAudio("chinese");
    }

    /**
     * 朗读题目内容
     * */
    private void playQuestionAudio(String audioType){
        if(!isAvaliable)return;
        // A null audioType means the step's default type; if reading it throws, for example
        // because sound is missing, nothing plays.
        if (audioType==null){
            try {
                audioType = data.sound.soundType;
            }catch (Exception e){
                return;
            }
            if(audioType==null)return;
        }
        String audioFilePath=null;
        // Both buttons are reset first and only the language being read gets the playing icon;
        // "mix" highlights neither, and an unknown type stops the current sound and plays nothing.
        chineseBtn.setImageResource(R.mipmap.btn_chinese);
        englishBtn.setImageResource(R.mipmap.btn_english);
        stopAudio();
        if(audioType.equals("mix")){
            audioFilePath=data.sound.mix;
        }else if (audioType.equals("chinese")){
            audioFilePath=data.sound.chinese;
            chineseBtn.setImageResource(R.mipmap.ic_playing);

        }else if (audioType.equals("english")){
            englishBtn.setImageResource(R.mipmap.ic_playing);
            audioFilePath=data.sound.english;
        }
        // A missing or empty path for the chosen type plays nothing.
        if(!Strings.isNullOrEmpty(audioFilePath)){
            this.audioPlayer = MediaPlayerUtil.create(this, 0, audioFilePath, false, this);
            if(this.audioPlayer!=null){
                this.audioPlayer.start();
            }else {
                stopAudio();
            }
        }
    }

    /**
     * 播放内置音频
     * */
    private void playLocalAudio(int audioRes){
        // Plays the built-in right or wrong sound and cuts off any question reading still playing.
        if(!isAvaliable)return;
        stopAudio();
        this.audioPlayer = MediaPlayerUtil.create(this, audioRes, null, false, this);
        if(this.audioPlayer!=null){
            this.audioPlayer.start();
        }else {
            stopAudio();
        }
    }


    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int audioRes, String audioUrl, boolean isStop, boolean isError) {
        // Every end, stop or error report resets both language buttons; the reset is posted
        // through handler rather than done inside the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                chineseBtn.setImageResource(R.mipmap.btn_chinese);
                englishBtn.setImageResource(R.mipmap.btn_english);
            }
        });
    }

    /**
     * Starts the screen for a result with request code 201 and no transition animation.
     */
    public static void runActivity(Activity activity, CustomStep step, boolean isReView){
        Intent intent=new Intent(activity,VideoChoiceActivity.class);
        intent.putExtra("data",GsonUtil.toJson(step));
        intent.putExtra("tag",isReView);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(0,0);
    }

    /**
     * 显示答题结果
     * */
    private void showJudgeRobot(boolean right){
        // The robot slides up over 700 ms, and only when that ends does it slide back down over
        // another 700 ms.
        judgeRobot.setImageResource(right?R.mipmap.robot_right:R.mipmap.robot_wrong);
        judgeRobot.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer animationComposer=YoYo.with(Techniques.SlideInUp).duration(700).repeat(0);
        animationComposer.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                //滑出动画
                YoYo.AnimationComposer animationComposer= YoYo.with(Techniques.SlideOutDown).duration(700).repeat(0);
                animationComposer.onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                });
                animationComposer.playOn(judgeRobot);
            }
        });
        animationComposer.playOn(judgeRobot);
    }


    @Override
    public void onAskCallback(boolean isConfirm) {
        // Confirming ends the step as done with ACTION_STOP; declining resumes study.
        if(isConfirm){
            gotoNextStep(CustomStudyStatus.STATUS_DONE,ACTION_STOP, buildStudyStatusData(false));
        }else {
            continueStudy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sound is stopped and the flag cleared together, so requests made while paused are
        // ignored until onResume.
        stopAudio();
        isAvaliable=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAvaliable=true;
    }

    private void stopAudio(){
        // Stops and releases the player and clears the field so later calls see null; any
        // exception thrown here is ignored.
        try{
            if(this.audioPlayer!=null){
                this.audioPlayer.stop();
                this.audioPlayer.release();
                this.audioPlayer=null;
            }
        }catch (Exception ex){
        }
    }
}
