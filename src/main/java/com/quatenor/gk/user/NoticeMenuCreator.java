/*
 * Builds the swipe menu for each notice row: a single delete item, 90 dp wide, with a red
 * background and the delete icon.
 */
package com.quatenor.gk.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quatenor.gk.R;
import com.quatenor.gk.views.swipemenulistview.SwipeMenu;
import com.quatenor.gk.views.swipemenulistview.SwipeMenuCreator;
import com.quatenor.gk.views.swipemenulistview.SwipeMenuItem;

class NoticeMenuCreator implements SwipeMenuCreator {
    final NoticeActivity activity;

    NoticeMenuCreator(NoticeActivity a) {
        this.activity = a;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // dpToPx converts to pixels so the item keeps the same physical width across screen
        // densities.
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
