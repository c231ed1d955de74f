/*
 * Runnable that calls the listener's page function with an empty string argument by loading a
 * javascript: URL.
 */
package com.quatenor.gk.web;

class DialogCallbackTask implements Runnable {
	final DialogCallbackClickListener listener;

	DialogCallbackTask(DialogCallbackClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.bridge.webView.loadUrl("javascript:" + listener.callbackName + "('')");
	}
}
