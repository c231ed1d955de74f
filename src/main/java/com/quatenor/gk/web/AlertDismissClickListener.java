/*
 * Click handler for an AlertDialog button; onClick only calls dismiss on that dialog and leaves
 * the web page untouched.
 */
package com.quatenor.gk.web;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 取消弹窗
 */

class AlertDismissClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final JavascriptBridge bridge;

	AlertDismissClickListener(JavascriptBridge bridge, AlertDialog dialog) {
		this.bridge = bridge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
