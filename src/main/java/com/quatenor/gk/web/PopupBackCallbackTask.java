package com.quatenor.gk.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that tells the page a popup closed by calling the dismiss listener's function with the
 * JSON text {"back":true} inside single quotes.
 */
class PopupBackCallbackTask implements Runnable {
	final PopupDismissListener listener;

	PopupBackCallbackTask(PopupDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		JSONObject object = new JSONObject();
		try {
			// put with a literal key and boolean cannot fail, so the catch only satisfies the
			// checked exception.
			object.put("back", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.bridge.webView.loadUrl("javascript:" + listener.callbackName + "('"
				+ object.toString() + "')");
	}
}
