/*
 * Reads a title and a URL from its Intent and shows the title in a toolbar with a back arrow. It
 * loads the URL in a WebView with JavaScript and DOM storage enabled. The back key steps back
 * through the page history before closing the screen.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obvevo.aicourse.R;

/**
 * Web page of the course (parent guide, course report) under a toolbar with the page's title.
 */
public class AiWebActivity extends AiBaseActivity {

    public String title;
    public String url;
    public WebView webView;

    public static void runActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, AiWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public boolean translucentStatusBar() {
        // Keeps the status bar opaque above the toolbar.
        return false;
    }

    @Override
    public boolean registerEventBus() {
        // Because of this opt-out, onDestroy's isRegistered check skips unregistering.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_web;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    public void initView() {
        super.initView();
        // title was read by initLocalParams, which the base class runs before initView; a null
        // title becomes an empty one.
        initToolBar((Toolbar) findViewById(R.id.main_toolbar), true, title == null ? "" : title);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy unbinds the views.
            webView.destroy();
        }
        super.onDestroy();
    }
}
