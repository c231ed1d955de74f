/*
 * Handles the confirm button by submitting whatever text the code field holds at tap time, through
 * the activity's submitCode.
 */
package com.quatenor.gk.login;

import android.view.View;

final class ICodeResendClickListener implements View.OnClickListener {
	final ICodeActivity activity;

	ICodeResendClickListener(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	@Override
	public void onClick(View view) {
		activity.submitCode(activity.codeInput.getText().toString());
	}
}
