/*
 * Turns touch gestures on a VideoView into seek, volume and brightness changes, and reports each
 * change to an optional VideoGestureListener. The constructor builds a GestureDetector with an
 * anonymous listener. onDown resets the gesture mode and fires a throttled click callback. The
 * first onScroll of a drag locks the mode by drag direction and by which half of the view was
 * touched. Later scroll events in that drag go to one of three helpers, and each helper records a
 * baseline (position, volume or brightness) on first use, then applies the total offset from the
 * down point to it. None of this runs unless touch events are fed to getGestureDetector().
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.annotation.IntDef;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoGestureImpl {

	/**
	 * Multiplier applied to finger distance before it is scaled to the view size, so a drag across
	 * 1/1.2 of the view covers the whole range.
	 */
	public static final float PERCENT_ADJUST_RATE = 1.20F;
	public final VideoGestureType mGestureTypeObj;
	public final GestureDetector mGestureDetector;
	public final VideoView mVideoView;
	public final Activity mActivity;
	public VideoGestureListener mVideoGestureChangeListener;
	/**
	 * Baseline stream volume captured at the start of a volume drag; -1 means not yet read.
	 */
	public int mOriginVolume = -1;
	/**
	 * Baseline window brightness for a brightness drag; -2 means not yet read, kept below -1
	 * because -1 is a real window value meaning no per-window override.
	 */
	public float mOriginBrightness = -2F;
	/**
	 * Playback position in ms captured at the start of a seek drag; -1 means not yet read.
	 */
	public float mCurrentPosition = -1F;
	public Runnable mClickCallback;
	/**
	 * Time in ms of the last down that ran mClickCallback, used to drop downs less than 100 ms
	 * after it.
	 */
	public long lastDownTime = 0;

	public VideoGestureImpl(Activity activity, VideoView videoView) {
		mActivity = activity;
		mGestureTypeObj = new VideoGestureType();
		mVideoView = videoView;
		mGestureDetector = new GestureDetector( activity, new GestureDetector.OnGestureListener() {

			@Override
			/**
			 * 手指按下的瞬间，事件返回值是否被消费，会影响其他函数是否触发。
			 * 为了触发onScroll，这里返回true
			 * */
			public boolean onDown(MotionEvent e) {
				// Each new touch clears the mode so the next drag picks its own type instead of
				// continuing the previous one.
				mGestureTypeObj.setGestureType(VideoGestureType.TYPE_NONE);
				if (mClickCallback != null ) {
					long clicKTime = System.currentTimeMillis();
					// Downs at 1000 and 1050 ms run the callback once, because lastDownTime only
					// moves when it runs; a third down at 1150 ms runs it again (150 > 100).
					if (clicKTime - lastDownTime > 100) {
						lastDownTime = clicKTime;
						mClickCallback.run();
					}
				}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}

			@Override
            // e1（MotionEvent）类型 ACTION_DOWN 的单个点击事件。
            // e2（MotionEvent）是滚动被触发时设备上的当前移动事件。
            // distanceX（float）沿 X 轴滚动的距离。
            // distanceY（float）沿 Y 轴滚动的距离。
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 检查参数有效性
				if ( e1 == null || e2 == null ) {
					// A missing start or current event is consumed with no change.
					return true;
				}
				// 在手势开始的情况下（TYPE_NONE），检测是左右滑动还是上下滑动
				if ( mGestureTypeObj.getGestureType() == VideoGestureType.TYPE_NONE ) {
					// Only the first scroll of a drag gets here. Mostly horizontal movement means
					// seek; otherwise the down point's side of the view picks volume (right half)
					// or brightness (left half). Resetting the matching baseline makes the helper
					// read a fresh value.
					if ( Math.abs(distanceX) > Math.abs(distanceY) ) {
						mCurrentPosition = -1F;
						mGestureTypeObj.setGestureType(VideoGestureType.TYPE_BACK_OR_FORWARD);
					} else {
						float halfWidth = mVideoView.getWidth() / 2.0F;
						if ( e1.getX() > halfWidth ) {
							// 右侧调节音量
							mOriginVolume = -1;
							mGestureTypeObj.setGestureType(VideoGestureType.TYPE_VOLUME);
						} else {
							// 左侧调节亮度
							mOriginBrightness = -2;
							mGestureTypeObj.setGestureType(VideoGestureType.TYPE_BRIGHTNESS);
						}
					}
				}
				// 根据手势执行相应操作
				switch ( mGestureTypeObj.getGestureType() ) {
				case VideoGestureType.TYPE_BACK_OR_FORWARD:
					// Distances run from the down point, not from the previous event, so each
					// helper adds the whole drag offset to a baseline captured once.
					float upDistance = e2.getX() - e1.getX();
					_percentChange(upDistance);
					break;
				case VideoGestureType.TYPE_VOLUME:
				    float rightDistance = e2.getY() - e1.getY();
					_changeVolume(rightDistance);
					break;
				case VideoGestureType.TYPE_BRIGHTNESS:
					float leftDistance = e2.getY() - e1.getY();
					_changeBrightness(leftDistance);
					break;
				}

				// 直接消费事件
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}
		} );
	}

	/**
	 * 调节播放进度
	 */
	private void _percentChange(float x) {
		// Without a listener nothing is computed, since the seek is only reported and not applied
		// here.
		if ( mVideoGestureChangeListener == null ) {
			return;
		}

		if ( mCurrentPosition < 0 ) {
			mCurrentPosition = mVideoView.getCurrentPosition();
		}

		// Horizontal drag becomes a fraction of the duration: width 1000 px and a 500 px drag
		// right give 0.6, so with duration 100000 ms and a start at 20000 ms the target is 80000
		// ms.
		float percentToDuration = x * PERCENT_ADJUST_RATE / mVideoView.getMeasuredWidth();
		int currentPositionInMs = (int) ( mCurrentPosition + percentToDuration * mVideoView.getDuration() );
		//限制进度范围
		if ( currentPositionInMs < 0 ) {
			currentPositionInMs = 0;
		} else if ( currentPositionInMs > mVideoView.getDuration() ) {
			currentPositionInMs = mVideoView.getDuration();
		}

		// 告知监听者变化的播放时间
		mVideoGestureChangeListener.onPercentageChange(currentPositionInMs);
	}

	/**
	 * Dragging down (positive y) lowers the music stream volume and dragging up raises it; the
	 * level is applied even when no listener is set.
	 */
	private void _changeVolume(float y) {
		//计算调整力度
		float percentToMax = y * PERCENT_ADJUST_RATE;

		// 获取最大音量
		AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		int maxLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A stream reporting a maximum of 0 is left alone, which also keeps the fraction below
		// from dividing by zero.
		if ( maxLevel == 0 ) {
			return;
		}

		//记录当前音量
		if ( mOriginVolume < 0 ) {
			mOriginVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		// 计算音量变化大小
		int diffLevel = (int) ( mOriginVolume - percentToMax / ( mVideoView.getMeasuredHeight() / (float) maxLevel ));
		int targetLevel = diffLevel;
		// 判断范围
		if ( diffLevel < 0 ) {
			targetLevel = 0;
		} else if ( diffLevel > maxLevel ) {
			targetLevel = maxLevel;
		}

		// 设置新的音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetLevel, 0);

		// 通知视频播放器音量的变化
		if ( mVideoGestureChangeListener == null ) {
			return;
		}

		// The listener gets the level as a fraction of the maximum, e.g. 9 of 15 is 0.6.
		mVideoGestureChangeListener.onVolumeChange(targetLevel / (float) maxLevel);
	}

	/**
	 * 调节亮度
	 */
	private void _changeBrightness(float y) {
		//计算调整力度
		float percentToMax = y * PERCENT_ADJUST_RATE;

		Window window = mActivity.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();

		if ( mOriginBrightness < -1 ) {
			mOriginBrightness = attributes.screenBrightness;
			// A negative window value means no override, so the baseline falls back to the system
			// setting, read on a 0..255 scale (default 255) and divided down to 0..1.
			if ( mOriginBrightness < 0 ) {
				mOriginBrightness = Settings.System.getInt(mActivity.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 255) / 255F;
			}
		}

		// screenBrightness ranges from 0 to 1
		float oldBrightness = mOriginBrightness - ( percentToMax / mVideoView.getMeasuredHeight() );
		float newBrightness;
		if ( oldBrightness < 0 ) {
			newBrightness = 0;
		} else if ( oldBrightness > 1 ) {
			newBrightness = 1;
		} else {
			newBrightness = oldBrightness;
		}

		// Only this window's brightness changes; the system setting is not written.
		attributes.screenBrightness = newBrightness;
		window.setAttributes(attributes);

		if ( mVideoGestureChangeListener == null ) {
			return;
		}

		mVideoGestureChangeListener.onBrightnessChange(newBrightness);
	}

	public GestureDetector getGestureDetector() {
		return mGestureDetector;
	}

	public void setGestureChangeListener(VideoGestureListener videoGestureChangeListener) {
		mVideoGestureChangeListener = videoGestureChangeListener;
	}

	public void setOnClickCallback(final Runnable runnable) {
		mClickCallback = runnable;
	}

	/**
	 * Mutable holder for the current gesture mode, shared by onDown and onScroll.
	 */
	public static class VideoGestureType {

		public static final int TYPE_NONE = 0;
		public static final int TYPE_VOLUME = 1;
		public static final int TYPE_BRIGHTNESS = 2;
		public static final int TYPE_BACK_OR_FORWARD = 3;
		public int mType;

		public VideoGestureType() {
			setGestureType(TYPE_NONE);
		}

		@GestureType
		public int getGestureType() {
			return mType;
		}

		public void setGestureType(@GestureType int type) {
			mType = type;
		}

		/**
		 * Source-only annotation that lets lint check mode values; it is gone at run time.
		 */
		@IntDef( { TYPE_NONE, TYPE_VOLUME, TYPE_BRIGHTNESS, TYPE_BACK_OR_FORWARD} )
		@Retention(RetentionPolicy.SOURCE)
		public @interface GestureType {}

	}
}
