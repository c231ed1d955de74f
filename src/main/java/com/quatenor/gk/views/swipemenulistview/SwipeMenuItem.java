package com.quatenor.gk.views.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a {@link SwipeMenu}: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    /**
     * In pixels. The widths added together are how far the row slides open.
     */
    int width;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Resolved at once with the item's own context.
     */
    public void setIcon(int resId) {
        icon = ContextCompat.getDrawable(context, resId);
    }
}
