/*
 * Tells a tap, a long press and a drag apart on one letter page, using raw screen coordinates and
 * state kept on the fragment. A down event records the start point and schedules a
 * LongPressRunnable after 500 ms. That runnable sets swiping, and from then on moves scroll the
 * page's parent to follow the finger. On release, a long press that stayed within touch slop shows
 * the letter again, a longer drag asks to confirm deletion, and a plain tap opens the letter for
 * reading. Returning false leaves every event to the pager and other listeners.
 */
package com.quatenor.gk.letter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.quatenor.gk.config.AppConfig;

class LetterTouchListener implements View.OnTouchListener {

    final LetterFragment2 owner;
    final int position;

    LetterTouchListener(LetterFragment2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Raw coordinates are screen-based, so they stay stable while the parent is being scrolled
        // under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.downX = x;
                owner.downY = y;
                owner.lastX = x;
                owner.lastY = y;
                // Each down stores a fresh runnable in the fragment, and every later
                // removeCallbacks call, including the one in CancelLongPressListener, targets
                // whichever runnable is current.
                owner.longPressRunnable = new LongPressRunnable(this, view);
                owner.handler.postDelayed(owner.longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical motion cancels the long press here; a sideways swipe that the
                // pager takes over ends in ACTION_CANCEL below.
                if (Math.abs(owner.downY - y) > owner.touchSlop)
                    owner.handler.removeCallbacks(owner.longPressRunnable);

                // Only the long-press runnable sets swiping, so the page follows the finger only
                // after a long press has fired.
                if (owner.swiping) {
                    // This keeps the ancestors above the parent from taking over the rest of the
                    // gesture, so a sideways drag moves the letter.
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);

                    // The deltas are last minus current because scrollBy moves content opposite to
                    // the scroll; a finger moving 20 px right gives dx = -20, which shifts the
                    // content 20 px right.
                    owner.dragDx = owner.lastX - x;
                    owner.dragDy = owner.lastY - y;
                    ((View) view.getParent()).scrollBy(owner.dragDx, owner.dragDy);
                }
                // The last point is updated on every move, even when not swiping, so the first
                // drag step after the long press starts from the latest finger position.
                owner.lastX = x;
                owner.lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                owner.handler.removeCallbacks(owner.longPressRunnable);

                if (owner.swiping) {
                    final int[] location = new int[2];
                    owner.deleteButton.getLocationOnScreen(location);

                    // After a long press, a release within touchSlop of the down point on both
                    // axes restores the letter; any larger move on either axis asks for
                    // confirmation to delete it.
                    if (Math.abs(owner.downX - x) <= owner.touchSlop && Math.abs(owner.downY - y) <= owner.touchSlop) {
                        owner.showLetterAt(view, position);
                    } else {
                        owner.confirmDelete(view, position);
                    }
                }

                // A tap needs no long press and strictly less than touchSlop of travel on both
                // axes; with a slop of 8, for example, 5 px opens the letter but 8 px does not.
                if (!owner.swiping && Math.abs(owner.downX - x) < owner.touchSlop && Math.abs(owner.downY - y) < owner.touchSlop) {
                    // The page view's tag must hold the letter id as a Long, or the cast throws.
                    final long lid = (long) owner.letterViews.get(position).getTag();
                    owner.currentIndex = position;
                    final Intent intent = new Intent(AppConfig.appContext, ReadLetterActivity.class);
                    intent.putExtra("lid", lid);
                    intent.putExtra("position", position);
                    // The reading screen is started for a result with request code 100, and it
                    // receives both the letter id and the page position.
                    owner.startActivityForResult(intent, 100);
                }
                // swiping is reset on every release, so the next gesture begins outside drag mode.
                owner.swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only drops the pending long press and leaves swiping as it
                // is.
                owner.handler.removeCallbacks(owner.longPressRunnable);
                break;
        }
        return false;
    }
}
