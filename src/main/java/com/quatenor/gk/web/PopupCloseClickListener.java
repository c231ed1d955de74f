/*
 * Click handler that dismisses its PopupWindow; any OnDismissListener registered on that popup
 * then runs.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseClickListener implements View.OnClickListener {
	final JavascriptBridge bridge;
	final PopupWindow popup;

	PopupCloseClickListener(JavascriptBridge bridge, PopupWindow popup) {
		this.bridge = bridge;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
