/*
 * Password reset screen that takes a mobile number, SMS verification code and new password.
 * onCreate binds the views and wires helper listeners that hold this activity. The send-code
 * listener calls requestVerifyCode, whose callback starts the 120-second countdown, and the submit
 * listener calls resetPassword only after validateInput passes. Both replies toast the server
 * message, and the reset reply also finishes the screen.
 */
package com.quatenor.gk.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.LogoutHelper;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

	EditText mobileInput;
	EditText passwordInput;
	EditText verifyCodeInput;
	TextView sendCodeButton;
	TextView resetButton;

	CountDownTimer countDownTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_resetpassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(getString(R.string.reset_password));
		sendCodeButton = (TextView) findViewById(R.id.sendverifycode);
		resetButton = (TextView) findViewById(R.id.btn_resetpassword);
		mobileInput = (EditText) findViewById(R.id.mobileno);
		passwordInput = (EditText) findViewById(R.id.password);
		verifyCodeInput = (EditText) findViewById(R.id.verifycode);

		mobileInput.addTextChangedListener(new ResetPasswordPhoneWatcher(this));
		countDownTimer = new ResetCountDownTimer(this, 120000, 1000);
		sendCodeButton.setOnClickListener(new ResetSendCodeClickListener(this));
		resetButton.setOnClickListener(new ResetSubmitClickListener(this));
	}

	/**
	 * Checks in the same order as registration but without the iCode step: mobile number, then a
	 * non-empty code, then the password through LogoutHelper, returning false at the first
	 * failure.
	 */
	final boolean validateInput() {
		boolean flag = false;
		String mobileStr = mobileInput.getText().toString();
		if (LogoutHelper.validateMobile(this, mobileStr)) {
			if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
				showToast(getString(R.string.vcode_empty));
			} else if (LogoutHelper.validatePassword(this, passwordInput.getText().toString())) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Uses the same endpoint as login and registration; ResetVerifyCodeCallback starts
	 * countDownTimer without looking at the reply's status.
	 */
	void requestVerifyCode(String mobileStr) {
		HttpHelper.get(this, AppConfig.getBaseUrl() + "auth/vcode?phoneNum=" + mobileStr,
				new ResetVerifyCodeCallback(this), false);
	}

	/**
	 * Uses HttpHelper.update rather than post, and sends no imei, unlike login and
	 * registration.
	 */
	final void resetPassword() {
		String mobileNo = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", mobileNo);
		params.put("password", password);
		params.put("vCode", verifyCode);
		HttpHelper.update(this, AppConfig.getBaseUrl() + "auth/password", params, new ResetPasswordCallback(this),
				false);
	}

	/**
	 * Cancels the timer before super so no tick runs against destroyed views.
	 */
	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}
}
