package com.quatenor.gk.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for PropsWebActivity that keeps the activity's loadFailed flag per load:
 * onPageStarted clears it, onReceivedError sets it, and onPageFinished reads it to show either the
 * page title or the error layout.
 */
class PropsWebViewClient extends WebViewClient {
	final PropsWebActivity activity;

	PropsWebViewClient(PropsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The base class returns false here, so the WebView handles every navigation itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		// isPageValid copies the flag at history-update time, so a page recorded after an error
		// counts as invalid.
		activity.isPageValid = !activity.loadFailed;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Set here and cleared when the next load starts, so only the page that failed shows the
		// error layout.
		activity.loadFailed = true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadFailed = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.loadFailed) {
			activity.errorLayout.setVisibility(View.GONE);
			activity.showTitle(view.getTitle());
		} else {
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.showTitle("网页无法打开");
			// A new ReloadClickListener replaces any earlier one, so tapping the layout clears the
			// flag and reloads this view.
			activity.errorLayout.setOnClickListener(new ReloadClickListener(this, view));
		}
	}
}
