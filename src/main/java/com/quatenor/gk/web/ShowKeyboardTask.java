/*
 * Runnable that asks InputMethodManager to show the soft keyboard for the given EditText; flags 0
 * makes it an explicit rather than implicit request.
 */
package com.quatenor.gk.web;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardTask implements Runnable {
	final EditText input;
	final JavascriptBridge bridge;

	ShowKeyboardTask(JavascriptBridge bridge, EditText input) {
		this.bridge = bridge;
		this.input = input;
	}

	@Override
	public void run() {
		//自动弹出键盘
		InputMethodManager inputManager =
				(InputMethodManager) bridge.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(input, 0);
	}
}
