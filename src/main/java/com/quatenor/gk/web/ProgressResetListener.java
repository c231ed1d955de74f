/*
 * After the fade animation ends, it zeroes the progress bar and restores full opacity, leaving the
 * bar empty but visible for the next load.
 */
package com.quatenor.gk.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressResetListener extends AnimatorListenerAdapter {
	final ProgressFadeListener parentListener;

	ProgressResetListener(ProgressFadeListener listener) {
		parentListener = listener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		parentListener.handler.webActivity.progressBar.setProgress(0);
		parentListener.handler.webActivity.progressBar.setAlpha(1.0F);
	}
}
