/*
 * Shows a level as a horizontal row of dot images, some drawn filled and the rest empty.
 * setDotsNum rebuilds the row, and setPercent then chooses which dots use the filled image, so it
 * acts on whatever row setDotsNum last built.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VideoVolumePercentIndicatorView extends LinearLayout {

	public int mDotsNum;

	public LayoutInflater mLayoutInflater;

	public VideoVolumePercentIndicatorView(Context context) {
		super(context);
		init();
	}

	public VideoVolumePercentIndicatorView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoVolumePercentIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(getContext());
	}

	public void setDotsNum(int dotsNum) {
		// Existing dots are removed first, so calling this again replaces the row instead of
		// adding to it.
		removeAllViews();
		mDotsNum = dotsNum;

		for ( int i = 0; i < dotsNum; i++ ) {
			this.addView(createVolumeBg());
		}
	}

	private ImageView createVolumeBg() {
		ImageView dot = new ImageView(getContext());
		//准备布局参数
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = getResources().getDimensionPixelSize(2131165790);
		params.rightMargin = getResources().getDimensionPixelSize(2131165790);
		//设置布局参数
		dot.setLayoutParams(params);
		//设置默认的小圆点
		dot.setImageResource(2131231937);
		return dot;
	}

	/**
	 * 进度范围为0~1，超过范围自动截取有效区域
	 */
	public void setPercent(float percent) {
		if ( percent < 0 ) {
			percent = 0;
		} else if ( percent > 1 ) {
			percent = 1;
		}

		// The filled count is truncated: 10 dots at 0.37 give 3 filled and 7 empty, and percent 1
		// fills all of them.
		int flushNum = (int) (mDotsNum * percent);
		int childCount = getChildCount();
		for ( int i = 0; i < childCount; i++ ) {
			if ( i < flushNum ) {
				((ImageView)getChildAt(i)).setImageResource(2131231939);
			} else {
				((ImageView)getChildAt(i)).setImageResource(2131231938);
			}
		}
	}
}
