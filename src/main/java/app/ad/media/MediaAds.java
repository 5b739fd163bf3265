/*
 * Requests the four kinds of in-video ads (pause, mid-roll, pre-roll and end) through the SDK's
 * loaders and relays each loader's callbacks to an optional FunAdLoadListener that every callback
 * null-checks. Static fields hold state shared across calls: the pre-roll container and view, the
 * pause and pre-roll loaders reused between requests, and the adShown flag. Any successful load
 * sets adShown, and loadPauseAd and loadEndAd then return at once. This class never sets adShown
 * back to false, so as long as the public field is left alone, no further pause or end ads are
 * requested after one ad has appeared. Each request's anonymous listener keeps the layout it was
 * handed so that a close or a click can empty and hide it.
 */
package app.ad.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fun.xm.ad.ADConstant;
import com.fun.xm.ad.FunAdLoadListener;
import com.fun.xm.ad.adloader.FSEndMediaAdLoader;
import com.fun.xm.ad.adloader.FSMidMediaAdLoader;
import com.fun.xm.ad.adloader.FSPauseMediaAdLoader;
import com.fun.xm.ad.adloader.FSPreMediaAdLoader;
import com.fun.xm.ad.adview.FSPreMediaView;
import com.fun.xm.ad.listener.FSEndMediaADListener;
import com.fun.xm.ad.listener.FSMidMediaADListener;
import com.fun.xm.ad.listener.FSPauseMediaADListener;
import com.fun.xm.ad.listener.FSPreMediaADListener;
import com.funshion.http.FSHttpParams;
import com.funshion.video.exception.FSThrowable;
import com.funshion.video.fudid.FSUdid;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.mobile.entity.FSMediaPlayInfo;

public class MediaAds {

    /**
     * Tag passed to every FSLogcat call in this class, so one logcat filter shows the whole ad
     * flow.
     */
    public static String debugTag = "FUN_SDK_AD_DEBUG";


    public static FrameLayout getContainer() {
        return container;
    }

    /**
     * Set only by loadPreMediaAd, before its request is sent, so it holds the latest pre-roll
     * container whether or not that ad ever loads.
     */
    public static FrameLayout container;

    /**
     * Set by the pre-roll onFSADViewReturn callback and cleared by that request's media-error,
     * load-failure and click callbacks; static, so a later pre-roll request overwrites it.
     */
    public static FSPreMediaView preMediaView;

    public static FSPreMediaView getPreMediaView() {
        return preMediaView;
    }

    /**
     * Created once with the first preAdContext and reused, so later calls' preAdContext values are
     * not used to build a loader.
     */
    public static FSPreMediaAdLoader preMediaLoader;

    /**
     * Created lazily with the first ctx given to loadPauseAd and reused for every later pause
     * request.
     */
    public static FSPauseMediaAdLoader pauseMediaLoader;

    /**
     * Read only by loadPauseAd and loadEndAd; loadMiddleAd and loadPreMediaAd request regardless
     * of it but still set it when their ad loads.
     */
    public static boolean adShown = false;


