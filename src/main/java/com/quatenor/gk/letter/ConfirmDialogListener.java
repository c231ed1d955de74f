/*
 * Positive-button handler for the reject dialog: it dismisses the dialog and sends action "-1" for
 * the current top card.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.views.MessageDialog;

class ConfirmDialogListener implements View.OnClickListener
{
	final DiscardClickListener listener;
	final MessageDialog dialog;

	ConfirmDialogListener(DiscardClickListener listener, MessageDialog dialog)
	{
		this.listener=listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		String id = (String) listener.fragment.cardsView.getTopView().getTag(); // rid-lid
		// The tag is built in LetterCardAdapter.bindView, so "12-345" yields rid "12" and lid 345.
		String[] ids = id.split("-");
		listener.fragment.sendAction(ids[0],Long.parseLong(ids[1]), "-1");
	}
}
