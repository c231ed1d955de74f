/*
 * Click handler for the positive button of a MessageDialog shown for a page's JavaScript dialog:
 * it closes the dialog and confirms the pending JsResult so the blocked script continues.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.JsResult;

import com.quatenor.gk.views.MessageDialog;

class JsConfirmListener implements View.OnClickListener {
	final WebActivity.WebChromeHandler handler;
	final MessageDialog dialog;
	final JsResult result;

	JsConfirmListener(WebActivity.WebChromeHandler handler,
					  MessageDialog dialog,
					  JsResult result) {
		this.handler = handler;
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		result.confirm();
	}
}
