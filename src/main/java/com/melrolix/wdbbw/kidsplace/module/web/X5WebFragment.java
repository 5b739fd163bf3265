/*
 * Hosts an X5 WebView page inside a fragment, with a title bar that can collapse, a loading view,
 * and native helpers the page relies on. Android calls onAttach, onCreate, onCreateView and
 * onActivityCreated in that order, and the code depends on it: the host activity, the arguments,
 * the views and the WebView settings all exist before the clients are installed and startLoadURL
 * runs. Links with payment schemes are handed to external apps, and on the next onResume,
 * payCallBack uses the shared pay flags to post an event to the page. File inputs go from
 * onShowFileChooser through permission checks and a bottom dialog to camera or gallery intents,
 * and onActivityResult answers the stored callback. onActivityResult also turns scan and store
 * results into JSON for YHXXJSInterface.execCallBackAction, and long-pressed images can be saved
 * to external storage.
 */
package com.melrolix.wdbbw.kidsplace.module.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEnvironmentConfig;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.CutStoreConfig;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.bumptech.glide.Glide;
import app.analytics.util.LogUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.ClickUtils;
import app.analytics.util.result.ActivityResultHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Gets addJavascriptInterface by inheritance. The view fields are null until onCreateView runs,
 * and x5WebView becomes null again after onDestroy.
 */
public class X5WebFragment extends BaseWebFragment {

    public final String TAG = "X5WebFragment";
    /**
     * Parameters
     */
    public String entranceURL;
    public String title;
    public String from;
    public static boolean weixinPayStart;//微信 支付回调标志位
    public static boolean weixinPayOpen;
    public boolean alipayStart;//支付宝 支付回调标志位
    /**
     * Read from the arguments in onCreate. newInstance never puts it, so it is 0 unless the caller
     * adds it. onResume reloads the current page only when it equals 600.
     */
    public int refreshCode;

    /**
     * Views
     */
    public X5WebView x5WebView;
    /**
     * Assigned in onAttach. Used for dialogs, toasts, intents, asset access and finishing the
     * host.
     */
    public AppCompatActivity activityContext;
    public RelativeLayout titleLayout;
    public ImageButton backButton;
    public TextView titleText;
    public CustomLoadingView loadingView;
    public RxPermissions rxPermissions;

    /**
     * doTakePhoto sets this and mCurrentPhotoFile, and the 947 branch of onActivityResult reads
     * the file back, so a 947 request has to start from doTakePhoto.
     */
    public File PHOTO_DIR;
    public File mCurrentPhotoFile;
    /**
     * Holds the single pending file-chooser callback from onShowFileChooser. The result branches
     * in onActivityResult clear it after answering, so a late result finds null and returns early.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Reset in onPageStarted and set in onReceivedError. onPageFinished reads it to choose between
     * the error image and hiding the loader. HTTP error statuses are only logged and do not set
     * it.
     */
    public boolean receivedError = false;

    /**
     * Puts the three strings under the keys that onCreate reads back. A null or empty value
     * becomes "" there.
     */
    public static X5WebFragment newInstance(String entranceURL, String title, String from) {
        X5WebFragment x5WebFragment = new X5WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entranceURL", entranceURL);
        bundle.putString("title", title);
        bundle.putString("from", from);
        x5WebFragment.setArguments(bundle);
        return x5WebFragment;
    }

    /**
     * Steps back through WebView history first and finishes the host activity only when no history
     * is left. After onDestroy nulls x5WebView, this does nothing.
     */
    public void back() {

        if (x5WebView != null) {


            if (x5WebView.canGoBack()) {

                x5WebView.goBack();

            } else {
                activityContext.finish();
            }
        }
    }

    public void hiddeNavByJS() {
        // Calling beginDelayedTransition before the visibility change makes the bar animate out
        // instead of vanishing at once. showNavByJs does the same in reverse.
        TransitionManager.beginDelayedTransition(titleLayout);
        titleLayout.setVisibility(View.GONE);
    }

