/*
 * Dismiss listener for a PopupWindow that posts PopupBackCallbackTask to notify the page only
 * while the bridge's moodCardShowing flag is set.
 */
package com.quatenor.gk.web;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final JavascriptBridge bridge;
	final String callbackName;

	PopupDismissListener(JavascriptBridge bridge, String callbackName) {
		this.bridge = bridge;
		this.callbackName = callbackName;
	}


	@Override
	public void onDismiss() {
		if (bridge.moodCardShowing) {
			bridge.webView.post(new PopupBackCallbackTask(this));
		}
	}
}
