/*
 * Wraps a BannerAdController in a LinearLayout so a banner can be declared in layout XML. The
 * constructor reads the adspace_id and autoStart attributes and builds the controller with this
 * view as its container. It then relays the controller's load, failure and click callbacks to an
 * optional AdBannerListener. The controller exists only once initAd has run, so before that
 * startAd, setAdRefreshTime and stopAd do nothing. Detaching from the window clears the callback
 * and destroys the controller.
 */
package cn.com.qualezo.sdk.show.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lib.ads.core.impl.display.banner.BannerAdController;
import lib.ads.core.impl.display.callback.AdCallback;
import lib.ads.core.impl.display.listener.AdBannerListener;
import lib.ads.core.impl.util.Logger;

/**
 * 显示banner广告
 *
 */
public class MplusBanner extends LinearLayout {
	/**
	 * 广告加载接口
	 */
	public BannerAdController adView;
	/**
	 * 广告回调接口
	 */
	public AdBannerListener adBannerListener;
	/**
	 * 内部默认构造
	 * @param context 上下文
	 * @param attrs 自定义属性
	 */
	public MplusBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs during construction, so a view inflated from XML with attributes is set up before
		// any caller can attach a listener; the relay reads the listener at event time, so setting
		// it afterwards still works.
		readAttributes(context, attrs);
	}
	/**
	 * 启动广告加载
	 * 对于自动轮播广告，第一次加载也必须主动调用该方法
	 */
	public void startAd() {
		if (adView != null) {
			adView.start();
		}
	}
	/**
	 * 读取自定义属性
	 * @param context 上下文
	 * @param attrs 自定义属性
	 */
	public final void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Attributes are read with a null namespace, so the plain attribute names must be
			// used; a missing adspace_id yields null, which is passed on as the site id.
			String siteId = attrs.getAttributeValue(null, "adspace_id");
			boolean autoStart = attrs.getAttributeBooleanValue(null, "autoStart", false);
			attrs.getAttributeBooleanValue(null, "log", false);
			initAd(context, siteId, autoStart);
		}
	}
	/**
	 * 初始化广告
	 * @param context 上下文
	 * @param siteId 广告位ID
	 * @param autoStart 是否开启自动加载
	 */
	public final void initAd(Context context, String siteId, boolean autoStart) {
		// Each call builds a new controller bound to this view as its container and registers the
		// relay callback on it; startAd runs only when autoStart is true.
		adView = new BannerAdController(context, siteId, this);
		registerAdCallback();
		if (autoStart) {
			startAd();
		}
	}
	/**
	 * 设置广告刷新时间
	 * @param time_second 刷新间隔
	 *  
	 */
	public void setAdRefreshTime(int time_second) {
		if (adView != null) {
			adView.setRefreshTime(time_second);
		}
	}

	/**
	 * 销毁广告
	 */
	public void stopAd() {
		if (adView != null) {
			// Detaching the relay callback here means no further load, failure or click events
			// reach adBannerListener.
			adView.setAdCallback((AdCallback) null);
			adView.destroy();
		}
	}

	/**
	 * 注册广告callback
	 */
	public final void registerAdCallback() {
		// Each callback checks the listener when the event fires and passes this view, so one
		// listener can serve several banners and tell them apart.
		adView.setAdCallback(new AdCallback() {

			@Override
			public void onAdLoaded() {
				if (MplusBanner.this.adBannerListener != null) {
					MplusBanner.this.adBannerListener.onAdLoaded(MplusBanner.this);
				}
			}

			@Override
			public void onAdFailed() {
				if (MplusBanner.this.adBannerListener != null) {
					MplusBanner.this.adBannerListener.onAdFailed(MplusBanner.this);
				}
			}
            @Override
            @Deprecated
			public void onAdClicked() {
				if (MplusBanner.this.adBannerListener != null) {
					MplusBanner.this.adBannerListener.onAdClicked(MplusBanner.this);
				}
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.debug("AdView stop");
		// Tears down the controller whenever the view leaves the window, for example when its
		// activity is destroyed.
		stopAd();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * 设置广告事件的回调界面 
	 * @param adBannerListener 广告回调接口实例
	 *  
	 */
	public void setAdBannerListener(AdBannerListener adBannerListener) {
		this.adBannerListener = adBannerListener;
	}
	/**
	 * 注册渠道
	 * @param channel 渠道
	 */
	public void setChannel(String channel){
		// Requires adView to be set, so initAd must have run first, directly or through XML
		// attributes.
		this.adView.setChannel(channel);
	}
}
