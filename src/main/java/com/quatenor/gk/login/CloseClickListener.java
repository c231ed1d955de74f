/*
 * Click handler that closes the code entry screen by finishing the activity it holds.
 */
package com.quatenor.gk.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ICodeActivity activity;

	CloseClickListener(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
