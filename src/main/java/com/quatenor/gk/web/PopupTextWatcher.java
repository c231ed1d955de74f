package com.quatenor.gk.web;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the popup's text as the page sent it: any edit is undone.
 */
class PopupTextWatcher implements TextWatcher {
	/**
	 * popupContent is read on every edit, so the field always snaps back to the bridge's current
	 * value.
	 */
	final JavascriptBridge bridge;
	final EditText content;

	PopupTextWatcher(JavascriptBridge bridge, EditText content) {
		this.bridge = bridge;
		this.content = content;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Setting the same text again calls this once more, and then nothing differs.
		if (!s.toString().equals(bridge.popupContent)) {
			content.setText(bridge.popupContent);
		}
	}
}
