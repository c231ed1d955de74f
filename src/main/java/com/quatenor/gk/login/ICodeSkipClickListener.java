/*
 * Lets the user bypass typing a code, routing the click through submitCode so it shares the
 * request and callback of the confirm button.
 */
package com.quatenor.gk.login;

import android.view.View;

final class ICodeSkipClickListener implements View.OnClickListener {
	final ICodeActivity activity;

	ICodeSkipClickListener(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	@Override
	public void onClick(View view) {
		// Skipping submits a fixed placeholder code
		activity.submitCode("000000");
	}
}
