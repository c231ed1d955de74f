package com.quatenor.gk.web;

import android.support.v7.a.l;
import android.view.View;

/**
 * Closes the dialog without calling the page.
 */
class AlertCloseClickListener implements View.OnClickListener {
	final l dialog;
	final JavascriptBridge bridge;

	AlertCloseClickListener(JavascriptBridge bridge, l dialog) {
		this.bridge = bridge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
