/*
 * Keeps the props page itself loading inside the fragment and opens every other link in a new
 * PropsWebActivity. App pages are passed through AppConfig.buildUrl, and other addresses go
 * through unchanged. Load failures are tracked in the fragment's loadError flag, which toggles the
 * error layout.
 */
package com.quatenor.gk.props;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.PropsWebActivity;

class PropsWebViewClient extends WebViewClient {
    final PropsWebFragment fragment;

    PropsWebViewClient(PropsWebFragment propsWebFragment) {
        this.fragment = propsWebFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only an exact match on the props page address stays in place. Returning false lets the
        // WebView load it; returning true marks the navigation as handled here.
        if (("https://" + (AppConfig.isTest ? "test." : "") + "page.example/prop").equals(url))
            return false;
        Intent intent = new Intent(AppConfig.mainActivity, PropsWebActivity.class);
        intent.putExtra("url", isAppPage(url) ? AppConfig.buildUrl(AppConfig.mainActivity, url) : url);
        this.fragment.startActivity(intent);
        return true;
    }

    /**
     * An app page is either on the props host over https, or has a host and scheme that both match
     * webBaseUrl, compared without regard to case. A null URL, or one with no host or scheme such
     * as a relative path, is not an app page.
     */
    private static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (host == null || scheme == null) {
            return false;
        }
        Uri webBase = Uri.parse(AppConfig.webBaseUrl());
        if (host.equalsIgnoreCase((AppConfig.isTest ? "test." : "") + "page.example")) {
            return "https".equalsIgnoreCase(scheme);
        }
        return host.equalsIgnoreCase(webBase.getHost()) && scheme.equalsIgnoreCase(webBase.getScheme());
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.fragment.loadError = true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (this.fragment.loadError) {
            this.fragment.errorLayout.setVisibility(View.VISIBLE);
            // A fresh retry listener is attached on each failed load, bound to the WebView that
            // failed.
            this.fragment.errorLayout.setOnClickListener(new ErrorRetryListener(this, webView));
        } else
            this.fragment.errorLayout.setVisibility(View.GONE);
    }
}
