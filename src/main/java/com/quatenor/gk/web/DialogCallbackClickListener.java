/*
 * Click handler for a MessageDialog button that closes the dialog and posts DialogCallbackTask,
 * which calls the named page function with an empty string.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

// dismisses the dialog, then calls the JS callback
class DialogCallbackClickListener implements View.OnClickListener {
	final JavascriptBridge bridge;
	final MessageDialog dialog;
	final String callbackName;

	DialogCallbackClickListener(JavascriptBridge bridge,
								MessageDialog dialog,
								String callbackName) {
		this.bridge = bridge;
		this.dialog = dialog;
		this.callbackName = callbackName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Posting defers the script call until after this click handler returns.
		bridge.webView.post(new DialogCallbackTask(this));
	}
}
