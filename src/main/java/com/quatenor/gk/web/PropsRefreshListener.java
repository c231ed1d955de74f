package com.quatenor.gk.web;

/**
 * Pull-to-refresh handler: stops the spinner immediately and reloads the page.
 */
class PropsRefreshListener implements android.support.v4.widget.ab.b {
	final PropsWebActivity activity;

	PropsRefreshListener(PropsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.swipeRefresh.setRefreshing(false);
		activity.webView.reload();
	}
}
