/*
 * Keeps the confirm button enabled only while the code field holds exactly six characters,
 * switching its background and text color to match.
 */
package com.quatenor.gk.login;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.quatenor.gk.R;

final class ICodeTextWatcher implements TextWatcher {
	final ICodeActivity activity;

	ICodeTextWatcher(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	/**
	 * Only onTextChanged acts; the other two callbacks exist because TextWatcher requires them.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
		// The full length is checked after every edit, so pasting 7 characters or deleting down to
		// 5 disables the button again, and only exactly 6 enables it.
		if (charsequence.length() == 6) {
			activity.confirmButton.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.login_background));
			activity.confirmButton.setTextColor(Color.WHITE);
			activity.confirmButton.setEnabled(true);
		} else {
			activity.confirmButton.setBackgroundDrawable(ContextCompat.getDrawable(activity,
					R.drawable.login_background_unenabled));
			activity.confirmButton.setTextColor(ContextCompat.getColor(activity, R.color.color_C5BFBF));
			activity.confirmButton.setEnabled(false);
		}
	}
}
