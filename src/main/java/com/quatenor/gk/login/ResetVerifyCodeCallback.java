/*
 * Handles the code-request reply on the reset screen by toasting the server message and then
 * starting the resend countdown; network errors are ignored.
 */
package com.quatenor.gk.login;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper.HttpCallback;

import org.json.JSONObject;

final class ResetVerifyCodeCallback implements HttpCallback {
	final ResetPasswordActivity activity;

	ResetVerifyCodeCallback(ResetPasswordActivity resetPwdActivity) {
		activity = resetPwdActivity;
	}

	@Override
	public void onError(VolleyError volleyerror) {
		
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			activity.showToast(jsonobject.getString("message"));
			// Not reached when message is missing, because getString throws first and the
			// countdown never starts.
			activity.countDownTimer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
