/*
 * Click handler for a MessageDialog confirm button: it closes the dialog, then posts
 * DialogConfirmCallbackTask so the named page function runs.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

// dismisses the dialog, then calls the JS callback
class DialogConfirmClickListener implements View.OnClickListener {
	final JavascriptBridge bridge;
	final MessageDialog dialog;
	final String callbackName;

	DialogConfirmClickListener(JavascriptBridge bridge,
							   MessageDialog dialog,
							   String callbackName) {
		this.bridge = bridge;
		this.dialog = dialog;
		this.callbackName = callbackName;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// callbackName is spliced into the script unescaped, so it must be a plain function name.
		bridge.webView.post(new DialogConfirmCallbackTask(this));
	}
}
