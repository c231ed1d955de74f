/*
 * Recolors the divider under the code field to show focus, reaching it through the activity's
 * codeDivider field, which onCreate binds before attaching this listener.
 */
package com.quatenor.gk.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

final class ICodeFocusListener implements View.OnFocusChangeListener {
	final ICodeActivity activity;

	ICodeFocusListener(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			activity.codeDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_6B3155));
		else
			activity.codeDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_CFBCC8));
	}
}
