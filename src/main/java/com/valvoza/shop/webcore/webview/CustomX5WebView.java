/*
 * Adapts the X5 WebView to the WebType contract. It returns itself as the agent view, its
 * settings, and its current URL. Client setters take effect only for the X5 client types.
 * Construction creates the startup message list and then runs initWebView, which hides scrollbars,
 * turns off overscroll, and hands downloads to an ACTION_VIEW intent. destroy detaches child
 * views, and those of the parent, before the X5 teardown.
 */
package com.valvoza.shop.webcore.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import lib.web.agent.core.bridge.BridgeHandler;
import lib.web.agent.core.bridge.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CustomX5WebView是对X5 sdk WebView的二次封装（实现了WebType接口）
 */
public class CustomX5WebView extends WebView implements lib.web.agent.core.web.WebType<WebSettings> {

    /**
     * Replaced by reference in setStartupMessage rather than copied, so the caller's list and this
     * field are the same object.
     */
    public List<Object> startupMessage;

    public CustomX5WebView(Context context) {
        this(context, null);
    }

    public CustomX5WebView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the X5 constructor.
        this(context, attrs, -1);
    }

    public CustomX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These instances are created but not kept
        new HashMap<>();
        new HashMap<>();
        new DefaultHandler();
        // Created before initWebView runs, so getStartupMessage never returns null unless a caller
        // sets null.
        startupMessage = new ArrayList<>();
        initWebView();
    }

    /**
     * The handler argument is ignored.
     */
    @Override
    public void setDefaultHandler(BridgeHandler handler) {

    }

    @Override
    public View getAgentWebView() {
        return this;
    }

    @Override
    public WebSettings getWebSetting() {
        return getSettings();
    }

    @Override
    public String getAgentUrl() {
        return getUrl();
    }

    /**
     * The android.webkit overloads here and below ignore their argument; only the X5 overloads
     * that follow install a client.
     */
    @Override
    public void setAgentWebViewClient(android.webkit.WebViewClient webViewClient) {

    }

    @Override
    public void setAgentWebChromeClient(android.webkit.WebChromeClient webChromeClient) {

    }

    @Override
    public void setAgentWebViewClient(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
    }

    @Override
    public void setAgentWebChromeClient(WebChromeClient webChromeClient) {
        setWebChromeClient(webChromeClient);
    }


    public final void initWebView() {
        // Scroll settings are applied to getView(), the view X5 draws into, rather than to this
        // wrapper.
        getView().setVerticalScrollBarEnabled(false);
        getView().setHorizontalScrollBarEnabled(false);
        getView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Only the URL is used; userAgent, contentDisposition, mimetype and contentLength are
        // ignored, and the URL is opened by whichever app handles ACTION_VIEW for it.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setStartupMessage(List<Object> messages) {
        this.startupMessage = messages;
    }

    @Override
    public List<Object> getStartupMessage() {
        return startupMessage;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Children are removed before super.destroy(), and when attached, every child of the parent is
     * removed too, including this view itself.
     */
    @Override
    public void destroy() {
        removeAllViewsInLayout();
        ViewParent parent = getParent();
        // A null or non-ViewGroup parent skips the parent cleanup.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViewsInLayout();
        }
        super.destroy();
    }

    /**
     * This and the following overrides up to drawChild pass straight through to WebView unchanged.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, callback, type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(callback, type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Answers from getView(), the same inner view configured in initWebView, so a parent asking
     * about vertical scroll gets X5's own answer.
     */
    @Override
    public boolean canScrollVertically(int i){
        return this.getView().canScrollVertically(i);
    }
}
