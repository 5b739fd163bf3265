/*
 * Hosts ad landing pages in a full-screen activity built around an AdWebView. onCreate scales
 * button sizes, reads the target URL and flags from intent extras, and builds the web view through
 * setupWebView. It then starts a thread that loads toolbar images and posts message 0 to the
 * main-thread handler, which builds the bottom toolbar. The web view client keeps http(s)
 * navigation inside the view and sends other schemes to system intents, while load counting hides
 * the spinner and injects a page script once. Static fields adPod, landingTracker and openWeb are
 * shared by every instance and cleared when the browser closes or is destroyed.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvezo.app.player.PlayerMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adsdk.lib.base.core.common.JsonUtils;
import adsdk.lib.base.core.common.Logger;
import adsdk.lib.base.core.common.VersionUtils;
import adsdk.lib.base.core.data.codec.PayloadEncoder;
import adsdk.lib.base.core.data.event.TrackEvent;
import adsdk.lib.base.core.data.model.AdPod;
import adsdk.lib.base.core.show.blow.BlowDetector;
import adsdk.lib.base.core.show.holder.BrowserHolder;
import adsdk.lib.base.core.show.listener.BrowserJsListener;
import adsdk.lib.base.core.show.track.LandingPageTracker;
import adsdk.lib.base.core.show.util.AssetLoader;
import adsdk.lib.base.core.show.util.BrowserUtils;
import adsdk.lib.base.core.show.util.DimensionUtils;
import adsdk.lib.base.core.show.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MplusBrowserView extends Activity implements DownloadListener {
    /**
     * Static, so every instance shares it; downloadApk reads its track URL, the JS bridge hands it
     * to the web view, and releaseResources clears it.
     */
    public static AdPod adPod;
    /**
     * Outermost view, created in onCreate; rootLayout sits in it and buildToolbar adds the bottom
     * bar on top of it.
     */
    public FrameLayout rootFrame;
    public RelativeLayout rootLayout;
    /**
     * Frame that stacks fullscreenContainer under the holder of the web view; added to rootLayout
     * in setupWebView.
     */
    public FrameLayout webContainer;
    /**
     * Receives the custom view the page asks to show full screen; it stays GONE unless
     * onShowCustomView makes it visible.
     */
    public FrameLayout fullscreenContainer;
    public FrameLayout webViewHolder;
    /**
     * Set by onShowCustomView and cleared by onHideCustomView or releaseResources; its callback
     * must be told when the view is hidden so the page can resume.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public AdWebView webView;
    public LinearLayout toolbar;
    public RelativeLayout bottomBar;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton finishButton;
    public ImageButton closeButton;
    public LinearLayout rightContainer;
    /**
     * Created in onCreate on the main thread so work from other threads runs there: message 0
     * builds the toolbar, 1 calls notifySupport and 2 calls loadSdkInfo.
     */
    public Handler handler;
    /**
     * Static and shared by all instances; onDestroy sets it to null, so it must be set again
     * before the next launch.
     */
    public static LandingPageTracker landingTracker;

    /**
     * Holds the first .jpg or .png resource URL seen while resourceLoaded is false.
     */
    public String resourceUrl;
    /**
     * Starts in dp and is scaled to pixels in onCreate; the compound assignment truncates, so 48
     * at density 1.5 becomes 72.
     */
    public int buttonHeight = 48;
    public int buttonWidth = 48;
    public int pressedColor = Color.DKGRAY;
    public boolean resourceLoaded = false;

    /**
     * Guards the script injection in onPageFinished so it runs once; setupWebView resets it.
     */
    public boolean acsScriptInjected = false;
    public String touchIconUrl;

    /**
     * Defaults to true, but readIntentUrl overwrites it with the "istransparent" extra whenever
     * extras exist, and a missing key reads as false.
     */
    public boolean transparent = true;
    /**
     * Counts loads in flight: 1 for the first load, plus one for each http(s) link routed in
     * shouldOverrideUrlLoading, minus one in each onPageFinished. Zero means the page has settled.
     */
    public int pendingLoads = 1;

    /**
     * Spinner shown while the first page loads; every hide site also sets it to null, so whichever
     * hide runs first is the only one that acts.
     */
    public MplusGifImageView loadingView;
    public BlowDetector blowDetector;

    /**
     * Set by DrawableLoaderThread off the main thread and read by buildToolbar after message 0
     * arrives; onDestroy recycles the bitmaps.
     */
    public Drawable background;
    public Bitmap backBitmap;
    public Bitmap forwardBitmap;
    public Bitmap finishBitmap;
    public Bitmap handleCloseBitmap;
    public Bitmap handleOpenBitmap;

    /**
     * Parses the legacy string SDK level and asks for hardware acceleration on API 11 and up; it
     * runs in onCreate before any content is set.
     */
    public final void enableHardwareAcceleration() {
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Synchronized on the activity, so message requests from the JS bridge are passed to
     * BrowserUtils one at a time.
     */
    public final synchronized void showMessage(String msg) {
        BrowserUtils.showMessage(this, msg);
    }

    /**
     * 下载apk
     *
     * @param url 下载地址
     * @param fn  文件名
     */
    public final void downloadApk(String url, String fn) {
        // The default name is a timestamp T plus ".apk", refined from the last URL segment:
        // ".../app.apk" gives "appT.apk" and ".../app" gives "appT.apk". If storage is mounted and
        // the content disposition is non-empty, that name wins. Any failure is printed and
        // swallowed.
        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request dlrequest = new DownloadManager.Request(uri);
            // Allows Wi-Fi and mobile data but not roaming.
            dlrequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            dlrequest.setAllowedOverRoaming(false);
            // 获取MimeTypeMap对象
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // 设置MIME
            dlrequest.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
            dlrequest.setVisibleInDownloadsUi(true);
            // 设置下载路径
            boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            Date now = new Date();
            // The same formatter later stamps the name of the tracking record file.
            Format formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            String y = formatter.format(now);
            String filename = y + ".apk";
            String furl = url;
            if (furl != null && furl.lastIndexOf("/") != -1) {
                String exfn = furl.substring(furl.lastIndexOf("/") + 1);
                if (exfn != null && exfn.length() > 0) {
                    // The check is case-insensitive, but the replace works on the lower-cased
                    // segment, so a match yields a lower-case name.
                    if (!exfn.toLowerCase().contains(".apk")) {
                        filename = exfn + y + ".apk";
                    } else {
                        filename = exfn.toLowerCase().replace(".apk", y + ".apk");
                    }
                }
            }
            if (sdCardExist) {
                if (fn != null && fn.length() > 0) {
                    // A disposition that contains "filename" is parsed by URLUtil.guessFileName;
                    // anything else is used as given. Either result is cut to its last path
                    // segment, and an empty segment keeps the URL-derived name.
                    String baseName = lastPathSegment(fn.toLowerCase().contains("filename")
                            ? URLUtil.guessFileName(url, fn, "application/vnd.android.package-archive") : fn);
                    if (baseName.length() > 0) {
                        filename = baseName;
                    }
                }
                // Reads Environment.DIRECTORY_DOWNLOADS by reflection and falls back to a path
                // under JsonUtils.getStoragePath when the value is empty.
                String dd = Environment.class.getField("DIRECTORY_DOWNLOADS").get(null).toString();
                if (dd.length() == 0) {
                    dd = JsonUtils.getStoragePath(this) + "/download";
                }
                dlrequest.setDestinationInExternalPublicDir(dd, filename);
            }
            dlrequest.setTitle("下载应用");
            // The download is enqueued before the tracking record is built, so a failure in the
            // record step (for example, no adPod) still leaves the download running.
            long downloadId = downloadManager.enqueue(dlrequest);
            // The record is the pod's track URL with "&et=" and the download-completed event value
            // appended.
            String requestData = String.format("%s%s%s", adPod.getTrackUrl(), "&et=",
                    TrackEvent.Download_completed.getValue());
            if (requestData != null && requestData.length() > 0) {
                // 将请求体保存到文件中
                FileOutputStream stream = openFileOutput(
                        "mplus_download_" + formatter.format(new Date()) + "_" + downloadId + ".txt", Context.MODE_PRIVATE);
                byte[] encodeRequest = PayloadEncoder.encode(requestData.getBytes());
                stream.write(encodeRequest);
                stream.flush();
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last '/' or '\': "a/b\c.apk" gives "c.apk", and "dir/" gives "".
     * The names "." and ".." also give "", so the caller keeps its default.
     */
    private static String lastPathSegment(String name) {
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(idx + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * A null argument is ignored, so the previous pod stays until releaseResources clears it.
     */
    public static void setAdPod(AdPod payload) {
        if(payload!=null){
            adPod = payload;
        }
    }

    public static void setLandingTracker(LandingPageTracker landingTracker) {
        MplusBrowserView.landingTracker = landingTracker;
    }

    /**
     * Returns "" when there are no extras, and null when extras exist without "browserurl". With
     * "isopenweb" set, the activity registers itself in BrowserHolder until releaseResources.
     */
    public final String readIntentUrl() {
        String url = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            openWeb = extras.getBoolean("isopenweb");
            transparent = extras.getBoolean("istransparent"); // 是否透明
            url = extras.getString("browserurl");
            if (openWeb) {
                BrowserHolder.current = this;
            }
        }
        return url;
    }

    // 创建并配置web视图
    public final void setupWebView() {
        Display display = this.getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();

        resourceLoaded = false;
        acsScriptInjected = false;
        // Accounts for the load about to start: the onCreate URL on first run.
        pendingLoads = 1;

        if (rootLayout == null) {
            rootLayout = new RelativeLayout(getApplicationContext());
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            rootFrame.addView(rootLayout);
            // setContentView runs here, after onCreate's requestWindowFeature, which must come
            // before content is set.
            setContentView(rootFrame);
        }

        if (webView == null) {
            webView = new AdWebView(this, landingTracker);

            try {
                // A transparent page needs a software layer on API 11 and up, set by reflection;
                // reflection failures are ignored, and the background is cleared to fully
                // transparent either way.
                if (transparent) {
                    if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {
                        try {
                            Method setLayerType = webView.getClass().getMethod("setLayerType", int.class, Paint.class);
                            int layerTypeSoftware = View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class);
                            setLayerType.invoke(webView, layerTypeSoftware, null);
                        } catch (Exception e) {
                        }
                    }
                    webView.setBackgroundColor(0);
                }

                WebSettings settings = webView.getSettings();
                // JavaScript must be on for the page bridge and the scripts injected in
                // onPageFinished; the wide viewport and overview mode fit the page to the screen
                // width.
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);

                webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

                // Hierarchy: rootLayout > webContainer > [fullscreenContainer, holderLayout >
                // webViewHolder > webView]. holderLayout is added later, so it draws on top, and
                // fullscreen content shows only while the web view is GONE.
                webContainer = new FrameLayout(this);
                webContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                fullscreenContainer = new FrameLayout(this);
                fullscreenContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                fullscreenContainer.setVisibility(View.GONE);
                webContainer.addView(fullscreenContainer);

                LinearLayout holderLayout = new LinearLayout(this);
                holderLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                webViewHolder = new FrameLayout(this);
                webViewHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                holderLayout.addView(webViewHolder);
                webViewHolder.addView(webView);

                webContainer.addView(holderLayout);
                rootLayout.addView(webContainer);
                // Routes page bridge calls, navigation, chrome events and downloads back into this
                // activity.
                webView.setAdWebOldSdkListener(new BrowserJsBridge());
                webView.setWebViewClient(new BrowserWebViewClient());
                webView.setWebChromeClient(new BrowserChromeClient());
                webView.setDownloadListener(this);
                // 设置web视图缩放控制
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 两个触点设置Zoom，没有为去掉
                        if (webView != null) {
                            if (event.getPointerCount() > 1) {
                                webView.getSettings().setSupportZoom(true);
                                webView.getSettings().setBuiltInZoomControls(true);
                            } else {
                                webView.getSettings().setSupportZoom(false);
                                webView.getSettings().setBuiltInZoomControls(false);
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception e) {

            }
        }

        // Spinner is 64 dp square, centred in rootLayout.
        int loadingWidth = DimensionUtils.dipToPx(this, 64f);
        int loadingHeight = DimensionUtils.dipToPx(this, 64f);

        // Created only when null; bringToFront draws it above webContainer. Layout and GIF are
        // reapplied on every call.
        if (loadingView == null) {
            loadingView = new MplusGifImageView(getApplicationContext());
            rootLayout.addView(loadingView);
            loadingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadingView.bringToFront();
        }
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(loadingWidth, loadingHeight);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParams);
        loadingView.setGif(AssetLoader.loadGif(getApplicationContext(), "mplus_loading.gif"));
    }

    /**
     * Loads the toolbar images off the main thread, then sends message 0 so buildToolbar runs on
     * the main thread with them. If handler were null the toolbar would never be built, which is
     * why onCreate creates the handler before starting this thread.
     */
    public class DrawableLoaderThread extends Thread {
        public void run() {
            background = AssetLoader.loadDrawable(MplusBrowserView.this, "mplus_bg.png");
            handleCloseBitmap = AssetLoader.loadBitmap(MplusBrowserView.this, "mplus_handleclose.png");
            handleOpenBitmap = AssetLoader.loadBitmap(MplusBrowserView.this, "mplus_handleopen.png");
            backBitmap = AssetLoader.loadBitmap(MplusBrowserView.this, "mplus_back.png");
            finishBitmap = AssetLoader.loadBitmap(MplusBrowserView.this, "mplus_finish.png");
            forwardBitmap = AssetLoader.loadBitmap(MplusBrowserView.this, "mplus_go.png");

            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs from handler message 0 and from onConfigurationChanged, which first removes the old
     * bar. The toolbar spans the display width minus one button: 1080 px with 144 px buttons gives
     * 936 px in four equal cells (finish, back, forward, empty). The close cell fills the right
     * edge.
     */
    public final void buildToolbar() {
        toolbar = new LinearLayout(this);
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams((displayWidth - buttonWidth),
                buttonHeight);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        toolbar.setLayoutParams(toolbarParams);
        toolbar.setGravity(Gravity.CENTER);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight,
                1.0f);

        LinearLayout leftButtonContainer = new LinearLayout(this);
        LinearLayout navigationContainer1 = new LinearLayout(this);
        LinearLayout navigationContainer2 = new LinearLayout(this);
        LinearLayout rightButtonContainer = new LinearLayout(this);

        leftButtonContainer.setLayoutParams(adParams);
        navigationContainer1.setLayoutParams(adParams);
        navigationContainer2.setLayoutParams(adParams);
        rightButtonContainer.setLayoutParams(adParams);

        leftButtonContainer.setGravity(Gravity.CENTER);
        navigationContainer1.setGravity(Gravity.CENTER);
        navigationContainer2.setGravity(Gravity.CENTER);
        rightButtonContainer.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        backButton = new ImageButton(this);
        forwardButton = new ImageButton(this);
        finishButton = new ImageButton(this);

        backButton.setLayoutParams(buttonParams);
        forwardButton.setLayoutParams(buttonParams);
        finishButton.setLayoutParams(buttonParams);

        backButton.setImageBitmap(backBitmap);
        forwardButton.setImageBitmap(forwardBitmap);
        finishButton.setImageBitmap(finishBitmap);

        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        forwardButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        finishButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        backButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        finishButton.setBackgroundColor(Color.TRANSPARENT);

        leftButtonContainer.addView(finishButton);
        navigationContainer1.addView(backButton);
        navigationContainer2.addView(forwardButton);

        toolbar.addView(leftButtonContainer);
        toolbar.addView(navigationContainer1);
        toolbar.addView(navigationContainer2);
        toolbar.addView(rightButtonContainer);

        // Each button darkens on down and acts on up. Returning true consumes every event, so no
        // click listeners are involved.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int action = me.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        backButton.setBackgroundColor(pressedColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        backButton.setBackgroundColor(Color.TRANSPARENT);
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }
                        break;
                }
                return true;
            }
        });

        forwardButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int action = me.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        forwardButton.setBackgroundColor(pressedColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        forwardButton.setBackgroundColor(Color.TRANSPARENT);
                        if (webView != null && webView.canGoForward()) {
                            webView.goForward();
                        }
                        break;
                }
                return true;
            }
        });

        finishButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int action = me.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        finishButton.setBackgroundColor(pressedColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        finishButton.setBackgroundColor(Color.TRANSPARENT);
                        closeBrowser();
                        break;
                }
                return true;
            }
        });

        // The close cell is always added. It carries the background image unless the toolbar is
        // enabled, in which case the whole bar takes the image.
        rightContainer = new LinearLayout(this);
        RelativeLayout.LayoutParams rightContainerParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        rightContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightContainer.setLayoutParams(rightContainerParams);

        rightContainer.setGravity(Gravity.CENTER);
        rightContainer.setBackgroundDrawable(background);

        closeButton = new ImageButton(this);
        closeButton.setLayoutParams(buttonParams);
        closeButton.setImageBitmap(finishBitmap);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setBackgroundColor(Color.TRANSPARENT);

        rightContainer.addView(closeButton);

        bottomBar = new RelativeLayout(this);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        containerParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(containerParams);

        // The navigation toolbar appears only when VersionUtils.isToolbarEnabled(); otherwise the
        // bar holds just the close button.
        if (VersionUtils.isToolbarEnabled()) {
            bottomBar.addView(toolbar);
            rightContainer.setBackgroundColor(Color.TRANSPARENT);
            if (background != null) {
                bottomBar.setBackgroundDrawable(background);
            }
        }

        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                int action = me.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        closeButton.setBackgroundColor(pressedColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        closeButton.setBackgroundColor(Color.TRANSPARENT);
                        closeBrowser();
                        break;
                }
                return true;
            }
        });

        bottomBar.addView(rightContainer);
        // Added to rootFrame after rootLayout, so the bar overlays the bottom of the page.
        rootFrame.addView(bottomBar);
    }

    /**
     * Shared exit for the finish and close buttons, the back key and apk downloads;
     * releaseResources runs before finish.
     */
    public final void closeBrowser() {
        Logger.info("closeAdBrowserView");
        releaseResources();
        finish();
    }

    /**
     * Tears down the web view, spinner and any fullscreen custom view, notifying its callback. It
     * then reports "LandingPageResume" to the tracker, drops the BrowserHolder registration and
     * clears the static adPod. Tracker errors are printed and ignored.
     */
    public final void releaseResources() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(false);
            rootLayout.removeView(webView);
            webView.clearHistory();
            webView.freeMemory();
            webView = null;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnimation();
            loadingView = null;
        }
        if (customView != null) {
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
        }
        try {
            LandingPageTracker.track(landingTracker, false, "LandingPageResume");
            if (openWeb) {
                BrowserHolder.current = null;
            }
            adPod = null;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Handles page navigation and load progress for the web view.
     */
    public class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            try {
                Uri uri = Uri.parse(url);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                    loadingView = null;
                }

                if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
                    pendingLoads = pendingLoads + 1;
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    String referer = v.getUrl();
                    if (referer != null) {
                        extraHeaders.put("Referer", referer);
                    }
                    v.loadUrl(url, extraHeaders);
                    // Passes the same load to the analytics helper after the real load.
                    SensorsDataAutoTrackHelper.loadUrl2(v, url, extraHeaders);
                    return true;
                }

                Intent intent = null;
                // The URL is decoded before parsing; the mail opens as an ACTION_SEND text/plain
                // intent with To, Subject, Cc and Body copied over.
                if (uri.getScheme().equalsIgnoreCase("mailto")) {
                    String decode = URLDecoder.decode(url, "utf-8");
                    MailTo emailTo = MailTo.parse(decode);
                    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    mailIntent.setType("text/plain");
                    mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo.getTo()});
                    mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTo.getSubject());
                    mailIntent.putExtra(android.content.Intent.EXTRA_CC, emailTo.getCc());
                    mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailTo.getBody());
                    startActivity(mailIntent);
                    return true;
                } else if (uri.getScheme().equalsIgnoreCase("sms")) {
                    // 格式: sms:号码?body=内容
                    try {
                        // substring(4) skips "sms:". For "sms:555?body=hi", the number is "555"
                        // and the body is "hi", the text after the first '='. If this fails, the
                        // generic VIEW intent below is used instead.
                        String decode = URLDecoder.decode(url, "utf-8");
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        String phoneNumber = "";
                        String smsBody = "";
                        if (decode.indexOf("?") > 0) {
                            phoneNumber = decode.substring(4, decode.indexOf("?"));
                        } else {
                            phoneNumber = decode.substring(4);
                        }
                        if (decode.indexOf("=") > 0) {
                            smsBody = decode.substring(decode.indexOf("=") + 1);
                        } else {
                            smsBody = "";
                        }
                        smsIntent.putExtra("address", phoneNumber);
                        smsIntent.putExtra("sms_body", smsBody);
                        startActivity(smsIntent);
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else if (uri.getScheme().equalsIgnoreCase("tel")) {
                    // ACTION_DIAL only fills the number in the dialer; it places no call.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                } else {
                    // Any other scheme goes to whichever app handles it, in a new task.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Keeps the first image URL only; the suffix match is case-sensitive, so ".JPG" is
            // skipped.
            if (!resourceLoaded) {
                if (url.endsWith(".jpg") || url.endsWith(".png")) {
                    resourceUrl = url;
                    resourceLoaded = true;
                }
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The page counts as done when the hit test reports a non-zero type (0 is
                // UNKNOWN_TYPE) or no loads remain. For example, the first load goes 1 to 0, and a
                // routed link goes 0 to 1 and back to 0.
                pendingLoads = pendingLoads - 1;

                WebView.HitTestResult result = view.getHitTestResult();
                int hitTestResultType = 0;
                if (result != null) {
                    hitTestResultType = result.getType();
                }
                if (hitTestResultType != 0 || pendingLoads == 0) {
                    if (webView != null) {
                        webView.setLoaded(true);
                    }
                    // Runs once: it first tells an existing sdkDeviceInfo object that the display
                    // is android, then adds a script tag to the head (or the first element) unless
                    // window.sdkDeviceInfo already exists.
                    if (!acsScriptInjected) {
                        if (webView != null) {
                            WebView displayView = webView;
                            displayView.loadUrl("javascript:if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}");
                            SensorsDataAutoTrackHelper.loadUrl2(displayView,
                                    "javascript:if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}");
                        }
                        if (webView != null) {
                            WebView scriptView = webView;
                            String js = "javascript:(function(){if(typeof window.sdkDeviceInfo!=='undefined'){return;}var dom=document.head?document.head:document.firstElementChild,sn=document.createElement('script');sn.type='text/javascript';sn.src='http://static.adsdk.example/acsdk.js';dom.insertBefore(sn,dom.firstChild);})();";
                            scriptView.loadUrl(js);
                            SensorsDataAutoTrackHelper.loadUrl2(scriptView, js);
                            acsScriptInjected = true;
                            Logger.info("加载acsdk.JS");
                        }
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopAnimation();
                        loadingView = null;
                    }
                }
            } catch (Exception exception) {
                Logger.info("AdBrowserView onPageFinished error " + exception.getMessage());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                    loadingView = null;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Handles fullscreen video, progress, titles, geolocation, touch icons and JS alerts.
     */
    public class BrowserChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        /**
         * Reverses onShowCustomView: removes and forgets the view, tells its callback, and shows
         * the web view again.
         */
        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Removes the spinner once progress reaches 80, which can be before onPageFinished.
            if (progress >= 80) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                    loadingView = null;
                }
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to every origin without remembering the choice (retain is false).
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            callback.invoke(origin, true, false);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            touchIconUrl = url;
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(MplusBrowserView.this).setTitle(message).setPositiveButton(
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PlayerMode.currentMode == PlayerMode.directCloseMode) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeBrowser();
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    closeBrowser();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupWebView();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnimation();
            loadingView = null;
        }
        rootFrame.removeView(bottomBar);
        buildToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enableHardwareAcceleration();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        float density = metrics.density;
        // Scales the dp sizes to pixels; the float result is truncated back to int.
        buttonHeight *= density;
        buttonWidth *= density;
        Logger.info("AdBrowserView onCreate");
        String url = readIntentUrl();
        // Reports "LandingPageParse" with true; releaseResources later reports the counterpart
        // with false.
        LandingPageTracker.track(landingTracker, true, "LandingPageParse");
        if (rootFrame == null) {
            rootFrame = new FrameLayout(this);
            rootFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    buildToolbar();
                } else if (msg.what == 1) {
                    if (webView != null) {
                        webView.notifySupport();
                    }
                } else if (msg.what == 2) {
                    if (webView != null) {
                        webView.loadSdkInfo();
                    }
                }
            }
        };

        new DrawableLoaderThread().start();

        setupWebView();
        // Loads the intent URL once setupWebView has created the web view.
        WebView startView = webView;
        startView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(startView, url);
        Logger.info(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (filePathCallback == null) {
                return;
            }
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // An OK result without data means the file was written to filePath; if it exists, it
            // is sent to the media scanner and its Uri is returned.
            if (result == null && data == null && resultCode == RESULT_OK) {
                File file = new File(filePath);
                if (file.exists()) {
                    Uri imageUri = Uri.fromFile(file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                    this.sendBroadcast(localIntent);
                    result = imageUri;
                }
            }
            // Delivers the result and drops the callback, so each request is answered once.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    public ValueCallback<Uri> filePathCallback;
    public String filePath;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("adBrowseview onDestroy");

        if (blowDetector != null) {
            blowDetector.stop();
            blowDetector = null;
        }
        if (backBitmap != null) {
            if (!backBitmap.isRecycled()) {
                backBitmap.recycle();
                backBitmap = null;
            }
        }
        if (finishBitmap != null) {
            if (!finishBitmap.isRecycled()) {
                finishBitmap.recycle();
                finishBitmap = null;
            }
        }
        if (forwardBitmap != null) {
            if (!forwardBitmap.isRecycled()) {
                forwardBitmap.recycle();
                forwardBitmap = null;
            }
        }
        if (handleCloseBitmap != null) {
            if (!handleCloseBitmap.isRecycled()) {
                handleCloseBitmap.recycle();
                handleCloseBitmap = null;
            }
        }
        if (handleOpenBitmap != null) {
            if (!handleOpenBitmap.isRecycled()) {
                handleOpenBitmap.recycle();
                handleOpenBitmap = null;
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.stopAnimation();
            loadingView = null;
        }
        landingTracker = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            Logger.info("onDownloadStart");
            int currVersion = android.os.Build.VERSION.SDK_INT;
            if (webView.getUrl() != null && !webView.getUrl().toLowerCase().endsWith("apk")
                    && (url == null || !url.toLowerCase().endsWith("apk"))
                    || currVersion < 9
                    || !mimetype.equalsIgnoreCase("application/vnd.android.package-archive")
                    || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 其他的直接外部处理
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // mp4视频按类型打开
                if (mimetype.equalsIgnoreCase("video/mp4")) {
                    intent.setDataAndType(uri, mimetype);
                }
                startActivity(intent);
            } else {
                // 使用默认下载组件
                downloadApk(url, contentDisposition);
            }
            if (webView.getUrl() != null && webView.getUrl().toLowerCase().endsWith("apk") || url != null
                    && url.toLowerCase().endsWith("apk")) {

                closeBrowser();
            }
        } catch (Exception e) {

            Logger.error(e.getMessage());
        }
    }

    /**
     * Receives the calls made by the page through AdWebView. Work that touches the web view for
     * support and SDK info is posted to the handler so it runs on the main thread.
     */
    public class BrowserJsBridge implements BrowserJsListener {

        /**
         * TrackEvent事件回调
         *
         * @param event 事件
         */
        @Override
        public void onTrackEvent(TrackEvent event) {
        }

        @Override
        public void onOpen(String str) {

        }

        @Override
        public void onCloseSensor() {
            Logger.info("browserView closeSensor");
            webView.closeSensor();
        }

        /**
         * 视频播放.
         */
        @Override
        public void onPlayVideo(String url) {
            // Empty URLs are ignored; others are URL-decoded and opened in an external video/mp4
            // player, with failures only logged.
            if (url.length() > 0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(URLDecoder.decode(url, "utf-8")), "video/mp4");
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.error("播放video错误");
                }
            }
        }

        @Override
        public void onSupport() {
            Logger.info("browserView support");
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onExpand(String url) {

        }

        @Override
        public void onStartBlow() {
            Logger.info("browserView startblow");
            // The detector is created once and reused across starts; onEndBlow and onDestroy stop
            // it and drop it, so the next start makes a new one.
            if (blowDetector == null) {
                blowDetector = BrowserUtils.createBlowDetector(MplusBrowserView.this, webView);
            }

            if (blowDetector != null) {
                blowDetector.start();
            }
        }

        @Override
        public void onResize(String url) {

        }

        @Override
        public void onEndBlow() {
            Logger.info("browserView endblow");
            if (blowDetector != null) {
                blowDetector.stop();
                blowDetector = null;
            }
        }

        @Override
        public void onNativeAction(String params) {
            BrowserUtils.handleNativeAction(MplusBrowserView.this, params);
        }

        @Override
        public void onLoadSdkInfo(String params) {
            Logger.info("browserView loadsdkinfo");
            if (webView != null) {
                // Gives the web view the current static pod first, so the later loadSdkInfo on the
                // main thread (message 2) can use it.
                webView.setmAdPod(MplusBrowserView.getAdPod());
            }
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }

        }

        @Override
        public void onOpenSensor() {
            Logger.info("browserView openSensor");
            webView.openSensor();
        }

        @Override
        public void onShowMessage(String params) {
            showMessage(params);
        }

        @Override
        public void onStorePicture(final String json) {
            // The lock only covers starting the thread. The fetch, decode and save run in the
            // background, naming the file picture-<millis>.jpg. Errors are only logged.
            synchronized (this) {
                Thread storePictureThread = new Thread() {
                    public void run() {
                        try {
                            JSONObject params = new JSONObject(json);
                            String url = JsonUtils.getString(params, "url");
                            byte[] buf = HttpUtils.fetchBytes(url);
                            if (buf != null) {
                                Bitmap bitmap = JsonUtils.decodeBitmap(buf);
                                String title = "picture-" + System.currentTimeMillis() + ".jpg";
                                BrowserUtils.savePicture(MplusBrowserView.this, bitmap, title);
                            }
                        } catch (Exception e) {
                            Logger.error("Exception addPicture event: " + e.getMessage());
                        }
                    }
                };
                storePictureThread.setName("[JavascriptInterface] storePicture");
                storePictureThread.start();
            }
        }

        @Override
        public void onCreateCalendarEvent(String params) {
            // Reads the event fields and turns the optional "recurrence" object into a rule
            // string. For weekly, days "1,3" and interval "2", the rule is
            // "FREQ=WEEKLY;BYDAY=MO,WE;INTERVAL=2;". An unknown frequency or a missing object
            // gives "".
            try {
                JSONObject jsonObject = new JSONObject(params);
                String summary = JsonUtils.getString(jsonObject, "summary");
                String description = JsonUtils.getString(jsonObject, "description");
                String location = JsonUtils.getString(jsonObject, "location");
                String start = JsonUtils.getString(jsonObject, "start");
                String end = JsonUtils.getString(jsonObject, "end");
                String allDay = JsonUtils.getString(jsonObject, "allday");

                JSONObject recurrenceJSONObject = null;
                String recurrence = null;
                StringBuffer recurrenceBuffer = new StringBuffer();
                recurrenceJSONObject = jsonObject.optJSONObject("recurrence");
                if (recurrenceJSONObject != null) {
                    String frequency = JsonUtils.getString(recurrenceJSONObject, "frequency");
                    String daysInWeek = JsonUtils.getString(recurrenceJSONObject, "daysInWeek");
                    String daysInMonth = JsonUtils.getString(recurrenceJSONObject, "daysInMonth");
                    String monthsInYear = JsonUtils.getString(recurrenceJSONObject, "monthsInYear");
                    String interval = JsonUtils.getString(recurrenceJSONObject, "interval");
                    // equalsIgnoreCase already ignores case, so the frequency matches in any
                    // casing.
                    if (frequency.toLowerCase().equalsIgnoreCase("daily")) {
                        recurrenceBuffer.append("FREQ=DAILY;INTERVAL=" + interval + ";");
                    } else if (frequency.toLowerCase().equalsIgnoreCase("weekly")) {
                        recurrenceBuffer.append("FREQ=WEEKLY;");
                        // 星期数字转换为RRULE缩写
                        recurrenceBuffer.append(("BYDAY=" + daysInWeek + ";").replace("1", "MO").replace("2", "TU")
                                .replace("3", "WE").replace("4", "TH").replace("5", "FR").replace("6", "SA")
                                .replace("7", "SU"));
                        recurrenceBuffer.append("INTERVAL=" + interval + ";");
                    } else if (frequency.toLowerCase().equalsIgnoreCase("monthly")) {
                        recurrenceBuffer.append("FREQ=MONTHLY;");
                        recurrenceBuffer.append("BYMONTHDAY=" + daysInMonth + ";");
                        recurrenceBuffer.append("INTERVAL=" + interval + ";");
                    } else if (frequency.toLowerCase().equalsIgnoreCase("yearly")) {
                        recurrenceBuffer.append("FREQ=YEARLY;");
                        recurrenceBuffer.append("BYMONTH=" + monthsInYear + ";");
                        recurrenceBuffer.append("INTERVAL=" + interval + ";");
                    }
                }
                recurrence = recurrenceBuffer.toString();

                BrowserUtils.createCalendarEvent(MplusBrowserView.this, summary, description, location, start, end, allDay, recurrence);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        @Override
        public void onOpenUrl(final String json) {
            try {
                JSONObject params = new JSONObject(json);
                String downloadURL = params.getString("url");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri dataUri = Uri.parse(downloadURL);
                intent.setData(dataUri);
                MplusBrowserView.this.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static AdPod getAdPod() {
        return adPod;
    }

    /**
     * Set from the "isopenweb" extra; when true, this activity is registered in BrowserHolder and
     * unregistered in releaseResources.
     */
    public static boolean openWeb = false;
}
