/*
 * Scales pages vertically by their distance from the centre: position 0 is full height, 0.5 gives
 * 0.95 and ±1 gives 0.9, and pages further out use the fragment's scaleFactor.
 */
package com.quatenor.gk.letter;

import android.support.v4.view.ViewPager;
import android.view.View;

class ScalePageTransformer implements ViewPager.PageTransformer {

    final LetterFragment2 owner;

    ScalePageTransformer(LetterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(owner.scaleFactor);
        } else if (position <= 0) {
            view.setScaleY(1 + position / 10);
        } else if (position <= 1) {
            view.setScaleY(1 - position / 10);
        } else {
            view.setScaleY(owner.scaleFactor);
        }
    }
}
