/*
 * Handles the reply to the code submission: status 1 reports success back to the launching screen
 * and closes this one, while any other status shows the server's message as a toast.
 */
package com.quatenor.gk.login;

import android.app.Activity;
import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper.HttpCallback;

import org.json.JSONObject;

final class ICodeSubmitCallback implements HttpCallback {
	final ICodeActivity activity;

	ICodeSubmitCallback(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	/**
	 * Network failures are ignored, so the screen stays open and the user can try again.
	 */
	@Override
	public void onError(VolleyError volleyerror) {
		
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			int status = jsonobject.getInt("status");
			if (status == 1) {
				// LoginActivity requires RESULT_OK before asking for a verification code.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.showToast(jsonobject.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
