package com.quatenor.gk.web;

import com.quatenor.gk.util.Base64Util;

/**
 * Base64 keeps quotes in the input from breaking the single-quoted JavaScript literal.
 */
class EncodedCallbackTask implements Runnable {
	final EncodedCallbackClickListener parentTask;

	EncodedCallbackTask(EncodedCallbackClickListener listener) {
		parentTask = listener;
	}

	@Override
	public void run() {
		// getBytes uses the platform default charset.
		String message = Base64Util.encode(parentTask.dialog.getInputText().getBytes());
		parentTask.bridge.webView.loadUrl("javascript:" + parentTask.callbackName + "('"
				+ message + "')");
	}
}
