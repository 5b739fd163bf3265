/*
 * Text view that runs a CountDownTimerUtils timer and passes its ticks and finish to an
 * OnFinishListener, without setting any text itself. Starting a new countdown cancels the current
 * one first, and detaching the view from its window stops the timer.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.details.utils.CountDownTimerUtils;

public class CountDownTextView extends AppCompatTextView {

    /**
     * Timer of the latest startCountDown call; null until the first start.
     */
    public  CountDownTimerUtils countDownTimer;
    public  OnFinishListener onFinishListener;


    public void setOnFinishListener(OnFinishListener onFinishListener){
        this.onFinishListener = onFinishListener;
    }

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("CountDown","onDetachedFromWindow");

        // Stops the timer when the view leaves the window, so ticks do not outlive it.
        stopCountDown();

    }

    /**
     * 开始倒计时
     * @param secondTime  剩余时间，单位为毫秒
     */
    public void startCountDown(long secondTime){

        Log.e("CountDown","倒计时==" + secondTime);

        // Cancels a running countdown so two timers never report to the same listener.
        if (countDownTimer != null){//如果之前已经存在一个对象，先取消上次执行
            countDownTimer.cancel();
        }

        countDownTimer = CountDownTimerUtils.getCountDownTimer();//获取实例
        // Ticks every 1000 ms over secondTime milliseconds, so 90000 runs for 90 seconds.
        countDownTimer.setCountDownInterval(1000).setMillisInFuture(secondTime).setTickDelegate(new CountDownTimerUtils.TickDelegate() {

            /**
             * 毫秒数
             * @param millisUntilFinished
             *  时分秒
             */
            @Override
            public void onTick(long millisUntilFinished, String h, String m, String s) {

                // Without a listener the ticks are ignored; the listener receives the remaining
                // milliseconds and hours, minutes and seconds as strings.
                if (onFinishListener != null){
                    onFinishListener.onTick(millisUntilFinished,h,m,s);
                }

            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {

                // The timer is cancelled before the listener runs, so a listener that calls
                // startCountDown again starts from a stopped timer.
                countDownTimer.cancel();//取消本次定时任务，释放资源

                if (onFinishListener != null){
                    onFinishListener.onFinish();
                }

            }
        }).start();

    }

    /**
     * 停止倒计时
     */
    public void stopCountDown(){

        // Safe to call before any start, since a null timer is skipped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public interface OnFinishListener{

        void onTick(long millisUntilFinished,  String h, String m, String s);
        void onFinish();
    }

}
