package com.quatenor.gk.login;

import android.view.View;

/**
 * validateInput is the full form check here; reset is sent only when it returns true.
 */
final class ResetSubmitClickListener implements View.OnClickListener {
	final ResetPasswordActivity activity;

	ResetSubmitClickListener(ResetPasswordActivity resetPwdActivity) {
		activity = resetPwdActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateInput()) {
			activity.resetPassword();
		}
	}
}
