/*
 * Runs a video control bar inside a given parent view. It wires up the time labels, a draggable
 * progress point, the foreground and buffer bars, and the play and back buttons. Dragging the
 * point moves it by layout margin and turns its position into a fraction of the background bar's
 * width. It then updates the labels through setPlayProgress and passes that fraction to the
 * SeekBarMoveListener. Both positioning paths scale by mVideoDuration, so setVideoDuration should
 * run before progress is set; with a zero duration the point stays at the left edge.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;

import java.util.Locale;

public class VideoControlBarImpl {

    public final View mParentView;
    public TextView mTvCurrentTime;
    public ImageView mIvProgressbarPoint;
    public ImageView mIvProgressbarFg;
    public ImageView mIvProgressbarBuffer;
    public TextView mTvTotalTime;
    public ImageView mIvPlayIcon;
    public int mVideoDuration;
    public SeekBarMoveListener mSeekBarMoveListener;
    public ImageView mIvProgressbarBg;
    /**
     * The touch x inside the point at ACTION_DOWN; each move subtracts it so the point keeps the
     * finger's offset instead of jumping its left edge to the finger.
     */
    public float mProgressPointX = 0;
    public Runnable mPlayCallback;

    public VideoControlBarImpl(View parent) {
        mParentView = parent;
        init();
    }

    private void init() {
        mTvCurrentTime = mParentView.findViewById(R.id.tv_current_time);
        mTvTotalTime = mParentView.findViewById(R.id.tv_total_time);

        mIvProgressbarPoint = mParentView.findViewById(R.id.iv_progressbar_point);
        mIvProgressbarFg = mParentView.findViewById(R.id.iv_progressbar_fg);
        mIvProgressbarBg = mParentView.findViewById(R.id.iv_progressbar_bg);
        mIvProgressbarBuffer = mParentView.findViewById(R.id.iv_progressbar_buffer);

        // The back press is handled by the game activity, and the click is tracked afterwards.
        mParentView.findViewById(R.id.iv_play_back).setOnClickListener((View.OnClickListener)(View view) -> {
                GameActivity.getActivity().videoBackEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
       mIvPlayIcon  = mParentView.findViewById(R.id.iv_play_icon);
        mIvPlayIcon.setOnClickListener((View.OnClickListener)(View v) -> {
                // The click is tracked even when no play callback has been set.
                if(mPlayCallback==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mPlayCallback.run();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
       // Only down, move and up return true; any other action, such as a cancel, returns false and
       // does not call onEnd.
       mIvProgressbarPoint.setOnTouchListener((v, event) -> {
           boolean rst = true;
           switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                   mProgressPointX = event.getX();
                    if (mSeekBarMoveListener != null) {
                        mSeekBarMoveListener.onStart();
                   }
                   break;
                case MotionEvent.ACTION_MOVE:
                   seekToPos(event.getX());
                    break;
                case MotionEvent.ACTION_UP:
                   if (mSeekBarMoveListener != null) {
                        mSeekBarMoveListener.onEnd();
                    }
                   break;
               default:
                  rst = false;
               break;
          }
           return rst;
       });
    }

    private void seekToPos(float eventX) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvProgressbarPoint.getLayoutParams();

       // The event x is relative to the point view, so adding getX gives the new left in the
       // parent; e.g. a point at 100 px, a press at 10 and a move to 25 gives 115.
       float moveX = mIvProgressbarPoint.getX() + eventX- mProgressPointX;
        if (moveX < 0) {
            moveX = 0;
        }
        // Skips a move that would not change the integer margin, which avoids a re-layout and a
        // repeated progress callback.
        if(layoutParams.leftMargin==(int)moveX){
            return;
        }
        layoutParams.leftMargin = (int) moveX;
        mIvProgressbarPoint.setLayoutParams(layoutParams);

        float progress = moveX / mIvProgressbarBg.getWidth();
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        // E.g. 150 px on a 300 px bar with a 200 s video gives 0.5, then 100 s and "01:40";
        // setPlayProgress then resets the margin to a whole-second position.
        setPlayProgress((int) (progress * mVideoDuration));
        if (mSeekBarMoveListener == null) return;
        mSeekBarMoveListener.onProgressChange(progress);


    }

    /**
     * Sets the buffer bar's width from a percent of the background width, multiplying before
     * dividing; e.g. 40 on a 300 px bar gives 120 px.
     */
    public void setBufferPercent(int percent) {
        FrameLayout.LayoutParams bufferLayoutParams = (FrameLayout.LayoutParams) mIvProgressbarBuffer.getLayoutParams();
        bufferLayoutParams.width = mIvProgressbarBg.getWidth() * percent / 100;
        mIvProgressbarBuffer.setLayoutParams(bufferLayoutParams);
    }

    public void setOnPlayCallback(Runnable run) {
        mPlayCallback = run;
    }

    public void setOnSeekBarMoveListener(SeekBarMoveListener listener) {
        mSeekBarMoveListener = listener;
    }

    public void setPlayIconState(boolean isPlaying) {
        // Shows the pause image while playing and the play image otherwise.
        mIvPlayIcon.setImageResource(isPlaying ? R.drawable.video_pause : R.drawable.video_play);
    }

    public void setPlayProgress(int second) {
        int min1 = second / 60;
        int sec = second % 60; //剩余秒数

        // Minutes are not folded into hours, so 3725 s shows "62:05".
        String curTime = String.format(Locale.CHINESE, "%02d:%02d", min1, sec);
        mTvCurrentTime.setText(curTime);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvProgressbarPoint.getLayoutParams();
        // A negative value changes only the label and leaves the bar unchanged.
        if (second >= 0) {
            if(mVideoDuration==0){
                layoutParams.leftMargin = 0;
            }else{
                // E.g. 100 s of 200 on a 300 px bar puts the point's left edge at 150 px.
                layoutParams.leftMargin = mIvProgressbarBg.getWidth() * second / mVideoDuration;
            }
            mIvProgressbarPoint.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams fgLayoutParams = (FrameLayout.LayoutParams) mIvProgressbarFg.getLayoutParams();
            // The filled part ends at the point's horizontal center.
            fgLayoutParams.width = layoutParams.leftMargin + mIvProgressbarPoint.getWidth() / 2;
            mIvProgressbarFg.setLayoutParams(fgLayoutParams);
        }

    }

    /**
     * onStart fires on touch down, onProgressChange with a 0 to 1 fraction on each move that
     * shifts the point, and onEnd on touch up.
     */
    public interface SeekBarMoveListener {
        void onStart();

        void onProgressChange(float progressRate);

        void onEnd();
    }

    /**
     * Takes the duration in seconds and formats the total label the same way as the current time.
     */
    public void setVideoDuration(int duration) {
        mVideoDuration = duration;

        int min = mVideoDuration / 60;
        int sec = mVideoDuration % 60;
        String totalTime = String.format(Locale.CHINESE, "%02d:%02d", min, sec);
        mTvTotalTime.setText(totalTime);
    }
}
