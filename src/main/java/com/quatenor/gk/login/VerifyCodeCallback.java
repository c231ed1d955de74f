/*
 * Handles the reply to the SMS code request from the login screen. Status 1 toasts, moves focus to
 * the code field and starts the countdown. Status 0 with errorCode 1 restores the send button and
 * opens ICodeActivity for the requested number with request code 100. Any other status, or a
 * network error, restores the send button's color and clickability.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.android.volley.VolleyError;
import com.quatenor.gk.R;
import com.quatenor.gk.util.HttpHelper.HttpCallback;

import org.json.JSONObject;

final class VerifyCodeCallback implements HttpCallback {
	final LoginActivity activity;
	final String phoneNum;

	VerifyCodeCallback(LoginActivity loginactivity, String phoneNum) {
		activity = loginactivity;
		this.phoneNum = phoneNum;
	}

	@Override
	public void onError(VolleyError volleyerror) {
		activity.sendCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_6B3155));
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			int status = jsonobject.getInt("status");
			if (status == 1) {
				activity.showToast(jsonobject.getString("message"));
				activity.verifyCodeInput.requestFocus();
				activity.countDownTimer.start();
			} else if (status == 0 && jsonobject.getInt("errorCode") == 1) {
				activity.sendCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_6B3155));
				activity.sendCodeButton.setClickable(true);
				Intent intent = new Intent(activity, ICodeActivity.class);
				intent.putExtra("phoneNum", phoneNum);
				// LoginActivity.onActivityResult sends this request again once ICodeActivity
				// returns RESULT_OK.
				activity.startActivityForResult(intent, 100);
			} else {
				activity.sendCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_6B3155));
				activity.sendCodeButton.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
