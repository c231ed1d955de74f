/*
 * Retries a failed page load. Clearing the fragment's loadError flag before the reload lets
 * PropsWebViewClient.onPageFinished hide the error layout if the new load succeeds.
 */
package com.quatenor.gk.props;

import android.view.View;
import android.webkit.WebView;

class ErrorRetryListener implements View.OnClickListener {
    final PropsWebViewClient client;
    final WebView webView;

    ErrorRetryListener(PropsWebViewClient webViewClient, WebView webView) {
        this.client = webViewClient;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        this.client.fragment.loadError = false;
        this.webView.reload();
    }
}
