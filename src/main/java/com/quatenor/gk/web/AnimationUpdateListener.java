/*
 * Listens to the horizontal move animation of the mood view. When the animated value equals the
 * view's current translationX and a mood card view exists, it shows that card's name label.
 */
package com.quatenor.gk.web;

import android.animation.ValueAnimator;
import android.view.View;

import com.quatenor.gk.R;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JavascriptBridge bridge;

    AnimationUpdateListener(JavascriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (((Float) animation.getAnimatedValue()).floatValue() == bridge.animatedView.getTranslationX() && bridge.moodCardView != null) {
            bridge.moodCardView.findViewById(R.id.name).setVisibility(View.VISIBLE);
        }
    }
}
