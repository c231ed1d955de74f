/*
 * Swipe-to-refresh handler that hides the spinner at once and then reloads the activity's WebView,
 * without waiting for the load to finish.
 */
package com.quatenor.gk.web;

class PropsRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
	final PropsWebActivity activity;

	PropsRefreshListener(PropsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.swipeRefresh.setRefreshing(false);
		activity.webView.reload();
	}
}
