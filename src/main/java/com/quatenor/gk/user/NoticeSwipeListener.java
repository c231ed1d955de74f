/*
 * Deletes a notice when its swipe menu item is pressed, turning the row position into the stored
 * array index.
 */
package com.quatenor.gk.user;

import com.quatenor.gk.views.swipemenulistview.SwipeMenu;
import com.quatenor.gk.views.swipemenulistview.SwipeMenuListView;

class NoticeSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {
    final NoticeActivity activity;

    NoticeSwipeListener(NoticeActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            // the list shows notices newest first
            activity.removeNotice(activity.notices.length() -1 - position);
        } catch (Exception e) {
            // A failed removal is only printed, so the tap still returns normally.
            e.printStackTrace();
        }
        // Returns false whatever the outcome; index is not read, since NoticeMenuCreator adds a
        // single item.
        return false;
    }
}
