/*
 * Click handler that opens PropsDetailActivity from WebActivity, passing the stored url under the
 * "detail" extra, which the receiving activity must read by that key.
 */
package com.quatenor.gk.web;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.props.PropsDetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
	final WebActivity activity;
	final String url;

	OpenDetailClickListener(WebActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PropsDetailActivity.class);
		intent.putExtra("detail", url);
		activity.startActivity(intent);
	}
}
