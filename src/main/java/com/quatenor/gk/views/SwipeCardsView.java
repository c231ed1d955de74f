package com.quatenor.gk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A stack of cards from a {@link BaseCardAdapter}. The top card can be dragged left or right and
 * flies out when let go past a third of the width, or when {@link #swipeTopCard} is called; the
 * card behind it then becomes the top one.
 */
public class SwipeCardsView extends FrameLayout {

    /**
     * Cards inflated at once; the ones behind the top card are drawn smaller and lower.
     */
    private static final int SHOW_COUNT = 3;
    /**
     * Milliseconds, used both for flying out and for snapping back.
     */
    private static final long SWIPE_DURATION = 300;

    public enum Direction {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        void onCardShow(int index);

        void onCardSwiped(int index, Direction direction);

        void onCardClick(View clickedView, int index);
    }

    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    private boolean swipeEnabled = true;
    /**
     * The adapter's count when it was set; positions run from 0 to count - 1.
     */
    private int count;
    /**
     * Adapter position of the top card, which is always the last child; the card behind it is
     * child 0 side.
     */
    private int topIndex;
    /**
     * Next adapter position to inflate. Between swipes, nextIndex - topIndex equals the number of
     * children.
     */
    private int nextIndex;
    /**
     * True while the top card flies out; touches and further swipes wait for it.
     */
    private boolean swiping;
    private boolean dragging;
    private float downX, downY;
    private final int touchSlop;

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Drops any cards shown so far and stacks the adapter's cards from position 0.
     */
    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        // Read once: later changes to the adapter's count are not seen until setAdapter is called
        // again.
        count = adapter.getCount();
        removeAllViews();
        topIndex = 0;
        nextIndex = 0;
        swiping = false;
        // Fewer than SHOW_COUNT cards when the adapter has fewer; an empty adapter leaves no cards
        // and sends no onCardShow.
        while (nextIndex < count && getChildCount() < SHOW_COUNT) {
            addCard();
        }
        layoutStack();
        if (count > 0 && listener != null) {
            listener.onCardShow(topIndex);
        }
    }

    /**
     * The card on top, still the leaving one while it flies out; null when no card is left.
     */
    public View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Sends the top card out to the given side, as if the user had swiped it.
     */
    public void swipeTopCard(Direction direction) {
        if (getTopView() == null || swiping) {
            return;
        }
        flyOut(direction);
    }

    private void addCard() {
        View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
        adapter.bindView(nextIndex, card);
        // New cards go behind the ones already stacked.
        addView(card, 0);
        nextIndex++;
    }

    private void layoutStack() {
        // Each step back moves a card down by 6 dp and shrinks it by 5%. At density 2 the third
        // card (depth 2) is scaled to 0.9 and moved down 24 px.
        float offset = 6 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            int depth = getChildCount() - 1 - i;
            // Clears any drag left on a card that has moved up the stack.
            card.setTranslationX(0);
            card.setScaleX(1 - 0.05f * depth);
            card.setScaleY(1 - 0.05f * depth);
            card.setTranslationY(offset * depth);
        }
    }

    private void flyOut(final Direction direction) {
        swiping = true;
        final View card = getTopView();
        // Far enough to clear the screen from wherever the drag left it: for a width of 1080 the
        // card goes to ±1620 px.
        float target = (direction == Direction.LEFT ? -1.5f : 1.5f) * Math.max(getWidth(), card.getWidth());
        card.animate().translationX(target).setDuration(SWIPE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                onSwipeEnd(card, direction);
            }
        });
    }

    private void onSwipeEnd(View card, Direction direction) {
        // The stack is refilled and relaid before swiping is cleared and listeners run, so they
        // already see the new top card. The swiped position is kept before topIndex moves on.
        removeView(card);
        int swiped = topIndex;
        topIndex++;
        if (nextIndex < count) {
            addCard();
        }
        layoutStack();
        swiping = false;
        if (listener != null) {
            listener.onCardSwiped(swiped, direction);
            // No onCardShow once the last card has gone.
            if (topIndex < count) {
                listener.onCardShow(topIndex);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only clearly horizontal moves past the touch slop are taken from the child views;
        // vertical moves and taps stay with them. Once this returns true, the rest of the gesture
        // comes to onTouchEvent.
        if (!swipeEnabled || swiping || getTopView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getTopView();
        if (swiping || top == null) {
            return super.onTouchEvent(ev);
        }
        // Worked out before DOWN resets downX; on DOWN it is not used.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touches reaching here without interception start a drag on horizontal distance
                // alone, without comparing to the vertical one.
                if (swipeEnabled && !dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    top.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // With swiping disabled no drag ever starts, so every release counts as a click on
                // the top card.
                if (!dragging) {
                    if (listener != null) {
                        listener.onCardClick(top, topIndex);
                    }
                } else if (Math.abs(dx) > getWidth() / 3f) {
                    flyOut(dx < 0 ? Direction.LEFT : Direction.RIGHT);
                } else {
                    top.animate().translationX(0).setDuration(SWIPE_DURATION);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back at once, without animating.
                top.setTranslationX(0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
