/*
 * Click handler that builds the forum address, passes it through AppConfig.buildUrl and starts
 * WebActivity from the owning fragment, handing over the result in the "url" extra.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.web.WebActivity;

/**
 * Opens the forum in WebActivity, using the "test." host when AppConfig.isTest is true.
 */
class BbsLinkListener implements View.OnClickListener
{
	final LetterFragment fragment;

	BbsLinkListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(AppConfig.mainActivity, WebActivity.class);
		StringBuilder url = new StringBuilder();
		url.append("https://").append(AppConfig.isTest ? "test." : "").append("bbs.letterbox.example");
		// The bare address goes through AppConfig.buildUrl first, so WebActivity receives whatever
		// that method adds rather than the plain host.
		intent.putExtra("url", AppConfig.buildUrl(AppConfig.mainActivity, url.toString()));
		fragment.startActivity(intent);
	}
}
