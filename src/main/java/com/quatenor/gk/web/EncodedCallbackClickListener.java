/*
 * Click handler that closes a MessageDialog and posts EncodedCallbackTask, which reads the
 * dialog's input text, Base64-encodes it and passes it to the named page function.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

/**
 * 确认弹窗并回调
 */
class EncodedCallbackClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final String callbackName;
	final JavascriptBridge bridge;

	EncodedCallbackClickListener(JavascriptBridge bridge, MessageDialog dialog,
								 String callbackName) {
		this.bridge = bridge;
		this.dialog = dialog;
		this.callbackName = callbackName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		bridge.webView.post(new EncodedCallbackTask(this));
	}
}
