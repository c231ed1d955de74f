/*
 * Handles the login reply. On status 1 it saves uid and token to the quatenor preferences, puts a
 * Basic Authorization header into HttpHelper.headers, and chains to fetchProfile, leaving the
 * login button disabled until that reply arrives. Status 0 with errorCode 1 re-enables the button
 * and opens ICodeActivity for the same number with request code 100. Any other status, a network
 * error or a malformed reply re-enables the button.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.android.volley.VolleyError;
import com.quatenor.gk.R;
import com.quatenor.gk.util.Base64Util;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.HttpHelper.HttpCallback;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements HttpCallback {
	final LoginActivity activity;
	/**
	 * This is the number that was sent, so the redirect to ICodeActivity uses the submitted value
	 * even if the field has changed since.
	 */
	final String phoneNum;

	LoginCallback(LoginActivity loginactivity, String phoneNum) {
		activity = loginactivity;
		this.phoneNum = phoneNum;
	}

	@Override
	public void onError(VolleyError volleyerror) {
		activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.login_background));
		activity.loginButton.setTextColor(Color.WHITE);
		activity.loginButton.setEnabled(true);
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			int status = jsonobject.getInt("status");
			if (status == 1) {
				JSONObject result = jsonobject.getJSONObject("result");
				PrefsUtil.putString(activity, "quatenor", "uid", result.getString("uid"));
				PrefsUtil.putString(activity, "quatenor", "token", result.getString("token"));
				// The header value is Basic followed by the Base64 of the bytes of uid:token; for
				// example, uid 42 and token abc encode the bytes of 42:abc.
				HttpHelper.headers.put(
						"Authorization",
						(new StringBuilder()).append("Basic ")
								.append(Base64Util.encode((new StringBuilder()).append(result.getString("uid"))
										.append(":").append(result.getString("token")).toString().getBytes()))
								.toString());
				activity.fetchProfile();
			} else if (status == 0 && jsonobject.getInt("errorCode") == 1) {
				activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(activity,
						R.drawable.login_background));
				activity.loginButton.setTextColor(Color.WHITE);
				activity.loginButton.setEnabled(true);
				Intent intent = new Intent(activity, ICodeActivity.class);
				intent.putExtra("phoneNum", phoneNum);
				activity.startActivityForResult(intent, 100);
			} else {
				activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(activity,
						R.drawable.login_background));
				activity.loginButton.setTextColor(Color.WHITE);
				activity.loginButton.setEnabled(true);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// Routes a missing or mistyped field through the error path, so the button is
			// re-enabled instead of staying disabled.
			onError(null);
		}
	}
}
