/*
 * Click handler that closes the prompt's MessageDialog and confirms the JsPromptResult with the
 * dialog's input text, which becomes the return value of the script's prompt() call.
 */
package com.quatenor.gk.web;

import android.view.View;
import android.webkit.JsPromptResult;

import com.quatenor.gk.views.MessageDialog;

class JsPromptConfirmListener implements View.OnClickListener {
	final WebActivity.WebChromeHandler handler;
	final MessageDialog dialog;
	final JsPromptResult promptResult;

	JsPromptConfirmListener(WebActivity.WebChromeHandler handler,
							MessageDialog dialog,
							JsPromptResult promptResult) {
		this.handler = handler;
		this.dialog = dialog;
		this.promptResult = promptResult;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// An empty field still confirms, giving the script an empty string rather than null.
		promptResult.confirm(dialog.getInputText().toString());
	}
}
