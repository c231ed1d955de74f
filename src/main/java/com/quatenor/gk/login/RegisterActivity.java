/*
 * Registration screen that collects a mobile number, password, SMS verification code and iCode
 * value, then posts them to the registration endpoint. onCreate binds the views and wires helper
 * listeners that hold this activity and use its package-private fields, and countDownTimer runs
 * for 120 seconds with one-second ticks. requestVerifyCode sends the SMS request, answered by
 * RegisterCodeCallback, and register posts the form, answered by RegisterLoginResultCallback.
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

public class RegisterActivity extends BaseActivity {

	EditText mobileInput;
	EditText passwordInput;
	EditText verifyCodeInput;
	EditText inviteCodeInput;
	TextView sendCodeButton;
	TextView registerButton;

	CountDownTimer countDownTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(getString(R.string.register));
		sendCodeButton = (TextView) findViewById(R.id.sendverifycode);
		registerButton = (TextView) findViewById(R.id.btn_register);
		mobileInput = (EditText) findViewById(R.id.mobileno);
		passwordInput = (EditText) findViewById(R.id.password);
		verifyCodeInput = (EditText) findViewById(R.id.verifycode);
		inviteCodeInput = (EditText) findViewById(R.id.invite_code);

		mobileInput.addTextChangedListener(new RegisterPhoneWatcher(this));
		countDownTimer = new RegisterCountDownTimer(this, 120000, 1000);
		sendCodeButton.setOnClickListener(new RegisterSendCodeListener(this));
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		findViewById(R.id.user_agreement).setOnClickListener(new RegisterAgreementListener(this));
	}

	/**
	 * Checks the mobile number, verification code, password and then iCode in that order, stopping
	 * at the first failure; only the two empty-field cases toast here, and the other two checks
	 * rely on LogoutHelper's validators.
	 */
	final boolean validateInput() {
		boolean flag = false;
		String mobileStr = mobileInput.getText().toString();
		if (LogoutHelper.validateMobile(this, mobileStr)) {
			if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
				showToast(getString(R.string.vcode_empty));
			} else if (LogoutHelper.validatePassword(this, passwordInput.getText().toString())) {
				if (TextUtils.isEmpty(inviteCodeInput.getText().toString())) {
					showToast(getString(R.string.icode_empty));
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}

	void requestVerifyCode(String mobileStr) {
		HttpHelper.get(this, AppConfig.getBaseUrl() + "auth/vcode?phoneNum=" + mobileStr,
				new RegisterCodeCallback(this), false);
	}

	/**
	 * Sends the mobile number under loginName, whereas ICodeActivity posts to the same
	 * auth/register endpoint under phoneNum.
	 */
	final void register() {
		String mobileNo = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		String inviteCode = inviteCodeInput.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", mobileNo);
		params.put("password", password);
		params.put("vCode", verifyCode);
		params.put("iCode", inviteCode);
		params.put("imei", AppConfig.imei);
		HttpHelper.post(this, AppConfig.getBaseUrl() + "auth/register", params, new RegisterLoginResultCallback(
				this), false);
	}

	/**
	 * Cancels the countdown so its ticks stop touching this activity's views once it is gone.
	 */
	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}
}
