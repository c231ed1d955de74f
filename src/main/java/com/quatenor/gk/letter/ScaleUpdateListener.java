/*
 * Applies each animated scale value to the view's height and scrolls the view's parent in step,
 * using the offsets captured when the listener was created.
 */
package com.quatenor.gk.letter;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LetterFragment2 owner;
    final View view;
    final int offsetX;
    final int offsetY;

    ScaleUpdateListener(LetterFragment2 owner, View view, int offsetX, int offsetY) {
        this.owner = owner;
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        final float scale = (Float) valueAnimator.getAnimatedValue();
        view.setScaleY(scale);
        // The scroll is the offset times (10 - 10·scale), so scale 1 gives 0 and scale 0.9 gives
        // the full offset; an offset of 40 at scale 0.95, for example, scrolls 20.
        int scrollX = (int)((10-scale*10) * offsetX);
        int scrollY = (int)((10-scale*10) * offsetY);
        ((View) view.getParent()).scrollTo(scrollX, scrollY);
    }
}
