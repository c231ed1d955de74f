/*
 * Handles a confirmed replacement: dismisses the dialog, clears the host's mood-card flag, queues
 * the JavaScript callback on the web view's thread, then dismisses the popup before that callback
 * runs.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class ConfirmClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final CardDragListener dragListener;

	ConfirmClickListener(final CardDragListener dragListener,
			final MessageDialog dialog) {
		this.dragListener = dragListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();

		dragListener.host.moodCardShowing = false;
		dragListener.host.webView.post(new JsCallbackRunnable(this));
		dragListener.popupWindow.dismiss();

	}
}
