package com.quatenor.gk.web;

/**
 * Invokes the page callback with an empty string once the confirm click has dismissed the dialog.
 */
class DialogConfirmCallbackTask implements Runnable {
	final DialogConfirmClickListener parentTask;

	DialogConfirmCallbackTask(DialogConfirmClickListener listener) {
		parentTask = listener;
	}

	@Override
	public void run() {
		parentTask.bridge.webView.loadUrl("javascript:" + parentTask.callbackName + "('')");
	}
}
