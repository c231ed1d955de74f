/*
 * Runnable that serialises a JSONObject and passes it to the named page function as a quoted JS
 * string, so the page must parse the text back into an object.
 */
package com.quatenor.gk.web;

import org.json.JSONObject;

class JsonCallbackTask implements Runnable {
	final JavascriptBridge bridge;
	final String callbackName;
	final JSONObject json;

	JsonCallbackTask(JavascriptBridge bridge, String callbackName, JSONObject json) {
		this.bridge = bridge;
		this.callbackName = callbackName;
		this.json = json;
	}

	@Override
	public void run() {
		bridge.webView.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(json.toString()) + ")");
	}
}
