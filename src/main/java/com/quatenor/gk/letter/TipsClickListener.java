/*
 * Tapping the empty view asks the fragment to fetch tips from the server again.
 */
package com.quatenor.gk.letter;

import android.view.View;

class TipsClickListener implements View.OnClickListener
{
	final LetterFragment fragment;

	TipsClickListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.fetchTips();
	}
}
