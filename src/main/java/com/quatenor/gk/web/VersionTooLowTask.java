package com.quatenor.gk.web;

import org.json.JSONException;

/**
 * Runnable that reports an outdated app version to the page by calling the errorCallback named in
 * the bridge's last message with a fixed single-quoted message.
 */
class VersionTooLowTask implements Runnable {
	final JavascriptBridge bridge;

	VersionTooLowTask(JavascriptBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		try {
			bridge.webView.loadUrl("javascript:" + bridge.lastMessage.getString("errorCallback") + "('"
					+ "示例APP版本过低" + "')");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
