/*
 * Click handler for the discard button: it opens a confirmation dialog whose buttons go to
 * CancelDialogListener and ConfirmDialogListener, which reach the fragment back through this
 * listener.
 */
package com.quatenor.gk.letter;

import android.view.View;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.views.MessageDialog;

class DiscardClickListener implements View.OnClickListener
{
	final LetterFragment fragment;

	DiscardClickListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// With no cards left, the tap does nothing.
		if (fragment.cardCount > 0)
		{
			final MessageDialog dialog = new MessageDialog(AppConfig.mainActivity);
			dialog.setMessage("确认要拒收此信件吗？");
			dialog.setNegativeButton("取消", new CancelDialogListener(this,dialog));
			dialog.setPositiveButton("确定", new ConfirmDialogListener(this,dialog));
			dialog.show();
		}
	}
}
