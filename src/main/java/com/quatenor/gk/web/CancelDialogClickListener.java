/*
 * Click handler that closes a MessageDialog without running any page callback, so the web page is
 * not told about the cancel.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * 取消弹窗
 */
class CancelDialogClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final JavascriptBridge bridge;

	CancelDialogClickListener(JavascriptBridge bridge, MessageDialog dialog) {
		this.bridge = bridge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
