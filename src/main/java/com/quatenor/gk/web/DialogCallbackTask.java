package com.quatenor.gk.web;

/**
 * Invokes the page callback with an empty string after the dialog was dismissed.
 */
class DialogCallbackTask implements Runnable {
	final DialogCallbackClickListener parentTask;

	DialogCallbackTask(DialogCallbackClickListener listener) {
		parentTask = listener;
	}

	@Override
	public void run() {
		parentTask.bridge.webView.loadUrl("javascript:" + parentTask.callbackName + "('')");
	}
}
