package com.quatenor.gk.views.swipemenulistview;

/**
 * Fills the menu of each new row of a {@link SwipeMenuListView}.
 */
public interface SwipeMenuCreator {
    /**
     * Called once per new row view, not once per position; recycled rows keep the menu they were
     * built with.
     */
    void create(SwipeMenu menu);
}
