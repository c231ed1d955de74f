/*
 * Second stage of the page-load progress animation. Once the bar has animated to 100, this fades
 * its alpha from 1 to 0 and chains ProgressResetListener to run after the fade.
 */
package com.quatenor.gk.props;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class ProgressFadeOutListener extends AnimatorListenerAdapter {
    final PropsWebFragment.PropsWebChromeClient chromeClient;

    ProgressFadeOutListener(PropsWebFragment.PropsWebChromeClient propsWebChromeClient) {
        this.chromeClient = propsWebChromeClient;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.chromeClient.fragment.progressBar, "alpha", new float[]{1.0f, 0.0f});
        fadeOut.addListener(new ProgressResetListener(this));
        fadeOut.start();
    }
}