    /**
     * 暂停广告
     */
    public static void loadPauseAd(Context ctx, FSMediaPlayInfo.EpisodeInfo mediaPlayInfo, String pauseAdid, FunAdLoadListener listener) {
        FSLogcat.d(debugTag, "[loadPauseAD]");

        // With ads switched off the method returns without calling the listener, so the caller
        // gets no callback at all.
        if (!ADConstant.IS_NEED_AD) {
            return;
        }

        // Once any ad has shown, pause requests stop here, also silently.
        if (adShown) {
            return;
        }

        FSHttpParams httpParams = new FSHttpParams();

        // With no episode info the request goes out with empty parameters rather than being
        // skipped.
        if (mediaPlayInfo != null) {
            httpParams.put("cm_code", mediaPlayInfo.getCm_code());
            httpParams.put("ce_code", mediaPlayInfo.getCe_code());
        }

        if (pauseMediaLoader == null) {
            pauseMediaLoader = new FSPauseMediaAdLoader(ctx);
        }
        /*
           请求暂停广告，设置暂停广告监听事件
         */

        pauseMediaLoader.loadAD(pauseAdid,
                "oaid", httpParams, new FSPauseMediaADListener() {
                    // Holds the layout from onAdLoad so hidePauseAd can empty it later; null
                    // before a load and after hiding.
                    private FrameLayout pauseContainer;

                    @Override
                    public void onNoAd(int statusCode, String s) {
                        FSLogcat.d(debugTag, "[onNoAD] " + String.valueOf(statusCode) + ": " + s);
                        if (listener != null) {
                            // A missing ad is reported as onAdShow(true), the same signal a shown
                            // ad gives, so the caller reacts to both alike.
                            listener.onAdShow(true);
                        }
                    }

                    /**
                     * 暂停广告加载完成后回调
                     * @param frameLayout 承载暂停广告的布局容器
                     */
                    @Override
                    public void onAdLoad(final FrameLayout frameLayout, String paused) {
                        FSLogcat.d(debugTag, "[onAdLoad] paused = " + paused);
                        // Only the value "paused" shows the ad; any other value means playback has
                        // left the pause point, and the layout is ignored.
                        if ("paused".equals(paused)) {
                            FSLogcat.d(debugTag, "[onAdLoad] 请求广告成功");
                            if (frameLayout != null) {
                                // adShown is set only when a layout actually arrived, so a null
                                // layout leaves later pause and end requests enabled.
                                adShown = true;

                                pauseContainer = frameLayout;
                                if (listener != null) {
                                    listener.onAdShow(true);
                                }
                                // The loaded layout is expected to contain player_pause_mask;
                                // tapping that mask hides the ad through the same path as a close.
                                pauseContainer.findViewById(R.id.player_pause_mask)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hidePauseAd();
                                            }
                                        });
                            }
                        } else {
                            FSLogcat.d(debugTag, "[onAdLoad] 播放位置已经不是暂停位置，不展示");
                        }
                    }

                    // 暂停广告被关闭时回调
                    @Override
                    public void onAdClosed() {
                        hidePauseAd();
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        if (listener != null) {
                            listener.onAdLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(FSThrowable fsThrowable) {
                        if (listener != null) {
                            listener.onAdLoadFailed(fsThrowable);
                        }
                    }

                    // 暂停广告被点击时回调
                    @Override
                    public void onAdClicked(String r, int ix, int iy, int ux, int uy) {
                        // The ad is hidden before the listener hears of the click, so the listener
                        // already sees it gone.
                        hidePauseAd();
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    // Empties and hides the container, then drops the reference, so a second call
                    // (for example a close after a click) does nothing.
                    private void hidePauseAd() {
                        if (pauseContainer != null) {
                            pauseContainer.removeAllViews();
                            pauseContainer.setVisibility(View.GONE);
                        }
                        pauseContainer = null;
                    }
                });

    }

