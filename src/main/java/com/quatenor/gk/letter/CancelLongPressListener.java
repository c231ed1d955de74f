/*
 * Cancels the owner's pending long-press callback on every touch event it sees, and returns false
 * so the same event still reaches the view's other handlers.
 */
package com.quatenor.gk.letter;

import android.view.MotionEvent;
import android.view.View;

class CancelLongPressListener implements View.OnTouchListener {

    final LetterFragment2 owner;

    CancelLongPressListener(LetterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.handler.removeCallbacks(owner.longPressRunnable);
        return false;
    }
}
