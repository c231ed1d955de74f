/*
 * Click handler for a MessageDialog shown for a page's JavaScript dialog: it closes the dialog and
 * cancels the pending JsResult, so the waiting script sees a cancel.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.JsResult;

import com.quatenor.gk.views.MessageDialog;

class JsAlertCancelListener implements View.OnClickListener {
	final WebActivity.WebChromeHandler handler;
	final MessageDialog dialog;
	final JsResult result;

	JsAlertCancelListener(WebActivity.WebChromeHandler handler,
						  MessageDialog dialog,
						  JsResult result) {
		this.handler = handler;
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		result.cancel();
	}
}
