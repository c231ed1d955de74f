/*
 * Handles the reset reply by toasting the server message and closing the screen without checking
 * status; network errors are ignored and leave the form open.
 */
package com.quatenor.gk.login;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper.HttpCallback;

import org.json.JSONObject;

final class ResetPasswordCallback implements HttpCallback {
	final ResetPasswordActivity activity;

	ResetPasswordCallback(ResetPasswordActivity resetPwdActivity) {
		activity = resetPwdActivity;
	}

	@Override
	public void onError(VolleyError volleyerror) {
		
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			// If message is absent, getString throws first and the screen stays open.
			activity.showToast(jsonobject.getString("message"));
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
