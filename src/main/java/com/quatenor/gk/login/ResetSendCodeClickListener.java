/*
 * Handles the send-code tap: the number is read once and used for both the check and the request,
 * which is sent only if LogoutHelper accepts it.
 */
package com.quatenor.gk.login;

import android.view.View;

import com.quatenor.gk.util.LogoutHelper;

final class ResetSendCodeClickListener implements View.OnClickListener {
	final ResetPasswordActivity activity;

	ResetSendCodeClickListener(ResetPasswordActivity resetPwdActivity) {
		activity = resetPwdActivity;
	}

	@Override
	public void onClick(View view) {
		String mobile = activity.mobileInput.getText().toString();
		if (LogoutHelper.validateMobile(activity, mobile)) {
			activity.requestVerifyCode(mobile);
		}
	}
}
