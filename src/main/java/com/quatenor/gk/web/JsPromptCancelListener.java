/*
 * Click handler that closes the MessageDialog shown for a page's prompt and cancels the
 * JsPromptResult, so the script's prompt() call returns null as for a cancelled prompt.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.JsPromptResult;

import com.quatenor.gk.views.MessageDialog;

class JsPromptCancelListener implements View.OnClickListener {
	final WebActivity.WebChromeHandler handler;
	final MessageDialog dialog;
	final JsPromptResult promptResult;

	JsPromptCancelListener(WebActivity.WebChromeHandler handler,
						   MessageDialog dialog,
						   JsPromptResult promptResult) {
		this.handler = handler;
		this.dialog = dialog;
		this.promptResult = promptResult;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		promptResult.cancel();
	}
}
