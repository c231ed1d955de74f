/*
 * Click handler for a prompt's submit button: it reads the EditText, refuses empty text with a
 * short toast, and otherwise posts EncodedInputCallbackTask with that text before dismissing the
 * AlertDialog.
 */
package com.quatenor.gk.web;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 提交输入框内容并回调
 */
class InputSubmitClickListener implements View.OnClickListener {
	final EditText input;
	final AlertDialog dialog;
	final String callbackName;
	final JavascriptBridge bridge;

	InputSubmitClickListener(JavascriptBridge bridge, EditText input, String callbackName,
							 AlertDialog dialog) {
		this.bridge = bridge;
		this.input = input;
		this.callbackName = callbackName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String content = input.getText().toString();
		// TextUtils.isEmpty only tests for zero length, so whitespace-only text is sent, while
		// empty text keeps the dialog open.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(bridge.activity, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			bridge.webView.post(new EncodedInputCallbackTask(this, content));
			dialog.dismiss();
		}
	}
}
