/*
 * Click handler on WebActivity's error layout that reloads the URL that failed and hides the error
 * layout.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.WebView;

class RetryErrorClickListener implements View.OnClickListener {
	final WebActivityViewClient parentClient;
	final WebView webView;
	final String errorUrl;

	RetryErrorClickListener(WebActivityViewClient client,
							WebView webView,
							String url) {
		parentClient = client;
		this.webView = webView;
		this.errorUrl = url;
	}

	@Override
	public void onClick(View v) {
		// With isRedirecting cleared, WebActivityViewClient's next history update sets loadFailed
		// to true.
		parentClient.activity.isRedirecting = false;
		webView.loadUrl(errorUrl);
		parentClient.activity.errorLayout.setVisibility(View.GONE);
	}
}
