/*
 * Toggles a letter card between its resting place and a lowered place half its height down,
 * animating translationY from whichever end the view is currently at.
 */
package com.quatenor.gk.letter;

import android.animation.ObjectAnimator;
import android.view.View;

class CardFlipListener implements View.OnClickListener
{
	final LetterCardAdapter adapter;

	CardFlipListener(LetterCardAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		// While the slide is midway, neither branch matches, so taps during the animation are
		// ignored.
		if (v.getTranslationY() == 0)
		{
			ObjectAnimator an = ObjectAnimator.ofFloat(v, "translationY", 0, v.getHeight() / 2);
			an.start();
		}
		else if (v.getTranslationY() == v.getHeight() / 2)
		{
			ObjectAnimator an = ObjectAnimator.ofFloat(v, "translationY", v.getHeight() / 2, 0);
			an.start();
		}
	}
}
