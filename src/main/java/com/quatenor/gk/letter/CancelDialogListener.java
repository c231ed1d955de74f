/*
 * Negative-button handler for the reject dialog that DiscardClickListener builds; it only
 * dismisses the dialog and leaves the top card and the server untouched.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class CancelDialogListener implements View.OnClickListener
{
	final DiscardClickListener listener;
	final MessageDialog dialog;

	CancelDialogListener(DiscardClickListener listener, MessageDialog dialog)
	{
		this.listener=listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
