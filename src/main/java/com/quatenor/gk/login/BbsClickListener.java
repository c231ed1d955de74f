/*
 * Click handler that opens a fixed forum web address with ACTION_VIEW, launched from the activity
 * it was built with.
 */
package com.quatenor.gk.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BbsClickListener implements View.OnClickListener {
	final ICodeActivity activity;

	BbsClickListener(ICodeActivity iCodeActivity) {
		activity = iCodeActivity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("https://bbs.forum.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
