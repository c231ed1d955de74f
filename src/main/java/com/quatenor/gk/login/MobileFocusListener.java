/*
 * Recolors the divider under the mobile field to show focus, one color while focused and another
 * otherwise, through the activity's mobileDivider field, which onCreate binds before attaching
 * this listener.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

final class MobileFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	MobileFocusListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			activity.mobileDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_6B3155));
		else
			activity.mobileDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_CFCFCF));
	}
}
