package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.util.HttpHelper;

/**
 * Runs on the UI thread; shows the right-hand image button and makes a click on it call back into
 * the page.
 */
class ShowRetryTask implements Runnable {
	final JavascriptBridge bridge;
	final String message;
	final String callbackName;

	ShowRetryTask(JavascriptBridge bridge, String message, String callbackName) {
		this.bridge = bridge;
		this.message = message;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		// The message string is passed to the image loader as the image source.
		HttpHelper.loadImage(bridge.activity.rightImage, message, 0);
		((WebActivity) bridge.activity).rightView.setVisibility(View.VISIBLE);
		((WebActivity) bridge.activity).rightView.setOnClickListener(new RetryClickListener(this));
	}
}
