/*
 * Variant of WebActivity that loads one page into the WebView from its own layout instead of
 * stacking new WebViews, and sets its own WebViewClient. Back walks the WebView's history before
 * leaving. finish and onDestroy apply the same agreement-page and cleanup rules to this single
 * WebView, while WebActivity's own overrides defer to super for this class.
 */
package com.quatenor.gk.web;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;

public class PropsWebActivity extends WebActivity {

    WebView webView;
    SwipeRefreshLayout swipeRefresh;
    boolean isPageValid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_props_web;
    }

    @Override
    protected void configureWebView(WebView webView) {
        webView.setWebViewClient(new PropsWebViewClient(this));
    }

    @Override
    protected void openUrl(String url) {
        // openUrl is called from WebActivity.onCreate, so this field is set before back, finish or
        // onDestroy read it.
        webView = (WebView) findViewById(R.id.webview);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);

        configureWebView(webView);

        webView.addJavascriptInterface(new JavascriptBridge(this, webView), "NativeMethod");

        webView.setWebChromeClient(new WebChromeHandler());

        webView.loadUrl(url);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // The pull gesture is disabled; the listener fires only if refreshing is enabled again.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new PropsRefreshListener(this));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // With no logged-in user, leaving any page except the agreement page opens MainActivity;
        // the agreement page instead closes with the right_out exit animation.
        if (AppConfig.loggedIn == null && !webView.getUrl().endsWith("/agreement.html"))
            openPage(MainActivity.class);

        super.finish();

        if (webView.getUrl().endsWith("/agreement.html"))
            overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy.
        swipeRefresh.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

}
