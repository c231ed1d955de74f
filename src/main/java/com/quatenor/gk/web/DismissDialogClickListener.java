/*
 * Click handler that only dismisses its MessageDialog; no page callback is made, so the page is
 * not told the dialog closed.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class DismissDialogClickListener implements View.OnClickListener {
	final JavascriptBridge bridge;
	final MessageDialog dialog;

	DismissDialogClickListener(JavascriptBridge bridge, MessageDialog dialog) {
		this.bridge = bridge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
