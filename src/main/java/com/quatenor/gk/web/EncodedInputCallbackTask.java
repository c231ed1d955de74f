package com.quatenor.gk.web;

import com.quatenor.gk.util.Base64Util;

/**
 * Base64 keeps the text safe inside the single-quoted JavaScript argument.
 */
class EncodedInputCallbackTask implements Runnable {
	final InputSubmitClickListener parentTask;
	final String text;

	EncodedInputCallbackTask(InputSubmitClickListener listener, String content) {
		parentTask = listener;
		text = content;
	}

	@Override
	public void run() {
		String message = Base64Util.encode(text.getBytes());
		parentTask.bridge.webView.loadUrl("javascript:" + parentTask.callbackName + "('"
				+ message + "')");
	}
}
