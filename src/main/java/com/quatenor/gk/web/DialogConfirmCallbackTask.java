/*
 * Runnable that invokes the confirm listener's page function with an empty string argument through
 * a javascript: URL.
 */
package com.quatenor.gk.web;

class DialogConfirmCallbackTask implements Runnable {
	final DialogConfirmClickListener listener;

	DialogConfirmCallbackTask(DialogConfirmClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.bridge.webView.loadUrl("javascript:" + listener.callbackName + "('')");
	}
}