    /**
     * 中插广告
     */
    public static void loadMiddleAd(Context ctx, final String midAdid,
                                    FSMediaPlayInfo.EpisodeInfo mediaPlayInfo, final FunAdLoadListener listener) {
        FSLogcat.d(debugTag, "[loadMiddleAD]");

        // Same silent early return as the pause request, but there is no adShown check here, so
        // mid-roll ads are requested even after another ad has shown.
        if (!ADConstant.IS_NEED_AD) {
            return;
        }

        FSHttpParams httpParams = new FSHttpParams();
        if (mediaPlayInfo != null) {
            httpParams.put("cm_code", mediaPlayInfo.getCm_code());
            httpParams.put("ce_code", mediaPlayInfo.getCe_code());
        }

        // A new loader is built for every mid-roll request, and its request sends the FSUdid id
        // where the pause, pre-roll and end requests send the literal "oaid".
        FSMidMediaAdLoader midMediaAdLoader = new FSMidMediaAdLoader(ctx);

        /*
            请求中插广告，设置中插广告监听事件
          */
        midMediaAdLoader.loadAD(midAdid, FSUdid.getInstance().get(), httpParams, new FSMidMediaADListener() {

            // Holds the layout from onAdLoad so that a close or a click can remove the ad. It is
            // null before a load and after removing.
            private FrameLayout midContainer;


            @Override
            public void onNoAd(int statusCode, String s) {
                // As with pause ads, a missing ad is reported to the caller as onAdShow(true).
                FSLogcat.d(debugTag, "[onNoAD] " + String.valueOf(statusCode) + ": " + s);
                if (listener != null) {
                    listener.onAdShow(true);
                }
            }

            //得到广告view
            @Override
            public void onAdLoad(final FrameLayout container, String b) {
                FSLogcat.d(debugTag, "[onAdLoad] 广告加载成功 ");

                // No position check here, unlike the pause callback; any non-null layout counts as
                // shown.
                if (container != null) {
                    adShown = true;
                    midContainer = container;
                    if (listener != null) {
                        listener.onAdShow(true);
                    }
                }

            }

            // 中插广告被关闭时回调
            @Override
            public void onAdClosed() {
                // Closing empties and hides the container and drops it, so a later click finds
                // nothing to remove.
                if (midContainer != null) {
                    midContainer.removeAllViews();
                    midContainer.setVisibility(View.GONE);
                }
                midContainer = null;
            }

            @Override
            public void onAdLoadSuccess() {
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(FSThrowable fsThrowable) {
                FSLogcat.d(debugTag, "[onAdLoadFailed] fsThrowable = " + fsThrowable.toString());
                if (listener != null) {
                    listener.onAdLoadFailed(fsThrowable);
                }
            }

            // 中插广告被点击时回调
            @Override
            public void onAdClicked(String b, int i, int i1, int i2, int i3) {

                // Unlike onAdClosed, a click empties the container but leaves its visibility as it
                // was.
                if (midContainer != null) {
                    midContainer.removeAllViews();
                }
                midContainer = null;

                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    /**
     * 前贴广告
     *
     * @param activityContext Activity上下文，传播放器所在的Activity
     * @param preAdContext    普通上下文
     * @param view_container  承载前贴广告的布局容器
     * @param cmcode          剧集的ce_code
     * @param listener        广告回调
     */
    public static void loadPreMediaAd(Activity activityContext, Context preAdContext, final FrameLayout view_container,
                                      String cmcode, final FunAdLoadListener listener) {
        FSLogcat.d(debugTag, "[loadPreMediaAd]");


        // This is the only path in the class that reports onAdShow(false); it also runs before the
        // IS_NEED_AD switch, which this method does not check.
        if (view_container == null) {
            FSLogcat.e(debugTag, "[loadPreMediaAd] view_container can not be null");
            if (listener != null) {
                listener.onAdShow(false);
            }
            return;
        }

        // Stored before the request so getContainer returns it even while the ad is loading.
        container = view_container;

        FSHttpParams httpParams = new FSHttpParams();
        // The cmcode argument is sent under the "ce_code" key, and no "cm_code" entry is added.
        httpParams.put("ce_code", cmcode);

        if (preMediaLoader == null) {
            preMediaLoader = new FSPreMediaAdLoader(preAdContext);
        }
        // The host activity is set on every call that supplies one, so the reused loader follows
        // the newest activity; a null activity keeps the previous one.
        if (activityContext != null) {
            preMediaLoader.setHostActivityContext(activityContext);
        }

        //请求前贴广告，设置前贴广告监听事件
        preMediaLoader.loadAD(ADConstant.PLAY_PRE_MEDIA_AD_ID, "oaid", httpParams, new FSPreMediaADListener() {
            // The preMediaContainer placeholder and the parent it was found in.
            private View placeholder;
            // Both are filled in onAdLoad, and onAdLoadFailed uses them to put the placeholder
            // back where it was.
            private ViewGroup placeholderParent;
            /**
             * 前贴广告被加载出来时回调
             */
            @Override
            public void onAdLoad(FrameLayout frameLayout) {
                FSLogcat.d(debugTag, "[onAdLoad] 广告加载成功");
                // view_container was checked non-null before the request, so this branch always
                // runs when an ad loads.
                if (view_container != null) {
                    adShown = true;

                    view_container.setVisibility(View.VISIBLE);

                    // The container's layout must contain preMediaContainer; that placeholder is
                    // taken out of its parent so the ad layout replaces it.
                    placeholder = view_container.findViewById(R.id.preMediaContainer);
                    placeholderParent = (ViewGroup) placeholder.getParent();
                    placeholderParent.removeView(placeholder);

                    if (frameLayout != null) {
                        // The ad layout is added to view_container itself, not to the
                        // placeholder's former parent.
                        view_container.addView(frameLayout);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onAdShow(true);
                    }
                }

            }

            /**
             * 前贴广告组件创建并返回后回调
             * @param adView 广告组件
             */
            @Override
            public void onFSADViewReturn(FSPreMediaView adView) {
                FSLogcat.d(debugTag, "[onFSADViewReturn]");
                // The returned view also counts as a shown ad and is kept statically so the error,
                // failure and click callbacks can detach it.
                adShown = true;
                preMediaView = adView;
            }

            // 播放器内部请求广告素材失败后回调
            @Override
            public void onADMediaError() {
                // Unlike onAdLoadFailed, this path reports failure and removes the ad but does not
                // put the placeholder back.
                FSLogcat.d(debugTag, "[onADMediaError]");

                if (listener != null) {
                    listener.onAdLoadFailed();
                }

                if (preMediaView != null && preMediaView.getParent() != null) {
                    ((ViewGroup) preMediaView.getParent()).removeAllViews();
                    ((ViewGroup) preMediaView.getParent()).setVisibility(View.GONE);
                }
                preMediaView = null;
            }

            /**
             * 前贴广告出现错误时回调，移除广告组件
             */
            @Override
            public void onAdLoadFailed() {
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
                // The placeholder is restored only when the ad view was still attached; if
                // onAdLoad never ran, placeholder is null and nothing is re-added.
                if (preMediaView != null && preMediaView.getParent() != null) {
                    ((ViewGroup) preMediaView.getParent()).removeAllViews();
                    preMediaView = null;
                    if (placeholder != null) {
                        placeholderParent.addView(placeholder);
                    }
                }
            }

            // 前贴广告被点击时回调
            @Override
            public void onAdClicked(String b, int i, int i1, int i2, int i3) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                // A click detaches the ad's siblings and itself but neither hides the parent nor
                // restores the placeholder.
                if (preMediaView != null && preMediaView.getParent() != null) {
                    ((ViewGroup) preMediaView.getParent()).removeAllViews();
                    preMediaView = null;
                }
            }
        });
    }

    /**
     * 尾贴广告
     */
    public static void loadEndAd(Context ctx, String endAdid, FSMediaPlayInfo.EpisodeInfo mediaPlayInfo, final FunAdLoadListener listener) {
        FSLogcat.d(debugTag, "[loadEndAD]");

        if (!ADConstant.IS_NEED_AD) {
            return;
        }

        // Like pause ads, end ads are skipped once adShown is set.
        if (adShown) {
            return;
        }

        FSHttpParams httpParams = new FSHttpParams();
        if (mediaPlayInfo != null) {
            httpParams.put("cm_code", mediaPlayInfo.getCm_code());
            httpParams.put("ce_code", mediaPlayInfo.getCe_code());
        }
        // A fresh loader is built per request, as for mid-roll ads.
        FSEndMediaAdLoader endMediaAdLoader = new FSEndMediaAdLoader(ctx);
        /*
            请求尾贴广告，设置尾贴广告监听事件
          */
        endMediaAdLoader.loadAD(endAdid, "oaid", httpParams, new FSEndMediaADListener() {

            private FrameLayout endContainer;

            @Override
            public void onNoAd(int statusCode, String s) {
                FSLogcat.d(debugTag, "[onNoAD] " + String.valueOf(statusCode) + ": " + s);
                if (listener != null) {
                    listener.onAdShow(true);
                }
            }

            /**
             * 尾贴广告被加载出来时回调
             * @param frameLayout 承载尾贴广告的布局容器
             */
            @Override
            public void onAdLoad(final FrameLayout frameLayout) {
                FSLogcat.d(debugTag, "[onAdLoad] 广告加载成功");
                // Only a non-null layout sets adShown and is reported as shown.
                if (frameLayout != null) {
                    adShown = true;
                    endContainer = frameLayout;
                    if (listener != null) {
                        listener.onAdShow(true);
                    }
                    // The layout is expected to contain player_end_mask; tapping it hides the ad
                    // just as a close does.
                    endContainer.findViewById(R.id.player_end_mask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideEndAd();
                        }
                    });
                }
            }

            // 尾贴广告被关闭时回调
            @Override
            public void onAdClosed() {
                hideEndAd();
            }

            @Override
            public void onAdLoadSuccess() {
                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(FSThrowable fsThrowable) {
                FSLogcat.d(debugTag, "[onAdLoadFailed] fsThrowable = " + fsThrowable.toString());
                if (listener != null) {
                    listener.onAdLoadFailed(fsThrowable);
                }
            }

            // 尾贴广告被点击时回调
            @Override
            public void onAdClicked(String b, int i, int i1, int i2, int i3) {
                // Here the listener is told first and the ad hidden after, the reverse of the
                // pause ad's click order.
                if (listener != null) {
                    listener.onAdClicked();
                }
                hideEndAd();
            }

            // Empties and hides the container and drops the reference, so repeated closes or
            // clicks are harmless.
            private void hideEndAd() {
                if (endContainer != null) {
                    endContainer.removeAllViews();
                    endContainer.setVisibility(View.GONE);
                }
                endContainer = null;
            }
        });
    }
}
