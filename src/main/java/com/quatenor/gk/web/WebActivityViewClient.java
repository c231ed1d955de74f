package com.quatenor.gk.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for WebActivity that handles every navigation itself, shows a bundled error page
 * and retry layout on errors, and updates the title and back view on finish.
 * doUpdateVisitedHistory sets loadFailed to the inverse of isRedirecting, and a new URL goes to
 * activity.openUrl only while loadFailed is set.
 */
class WebActivityViewClient extends WebViewClient {
	final WebActivity activity;

	WebActivityViewClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (null == view || url.equals(view.getUrl())) {
			view.loadUrl(url);
		} else {
			if (activity.loadFailed) {
				// The flag is cleared before openUrl, so only one navigation takes the openUrl
				// path.
				activity.loadFailed = false;
				activity.openUrl(url);
			} else {
				view.loadUrl(url);
			}
		}
		// Returning true tells the WebView the client has handled the URL, so it does not load it
		// a second time.
		return true;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		activity.loadFailed = !activity.isRedirecting;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// isRedirecting is set before the error page loads, so the history update for that page
		// leaves loadFailed false.
		activity.isRedirecting = true;
		view.loadUrl("file:///android_asset/html/error.html");
		activity.errorLayout.setVisibility(View.VISIBLE);
		// failingUrl is kept so the retry reloads the page that failed, not the bundled error
		// page.
		activity.errorLayout.setOnClickListener(new RetryErrorClickListener(this, view, failingUrl));
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.showTitle(view.getTitle());
		// The back view is shown only while webContainer holds two or more children.
		if (activity.webContainer.getChildCount() > 1) {
			activity.backView.setVisibility(View.VISIBLE);
		} else {
			activity.backView.setVisibility(View.GONE);
		}
	}
}
