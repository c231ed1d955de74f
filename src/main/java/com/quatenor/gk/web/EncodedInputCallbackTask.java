/*
 * Runnable that Base64-encodes the text captured at submit time and passes it, single-quoted, to
 * the submit listener's page function, so later edits to the field are not sent.
 */
package com.quatenor.gk.web;

import com.quatenor.gk.util.Base64Util;

class EncodedInputCallbackTask implements Runnable {
	final InputSubmitClickListener listener;
	final String text;

	EncodedInputCallbackTask(InputSubmitClickListener listener, String content) {
		this.listener = listener;
		text = content;
	}

	@Override
	public void run() {
		String message = Base64Util.encode(text.getBytes());
		listener.bridge.webView.loadUrl("javascript:" + listener.callbackName + "('"
				+ message + "')");
	}
}
