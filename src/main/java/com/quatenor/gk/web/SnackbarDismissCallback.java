package com.quatenor.gk.web;

import android.support.design.widget.Snackbar;

import org.json.JSONObject;

/**
 * Snackbar callback that passes the stored message, as a quoted JS string, to the named page
 * function once the snackbar is dismissed.
 */
class SnackbarDismissCallback extends Snackbar.Callback {

	final JavascriptBridge bridge;
	final String callbackName;
	final String message;

	SnackbarDismissCallback(JavascriptBridge bridge, String callbackName, String message) {
		this.bridge = bridge;
		this.callbackName = callbackName;
		this.message = message;
	}

	@Override
	public void onDismissed(Snackbar snackbar, int event) {
		super.onDismissed(snackbar, event);
		// The event code is ignored, so swipe, timeout and action dismissals all make the same
		// call.
		bridge.webView.loadUrl("javascript:" + callbackName + "("
				+ JSONObject.quote(message) + ")");
	}
}
