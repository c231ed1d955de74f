/*
 * Builds the JSON sent back to the page after a confirmed drop and calls the page's callback by
 * loading a javascript: URL in the host web view.
 */
package com.quatenor.gk.web;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class JsCallbackRunnable implements Runnable {
	final ConfirmClickListener clickListener;

	JsCallbackRunnable(final ConfirmClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		final JSONObject json = new JSONObject();
		try {
			Log.e("dev",
					clickListener.dragListener.host.selectedIndex + "--"
							+ clickListener.dragListener.host.cardType);
			// Values go out 1-based: selectedIndex 5 is sent as index 6, and cardType gets the
			// same plus one.
			json.put("index",
					clickListener.dragListener.host.selectedIndex + 1);
			json.put("type", clickListener.dragListener.host.cardType + 1);
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		clickListener.dragListener.host.webView.loadUrl("javascript:"
				+ clickListener.dragListener.jsCallback + "('"
				+ json.toString() + "')");
	}
}
