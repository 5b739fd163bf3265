/*
 * Hosts a web-page quiz game for one course step and bridges it to native audio, progress and
 * server sync. The page calls `postMessage` on the object registered as `AppModel`, which
 * dispatches on an "action" field. Native code answers by loading `javascript:window.platform.*`
 * URLs into the same WebView. `currentIndex`, `status` (with `wrongTimeList` and the parked
 * `tempTimeList`) and the single `audioPlayer` are shared by the bridge, the UI-thread runnables
 * and the lifecycle methods. `initView` needs `gameList`, `status` and `url` already set by
 * `initLocalParams`, and every play method does nothing unless the activity is between `onResume`
 * and `onPause`.
 */
package cn.obvevo.aicourse.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataGame;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyGameStatus;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;

import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * Pull-to-refresh reloads the page, and media completion reports back to the page through
 * `onMediaPlayCallback`.
 */
public class CustomGameActivity extends BaseCustomActivity implements SwipeRefreshLayout.OnRefreshListener,MediaPlayerUtil.IMediaPlayCallback {

    public WebView webView;
    public View loadingLayout;
    public GifImageView loadingGif;
    public ImageView englishBtn;
    public ImageView chineseBtn;
    public View nextStepBtn;
    public TextView pageNumberView;

    /**当前试题序号*/
    public int currentIndex = 0;
    /**
     * Parsed from `currentStep.data`, one entry per question, indexed by `currentIndex`.
     */
    public List<StepDataGame> gameList;
    public String url;
    /**
     * True only between `onResume` and `onPause`, and each play method returns early while it is
     * false, so no sound starts while the activity is not in the foreground.
     */
    public boolean isAvaliable = false;
    /**
     * When true and a saved `gameIndex` lies strictly inside the game list, `initView` resumes at
     * that question instead of the first.
     */
    public boolean isContinue = false;
    public StudyGameStatus status;

    /**
     * Cumulative count of "right" sounds requested by the page; it selects which praise clip
     * `checkRightTime` plays.
     */
    public int rightTime = 0;
    /**
     * Wrong answers on the current question only; `nextStep` sets it back to 0.
     */
    public int soundWrongTime = 0;
    /**
     * Passed to the page as the `showRes` query parameter.
     */
    public int showResult = 0;

    /**
     * Serializes the step and the three flags under the extra keys that `initLocalParams` reads
     * back, then starts for result with request code 201 and no transition animation.
     */
    public static void runActivity(AiBaseActivity context, CustomStep step,boolean isContinue,boolean showStar,int showResult) {
        Intent intent = new Intent(context, CustomGameActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        intent.putExtra("flag",isContinue);
        intent.putExtra("tag",showStar);
        intent.putExtra("sub",showResult);
        context.startActivityForResult(intent,201);
        context.overridePendingTransition(0,0);
    }

    @Override
    public String buildStudyStatusData(boolean isForce) {
        if (status == null) {
            return null;
        }
        // Without both lists there is nothing to compare, so the status is written as it is.
        if (gameList==null || status.wrongTimeList==null) {
            return GsonUtil.toJson(status);
        }
        if (status.wrongTimeList.size() == gameList.size()) {
            status.gameIndex = 0;
            status.tempTimeList = null;
            return GsonUtil.toJson(status);
        }
        status.tempTimeList =  status.wrongTimeList;
        status.wrongTimeList = null;
        status.gameIndex = currentIndex;
        return GsonUtil.toJson(status);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_game;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);

        // Keys match those written by `runActivity`; missing extras fall back to 0, true and
        // false.
        showResult = intent.getIntExtra("sub",0);
        showStar = intent.getBooleanExtra("tag",true);

        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"),CustomStep.class);
        isContinue = intent.getBooleanExtra("flag",false);
        // `currentStep.data` is a JSON array of games, and the same raw string is later handed to
        // the page on "askData".
        gameList =  GsonUtil.fromJson(currentStep.data,new TypeToken<List<StepDataGame>>(){}.getType());

        // Restores saved progress if the step carries any, else starts fresh; `wrongTimeList` is
        // made non-null so `nextStep` can append to it.
        if (currentStep.status!=null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyGameStatus.class);
        }
        if (status == null) {
            status = new StudyGameStatus();
        }
        if (status.wrongTimeList == null) {
            status.wrongTimeList = Lists.newArrayList();
        }

