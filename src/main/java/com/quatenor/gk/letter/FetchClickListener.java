/*
 * Click handler for the fetch button: when cards remain, it sends action "1" for the top card,
 * splitting its rid-lid tag into the path id and the letter id.
 */
package com.quatenor.gk.letter;

import android.view.View;

class FetchClickListener implements View.OnClickListener
{
	final LetterFragment fragment;

	FetchClickListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.cardCount > 0)
		{
			String id = (String) fragment.cardsView.getTopView().getTag();
			String[] ids = id.split("-");
			fragment.sendAction(ids[0],Long.parseLong(ids[1]), "1");
		}
	}
}
