/*
 * Runnable that loads iconUrl into the activity's right-hand image, shows WebActivity's right view
 * and makes tapping that view call the page function callbackName.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.util.HttpHelper;

class ShowRetryTask implements Runnable {
	final JavascriptBridge bridge;
	final String iconUrl;
	final String callbackName;

	ShowRetryTask(JavascriptBridge bridge, String iconUrl, String callbackName) {
		this.bridge = bridge;
		this.iconUrl = iconUrl;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		// bridge.activity must be a WebActivity, or the casts that follow throw.
		HttpHelper.loadImage(bridge.activity.rightImage, iconUrl, 0);
		((WebActivity) bridge.activity).rightView.setVisibility(View.VISIBLE);
		((WebActivity) bridge.activity).rightView.setOnClickListener(new RetryClickListener(this));
	}
}
