package com.quatenor.gk.views;

import android.view.View;

/**
 * Supplies the cards of a {@link SwipeCardsView}: how many there are, the layout each card is
 * inflated from, and how a card view is filled for a position.
 */
public abstract class BaseCardAdapter {

    public abstract int getCount();

    public abstract int getLayoutId();

    /**
     * position runs from 0 to getCount() - 1; view is inflated from getLayoutId().
     */
    public abstract void bindView(int position, View view);
}
