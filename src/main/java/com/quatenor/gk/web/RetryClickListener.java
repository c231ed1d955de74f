package com.quatenor.gk.web;

import android.view.View;

/**
 * Calls the page's callback with an empty string argument when the right-hand image is clicked.
 */
class RetryClickListener implements View.OnClickListener {
	final ShowRetryTask parentTask;

	RetryClickListener(ShowRetryTask task) {
		parentTask = task;
	}

	@Override
	public void onClick(View v) {
		parentTask.bridge.webView.loadUrl("javascript:" + parentTask.callbackName + "('')");
	}
}
