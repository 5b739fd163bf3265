/*
 * Overlays a video player and turns touches into player control. Every touch goes to a
 * GestureDetector whose listener saves the current volume and window brightness when a press
 * starts. On the first scroll of that press it picks one mode: a mainly horizontal drag seeks, a
 * vertical drag on the right half changes volume, and one on the left half changes brightness.
 * Volume and brightness apply at once. A seek only records a pending position and shows the target
 * time, and onTouchEvent performs it on release or cancel and hides both indicators. A double tap
 * toggles play and pause, and a single tap goes to the tap listener, so a player must be bound
 * before tapping or seeking.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvezo.app.view.VideoViewShell;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.util.VideoUtils;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.utils.ScreenUtils;
import com.melrolix.wdbbw.kidsplace.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class ScreenGestureController extends RelativeLayout {
    public GestureDetector gestureDetector;
    public AudioManager audioManager;
    /**
     * Null until bindPlayer or bindPlayerWithTapListener runs, yet the double tap and seek paths
     * call it without a null check.
     */
    public VideoViewShell videoView;

    /** 调节音量、亮度时出现的图标、进度条 */
    public PlayerCenterView centerView;

    /** 按下时的音量 */
    public int savedVolume;
    /** 按下时的亮度 */
    public float savedBrightness;
    /** 手势seek滑动的位置 */
    public int seekPosition;
    /** 是否有待执行的seek */
    public boolean seeking;
    /**
     * Stays null if inflation in initView fails, which is why adjustSeek and onTouchEvent check it
     * before use.
     */
    public LinearLayout seekLayout;
    /** 是否允许手势进行seek、音量、亮度调节 */
    public boolean gestureEnabled = true;

    public ScreenGestureController(@NonNull Context context) {
        super(context);
        initView();
    }

    public ScreenGestureController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScreenGestureController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The seek layout needs the context to be an Activity. Any failure there is caught and only
     * skips that indicator, while the center view, audio manager and detector are still set up.
     * The center view is added last, so it draws above the seek layout.
     */
    public final void initView() {
        try {
            Activity activity = (Activity) getContext();
            LayoutInflater inflater = activity.getLayoutInflater();
            seekLayout = (LinearLayout) inflater.inflate(R.layout.layout_baby_video_gesture, null);
            RelativeLayout.LayoutParams seekLayoutLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            seekLayoutLP.addRule(CENTER_IN_PARENT);
            addView(seekLayout, seekLayoutLP);
            seekLayout.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        centerView = new PlayerCenterView(getContext());
        centerView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerView, lp);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        setClickable(true);
        setFocusable(true);
        // The listener's return value decides dispatch: when the detector reports the event
        // handled, this view's onTouchEvent is not called for it.
        setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Flags for the current press. onDown resets them, and at most one mode flag is set by the
         * first scroll.
         */
        public boolean firstScroll;
        public boolean seekingScroll;
        public boolean volumeScroll;
        public boolean brightnessScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            boolean isEdge = VideoUtils.isEdgeTouch(getContext(), e);
            Log.d("GesturePlayerController", "onDown " + "是否边缘：" + isEdge);
            if (gestureEnabled && !isEdge) {
                // Base values for the whole drag. Later scroll offsets are measured from the press
                // point, so they are added to these snapshots rather than to the live values.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Activity activity = (Activity) getContext();
                savedBrightness = activity.getWindow().getAttributes().screenBrightness;
                firstScroll = true;
                //每次按下时重置滚动类型，具体是seek、亮度还是音量在第一次scroll中判定
                seekingScroll = false;
                brightnessScroll = false;
                volumeScroll = false;
                // Claiming the down event lets the detector go on to report scrolls and taps for
                // this press. For a disabled or edge press it falls back to the default.
                return true;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Tracking runs only while a comic entity is playing and is sent before the toggle, so
            // type "2" means it was playing and will pause, and "1" means it will play.
            if (ComicPlayerActivity.playingEntity != null) {
                Map<String, String> params = new HashMap<>();
                params.put("name", ComicPlayerActivity.playingEntity.getVTitle());
                params.put("id", ComicPlayerActivity.playingEntity.getVId());
                if (videoView.IsPlaying()) {
                    params.put("type","2");
                } else {
                    params.put("type","1");
                }
                TrackUtils.trackElementClick("双击屏幕播放暂停按钮", "p_dm_play_detail", "e_dm_play_detail_playbutton", TrackUtils.buildProperties(params));
            }

            if (videoView.IsPlaying()) {
                videoView.pause();
            } else {
                videoView.play();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("GesturePlayerController","onSingleTapConfirmed");
            // Set only through bindPlayerWithTapListener, otherwise the tap is consumed with no
            // effect.
            if (tapListener != null) {
                tapListener.onSingleTap();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d("GesturePlayerController", "onScroll " + "e1.getRawX=" + e1.getRawX() + " e2.getRawX=" + e2.getRawX() + "  distanceX=" + distanceX + " distanceY=" + distanceY);
            //手势被禁用或从边缘开始时交给默认处理
            if (!gestureEnabled || VideoUtils.isEdgeTouch(getContext(), e1)) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (firstScroll) {
                // Decided once per press from the first step's deltas, with a tie going to seek.
                // For example, distanceX 5 and distanceY -5 select seek.
                seekingScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                //上下滑动：右半屏调节音量，左半屏调节亮度
                if (!seekingScroll) {
                    // The touch's view-relative x is compared against half the screen width.
                    if (e2.getX() > ScreenUtils.getScreenWidth(getContext()) / 2) {
                        volumeScroll = true;
                    } else {
                        brightnessScroll = true;
                    }
                }
                firstScroll = false;// 第一次scroll执行完成，修改标志
            }

            // Offsets are the total displacement from the press point (start minus current).
            // Dragging right gives a negative dataX, and dragging up gives a positive dataY.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float newX = e2.getX(), newY = e2.getY();
            float dataX = mOldX - newX;
            float dataY = mOldY - newY;
            if (seekingScroll) {
                ScreenGestureController.this.adjustSeek(dataX);
            } else if (brightnessScroll) {
                ScreenGestureController.this.adjustBrightness(dataY);
            } else if (volumeScroll) {
                ScreenGestureController.this.adjustVolume(dataY);
            }
            return true;
        }
    }

    /**
     * 调节seek
     *
     * @param dataX x差值
     */
    public void adjustSeek(float dataX) {
        int screenWidth = getMeasuredWidth();
        int duration = (int) videoView.getDuration();//单位毫秒
        int mCurrentPosition = (int) videoView.getCurrentPosition();//单位毫秒
        float dateSeek = -dataX / screenWidth * 120000;//根据移动距离计算seek(向左为负)
        int seekTo = (int) (mCurrentPosition + dateSeek);//seek到的位置，单位毫秒
        if (seekTo > duration) {
            seekTo = duration;
        }
        if (seekTo < 0) {
            seekTo = 0;
        }
        seekPosition = seekTo;
        seeking = true;
        if(seekLayout != null){
            seekLayout.setVisibility(VISIBLE);
            TextView tv_time = seekLayout.findViewById(R.id.tv_time);
            String times = VideoUtils.formatTime(seekPosition) + "/" + VideoUtils.formatTime(videoView.getDuration());
            tv_time.setText(times);
        }
        Log.d("GesturePlayerController", "快进快退：" + seekTo);
    }

    /**
     * 调节音量
     *
     * @param dataY y坐标差值
     */
    public void adjustVolume(float dataY) {
        centerView.setVisibility(View.VISIBLE);
        centerView.setIconImage("volume");
        centerView.setTitle("音量");
        //最大音量
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //加减对应减少或增加(精度是16)
        int height = getMeasuredHeight();
        float data = dataY * 2 / height;
        data = data * maxVolume;
        float v = savedVolume + data;
        if (v > maxVolume) {
            v = maxVolume;
        }
        if (v < 0) {
            v = 0;
        }
        int progress = (int) (16f * (v / maxVolume));
        Log.d("GesturePlayerController", "音量调节:" + progress + " " + maxVolume + " " + v);
        centerView.setCurrentProgress(progress);
        // Flags 0 changes the music stream volume without requesting the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) v, 0);
    }

    /**
     * 调节亮度
     *
     * @param dataY y坐标差值
     */
    public void adjustBrightness(float dataY) {
        centerView.setVisibility(View.VISIBLE);
        centerView.setIconImage("brightness");
        centerView.setTitle("亮度");
        int height = getMeasuredHeight();
        float max = 1;
        // BRIGHTNESS_OVERRIDE_NONE means the window has no brightness override. The drag then
        // starts from the midpoint, and savedBrightness keeps 0.5 until the next press.
        if (savedBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            savedBrightness = 0.5f;
        }

        float data = dataY * 2 / height;
        data = savedBrightness + max * data;
        if (data < 0) {
            data = 0;
        }
        if (data > 1) {
            data = 1;
        }
        int progress = (int) (16 * (data));
        Log.d("GesturePlayerController", "亮度调节:" + progress + " " + data);
        centerView.setCurrentProgress(progress);
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = data;
        window.setAttributes(attributes);
    }

    public SingleTapListener tapListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel is treated like a release, so an interrupted gesture still hides the indicators
        // and applies any pending seek.
        boolean up = (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL);
        // Feeds the event to the detector again. The cleanup runs only when the detector leaves
        // this up or cancel unhandled.
        if (!gestureDetector.onTouchEvent(event) && up) {
            Log.d("GesturePlayerController", "手势：seek到制定位置");
            if (centerView.getVisibility() == View.VISIBLE) {
                centerView.setVisibility(View.GONE);
            }
            if (seekLayout != null && seekLayout.getVisibility() == View.VISIBLE) {
                seekLayout.setVisibility(View.GONE);
            }
            if (seeking) {
                videoView.seekTo(seekPosition);
                // Clearing the flag ensures the stored position is applied once, and a later
                // release without a seek drag does nothing.
                seeking = false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    /**
     * Stores only the player. A tap listener set earlier is kept.
     */
    public void bindPlayer(VideoViewShell bestvVideoView, PlayerCallback playerCallback) {
        videoView = bestvVideoView;
    }

    public void bindPlayerWithTapListener(VideoViewShell bestvVideoView, PlayerCallback playerCallback, SingleTapListener tapListener) {
        videoView = bestvVideoView;
        this.tapListener = tapListener;
    }

    public interface SingleTapListener {
        void onSingleTap();
    }

    public interface PlayerCallback {
    }
}
