/*
 * Click handler that closes the AlertDialog passed to its constructor when the view is tapped,
 * keeping the bridge alongside it.
 */
package com.quatenor.gk.web;

import android.support.v7.app.AlertDialog;
import android.view.View;

class AlertCloseClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final JavascriptBridge bridge;

	AlertCloseClickListener(JavascriptBridge bridge, AlertDialog dialog) {
		this.bridge = bridge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
