/*
 * Final stage of the progress animation. After the fade-out the bar goes back to 0 progress and
 * full opacity, so the next page load starts from a visible, empty bar.
 */
package com.quatenor.gk.props;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressResetListener extends AnimatorListenerAdapter {
    final ProgressFadeOutListener listener;

    ProgressResetListener(ProgressFadeOutListener progressFadeOutListener) {
        this.listener = progressFadeOutListener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.listener.chromeClient.fragment.progressBar.setProgress(0);
        this.listener.chromeClient.fragment.progressBar.setAlpha(1.0f);
    }
}
