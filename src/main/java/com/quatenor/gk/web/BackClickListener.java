/*
 * Click handler that routes a tap into WebActivity.onBackPressed, the same path the system back
 * key takes.
 */
package com.quatenor.gk.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebActivity activity;

	BackClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