        // Debug builds use the test page and release builds the production page. The `%d`
        // placeholders need integral values for the user id, course, section and step ids and
        // `showResult`.
        url = String.format((AiCourseContext.getInstance().isDebug() ? "http://f.course.example/t/game/index.html" :"http://f.course.example/s/game/index.html") + "?ct=3&ggId=%d&courseId=%d&sectionId=%d&stepId=%d&showRes=%d",
                AiCourseContext.getInstance().getUserId(),currentStep.courseId,currentStep.sectionId,currentStep.stepId,showResult);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        super.initView();
        createLoadingView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许页面加载JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //是否使用内置缩放机制
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBlockNetworkImage(false);
        //是否支持缩放
        webSettings.setSupportZoom(false);
        //支持viewport
        webSettings.setUseWideViewPort(true);

        //设置页面自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes this activity to page scripts as `window.AppModel`; only `@JavascriptInterface`
        // methods are callable, and they run on the WebView's bridge thread, not the UI thread.
        webView.addJavascriptInterface(this, "AppModel");
        webView.setWebChromeClient(new WebChromeClient());
        // http and https links are reported as handled, so the WebView does not navigate to them;
        // other schemes load in the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url.startsWith("http");
            }
        });
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        //判断是否续完
        if (!isContinue || status.gameIndex <= 0 || status.gameIndex >= gameList.size()) {
            webView.loadUrl(url);
        }
        else {
            // Resuming restores the question index and moves the parked counts back into
            // `wrongTimeList`, reversing `buildStudyStatusData`. A `gameIndex` of 0 or at least
            // the game count means there is nothing to resume. Both branches load the same page,
            // which learns the start index through "askData".
            currentIndex = status.gameIndex;
            status.wrongTimeList = status.tempTimeList;
            webView.loadUrl(url);
        }

        // A step already marked done lets the user skip ahead at once.
        if (currentStep.status!=null && currentStep.status.status == CustomStudyStatus.STATUS_DONE) {
            nextStepBtn.setVisibility(View.VISIBLE);
        }

        // If the loading overlay is still up after 3 s (no `nextStep` has run yet), the next-step
        // button is shown so the user is not stuck.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    nextStepBtn.setVisibility(View.VISIBLE);
                }
            }
        }, 3*1000);
    }

    /**
     * Plays the raw GIF resource on the overlay; if decoding fails, the overlay is hidden
     * entirely.
     */
    private void createLoadingView() {
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.raw.game_loading);
            gifDrawable.start();
            loadingGif.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void onClickChinese() {
        playQuestionAudio("chinese");
    }

    public void onClickEnglish() {
        playQuestionAudio("english");
    }

    /**
     * Shows a 1-based "n/total" label and is skipped once the index passes the last question, so
     * it never reads like 6/5.
     */
    private void changePageNumber() {
        if (currentIndex < gameList.size()) {
            pageNumberView.setText(String.format("%d/%d", currentIndex + 1, gameList.size()));
        }
    }

    /**
     * Called from the bridge thread after the page has set `currentIndex` to the next question. A
     * negative `wrongTime` records nothing. At index 0 it only plays the first question's audio.
     * Otherwise it shows stars for the question just finished (e.g. wrongTime 1 gives 2 of 3),
     * then either opens the done dialog past the last question or plays the next question's audio.
     */
    private void nextStep(final int wrongTime) {
        if (wrongTime>=0) {
            status.wrongTimeList.add(wrongTime);
        }
        soundWrongTime = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                changePageNumber();
                if (currentIndex == 0) {
                    playQuestionAudio(null);
                }
                else {
                    showStar(3, calcStarCount(wrongTime), new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            if (currentIndex >= gameList.size()) {
                                showStudyDoneDialog();
                            } else {
                                playQuestionAudio(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Praise is delayed 1 s so the "right" chime started in `postMessage` is heard first; the
     * later `playLocalAudio` stops it through `stopAudio`. 2 correct plays "perfect", 3 or more
     * plays "amazing".
     */
    private void checkRightTime() {
        if (rightTime == 2) {
            //答对2次
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.perfect);
                }
            },1000);
        }
        else if (rightTime > 2) {
            //答对3次及以上
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.amazing);
                }
            },1000);
        }
    }

    /**
     * Fires on the second and every later wrong answer to the same question.
     */
    private void checkWrongTime() {
        if (soundWrongTime >= 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.youcandoit);
                }
            },1000);
        }
    }

    public MediaPlayer audioPlayer;

    /**播放问题配音*/
    private void playQuestionAudio(final String soundType) {
        if (!isAvaliable) {
            return;
        }
        String type = soundType;
        if (type==null) {
            try {
                type = gameList.get(currentIndex).sound.soundType;
            }catch (Exception e) {}
        }

        if (type == null) {
            return;
        }
        if (currentIndex>=gameList.size()) {
            return;
        }
        if (gameList.get(currentIndex).sound == null) {
            return;
        }

        String url = null;
        chineseBtn.setImageResource(R.mipmap.btn_chinese);
        englishBtn.setImageResource(R.mipmap.btn_english);
        stopAudio();
        if (type.equals("mix")) {
            url = gameList.get(currentIndex).sound.mix;
        }else if (type.equals("chinese")) {
            url = gameList.get(currentIndex).sound.chinese;
            chineseBtn.setImageResource(R.mipmap.ic_playing);
        }
        else if (type.equals("english")) {
            englishBtn.setImageResource(R.mipmap.ic_playing);
            url = gameList.get(currentIndex).sound.english;
        }
        if (!Strings.isNullOrEmpty(url)) {
            audioPlayer = MediaPlayerUtil.create(this,0,url,false,this);
            if (audioPlayer!=null) {
                audioPlayer.start();
            }
            else {
                stopAudio();
                chineseBtn.setImageResource(R.mipmap.btn_chinese);
                englishBtn.setImageResource(R.mipmap.btn_english);
                webView.loadUrl("javascript:window.platform.voicePlayEnd('"+escapeJs(this.url)+"')");
            }
        }

    }

    /**
     * Plays a URL supplied by the page; if the player cannot be created, the page is still told
     * playback ended so it does not wait.
     */
    private void playRemoteAudio(String remoteUrl) {
        if (!isAvaliable) {
            return;
        }
        stopAudio();
        audioPlayer = MediaPlayerUtil.create(this,0,remoteUrl,false,this);
        if (audioPlayer!=null) {
            audioPlayer.start();
        }
        else {
            stopAudio();
            chineseBtn.setImageResource(R.mipmap.btn_chinese);
            englishBtn.setImageResource(R.mipmap.btn_english);
            webView.loadUrl("javascript:window.platform.voicePlayEnd('"+escapeJs(remoteUrl)+"')");
        }
    }

    /**
     * Plays a raw resource by id with no URL; failures are only logged, and the page is not
     * notified.
     */
    private void playLocalAudio(int audioId) {
        if (!isAvaliable) {
            return;
        }
        stopAudio();
        try {
            audioPlayer = MediaPlayerUtil.create(this,audioId,null,false,this);
            if (audioPlayer!=null) {
                audioPlayer.start();
            }
            else {
                stopAudio();
            }
        }catch (Exception e) {
            Log.e("GAME","playAudioError",e);
        }
    }

    /**
     * Stop, reset and release, then drop the reference so that only one player is ever held.
     * Exceptions from a player in an unsuitable state are ignored.
     */
    private void stopAudio() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
            }
        }catch (Exception e){}
    }

    /**
     * `currentIndex` has already been advanced by `postMessage`, so `gameSeq` carries the new
     * index. The POST is fire-and-forget, with no result handling.
     */
    private void syncAnswer(final int wrongTime, final String theme, final String answer) {
        final ParamsBuilder param = ParamsBuilder.build("answer",answer)
                .add("wrongTime",wrongTime)
                .add("themeType",theme)
                .add("stepId", currentStep.stepId)
                .add("gameSeq", currentIndex);

        handler.post(new Runnable() {
            @Override
            public void run() {
                AiHttpHelper.asyncPost(AiRequestType.CUSTOM_ANSWER_SYNC, null,param, null);
            }
        });
    }

    /**转义后放入JS单引号字符串*/
    static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("%", "\\x25");
    }

    @JavascriptInterface
    public void postMessage(String data) {
        Map<String,Object> msgData = GsonUtil.toMap(data,Object.class);
        String action = (String)msgData.get("action");
        if ("playVoice".equals(action)) {
            String mp3Name = (String)msgData.get("data");
            int resId = 0;
            if (mp3Name.equals("right")) {
                resId = R.raw.right;
                rightTime++;
                // Type 4 questions answer with "nice thinking" instead of the count-based praise.
                if (gameList.get(currentIndex).type == 4) {
                    //此类题型答对回复是 Nice thinking
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playLocalAudio(R.raw.nicethinking);
                        }
                    }, 1000);
                }
                else {
                    //其他答对语音回复
                    checkRightTime();
                }
            }
            else if (mp3Name.equals("wrong")) {
                resId = R.raw.wrong;
                soundWrongTime ++;
                checkWrongTime();
            }
            // The chime plays immediately; any praise follows after its 1 s delay.
            playLocalAudio(resId);
        }
        else if ("stopVoice".equals(action)) {
            stopAudio();
        }
        else if ("askData".equals(action)) {  //获取练习试题
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the whole game JSON and `currentIndex - 1`: -1 on a fresh start,
                    // `gameIndex - 1` on resume.
                    webView.loadUrl("javascript:window.platform.insertDataWithIndex('"+escapeJs(currentStep.data)+"',"+(currentIndex-1)+")");
                }
            });
        }
        else if("playSound".equals(action)) {
            final String soundUrl = (String)msgData.get("data");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playRemoteAudio(soundUrl);
                }
            });
        }
        else if ("syncSound".equals(action)) {
            String dataStr = (String)msgData.get("data");
            // Replaces the current question's sound set, then plays its default type.
            final StepDataGame.ChoiceSound sound = GsonUtil.fromJson(dataStr, StepDataGame.ChoiceSound.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameList.get(currentIndex).sound = sound;
                    playQuestionAudio(null);
                }
            });
        }
        else if ("syncAnswer".equals(action)) {
            //同步答案
            String answer = (String)msgData.get("data");
            String theme  = String.valueOf(msgData.get("theme"));
            // "index" is the question to show next and "lastWrongTime" is the count for the one
            // just finished. Example: index 3 and lastWrongTime 0 set `currentIndex` to 3 and
            // award 3 stars.
            int nextIndex = (int) (double)msgData.get("index");
            currentIndex = nextIndex;
            int wrongTime = (int) (double)msgData.get("lastWrongTime");

            syncAnswer(wrongTime,theme,answer);
            nextStep(wrongTime);
        }
        else if ("nextStep".equals(action)) {
            //通知进入下一个试题 不需要提交答案
            int nextIndex = (int) (double)msgData.get("index");
            // Same advance as "syncAnswer" but without a server post.
            currentIndex = nextIndex;
            int wrongTime = (int) (double)msgData.get("lastWrongTime");
            nextStep(wrongTime);
        }
    }

    public void reload() {
        webView.reload();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //恢复实例状态时关闭当前页面
        int flag = savedInstanceState.getInt("flag");
        if (flag == 9999) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("flag", 9999);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isAvaliable = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAudio();
        this.isAvaliable = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any player still held; `onPause` normally has already cleared it through
        // `stopAudio`.
        if (audioPlayer!=null) {
            audioPlayer.release();
        }
    }

    public void clickNextStep() {
        // Marks the step done and continues with the current progress, whether or not all
        // questions were answered.
        gotoNextStep(CustomStudyStatus.STATUS_DONE,ACTION_CONTINUE,buildStudyStatusData(true));
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Mapping: below 0 gives -1 (no result), 0 gives 3, 1 gives 2, 2 or more gives 1.
     */
    public static int calcStarCount(int wrongTime) {
        if (wrongTime < 0) {
            return -1;
        }
        if (wrongTime==0) {
            return 3;
        }
        if (wrongTime==1) {
            return 2;
        }
        return 1;
    }

    /**
     * 音频的回调
     */
    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, final String remoteUrl, boolean complete, boolean error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                chineseBtn.setImageResource(R.mipmap.btn_chinese);
                englishBtn.setImageResource(R.mipmap.btn_english);
                webView.loadUrl("javascript:window.platform.voicePlayEnd('"+escapeJs(remoteUrl)+"')");
            }
        });
    }
}
