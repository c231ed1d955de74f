/*
 * Click handler that closes the MessageDialog shown for a page's JavaScript dialog and confirms
 * its JsResult, ending the script's wait with a positive answer.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.JsResult;

import com.quatenor.gk.views.MessageDialog;

class JsAlertConfirmListener implements View.OnClickListener {
	final WebActivity.WebChromeHandler handler;
	final MessageDialog dialog;
	final JsResult result;

	JsAlertConfirmListener(WebActivity.WebChromeHandler chromeHandler,
						   MessageDialog dialog,
						   JsResult result) {
		handler = chromeHandler;
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		result.confirm();
	}
}
