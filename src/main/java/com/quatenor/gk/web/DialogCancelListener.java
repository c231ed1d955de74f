/*
 * When the replace dialog is cancelled rather than answered, the host animates the mood view just
 * as the cancel button does.
 */
package com.quatenor.gk.web;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CardDragListener dragListener;

	DialogCancelListener(final CardDragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		dragListener.host.animateMoodView();
	}
}
