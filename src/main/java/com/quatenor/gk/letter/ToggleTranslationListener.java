/*
 * Shows or hides the reply screen's clue panel by sliding letterLayout vertically.
 * activity.clueVisible tracks the state, and clueView's end arrow points up while the panel is
 * shown.
 */
package com.quatenor.gk.letter;

import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.quatenor.gk.R;

/**
 * 更改位置
 */
class ToggleTranslationListener implements View.OnClickListener {
    final ReplyActivity activity;

    ToggleTranslationListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.clueVisible) {
            // The hidden offset is the clueView height minus the layout height, which is negative.
            // For example, a 500 px layout with a 60 px clueView rests 440 px up and slides down
            // to 0.
            ObjectAnimator.ofFloat(activity.letterLayout, "translationY", activity.clueView.getHeight() - activity.letterLayout.getHeight(), 0).start();
            activity.clueView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.up_arrow), null);
            // The flag changes when the animation starts, not when it finishes.
            activity.clueVisible = true;
        } else {
            ObjectAnimator.ofFloat(activity.letterLayout, "translationY", 0, activity.clueView.getHeight() - activity.letterLayout.getHeight()).start();
            activity.clueView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, R.drawable.down_arrow), null);
            activity.clueVisible = false;
        }
    }
}
