/*
 * Runnable that Base64-encodes the dialog's input text and passes it, single-quoted, to the
 * listener's page function.
 */
package com.quatenor.gk.web;

import com.quatenor.gk.util.Base64Util;

class EncodedCallbackTask implements Runnable {
	final EncodedCallbackClickListener listener;

	EncodedCallbackTask(EncodedCallbackClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// getBytes uses the platform default charset, so the page must decode with the same one.
		String message = Base64Util.encode(listener.dialog.getInputText().getBytes());
		listener.bridge.webView.loadUrl("javascript:" + listener.callbackName + "('"
				+ message + "')");
	}
}
