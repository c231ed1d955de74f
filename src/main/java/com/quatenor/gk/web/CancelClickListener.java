/*
 * Dismisses the replace-card dialog when the user declines, then has the host bridge animate the
 * mood view, so no selection is sent.
 */
package com.quatenor.gk.web;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class CancelClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final CardDragListener dragListener;

	CancelClickListener(final CardDragListener dragListener,
			final MessageDialog dialog) {
		this.dragListener = dragListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		dragListener.host.animateMoodView();
	}
}
