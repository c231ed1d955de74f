/*
 * Handles the login tap: once validateInput passes, it greys out and disables the login button so
 * it cannot be tapped again, then sends the request, and the callbacks re-enable the button.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.validateInput()) {
			activity.loginButton.setBackgroundDrawable(ContextCompat.getDrawable(activity,
					R.drawable.login_background_unenabled));
			activity.loginButton.setTextColor(ContextCompat.getColor(activity, R.color.color_C5BFBF));
			activity.loginButton.setEnabled(false);
			activity.login();
		}
	}
}
