/*
 * Handles the profile reply that follows a successful login. It marks the app as logged in, copies
 * gender, loginName, name and sign into the quatenor preferences, then opens MainActivity and
 * finishes the login screen, while a network error re-enables the login button.
 */
package com.quatenor.gk.login;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.android.volley.VolleyError;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper.HttpCallback;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileCallback implements HttpCallback {
	final LoginActivity activity;

	ProfileCallback(LoginActivity loginactivity) {
		activity = loginactivity;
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
			// Set before parsing, so it stays true even if a field below is missing.
			AppConfig.loggedIn = true;
			JSONObject result = jsonobject.getJSONObject("result");
			PrefsUtil.putString(activity, "quatenor", "gender", result.getString("gender"));
			PrefsUtil.putString(activity, "quatenor", "loginName", result.getString("loginName"));
			PrefsUtil.putString(activity, "quatenor", "name", result.getString("name"));
			PrefsUtil.putString(activity, "quatenor", "sign", result.getString("sign"));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		// Sits outside the try, so a malformed profile still reaches the main screen, keeping
		// whichever fields were stored before the failure.
		activity.openPage(MainActivity.class);
		activity.finish();
	}
}
