/*
 * Lets the user drag the host fragment's emptyView upward, then dismisses it or snaps it back on
 * release. The host's velocityTracker is created on first use and fed every event. downY is stored
 * on the host between events.
 */
package com.quatenor.gk.letter;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

class LetterSwipeListener implements View.OnTouchListener {

    final LetterFragment host;

    LetterSwipeListener(LetterFragment letterFragment) {
        host = letterFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (host.velocityTracker == null) {
            host.velocityTracker = VelocityTracker.obtain();
        }
        host.velocityTracker.addMovement(event);

        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only upward drags move the view; a downward move leaves the last translation as
                // it is.
                if (y < host.downY) {
                    host.emptyView.setTranslationY(y - host.downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, so -100 means 100 px/s upward.
                host.velocityTracker.computeCurrentVelocity(1000);
                ObjectAnimator animator;
                // Dismiss upwards after a long enough drag or a fast fling, otherwise snap back.
                if (host.emptyView.getTranslationY() < -1 * host.emptyView.getHeight() * 0.4 || host.velocityTracker.getYVelocity() < -100) {
                    animator = ObjectAnimator.ofFloat(host.emptyView, "translationY", host.emptyView.getTranslationY(), -host.emptyView.getHeight());
                } else {
                    animator = ObjectAnimator.ofFloat(host.emptyView, "translationY", host.emptyView.getTranslationY(), 0);
                }
                animator.start();
            // ACTION_UP falls through into this break, which has no effect.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning false leaves each event for the view's own handling as well.
        return false;
    }
}
