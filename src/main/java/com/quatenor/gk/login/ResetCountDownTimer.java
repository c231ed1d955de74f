/*
 * Drives the resend button of the password reset screen: each tick shows the seconds left and
 * keeps the button unclickable, and onFinish restores the label and makes it clickable again.
 */
package com.quatenor.gk.login;

import android.os.CountDownTimer;

final class ResetCountDownTimer extends CountDownTimer {
	final ResetPasswordActivity activity;

	ResetCountDownTimer(ResetPasswordActivity resetPwdActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = resetPwdActivity;
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText("重新发送");
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms remaining shows as 59s.
		activity.sendCodeButton.setText((new StringBuilder()).append("重新发送").append("(").append(millisUntilFinished / 1000L).append("s)")
				.toString());
		activity.sendCodeButton.setClickable(false);
	}
}
