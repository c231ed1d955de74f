/*
 * Runnable that reports a failed bridge call to the page through the errorCallback function named
 * in the bridge's last message.
 */
package com.quatenor.gk.web;

import org.json.JSONException;
import org.json.JSONObject;

class CallFailedTask implements Runnable {
	final JavascriptBridge bridge;
	final Exception error;

	CallFailedTask(JavascriptBridge bridge, Exception error) {
		this.bridge = bridge;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			// JSONObject.quote wraps the error text as a valid JS string literal; a missing
			// errorCallback key throws and is only logged.
			bridge.webView.loadUrl("javascript:" + bridge.lastMessage.getString("errorCallback") + "("
					+ JSONObject.quote("调用失败, Error: " + error.getMessage() + " ") + ")");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