    public void showNavByJs() {
        TransitionManager.beginDelayedTransition(titleLayout);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingByJS(boolean formShow) {
        if (formShow) {
            loadingView.showLoading();

        } else {
            loadingView.hideLoading();
        }
    }

    public void initClickListeners() {
        // Uses the same history-first logic as back() but has no null check, so it needs the
        // WebView to still exist. The analytics tracker runs after the navigation on each tap.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (x5WebView.canGoBack()) {

                    x5WebView.goBack();

                } else {

                    activityContext.finish();


                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // title is set in onCreate and titleText in onCreateView, so both exist by the time this
        // runs.
        titleText.setText(title);

        initClickListeners();

        // All page-level handling lives in this client: loader and title-bar state around each
        // load, the bundled bridge script, certificate errors, and links that must leave the
        // WebView.
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Pages outside the H5 domain always make the title bar visible. Pages on the
                // domain keep whatever state hiddeNavByJS or showNavByJs left. Example: a finished
                // URL on another host shows the bar even after hiddeNavByJS hid it.
                if (!s.contains(URLEnvironmentConfig.getH5DomainURL())) {

                    TransitionManager.beginDelayedTransition(titleLayout);
                    titleLayout.setVisibility(View.VISIBLE);

                }
                // The error image also forces the title bar visible, whatever the domain check
                // above decided.
                if (receivedError) {
                    titleLayout.setVisibility(View.VISIBLE);
                    loadingView.showImageWithColor(R.drawable.loading_error, Color.WHITE);
                } else {
                    loadingView.hideLoading();
                }


            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Clearing the flag here limits it to one load, so an error on an earlier page
                // does not leave the next successful page showing the error image.
                receivedError = false;
                loadingView.showLoading();

            }

            @Override
            public void onReceivedError(WebView webView, int statusCode, String description, String s1) {

                // Only flags the failure. The error image appears when onPageFinished runs for
                // this load.
                super.onReceivedError(webView, statusCode, description, s1);
                LogUtils.logDebugTag(TAG, "webview加载失败-onReceivedError：" + statusCode + " " + description);
                receivedError = true;

            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                try {
                    // The try surrounds the status read, so a missing response only prints a stack
                    // trace.
                    LogUtils.logDebugTag(TAG, "webview加载失败-onReceivedHttpError：" + webResourceResponse.getStatusCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Cancelling refuses the page on any certificate error, without prompting the user.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

                WebResourceResponse response = null;
                if (request.getUrl().toString().endsWith("yhxx_jsbridge.js")) {
                    try {
                        InputStream inputStream = activityContext.getAssets().open("yhxx_jsbridge.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (response == null) {
                    return super.shouldInterceptRequest(webView, request);
                }


                return response;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                try {

                    Log.d(TAG, "X5webview-shouldOverrideUrlLoading：" + url);
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")) {


                        if (url.startsWith("weixin://")) {
                            if (DeviceHelper.isWeixinInstalled() == false) {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "您没有安装微信");
                                activityContext.finish();
                                return false;
                            }
                        }


                        // A plain ACTION_VIEW intent carrying the raw URL lets whichever app
                        // registered the scheme open it.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");

                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);

                        if (url.startsWith("weixin://")) {

                            // When the launched app returns, the activity is finished and the
                            // static weixinPayStart is set. The pay event is therefore posted by
                            // the next fragment that resumes, not by this one.
                            new ActivityResultHelper(activityContext).startForResult(intent, (requestCode, data) -> {
                                activityContext.finish();
                                weixinPayStart = true;
                            });

                        }

                        if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
                            // After the hand-off, goBack() leaves the page that issued the scheme
                            // link. alipayStart makes the next onResume post the pay event.
                            activityContext.startActivity(intent);
                            alipayStart = true;
                            x5WebView.goBack();
                        }


                        return true;
                    }


                } catch (Exception e) {
                    // A failed hand-off, such as ActivityNotFoundException when no app takes the
                    // intent, is only printed. Control then falls through to the tenpay check
                    // below.
                    e.printStackTrace();
                }
                // URLs containing wx.tenpay.com are loaded by hand so the Referer header can be
                // set to the H5 domain. Returning true stops the WebView's own load, which would
                // not carry that header.
                if (url.contains("wx.tenpay.com")) {
                    Map extraHeaders = new HashMap();
                    extraHeaders.put("Referer", URLEnvironmentConfig.getH5DomainURL());
                    webView.loadUrl(url, extraHeaders);
                    return true;
                }

                return false;
            }

        });


        // Mostly logging. The parts that change behavior are geolocation consent and the file
        // chooser.
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                try {
                    LogUtils.logDebugTag(TAG, "webiew加载进度-onReceivedTitle：" + s);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (!TextUtils.isEmpty(s) && s.contains("Error 404--Not Found") || (!TextUtils.isEmpty(s) && s.contains("405 Not Allowed")) || (!TextUtils.isEmpty(s) && s.contains("找不到网页"))) {
                        } else {
                            if (!TextUtils.isEmpty(s)) {

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, i, customViewCallback);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                LogUtils.logDebugTag(TAG, "webiew加载进度-onProgressChanged：" + progress);


            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.logDebugTag(TAG, "webiew控制台-onConsoleMessage：" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // invoke(origin, true, false) grants location to the asking origin without
                // retaining the choice, so every later prompt is answered yes again.
                geolocationPermissionsCallback.invoke(s, true, false);
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = valueCallback;
                String[] a = fileChooserParams.getAcceptTypes(); // accept(value: string)属性的值
                ArrayList<String> fileType = new ArrayList<>();
                for (String type : a) {
                    fileType.add(type);
                }
                handleInputFileType(fileType);
                return true;
            }
        });

        // Downloads are not saved inside the app. The URL goes to an external viewer, and any
        // failure to start one, including no matching app, shows a toast.
        x5WebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                try {
                    Uri content_url = Uri.parse(s);
                    Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                    activityContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "系统没有安装浏览器");
                }
            }
        });

        // Loading starts only after every client and listener above is installed, so events from
        // the first page reach them.
        startLoadURL();


    }

    /**
     * The entry load carries a Referer header set to the H5 domain, as tenpay links do. The same
     * URL and headers are then passed to JSHookAop.loadUrl.
     */
    public void startLoadURL() {

        Map extraHeaders = new HashMap();
        extraHeaders.put("Referer", URLEnvironmentConfig.getH5DomainURL());
        x5WebView.loadUrl(entranceURL, extraHeaders);

        JSHookAop.loadUrl(x5WebView, entranceURL, extraHeaders);
        LogUtils.logDebugTag(TAG, "X5webview 加载URL：" + entranceURL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be an AppCompatActivity, otherwise attaching throws
        // ClassCastException.
        activityContext = ((AppCompatActivity) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to this fragment in onCreate so that the later requests in handleInputFileType can
        // use it.
        rxPermissions = new RxPermissions(this);

        if (getArguments() != null) {
            // A missing or empty argument becomes "", so entranceURL, title and from are never
            // null after this. If there are no arguments at all, they stay null and refreshCode
            // stays 0.
            entranceURL = TextUtils.isEmpty(getArguments().getString("entranceURL")) ? "" : getArguments().getString("entranceURL");
            title = TextUtils.isEmpty(getArguments().getString("title")) ? "" : getArguments().getString("title");
            from = TextUtils.isEmpty(getArguments().getString("from")) ? "" : getArguments().getString("from");
            // Bundle.getInt returns 0 when the key is absent.
            refreshCode = getArguments().getInt("refreshCode");

        }

        //默认给webview添加登录Cookie
        LoginManager.addLoginCookieToWebView();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_x5_web, container, false);

        x5WebView = view.findViewById(R.id.x5_web);


        // Compatibility mode lets an HTTPS page load some HTTP subresources. The setting exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            x5WebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appends the token KIDSAPP and the client version to the default user agent, so pages and
        // servers can tell they are running inside this app. Example: a default agent ending in
        // Mobile Safari/537.36 becomes that text followed by " KIDSAPP " and the version.
        x5WebView.getSettings().setUserAgentString(x5WebView.getSettings().getUserAgentString() + " KIDSAPP " + URLManager.getClientVersion());

        // The bridge is attached here, before any page loads, because loading starts only later in
        // onActivityCreated.
        addJavascriptInterface(x5WebView);

        loadingView = view.findViewById(R.id.custom_loading_view);
        backButton = view.findViewById(R.id.btn_back_x5_web);
        titleLayout = view.findViewById(R.id.bar_x5_web);

        //自适应刘海屏这些
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);

        titleText = view.findViewById(R.id.tv_title_x5_web);

        // A long press is consumed only when it lands on an image. Other long presses are left to
        // the WebView.
        x5WebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return changeLongClick();
            }
        });


        return view;
    }

    /**
     * IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE both carry the image URL in getExtra. For any other hit
     * type this returns false, so the WebView's default long-press handling runs.
     */
    private boolean changeLongClick() {
        Log.i("lln", "长按");
        final WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
        //如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 弹出保存图片的对话框

            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The hit-test result was captured as a final when the dialog opened, so the
                    // URL saved is the one that was pressed, even if the page is touched again
                    // before confirming.
                    String picUrl = hitTestResult.getExtra();
                    Log.i("lln", "图片链接==" + picUrl);
                    saveWebImg(picUrl);

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();

            return true;
        }
        return false;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (x5WebView != null) {
            x5WebView.destroy();
            x5WebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the page it went to the background. onResume posts the matching enterForeGround.
        YHXXJSPlugin.postEventToJS(x5WebView, "enterBackGround", "");

    }

    @Override
    public void onResume() {
        super.onResume();
        //检测支付回调
        payCallBack();

        // Runs after payCallBack, so the page receives the pay event before enterForeGround.
        YHXXJSPlugin.postEventToJS(x5WebView, "enterForeGround", "");
        // Reloads on each resume where refreshCode is 600 and the WebView already has a URL,
        // including the first resume after the initial load starts.
        if (x5WebView.getUrl() != null) {
            if (refreshCode == 600) {
                LogUtils.logErrorTag(TAG, x5WebView.getUrl());
                x5WebView.reload();
            }

        }
    }

    /**
     * The weixin flag counts only while the current URL does not contain tenpay, and getUrl is
     * read only when that flag is set. alipayStart counts on its own. Both flags are cleared
     * before the event is sent, so it is posted once. Example: weixinPayStart true on an H5 page
     * posts payBackResaultAction; the same flag on a tenpay URL posts nothing and keeps the flag.
     * Exceptions are only printed.
     */
    private void payCallBack() {
        try {

            if ((weixinPayStart && !x5WebView.getUrl().contains("tenpay")) || alipayStart) {
                weixinPayStart = false;
                alipayStart = false;
                //发送支付回调事件
                YHXXJSPlugin.postEventToJS(x5WebView, "payBackResaultAction", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 上传文件
     */
    public void showGetPhotoDialog(String videoOrImage) {

        // Built fresh on each call from dialog_camera. The capture option's label depends on
        // videoOrImage.
        final Dialog dialog = new Dialog(activityContext, R.style.dialog_top_in_anim);
        LinearLayout layout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.dialog_camera, null);
        TextView textView = layout.findViewById(R.id.textViewPhoto);
        if ("video".equals(videoOrImage)) {
            textView.setText("录像");
        } else {
            textView.setText("拍照");
        }

        // Cancel answers the chooser with null, so the page's file input stops waiting.
        layout.findViewById(R.id.textViewCancel).setOnClickListener(view -> {

            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
            }

            dialog.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The capture result arrives later in onActivityResult, under 990 for video or 947 for
        // photos.
        layout.findViewById(R.id.textViewPhoto).setOnClickListener(view -> {

            if ("video".equals(videoOrImage)) {
                doTakeVideo();
            } else {
                doTakePhoto();
            }
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        layout.findViewById(R.id.textViewAlbum).setOnClickListener(view -> {

            doPickPhotoFromGallery(videoOrImage);
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        dialog.setContentView(layout);
        // Neither back nor an outside touch closes the dialog, so the chooser callback is only
        // answered through one of the three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Full width, wrap-content height and bottom gravity make the dialog sit as a sheet along
        // the screen's bottom edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void handleInputFileType(ArrayList<String> fileType) {
        try {
            if (fileType.contains("video/*")) {
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // If all permissions are granted, the sheet opens. Otherwise the
                                // chooser gets an empty array and is cleared, and one toast names
                                // the first missing permission, checked in the order camera,
                                // microphone, storage.
                                if (aBoolean == true) {
                                    showGetPhotoDialog("video");
                                } else {

                                    if (mUploadCallbackAboveL != null) {
                                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                                        mUploadCallbackAboveL = null;
                                    }
                                    if (rxPermissions.isGranted(Manifest.permission.CAMERA) == false) {
                                        Toast.makeText(activityContext, "需要开启您的摄像头权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO) == false) {
                                            Toast.makeText(activityContext, "需要开启您的麦克风权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false || rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == false) {
                                                Toast.makeText(activityContext, "需要开启您的存储卡权限", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // A failure inside the permission stream itself shows its message
                                // instead of the per-permission toasts.
                                Toast.makeText(activityContext, "程序错误【" + throwable.getMessage() + "】", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                rxPermissions
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // Same flow as the video branch, without the microphone check.
                                if (aBoolean == true) {
                                    showGetPhotoDialog("image");
                                } else {

                                    if (mUploadCallbackAboveL != null) {
                                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                                        mUploadCallbackAboveL = null;
                                    }
                                    if (rxPermissions.isGranted(Manifest.permission.CAMERA) == false) {
                                        Toast.makeText(activityContext, "需要开启您的摄像头权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false || rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == false) {
                                            Toast.makeText(activityContext, "需要开启您的存储卡权限", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                Toast.makeText(activityContext, "程序错误【" + throwable.getMessage() + "】", Toast.LENGTH_SHORT).show();
                            }
                        });
            }


        } catch (Exception e) {
            // Failures thrown while setting up either request land here and show their message.
            e.printStackTrace();
            Toast.makeText(activityContext, "程序错误【" + e.getMessage() + "】", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 调起系统相机拍照
     */
    private void doTakePhoto() {
        try {
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/WDBBW/Camera");// 用来保存照片的目录
            if (!PHOTO_DIR.exists())
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // 用当前时间给取得的图片命名
            Date date = new Date(System.currentTimeMillis());
            // The quoted IM_IMG is literal, so names are IM_IMG_ followed by eight date digits, an
            // underscore and six time digits, with .jpg appended below.
            SimpleDateFormat format = new SimpleDateFormat("'IM_IMG'_yyyyMMdd_HHmmss");
            String fileName = format.format(date);
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName + ".jpg");

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 如果在Android7.0以上,使用FileProvider获取Uri
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activityContext, "com.melrolix.wdbbw.kidsplace.fileprovider", mCurrentPhotoFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            }


            // Request code 947 routes the result to the photo branch of onActivityResult.
            startActivityForResult(intent, 947);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, "启动摄像头错误[" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 录像
     */
    private void doTakeVideo() {

        try {
            // No EXTRA_OUTPUT is given, so the video's location comes back only as the data URI of
            // the result intent.
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(takeVideoIntent, 990);
        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(activityContext, "相机启动失败[" + t.getMessage() + "]", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 调起相册
     */
    private void doPickPhotoFromGallery(String videoOrImage) {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType("video".equals(videoOrImage) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoOrImage + "/*");
            startActivityForResult(intent, 1719);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, "无法打开相册[" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logErrorTag(TAG, "" + requestCode);
        if (requestCode == 1719) {// 相册返回
            try {

                // A null callback means nothing is waiting, so the result is dropped.
                if (mUploadCallbackAboveL == null) {
                    return;
                }

                if (data != null && resultCode == Activity.RESULT_OK) {
                    Uri pickPictureUri = data.getData();

                }

                if (mUploadCallbackAboveL != null) {
                    Uri[] results = null;

                    String dataString = null;
                    ClipData clipData = null;
                    if (data != null) {
                        dataString = data.getDataString();

                        clipData = data.getClipData();
                    }
                    // Multiple picks arrive as ClipData, one URI per item. A non-null data string
                    // then replaces that array with a single URI. Example: data with a data string
                    // and two clip items yields one URI. With no result intent, null is delivered.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            results[i] = uri;
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};

                    mUploadCallbackAboveL.onReceiveValue(results);
                    mUploadCallbackAboveL = null;
                    return;
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activityContext, "相册程序错误[" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 947) {///相机拍照返回
            try {

                if (mUploadCallbackAboveL == null) {
                    return;
                }


                if (mCurrentPhotoFile.exists()) {
                    if (mUploadCallbackAboveL != null) {
                        Uri result = Uri.fromFile(mCurrentPhotoFile);
                        Uri[] results = new Uri[]{result};
                        mUploadCallbackAboveL.onReceiveValue(results);
                        mUploadCallbackAboveL = null;
                    }
                } else {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activityContext, "拍照程序错误[" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 990) {// 录像返回
            try {

                if (mUploadCallbackAboveL == null) {
                    return;
                }

                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // 尝试从Data中获取
                    result = data.getData();

                }

                if (mUploadCallbackAboveL != null) {

                    // resultCode alone decides: RESULT_OK sends the data URI read above, and
                    // anything else sends an empty array. In both cases the callback is cleared.
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    }

                    mUploadCallbackAboveL = null;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activityContext, "录像程序错误[" + e.getMessage() + "]", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 3130 && resultCode == Activity.RESULT_OK && data != null) {// 扫码返回
            String sysCode = data.getStringExtra("scanresult");
            String actionCallBackId = data.getStringExtra("actionCallBackId");
            Log.i("lln", "sysCode==" + sysCode);
            if (!TextUtils.isEmpty(sysCode)) {
                try {

                    // 转义扫码内容，防止破坏JSON及JS字符串
                    String cCutStoregallBackString = "";
                    // Example: actionCallBackId cb1 and scan text AB"C give
                    // {"actionCallBackId":"cb1","parameter":{"status":"success","data":{"result":"AB\"C"}}}.
                    cCutStoregallBackString = "{" +
                            "\"actionCallBackId\":" + toJsonString(actionCallBackId) + "," +
                            "\"parameter\":{" +
                            "\"status\":\"success\"," +
                            "\"data\":{" +
                            "\"result\":" + toJsonString(sysCode) +
                            "}" +
                            "}" +
                            "}";
                    String jsArgument = toJsStringContent(cCutStoregallBackString);
                    // The JSON is passed as a single-quoted JS string argument. The same
                    // javascript: URL also goes to JSHookAop.loadUrl.
                    x5WebView.loadUrl("javascript:YHXXJSInterface.execCallBackAction('" +
                            jsArgument + "')");
                    JSHookAop.loadUrl(x5WebView, "javascript:YHXXJSInterface.execCallBackAction('" +
                            jsArgument + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1103 && resultCode == Activity.RESULT_OK) {// 门店选择返回
            // Each extra may be null. Gson serializes the resulting CutStoreConfig for
            // SharedPreferences.
            String cStoreId = data.getStringExtra("store_id");
            String cStoreName = data.getStringExtra("store_name");
            String cStoreCode = data.getStringExtra("store_tuiguang");
            String cStoreUrl = data.getStringExtra("store_url");
            String cStoreKm = data.getStringExtra("store_km");
            String callBackId = data.getStringExtra("callBackId");
            CutStoreConfig cutStoreConfig = new CutStoreConfig();
            cutStoreConfig.setStoreId(cStoreId);
            cutStoreConfig.setStoreName(cStoreName);
            cutStoreConfig.setStoreKm(cStoreKm);
            cutStoreConfig.setStoreUrl(cStoreUrl);
            cutStoreConfig.setStoreCode(cStoreCode);
            Gson gson = new Gson();
            String cStoreGoString = gson.toJson(cutStoreConfig);
            String cStoregallBackString = "";
            // A non-empty store id is saved and answered with success. Example: code A1 and id 7
            // give data "code=A1&id=7". An empty id clears the saved config and sends
            // {"status":"fail"} without an actionCallBackId.
            if (!TextUtils.isEmpty(cStoreId)) {
                App.getSharePreference().putString("pre_h5_cut_store_config", cStoreGoString);
                String data2 = "code=" + cStoreCode + "&id=" + cStoreId;
                cStoregallBackString = "{" +
                        "\"actionCallBackId\":" + toJsonString(callBackId) + "," +
                        "\"parameter\":{" +
                        "\"status\":\"success\"," +
                        "\"data\":" + toJsonString(data2) +
                        "}" +
                        "}";
            } else {
                App.getSharePreference().putString("pre_h5_cut_store_config", "");
                cStoregallBackString = "{" +
                        "\"status\":\"fail\"" +
                        "}";

            }
            String storeJsArgument = toJsStringContent(cStoregallBackString);
            x5WebView.loadUrl("javascript:YHXXJSInterface.execCallBackAction('" +
                    storeJsArgument + "')");
            JSHookAop.loadUrl(x5WebView, "javascript:YHXXJSInterface.execCallBackAction('" +
                    storeJsArgument + "')");
        }

    }

    /**
     * Produces a quoted and escaped JSON string. null goes through String.valueOf first, so it
     * becomes the quoted text "null", not JSON null.
     */
    private static String toJsonString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    private static String toJsStringContent(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "\\u0025");
    }

    /**
     * 保存图片到本地
     */

    private void saveWebImg(String picUrl) {
        //保存图片一定要放在异步线程中
        Observable.create(new ObservableOnSubscribe<File>() {

            // Glide's get() blocks until the image is in its download cache, which is why this
            // runs on the io scheduler. Integer.MIN_VALUE for both sizes requests the original
            // size, and the emitted File is Glide's cached copy.
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                //拿到图片的文件路径
                File file = Glide.with(activityContext)
                        .load(picUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                e.onNext(file);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {

            // Runs on the main thread after the download and copies the cached file into a folder
            // under external storage.
            @Override
            public void accept(File file2) throws Exception {

                //保存图片到本地，并更新到相册
                //拿到sd卡路径
                File sdFile = Environment.getExternalStorageDirectory();

                //在sd卡中创建WD_BBW文件夹
                File dir = new File(sdFile, "WD_BBW");

                if (!dir.exists()) {
                    //如果文件夹不存在则创建
                    dir.mkdirs();
                }
                // Named by the current millisecond, with a .jpg extension whatever the image's
                // actual format.
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(dir, fileName);
                //执行方法保存
                FileInputStream fi = null;
                FileOutputStream fo = null;
                try {
                    fi = new FileInputStream(file2);
                    fo = new FileOutputStream(file);
                    // Copies in 1024-byte chunks until read returns no more bytes. A copy error is
                    // only printed, and the scan broadcast below still runs.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fi.read(buffer)) > 0) {
                        fo.write(buffer, 0, length);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed in finally, whether or not the copy succeeded.
                    try {
                        if (fi != null) {
                            fi.close();
                        }
                        if (fo != null) {
                            fo.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //通知相册更新
                activityContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(file.getPath()))));
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                // Download failures end here and are only printed. The user gets no message.
                throwable.printStackTrace();
            }
        });
    }
}
