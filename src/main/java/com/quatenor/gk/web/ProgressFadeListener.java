/*
 * Listener chained after a progress animation: it fades WebActivity's progress bar alpha from 1 to
 * 0 and attaches ProgressResetListener, which restores the bar when that fade ends.
 */
package com.quatenor.gk.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

// fades the progress bar out once the previous animation ends
class ProgressFadeListener extends AnimatorListenerAdapter {
	final WebActivity.WebChromeHandler handler;

	ProgressFadeListener(WebActivity.WebChromeHandler chromeHandler) {
		handler = chromeHandler;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// No duration is set, so the animator's default duration applies.
		ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(handler.webActivity.progressBar, "alpha", 1.0F, 0);
		dismissAnimator.addListener(new ProgressResetListener(this));
		dismissAnimator.start();
	}
}
