/*
 * Callbacks for gesture-driven volume, brightness and playback position changes.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos.video;

public interface VideoGestureListener {

	void onVolumeChange(float percent);

	void onBrightnessChange(float percent);

	void onPercentageChange(int millisecondsDiff);

}
