/*
 * Watches the X half of the drop animation and hides the target cell's bg highlight when the
 * animated value equals dropTranslationX, the value that animation ends on.
 */
package com.quatenor.gk.web;

import android.animation.ValueAnimator;
import android.view.View;

import com.quatenor.gk.R;

class DragEndAnimListener implements ValueAnimator.AnimatorUpdateListener {
	final CardDragListener dragListener;

	DragEndAnimListener(final CardDragListener listener) {
		this.dragListener = listener;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		if ((Float) animation.getAnimatedValue() == dragListener.host.dropTranslationX) {
			dragListener.host.moodCardView.findViewById(R.id.bg).setVisibility(
					View.INVISIBLE);
		}
	}
}
