package com.quatenor.gk.views.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row of a {@link SwipeMenuListView} is swiped left, in order from left
 * to right.
 */
public class SwipeMenu {
    /**
     * The row reads this list directly when it builds its buttons.
     */
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    /**
     * Only the list makes menus, handing them to the creator to fill.
     */
    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
