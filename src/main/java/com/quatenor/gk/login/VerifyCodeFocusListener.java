/*
 * Recolors the divider under the verification code field to show focus, one color while focused
 * and another otherwise, through the activity's verifyCodeDivider field, which must be bound
 * before focus events arrive.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

final class VerifyCodeFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	VerifyCodeFocusListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			activity.verifyCodeDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_6B3155));
		else
			activity.verifyCodeDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_CFCFCF));
	}
}
