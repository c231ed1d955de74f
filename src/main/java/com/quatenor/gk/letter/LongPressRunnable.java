/*
 * Runs once a press has lasted 500 ms. It centres the pressed letter under the finger, scales it
 * to the fragment's scaleFactor, and hides the neighbouring pages and the indicator dots. It then
 * shows the delete button and sets swiping, so the touch listener starts dragging.
 */
package com.quatenor.gk.letter;

import android.view.View;

class LongPressRunnable implements Runnable {

    final LetterTouchListener touchListener;
    final View view;

    LongPressRunnable(LetterTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    @Override
    public void run() {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location becomes the view's screen centre. Scrolling the parent by centre minus down
        // point brings that centre under the finger; for example, a centre at (540, 900) pressed
        // at (500, 1000) scrolls by (40, -100), which moves the content 40 px left and 100 px
        // down.
        location[0] = location[0] + view.getWidth() / 2;
        location[1] = location[1] + view.getHeight() / 2;
        ((View) view.getParent()).scrollBy(location[0] - touchListener.owner.downX, location[1] - touchListener.owner.downY);
        view.setScaleX(touchListener.owner.scaleFactor);
        view.setScaleY(touchListener.owner.scaleFactor);
        // A neighbour is hidden only where one exists, so the first and last pages skip their
        // missing side.
        if (touchListener.position - 1 >= 0)
            touchListener.owner.letterViews.get(touchListener.position - 1).setVisibility(View.INVISIBLE);
        if (touchListener.position + 1 < touchListener.owner.letterViews.size())
            touchListener.owner.letterViews.get(touchListener.position + 1).setVisibility(View.INVISIBLE);
        touchListener.owner.indicatorLayout.setVisibility(View.INVISIBLE);
        touchListener.owner.deleteButton.setVisibility(View.VISIBLE);
        touchListener.owner.swiping = true;
    }
}
