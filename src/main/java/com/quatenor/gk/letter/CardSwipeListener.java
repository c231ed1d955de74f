/*
 * Slide listener for the card stack: each time a card is shown, the fragment asks the server for
 * that top letter's content. Swipes and card clicks are ignored.
 */
package com.quatenor.gk.letter;

import android.util.Log;
import android.view.View;

import com.quatenor.gk.views.SwipeCardsView;

class CardSwipeListener implements SwipeCardsView.CardsSlideListener
{
	final LetterFragment fragment;

	CardSwipeListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCardShow(int index)
	{
		Log.e("dbg", "onshow");
		fragment.receiveTopLetter();
	}

	@Override
	public void onCardSwiped(int index, SwipeCardsView.Direction direction)
	{
	}

	@Override
	public void onCardClick(View clickedView, int index)
	{
	}
}
