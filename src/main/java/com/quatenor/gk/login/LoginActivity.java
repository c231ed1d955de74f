/*
 * Phone-number login screen: the user enters a mobile number and an SMS verification code, and a
 * successful login leads on to the main screen. onCreate binds the views and wires helper
 * listeners that hold this activity and use its package-private fields and methods.
 * requestVerifyCode is answered by VerifyCodeCallback and login by LoginCallback, which calls
 * fetchProfile on success. When either reply carries status 0 with errorCode 1, ICodeActivity is
 * opened with request code 100, and onActivityResult continues the flow once it returns.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.LogoutHelper;
import com.quatenor.gk.util.UpdateChecker;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	EditText mobileInput;
	EditText verifyCodeInput;
	TextView sendCodeButton;
	TextView loginButton;
	TextView agreementText;
	CountDownTimer countDownTimer;
	View mobileDivider;
	View verifyCodeDivider;
	boolean controlsEnabledOnce;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exposes this instance through LogoutHelper's static field.
		LogoutHelper.loginActivity = this;
		UpdateChecker.checkUpdate(this, false);
		mobileInput = (EditText) findViewById(R.id.mobileno);
		sendCodeButton = (TextView) findViewById(R.id.sendverifycode);
		loginButton = (TextView) findViewById(R.id.btn_login);
		agreementText = (TextView) findViewById(R.id.user_agreement);
		verifyCodeInput = (EditText) findViewById(R.id.verifycode);
		mobileDivider = findViewById(R.id.mobileno_divider);
		verifyCodeDivider = findViewById(R.id.vcode_divider);

		loginButton.setOnClickListener(new LoginClickListener(this));
		mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
		verifyCodeInput.setOnFocusChangeListener(new VerifyCodeFocusListener(this));
		mobileInput.addTextChangedListener(new LoginPhoneWatcher(this));
		verifyCodeInput.addTextChangedListener(new LoginCodeWatcher(this));

		// Runs 60 seconds with 1-second ticks; VerifyCodeCallback starts it after a successful
		// code request, and onDestroy cancels it.
		countDownTimer = new LoginCountDownTimer(this, 60000, 1000);

		sendCodeButton.setOnClickListener(new LoginSendCodeListener(this));
		// The span start 36 is a character index into this exact string, so any change to the
		// wording requires recomputing it.
		String agreementRead = "温馨提示：未注册云途账号的手机号，登录时将自动注册，且代表你已阅读并同意《云途用户协议》";
		SpannableString spannableString = new SpannableString(agreementRead);
		// Only the agreement title at the end of the notice is clickable
		spannableString.setSpan(new LoginAgreementListener(this), 36, agreementRead.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(spannableString);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Returns true only if validateMobile accepts the number and the code field is non-empty; the
	 * number is checked first, and an empty code shows the vcode_empty toast.
	 */
	final boolean validateInput() {
		boolean flag = false;
		String mobileStr = mobileInput.getText().toString();
		if (LogoutHelper.validateMobile(this, mobileStr)) {
			if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
				showToast(getString(R.string.vcode_empty));
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The number is also handed to the callback so it can forward it to ICodeActivity.
	 */
	void requestVerifyCode(String mobileStr) {
		HttpHelper.get(this, AppConfig.getBaseUrl() + "auth/vcode?phoneNum=" + mobileStr, new VerifyCodeCallback(
				this, mobileStr), false);
	}

	final void login() {
		String mobileNo = mobileInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", mobileNo);
		params.put("vCode", verifyCode);
		params.put("imei", AppConfig.imei);
		HttpHelper.post(this, AppConfig.getBaseUrl() + "auth/login", params, new LoginCallback(this, mobileNo),
				false);
	}

	final void fetchProfile() {
		HttpHelper.get(this, AppConfig.getBaseUrl() + "user/profile", new ProfileCallback(this), false);
	}

	/**
	 * Any RESULT_OK, whatever the request code, re-requests the SMS code for the number now in the
	 * field. ICodeSubmitCallback sets RESULT_OK, while closing ICodeActivity without it yields
	 * RESULT_CANCELED, so nothing is sent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String mobileStr = mobileInput.getText().toString();
			requestVerifyCode(mobileStr);
		}
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Draws the agreement link in color_6B3155 with no underline on a white background; subclasses
	 * must supply onClick, which ClickableSpan leaves abstract.
	 */
	abstract class AgreementSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.color_6B3155));
			ds.setUnderlineText(false);
			ds.bgColor = Color.WHITE;
		}
	}
}
