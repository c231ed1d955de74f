/*
 * Gives the discard button press feedback by shrinking it while a finger is down and restoring
 * full size on release.
 */
package com.quatenor.gk.letter;

import android.view.MotionEvent;
import android.view.View;

class DiscardTouchListener implements View.OnTouchListener
{
	final LetterFragment fragment;

	DiscardTouchListener(LetterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				//按下时缩小图标
				fragment.discardButton.setScaleY(0.85714287f);
				fragment.discardButton.setScaleX(0.85714287f);
				break;
			case MotionEvent.ACTION_UP:
				//松开时恢复图标大小
				fragment.discardButton.setScaleY(1f);
				fragment.discardButton.setScaleX(1f);
				break;
		}
		// Returning false leaves the event unconsumed, so the button's click listener still gets
		// the tap.
		return false;
	}
}
