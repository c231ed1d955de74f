/*
 * Click handler on the props error layout that clears the activity's loadFailed flag before
 * reloading the WebView's current page.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {
	final PropsWebViewClient parentClient;
	final WebView webView;

	ReloadClickListener(PropsWebViewClient client, WebView view) {
		parentClient = client;
		webView = view;
	}

	@Override
	public void onClick(View v) {
		parentClient.activity.loadFailed = false;
		webView.reload();
	}
}
